/*
 * Shows HomeContentBean cards whose layout comes from setViewStyle, with the row count capped by a
 * component's list size. setData copies the list and stores the CompListBean, and addData appends
 * to it. Binding fills the cover, avatar, play badge, nickname and a title shortened to eight
 * characters, and touches each view only when it is non-null.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HotRVAdapter extends RecyclerView.Adapter<HotRVAdapter.ViewHolder> {

    private List<HomeContentBean> datas;
    private MainPageBean.DataBean.CompListBean compListBean;
    private int count;
    private View view;
    /**
     * Multiplied by 10 to form the layout code for AppUtils.setLayout, so it must be set before
     * the first holder is created.
     */
    private int viewStyle;
    Context context;

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public HotRVAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Style 2, for example, asks for layout 20. Every holder uses the same style, whatever its
        // viewType.
        View view = AppUtils.setLayout(parent, viewStyle * 10);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.IV_Cover)
        ImageView ivCover;
        @Bind(R.id.ivVideo)
        ImageView iv_play;
        @Bind(R.id.IV_Head)
        ImageView ivHead;
        @Bind(R.id.view)
        View view;
        @Bind(R.id.TV_Title)
        TextView tvTitle;
        @Bind(R.id.TV_Title2)
        TextView tvTitle2;
        @Bind(R.id.TV_Content)
        TextView tvContent;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The divider is hidden on the last item of datas and shown on all others. Both branches
        // are set because holders are reused.
        if (holder.view != null) {
            if (position == datas.size() - 1) {
                holder.view.setVisibility(View.GONE);

            } else {
                holder.view.setVisibility(View.VISIBLE);
            }

        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }

        if (holder.ivCover != null) {
            if (datas != null && !TextUtils.isEmpty(datas.get(position).getPic())) {
                // A comma-separated pic field holds several images and only the first is shown:
                // "a.jpg,b.jpg" loads "a.jpg".
                if (datas.get(position).getPic().indexOf(",") != -1) {
                    GlideUtil.loadRound(context, datas.get(position).getPic().split(",")[0], 0, holder.ivCover);
                } else {
                    GlideUtil.loadRound(context, datas.get(position).getPic(), 0, holder.ivCover);
                }
            } else {
                holder.ivCover.setImageResource(R.drawable.img_default_hot_activity);
            }
        }
        if (holder.ivHead != null) {
            if (datas != null && datas.get(position).getFacepath() != null) {
                GlideUtil.load(context, datas.get(position).getFacepath().toString(), holder.ivHead);
            } else {
                holder.ivHead.setImageResource(R.drawable.img_default_hear);
            }
        }

        if (holder.iv_play != null) {
            // showType 1 hides the play icon and 2 shows it. Any other value leaves the visibility
            // from the holder's previous use.
            if (datas != null && datas.get(position).getShowType() == 1) {
                holder.iv_play.setVisibility(View.GONE);
            } else if (datas != null && datas.get(position).getShowType() == 2) {
                holder.iv_play.setVisibility(View.VISIBLE);
            }
        }

        if (holder.tvContent != null) {
            // The check is on the title, but the text shown is the nickname.
            if (datas != null && datas.get(position).getTitle() != null) {
                holder.tvContent.setText(datas.get(position).getNick());
            } else {
                holder.tvContent.setText("");
            }
        }

        // A null title leaves tvTitle showing whatever its last binding set.
        if (datas.get(position).getTitle() != null) {
            String title = datas.get(position).getTitle();
            if (holder.tvTitle != null) {
                if (!TextUtils.isEmpty(title)) {
                    // Titles of eight or more characters are cut to their first eight plus "...".
                    // A ten-character title shows eight characters and "...", and one of exactly
                    // eight also gets "...".
                    if (title.length() >= 8) {
                        holder.tvTitle.setText(title.substring(0, 8) + "...");
                    } else {
                        holder.tvTitle.setText(title);
                    }
                } else {
                    holder.tvTitle.setText("");
                }
            }
        }

    }

    /**
     * Returns the list size when it is below getListSize(), else getListSize(): 12 items with a
     * list size of 6 give 6 rows, and 4 items give 4. Zero when either datas or compListBean is
     * unset.
     */
    @Override
    public int getItemCount() {
        int num = 0;
        if (datas != null && compListBean != null) {
            if (datas.size() < compListBean.getListSize()) {
                if (datas.size() != 0) {
                    num = datas.size();
                } else {
                    num = 0;
                }
            } else {
                if (compListBean != null) {
                    num = compListBean.getListSize();
                }
            }
        } else {
            num = 0;
        }

        return num;
    }


    /**
     * Copies a non-empty list and replaces the component. A null or empty list clears the rows but
     * keeps the old component, so its cap still applies to later addData calls.
     */
    public void setData(List<HomeContentBean> datas, MainPageBean.DataBean.CompListBean compListBean) {
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<>(datas);
            this.compListBean = compListBean;
        } else if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the list kept by setData, starting a new list if there is none. Rows still stop
     * at getListSize().
     */
    public void addData(List<HomeContentBean> datas) {
        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the style without a refresh, so existing holders keep their layout and only holders
     * created later use the new one.
     */
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}

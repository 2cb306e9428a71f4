/*
 * Renders recommended entries in list_item_show_layou cards that show a cover, a play marker, a
 * face picture, a title and a nickname. A tap starts VideoPlayingActivity with the entry's id.
 * Data arrives through setData, which copies the list, or addData, which appends to it. Each call
 * is followed by a full redraw. ButterKnife fills the holder's views using the paired ViewBinder.
 */
package com.live.edu.ui.show.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.model.GetADRecommentBean;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadRecommentAdapter extends RecyclerView.Adapter<UploadRecommentAdapter.ViewHolder> {


    Activity context;
    private int count;
    private List<GetADRecommentBean.DataBean> datas;

    /**
     * The data list stays null until setData is given a non-empty list or addData is given a list,
     * and the item count is 0 until then.
     */
    public UploadRecommentAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_show_layou, parent, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reassigned on each bind so a recycled row never keeps the handler for its old entry. The
        // entry is read at tap time using the position captured here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayingActivity.startActivity(context, datas.get(position).getId(), false);
            }
        });

        if (holder.ivCover != null) {
            if (datas != null && datas.get(position).getPic() != null) {
                // Only the first comma-separated address is loaded, so "x.png,y.png" loads
                // "x.png". split yields no parts only for input made solely of commas, such as
                // ",,"; in that case the raw pic string is loaded instead.
                String[] split = datas.get(position).getPic().split(",");
                if (split.length > 0) {
                    GlideUtil.loadRound(context, split[0], 0, holder.ivCover);
                } else {
                    GlideUtil.loadRound(context, datas.get(position).getPic(), 0, holder.ivCover);
                }
            } else {
                // A missing pic shows the bundled default cover.
                holder.ivCover.setImageResource(R.drawable.img_default_hot_show);
            }
        }

        if (holder.iv_play != null) {
            // Type 1 hides the play icon and type 2 shows it. Other types keep the visibility left
            // from the row's earlier binding.
            if (datas != null && datas.get(position).getType() == 1) {
                holder.iv_play.setVisibility(View.GONE);
            } else if (datas != null && datas.get(position).getType() == 2) {
                holder.iv_play.setVisibility(View.VISIBLE);
            }
        }


        if (holder.ivHead != null) {
            if (datas != null && datas.get(position).getFacepath() != null) {
                GlideUtil.load(context, datas.get(position).getFacepath(), holder.ivHead);
            } else {
                // A missing facepath shows the bundled default face picture.
                holder.ivHead.setImageResource(R.drawable.img_default_hear);
            }
        }

        if (holder.tvTitle != null) {
            if (datas != null && datas.get(position).getTitle() != null) {
                holder.tvTitle.setText(datas.get(position).getTitle());
            } else {
                // Clearing the text stops a reused row from keeping an older title.
                holder.tvTitle.setText("");
            }
        }

        if (holder.tvContent != null) {
            if (datas != null && datas.get(position).getNick() != null) {
                holder.tvContent.setText(datas.get(position).getNick());
            } else {
                // The same reset applies to the nickname.
                holder.tvContent.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size()
                : 0;
    }

    /**
     * Null or empty input empties the current list in place without replacing it. Any other input
     * becomes a fresh copy.
     */
    public void setData(List<GetADRecommentBean.DataBean> datas) {
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * The list is created here when no non-empty setData has been given yet.
     */
    public void addData(List<GetADRecommentBean.DataBean> datas) {

        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Saves the count and triggers a full redraw, although binding does not read count.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.IV_Cover)
        ImageView ivCover;
        @Bind(R.id.IV_Head)
        ImageView ivHead;
        @Bind(R.id.TV_Title)
        TextView tvTitle;
        @Bind(R.id.TV_Content)
        TextView tvContent;
        @Bind(R.id.iv_play)
        ImageView iv_play;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}

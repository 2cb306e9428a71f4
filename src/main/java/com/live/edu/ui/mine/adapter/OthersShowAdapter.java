/*
 * Lists another user's shows in a RecyclerView and reports row clicks through OnItemClickListener.
 * Binding uses the first URL of a comma-separated pic as the rounded cover, shows the play icon
 * only for type "2", and fills in the avatar, full title and nickname. setData and addData replace
 * or extend the rows, each followed by a full refresh.
 */
package com.live.edu.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class OthersShowAdapter extends RecyclerView.Adapter<OthersShowAdapter.ViewHolder>{

    /**
     * Null until setData gets a non-empty list or addData is called; getItemCount reports zero
     * meanwhile.
     */
    List<ShowListBean.DataBean> datas;
    Context mContext;

    public OthersShowAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Read at bind time, so it must be set before rows are bound for their clicks to be wired.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public OthersShowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_show_layou, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(OthersShowAdapter.ViewHolder holder, final int position) {
        final ShowListBean.DataBean dataBean = datas.get(position);
        if (holder.ivCover != null) {
            if(!TextUtils.isEmpty(dataBean.getPic())) {
                // E.g. "a.jpg,b.jpg" loads "a.jpg"; a value without a comma is used as is.
                if (dataBean.getPic().indexOf(",") !=-1){
                    GlideUtil.loadRound(mContext, dataBean.getPic().split(",")[0], R.drawable.img_default_hot_show, 0, holder.ivCover);
                } else {
                    GlideUtil.loadRound(mContext, dataBean.getPic(), R.drawable.img_default_hot_show, 0, holder.ivCover);
                }
            } else {
                GlideUtil.loadRound(mContext, R.drawable.img_default_hot_show, 0, holder.ivCover);
            }
        }

        if (holder.ivVideo != null) {
            // Any type other than "2" hides the icon, which also resets recycled rows.
            if (!TextUtils.isEmpty(dataBean.getType()) && "2".equals(dataBean.getType())) {
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideo.setVisibility(View.GONE);
            }
        }

        if (holder.ivHead != null) {
            if(!TextUtils.isEmpty(dataBean.getFacepath())) {
                GlideUtil.load(mContext, dataBean.getFacepath(), R.drawable.img_default_hear, holder.ivHead);
            } else {
                GlideUtil.load(mContext, R.drawable.img_default_hear, holder.ivHead);
            }
        }

        if (holder.tvTitle != null) {
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                // The title is shown in full here, with no truncation.
                holder.tvTitle.setText(dataBean.getTitle());
            } else {
                holder.tvTitle.setText("");
            }
        }

        if (holder.tvContent != null) {
            if (!TextUtils.isEmpty(dataBean.getNick())) {
                holder.tvContent.setText(dataBean.getNick());
            } else {
                holder.tvContent.setText("");
            }
        }

        // Rows bound while no listener is set get no click handler. The handler passes the
        // position captured at bind time with the item's id, tag, pic, video and audio values; pic
        // is the full string, not just the first URL.
        if (mOnItemClickListener != null && holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position, dataBean.getId(), dataBean.getTag(), dataBean.getPic(), dataBean.getVideo(), dataBean.getAudio());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ShowListBean.DataBean> datas) {
        // Empty or null input clears the list in place; datas stays null if never set, until
        // addData starts a list.
        if(datas == null || datas.size() == 0) {
            if(this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<ShowListBean.DataBean> datas) {
        // Appends, creating the list if needed; null input only triggers a refresh.
        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Each view can be null if the layout lacks its id, so binding checks each one before use.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivCover;
        ImageView ivHead;
        TextView tvTitle;
        TextView tvContent;
        ImageView ivVideo;

        public ViewHolder(View v) {
            super(v);
            ivCover = v.findViewById(R.id.IV_Cover);
            ivHead = v.findViewById(R.id.IV_Head);
            tvTitle = v.findViewById(R.id.TV_Title);
            tvContent = v.findViewById(R.id.TV_Content);
            ivVideo = itemView.findViewById(R.id.iv_play);
        }
    }

    /**
     * Callback receiving the bound position and the clicked show's id, tag, pic, video and audio
     * strings exactly as the bean holds them.
     */
    public interface OnItemClickListener {
        void onClick(int position, String showId, String tag, String pic, String video, String audio);
    }
}

/*
 * Shows at most one video cover row from a single HomeContentBean. setData sets the row count to
 * one when the bean has a picture and to zero when it does not, and the bound row loads that
 * picture. The row count comes only from count, so the strings collected by addData do not change
 * what is shown.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * desc 学吧视频
 */

public class FollowVideoRvAdapter extends RecyclerView.Adapter<FollowVideoRvAdapter.ViewHolder> {

    /**
     * Filled by addData; binding does not read it.
     */
    private ArrayList<String> datas = new ArrayList<String>();
    private HomeContentBean homeContentBean;
    private int count;
    Context context;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public FollowVideoRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_show_layout,
                parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVideoPlay;
        ImageView ivVideo;

        public ViewHolder(View v) {
            super(v);
            ivVideoPlay = (ImageView) v.findViewById(R.id.IV_Video_play);
            ivVideo = (ImageView) v.findViewById(R.id.IV_Video);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        // Width is the screen width less 18dp, and height keeps a 16:9 ratio with integer
        // division: on a 1080 px screen where dp2px(18) is 54, the cover is 1026 px wide and
        // 1026*9/16 = 577 px tall.
        holder.ivVideo.getLayoutParams().width = ScreenUtils.getScreenW()- ScreenUtils.dp2px(18);
        holder.ivVideo.getLayoutParams().height = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18)) * 9 / 16;
        if (holder.ivVideo != null) {
            // Falls back to the default drawable when no bean is stored or it has no picture.
            if (homeContentBean != null && homeContentBean.getPic() != null) {
                // The same default drawable is also passed to the loader along with the picture.
                GlideUtil.loadRound(context,homeContentBean.getPic(),R.drawable.img_default_hot_activity,0, holder.ivVideo);
            } else {
                holder.ivVideo.setImageResource(R.drawable.img_default_hot_activity);
            }
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * A null bean changes nothing but triggers a refresh. A bean without a picture hides the row
     * but keeps the previously stored bean. setCount already refreshes, so a second refresh
     * follows.
     */
    public void setData(HomeContentBean homeContentBean) {

        if (homeContentBean != null) {
            if (homeContentBean.getPic() == null) {
                setCount(0);
            } else {
                this.homeContentBean = homeContentBean;
                setCount(1);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<String> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * count is the only source for getItemCount, so any value set here becomes the row count
     * whether or not a bean is stored.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}

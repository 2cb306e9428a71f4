/*
 * Shows audio rows, each with a picture from one fixed address and two tap targets. Rows are
 * counted by setCount alone, not by the list that setData and addData keep. A tap on the row goes
 * to the optional listener, while the picture and the play icon each show a toast of fixed text
 * followed by the row's position.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.edu.R;
import com.live.edu.utils.GlideUtil;
import com.live.edu.widget.ToastView;

import java.util.ArrayList;

/**
 * desc 学吧音频
 */

public class MoreAudioRvAdapter extends RecyclerView.Adapter<MoreAudioRvAdapter.ViewHolder> {

    private ArrayList<String> datas;
    /**
     * Starts at zero, so no rows show until setCount is called.
     */
    private int count = 0;
    private final int FOLLOW_TYPE1 = 0;
    private final int FOLLOW_TYPE2 = 1;
    private final int FOLLOW_TYPE3 = 2;
    private OnItemClickListener mOnItemClickListener;
    Context context;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MoreAudioRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MoreAudioRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_show_layout,
                parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAudioPic;
        ImageView ivAudioPlay;

        public ViewHolder(View v) {
            super(v);
            ivAudioPic = (ImageView) v.findViewById(R.id.IV_Audio_Pic);
            ivAudioPlay = (ImageView) v.findViewById(R.id.IV_Audio_Play);
        }
    }

    @Override
    public void onBindViewHolder(MoreAudioRvAdapter.ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        if (holder.ivAudioPic != null) {
            // Every row loads the same fixed address, rounded, whatever its position.
            GlideUtil.loadRound(context,"http://www.xiufa.com/Images/Articles/201616/14594083232230.thumb.jpg",
                    0,holder.ivAudioPic);
            // The picture and play listeners are set on every bind, even when no item listener
            // exists.
            holder.ivAudioPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastView.show(context,0,"跳图片"+position,500);
                }
            });
        }
        if (holder.ivAudioPlay != null) {
            holder.ivAudioPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastView.show(context,0,"跳播放"+position,500);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Copies a non-empty list or clears the current one; the row count is left untouched.
     */
    public void setData(ArrayList<String> datas) {
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<>(datas);
        } else if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Needs a list from an earlier non-empty setData, since it never creates one itself.
     */
    public void addData(ArrayList<String> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * The only input to getItemCount; the whole list is refreshed after it changes.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}

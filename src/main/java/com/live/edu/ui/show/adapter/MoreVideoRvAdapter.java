/*
 * Lists video cards in a RecyclerView, one per string in datas, each showing a fixed cover image.
 * Taps on the card go to OnItemClickListener, while taps on the play icon or the cover show a
 * short toast naming the position instead. datas starts as an empty list, setData and addData
 * replace or extend it, and every change refreshes all rows.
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
 * 列表
 */

public class MoreVideoRvAdapter  extends RecyclerView.Adapter<MoreVideoRvAdapter.ViewHolder> {

    Context context;
    /**
     * Only setCount stores this value; getItemCount reads datas instead.
     */
    private int count ;
    private ArrayList<String> datas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MoreVideoRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_show_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Row taps reach the listener only if it was set before this row bound, because the check
        // runs here rather than on click.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
           // The play icon and the cover have their own click handlers, so taps on them go to
           // those handlers and not to the row listener.
           if (holder.ivVideoPlay!=null){
               holder.ivVideoPlay.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       ToastView.show(context,0,"跳播放"+position,500);
                   }
               });
           }
        if (holder.ivVideo != null) {
            // The cover address is the same for every row; datas only sets how many rows there
            // are.
            GlideUtil.loadRound(context,"http://images.example/Images/Articles/201616/14594083232230.thumb.jpg", 0, holder.ivVideo);
            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastView.show(context,0,"跳视频"+position,500);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads datas.size(); datas starts as an empty list, so no prior setData call is needed.
        return 0==datas.size() ? 0 : datas.size();
    }

    /**
     * A null or empty argument empties the list in place rather than dropping it, so datas stays
     * non-null. A non-empty argument is copied.
     */
    public void setData(ArrayList<String> datas) {
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<String> datas) {
        if (datas != null) {
            // Appends to the current list, which starts empty.
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setCount(int itemCount) {
        count = itemCount;
        notifyDataSetChanged();
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVideoPlay;
        ImageView ivVideo;

        public ViewHolder(View v) {
            super(v);
            ivVideoPlay = (ImageView) v.findViewById(R.id.IV_Video_play);
            ivVideo = (ImageView) v.findViewById(R.id.IV_Video);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}

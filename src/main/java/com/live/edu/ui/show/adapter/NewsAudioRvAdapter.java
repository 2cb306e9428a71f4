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

import java.util.ArrayList;

/**
 * 资讯音频
 */

public class NewsAudioRvAdapter extends RecyclerView.Adapter<NewsAudioRvAdapter.ViewHolder> {

    Context context;
    private int count = 0;
    private ArrayList<String> datas = new ArrayList<String>();
    private OnItemClickListener mOnItemClickListener;
    private HomeContentBean mHomeContentBean;


    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public NewsAudioRvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NewsAudioRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_show_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(NewsAudioRvAdapter.ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        if (holder.ivAudioPic != null) {
            // mHomeContentBean is set only when setData got content with audio, which is also the
            // only case where count is 1 and a row can be bound.
            if (mHomeContentBean.getFacepath()!=null){
                GlideUtil.loadRound(context,mHomeContentBean.getFacepath().toString(),0, holder.ivAudioPic);
            }else {
                // When there is no cover path, a fixed placeholder image is loaded instead.
                GlideUtil.loadRound(context, "http://images.example/Images/Articles/201616/14594083232230.thumb.jpg", 0, holder.ivAudioPic);
            }
        }
    }


    @Override
    public int getItemCount() {
        // The count is 0 or 1, decided by setData from whether the content has audio.
        return count;
    }

    public void setData(HomeContentBean mHomeContentBean) {
        // A null argument changes nothing; only the notify still runs.
        if (mHomeContentBean != null) {
            // a single item is shown only when the content has audio
            if (mHomeContentBean.getAudio()==null) {
                setCount(0);
            }else {
                setCount(1);
                this.mHomeContentBean = mHomeContentBean;
            }
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<String> datas) {
        if (datas != null) {
            // datas is only filled here and never read in this class, so this list is not what the single row
            // shows.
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
        ImageView ivAudioPic, ivAudioPlay;

        public ViewHolder(View v) {
            super(v);
            ivAudioPic = (ImageView) v.findViewById(R.id.IV_Audio_Pic);
            ivAudioPlay = (ImageView) v.findViewById(R.id.IV_Audio_Play);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}

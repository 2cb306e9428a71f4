/*
 * Adapter that shows at most one row, a cover image for the audio of a HomeContentBean. The row
 * count is kept in a field that setData sets to 1 when the bean has audio and to 0 when it does
 * not. Binding loads the bean's picture, or a default image, and passes clicks to an optional
 * listener.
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

import java.util.ArrayList;

/**
 * 关注列表的audiorv适配器
 */
public class FollowAudioRvAdapter extends RecyclerView.Adapter<FollowAudioRvAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAudioPic;
        ImageView ivAudioPlay;

        public ViewHolder(View v) {
            super(v);
            ivAudioPic = (ImageView) v.findViewById(R.id.IV_Audio_Pic);
            ivAudioPlay = (ImageView) v.findViewById(R.id.IV_Audio_Play);
        }
    }


    private ArrayList<String> datas;
    private OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public interface OnItemClickListener {
        void onClick(int position);
    }
    //条目数量
    private int count = 0;
    Context context;//用于加载图片
    public FollowAudioRvAdapter(Context context){
        this.context = context;
    }

    private HomeContentBean mHomeContentBean;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_audio_show_layout; the holder finds the picture and play views by id.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_show_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        if(holder.ivAudioPic != null){
            // The same bean backs every row, so each row shows its picture; with no bean or
            // picture the default drawable is set directly.
            if (mHomeContentBean!= null && mHomeContentBean.getPic() != null) {
                // A corner value of 0 is passed to loadRound, with img_default_hot_activity as the
                // placeholder.
                GlideUtil.loadRound(context,mHomeContentBean.getPic(), R.drawable.img_default_hot_activity, 0,holder.ivAudioPic);
            } else {
                holder.ivAudioPic.setImageResource(R.drawable.img_default_hot_activity);
            }
        }


    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * A bean without audio sets the count to 0 but keeps the previously stored bean. A null bean
     * leaves both the count and the bean unchanged; the adapter is still notified.
     */
    public void setData(HomeContentBean mHomeContentBean) {
        if (mHomeContentBean !=null) {
            if (mHomeContentBean.getAudio()==null){
                setCount(0);
            }else{
                // setCount notifies observers, and the method notifies again at its end.
                setCount(1);
                this.mHomeContentBean = mHomeContentBean;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, then appends.
     */
    public void addData(ArrayList<String> datas) {
        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }
}

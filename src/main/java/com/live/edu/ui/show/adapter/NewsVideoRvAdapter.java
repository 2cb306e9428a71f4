/*
 * Shows at most one video cover, taken from a HomeContentBean, in a RecyclerView. setData sets the
 * item count to 0 or 1 through setCount and keeps the bean. onCreateViewHolder inflates
 * item_video_show_layout. onBindViewHolder sizes the cover to a 16:9 box and loads the bean's
 * picture, or falls back to a default drawable. A click listener, if one is set before binding,
 * receives the adapter position.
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

public class NewsVideoRvAdapter extends RecyclerView.Adapter<NewsVideoRvAdapter.ViewHolder> {
    /**
     * Item count reported to the RecyclerView; only setCount writes it, and setData keeps it at 0
     * or 1.
     */
    private int count;
    private ArrayList<String> datas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    Context context;
    /**
     * Bean whose picture is bound; it is replaced only when setData gets a bean with a non-null
     * picture.
     */
    private HomeContentBean homeContentBean;

    public NewsVideoRvAdapter(Context context) {
        this.context=context;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_show_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // 绑定布局
        if (mOnItemClickListener != null) {
            // The listener is attached only if it was set before this bind, so setting it later
            // affects only items bound afterward.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        // Width is the screen width minus 18dp, and height is that width times 9/16 with integer
        // division; e.g. a 1080px screen and a 54px margin give 1026 by 577.
        holder.ivVideo.getLayoutParams().width = ScreenUtils.getScreenW()- ScreenUtils.dp2px(18.0F);
        holder.ivVideo.getLayoutParams().height = (ScreenUtils.getScreenW()- ScreenUtils.dp2px(18.0F))*9 / 16;
        if (holder.ivVideo!=null){
            if (homeContentBean!=null&&homeContentBean.getPic()!=null){
                GlideUtil.loadRound(context,homeContentBean.getPic().toString(),R.drawable.img_default_hot_activity,0,holder.ivVideo);
            }else{
                holder.ivVideo.setImageResource(R.drawable.img_default_hot_activity);
            }
        }

    }

    @Override
    public int getItemCount() {
        return count;
    }


    public void setData(HomeContentBean homeContentBean) {
        // A null bean leaves both the count and the stored bean unchanged; a bean without a
        // picture sets the count to 0 but is not stored.
        if (homeContentBean != null ) {
            if ( homeContentBean.getPic() == null) {
                setCount(0);
            }else {
                this.homeContentBean = homeContentBean;
                setCount(1);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<String> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

         ImageView ivVideoPlay,ivVideo;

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

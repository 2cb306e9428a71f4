/*
 * Binds live-channel entries to rows that show a title and a rounded thumbnail, and reports row
 * taps to a listener. The list passed to the constructor is kept by reference, so the owner's
 * clear or addAll changes what is shown once the adapter is notified. removeData edits that same
 * shared list.
 */
package com.live.edu.ui.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.utils.GlideUtil;
import com.zendarel.migulive.bean.LiveListInfo.LiveInfo;

import java.util.List;
import java.util.Random;

public class MyLiveViewAdapter extends RecyclerView.Adapter<MyLiveViewAdapter.MyViewHolder>{
    public int item_size = 0;
    private Context mContext;
    private List<LiveInfo> mLiveInfo;
    private LayoutInflater mInflater;
    /**
     * Must be set before rows are bound; rows bound while it is null get no click listener until
     * they are bound again.
     */
    private MyLiveViewAdapter.OnItemClickLitener mOnItemClickLitener;
    private Random random=new Random();
    public MyLiveViewAdapter(Context c, List<LiveInfo> mLiveInfo) {
        this.mContext = c;
        this.mLiveInfo = mLiveInfo;
        mInflater = LayoutInflater.from(c);
    }
    public void setData(List<LiveInfo> mLiveInfo) {
        this.mLiveInfo = mLiveInfo;
    }
    @Override
    public int getItemCount() {
        return mLiveInfo.size();
    }

    @Override
    public void onBindViewHolder(final MyLiveViewAdapter.MyViewHolder holder, int position) {

        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null to setText.
        holder.tvName.setText(""+mLiveInfo.get(position).getTitle());
        String imgUrl = mLiveInfo.get(position).getImg_url();
        GlideUtil.loadRound(mContext, imgUrl, R.drawable.img_default_hot_activity, 3, holder.ivIcon);
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it stays correct after rows above are inserted or removed.
                    int pos = holder.getPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View view = mInflater.inflate(R.layout.item_live, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    //自定义RecyclerView的点击事件监听器接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    ////RecyclerView删除数据
    public void removeData(int position) {
        // Removes the entry from the shared list, so the owner's list shrinks too.
        // notifyItemRemoved then updates only that row rather than the whole list.
        mLiveInfo.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public ImageView ivIcon;
        public MyViewHolder(View rootView) {
            super(rootView);

            ivIcon = (ImageView) rootView.findViewById(R.id.iv_live_live);
            tvName = (TextView) rootView.findViewById(R.id.tv_viewer_name);
        }
    }
}

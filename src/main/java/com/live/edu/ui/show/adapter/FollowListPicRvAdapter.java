/*
 * Adapter for a grid of up to nine square images built from a list of ImageBean paths. setData
 * copies the given list, and getItemCount caps the visible rows at nine. Each image is sized to a
 * third of the screen width minus 18dp. A missing path falls back to a default drawable.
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
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注信息流的列表图片适配器
 */
public class FollowListPicRvAdapter extends RecyclerView.Adapter<FollowListPicRvAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;


        public ViewHolder(View v) {
            super(v);
            ivPic = (ImageView) v.findViewById(R.id.IV_Pic);


        }
    }


    /**
     * A private copy made by setData, so later changes to the caller's list do not show here.
     */
    private ArrayList<ImageBean> datas;
    private OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public interface OnItemClickListener {
        void onClick(int position);
    }


    //图片数量
    private int count = 0;
    Context context;//用于加载图片
    public FollowListPicRvAdapter(Context context){
        this.context = context;
    }

    private HomeContentBean homeContentBean;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pic_show_layout, parent, false);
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
        if(holder.ivPic != null){
            // Each image is a square a third of the screen width after 18dp is taken off. Example:
            // a 1080 px screen with 18dp equal to 54 px gives (1080 - 54) / 3 = 342 px for width
            // and height.
            holder.ivPic.getLayoutParams().width = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18.0F)) / 3;
            holder.ivPic.getLayoutParams().height = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18.0F)) / 3;
            // A null bean or a null path falls back to img_default_today_coruse set directly,
            // without loading.
            if (datas != null && datas.get(position)!=null && datas.get(position).getImagePath() != null) {
                GlideUtil.loadRound(context,datas.get(position).getImagePath(), R.drawable.img_default_today_coruse, 0,holder.ivPic);
            } else {
                holder.ivPic.setImageResource(R.drawable.img_default_today_coruse);
            }
        }


    }

    @Override
    public int getItemCount() {
        // The count is the list size capped at nine: 4 images give 4, 12 give 9, a null list gives
        // 0.
        int itemCount = 0;
        //最多显示9张
        if (datas!=null){
            if (datas.size() <= 9) {
                if(datas.size()==0){
                    itemCount = 0;
                }else{
                    itemCount = datas.size();
                }

            } else {
                itemCount = 9;
            }
        }
        return itemCount;
    }

    /**
     * A non-empty list is copied into a new ArrayList along with its bean. A null or empty list
     * clears the current copy and leaves the stored bean in place.
     */
    public void setData(HomeContentBean homeContentBean,List<ImageBean> imagePathList) {
        if (imagePathList != null && imagePathList.size() != 0) {
            this.datas = new ArrayList<>(imagePathList);
            this.homeContentBean = homeContentBean;
        } else if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the copy made by setData; getItemCount still shows no more than nine rows.
     */
    public void addData(ArrayList<ImageBean> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    /**
     * Stores the value and notifies, but getItemCount computes its result from datas and does not
     * read this field.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }
}

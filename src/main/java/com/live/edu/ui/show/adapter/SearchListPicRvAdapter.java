/*
 * Shows the picture grid of one search result: up to nine images, each in a square cell one third
 * of the screen width less a margin. SearchComponentView creates one adapter for each picture
 * result, passes the split images through setData and registers an item listener before the cells
 * bind.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.edu.R;
import com.live.edu.model.EditorSearchBean;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.ScreenUtils;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class SearchListPicRvAdapter extends RecyclerView.Adapter<SearchListPicRvAdapter.ViewHolder> {
    Context context;
    private int count = 0;
    /**
     * Null until the first setData call with a non-empty list. Until then, addData only refreshes
     * and getItemCount returns 0.
     */
    private ArrayList<ImageBean> datas;
    private OnItemClickListener mOnItemClickListener;
    private EditorSearchBean.DataBean homeContentBean;

    public SearchListPicRvAdapter(Context context) {
        this.context = context;
    }


    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pic_show_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind sets a new listener that reports the position captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        if (holder.ivPic != null) {
            // The cell side is (screen width - 18dp) / 3 in whole pixels. On a 1080-pixel screen
            // where dp2px(18) gives 54, each side is 342.
            holder.ivPic.getLayoutParams().width = (ScreenUtils.getScreenW()-ScreenUtils.dp2px(18))/3;
            holder.ivPic.getLayoutParams().height = (ScreenUtils.getScreenW()-ScreenUtils.dp2px(18))/3;
            if(datas!=null&&datas.get(position)!=null&&datas.get(position).getImagePath()!=null) {
                GlideUtil.loadRound(context, datas.get(position).getImagePath(),R.drawable.img_default_hot_activity,0, holder.ivPic);
            }else{
                holder.ivPic.setImageResource(R.drawable.img_default_today_coruse);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The cell count is the list size capped at nine: 4 images give 4 cells, 12 give 9, and a
        // null list gives 0.
        int i=0;
        if (datas != null) {
            if (datas.size()<=9){
                if (datas.size()==0){
                    i = 0;
                }else{
                    i = datas.size();
                }
            }else{
                i = 9;
            }
        }
        return i;
    }

    public void setData(EditorSearchBean.DataBean homeContentBean, List<ImageBean> data) {

        // A null or empty list clears the current images. Otherwise the list is copied, so later
        // changes to the caller's list do not reach the grid.
        if (data==null||data.size()==0){
            if (datas != null && datas.size() > 0) {
                datas.clear();
            }
        }else{
            datas = new ArrayList<>(data);
            this.homeContentBean = homeContentBean;
        }
        notifyDataSetChanged();

    }



    public void setData(EditorSearchBean.DataBean homeContentBean) {

    }

    public void addData(ArrayList<ImageBean> data) {
        if (data != null && datas != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }





    /**
     * The cell count comes from the image list, not from this value.
     */
    public void setCount(int i) {
        this.count = i;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;

        public ViewHolder(View v) {
            super(v);
            ivPic = (ImageView) v.findViewById(R.id.IV_Pic);
        }
    }
}

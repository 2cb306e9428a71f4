/*
 * Pager adapter that shows a list of ImageBean pictures as zoomable PhotoView pages, capped at
 * nine pages. instantiateItem builds each page view, fills it through GlideUtil with a
 * placeholder, adds it to the container and returns it as the page key; destroyItem removes that
 * same view. setData and addData change the backing list and notify the pager.
 */
package com.live.edu.ui.show.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.R;
import com.live.edu.utils.GlideUtil;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoListRvAdapter extends PagerAdapter {
    private int count;
    private ArrayList<ImageBean> datas;
    private OnItemClickListener mOnItemClickListener;
    Activity context;

    public PhotoListRvAdapter(Activity context,ArrayList<ImageBean> resultList) {
        this.context=context;
        this.datas=resultList;
    }
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setData(List<ImageBean> list) {
        // A non-empty list is copied into a new ArrayList; a null or empty list clears the current
        // one instead of replacing it.
        if (list != null && list.size() != 0) {
            this.datas=new ArrayList<ImageBean>(list);
        } else if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    public void addData(List<ImageBean> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Page count is the list size capped at 9; e.g. 4 images give 4 pages and 12 images give
        // 9.
        return datas.size() <= 9 ? (datas.size() == 0 ? 0 : datas.size()) : 9;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity
        // comparison is enough.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        GlideUtil.loadF(context,datas.get(position).getImagePath().toString(),R.drawable.img_default_hot_show,photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onClick(int position, PhotoView photoView);
    }
}

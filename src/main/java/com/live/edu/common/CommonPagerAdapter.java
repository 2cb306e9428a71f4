/*
 * Builds each page on demand as a full-size ImageView, loads the picture's path into it through
 * GlideUtil, and returns that view as the page's key. Because the key is the view itself,
 * isViewFromObject compares by identity and destroyItem removes that same view. The list is held
 * by reference, not copied.
 */
package com.live.edu.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.edu.utils.GlideUtil;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.List;

/**
 * One page per picture (a show's cover pictures).
 */
public class CommonPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<ImageBean> images;

    public CommonPagerAdapter(Context context, List<ImageBean> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the very view it added to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and crops whatever overflows, so no bars appear around
        // the picture.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.load(context, images.get(position).getImagePath(), imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast is sound because every page object comes from instantiateItem as an ImageView.
        container.removeView((View) object);
    }
}

/*
 * Pages through the images passed in "listPic" in a view pager, opening at the "position" extra
 * and titling each page as "current/total". When the "updateShow" extra is true, a "清除" title
 * button appears. Tapping it returns the selected index as "mPosition" with RESULT_OK and finishes
 * the activity. startActivity sets only listPic and position, so screens opened through it never
 * show that button.
 */
package com.live.edu.ui.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.ui.show.adapter.PhotoListRvAdapter;
import com.live.edu.widget.AutoScrollViewPager;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoPreviewActivity extends BaseActivity {
    @Bind(R.id.photo_viewpager)
    AutoScrollViewPager vpPhoto;

    private ArrayList<ImageBean> resultList;
    private PhotoListRvAdapter mPhotoListRvAdapter;
    private int mPosition;
    Activity mContext = this;
    /**
     * The index of the last selected page, updated in onPageSelected. It stays 0 until the pager
     * reports a page change.
     */
    private int clearPosition;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    public static void startActivity(Context context, ArrayList<ImageBean> datas, int mPosition) {
        context.startActivity(new Intent(context, PhotoPreviewActivity.class).putParcelableArrayListExtra("listPic", datas)
                .putExtra("position", mPosition));
    }


    @Override
    protected void initPageView() {
        super.initPageView();
        // The blank title is replaced with "1/n" below when the list has images.
        setCustomTitle("");
        initView();

    }

    private void initView() {
        if (getIntent() != null) {
            resultList = getIntent().getParcelableArrayListExtra("listPic");
            mPosition = getIntent().getIntExtra("position", 0);
            logger.e("mPosition=" + mPosition);
            boolean updateShow = getIntent().getBooleanExtra("updateShow", false);
            if (updateShow) {
                setRightCustomTitleVisibility(View.VISIBLE);
                setRightCustomTitle("清除");
            }
        }
        if (resultList != null && resultList.size() > 0) {

            // The title reads "1/n" even when the screen opens at a later position; it is
            // corrected once the delayed setCurrentItem selects that page.
            setCustomTitle("1/" + resultList.size());

            mPhotoListRvAdapter = new PhotoListRvAdapter(mContext, resultList);
            vpPhoto.setAdapter(mPhotoListRvAdapter);
            vpPhoto.stopAutoScroll();
            // An offscreen limit equal to the image count keeps every page alive, for example all
            // 4 pages of a 4-image list.
            vpPhoto.setOffscreenPageLimit(resultList.size());
            inlistener();
            // After 200 ms the pager jumps to mPosition. Opening at position 2 fires
            // onPageSelected(2), which sets clearPosition to 2 and the title to "3/n".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vpPhoto.setCurrentItem(mPosition);
                }
            }, 200);

        }

    }

    private void inlistener() {
        vpPhoto.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                clearPosition = position;
                setCustomTitle((position + 1) + "/" + resultList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPhotoListRvAdapter.setmOnItemClickListener(new PhotoListRvAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, PhotoView photoView) {

            }

        });

    }

    @OnClick(R.id.tvRightCustom)
    void clear(View view) {
        // The result carries clearPosition under "mPosition", for the caller to read in its result
        // handler.
        Intent intent = new Intent(mContext,UploadShowActivity.class);
        intent.putExtra("mPosition", clearPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_go_back)
    void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference this activity holds to itself once it is destroyed.
        mContext = null;
    }
}

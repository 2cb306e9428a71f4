/*
 * Shows one event's details, loaded by id from the show service, with a header, a two-tab pager of
 * upload fragments, and collect, share and upload actions. initPageView reads the intent, starts
 * the asynchronous detail request, and wires the tabs, the pager and the listeners. On success the
 * callback stores data, fills the views, attaches the pager adapter and hides the empty-state
 * overlay after a delay. Collection toggles go through cmsPresenter, and their results return
 * through the CmsView callbacks, which update data in place. The activity registers with the
 * MessageTranslated singleton for upload and login events, and mActivity is nulled in onDestroy so
 * that late network callbacks return early.
 */
package com.live.edu.ui.show;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.common.Config;
import com.live.edu.model.GetActivityDetailBean;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.mvp.View.CmsView;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.SharePopupWindow;
import com.live.edu.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 展事详情的提交作品和所有作品的展示
 */
public class DetailActivityShowActivity extends BaseActivity implements View.OnClickListener,CmsView,
        MessageTranslated.OnUploadShowListener, MessageTranslated.OnMineLoginSuccessCallback{

    /**
     * These are read from the launching intent and reused for retries and login reloads; type is
     * -1 when the extra is absent.
     */
    private String activeId,userId;
    private int type;
    private CmsPresenter cmsPresenter;
    /**
     * Kept as fields so onUploadShowRequest can refresh the news page directly; their order in
     * fragments sets the pager positions.
     */
    UploadRecommentFragment uploadRecommentFragment = new UploadRecommentFragment();
    UploadNewsFragment uploadNewsFragment = new UploadNewsFragment();
    /**
     * Stays null until a response with status "200" carries data. Click handlers null-check it,
     * and the collection callbacks run only after requestCollection has found it non-null.
     */
    private GetActivityDetailBean.DataBean data;

    //向每一个fragment传值
    List<Fragment> fragments = new ArrayList<>();

    @Bind(R.id.ll_upload)
    LinearLayout llUpload;
    @Bind(R.id.btn_upload_works)
    Button btnUpload;
    @Bind(R.id.ivShowCollection)
    ImageView ivShowCollection;
    @Bind(R.id.ivShowShare)
    ImageView ivShowShare;
    @Bind(R.id.iv_pic_desc)
    ImageView ivPicDesc;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * These views are bound optionally, so each may be null when the layout has no empty-state
     * block.
     */
    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;
    @Nullable
    @Bind(R.id.empty_text)
    TextView empty_text;
    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;
    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_apply_type)
    TextView tv_apply_type;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * These are looked up by id in initPageView instead of being bound.
     */
    TextView tvRecomment, tvNews;
    ViewPager viewpager;
    /**
     * Each index equals a pager position (0 for tvRecomment, 1 for tvNews), and setSelectStatus
     * relies on that.
     */
    private TextView[] mTexts = new TextView[2]; // 最上面两个tab的数组
    private String activityCollectionId;

    /**
     * Nulled in onDestroy; the network callbacks test it so they skip UI work once the screen is
     * gone.
     */
    Activity mActivity = this;
    /**
     * Tab clicks and onPageSelected keep this in step with the pager, and setValue reapplies it
     * when the adapter is set.
     */
    int mCurrentItem = 0;

    /**
     * The extra keys must match the ones getIntentData reads.
     */
    public static void startActivity(Context context, String activeId, String userId,Integer type) {
        context.startActivity(
                new Intent(context,DetailActivityShowActivity.class).putExtra("activeId", activeId).
                    putExtra("userId", userId).putExtra("type",type)
        );
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_upload_detail_show;
    }

    @Override
    protected int setStatusBarTintResource() {
        return R.color.black;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // The translucent status bar and its tint are applied only from KitKat on, the first level
        // that has FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(setStatusBarTintResource());
        }

        // The request starts before viewpager is assigned. Its callback comes later on the main
        // thread, after this method has finished, so setValue finds the pager ready.
        getIntentData();

        setCustomTitle("详情");

        // The colours come from a bundled placeholder image, not the event cover. Palette works
        // asynchronously and applies them in the listener; with no light vibrant swatch, the
        // collapsed title falls back to black and the expanded title to transparent.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_default_hot_activity);
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.transparent));
                collapsingToolbar.setCollapsedTitleTextColor(palette.
                        getLightVibrantColor(getResources().getColor(R.color.black)));
                collapsingToolbar.setExpandedTitleColor(palette.
                        getLightVibrantColor(getResources().getColor(R.color.transparent)));
            }
        });

        tvRecomment = (TextView) findViewById(R.id.TV_Recomment);
        tvNews = (TextView) findViewById(R.id.TV_News);

        mTexts[0] = tvRecomment;
        mTexts[1] = tvNews;

        // Adding in this order puts uploadRecommentFragment at position 0 and uploadNewsFragment
        // at position 1.
        fragments.add(uploadRecommentFragment);
        fragments.add(uploadNewsFragment);

        setTopBtnClickListener();

        viewpager = (ViewPager) findViewById(R.id.upload_viewpager);
        viewpager.setOnPageChangeListener(mOnPageChangeListener);
        // A limit of 2 keeps both pages' fragments alive, so switching tabs does not recreate
        // them.
        viewpager.setOffscreenPageLimit(2);

        // This must run after binding, because it sets listeners on the bound btnUpload and
        // ivShowShare.
        inivListener();
    }

    private void getIntentData() {
        // The presenter is created here, before any collection tap can reach requestCollection.
        cmsPresenter = new CmsPresenter(this);
        if (getIntent() != null) {
            activeId = getIntent().getStringExtra("activeId");
            userId = getIntent().getStringExtra("userId");
            type = getIntent().getIntExtra("type",-1);
            getActivityDetail(activeId, userId, type);
            retryClick();
        }
    }

    /**
     * Builds the API against COLLECTION_URL on every call, so the first load, retries and login
     * reloads all share one path.
     */
    private void getActivityDetail(String activeId, String userId, int type) {
        ShowApi showApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL,ShowApi.class, mActivity);
        showApi.getActivityDetail(activeId, userId, type, new Callback<GetActivityDetailBean>() {
            @Override
            public void success(GetActivityDetailBean getActivityDetailBean, Response response) {
                // The progress dialog is dismissed on every outcome: first thing on success, and
                // after the toast on failure.
                dismissCircleProgressDialog();
                if (mActivity == null) return;
                // Only the status string "200" with non-null data fills the screen. "110", any
                // other status, a null body or null data all show the empty state with its retry
                // button.
                if (getActivityDetailBean != null && getActivityDetailBean.getStatus() != null &&
                        "200".equals(getActivityDetailBean.getStatus())) {
                    data = getActivityDetailBean.getData();
                    if (data != null) {
                        // The overlay is scheduled to hide 800 ms later, by which time setValue
                        // has already filled the views below it.
                        waitLoading();
                        setValue(data);
                    } else {
                        showEmptyData();
                    }
                } else if (getActivityDetailBean != null && getActivityDetailBean.getStatus() != null &&
                        "110".equals(getActivityDetailBean.getStatus())) {
                    showEmptyData();
                } else {
                    showEmptyData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The error is logged before the liveness check, so it is recorded even after the
                // screen is destroyed.
                logger.e("错误信息：" + error.getMessage());
                if (mActivity == null) return;
                // A missing network gets its own message, and every other failure gets the generic
                // one.
                if (!NetworkUtils.isNetworkAvaliable(mActivity)) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastLong("获取失败");
                }
                dismissCircleProgressDialog();
                showEmptyData();
            }
        });
    }

    /**
     * Called only from the success path with non-null data, so the repeated data checks always
     * pass here.
     */
    private void setValue(GetActivityDetailBean.DataBean data) {
        if (ivPicDesc != null) {
            GlideUtil.loadRound(mActivity, data.getCoverLong(), 0, ivPicDesc);
        }

        if (tv_title != null) {
            tv_title.setText(data.getName());
        }

        if (tv_content != null && data != null) {
            tv_content.setText(data.getSmallDescription());
        }

        if (tv_time != null && data != null) {
            tv_time.setText("报名时间:  " + data.getTime());
        }

        if (tv_address != null && data != null) {
            tv_address.setText("活动地址:  " + data.getAddress());
        }

        if (data != null && data.getSignType() != null) {
            // Only the first two sentences are shown. For example, "A。B。C" splits into three parts
            // and displays as "A。 B"; a text with no "。" is shown unchanged.
            String[] address = data.getSignType().split("。");
            if (address.length >= 2 && tv_apply_type != null)
                tv_apply_type.setText(address[0] + "。 " + address[1]);
            else
                tv_apply_type.setText(data.getSignType());
        }

        // The adapter is created only once data exists, so getItem can pass tagId to the
        // fragments. Each later success, from a retry or a login reload, sets a fresh adapter.
        viewpager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        viewpager.setCurrentItem(mCurrentItem);

        if (ivShowCollection != null && data != null) {
             // The icon follows the server's collection flag. Its click listener is attached only
             // here, so collect taps do nothing until the details have loaded.
             ivShowCollection.setImageResource(data.isCollection()?R.drawable.show_activity_collection_selected:
                    R.drawable.show_activity_collection_img);
            ivShowCollection.setOnClickListener(this);
        }
    }

    private void waitLoading() {
        // The Handler is bound to the main thread, where this callback runs, so showContent
        // touches views on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showContent();
            }
        }, 800);
    }

    /**
     * The retry button repeats the request with the original intent values and shows the progress
     * dialog while it runs.
     */
    private void retryClick() {
        if (empty_button != null) {
            empty_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCircleProgressDialog();
                    getActivityDetail(activeId,
                            userId, type);
                }
            });
        }
    }

    private void selectFragment() {
        if (getIntent() != null) {
            // An isUploadShow extra of true selects page 1; otherwise page 0 is selected.
            boolean isUploadShow = getIntent().getBooleanExtra("isUploadShow", false);
            mCurrentItem = isUploadShow ? 1 : 0;
        } else {
            mCurrentItem = 0;
        }
    }

    public void setTopBtnClickListener() {
        // 设置点击事件
        for (int i = 0; i < mTexts.length; i++) {
            mTexts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both tabs set mCurrentItem and the highlight; onPageSelected sets them again
                    // when the pager moves, so the two paths agree.
                    switch (v.getId()) {
                        case R.id.TV_Recomment:
                            mCurrentItem = 0;
                            viewpager.setCurrentItem(mCurrentItem);
                            setSelectStatus(mCurrentItem);
                            break;

                        case R.id.TV_News:
                            mCurrentItem = 1;
                            setSelectStatus(mCurrentItem);
                            viewpager.setCurrentItem(mCurrentItem);
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * The chosen tab gets the title-bar colour and a rounded background, and the other tab is
     * reset to grey text on white.
     */
    public void setSelectStatus(int selectIndex) {
        for (int i = 0; i < mTexts.length; i++) {
            if (i == selectIndex) {
                mTexts[i].setTextColor(getResources().getColor(R.color.base_title_bar_bacground_color));
                mTexts[i].setBackgroundResource(R.drawable.upload_bg_round);
            } else {
                mTexts[i].setTextColor(Color.parseColor("#666666"));
                mTexts[i].setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Triggered through MessageTranslated: true switches to the news page and refreshes its list,
     * false returns to page 0.
     */
    @Override
    public void onUploadShowRequest(Boolean isUploadShow) {
        viewpager.setCurrentItem(isUploadShow ? 1 : 0);
        if (isUploadShow)
            uploadNewsFragment.onRefresh();
    }

    /**
     * Reloads with the user id of the user who just logged in instead of the intent's userId, so
     * the collection state matches that user.
     */
    @Override
    public void onLoginCallbackListener() {
        if (!NetworkUtils.isNetworkAvaliable(mActivity)) {
            toastLong(getString(R.string.not_network));
        } else {
            getActivityDetail(activeId, AppUtils.getUserId(mActivity), type);
        }
    }

    class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Sets arguments on the stored fragment before the pager adds it, and returns that same
         * instance instead of a new one.
         */
        @Override
        public Fragment getItem(int position) {
            setBundle(position);
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void setBundle(int position) {
        // When data or its tagId is null, the fragment gets no arguments at all.
        if (data != null && data.getTagId() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("tagId", data.getTagId());
            fragments.get(position).setArguments(bundle);
        }
    }

    /**
     * Only page selection matters here. It keeps mCurrentItem and the tab highlight in step when
     * the user swipes.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            mCurrentItem = index;
            setSelectStatus(mCurrentItem);
        }
    };

    private void inivListener() {
        btnUpload.setOnClickListener(this);
        ivShowShare.setOnClickListener(this);

        // The activity becomes the singleton's upload and login listener, which
        // onUploadShowRequest and onLoginCallbackListener serve.
        MessageTranslated.getInstance().setmOnUploadShowListener(this);
        MessageTranslated.getInstance().setmOnMineLoginSuccessCallback(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivShowCollection:
                requestCollection();
                break;
            case R.id.ivShowShare:
                // Sharing requires login. The link is built from the event id with type=1, and the
                // event's name, cover and description are passed to the popup.
                if (AppUtils.getLoginState(mActivity)) {
                    if (data != null) {
                        String shareUrl = "http://www.share-host.example/share/index.html#/shareact?activeid=" + data.getId()
                                + "&type=1";
                        new SharePopupWindow(mActivity).share(view, mActivity, shareUrl, data.getName(),
                                data.getCoverLong(), data.getSmallDescription(), AppUtils.getAppName(mActivity), "2", "");
                    }
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.btn_upload_works:
                if (AppUtils.getLoginState(mActivity)) {
                    // Tapping upload while logged in before the detail loads does nothing.
                    if (data != null) {
                        // The upload screen receives the event's name, short description and
                        // tagId.
                        UploadShowActivity.startActivity(mActivity, data.getName(), data.getSmallDescription()
                        ,data.getTagId());
                    }
                } else {
                    toLoginActivity();
                }
                break;
        }
    }

    /**
     * 收藏
     */
    private void requestCollection() {
        // Not logged in leads to login. An event already collected is deleted by its stored
        // collection id; otherwise it is added by event id. The results come back in
        // onDeleteCollectionSuccess or onCollectionSuccess.
        if (!AppUtils.getLoginState(mActivity)) {
            toLoginActivity();
        } else {
            if (data != null) {
                if (data.isCollection()) {
                    cmsPresenter.deleteCollection(AppUtils.getUserId(mActivity), data.getCollectionId(), mActivity);
                } else
                    cmsPresenter.onCollection(AppUtils.getUserId(mActivity), null, null, data.getId(), mActivity);
            } else
                toastError("收藏接口异常");
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this bit is set or cleared, and every other window flag stays as it was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The error state shows the overlay with its retry button and hides the spinner.
     */
    private void showEmptyData() {
        if (emptyText != null)
            emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null)
            empty_load.setVisibility(View.GONE);
        if (empty_button != null) {
            empty_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading state shows the overlay with its spinner and hides the retry button.
     */
    private void showLoading() {
        if (emptyText != null)
            emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null)
            empty_load.setVisibility(View.VISIBLE);
        if (empty_button != null)
            empty_button.setVisibility(View.GONE);
    }

    /**
     * The content state hides the whole overlay.
     */
    private void showContent() {
        if (emptyText != null)
            emptyText.setVisibility(View.GONE);
        if (empty_load != null)
            empty_load.setVisibility(View.GONE);
        if (empty_button != null)
            empty_button.setVisibility(View.GONE);
    }

    /**
     * Turns raw offsets into three states and calls onStateChanged only when the state changes,
     * not on every scroll step.
     */
    public static abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * It starts at IDLE, so a first offset in mid-scroll fires nothing, while a first offset
         * of 0 fires EXPANDED.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            if (offset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }

    /**
     * This screen only adds and deletes collections through cmsPresenter, so the focus, fans,
     * show-list, delete-show and collection-list callbacks have nothing to do here.
     */
    @Override
    public void onFocusSuccess(BaseModel focusListBean) {

    }

    @Override
    public void onFocusFailure(RetrofitError error) {

    }

    @Override
    public void onCancelFocusSuccess(BaseModel baseModel) {

    }

    @Override
    public void onCancelFocusFailure(RetrofitError error) {

    }

    @Override
    public void onGetFocusListSuccess(FocusListBean focusListBean) {

    }

    @Override
    public void onGetFocusListFailure(RetrofitError error) {

    }

    @Override
    public void onGetFansListSuccess(FocusListBean focusListBean) {

    }

    @Override
    public void onGetFansListFailure(RetrofitError error) {

    }

    @Override
    public void onGetShowListSuccess(ShowListBean showListBean) {

    }

    @Override
    public void onGetShowListFailure(RetrofitError error) {

    }

    @Override
    public void onDeleteShowSuccess(BaseModel baseModel) {

    }

    @Override
    public void onDeleteShowFailure(RetrofitError error) {

    }

    @Override
    public void onGetCollectionListSuccess(CollectionBean collectionBean) {

    }

    @Override
    public void onGetCollectionListFailure(RetrofitError error) {

    }

    @Override
    public void onCollectionSuccess(UploadImgBean baseModel) {
        // On success, the flag and the server-returned collection id are stored, so the next tap
        // deletes by that id. Status 110 and status 120 get their own messages.
        if (baseModel != null && baseModel.isSuccess()) {
            ivShowCollection.setImageResource(R.drawable.show_activity_collection_selected);
            toastSuccess("收藏成功");
            data.setCollection(true);
            data.setCollectionId(baseModel.getData());
        } else if (baseModel != null && baseModel.getStatus() == 110) {
            toastError("收藏异常");
        } else if (baseModel != null && baseModel.getStatus() == 120) {
            toastError("不能重复收藏");
        } else
            toastError("收藏失败");
    }

    @Override
    public void onCollectionFailure(RetrofitError error) {
        logger.e("Collection||Activity" + error.getMessage());
        if (mActivity == null) return;
        if (!NetworkUtils.isNetworkAvaliable(mActivity)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastError("收藏失败");
        }
    }

    @Override
    public void onDeleteCollectionSuccess(BaseModel baseModel) {
        // On success the flag is cleared, so the next tap adds the event again.
        if (baseModel != null && baseModel.isSuccess()) {
            ivShowCollection.setImageResource(R.drawable.show_activity_collection_img);
            data.setCollection(false);
            toastSuccess("取消收藏成功");
            logger.e("LP, 取消收藏成功 = " + baseModel.toString());
        } else toastError("取消收藏失败");
    }

    @Override
    public void onDeleteCollectionFailure(RetrofitError error) {
        if (mActivity == null) return;
        if (!NetworkUtils.isNetworkAvaliable(mActivity)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastError("取消收藏失败");
        }
    }
}

/*
 * Shows one offline activity: the id, user and type from the intent drive a ShowApi detail
 * request, and a "200" reply fills the views and hides the empty-state overlay. A failed or empty
 * reply shows the overlay with a retry button that repeats the same request. The loaded data is
 * shared by every click handler: sharing and sign-up need a login and loaded data, and the
 * collection icon toggles through CmsPresenter. CmsPresenter reports back through the CmsView
 * callbacks, which update the icon and the data's collection flag. mActivity is set to null on
 * destroy so late network callbacks skip their UI work.
 */
package com.live.edu.ui.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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
import com.live.edu.ui.mine.bean.PriceGroupBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.pay.ActivityPayActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.SharePopupWindow;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 线下活动详情：活动介绍、收藏、分享和报名
 */
public class DetailOfflineActivityShowActivity extends BaseActivity implements View.OnClickListener, CmsView {

    /**
     * Read once from the intent and reused by the retry button, so a retry repeats the first
     * request exactly.
     */
    private String activeId, userId;
    /**
     * -1 when the intent carries no type; also sent with the share link.
     */
    private int type;
    private CmsPresenter cmsPresenter;
    /**
     * Null until a successful load; each click path checks it, so taps before the detail arrives
     * do nothing.
     */
    private GetActivityDetailBean.DataBean data;

    @Bind(R.id.btn_sign_up)
    Button btnSignUp;
    @Bind(R.id.ivShowCollection)
    ImageView ivShowCollection;
    @Bind(R.id.ivShowShare)
    ImageView ivShowShare;
    @Bind(R.id.iv_pic_desc)
    ImageView ivPicDesc;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_apply_type)
    TextView tv_apply_type;
    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;
    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;
    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;

    /**
     * Cleared in onDestroy; the network callbacks return early when it is null instead of touching
     * a destroyed screen.
     */
    Activity mActivity = this;

    /**
     * The Integer is stored as an object extra and read back with getIntExtra, so a null type
     * arrives as -1.
     */
    public static void startActivity(Context context, String activeId, String userId, Integer type) {
        context.startActivity(
                new Intent(context, DetailOfflineActivityShowActivity.class).putExtra("activeId", activeId).
                        putExtra("userId", userId).putExtra("type", type)
        );
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_detail_offline;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("详情");
        cmsPresenter = new CmsPresenter(this);
        btnSignUp.setOnClickListener(this);
        ivShowShare.setOnClickListener(this);
        if (getIntent() != null) {
            activeId = getIntent().getStringExtra("activeId");
            userId = getIntent().getStringExtra("userId");
            type = getIntent().getIntExtra("type", -1);
            // The loading overlay goes up before the request so the first screen is never empty
            // content.
            showLoading();
            getActivityDetail(activeId, userId, type);
            retryClick();
        }
    }

    private void getActivityDetail(String activeId, String userId, int type) {
        ShowApi showApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, ShowApi.class, mActivity);
        showApi.getActivityDetail(activeId, userId, type, new Callback<GetActivityDetailBean>() {
            @Override
            public void success(GetActivityDetailBean getActivityDetailBean, Response response) {
                // The progress dialog, shown by a retry, is dismissed before the destroyed-screen
                // check so it never stays up.
                dismissCircleProgressDialog();
                if (mActivity == null) return;
                // The status is compared as the string "200"; any other status, a null body or
                // null data all end in the empty view with its retry button.
                if (getActivityDetailBean != null && "200".equals(getActivityDetailBean.getStatus())
                        && getActivityDetailBean.getData() != null) {
                    data = getActivityDetailBean.getData();
                    setValue(data);
                    showContent();
                } else {
                    showEmptyData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                logger.e("错误信息：" + error.getMessage());
                if (mActivity == null) return;
                // The toast separates "no network" from a server-side failure; both then fall back
                // to the empty view.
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

    private void setValue(GetActivityDetailBean.DataBean data) {
        GlideUtil.loadRound(mActivity, data.getCoverLong(), 0, ivPicDesc);
        tv_title.setText(data.getName());
        tv_content.setText(data.getSmallDescription());
        tv_time.setText("活动时间:  " + data.getTime());
        tv_address.setText("活动地址:  " + data.getAddress());
        if (data.getSignType() != null) {
            // Keeps the first two sentences split on the Chinese full stop, e.g. "A。B。C" shows "A。
            // B". With a single piece, as for "A。", whose trailing empty piece split drops, the
            // whole text is shown.
            String[] address = data.getSignType().split("。");
            if (address.length >= 2)
                tv_apply_type.setText(address[0] + "。 " + address[1]);
            else
                tv_apply_type.setText(data.getSignType());
        }
        ivShowCollection.setImageResource(data.isCollection() ? R.drawable.show_activity_collection_selected :
                R.drawable.show_activity_collection_img);
        // The collection click is wired only here, so the icon does nothing until a detail has
        // loaded.
        ivShowCollection.setOnClickListener(this);
    }

    private void retryClick() {
        if (empty_button != null) {
            empty_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry shows the progress dialog instead of the loading overlay; both
                    // callback paths dismiss it.
                    showCircleProgressDialog();
                    getActivityDetail(activeId, userId, type);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivShowCollection:
                requestCollection();
                break;
            case R.id.ivShowShare:
                if (AppUtils.getLoginState(mActivity)) {
                    if (data != null) {
                        // The share link carries the activity id from the server and the type from
                        // the intent.
                        String shareUrl = "http://www.share-host.example/share/index.html#/shareact?activeid=" + data.getId()
                                + "&type=" + type;
                        new SharePopupWindow(mActivity).share(view, mActivity, shareUrl, data.getName(),
                                data.getCoverLong(), data.getSmallDescription(), AppUtils.getAppName(mActivity), "2", "");
                    }
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.btn_sign_up:
                //报名：选择价格标签和人数后支付
                if (AppUtils.getLoginState(mActivity)) {
                    if (data != null) {
                        // ActivityPayActivity takes an ArrayList, so the prices are copied into
                        // one, or an empty list is used when the server sent none.
                        ArrayList<PriceGroupBean> prices = data.getPrices() != null
                                ? new ArrayList<>(data.getPrices()) : new ArrayList<PriceGroupBean>();
                        ActivityPayActivity.startActivity(mActivity, data.getId(), data.getName(), data.getTime(),
                                data.getAddress(), prices);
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
        // Toggles on the stored flag: a collected activity is removed by its collectionId,
        // otherwise it is added by activity id. The outcome arrives in onCollectionSuccess or
        // onDeleteCollectionSuccess.
        if (!AppUtils.getLoginState(mActivity)) {
            toLoginActivity();
        } else if (data != null) {
            if (data.isCollection()) {
                cmsPresenter.deleteCollection(AppUtils.getUserId(mActivity), data.getCollectionId(), mActivity);
            } else {
                cmsPresenter.onCollection(AppUtils.getUserId(mActivity), null, null, data.getId(), mActivity);
            }
        }
    }

    /**
     * The three overlay states below share one pattern. Loading and empty keep the container
     * visible with either the spinner or the retry button, while content hides all three. Each
     * view is null-checked because its binding is optional.
     */
    private void showEmptyData() {
        if (emptyText != null)
            emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null)
            empty_load.setVisibility(View.GONE);
        if (empty_button != null)
            empty_button.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        if (emptyText != null)
            emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null)
            empty_load.setVisibility(View.VISIBLE);
        if (empty_button != null)
            empty_button.setVisibility(View.GONE);
    }

    private void showContent() {
        if (emptyText != null)
            emptyText.setVisibility(View.GONE);
        if (empty_load != null)
            empty_load.setVisibility(View.GONE);
        if (empty_button != null)
            empty_button.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on the network and presenter callbacks see a null mActivity and return early.
        mActivity = null;
    }

    @Override
    public void onCollectionSuccess(UploadImgBean baseModel) {
        // Updates the icon and the cached data together so the next tap on the icon goes the other
        // way.
        if (baseModel != null && baseModel.isSuccess()) {
            ivShowCollection.setImageResource(R.drawable.show_activity_collection_selected);
            toastSuccess("收藏成功");
            data.setCollection(true);
            // The id returned by the server is what requestCollection later sends to delete this
            // collection.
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
        if (mActivity == null) return;
        if (!NetworkUtils.isNetworkAvaliable(mActivity)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastError("收藏失败");
        }
    }

    @Override
    public void onDeleteCollectionSuccess(BaseModel baseModel) {
        if (baseModel != null && baseModel.isSuccess()) {
            ivShowCollection.setImageResource(R.drawable.show_activity_collection_img);
            // Only the flag is reset, so the next tap adds the activity again; the old
            // collectionId stays but is not used for adding.
            data.setCollection(false);
            toastSuccess("取消收藏成功");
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

    /**
     * This screen only sends collection requests through CmsPresenter, so the list, focus, fans
     * and show callbacks below have nothing to do.
     */
    @Override
    public void onGetCollectionListSuccess(CollectionBean collectionBean) {

    }

    @Override
    public void onGetCollectionListFailure(RetrofitError error) {

    }

    @Override
    public void onFocusSuccess(BaseModel baseModel) {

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
}

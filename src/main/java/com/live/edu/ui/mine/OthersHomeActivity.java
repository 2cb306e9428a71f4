/*
 * Shows another user's profile page: header details, a focus (follow) toggle, and a paged
 * two-column grid of that user's shows. initPageView reads anchorId from the Intent, asks
 * UserPresenter for the profile and CmsPresenter for the first page, and then builds the grid.
 * Results come back through the UserView and CmsView callbacks, which fill the header, set isFocus
 * and replace or extend the grid data. page, isLoading and the recycler view's load-more flag
 * together decide whether a list response replaces the grid, appends to it, or rolls page back.
 * onRestart sends both requests again from page 0.
 */
package com.live.edu.ui.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.mvp.Presenter.UserPresenter;
import com.live.edu.mvp.View.CmsView;
import com.live.edu.mvp.View.UserView;
import com.live.edu.ui.mine.adapter.OthersShowAdapter;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;
import com.live.edu.ui.show.PhotoPreviewActivity;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class OthersHomeActivity extends BaseActivity implements UserView, CmsView {

    /**
     * The activity itself, passed as the Context to the presenters, Glide, the adapter and the
     * activities it starts.
     */
    Activity mContext = this;

    @Bind(R.id.IV_Head)
    ImageView ivHead;
    @Bind(R.id.IV_Sex)
    ImageView ivSex;
    @Bind(R.id.TV_NickName)
    TextView tvNickName;
    @Bind(R.id.TV_Account)
    TextView tvAccount;
    @Bind(R.id.IV_UserInfo)
    ImageView ivArrow;
    @Bind(R.id.BUT_Focus)
    Button butFocus;
    @Bind(R.id.RL_Show)
    RelativeLayout rlShow;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.TV_FollowNum)
    TextView tvFollowNum;
    @Bind(R.id.BUT_Follow)
    Button butFollow;
    @Bind(R.id.TV_Fans)
    TextView tvFans;
    @Bind(R.id.BUT_Fans)
    Button butFans;

    @Bind(R.id.RV_List)
    XRecyclerView XRecycleView;

    OthersShowAdapter mAdapter;
    String anchorId;
    /**
     * Zero-based page index sent with a page size of 10. Refresh sets it to 0, load-more adds one,
     * and a failed load-more takes one away.
     */
    Integer page = 0;
    /**
     * Copy of the list data: replaced by a fresh first page and extended on load-more.
     */
    List<ShowListBean.DataBean> mList;
    CmsPresenter cmsPresenter;
    UserPresenter userPresenter;
    UserInfoBean.DataBean mDataBean;
    /**
     * Holds the single image that PhotoPreviewActivity gets when the head is tapped. It is built
     * in onGetUserInfoSuccess and is null before that.
     */
    ArrayList<ImageBean> resultList;
    /**
     * True while the viewer follows this user. It is set from the profile and flipped after each
     * successful focus or cancel call, and it picks which request BUT_Focus sends.
     */
    boolean isFocus;

    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;
    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;
    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;
    @Nullable
    @Bind(R.id.tv_error_title)
    TextView tvErrorTitle;

    /**
     * True after a load-more has started and false after a refresh or retry. It makes the list
     * callbacks toast and roll back page instead of showing the empty state.
     */
    boolean isLoading;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_others_home;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * Opens the page for userId, stored as the "anchorId" extra that initPageView reads back.
     */
    public static void startActivity(Context context, String userId) {
        context.startActivity(new Intent(context, OthersHomeActivity.class)
                .putExtra("anchorId", userId));
    }

    /**
     * The presenters are built first because getUserInfo and getShowList use them. The adapter
     * only comes into being in initView, after both requests are sent, and the list success
     * callback checks it for null.
     */
    @Override
    protected void initPageView() {
        super.initPageView();

        setCustomTitle("个人主页");
        userPresenter = new UserPresenter(this);
        cmsPresenter = new CmsPresenter(this);

        if (getIntent() != null) {
            anchorId = getIntent().getStringExtra("anchorId");

            getUserInfo();
            getShowList();
            initView();

        }

    }

    /**
     * Hides rlShow, view and ivArrow and shows butFocus. It then sets up a vertical two-column
     * grid that uses OthersShowAdapter and the default item animator.
     */
    private void initView() {
        if (rlShow != null) rlShow.setVisibility(View.GONE);
        if (view != null) view.setVisibility(View.GONE);
        if (ivArrow != null) ivArrow.setVisibility(View.GONE);
        if (butFocus != null) butFocus.setVisibility(View.VISIBLE);

        if (XRecycleView != null) {
            // layoutManager的属性
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
            XRecycleView.setLayoutManager(layoutManager);
            // 设置Adapter

            mAdapter = new OthersShowAdapter(mContext);
            XRecycleView.setAdapter(mAdapter);

            XRecycleView.setItemAnimator(new DefaultItemAnimator());

            //列表状态监听
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // After a one-second delay, refresh clears isLoading and asks for page 0
                    // again, so the response replaces the grid. The delayed task checks
                    // XRecycleView because the views may have been unbound by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (XRecycleView != null) {
                                // Toggling only when the flag is set means isLoading always ends
                                // false here.
                                if (isLoading) {
                                    isLoading = !isLoading;
                                }
                                page = 0;
                                getShowList();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onLoadMore() {
                    // After a one-second delay, load-more sets isLoading and moves page on, for
                    // example from 0 to 1. It then fetches the next 10 items, which the success
                    // callback appends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (XRecycleView != null) {
                                if (!isLoading) {
                                    isLoading = !isLoading;
                                }
                                page++;
                                getShowList();
                            }
                        }
                    }, 1000);
                }
            });
        }

        // Only the id is used: tapping a show opens VideoPlayingActivity for that id with the flag
        // false.
        mAdapter.setOnItemClickListener(new OthersShowAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String id, String icon, String title, String course, String target) {
                VideoPlayingActivity.startActivity(mContext, id, false);
            }
        });
    }

    /**
     * Fills the header from the profile. It falls back to the default head drawable, a hidden
     * gender icon or the not_set string when a value is empty.
     */
    private void setViewValue(UserInfoBean.DataBean dataBean) {
        if (dataBean != null) {

            if (ivHead != null) {
                if (!TextUtils.isEmpty(dataBean.getFacepath())) {
                    GlideUtil.load(mContext, dataBean.getFacepath(), R.drawable.img_default_hear, ivHead);
                } else {
                    GlideUtil.load(mContext, R.drawable.img_default_hear, ivHead);
                }
            }

            if (ivSex != null) {
                if (!TextUtils.isEmpty(dataBean.getGender())) {
                    // Only the exact gender values "男" and "女" show an icon. Any other non-empty
                    // value hides ivSex, as an empty value does.
                    if ("男".equals(dataBean.getGender())) {
                        ivSex.setVisibility(View.VISIBLE);
                        GlideUtil.loadRound(mContext, R.drawable.img_male, 0, ivSex);
                    } else if ("女".equals(dataBean.getGender())) {
                        ivSex.setVisibility(View.VISIBLE);
                        GlideUtil.loadRound(mContext, R.drawable.img_girl, 0, ivSex);
                    } else {
                        ivSex.setVisibility(View.GONE);
                    }
                } else {
                    ivSex.setVisibility(View.GONE);
                }
            }

            if (tvNickName != null) {
                if (!TextUtils.isEmpty(dataBean.getNick())) {
                    tvNickName.setText(dataBean.getNick());
                } else {
                    tvNickName.setText(getString(R.string.not_set));
                }
            }
            if (tvAccount != null) {
                // Only 11-character numbers are shown, and they are masked: the first three and
                // the last two characters are kept. For example, 12345678901 becomes 123******01.
                // Any other length shows not_set.
                if (!TextUtils.isEmpty(dataBean.getMobile()) && dataBean.getMobile().length() == 11) {
                    tvAccount.setText((dataBean.getMobile()).substring(0, 3) + "******" + (dataBean.getMobile()).substring
                            (dataBean.getMobile().length() - 2, dataBean.getMobile().length()));
                } else {
                    tvAccount.setText(getString(R.string.not_set));
                }
            }
            if (tvFollowNum != null) {
                // A null count leaves the TextView's current text as it is. A non-null count is
                // shown as its decimal string.
                if (dataBean.getFollowNums() != null) {
                    tvFollowNum.setText(dataBean.getFollowNums() + "");
                }
            }
            if (tvFans != null) {
                if (dataBean.getFansNums() != null) {
                    tvFans.setText(dataBean.getFansNums() + "");
                }
            }

            if (butFocus != null) {


                // The profile's attention flag seeds isFocus, so the first BUT_Focus tap sends
                // focus or cancel to match the button drawable chosen below.
                isFocus = dataBean.isAttention();


                if (isFocus) {
                    butFocus.setBackgroundResource(R.drawable.img_follow_yes);
                } else {
                    butFocus.setBackgroundResource(R.drawable.img_follow_no);
                }
            }
        }
    }

    /**
     * All five bound ids share this handler, which picks the action by view id. A click on any
     * other id does nothing.
     */
    @OnClick({R.id.empty_button, R.id.IV_Head, R.id.BUT_Focus, R.id.RL_Follow, R.id.RL_Fans})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {
                // Retry from the empty state: shows the loading view, clears isLoading and asks
                // for page 0. The success callback then replaces the grid.
                case R.id.empty_button:
                    showLoading();
                    if (isLoading) {
                        isLoading = !isLoading;
                    }
                    page = 0;
                    getShowList();
                    break;
                case R.id.IV_Head:
                    // Opens the preview of the profile image at index 0 of resultList.
                    PhotoPreviewActivity.startActivity(mContext, resultList, 0);
                    break;
                case R.id.BUT_Focus:
                    // Sends focus when isFocus is false and cancel otherwise, in both cases from
                    // the current user id to anchorId. isFocus changes only in the success
                    // callbacks, so it still reads its old value until the response arrives.
                    if (!isFocus) {
                        cmsPresenter.onFocus(AppUtils.getUserId(mContext), anchorId, mContext);
                    } else {
                        cmsPresenter.onCancelFocus(AppUtils.getUserId(mContext), anchorId, mContext);
                    }
                    break;
                case R.id.RL_Follow:
                    FollowActivity.startActivity(mContext, anchorId);
                    break;
                case R.id.RL_Fans:
                    FansActivity.startActivity(mContext, anchorId);
                    break;
            }
        }

    }

    /**
     * Asks for anchorId's profile along with the current user id from AppUtils. The answer lands
     * in onGetUserInfoSuccess or onGetUserInfoFailure.
     */
    private void getUserInfo() {
        userPresenter.getUserInfo(AppUtils.getUserId(mContext), anchorId, mContext);
    }

    /**
     * Asks for the current page of anchorId's shows, 10 per page. That is the same page size the
     * list callbacks pass to getDataComplete.
     */
    private void getShowList() {
        cmsPresenter.getShowList(anchorId, page, 10, mContext);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoBean userInfoBean) {
        logger.e("lp, 获取用户信息(成功):" + userInfoBean);
        // A null response and one whose isSuccess is false both end in the get_data_fail toast,
        // and the header keeps its current values.
        if (userInfoBean != null && userInfoBean.isSuccess()) {
            if (userInfoBean.getData() != null) {
                setViewValue(userInfoBean.getData());
                mDataBean = userInfoBean.getData();

                // resultList is rebuilt with exactly one ImageBean on each successful load. It
                // holds the face path when one is present and a fixed string path otherwise.
                if (userInfoBean.getData().getFacepath() != null && !TextUtils.isEmpty(userInfoBean.getData()
                        .getFacepath())) {
                    resultList = new ArrayList<>();
                    ImageBean bean = new ImageBean();
                    bean.setImagePath(userInfoBean.getData().getFacepath());
                    resultList.add(bean);
                }else {
                    resultList = new ArrayList<>();
                    ImageBean bean = new ImageBean();
                    bean.setImagePath("asdasdasda");
                    resultList.add(bean);
                }
            } else {
                toastLong(getString(R.string.get_data_fail));
            }
        } else {
            toastLong(getString(R.string.get_data_fail));
        }
    }

    @Override
    public void onGetUserInfoFailure(RetrofitError error) {
        dismissCircleProgressDialog();
        logger.e("lp, 获取用户信息(失败):" + error.toString());

        // Network availability picks the message: not_network when offline and get_data_fail
        // otherwise. The focus and list failure callbacks below use the same rule.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong(getString(R.string.get_data_fail));
        }
    }

    @Override
    public void onChangeUserInfoSuccess(BaseModel baseBean) {

    }

    @Override
    public void onChangeUserInfoFailure(RetrofitError error) {

    }

    @Override
    public void onUpdatePwdSuccess(BaseModel baseBean) {

    }

    @Override
    public void onUpdatePwdFailure(RetrofitError error) {

    }

    @Override
    public void onUploadPictureSuccess(UploadImgBean baseBean) {

    }

    @Override
    public void onUploadPictureFoFailure(RetrofitError error) {

    }

    @Override
    public void onGetTeacherCourseSuccess(TeacherCourseBean teacherCourseBean) {

    }

    @Override
    public void onGetTeacherCourseFoFailure(RetrofitError error) {

    }

    @Override
    public void onFocusSuccess(BaseModel baseModel) {
        logger.e("lp，关注成功 = " + baseModel);
        // doFollowLoginCallback runs for every response that reaches here, including one whose
        // isSuccess is false.
        MessageTranslated.getInstance().doFollowLoginCallback();

        dismissCircleProgressDialog();
        if (baseModel != null && baseModel.isSuccess()) {
            butFocus.setBackgroundResource(R.drawable.img_follow_yes);
            // onFocus is sent only while isFocus is false, so this flip makes it true, in step
            // with the img_follow_yes drawable.
            isFocus = !isFocus;
            toastLong("关注成功");
        } else {
            toastLong("关注失败");
        }
    }

    @Override
    public void onFocusFailure(RetrofitError error) {
        logger.e("lp，关注失败 = " + error);
        dismissCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("关注失败");
        }
    }

    @Override
    public void onCancelFocusSuccess(BaseModel baseModel) {
        logger.e("lp，取消关注成功 = " + baseModel);
        // As with focus, the follow callback runs before the result is checked.
        MessageTranslated.getInstance().doFollowLoginCallback();

        dismissCircleProgressDialog();
        if (baseModel != null && baseModel.isSuccess()) {
            butFocus.setBackgroundResource(R.drawable.img_follow_no);
            // Cancel is sent only while isFocus is true, so this flip makes it false, in step with
            // img_follow_no.
            isFocus = !isFocus;
            toastLong("取消关注成功");
        } else {
            toastLong("取消关注失败");
        }
    }

    @Override
    public void onCancelFocusFailure(RetrofitError error) {
        logger.e("lp，取消关注失败 = " + error);
        dismissCircleProgressDialog();

        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("取消关注失败");
        }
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

    /**
     * A non-empty page shows the grid. XRecycleView.isLoadMore then chooses between replacing the
     * adapter data and mList (first page, refresh or retry) and appending to both (load-more).
     */
    @Override
    public void onGetShowListSuccess(ShowListBean showListBean) {
        logger.e("lp，获取秀列表成功 = " + showListBean);

        if (showListBean != null && showListBean.isSuccess()) {
            if (showListBean.getData() != null && showListBean.getData().size() > 0) {
                showContent();

                if (XRecycleView != null) {
                    if (!XRecycleView.isLoadMore()) {
                        mList = new ArrayList<>(showListBean.getData());

                        if (mAdapter != null) mAdapter.setData(showListBean.getData());
                    } else {
                        if (mList != null) {
                            mList.addAll(showListBean.getData());
                        }
                        if (mAdapter != null) mAdapter.addData(showListBean.getData());
                    }
                    // getDataComplete is told how many items arrived out of the page size of 10.
                    // It is also called on every other branch, with 0 when nothing was added.
                    XRecycleView.getDataComplete(showListBean.getData().size(), 10);
                }
            } else {
                // An empty page after a refresh shows the empty view. After a load-more it only
                // toasts not_new_data and keeps the grid, and page is not moved back.
                if (!isLoading) {
                    showEmptyData();
                } else {
                    toastLong(getString(R.string.not_new_data));
                }
                if (XRecycleView != null) {
                    XRecycleView.getDataComplete(0, 10);
                }
            }
        } else {
            // A response that is null or not successful shows the empty view with the
            // get_data_fail title on a refresh. On a load-more it takes page back, for example
            // from 3 to 2, so the next load-more asks for the same page again.
            if (!isLoading) {
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null)
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
            } else {
                page--;
                toastLong(getString(R.string.load_data_fail));
            }
            if (XRecycleView != null) {
                XRecycleView.getDataComplete(0, 10);
            }
        }
    }

    @Override
    public void onGetShowListFailure(RetrofitError error) {
        logger.e("lp，获取秀列表失败 = " + error.toString());

        dismissCircleProgressDialog();
        // Same split as an unsuccessful response. The empty state's title and the toast say
        // not_network when offline and get_data_fail otherwise, while a failed load-more takes
        // page back by one.
        if (!isLoading) {
            showEmptyData();

            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
                if (tvErrorTitle != null)
                    tvErrorTitle.setText(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null)
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
            }
        } else {
            page--;
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
        }
        if (XRecycleView != null) {
            XRecycleView.getDataComplete(0, 10);
        }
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

    }

    @Override
    public void onCollectionFailure(RetrofitError error) {

    }

    @Override
    public void onDeleteCollectionSuccess(BaseModel baseModel) {

    }

    @Override
    public void onDeleteCollectionFailure(RetrofitError error) {

    }

    /**
     * The three view states switch the same four views. Empty shows the container with the retry
     * button; loading shows it with empty_load; content hides both and shows the grid.
     */
    private void showEmptyData() {
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.VISIBLE);
        }
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.VISIBLE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.GONE);
        }
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.GONE);
        }
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning to this page reloads the profile and resets the list to page 0. setLoadMore(false)
     * makes the next success replace the grid instead of appending.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getUserInfo();
        if (isLoading) {
            isLoading = !isLoading;
        }
        if (XRecycleView != null) {
            XRecycleView.setLoadMore(false);
        }
        page = 0;
        getShowList();
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS by OR-ing or masking that one bit, so the window's
     * other flags stay as they are. The flag exists from API 19, hence the target annotation.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Turns the stream of AppBarLayout offsets into state changes. An offset of 0 is EXPANDED, an
     * offset whose absolute value reaches the total scroll range is COLLAPSED, and anything in
     * between is IDLE.
     */
    public static abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starting at IDLE means a first offset in the middle range fires nothing, while 0 or full
         * collapse fires at once.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // onStateChanged fires only when the state changes. For example, with a range of 200,
            // the offsets 0, 0, -40 and -200 fire EXPANDED, IDLE and COLLAPSED once each.
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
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

        /**
         * Subclasses get each new state together with the AppBarLayout it came from.
         */
        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }
}

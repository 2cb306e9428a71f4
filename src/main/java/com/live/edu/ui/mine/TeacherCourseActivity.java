/*
 * Shows the courses opened by one teacher, whose id arrives in the launching intent under
 * anchorId. Requests go through UserPresenter.getTeacherCourse in pages of 10. Results come back
 * to onGetTeacherCourseSuccess or onGetTeacherCourseFoFailure, which switch between the list, a
 * loading view and an empty/error view. The page counter and the isLoading flag are shared by the
 * refresh and load-more callbacks, the retry button and onRestart. Page 0 with isLoading false
 * means a fresh load, and isLoading true marks a load-more request, whose failure shows a toast
 * instead of blanking the screen.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.UserPresenter;
import com.live.edu.mvp.View.UserView;
import com.live.edu.ui.mine.adapter.TeacherCourseAdapter;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class TeacherCourseActivity extends BaseActivity implements UserView {

    Activity mContext = this;
    String mAnchorId;   //老师ID

    /**
     * Zero-based page index sent with each request. It is reset to 0 on refresh, retry and
     * restart, raised by one per load-more, and lowered by one when a load-more fails.
     */
    int page = 0;   //翻页

    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;//空视图
    @Nullable
    @Bind(R.id.empty_text)
    TextView empty_text;
    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;//点击按钮
    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;//加载数据
    @Nullable
    @Bind(R.id.tv_error_title)
    TextView tvErrorTitle;
    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;

    /**
     * True after a load-more has been started. The result handlers use it to choose between a
     * toast and the empty view.
     */
    boolean isLoading;
    UserPresenter userPresenter;
    TeacherCourseAdapter mAdapter;
    /**
     * Running copy of the loaded items, replaced on a fresh load and appended to on load-more. The
     * adapter does not use it; it receives each page directly.
     */
    List<TeacherCourseBean.DataBean> mList;  //接口返回的课程列表数据

    /**
     * Stores userId under anchorId, the extra that initPageView reads back.
     */
    public static void startActivity(Context context, String userId) {
        context.startActivity(new Intent(context, TeacherCourseActivity.class).putExtra("anchorId", userId));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_teacher_course;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("老师开设课程");

        // The presenter must exist before getCourseList runs, since that method calls it without a
        // null check.
        userPresenter = new UserPresenter(this);

        if (getIntent() != null) {
            mAnchorId = getIntent().getStringExtra("anchorId");
            // Page 0 is requested here, before initView attaches the adapter and listeners to the
            // list.
            getCourseList();
        }

        initView();

    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }


    private void initView() {
        // The list view is optional in the layout. Without it no adapter or listeners are set, and
        // results only toggle the empty views.
        if (XRecycleView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            XRecycleView.setLayoutManager(layoutManager);

            if (mAdapter == null) {
                mAdapter = new TeacherCourseAdapter(mContext);
            }
            XRecycleView.setAdapter(mAdapter);
            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                    // Both callbacks wait one second before requesting, then recheck the list
                    // view, because unbind may have cleared it in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (XRecycleView != null) {
                                // Clearing the load-more flag makes the reply count as a fresh
                                // load, so an empty reply shows the empty view rather than a
                                // toast.
                                if (isLoading)
                                    isLoading = !isLoading;
                                page = 0;
                                getCourseList();
                            }
                        }
                    }, 1000);

                }

                @Override
                public void onLoadMore() {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (XRecycleView != null) {
                                if (!isLoading)
                                    isLoading = !isLoading;
                                // Example: with pages 0 and 1 shown, page becomes 2 and the next
                                // 10 items are requested; if that fails, page drops back to 1.
                                page = page + 1;
                                getCourseList();
                            }
                        }
                    }, 1000);


                }
            });
        }
    }

    @OnClick({R.id.empty_button})
    void clickColletion(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.empty_button:
                    showLoading();
                    if (isLoading)
                        isLoading = !isLoading;
                    page = 0;
                    getCourseList();
                    break;
            }
        }
    }

    private void getCourseList() {
        // Always asks for 10 items, the same page size later passed to getDataComplete.
        userPresenter.getTeacherCourse(mAnchorId, page, 10, mContext);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoBean userInfoBean) {

    }

    @Override
    public void onGetUserInfoFailure(RetrofitError error) {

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
        logger.e("lp，获取老师课程列表成功 = " + teacherCourseBean);

        // A null or unsuccessful reply falls to the last branch and is handled like a failure. A
        // successful reply with null or no data means there is nothing (more) to show.
        if (teacherCourseBean != null && teacherCourseBean.isSuccess()) {
            if (teacherCourseBean.getData() != null && teacherCourseBean.getData().size() > 0) {
                showContent();
                if (XRecycleView != null) {

                    // Replacing versus appending is decided by the list view's own load-more
                    // state, not by isLoading.
                    if (!XRecycleView.isLoadMore()) {
                        mList = new ArrayList<>(teacherCourseBean.getData());
                        if (mAdapter != null)
                            mAdapter.setData(teacherCourseBean.getData());
                    } else {
                        if (mList != null)
                            mList.addAll(teacherCourseBean.getData());

                        if (mAdapter != null)
                            mAdapter.addData(teacherCourseBean.getData());
                    }

                    // Reports the number of items received, against the page size of 10, to the
                    // list view; every other branch reports 0.
                    XRecycleView.getDataComplete(teacherCourseBean.getData().size(), 10);
                }

            } else {
                // A fresh load with no data shows the empty view. During load-more the items
                // already shown stay, and only a toast appears.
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
            // A failed fresh load blanks the screen and sets the error title. A failed load-more
            // keeps the list and only shows a toast.
            if (!isLoading) {
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            } else {
                toastLong(getString(R.string.load_data_fail));
            }

            if (XRecycleView != null) {
                XRecycleView.getDataComplete(0, 10);
            }
        }

    }

    @Override
    public void onGetTeacherCourseFoFailure(RetrofitError error) {
        logger.e("lp，获取老师课程列表失败 = " + error.toString());
        dismissCircleProgressDialog();

        // The message tells missing network apart from other errors, both in the toast and in the
        // empty view's title.
        if (!isLoading) {
            showEmptyData();
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.not_network));
                }
            } else {
                toastLong(getString(R.string.get_data_fail));
                if (tvErrorTitle != null) {
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            }

        } else {
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again.
            page = page - 1;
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

    /**
     * Each of the three state methods sets the visibility of the empty container, loading view,
     * retry button and list. The empty state shows the retry button, the loading state shows the
     * loading view instead, and the content state shows only the list.
     */
    private void showEmptyData() {
        if (emptyText != null)
            emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null)
            empty_load.setVisibility(View.GONE);
        if (empty_button != null)
            empty_button.setVisibility(View.VISIBLE);
        if (XRecycleView != null)
            XRecycleView.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (emptyText != null)
            emptyText.setVisibility(View.VISIBLE);
        if (empty_load != null)
            empty_load.setVisibility(View.VISIBLE);
        if (empty_button != null)
            empty_button.setVisibility(View.GONE);
        if (XRecycleView != null)
            XRecycleView.setVisibility(View.GONE);
    }

    private void showContent() {
        if (emptyText != null)
            emptyText.setVisibility(View.GONE);
        if (empty_load != null)
            empty_load.setVisibility(View.GONE);
        if (empty_button != null)
            empty_button.setVisibility(View.GONE);
        if (XRecycleView != null)
            XRecycleView.setVisibility(View.VISIBLE);
    }

    /**
     * 重启
     */
    @Override
    protected void onRestart() {
        // Reloads page 0 each time the activity comes back after being stopped. The load-more flag
        // and the list's load-more state are cleared first, so isLoadMore is false when the reply
        // arrives and the list is replaced rather than appended to.
        super.onRestart();

        if (isLoading)
            isLoading = !isLoading;
        if (XRecycleView != null)
            XRecycleView.setLoadMore(false);
        page = 0;
        getCourseList();
    }
}

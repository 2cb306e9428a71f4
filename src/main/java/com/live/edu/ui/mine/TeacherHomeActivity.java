/*
 * Shows one teacher's profile: avatar, gender icon, nickname, level, signature, a follow button
 * and a short course list. initPageView reads the teacher id from the "anchorId" extra, creates
 * the two presenters and requests the user info and the course list. The presenters answer through
 * the CmsView and UserView callbacks, which fill the views, build resultList for the avatar
 * preview and keep isFocus in step for the follow toggle. Clicks on the follow button, the course
 * row and the avatar all go through clickColletion, and onRestart requests both data sets again.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.live.edu.ui.mine.adapter.TeacherCourseAdapter;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;
import com.live.edu.ui.show.PhotoPreviewActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class TeacherHomeActivity extends BaseActivity implements CmsView, UserView
{
    @Nullable @Bind(R.id.ivTeacherHead) ImageView ivTeacherHead;
    @Bind(R.id.IV_Sex) ImageView ivSex;
    @Nullable @Bind(R.id.tvTeacherName) TextView tvTeacherName;
    @Nullable @Bind(R.id.tvTeacherTitle) TextView tvTeacherTitle;
    @Nullable @Bind(R.id.butFocus) Button butFocus;
    @Nullable @Bind(R.id.TV_CompTitle) TextView tvCompTitle;
    @Nullable @Bind(R.id.llCourse) LinearLayout llCourse;
    @Nullable @Bind(R.id.rlMany) RelativeLayout rlMay;
    @Nullable @Bind(R.id.XRecycleView) RecyclerView XRecycleView;
    @Nullable @Bind(R.id.tvTeacherIntroduce) TextView tvTeacherIntroduce;
    /**
     * This aliases the activity itself and is the context passed to the presenters, Glide, the
     * preview screens and the connectivity checks.
     */
    Activity mContext = this;
    CmsPresenter cmsPresenter;
    UserPresenter userPresenter;
    /**
     * This stays null until onGetUserInfoSuccess stores a one-element list in it, and it is
     * rebuilt on each successful response.
     */
    ArrayList<ImageBean> resultList;//点击头像显示大图需要的相片列表
    TeacherCourseAdapter mAdapter;
    String mAnchorId;    //老师id
    /**
     * Taken from the server in setViewValue and flipped after each successful follow or unfollow,
     * it decides which request the follow button sends.
     */
    boolean isFocus;     // 是否关注

    @Override protected int initPageLayoutID()
    {
        return R.layout.activity_teacher_home;
    }

    @Override protected int setStatusBarTintResource()
    {
        return 0;
    }

    @Override protected void process(Bundle savedInstanceState)
    {

    }

    public static void startActivity(Context context, String userId)
    {
        // The id is stored under "anchorId", which is the key initPageView reads back, so the two
        // strings must match.
        context.startActivity(new Intent(context, TeacherHomeActivity.class).putExtra("anchorId", userId));
    }

    @Override protected void initPageView()
    {
        super.initPageView();
        // The presenters must exist before the two requests below, because both getUserInfo and
        // getCourseList call through userPresenter.
        userPresenter = new UserPresenter(this);
        cmsPresenter = new CmsPresenter(this);

        // The requests are sent only when an intent is present; otherwise mAnchorId stays null and
        // only the list setup below runs.
        if (getIntent() != null)
        {
            mAnchorId = getIntent().getStringExtra("anchorId");
            //获取当前用户Info
            getUserInfo();
            //获取老师的课程列表
            getCourseList();
        }
        initView();
    }

    /** * 初始化View  */
    private void initView()
    {
        // Without the recycler, mAdapter is never created, so onGetTeacherCourseSuccess skips
        // setData but can still make llCourse visible.
        if (XRecycleView != null)
        {
            LinearLayoutManager linearLayout = new LinearLayoutManager(mContext);
            linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
            XRecycleView.setLayoutManager(linearLayout);
            // The adapter is created once and kept, so a second call reuses it with its current
            // data.
            if (mAdapter == null)
            {
                mAdapter = new TeacherCourseAdapter(this);
            }
            XRecycleView.setAdapter(mAdapter);
        }

    }

    /** * 设置View的值 */
    private void setViewValue(UserInfoBean.DataBean data)
    {
        // When data is null, every view keeps its current content.
        if (data != null)
        {
            //头像
            if (ivTeacherHead != null)
            {
                // A null or empty face path loads the bundled default drawable. Otherwise the path
                // is loaded with that drawable also passed.
                if (!TextUtils.isEmpty(data.getFacepath()))
                {
                    GlideUtil.load(mContext, data.getFacepath(), R.drawable.img_default_hear, ivTeacherHead);
                }
                else
                {
                    GlideUtil.load(mContext, R.drawable.img_default_hear, ivTeacherHead);
                }
            }

            if (ivSex != null)
            {
                if (!TextUtils.isEmpty(data.getGender()))
                {
                    // A gender of "男" shows img_male and "女" shows img_girl. Any other value, and
                    // an empty or null one, hides the icon.
                    if ("男".equals(data.getGender()))
                    {
                        ivSex.setVisibility(View.VISIBLE);
                        GlideUtil.loadRound(mContext, R.drawable.img_male, 0, ivSex);
                    }
                    else if ("女".equals(data.getGender()))
                    {
                        ivSex.setVisibility(View.VISIBLE);
                        GlideUtil.loadRound(mContext, R.drawable.img_girl, 0, ivSex);
                    }
                    else
                    {
                        ivSex.setVisibility(View.GONE);
                    }
                }
                else
                {
                    ivSex.setVisibility(View.GONE);
                }
            }

            //昵称
            if (tvTeacherName != null)
            {
                if (!TextUtils.isEmpty(data.getNick()))
                {
                    tvTeacherName.setText(data.getNick());
                    // The nickname also becomes the screen title. An empty nickname leaves the
                    // title unchanged and shows the not_set text.
                    setCustomTitle(data.getNick());
                }
                else
                {
                    tvTeacherName.setText(getString(R.string.not_set));
                }
            }
            if (tvTeacherTitle != null)
            {
                if (!TextUtils.isEmpty(data.getTeacherLevel()))
                {
                    tvTeacherTitle.setText(data.getTeacherLevel());
                }
                else
                {
                    tvTeacherTitle.setText(getString(R.string.not_set));
                }
            }
            if (tvCompTitle != null)
            {
                if (!TextUtils.isEmpty(data.getNick()))
                {
                    // The heading is the nickname with a fixed suffix appended; for example, nick
                    // "Li" gives "Li开设的课程".
                    tvCompTitle.setText(data.getNick() + "开设的课程");
                }
                else
                {
                    tvCompTitle.setText(getString(R.string.not_set));
                }
            }
            //个性签名
            if (tvTeacherIntroduce != null)
            {
                if (!TextUtils.isEmpty(data.getSignature()))
                {
                    tvTeacherIntroduce.setText(data.getSignature());
                }
                else
                {
                    tvTeacherIntroduce.setText(getString(R.string.not_set));
                }
            }
            if (butFocus != null)
            {
                // isFocus is refreshed only when the button exists, so without the button it keeps
                // its previous value, false at first.
                isFocus = data.isAttention();
                if (isFocus)
                {
                    butFocus.setBackgroundResource(R.drawable.teacher_already_focus_img);
                }
                else
                {
                    butFocus.setBackgroundResource(R.drawable.teacher_normal_focus_img);
                }
            }

        }
    }

    @OnClick({ R.id.butFocus, R.id.rlMany, R.id.ivTeacherHead }) void clickColletion(View view)
    {
        if (view != null)
        {
            switch (view.getId())
            {
            case R.id.butFocus:
                // The button stays disabled until one of the four focus callbacks enables it
                // again, so a second tap cannot send a duplicate request while one is pending.
                butFocus.setEnabled(false);
                // Not following sends onFocus and following sends onCancelFocus. Both pass the
                // logged-in user's id from AppUtils and the teacher id.
                if (!isFocus)
                {
                    cmsPresenter.onFocus(AppUtils.getUserId(mContext), mAnchorId, mContext);
                }
                else
                {
                    cmsPresenter.onCancelFocus(AppUtils.getUserId(mContext), mAnchorId, mContext);
                }
                break;
            case R.id.rlMany:
                //老师开设的课程详情列表
                TeacherCourseActivity.startActivity(mContext, mAnchorId);
                break;
            case R.id.ivTeacherHead:
                // The preview opens at index 0, the only entry onGetUserInfoSuccess puts in
                // resultList.
                PhotoPreviewActivity.startActivity(mContext, resultList, 0);
                break;
            default:
                break;
            }

        }
    }

    /** * 获取会员信息 */
    private void getUserInfo()
    {
        userPresenter.getUserInfo(AppUtils.getUserId(mContext), mAnchorId, mContext);
    }

    /** * 获取老师课程列表 */
    private void getCourseList()
    {
        userPresenter.getTeacherCourse(mAnchorId, 0, 2, mContext);
    }

    @Override public void onFocusSuccess(BaseModel baseBean)
    {
        logger.e("lp，关注成功 = " + baseBean);
        //通知关注状态已改变
        MessageTranslated.getInstance().doFollowLoginCallback();
        butFocus.setEnabled(true);
        dismissCircleProgressDialog();
        if (baseBean != null && baseBean.isSuccess())
        {
            butFocus.setBackgroundResource(R.drawable.img_follow_yes);
            // Flipping works because isFocus was false when onFocus was sent, so it becomes true
            // and matches the img_follow_yes background.
            isFocus = !isFocus;
            toastLong("关注成功");
        }
        else
        {
            toastLong("关注失败");
        }
    }

    @Override public void onFocusFailure(RetrofitError error)
    {
        logger.e("lp，关注失败 = " + error);
        butFocus.setEnabled(true);
        dismissCircleProgressDialog();
        // The message depends on connectivity when the callback runs: no network shows
        // not_network, and anything else shows the generic failure text.
        if (!NetworkUtils.isNetworkAvaliable(mContext))
        {
            toastLong(getString(R.string.not_network));
        }
        else
        {
            toastLong("关注失败");
        }
    }

    @Override public void onCancelFocusSuccess(BaseModel baseBean)
    {
        logger.e("lp，取消关注成功 = " + baseBean);
        //通知关注状态已改变
        MessageTranslated.getInstance().doFollowLoginCallback();
        butFocus.setEnabled(true);
        dismissCircleProgressDialog();
        if (baseBean != null && baseBean.isSuccess())
        {
            butFocus.setBackgroundResource(R.drawable.img_follow_no);
            // isFocus was true when onCancelFocus was sent, so the flip leaves it false, matching
            // img_follow_no.
            isFocus = !isFocus;
            toastLong("取消关注成功");
        }
        else
        {
            toastLong("取消关注失败");
        }
    }

    @Override public void onCancelFocusFailure(RetrofitError error)
    {
        logger.e("lp，取消关注失败 = " + error);
        butFocus.setEnabled(true);
        dismissCircleProgressDialog();
        // Failure handling mirrors onFocusFailure: the button is enabled again and the message
        // depends on current connectivity.
        if (!NetworkUtils.isNetworkAvaliable(mContext))
        {
            toastLong(getString(R.string.not_network));
        }
        else
        {
            toastLong("取消关注失败");
        }
    }

    @Override public void onGetFocusListSuccess(FocusListBean focusListBean) { }

    @Override public void onGetFocusListFailure(RetrofitError error)
    {

    }

    @Override public void onGetFansListSuccess(FocusListBean focusListBean)
    {

    }

    @Override public void onGetFansListFailure(RetrofitError error)
    {

    }

    @Override public void onGetShowListSuccess(ShowListBean showListBean)
    {

    }

    @Override public void onGetShowListFailure(RetrofitError error)
    {

    }

    @Override public void onDeleteShowSuccess(BaseModel baseModel)
    {

    }

    @Override public void onDeleteShowFailure(RetrofitError error)
    {

    }

    @Override public void onGetCollectionListSuccess(CollectionBean collectionBean)
    {

    }

    @Override public void onGetCollectionListFailure(RetrofitError error)
    {

    }

    @Override public void onCollectionSuccess(UploadImgBean baseModel)
    {

    }

    @Override public void onCollectionFailure(RetrofitError error)
    {

    }

    @Override public void onDeleteCollectionSuccess(BaseModel baseModel)
    {

    }

    @Override public void onDeleteCollectionFailure(RetrofitError error)
    {

    }

    @Override public void onGetUserInfoSuccess(UserInfoBean userInfoBean)
    {
        logger.e("lp, 获取用户信息(成功):" + userInfoBean);
        // The views are filled only when the response reports success and carries data. Any other
        // case leaves the views unchanged and shows get_data_fail.
        if (userInfoBean != null && userInfoBean.isSuccess())
        {
            if (userInfoBean.getData() != null)
            {
                setViewValue(userInfoBean.getData());
                // resultList is replaced, not appended to, so a refresh from onRestart keeps
                // exactly one image. With a face path that path is used; otherwise a fixed literal
                // path is stored.
                if (userInfoBean.getData().getFacepath() != null && !TextUtils.isEmpty(userInfoBean.getData().getFacepath()))
                {
                    resultList = new ArrayList<>();
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImagePath(userInfoBean.getData().getFacepath());
                    resultList.add(imageBean);
                }
                else
                {
                    resultList = new ArrayList<>();
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImagePath("asdadasd");
                    resultList.add(imageBean);
                }
            }
            else
            {
                toastLong(getString(R.string.get_data_fail));
            }
        }
        else
        {
            toastLong(getString(R.string.get_data_fail));
        }
    }

    @Override public void onGetUserInfoFailure(RetrofitError error)
    {
        dismissCircleProgressDialog();
        logger.e("lp, 获取用户信息(失败):" + error.toString());
        if (!NetworkUtils.isNetworkAvaliable(mContext))
        {
            toastLong(getString(R.string.not_network));
        }
        else
        {
            toastLong(getString(R.string.get_data_fail));
        }
    }

    @Override public void onChangeUserInfoSuccess(BaseModel baseBean)
    {

    }

    @Override public void onChangeUserInfoFailure(RetrofitError error)
    {

    }

    @Override public void onUpdatePwdSuccess(BaseModel baseBean)
    {

    }

    @Override public void onUpdatePwdFailure(RetrofitError error)
    {

    }

    @Override public void onUploadPictureSuccess(UploadImgBean baseBean)
    {

    }

    @Override public void onUploadPictureFoFailure(RetrofitError error)
    {

    }

    @Override public void onGetTeacherCourseSuccess(TeacherCourseBean teacherCourseBean)
    {
        logger.e("lp, 获取老师课程(成功):" + teacherCourseBean);
        if (teacherCourseBean != null && teacherCourseBean.isSuccess())
        {
            // A non-empty list goes to the adapter and shows llCourse, while an empty or null list
            // hides the section without a toast.
            if (teacherCourseBean.getData() != null && teacherCourseBean.getData().size() > 0)
            {
                if (mAdapter != null)
                {
                    mAdapter.setData(teacherCourseBean.getData());
                }
                if (llCourse != null)
                {
                    llCourse.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (llCourse != null)
                {
                    llCourse.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // An unsuccessful response both hides the course section and shows get_data_fail.
            if (llCourse != null)
            {
                llCourse.setVisibility(View.GONE);
            }
            toastLong(getString(R.string.get_data_fail));
        }
    }

    @Override public void onGetTeacherCourseFoFailure(RetrofitError error)
    {
        dismissCircleProgressDialog();
        logger.e("lp, 获取老师课程(失败):" + error.toString());
        if (!NetworkUtils.isNetworkAvaliable(mContext))
        {
            toastLong(getString(R.string.not_network));
        }
        else
        {
            toastLong(getString(R.string.get_data_fail));
        }
        // A transport failure always hides the course section, whichever message was shown.
        if (llCourse != null)
        {
            llCourse.setVisibility(View.GONE);
        }
    }

    @Override protected void onRestart()
    {
        // Returning to this screen, for example from the course list or the photo preview,
        // requests the profile and courses again. This refreshes isFocus, the views and
        // resultList.
        super.onRestart();
        //获取当前用户Info
        getUserInfo();
        //获取老师的课程列表
        getCourseList();
    }
}

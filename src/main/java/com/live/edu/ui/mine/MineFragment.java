/*
 * Shows the signed-in user's profile and counters, and routes taps to the matching screens.
 * onViewCreated binds the views and builds a UserPresenter with this fragment as its UserView. It
 * then reads the stored login state and, when signed in, asks the presenter for user info.
 * onGetUserInfoSuccess fills the views through initView and keeps the data in mDataBean and
 * resultList for later taps. The login flag and the fetch are repeated on resume, when the
 * fragment is shown again, and when MessageTranslated reports a login. Every tap lands in onClick,
 * which, for every id except tvTest, sends signed-out users to login first.
 */
package com.live.edu.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.UserPresenter;
import com.live.edu.mvp.View.UserView;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;
import com.live.edu.ui.show.PhotoPreviewActivity;
import com.live.edu.ui.video.LiveListActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.DialogUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.third.party.library.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Receives UserView results from the presenter and the mine-login callback from MessageTranslated.
 * Lint's ValidFragment check is suppressed for this class.
 */
@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment implements UserView, MessageTranslated.OnMineLoginSuccessCallback{

    /**
     * Nullable because the optional binding leaves these null when the layout has no toolbar;
     * every use below checks for null.
     */
    @Nullable
    @Bind(R.id.btn_go_back)
    ImageView ivReturn;

    @Nullable
    @Bind(R.id.toolbar_title)
    TextView tvTitle;

    /**
     * The remaining fields are required bindings, yet initView and setLoginStateView still
     * null-check them before each use.
     */
    @Bind(R.id.IV_Head)
    ImageView ivHead;
    @Bind(R.id.IV_Sex)
    ImageView ivSex;
    @Bind(R.id.TV_NickName)
    TextView tvNickName;
    @Bind(R.id.TV_Account)
    TextView tvAccount;

    @Bind(R.id.RL_Login)
    RelativeLayout rlLogin;
    @Bind(R.id.TV_Login)
    TextView tvLogin;
    @Bind(R.id.TV_ShowNum)
    TextView tvShowNum;
    @Bind(R.id.BUT_Show)
    Button butShow;
    @Bind(R.id.TV_FollowNum)
    TextView tvFollowNum;
    @Bind(R.id.BUT_Follow)
    Button butFollow;
    @Bind(R.id.TV_Fans)
    TextView tvFans;
    @Bind(R.id.BUT_Fans)
    Button butFans;
    @Bind(R.id.tvTest)
    TextView tvTest;
    /**
     * Host activity captured in onViewCreated. It serves as the Context for preferences, image
     * loading and starting screens, so those calls need the view to have been created.
     */
    Activity mContext;

    /**
     * Last successfully fetched user data. It stays null until the first success, which the
     * RL_InviteCode and RL_Set branches check for.
     */
    UserInfoBean.DataBean mDataBean;
    /**
     * Cached login flag read from AppUtils; refreshed in onViewCreated, onHiddenChanged, onResume
     * and onLoginCallbackListener.
     */
    boolean mLoginState;

    /**
     * Created in onViewCreated, so getUserInfo must not run before that.
     */
    UserPresenter userPresenter;

    /**
     * One-entry image list for the head preview, rebuilt on each successful fetch; null until
     * then.
     */
    ArrayList<ImageBean> resultList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against container.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before any field below is read; unbinding happens in onDestroy.
        ButterKnife.bind(this,view);
        mContext = getActivity();
        userPresenter = new UserPresenter(this);
        if (ivReturn != null) ivReturn.setVisibility(View.GONE);
        if (tvTitle != null) tvTitle.setText("我");
        // The state is read and the views switched before the fetch, so the signed-out or
        // signed-in layout shows at once and the profile fills in only when the presenter answers.
        mLoginState = AppUtils.getLoginState(mContext);
        setLoginStateView();
        if (mLoginState)getUserInfo();
        // Registers this fragment with the shared MessageTranslated instance so a later login
        // calls onLoginCallbackListener.
        MessageTranslated.getInstance().setmOnMineLoginSuccessCallback(this);
    }

    /**
     * Shows exactly one of tvLogin (signed out) and rlLogin (signed in), according to mLoginState.
     */
    private void setLoginStateView(){
        if (mLoginState){
            if (tvLogin != null) tvLogin.setVisibility(View.GONE);
            if (rlLogin != null) rlLogin.setVisibility(View.VISIBLE);
        }else {
            if (tvLogin != null) tvLogin.setVisibility(View.VISIBLE);
            if (rlLogin != null) rlLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the fetched profile into the views. Empty fields fall back to a default head image, a
     * hidden sex icon and the not_set text.
     */
    private void initView(UserInfoBean.DataBean dataBean){
        if (dataBean == null) return;
        if (ivHead != null) {
            if (!TextUtils.isEmpty(dataBean.getFacepath())){
                GlideUtil.load(mContext, dataBean.getFacepath(), R.drawable.img_default_hear, ivHead);
            }else {
                GlideUtil.load(mContext, R.drawable.img_default_hear, ivHead);
            }
        }
        if (ivSex != null){
            if (!TextUtils.isEmpty(dataBean.getGender())){
                // Only the exact strings for male and female show an icon; any other non-empty
                // value hides it, as an empty one does.
                if ("男".equals(dataBean.getGender())){
                    ivSex.setVisibility(View.VISIBLE);
                    GlideUtil.loadRound(mContext, R.drawable.img_male, 0, ivSex);
                }else if ("女".equals(dataBean.getGender())){
                    ivSex.setVisibility(View.VISIBLE);
                    GlideUtil.loadRound(mContext, R.drawable.img_girl, 0, ivSex);
                }else ivSex.setVisibility(View.GONE);
            }else {
                ivSex.setVisibility(View.GONE);
            }
        }
        if (tvNickName != null){
            if (!TextUtils.isEmpty(dataBean.getNick())) {
                tvNickName.setText(dataBean.getNick());
            }else {
                tvNickName.setText(getString(R.string.not_set));
            }
        }
        if (tvAccount != null){
            // Only an 11-character mobile is shown, masked to its first three and last two
            // characters with six asterisks between, so 13900001234 becomes 139******34. Any other
            // length shows not_set.
            if (TextUtils.isEmpty(dataBean.getMobile()) || dataBean.getMobile().length() != 11){
                tvAccount.setText(getString(R.string.not_set));
            }else {
                tvAccount.setText(dataBean.getMobile().substring(0, 3) + "******" + dataBean.getMobile().substring(dataBean.getMobile().length()-2, dataBean.getMobile().length()));
            }
        }
        // A null count leaves both the number and its badge untouched.
        if (tvShowNum != null && dataBean.getShowNums() != null){
            tvShowNum.setText("" + dataBean.getShowNums());
            if (butShow != null){
                // The badge shows the growth since the count last read from preferences, then
                // stores the new count under ShowNum. For example, stored 5 and fetched 8 shows 3
                // and saves 8.
                if(AppUtils.getShowNum(mContext) < dataBean.getShowNums()){
                    butShow.setVisibility(View.VISIBLE);
                    setValue(butShow, dataBean.getShowNums() - (AppUtils.getShowNum(mContext)));
                    AppUtils.setInt(dataBean.getShowNums(), "ShowNum", mContext);
                }else {
                    butShow.setVisibility(View.GONE);
                }
            }
        }
        // The follow count uses the same badge rule, storing under FollowNum.
        if (tvFollowNum != null && dataBean.getFollowNums() != null){
            tvFollowNum.setText(""+dataBean.getFollowNums());
            if (butFollow != null){
                if (AppUtils.getFollowNum(mContext) < dataBean.getFollowNums()) {
                    butFollow.setVisibility(View.VISIBLE);
                    setValue(butFollow, dataBean.getFollowNums() - (AppUtils.getFollowNum(mContext)));
                    AppUtils.setInt(dataBean.getFollowNums(), "FollowNum", mContext);
                }else {
                    butFollow.setVisibility(View.GONE);
                }
            }
        }
        // The fans count uses the same badge rule, storing under FansNum.
        if (tvFans != null && dataBean.getFansNums() != null){
            tvFans.setText(""+dataBean.getFansNums());
            if (butFans != null){
                if (AppUtils.getFansNum(mContext) < dataBean.getFansNums()) {
                    butFans.setVisibility(View.VISIBLE);
                    setValue(butFans, dataBean.getFansNums() - (AppUtils.getFansNum(mContext)));
                    AppUtils.setInt(dataBean.getFansNums(), "FansNum", mContext);
                }else {
                    butFans.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Badge text caps at +99: 120 and 99 both show +99, while 98 shows 98. A null button is
     * ignored.
     */
    public void setValue(Button but, int value){
        if (but != null){
            if (value >= 99){
                but.setText("+99");
            }else but.setText(""+value);
        }
    }

    /**
     * Single handler for all thirteen ids that have listeners. Each branch except tvTest first
     * sends a signed-out user to login and returns.
     */
    @OnClick({R.id.RL_UserHeadLayout, R.id.RL_Show, R.id.RL_Follow, R.id.RL_Fans,
            R.id.RL_Card, R.id.RL_Order, R.id.RL_Integral, R.id.RL_Collection, R.id.RL_Service,
            R.id.RL_InviteCode, R.id.RL_Set, R.id.IV_Head, R.id.tvTest})
    void onClick(View view){
        // A null view is ignored, since its id is needed to pick a branch.
        if (view == null) return;
        switch (view.getId()){
            case R.id.tvTest:
                LiveListActivity.startActivity(getActivity());
                break;
            case R.id.IV_Head:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                // resultList is null if no fetch has succeeded yet, and otherwise holds one entry;
                // the preview opens at index 0.
                PhotoPreviewActivity.startActivity(mContext, resultList, 0);
                break;
            case R.id.RL_UserHeadLayout:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                // mDataBean may still be null here when no fetch has succeeded.
                intent.putExtra("userinfo", mDataBean);
                startActivity(intent);
                break;
            case R.id.RL_Show:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                MyShowActivity.startActivity(mContext);
                break;
            case R.id.RL_Follow:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                // The follow, fans and collection screens get the stored user id rather than
                // fields of mDataBean, so they open even before the profile loads.
                FollowActivity.startActivity(mContext, AppUtils.getUserId(mContext));
                break;
            case R.id.RL_Fans:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                FansActivity.startActivity(mContext, AppUtils.getUserId(mContext));
                break;
            case R.id.RL_Card:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                CardActivity.startActivity(mContext);
                break;
            case R.id.RL_Order:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                OrderActivity.startActivity(mContext);
                break;
            case R.id.RL_Integral:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                IntegralActivity.startActivity(mContext);
                break;
            case R.id.RL_Collection:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                CollectionActivity.startActivity(mContext, AppUtils.getUserId(mContext));
                break;
            case R.id.RL_Service:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                // Calling needs CALL_PHONE. When granted, the service dialog opens at once; when
                // not, a request is sent only on API 23 and above, and below that the tap does
                // nothing.
                int checkPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    //没有开启权限，则需要进行请求授权操作
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Request code 101 tags the request, and mRationaleListener supplies the
                        // explanation dialog when AndPermission calls for one.
                        AndPermission.with(mContext).requestCode(101).permission(Manifest.permission.CALL_PHONE)
                                .rationale(mRationaleListener).send();
                    }
                }else {
                    DialogUtils.serviceDialog(mContext, "12300000000");
                }
                break;
            case R.id.RL_InviteCode:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                // The invite screen needs the code from the fetched profile, so a missing profile
                // or code only shows a short toast.
                if (mDataBean != null && mDataBean.getInvationCode() != null) {
                    InvitationActivity.startActivity(mContext, mDataBean.getInvationCode());
                }else {
                    ToastUtils.showToast(mContext, "获取邀请码失败", 1000);
                }
                break;
            case R.id.RL_Set:
                if (!mLoginState) {
                    toLoginActivity();
                    return;
                }
                // Settings needs getBind() from the profile, so it stays closed until a fetch has
                // succeeded.
                if (mDataBean == null) {
                    toastLong(getString(R.string.get_data_fail));
                    return;
                }
                logger.d("lp mDataBean.getBind() = " + mDataBean.getBind());
                SettingActivity.startActivity(mContext, mDataBean.getBind());
                break;
            default:break;
        }
    }

    /**
     * Explains the CALL_PHONE request to the user; the dialog offers only a positive button.
     */
    private RationaleListener mRationaleListener = new RationaleListener() {
        /**
         * @param requestCode 请求码。
         * @param rationale 用来给用户显示提示信息的对话框。
         */
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(mContext).setTitle("提示:")
                    .setMessage("为了保证您正常使用晨光学堂，当需要我们获取权限时，请点击允许。\n拒绝后晨光学堂将无法正常运行。")
                    .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the explanation, opens the service dialog, then resumes the
                            // paused permission request.
                            dialog.cancel();
                            DialogUtils.serviceDialog(mContext, "12300000000");
                            rationale.resume();
                        }
                    }).show();
        }
    };

    /**
     * Last value passed to onHiddenChanged; it starts false and is only logged in onResume.
     */
    private boolean hidden;

    /**
     * When shown again, the login state, views and profile are refreshed, because a login or
     * logout may have happened while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.e("====== hidden: " + hidden);
        this.hidden = hidden;
        if(!hidden){
            mLoginState = AppUtils.getLoginState(mContext);
            setLoginStateView();
            if (mLoginState)getUserInfo();
            logger.e("====== 重新回到我的界面 ");
        }
    }

    /**
     * Asks for the profile of the stored user id; the answer arrives in onGetUserInfoSuccess or
     * onGetUserInfoFailure.
     */
    private void getUserInfo(){
        userPresenter.getUserInfo(AppUtils.getUserId(mContext), null, mContext);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoBean userInfoBean) {
        logger.e("lp, 获取用户信息(成功):" +userInfoBean);
        // A null or unsuccessful response only shows a toast and leaves the earlier mDataBean and
        // views as they were.
        if (userInfoBean == null || !userInfoBean.isSuccess()) {
            toastLong(getString(R.string.get_data_fail));
            return;
        }
        if (userInfoBean.getData() != null){
            initView(userInfoBean.getData());
            mDataBean = userInfoBean.getData();
            // Both branches build a fresh one-entry list. Without a face path the entry gets a
            // fixed literal path, so the head preview still has one image.
            if (userInfoBean.getData().getFacepath() != null && !TextUtils.isEmpty(userInfoBean.getData().getFacepath())){
                resultList = new ArrayList<>();
                ImageBean imageBean = new ImageBean();
                imageBean.setImagePath(userInfoBean.getData().getFacepath());
                resultList.add(imageBean);
            }else {
                resultList = new ArrayList<>();
                ImageBean imageBean = new ImageBean();
                imageBean.setImagePath("asdada");
                resultList.add(imageBean);
            }
        }else toastLong(getString(R.string.get_data_fail));
    }

    @Override
    public void onGetUserInfoFailure(RetrofitError error) {
        // Closes any progress dialog before reporting. The message depends on whether the network
        // is reachable: not_network when it is down, get_data_fail otherwise.
        dismissCircleProgressDialog();
        logger.e("lp, 获取用户信息(失败):" + error.toString());
        //判断是哪里出的问题
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong(getString(R.string.get_data_fail));
        }
    }

    /**
     * These UserView callbacks are left empty; in this class the fragment asks the presenter only
     * for user info.
     */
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

    /**
     * Refreshes the cached flag and refetches when signed in, but leaves the tvLogin/rlLogin
     * visibility as last set. The hidden check only adds a log line.
     */
    @Override
    public void onResume() {
        mLoginState = AppUtils.getLoginState(mContext);
        logger.i("MineFragment-onResume");
        if(!hidden){
            logger.i("MineFragment-hidden onResume");
        }
        super.onResume();
        if (mLoginState)getUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base teardown.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoginCallbackListener() {
        mLoginState = AppUtils.getLoginState(mContext);
        setLoginStateView();
        if (mLoginState)getUserInfo();
    }
}

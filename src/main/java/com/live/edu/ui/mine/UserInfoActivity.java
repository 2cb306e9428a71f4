/*
 * Shows the logged-in user's profile and lets each field be edited. The profile arrives as a
 * serialized "userinfo" intent extra, and initView fills each row or falls back to the "not set"
 * string. Tapping a row either opens ChangeNickNameActivity for a text field, whose reply comes
 * back through onActivityResult, or opens a picker. A picker choice stores its value in an upload*
 * field, sets currentPosition and calls UserPresenter.changeUserInfo, and the presenter's success
 * callback then runs showViewValue, which uses currentPosition to decide which row to refresh. The
 * avatar takes two requests: a photo from the camera or gallery is cropped, written to disk and
 * uploaded, and the returned URL is then sent through changeUserInfo. Because currentPosition is
 * shared, a second edit started before the first reply arrives changes which row the first reply
 * updates.
 */
package com.live.edu.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Presenter.UserPresenter;
import com.live.edu.mvp.View.UserView;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.TimeFormatUtils;
import com.live.edu.utils.UploadImageUtils;
import com.live.edu.utils.Utils;
import com.live.edu.widget.PulleyView.WatchTypeView;
import com.live.edu.widget.SelectPopupWindow;
import com.live.edu.widget.TimePickerView.TimePickerView;
import com.live.edu.widget.city.City;
import com.live.edu.widget.city.CityPickerDialog;
import com.live.edu.widget.city.County;
import com.live.edu.widget.city.Province;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Also serves as the click listener for the avatar popup's two buttons, through onClick.
 */
public class UserInfoActivity extends BaseActivity implements UserView, View.OnClickListener {

    Activity mContext = this;
    @Bind(R.id.IV_HeadImage)
    ImageView ivHead;
    @Bind(R.id.TV_NickName)
    TextView tvNickName;
    @Bind(R.id.TV_Birthday)
    TextView tvBirthday;
    @Bind(R.id.TV_Sex)
    TextView tvSex;
    @Bind(R.id.TV_Home)
    TextView tvHome;
    @Bind(R.id.TV_YiLing)
    TextView tvYiLing;
    @Bind(R.id.tvMailbox)
    TextView tvMailbox;
    @Bind(R.id.tvAddress)
    TextView tvAddress;

    private Intent intent;
    /**
     * Profile passed in by the caller. It stays null when the extra is absent.
     */
    UserInfoBean.DataBean mDataBean;
    /**
     * Request codes for the avatar flow: camera capture, gallery pick and crop. Codes 10, 20 and
     * 30 for the text editors are used inline.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Static fields, so the capture target path is shared by every instance of this activity and
     * outlives a single one. onActivityResult and startPhotoZoom rebuild mTempFile from
     * mOutputAvatarPath when it is null.
     */
    private static File mTempFile;
    private static String mOutputAvatarPath = "";
    private TextView mTakePicture, mSelectePicture;

    private SelectPopupWindow mMenuPopupWindow;

    TimePickerView pvTime;

    WatchTypeView pvType;
    /**
     * Each upload* field holds the value last sent to the server, so that showViewValue can
     * display it once the change succeeds.
     */
    String uploadPhotoUrl;
    String uploadBirthday;
    String uploadSex;
    String uploadCity;
    String uploadYiLing;
    /**
     * Passed both to WatchTypeView and to getSex, so the same picker code serves gender (1) and
     * teaching age (2).
     */
    public final static int SEX = 1;
    public final static int YILING = 2;

    /**
     * Filled by Utils.getCityData each time the city picker is opened.
     */
    List<Province> provinces = new ArrayList<>();
    // Which field the pending change request updates: 100 avatar, 200 birthday, 300 city, 400 sex, 500 teaching age
    int currentPosition = 0;
    UserPresenter userPresenter;

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void process(final Bundle savedInstanceState) {
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        setCustomTitle("我的资料");
        // The activity is the presenter's UserView, so results come back through the on*Success
        // and on*Failure methods below.
        userPresenter = new UserPresenter(UserInfoActivity.this);
        if (getIntent().getSerializableExtra("userinfo") != null) {
            mDataBean = (UserInfoBean.DataBean) getIntent().getSerializableExtra("userinfo");
        }
        // With no extra, the call does nothing and the rows keep their layout text.
        initView(mDataBean);
    }

    /**
     * Each row shows its bean value, or the not_set string when the value is empty. Every view is
     * null-checked before use.
     */
    private void initView(UserInfoBean.DataBean mDataBean) {
        if (mDataBean != null) {
            if (ivHead != null) {
                if (!TextUtils.isEmpty(mDataBean.getFacepath())) {
                    GlideUtil.load(mContext, mDataBean.getFacepath(), R.drawable.img_default_hear, ivHead);
                } else {
                    GlideUtil.load(mContext, R.drawable.img_default_hear, ivHead);
                }
            }
            if (tvNickName != null) {
                if (!TextUtils.isEmpty(mDataBean.getNick())) {
                    tvNickName.setText(mDataBean.getNick());
                } else {
                    tvNickName.setText(getString(R.string.not_set));
                }
            }
            if (tvBirthday != null) {
                if (!TextUtils.isEmpty(mDataBean.getBirthday())) {
                    tvBirthday.setText(mDataBean.getBirthday());
                } else {
                    tvBirthday.setText(getString(R.string.not_set));
                }
            }
            if (tvSex != null) {

                // A gender of the literal text "null" is treated the same as an empty one.
                if (!TextUtils.isEmpty(mDataBean.getGender()) && !"null".equals(mDataBean.getGender())) {
                    tvSex.setText(mDataBean.getGender());
                } else {
                    tvSex.setText(getString(R.string.not_set));
                }
            }
            if (tvHome != null) {
                if (!TextUtils.isEmpty(mDataBean.getAddress())) {
                    tvHome.setText(mDataBean.getAddress());
                } else {
                    tvHome.setText(getString(R.string.not_set));
                }
            }
            if (tvYiLing != null) {
                // Teaching age gets the year suffix: "3" shows as "3年", while "保密" shows
                // unchanged.
                if (!TextUtils.isEmpty(mDataBean.getEduage())) {
                    if ("保密".equals(mDataBean.getEduage())) {
                        tvYiLing.setText(mDataBean.getEduage());
                    } else {
                        tvYiLing.setText(mDataBean.getEduage() + "年");
                    }
                } else {
                    tvYiLing.setText(getString(R.string.not_set));
                }
            }
            if (tvMailbox != null) {
                if (!TextUtils.isEmpty(mDataBean.getEmail())) {
                    tvMailbox.setText(mDataBean.getEmail());
                } else {
                    tvMailbox.setText(getString(R.string.not_set));
                }
            }
            if (tvAddress != null) {
                if (!TextUtils.isEmpty(mDataBean.getLocation())) {
                    tvAddress.setText(mDataBean.getLocation());
                } else {
                    tvAddress.setText(getString(R.string.not_set));
                }
            }
        }
    }

    /**
     * Routes a tapped row to its editor. Text fields go to ChangeNickNameActivity, and the other
     * fields open pickers.
     */
    @OnClick({R.id.Rl_HeadImage, R.id.RL_NickName, R.id.RL_Birthday,
            R.id.RL_Sex, R.id.RL_Home, R.id.RL_YiLing, R.id.RL_Mailbox, R.id.RL_Address})
    void clickColletion(View btn) {
        if (btn != null) {
            switch (btn.getId()) {
                case R.id.Rl_HeadImage:
                    selectPic();
                    break;
                case R.id.RL_NickName:
                    // The current text is sent as "value". The "type" extra and the request code
                    // are the same number, and onActivityResult matches on that code.
                    Intent mIntent = new Intent(mContext, ChangeNickNameActivity.class);
                    mIntent.putExtra("value", tvNickName.getText().toString());
                    mIntent.putExtra("type", 10);
                    startActivityForResult(mIntent, 10);
                    break;
                case R.id.RL_Birthday:
                    // A new picker is built on every tap, so its listener always sees the current
                    // fields.
                    pvTime = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
                    pvTime.setCyclic(true);
                    pvTime.setCancelable(true);
                    pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        public void onTimeSelect(Date date) {
                            // The date is accepted only when isExceed returns true. Otherwise the
                            // toast asks for a new date because the chosen date is later than now.
                            if (TimeFormatUtils.isExceed(date)) {
                                currentPosition = 200;
                                uploadBirthday = TimeFormatUtils.getTime(date);
                                // Only the birthday argument is non-null. currentPosition 200
                                // tells showViewValue to update tvBirthday.
                                userPresenter.changeUserInfo(AppUtils.getUserId(mContext), null, null, null, null, null, uploadBirthday, null, null, mContext);
                            } else {
                                toastLong("选择的时间大于当前时间，请重新选择");
                            }
                        }
                    });
                    pvTime.show();
                    break;
                case R.id.RL_Sex:
                    // pvType has to be assigned before getSex, which configures and shows it.
                    pvType = new WatchTypeView(mContext, SEX);
                    getSex(SEX);
                    break;
                case R.id.RL_Home:
                    getHome();
                    break;
                case R.id.RL_YiLing:
                    pvType = new WatchTypeView(mContext, YILING);
                    getSex(YILING);
                    break;
                case R.id.RL_Mailbox:
                    Intent mIntentMail = new Intent(mContext, ChangeNickNameActivity.class);
                    mIntentMail.putExtra("value", tvMailbox.getText().toString());
                    mIntentMail.putExtra("type", 20);
                    startActivityForResult(mIntentMail, 20);
                    break;
                case R.id.RL_Address:
                    Intent mIntentAddress = new Intent(mContext, ChangeNickNameActivity.class);
                    mIntentAddress.putExtra("value", tvAddress.getText().toString());
                    mIntentAddress.putExtra("type", 30);
                    startActivityForResult(mIntentAddress, 30);
                    break;
            }
        }
    }

    /**
     * Sets up and shows pvType. The type argument decides whether the chosen value is sent as
     * gender or as teaching age, and the two values go in different argument slots of
     * changeUserInfo.
     */
    public void getSex(final int type) {
        pvType.setCyclic(true);
        pvType.setCancelable(true);
        pvType.setOnTimeSelectListener(new WatchTypeView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String value) {
                if (type == SEX) {
                    // An empty selection sends no request and leaves currentPosition unchanged.
                    if (tvSex != null && !"".equals(value)) {
                        uploadSex = value;
                        currentPosition = 400;
                        showCircleProgressDialog();
                        userPresenter.changeUserInfo(AppUtils.getUserId(mContext), null, null, null, uploadSex, null, null, null, null, mContext);
                    }
                } else if (type == YILING) {
                    if (tvYiLing != null && !"".equals(value)) {
                        uploadYiLing = value;
                        currentPosition = 500;
                        showCircleProgressDialog();
                        userPresenter.changeUserInfo(AppUtils.getUserId(mContext), null, null, null, null, uploadYiLing, null, null, null, mContext);
                    }
                }
            }
        });
        pvType.show();
    }

    /**
     * Loads province data into provinces and shows a three-level city picker. The chosen names are
     * combined into uploadCity and sent through changeUserInfo.
     */
    public void getHome() {
        Utils.getCityData(mContext, provinces);
        final CityPickerDialog cityPickerDialog = new CityPickerDialog(mContext, provinces, null, null, null, new CityPickerDialog.onCityPickedListener() {
            @Override
            public void onPicked(Province selectProvince, City selectCity, County selectCounty) {
                // A missing level or name becomes an empty string, so the string concatenation
                // below never yields "null".
                String mProvince = "", mCity = "", mCounty = "";
                if (selectProvince != null && selectProvince.getAreaName() != null) {
                    mProvince = selectProvince.getAreaName();
                }
                if (selectCity != null && selectCity.getAreaName() != null) {
                    mCity = selectCity.getAreaName();
                }
                if (selectCounty != null && selectCounty.getAreaName() != null) {
                    mCounty = selectCounty.getAreaName();
                }

                // The county is not included. For example, province "A" and city "B" give "A-B",
                // and an empty city gives "A-".
                uploadCity = mProvince + "-" + mCity;

                // Choosing "保密" as the province sends only that word.
                if (TextUtils.equals(mProvince, "保密")) {
                    uploadCity = "保密";
                }

                // When the three names together exceed 19 characters, the province-dash-city form
                // is assigned again. This also replaces the "保密" value set just above.
                if ((mProvince + mCity + mCounty).length() > 19) {
                    uploadCity = mProvince + "-" + mCity;
                }

                currentPosition = 300;
                showCircleProgressDialog();
                userPresenter.changeUserInfo(AppUtils.getUserId(mContext), null, null, uploadCity, null, null, null, null, null, mContext);
            }
        });
        cityPickerDialog.show();
        cityPickerDialog.setCancelable(true);
        cityPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cityPickerDialog != null) {
                    cityPickerDialog.dismiss();
                }
            }
        });
    }

    /**
     * Closes the avatar popup first, then starts a camera capture or a gallery pick depending on
     * which button was tapped.
     */
    @Override
    public void onClick(View v) {
        mMenuPopupWindow.dismiss();
        switch (v.getId()) {
            case R.id.btn_take_photo:
                fromCamera();
                break;
            case R.id.btn_pick_photo:
                fromPicture();
                break;
            default:
                break;
        }
    }

    /**
     * The popup is anchored to the avatar row, and both buttons report to this activity's onClick.
     */
    private void selectPic() {
        View menuView = getLayoutInflater().inflate(
                R.layout.item_user_center_edit_avatar, null);
        mMenuPopupWindow = new SelectPopupWindow(
                findViewById(R.id.Rl_HeadImage), this, menuView);
        mTakePicture = (TextView) menuView.findViewById(R.id.btn_take_photo);
        mSelectePicture = (TextView) menuView.findViewById(R.id.btn_pick_photo);
        if (mTakePicture != null) {
            mTakePicture.setOnClickListener(this);
        }
        if (mSelectePicture != null) {
            mSelectePicture.setOnClickListener(this);
        }
    }

    /**
     * Text editor replies are applied whenever they carry extras, whatever the result code. The
     * avatar steps run only for resultCode -1, which is Activity.RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10) {
            if (data != null && data.getExtras() != null) {
                String value = data.getExtras().getString("value");
                if (tvNickName != null) {
                    tvNickName.setText(value);
                }
            }
        } else if (requestCode == 20) {
            if (data != null && data.getExtras() != null) {
                String value = data.getExtras().getString("value");
                if (tvMailbox != null) {
                    tvMailbox.setText(value);
                }
            }
        } else if (requestCode == 30) {
            if (data != null && data.getExtras() != null) {
                String value = data.getExtras().getString("value");
                if (tvAddress != null) {
                    tvAddress.setText(value);
                }
            }
        }

        if (resultCode == -1) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    logger.e("lp, onActivityResult: from拍照");
                    // Rebuilds the file from the saved path, since the static field may have been
                    // cleared while the camera was open.
                    if (mTempFile == null) {
                        mTempFile = new File(mOutputAvatarPath);
                    }
                    if (mTempFile != null) {
                        // The camera wrote the photo to mTempFile through EXTRA_OUTPUT, so that
                        // file is passed on to be cropped.
                        startPhotoZoom(Uri.fromFile(mTempFile));
                    }
                    break;
                case PHOTO_REQUEST_GALLERY:
                    logger.e("lp, onActivityResult: from相册");
                    if (data != null) {
                        // The gallery returns the picked image's Uri, which is handed straight to
                        // the cropper.
                        startPhotoZoom(data.getData());
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    logger.e("lp, onActivityResult: fromCutResult -> writeToSdcard");
                    if (data != null && data.getExtras() != null) {
                        Bitmap bitmap = data.getExtras().getParcelable("data");
                    }
                    // The cropped image is read from mOutputAvatarPath, and an empty returned path
                    // means nothing is uploaded.
                    filePath = UploadImageUtils.writeToSdcard(false, null, mContext, mOutputAvatarPath);

                    if (!TextUtils.isEmpty(filePath)) {
                        UploadPicture(filePath);
                    }
                    break;
            }
        }
    }

    /**
     * Requests a square crop (aspect 1:1) with return-data false, so the cropper writes a JPEG to
     * mTempFile rather than returning a bitmap. The result comes back under PHOTO_REQUEST_CUT.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);

        if (mTempFile == null) {
            mTempFile = new File(mOutputAvatarPath);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        UserInfoActivity.this.startActivityForResult(intent,
                PHOTO_REQUEST_CUT);
    }

    /**
     * Picks a new avatar path on every capture. An empty path means no storage is available, so a
     * toast is shown and the camera is not started.
     */
    private void fromCamera() {
        mOutputAvatarPath = UploadImageUtils.getAvatarPath(this);
        logger.e("lp, mOutputAvatarPath = " + mOutputAvatarPath);
        if (!TextUtils.isEmpty(mOutputAvatarPath)) {
            mTempFile = new File(mOutputAvatarPath);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        } else {
            Toast.makeText(UserInfoActivity.this, R.string.msg_no_sdcard_error, Toast.LENGTH_SHORT).show();
        }
        logger.e("lp, fromCamera");
    }

    /**
     * The target path is fixed before the gallery opens so that the later crop can write to it. An
     * empty path silently cancels.
     */
    private void fromPicture() {
        mOutputAvatarPath = UploadImageUtils
                .getAvatarPath(UserInfoActivity.this);
        if (!TextUtils.isEmpty(mOutputAvatarPath)) {
            mTempFile = new File(mOutputAvatarPath);
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputAvatarPath);
            startActivityForResult(intent,
                    PHOTO_REQUEST_GALLERY);
        }
        logger.e("lp, fromPicture");
    }

    /**
     * Called only after a successful change reply. It reads currentPosition to choose which row
     * and message to show, using the value saved in the matching upload* field.
     */
    private void showViewValue() {
        if (currentPosition == 100) {
            toastLong("修改用户头像成功");
            logger.e("lp, 头像 = " + uploadPhotoUrl);
            if (ivHead != null) {
                GlideUtil.load(mContext, uploadPhotoUrl, ivHead);
            }
        } else if (currentPosition == 300) {
            toastLong("修改用户所在地成功");
            if (tvHome != null) {
                tvHome.setText(uploadCity);
            }
        } else if (currentPosition == 400) {
            toastLong("修改用户性别成功");
            if (tvSex != null) {
                tvSex.setText(uploadSex);
            }
        } else if (currentPosition == 200) {
            toastLong("修改用户生日成功");
            if (tvBirthday != null) {
                tvBirthday.setText(uploadBirthday);
            }
        } else if (currentPosition == 500) {
            toastLong("修改用户艺龄成功");
            if ("保密".equals(uploadYiLing)) {
                tvYiLing.setText(uploadYiLing);
            } else {
                tvYiLing.setText(uploadYiLing + "年");
            }
        }
    }

    /**
     * Path of the last cropped avatar written to disk, set in onActivityResult before the upload.
     */
    String filePath = "";

    /**
     * Shows the progress dialog, which is dismissed in onUploadPictureSuccess or
     * onUploadPictureFoFailure.
     */
    private void UploadPicture(String filePath) {
        showCircleProgressDialog();
        userPresenter.UploadPicture(filePath, mContext);
    }

    /**
     * Required by UserView. This screen takes its data from the intent extra, so nothing happens
     * here.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfoBean userInfoBean) {

    }

    @Override
    public void onGetUserInfoFailure(RetrofitError retrofitError) {
    }

    /**
     * The dialog is closed on any reply. The row changes only when the server reports success.
     */
    @Override
    public void onChangeUserInfoSuccess(BaseModel baseBean) {
        dismissCircleProgressDialog();
        if (baseBean != null && baseBean.isSuccess()) {
            logger.e("lp, 修改用户信息(成功)" + ":" + baseBean);
            showViewValue();
        }
    }

    @Override
    public void onChangeUserInfoFailure(RetrofitError retrofitError) {

        dismissCircleProgressDialog();
        logger.e("lp, 修改用户信息(失败)" + ":" + retrofitError.toString());
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("修改用户信息失败");
        }
    }

    @Override
    public void onUpdatePwdSuccess(BaseModel baseBean) {

    }

    @Override
    public void onUpdatePwdFailure(RetrofitError retrofitError) {

    }

    @Override
    public void onUploadPictureSuccess(UploadImgBean baseBean) {

        dismissCircleProgressDialog();
        if (baseBean != null && baseBean.isSuccess()) {
            if (baseBean.getData() != null && !TextUtils.isEmpty(baseBean.getData())) {
                uploadPhotoUrl = baseBean.getData();
                currentPosition = 100;
                userPresenter.changeUserInfo(AppUtils.getUserId(mContext), uploadPhotoUrl, null, null, null, null, null, null, null, mContext);
            } else {
                toastLong(baseBean.getMessage());
            }
        } else {
            toastLong(baseBean.getMessage());
        }
    }

    @Override
    public void onUploadPictureFoFailure(RetrofitError retrofitError) {
        dismissCircleProgressDialog();
        logger.e("lp, 图片上传(失败)" + ":" + retrofitError.toString());
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("图片上传失败");
        }
    }

    @Override
    public void onGetTeacherCourseSuccess(TeacherCourseBean teacherCourseBean) {

    }

    @Override
    public void onGetTeacherCourseFoFailure(RetrofitError retrofitError) {

    }
}

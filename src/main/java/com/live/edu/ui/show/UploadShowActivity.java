/*
 * Lets the user compose a post (a "show") from up to nine pictures or one video, plus a tag, a
 * title and a description, and sends it in two stages: the media files are uploaded first, then
 * the ids the server returns are sent with the text fields in a second request. Picture and video
 * choices come back through onActivityResult or the MessageTranslated shoot-video callback and are
 * kept in the static lists uploadListPic and uploadListVideo, whose sizes also decide which media
 * buttons are allowed. The int fields videoOrAudioOrPic, picOrVideo and type record which kind of
 * media is in play, and they steer every later branch. Publishing runs onClick, then getPicIsError
 * or the video progress check, then initdata, loadThread, Upload or upLoadAudioOrVideo, then
 * requestoreUpLoadShow or requestLoadShow, and finally requstShowPicturesOrVideo. For a failed
 * final post a preference flag is set, and on the next opening continueLoadShow resends the record
 * saved for a picture post.
 */
package com.live.edu.ui.show;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.MainActivity;
import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.common.Config;
import com.live.edu.model.UploadContinueBean;
import com.live.edu.model.UploadPicturesBean;
import com.live.edu.model.UploadShowBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.show.adapter.UploadListRvAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.DialogUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.utils.StringUtils;
import com.live.edu.utils.UploadImageUtils;
import com.live.edu.widget.GetPathFromUri4kitkat;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.third.party.library.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.VCamera;
import mabeijianxi.camera.model.AutoVBRMode;
import mabeijianxi.camera.model.LocalMediaConfig;
import mabeijianxi.camera.model.MediaRecorderConfig;
import mabeijianxi.camera.model.OnlyCompressOverBean;
import mabeijianxi.camera.util.DeviceUtils;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public class UploadShowActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, MessageTranslated.OnUploadShowShootVideoListener {

    /**
     * Maximum recording length in milliseconds passed to the recorder in goShootVideo: 5 × 60 ×
     * 1000 = 300000, which is five minutes.
     */
    public static int RECORD_TIME_MAXS = 5 * 60 * 1000;  //录制时间
    /**
     * The only type value for which getOutputMediaFile builds a file; any other type gives null.
     */
    private static final int MEDIA_TYPE_VIDEO = 1;

    @Bind(R.id.ll_upload_toTop)
    LinearLayout layoutToTop;
    @Bind(R.id.rl_upload_root)
    RelativeLayout mRoot;
    /**
     * Created in addGlobalListener and kept in a field so that onDestroy can remove it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    @Bind(R.id.root)
    RelativeLayout root;
    @Bind(R.id.tvRightCustom)
    TextView tvRightCustom;

    /**
     * 上传图片开始
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Request code for the system video picker; onActivityResult matches it to take in the chosen
     * video.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 500;


    /*从相册，拍照,视频选择图片的预览*/
    @Bind(R.id.TV_Picture)
    TextView TV_Picture;//标题
    @Bind(R.id.ll_select_picture)
    LinearLayout ll_select_picture;//从相册选择图片
    @Bind(R.id.TV_Camera)
    TextView TV_Camera;//标题
    @Bind(R.id.ll_take_camera)
    LinearLayout ll_take_camera;//从相机拍照
    @Bind(R.id.ll_shoot_video)
    LinearLayout ll_shoot_video;//视频拍摄
    @Bind(R.id.TV_Audio)
    TextView TV_Audio;//从录制音频
    @Bind(R.id.TV_Video)
    TextView TV_Video;//标题
    @Bind(R.id.ll_select_video)
    LinearLayout ll_select_video;//从相册选择视频
    @Bind(R.id.tv_shoot_video)
    TextView tv_shoot_video;//拍摄
    @Bind(R.id.TV_num)
    TextView TV_num;//当前图片片数

    /*添加标签*/
    @Bind(R.id.tv_upload_tags)
    TextView tv_upload_tags;//标签
    @Bind(R.id.ll_upload_tags)
    LinearLayout ll_upload_tags;
    @Bind(R.id.tv_upload_tag)
    TextView tv_upload_tag;//标签

    @Bind(R.id.et_upload_title)
    EditText et_upload_title;
    @Bind(R.id.ET_Suggest)
    EditText etSuggest;//描述
    @Bind(R.id.rv_upload)
    RecyclerView rv_upload;
    private GridLayoutManager layoutManager;
    private UploadListRvAdapter mUploadListRvAdapter;
    private Intent intent;
    /**
     * Static, so the output uri made in fromVideo is shared by every instance of this activity.
     */
    private static Uri fileUri;// 文件
    private static File mTempFile;
    private static String mOutputAvatarPath = "";
    private String title;
    private String desc;
    private String description;
    private String tagId;
    private String tagValue;
    /**
     * Alias of this, used as the Context inside anonymous callbacks.
     */
    UploadShowActivity mContext = this;
    /**
     * Context that last launched the screen through startActivity. After a successful post it is
     * tested to decide whether to finish. A launch by any other route leaves whatever value an
     * earlier call stored, or null.
     */
    private static Context ctx;

    /**
     * Passes the tag name, description and tag id as the extras that getIntentData reads; all
     * three must be non-null for the tag to be preset.
     */
    public static void startActivity(Context context, String name, String description, String tagId) {
        ctx = context;
        context.startActivity(new Intent(context, UploadShowActivity.class).putExtra("title", name).putExtra("desc", description).putExtra("tagId", tagId));
    }

    /**
     * Static holders for the chosen pictures and for the single video thumbnail bean. The publish
     * check and every media button test their sizes, and onDestroy clears and nulls both lists.
     */
    public static List<ImageBean> uploadListPic;
    public static List<ImageBean> uploadListVideo;
    /**
     * Holds the latest batch returned by a picker, or a one-item list with the video thumbnail.
     */
    private List<ImageBean> resultList;

    /**
     * Read by the keyboard listener: when this is true and the keyboard closes, the soft input is
     * asked to stay visible instead of the view scrolling back.
     */
    private boolean isRecording = false;//是否在录制语音

    /**
     * Counts finished single-picture uploads in requestUploadPictures. It is reset to 0 before
     * each publish and after a rejected or failed final post.
     */
    private int count = 0;

    /**
     * One entry per picture from getPicIsError: "0" means the picture could not be decoded, "1"
     * means it could.
     */
    private ArrayList<String> listError = new ArrayList<>();
    private String isErroor;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_upload_show;
    }

    @Override
    protected int setStatusBarTintResource() {
        return R.color.white;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // The order matters. The intent extras may preset the tag. initView creates the adapter
        // that inlistener then attaches its item listener to, so inlistener must come after
        // initView. continueLoadShow runs last, so a saved failed post is resent only once the
        // screen is set up.
        getIntentData();
        initSmallVideo(this);
        setCustomTitle("发布秀");
        initView();
        inlistener();
        initEvent();
        continueLoadShow();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            desc = getIntent().getStringExtra("desc");
            tagId = getIntent().getStringExtra("tagId");
            // A preset tag needs title, desc and tagId all present. Its display text wraps the
            // title in hashes, for example title "Art" gives "#Art#", and the tag view is disabled
            // so the user cannot pick another tag.
            if (title != null && tagId != null && desc != null) {
                tagValue = title;
                tagType = 1;
                mTags = "#" + title + "#";
                if (tv_upload_tag != null) {
                    tv_upload_tag.setText(mTags);
                    tv_upload_tag.setEnabled(false);
                }
            }
        }
    }

    private void initEvent() {
        TextChangedListener(etSuggest);
        TextChangedListener(et_upload_title);
    }

    /**
     * One watcher is added per field. Because the same code serves both fields, it tells them
     * apart by view id and, after each change, copies the whole text into desc or mTitle, which
     * are the values the upload later sends.
     */
    private void TextChangedListener(final EditText editText) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (editText.getId() == R.id.ET_Suggest) {
                        desc = editText.getText().toString();
                    } else if (editText.getId() == R.id.et_upload_title) {
                        mTitle = editText.getText().toString();
                    }
                }
            });

        }
    }

    private void inlistener() {
        // Every media button and the publish text share this activity's onClick; the audio view
        // also gets the touch and long-click handlers.
        tvRightShowCustom.setOnClickListener(this);
        ll_select_picture.setOnClickListener(this);
        ll_take_camera.setOnClickListener(this);
        tv_upload_tag.setOnClickListener(this);
        ll_select_video.setOnClickListener(this);
        TV_Audio.setOnClickListener(this);
        TV_Audio.setOnTouchListener(this);
        TV_Audio.setOnLongClickListener(this);
        ll_shoot_video.setOnClickListener(this);
        // Registers for the result of shooting a video, which is delivered to
        // onUploadShowShootVideoListener.
        MessageTranslated.getInstance().setmOnUploadShowShootVideoListener(this);

        // A tapped item opens a full preview. For pictures this is PhotoPreviewActivity with the
        // whole list and the tapped position; its result comes back as request 119 so that picture
        // can be removed. For a video it opens the player with realFilePath.
        mUploadListRvAdapter.setmOnItemClickListener(new UploadListRvAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (picOrVideo == 1) {
                    Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                    intent.putParcelableArrayListExtra("listPic", (ArrayList<? extends Parcelable>) uploadListPic);
                    intent.putExtra("position", position);
                    intent.putExtra("updateShow", true);
                    startActivityForResult(intent, 119);
                } else if (picOrVideo == 2) {
                    startActivity(new Intent(mContext, VideoPlayerActivity.class).putExtra("path", realFilePath));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
    }

    private void initView() {
        // Resets the shared upload-done flag on entry; it is set true again only after a
        // successful post.
        MessageTranslated.getInstance().doUploadShow(false);
        setRightCustomShowTitleVisibility(View.VISIBLE);
        setRightCustomShowTitle("发布");
        controlKeyboardLayout(root, layoutToTop);

        /*上传图片的adapter*/
        layoutManager = new GridLayoutManager(mContext, 3);
        // Three columns for pictures; onActivityResult switches to one column when a video
        // thumbnail is shown and back to three for pictures.
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_upload.setLayoutManager(layoutManager);
        mUploadListRvAdapter = new UploadListRvAdapter(mContext);
        rv_upload.setAdapter(mUploadListRvAdapter);

        // The list is static, so pictures left over from an earlier instance are dropped here.
        if (uploadListPic != null) {
            uploadListPic.clear();
        }
    }


    /*如果上传失败，进入页面进行文件的上传*/
    private boolean isContinueUpload;

    /**
     * Acts only when a failed post has set the failure flag and a saved record exists. The saved
     * picture ids, text and type are sent again directly, without uploading any files, and with
     * empty video and audio fields. isContinueUpload stays true, so on success the type 1 branch
     * skips its toast and does not finish the screen.
     */
    private void continueLoadShow() {
        isContinueUpload = PreferenceUtils.getPrefBoolean(this, "KEY_IS_SHOW_UPLOAD_FAILURE", false);
        if (isContinueUpload) {
            UploadContinueBean bean = PreferenceUtils.getPrefObject(mContext, "KEY_IS_SHOW_UPLOAD_MESSAGE", UploadContinueBean.class);
            isContinueUpload = bean != null;
            if (bean != null) {
                String tagId = bean.getTagId();
                String desc = bean.getDesc();
                String picList = bean.getPicList();
                String mTitle = bean.getmTitle();
                int type = bean.getType();
                requstShowPicturesOrVideo(tagId, AppUtils.getUserId(mContext), desc, picList, "", "", mTitle, type);
            }
        }
    }

    /**
     * The view binder attaches this through a debounced listener; it asks the user to confirm
     * before leaving.
     */
    @OnClick(R.id.btn_go_back)
    void back(View view) {
        DialogUtils.ExitLiveDialog(this, "是否取消编辑");
    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {
        addGlobalListener(root, scrollToView);
        root.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    private void addGlobalListener(final View root, final View scrollToView) {
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The window's visible frame is compared with the root view's height, and a gap of
                // more than 100 pixels counts as an open keyboard. Example: a root height of 1920
                // and a visible bottom of 1100 give a gap of 820. If scrollToView's bottom sits at
                // 1500, root scrolls by 1500 − 1100 = 400 so that view is in sight.
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被键盘遮住了)
                int rootInvisibleHeight = root.getRootView()
                        .getHeight() - rect.bottom;
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    if (!isRecording) {
                        // When the keyboard is closed the scroll is undone, unless isRecording is
                        // set, in which case the soft input is asked to stay visible.
                        root.scrollTo(0, 0);
                    } else {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                }
            }
        };
    }

    @Override
    @SuppressLint("NewApi")
    protected void onDestroy() {
        // removeOnGlobalLayoutListener exists from API 16 on; older systems only offer
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(
                    mLayoutChangeListener);
        } else {
            getWindow().getDecorView()
                    .getViewTreeObserver()
                    .removeGlobalOnLayoutListener(mLayoutChangeListener);
        }
        // isDestory stops mHandler from touching views. Setting status to 101 ends the progress
        // loop, whose condition is status < 100.
        isDestory = true;
        status = 101;
        if (thread != null) {
            // Only the reference is dropped; the worker thread keeps running until status ends its
            // loop.
            thread = null;
        }
        // The lists are static, so they are emptied here and the next instance starts without a
        // selection.
        if (uploadListPic != null) {
            uploadListPic.clear();
            uploadListPic = null;
        }
        if (uploadListVideo != null) {
            uploadListVideo.clear();
            uploadListVideo = null;
        }
        super.onDestroy();
    }

    /**
     * Same value as the literal 119 used as the request code for the picture preview.
     */
    private static final int CLEAR_POSITION = 119;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRightShowCustom://发布
                // The nothing-selected toast needs both lists to exist and be empty. If either
                // list is null this check passes, and with no pictures getPicIsError then does
                // nothing.
                if ((uploadListPic != null && uploadListPic.size() == 0) && (uploadListVideo != null && uploadListVideo.size() == 0)) {
                    ToastUtils.showToast(mContext, "请选择上传的图片或者视频", 800);
                } else {
                    // tagId comes from the intent or from the tag chooser's result (request 10).
                    if (tagId == null) {
                        ToastUtils.showToast(mContext, "请添加标签", 800);
                    } else {
                        // A video can be published only after the progress bar has reached 100 and
                        // set isUpload; before that a wait message is shown.
                        if (picOrVideo == 2) {
                            if (isUpload) {
                                count = 0;
                                initdata();
                            } else {
                                ToastUtils.showToast(mContext, "视频正在加载中，请稍后。。。", 800);
                            }
                        } else if (picOrVideo == 1) {
                            // Pictures are first checked for readability, and the upload starts
                            // only if all of them can be decoded.
                            getPicIsError();

                        }
                    }
                }
                break;
            case R.id.tv_upload_tag://添加标签
                // Opens the tag chooser; its value and id come back as request 10.
                intent = new Intent(mContext, ShowTagsActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_select_picture://相册
                // Pictures and a video exclude each other, and at most nine pictures are allowed.
                if (uploadListVideo != null && uploadListVideo.size() > 0) {
                    ToastUtils.showToast(mContext, "您已经上传了视频，不可再上传图片", 800);
                } else {
                    videoOrAudioOrPic = 4;
                    if (uploadListPic != null && uploadListPic.size() >= 9) {
                        ToastUtils.showToast(mContext, "图片已有九张，不可继续添加", 800);
                    } else {
                        fromThirdPicture();
                    }
                }
                break;
            case R.id.ll_take_camera://照相
                if (uploadListVideo != null && uploadListVideo.size() > 0) {
                    ToastUtils.showToast(mContext, "您已经上传了视频，不可再上传图片", 800);
                } else {
                    if (uploadListPic != null && uploadListPic.size() >= 9) {
                        ToastUtils.showToast(mContext, "图片已有九张，不可继续添加", 800);
                    } else {
                        videoOrAudioOrPic = 4;
                        fromThirdCamera();
                    }
                }
                break;
            case R.id.TV_Audio://音频
                // Audio is refused once any picture has been chosen.
                videoOrAudioOrPic = 2;
                if (uploadListPic != null && uploadListPic.size() > 0) {
                    ToastUtils.showToast(mContext, "您已经上传了图片，不可再上传音频", 800);
                } else {
                    fromAudio();
                }
                break;
            case R.id.ll_select_video://相册视频
                // At most one video, and none once pictures are chosen. Mode 1 marks a video from
                // the gallery; mode 3, in the next case, marks a video shot here.
                if (uploadListPic != null && uploadListPic.size() > 0) {
                    ToastUtils.showToast(mContext, "您已经上传了图片，不可再上传视频", 800);
                } else if (uploadListVideo != null && uploadListVideo.size() > 0) {
                    ToastUtils.showToast(mContext, "视频只能上传一条", 800);
                } else {
                    videoOrAudioOrPic = 1;
                    fromVideo();
                }
                break;
            case R.id.ll_shoot_video://拍摄
                if (uploadListPic != null && uploadListPic.size() > 0) {
                    ToastUtils.showToast(mContext, "您已经上传了图片，不可再上传视频", 800);
                } else if (uploadListVideo != null && uploadListVideo.size() > 0) {
                    ToastUtils.showToast(mContext, "视频只能上传一条", 800);
                } else {
                    videoOrAudioOrPic = 3;
                    goShootVideo();
                }
                break;
        }

    }

    /**
     * Checks that each chosen picture decodes. With inJustDecodeBounds only the header is read,
     * and BitmapFactory reports a failure by leaving outWidth and outHeight at -1. Each unreadable
     * picture shows a toast. The upload starts only when none failed, and with no pictures nothing
     * happens.
     */
    private void getPicIsError() {
        if (listError != null) {
            listError.clear();
        }
        if (uploadListPic != null && uploadListPic.size() > 0) {
            for (int i = 0; i < uploadListPic.size(); i++) {
                BitmapFactory.Options options = null;
                if (options == null) {
                    options = new BitmapFactory.Options();
                }
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(uploadListPic.get(i).getImagePath(), options);
                if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                    ToastUtils.showToast(mContext, "上传图片有异常", 800);
                    isErroor = "0";
                } else {
                    isErroor = "1";
                }
                listError.add(isErroor);
            }
            if (!listError.contains("0")) {
                count = 0;
                initdata();
            }
        }
    }

    /**
     * When the screen was opened from MainActivity, this reopens MainActivity with isUploadShow
     * set. When it was opened from DetailActivityShowActivity, it signals through
     * MessageTranslated and finishes. For any other launcher it does nothing.
     */
    private void setMyIntent() {
        if (ctx instanceof MainActivity) {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("isUploadShow", true);
            startActivity(intent);
        } else if (ctx instanceof DetailActivityShowActivity) {
            MessageTranslated.getInstance().doUploadShow(true);
            finish();
        }
    }


    /**
     * Shows the blocking progress dialog, which the upload callbacks dismiss when they end.
     */
    private void initdata() {
        showCircleProgressDialog();
        loadThread();
    }

    /**
     * 开始上传图片或视频
     */
    private void loadThread() {
        // Pictures (mode 4) go through Upload on the calling thread, which starts Luban
        // compression. Gallery or shot video (modes 1 and 3) run upLoadAudioOrVideo on a new
        // thread. Any other mode starts no upload.
        if (videoOrAudioOrPic == 4) {
            try {
                Upload();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else if (videoOrAudioOrPic == 1 || videoOrAudioOrPic == 3) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    upLoadAudioOrVideo();
                }
            }.start();
        }
    }

    int curPosition;
    int duration;

    int videoOrAudioOrPic;//上传图片还是上传视频，还是上传音频：1视频，2音频，3拍摄,4图片

    /**
     * True once the progress bar has reached 100 for the current video.
     */
    public boolean isVideoUploadComplete() {
        return isUpload;
    }

    /**
     * 调用系统视频
     */
    private void fromVideo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //创建一个文件保存拍摄视频的路径
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);  // create a file to save the video
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Create a file Uri for saving an image or video
     */
    private Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image or video
     */
    private File getOutputMediaFile(int type) {
        // Builds the path Movies/tempVideo/VID_<yyyyMMdd_HHmmss>.mp4 in public storage and creates
        // the folder when it is absent. It returns null when the folder can't be made or the type
        // isn't MEDIA_TYPE_VIDEO. Names only go down to the second, so two calls in the same
        // second give the same path.
        File mediaFile = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES), "tempVideo");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_" + timeStamp + ".mp4");
            System.out.println("mediaFile111111111111111" + mediaFile);
        }
        return mediaFile;
    }

    /**
     * 调用第三方拍照
     */
    private void fromThirdCamera() {
        // Camera only, one picture, cropped to a 1:1 square of 300×300. The result comes back with
        // RESULT_CODE_Camera (400).
        String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        new ImagePicker.Builder()
                // 设置需要剪切时用到:
                .pickType(ImagePickType.ONLY_CAMERA)
                .maxNum(1)
                .needCamera(true)
                .cachePath(cachePath)
                .doCrop(1, 1, 300, 300)
                .displayer(new GlideImagePickerDisplayer())
                .build().
                start(this, REQUEST_CODE_Camera, RESULT_CODE_Camera);
    }

    /**
     * 调用第三方选择图片
     */
    private void fromThirdPicture() {

        String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The picker is limited to 9 minus the pictures already chosen (none while the list is
        // null). The caller has already checked that fewer than nine are present.
        new ImagePicker.Builder()
                // 设置需要剪切时用到:
                .pickType(ImagePickType.MUTIL)
                .maxNum(9 - (uploadListPic == null ? 0 : uploadListPic.size()))
                .needCamera(true)
                .cachePath(cachePath)
                .doCrop(1, 1, 300, 300)
                .displayer(new GlideImagePickerDisplayer())
                .build().
                start(this, REQUEST_CODE, RESULT_CODE);
    }

    /**
     * 从音频选择
     */
    private File audioFile;
    private String audioFilename;

    private void fromAudio() {

    }

    /**
     * onActivityResult matches the result codes as the literals 200 and 400, so those literals
     * must stay equal to RESULT_CODE and RESULT_CODE_Camera.
     */
    private final int REQUEST_CODE_Camera = 300;
    private final int RESULT_CODE_Camera = 400;
    private final int REQUEST_CODE = 100;
    private final int RESULT_CODE = 200;
    String filePath = "";
    /**
     * Decides whether publish and item taps treat the selection as pictures or as a video.
     */
    private int picOrVideo = 1;// 1：图片，2：视频
    private int CHOOSE_CODE = 1312;
    private List<ImageBean> imageError = new ArrayList<>();
    private MediaRecorder mediaRecorder = new MediaRecorder();
    private final int UP_LOAD = 1;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Return from the picture preview: the index it sends back as mPosition is removed from
        // the list and the grid is refreshed.
        if (requestCode == 119 && data != null && picOrVideo == 1) {
            int mPosition = data.getIntExtra("mPosition", -1);
            if (uploadListPic != null) {
                uploadListPic.remove(mPosition);
            }
            mUploadListRvAdapter.setData(uploadListPic);
        }

        // Return from the tag chooser: stores the chosen id and value and shows the value as
        // #value#.
        if (requestCode == 10 && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            tagValue = bundle.getString("value");
            tagId = bundle.getString("tagId");
            mTags = "#" + tagValue + "#";
            if (tv_upload_tag != null) {
                tv_upload_tag.setText(mTags);
            }
        }
        // Gallery result: the picked beans are appended only while fewer than nine are held. The
        // picker's maxNum was set to 9 minus the number already held.
        if (resultCode == 200 && data != null) {//图片文件夹
            picOrVideo = 1;
            if (resultList != null) {
                resultList.clear();
            }
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            System.out.println("lp, resultList = " + resultList.toString());
            if (uploadListPic == null) {
                uploadListPic = new ArrayList<>();
            }

            if (uploadListPic.size() < 9) {
                uploadListPic.addAll(resultList);
                if (uploadListPic.size() > 9) {
                    for (int i = uploadListPic.size() - 1; i > 9; i++) {
                        uploadListPic.remove(i);
                    }
                }
                layoutManager.setSpanCount(3);
                mUploadListRvAdapter.setData(uploadListPic);
                mUploadListRvAdapter.setPic();
            }
        }
        // Camera result: unlike the gallery branch, the new beans go to the adapter through
        // addData as well as into the list.
        if (resultCode == 400 && data != null) {//拍照
            picOrVideo = 1;
            if (resultList != null) {
                resultList.clear();
            }
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            if (uploadListPic == null) {
                uploadListPic = new ArrayList<>();
            }
            if (uploadListPic.size() < 9) {
                layoutManager.setSpanCount(3);
                mUploadListRvAdapter.addData(resultList);
                mUploadListRvAdapter.setPic();
                uploadListPic.addAll(resultList);
            }
        }
        /*调用相册视频*/
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE && data != null) {
            // Gallery video: the uri is resolved to a file path by the method that suits the SDK
            // level. Files over 100 × 1024 × 1024 = 104857600 bytes are rejected. Otherwise a
            // thumbnail is written and shown alone in a one-column grid. uploadListVideo holds the
            // thumbnail bean, while the video itself is kept in videoFile and realFilePath.
            Uri uri = data.getData();
            System.out.println("result" + uri.toString());
            type = 2;
            videoOrAudioOrPic = 1;
            picOrVideo = 2;
            isDestory = false;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    realFilePath = GetPathFromUri4kitkat.getPath(mContext, uri);
                } else {
                    realFilePath = UploadImageUtils.getRealFilePath(mContext, uri);
                }
                System.out.println("realFilePath" + realFilePath);
                videoFile = new File(realFilePath);
                if (videoFile.exists()) {
                    if (videoFile.length() > 100 * 1024 * 1024) {
                        ToastUtils.showToast(mContext, "文件大于100M", 800);
                    } else {
                        Bitmap videoThumb = UploadImageUtils.getVideoThumb2(realFilePath);
                        videoThumbPath = UploadImageUtils.writhToSDcard(mContext, videoThumb);
                        logger.d("videoPath" + videoThumbPath);
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImagePath(videoThumbPath);
                        resultList = new ArrayList<>();
                        if (resultList != null) {
                            resultList.clear();
                            resultList.add(imageBean);
                        }
                        layoutManager.setSpanCount(1);
                        mUploadListRvAdapter.setData(resultList);
                        mUploadListRvAdapter.notiVideo();
                        if (uploadListVideo == null) {
                            uploadListVideo = new ArrayList<>();
                        }
                        if (uploadListVideo != null) {
                            uploadListVideo.clear();
                        }
                        uploadListVideo.addAll(resultList);
                        //进度条
                        if (!isDestory) {
                            // Starts the progress worker. Each doWork step sleeps 0–99 ms and
                            // returns the next step number, which is posted to mHandler, until
                            // status reaches 100. The bar therefore fills in at most 100 × 99 ms,
                            // about 10 seconds.
                            progressBar.setVisibility(View.VISIBLE);
                            thread = new Thread() {
                                @Override
                                public void run() {
                                    while (status < 100) {
                                        status = doWork();
                                        mHandler.sendEmptyMessage(status);
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the touch also reaches the click and long-click handlers.
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        // Consumes the long press, so no click follows it.
        return true;
    }

    String filePathMp3;
    String videoThumbPath;
    private String realFilePath;
    private File videoFile;
    private TypedFile typedAudioOrVideoFile;
    private MultipartTypedOutput multipartTypedOutput;
    private List<String> mVideoOrAudio;


    /**
     * For a gallery or shot video (modes 1 and 3) this sends one multipart request with two parts
     * named files: first the thumbnail as image/jpeg, then the video. On status "200" the returned
     * ids are kept in mVideoOrAudio, and requestLoadShow(0) then posts the show.
     */
    private void upLoadAudioOrVideo() {
        if (videoOrAudioOrPic == 2) {
            typedAudioOrVideoFile = new TypedFile("multipart/form-data", new File(filePathMp3));
        } else if (videoOrAudioOrPic == 1 || videoOrAudioOrPic == 3) {
            multipartTypedOutput = new MultipartTypedOutput();
            multipartTypedOutput.addPart("files", new TypedFile("image/jpeg", new File(videoThumbPath)));
            multipartTypedOutput.addPart("files", new TypedFile("video/*", videoFile));
        }
        ShowApi showApi = RestAdapterUtils.getRestAPI("http://203.0.113.10:8080/yx/v1", ShowApi.class);
        showApi.upLoadAudioOrVideo(multipartTypedOutput, videoType, new retrofit.Callback<UploadPicturesBean>() {
            @Override
            public void success(UploadPicturesBean uploadPicturesBean, Response response) {
                // status is compared as text, so only the string "200" counts as success.
                if (uploadPicturesBean != null && uploadPicturesBean.getStatus() != null && "200".equals(uploadPicturesBean.getStatus())) {
                    ToastUtils.showToast(mContext, "上传成功", 1000);
                    logger.e("||dataAudio ........." + uploadPicturesBean.toString());
                    mVideoOrAudio = uploadPicturesBean.getData();
                    logger.e("datashuju" + mVideoOrAudio);
                    requestLoadShow(0);
                } else {
                    ToastUtils.showToast(mContext, "上传音频或视频失败", 1000);
                    dismissCircleProgressDialog();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastLong(getString(R.string.not_network));
                } else {
                    logger.e("error" + error.getMessage());
                    logger.e("error" + error.toString());
                }
                dismissCircleProgressDialog();
            }
        });
    }

    /**
     * Passed as the second argument of the media upload request.
     */
    int videoType = 1;
    boolean mIsRecord = false;
    boolean mIsPlay = false;
    private MediaRecorder mRecorder = null;
    private List<File> files = new ArrayList<>();
    int tagType;
    private String mTags;
    private String mTitle;
    private String picList;
    private List<String> mPic = new ArrayList<>();
    /**
     * Comma-joined picture ids; the trailing comma stays until it is cut off when the text is
     * read.
     */
    private StringBuffer buffer = new StringBuffer("");

    /**
     * Compresses every selected picture, then uploads all non-empty results in one multipart
     * request. files is a field that is cleared first, so a retry in the same instance sends
     * only the current paths.
     */
    private void Upload() throws IOException {
        if (uploadListPic != null && uploadListPic.size() > 0) {
            files.clear();
            for (int i = 0; i < uploadListPic.size(); i++) {
                files.add(new File(uploadListPic.get(i).getImagePath()));
            }
            luBan = Luban.compress(mContext, files);
            luBan.launch(new OnMultiCompressListener() {
                @Override
                public void onStart() {
                    start = System.currentTimeMillis();
                }

                @Override
                public void onSuccess(List<File> fileList) {
                    end = System.currentTimeMillis();
                    logger.d("currentTime" + (end - start));
                    MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
                    for (int i = 0; i < fileList.size(); i++) {
                        // Compressed files of zero length are left out of the request.
                        if (fileList.get(i).length() != 0) {
                            multipartTypedOutput.addPart("files", new TypedFile("image/jpeg", fileList.get(i)));
                            logger.e("lp, fileList.get(i) = " + String.valueOf(fileList.get(i)));
                        }
                    }
                    requestUploadManeyPictures(multipartTypedOutput);
                }

                @Override
                public void onError(Throwable e) {
                    dismissCircleProgressDialog();
                    ToastUtils.showToast(mContext, "上传图片有异常", 1000);
                }
            });
        } else if (uploadListVideo != null && uploadListVideo.size() > 0) {
            // With no pictures but a video chosen, the video is uploaded here on the current
            // thread.
            upLoadAudioOrVideo();
        } else {
            dismissCircleProgressDialog();
            ToastUtils.showToast(mContext, "请选择图片、视频、音频", 1000);
        }
    }
    private LocalMediaConfig config;
    private OnlyCompressOverBean onlyCompressOverBean;
    private Luban luBan;
    private Thread thread;
    long start;
    long end;




    /**
     * Sends all compressed pictures in one request. Only a 200 status with at least one returned
     * id leads on to the post; every other outcome dismisses the dialog and shows an error.
     */
    private void requestUploadManeyPictures(MultipartTypedOutput multipartTypedOutput) {
        ShowApi showApi = RestAdapterUtils.getRestAPI("http://203.0.113.10:8080/yx/v1", ShowApi.class, mContext);
        showApi.upLoadMorePictures(multipartTypedOutput, new retrofit.Callback<UploadPicturesBean>() {
            @Override
            public void success(UploadPicturesBean uploadPicturesBean, Response response) {
                if (uploadPicturesBean != null && uploadPicturesBean.getStatus() != null && "200".equals(uploadPicturesBean.getStatus())) {
                    logger.e("||data ........." + uploadPicturesBean.toString());
                    List<String> data = uploadPicturesBean.getData();
                    if (data != null && data.size() > 0) {
                        requestoreUpLoadShow(data);
                        return;
                    }
                }
                dismissCircleProgressDialog();
                ToastUtils.showToast(mContext, "上传图片失败", 1000);
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastLong("连接失败");
                }
                logger.e("sssssssssaaaaaaaaaaaa" + error.getMessage());
            }
        });
    }

    /**
     * Joins the returned picture ids with commas and drops the trailing comma; for example,
     * ["a","b"] gives "a,b". The result is saved as the continue record before the post is sent.
     * buffer is reset first, so each run holds only its own ids.
     */
    private void requestoreUpLoadShow(List<String> data) {
        if (videoOrAudioOrPic == 4) {
            buffer.setLength(0);
            for (int j = 0; j < data.size(); j++) {
                buffer.append(data.get(j)).append(",");
            }
            picList = buffer.substring(0, buffer.length() - 1);
            String userId = AppUtils.getUserId(mContext);
            UploadContinueBean uploadContinueBean = new UploadContinueBean();
            uploadContinueBean.setDesc(desc);
            uploadContinueBean.setmTitle(mTitle);
            uploadContinueBean.setPicList(picList);
            uploadContinueBean.setTagId(tagId);
            uploadContinueBean.setType(type);
            uploadContinueBean.setUserId(userId);
            // continueLoadShow reads this record back on a later opening when the failure flag is
            // set.
            PreferenceUtils.setPrefObject(mContext, "KEY_IS_SHOW_UPLOAD_MESSAGE", uploadContinueBean);
            logger.e("userId" + userId);
            requstShowPicturesOrVideo(tagId, AppUtils.getUserId(mContext), desc, picList, "", "", mTitle, type);
        } else if (videoOrAudioOrPic == 2) {
            // In both branches the first returned id is used: for audio it goes into the audio
            // argument, for video into the video argument.
            requstShowPicturesOrVideo(tagId, AppUtils.getUserId(mContext), desc, "", "", mVideoOrAudio.get(0), mTitle, type);
        } else if (videoOrAudioOrPic == 1 || videoOrAudioOrPic == 3) {
            requstShowPicturesOrVideo(tagId, AppUtils.getUserId(mContext), desc, "", mVideoOrAudio.get(0), "", mTitle, type);
        }
    }

    /**
     * Uploads one picture per call. Each success increments count and adds the first returned id
     * to buffer, and once count equals the number of chosen pictures, requestLoadShow posts them.
     * A rejected upload is counted but adds no id and skips that check. A failed upload is not
     * counted, and it dismisses the dialog.
     */
    private void requestUploadPictures(TypedFile file, final int i) {
        ShowApi showApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, ShowApi.class, mContext);
        showApi.upLoadPictures(file, (new retrofit.Callback<UploadPicturesBean>() {
            @Override
            public void success(UploadPicturesBean uploadPicturesBean, Response response) {
                count++;
                if (uploadPicturesBean != null && uploadPicturesBean.getStatus() != null && "200".equals(uploadPicturesBean.getStatus())) {
                    logger.e("||data ........." + uploadPicturesBean.toString());
                    List<String> data = uploadPicturesBean.getData();
                    if (data != null && data.size() > 0) {
                        buffer.append(data.get(0)).append(",");
                    }
                    if (count == uploadListPic.size()) {
                        requestLoadShow(i);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastLong("连接失败");
                    System.out.println("error" + error.getMessage());
                }
            }
        }));
    }


    /**
     * Picks the post's fields by type. Type 1 cuts the trailing comma from buffer and saves the
     * record, as for pictures. Type 3 sends the first id as audio. Type 2 needs at least two ids
     * and sends the second as video and the first in the audio argument; for example, ids [a, b]
     * give video b and audio a. With fewer than two ids no post is sent.
     */
    private void requestLoadShow(int i) {

        if (type == 1) {
            picList = buffer.substring(0, buffer.length() - 1);
            String userId = AppUtils.getUserId(mContext);
            UploadContinueBean uploadContinueBean = new UploadContinueBean();
            uploadContinueBean.setDesc(desc);
            uploadContinueBean.setmTitle(mTitle);
            uploadContinueBean.setPicList(picList);
            uploadContinueBean.setTagId(tagId);
            uploadContinueBean.setType(type);
            uploadContinueBean.setUserId(userId);
            PreferenceUtils.setPrefObject(mContext, "KEY_IS_SHOW_UPLOAD_MESSAGE", uploadContinueBean);
            logger.e("userId" + userId);
            requstShowPicturesOrVideo(tagId, AppUtils.getUserId(mContext), desc, picList, "", "", mTitle, type);
        } else if (type == 3) {
            requstShowPicturesOrVideo(tagId, AppUtils.getUserId(mContext), desc, "", "", mVideoOrAudio.get(0), mTitle, type);
        } else if (type == 2) {
            if (mVideoOrAudio.size() >= 2) {
                requstShowPicturesOrVideo(tagId, AppUtils.getUserId(mContext), desc, "", mVideoOrAudio.get(1), mVideoOrAudio.get(0), mTitle, type);
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the request and the success branches
     * use the values passed in; only tagValue is read from the field. On "200", every type
     * finishes the screen when it was launched from MainActivity or DetailActivityShowActivity.
     * For type 1, the saved record and the failure flag are cleared, and a resent post skips the
     * toast and does not finish.
     */
    private void requstShowPicturesOrVideo(final String tagId, final String userId, final String desc, final String picList, final String video, final String audio, final String mTitle, final int type) {
        ShowApi showApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, ShowApi.class, mContext);
        showApi.upLoadShow(tagId, userId, desc, picList, video, audio, mTitle, type, tagValue, new retrofit.Callback<UploadShowBean>() {
            @Override
            public void success(UploadShowBean uploadShowBean, Response response) {
                dismissCircleProgressDialog();
                if (uploadShowBean != null && uploadShowBean.getStatus() != null && "200".equals(uploadShowBean.getStatus())) {
                    if (type == 1) {//文件成功
                        PreferenceUtils.setPrefObject(mContext, "KEY_IS_SHOW_UPLOAD_MESSAGE", null);
                        if (!isContinueUpload) {
                            ToastUtils.showToast(mContext, "上传秀成功", 1000);
                            if (ctx instanceof MainActivity) {
                                MessageTranslated.getInstance().doUploadShow(true);
                                finish();
                            } else if (ctx instanceof DetailActivityShowActivity) {
                                MessageTranslated.getInstance().doUploadShow(true);
                                finish();
                            }

                        }
                        isContinueUpload = false;
                        PreferenceUtils.setPrefBoolean(mContext, "KEY_IS_SHOW_UPLOAD_FAILURE", false);
                        // luBan is set only in Upload; a post sent again from the saved record had no
                        // compression.
                        if (luBan != null) {
                            luBan.clearCache();
                        }
                    } else if (type == 3) {
                        ToastUtils.showToast(mContext, "上音频秀成功", 1000);
                        if (ctx instanceof MainActivity) {
                            MessageTranslated.getInstance().doUploadShow(true);
                            finish();
                        } else if (ctx instanceof DetailActivityShowActivity) {
                            MessageTranslated.getInstance().doUploadShow(true);
                            finish();
                        }
                    } else if (type == 2) {
                        ToastUtils.showToast(mContext, "上传视频秀成功", 1000);
                        if (ctx instanceof MainActivity) {
                            MessageTranslated.getInstance().doUploadShow(true);
                            finish();
                        } else if (ctx instanceof DetailActivityShowActivity) {
                            MessageTranslated.getInstance().doUploadShow(true);
                            finish();
                        }
                        // After a video post, all files under live/image/ on external storage are
                        // deleted.
                        UploadImageUtils.deleteAllFiles(Environment.getExternalStorageDirectory().getAbsolutePath() + "/live/image/");
                    }
                } else if (uploadShowBean != null && uploadShowBean.getStatus() != null && "110".equals(uploadShowBean.getStatus())) {
                    ToastUtils.showToast(mContext, "上传秀异常", 1000);
                    count = 0;
                    isContinueUpload = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                count = 0;
                isContinueUpload = false;
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastLong(getString(R.string.not_network));
                } else {
                    ToastUtils.showToast(mContext, "上传秀失败", 1000);
                }
                logger.e("uploadshow" + error.getMessage());
                // Marks the post as failed, so on the next opening continueLoadShow resends the
                // saved record if one exists.
                PreferenceUtils.setPrefBoolean(mContext, "KEY_IS_SHOW_UPLOAD_FAILURE", true);
            }
        });
    }

    private void getTitleData() {

    }

    private int type = 1;// 1 上传图片, 2上传视频 3音频
    /**
     * 初始化小视频数据
     */
    public static void initSmallVideo(Context context) {
        // 设置拍摄视频缓存路径
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // When DeviceUtils.isZte() is true and the DCIM folder does not exist, /sdcard/ in its
        // path is replaced by /sdcard-ext/ before Camera/ is appended.
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                VCamera.setVideoCachePath(dcim + "/Camera/");
            } else {
                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/Camera/");
            }
        } else {
            VCamera.setVideoCachePath(dcim + "/Camera/");
        }
        // 开启log输出,ffmpeg输出到logcat
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK，必须
        VCamera.initialize(context);
    }

    /**
     * 调用拍摄小视频
     */
    private void goShootVideo() {
        // Records 480×360 video at no more than 20 fps, for between 1500 ms and RECORD_TIME_MAXS
        // (300000 ms), with both bitrate settings at the ultrafast preset. SendSmallVideoActivity
        // is passed by class name as the screen used after recording.
        MediaRecorderConfig mconfig = new MediaRecorderConfig.Buidler()
                .doH264Compress(new AutoVBRMode().setVelocity("ultrafast"))
                .setMediaBitrateConfig(new AutoVBRMode().setVelocity("ultrafast"))
                .smallVideoWidth(480)
                .smallVideoHeight(360)
                .recordTimeMax(RECORD_TIME_MAXS)
                .maxFrameRate(20)
                .captureThumbnailsTime(1)
                .recordTimeMin(1500)
                .build();
        MediaRecorderActivity.goSmallVideoRecorder(this, SendSmallVideoActivity.class.getName(), mconfig);
    }

    private ProgressDialog mProgressDialog;

    /**
     * 显示进度框
     * 当theme为0时，为系统默认风格；当theme大于零时，使用传入的主题
     */
    private void showProgress(String title, String message, int theme) {
        // The dialog is built once and reused. Later calls change only its title and message, so
        // the theme given on the first call stays.
        if (mProgressDialog == null) {
            if (theme > 0) {
                mProgressDialog = new ProgressDialog(this, theme);
            } else {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置点击进度对话框外的区域对话框不消失
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        // The title is set only when non-empty, so otherwise the previous title stays.
        if (!StringUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * 取消进度框
     */
    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Index of the next slot in data, which is also the step number that doWork returns.
     */
    private int hasData = 0;

    // 进度条
    private int status = 0;

    private boolean isUpload = false;

    private boolean isDestory;

    /**
     * Receives step numbers from the progress worker. A message is applied only when its number
     * equals the current status. Each such step sets isUpload false. At 100 the bar hides, status
     * and hasData go back to 0, and isUpload becomes true, which allows a video to be published.
     * Nothing happens once isDestory is set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isDestory) {
                if (msg.what == status) {
                    progressBar.setProgress(status);
                    isUpload = false;
                    if (status == 100) {
                        Toast.makeText(mContext, "加载完毕", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        status = 0;
                        hasData = 0;
                        isUpload = true;
                    }
                } else if (msg.what == 4) {
                } else if (msg.what == 5) {
                }

            }
        }

    };

    /**
     * Stores a random delay in data: Math.random() is below 1, so times 100 and truncated it gives
     * 0–99 ms. It then sleeps that long and returns the step count. With hasData running from 1 to
     * 100 in each fill, the writes use slots 0 to 99.
     */
    private int doWork() {
        data[hasData++] = (int) (Math.random() * 100);
        try {
            Thread.sleep(data[hasData - 1]);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return hasData;
    }

    private int[] data = new int[100];

    /**
     * Called with the recorded file's path and a thumbnail bitmap. It sets the modes to a shot
     * video (type 2, mode 3, picOrVideo 2) and, when a bitmap is given, shows its saved copy alone
     * in a one-column grid. The progress worker starts whenever a path arrives, even without a
     * bitmap; a null path changes nothing.
     */
    @Override
    public void onUploadShowShootVideoListener(final String path, Bitmap bitmap) {
        if (path != null) {
            realFilePath = path;
            picOrVideo = 2;
            videoOrAudioOrPic = 3;
            type = 2;
            videoFile = new File(realFilePath);
            if (bitmap != null) {
                try {
                    videoThumbPath = UploadImageUtils.writhToSDcard(mContext, bitmap);
                    logger.d("ShootvideoPath" + videoThumbPath);
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImagePath(videoThumbPath);
                    resultList = new ArrayList<>();
                    if (resultList != null) {
                        resultList.clear();
                        resultList.add(imageBean);
                    }
                    layoutManager.setSpanCount(1);
                    mUploadListRvAdapter.setData(resultList);
                    mUploadListRvAdapter.notiVideo();
                    if (uploadListVideo == null) {
                        uploadListVideo = new ArrayList<>();
                    }
                    if (uploadListVideo != null) {
                        uploadListVideo.clear();
                    }
                    uploadListVideo.addAll(resultList);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!isDestory) {
                progressBar.setVisibility(View.VISIBLE);
                thread = new Thread() {
                    @Override
                    public void run() {
                        while (status < 100) {
                            status = doWork();
                            mHandler.sendEmptyMessage(status);
                        }
                    }
                };
                thread.start();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}

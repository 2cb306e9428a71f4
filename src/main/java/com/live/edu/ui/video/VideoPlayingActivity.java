/*
 * Shows one playable item: a direct video path, a course, or a user "show" with details, tabs and
 * collect, like and share actions. initPageView reads the intent, sets up the player and
 * listeners, then requestGetListLiveUrl picks a path: a path with no id plays at once, otherwise
 * getCourseById or getShowById loads details, fills the fields and views, and ends in
 * initTitleBar, which builds the tab pages. Flags such as iscollection, collectionId and ishitShow
 * mirror server state and change only in successful response callbacks, which also update the
 * icons. Each Retrofit callback checks mContext, which onDestroy sets to null. Playback runs
 * setVideoPath, then startPlaying, which may wait for the user to accept mobile data; for show
 * items, touch drags adjust volume and brightness or seek.
 */
package com.live.edu.ui.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.live.edu.R;
import com.live.edu.base.BaseActivityAResize;
import com.live.edu.base.BaseModel;
import com.live.edu.common.CommonPagerAdapter;
import com.live.edu.common.CommonTabLayoutAdapter;
import com.live.edu.model.CollectData;
import com.live.edu.model.GetCourseByIdBean;
import com.live.edu.model.GetShowByIdBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.CmsApi;
import com.live.edu.net.api.CourseApi;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.pay.PayActivity;
import com.live.edu.utils.ActivityManagerTool;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.DeviceUtils;
import com.live.edu.utils.DialogUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.utils.ScreenUtils;
import com.live.edu.utils.SharePopupWindow;
import com.live.edu.utils.Utils;
import com.live.edu.widget.AutoScrollViewPager;
import com.live.edu.widget.SelectPicPopupWindow;
import com.live.edu.widget.ToastView;
import com.live.edu.widget.XTabLayout.XTabLayout;
import com.live.edu.widget.zhibo.MGControllerView;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.MGLogUtil.MGLogLevel;
import com.ixvevik.player.MGVersion;
import com.ixvevik.player.view.MGBaseVideoView;
import com.ixvevik.player.view.MGVideoView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Besides the click handler, the activity is itself the Retrofit callback for add-collection
 * requests and receives the MessageTranslated events it registers in initPageView and
 * setOnListener.
 */
public class VideoPlayingActivity extends BaseActivityAResize implements View.OnClickListener, CoursePlaylistFragment.OnPlayAddressSwitchListener, Callback<CollectData>, MessageTranslated.OnTouristLoginCallback, MessageTranslated.OnPaySuccessListener, MessageTranslated.OnLiveEndListener, MessageTranslated.OnCommentNumberRefreshCallback {

    @Nullable
    @Bind(R.id.tvCloseAll)
    View tvCloseAll;
    /**
     * Starts as this activity and is set to null by dofinish from onDestroy; responses and
     * listeners that arrive later test it and skip their UI work.
     */
    Activity mContext = this;
    @Nullable
    @Bind(R.id.courseLayout)
    View courseLayout;
    @Nullable
    @Bind(R.id.showLayout)
    View showLayout;
    @Nullable
    @Bind(R.id.tvCourseTitle)
    TextView tvCourseTitle;
    @Nullable
    @Bind(R.id.tvCoursePrice)
    TextView tvCoursePrice;
    @Nullable
    @Bind(R.id.tvShowVideoDescription)
    TextView tvShowVideoDescription;
    @Nullable
    @Bind(R.id.tvShowVideoNick)
    TextView tvShowVideoNick;
    @Nullable
    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Nullable
    @Bind(R.id.btnCourseIsBuy)
    Button btnCourseIsBuy;

    ArrayList<Button> btnFuns = new ArrayList<>();
    @Nullable
    @Bind(R.id.ivVideoCollection)
    ImageView ivVideoCollection;
    @Nullable
    @Bind(R.id.ivCollection)
    ImageView ivCollection;
    @Nullable
    @Bind(R.id.ivPraise)
    ImageView ivPraise;

    @Nullable
    @Bind(R.id.tab_layout)
    XTabLayout tab_layout;

    /**
     * Holds the tab adapter built in setTopBtnClickListener, kept so onCommentNumberRefresh can
     * replace its titles later.
     */
    private CommonTabLayoutAdapter mViewPager;

    private String userId;

    /**
     * Comes from the launch extra or from a show's video field; notifyPlay reuses it to reload the
     * same stream on retry.
     */
    private String mVideoPath;
    private View mContainer;
    private RelativeLayout rlContartlaout;
    private WindowManager mWindowManager;
    private AudioManager mAudioManager;
    private MGBaseVideoView mVideoView;
    private MGControllerView mMediaController;

    /**
     * Refreshed on each window focus change; hideNavigationBar reads it to decide whether to go
     * fullscreen.
     */
    private int mNowOrientation;
    String channel_id;
    @Nullable
    @Bind(R.id.iv_to_landscape)
    ImageView iv_to_landscape;
    @Nullable
    @Bind(R.id.ivLiveShare)
    ImageView ivLiveShare;
    /**
     * price, teacherName and time are copied from course details and passed on to PayActivity and
     * to the not-paid dialog.
     */
    double price;
    String teacherName;
    String time;
    @Nullable
    @Bind(R.id.iv_to_port)
    ImageView iv_to_port;
    /**
     * Public so other components can read them; filled from course or show details and passed to
     * the share popup and to TeacherLiveActivity.
     */
    public String description;
    private String cover_long;
    public String sharePic;
    public String title;
    private String teacherId;
    @Nullable
    @Bind(R.id.ivShowVideoHead)
    ImageView ivShowVideoHead;
    @Nullable
    @Bind(R.id.vpVideoCover)
    AutoScrollViewPager vpVideoCover;
    @Nullable
    @Bind(R.id.rlVideoCoverLayout)
    View rlVideoCoverLayout;
    @Nullable
    @Bind(R.id.tvVideoCoverPos)
    TextView tvVideoCoverPos;
    @Nullable
    @Bind(R.id.vpFunbarLayout)
    ViewPager vpFunbarLayout;
    @Nullable
    @Bind(R.id.ivLiveChat)
    ImageView ivLiveChat;

    @Nullable
    @Bind(R.id.llSelectLayout)
    LinearLayout llSelectLayout;
    /**
     * Resume point for a retry after a playback error; it stays 0 until the first retry records a
     * position, and once non-zero it is reused rather than recaptured.
     */
    private int mSeekPos = 0;
    private ProgressBar mBarBuffering;
    private String courseShowid;
    private CourseApi courseApi;
    private CmsApi cmsApi;
    private ShowApi showApi;
    /**
     * A second ShowApi built in initPageView with its own fixed base address; only the like and
     * unlike calls go through it.
     */
    private ShowApi hitShow;
    private boolean loginState;
    /**
     * iscollection picks between add and delete in adddeleteCollection, and collectionId is the
     * key the delete call needs; both are set from details and then by the collection callbacks.
     */
    private boolean iscollection;
    private boolean courseIsbuy;
    private String collectionId;
    private GetCourseByIdBean.DataBean courseDate;
    /**
     * Whether the current user has liked the show; hitShow chooses like or unlike from it and the
     * hitshow callback flips it.
     */
    private boolean ishitShow;
    private String networkType;
    private boolean isCourse;
    private String showTag;
    /**
     * Read from the intent with a default of -1 when the extra is absent.
     */
    private int isRepeatActivity;
    private boolean isComment;
    /**
     * Set once setVideoCovers has run; from then on onTouchEvent consumes touches without any drag
     * gestures.
     */
    private boolean isLoadImage;
    /**
     * Updated when the controller reports that a seek drag ended; otherwise only logged.
     */
    private int totalCurrentPosition;
    /**
     * True for any orientation other than portrait, so it is true in landscape despite its name;
     * screenStateChanges lays out for that state.
     */
    private boolean isVerticalScreenState;
    private OrientationEventListener mOrientationListener;

    @Nullable
    @Bind(R.id.volumeBrightController)
    VolumeBrightController volumeBrightController;
    //横向坐标
    private float mTouchX = -1;
    //竖向坐标
    private float mTouchY = -1;
    /**
     * Volume as a fraction from 0 to 1, taken from the music stream on each touch down and then
     * changed by vertical drags on the right half.
     */
    private float mVolume = 0;
    /**
     * Becomes true once a touch has moved more than finaldistanceDifference pixels on either axis
     * from its anchor; only then does ACTION_MOVE change anything. Cleared on ACTION_UP.
     */
    private boolean canChange = false;
    /**
     * Threshold in raw screen pixels: a drag must pass 50 px horizontally or vertically before it
     * counts as a gesture, so small jitters during a tap do not start one.
     */
    private static final int finaldistanceDifference = 50;
    //亮度
    private float mBrightness = 0;
    /**
     * Set while a drag is in progress so that the following ACTION_UP does not toggle the control
     * overlay; a plain tap leaves it false and toggles it.
     */
    private boolean rlContartlaoutNoChange;
    private boolean isVideo;
    private boolean isOnConfigurationChanged;
    /**
     * Sum of the player's watched duration added on every buffering update; used only for logging.
     */
    private float totalWatchedDur;
    /**
     * These two flags lock a gesture to the first direction it takes, so a drag that begins
     * horizontal cannot turn into a volume change, and the reverse.
     */
    private boolean isLeftRightSliding;
    private boolean isUpDownSliding;
    /**
     * Seek offset in milliseconds computed during a horizontal drag, applied and reset to 0 on
     * ACTION_UP; 0 means no seek is pending.
     */
    private int moveTouchXFastForward;
    @Nullable
    @Bind(R.id.rlVideoViewLayout)
    RelativeLayout rlVideoViewLayout;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_video_playing;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    /**
     * Both overloads without an id launch with an empty id as a course; the second plays
     * mVideoPath instead of loading a course.
     */
    public static void startActivity(Context context) {

        // Both id-less overloads send an empty id with isCourse true; requestGetListLiveUrl only
        // plays a given path directly when the id is empty.
        context.startActivity(new Intent(context, VideoPlayingActivity.class)
                .putExtra("id", "")
                .putExtra("isCourse", true)
        );
    }

    public static void startActivity(Context context, String mVideoPath) {

        context.startActivity(new Intent(context, VideoPlayingActivity.class)
                .putExtra("id", "")
                .putExtra("isCourse", true)
                .putExtra("mVideoPath", mVideoPath)
        );
    }

    /**
     * id is the course or show id, and isCourse decides which details request is made and which
     * tabs appear.
     */
    public static void startActivity(Context context, String id, boolean isCourse) {
        context.startActivity(new Intent(context, VideoPlayingActivity.class)
                .putExtra("id", id)
                .putExtra("isCourse", isCourse)
        );
    }

    /**
     * isRepeatActivity is stored by initPageView with -1 as its default when this extra is
     * missing.
     */
    public static void startActivity(Context context, String id, boolean isCourse, int isRepeatActivity) {
        context.startActivity(new Intent(context, VideoPlayingActivity.class)
                .putExtra("id", id)
                .putExtra("isCourse", isCourse)
                .putExtra("isRepeatActivity", isRepeatActivity)
        );
    }

    /**
     * isComment makes setTopBtnClickListener open the comments tab once the details arrive.
     */
    public static void startActivity(Context context, String id, boolean isCourse, boolean isComment) {
        context.startActivity(new Intent(context, VideoPlayingActivity.class)
                .putExtra("id", id)
                .putExtra("isCourse", isCourse)
                .putExtra("isComment", isComment)
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the activity handles the change itself instead of being
        // recreated, so loaded details and the player survive rotation.
        super.onConfigurationChanged(newConfig);
        logger.e("屏幕状态发生改变:" + newConfig.orientation + ",ScreenChange=");
        // Any orientation value other than ORIENTATION_PORTRAIT, including landscape or undefined,
        // sets the flag to true.
        isVerticalScreenState = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? false : true;
        screenStateChanges();

    }


    /**
     * Landscape state swaps the two ScreenUtils dimensions to fill the screen and hides the
     * selection bar; portrait returns to full width at 16:9, so a width of 1080 gives 1080 * 9 /
     * 16 = 607 after integer division.
     */
    private void screenStateChanges() {
        if (isVerticalScreenState) {
            iv_to_port.setVisibility(View.VISIBLE);
            iv_to_landscape.setVisibility(View.GONE);
            llSelectLayout.setVisibility(View.GONE);
            ivLiveChat.setVisibility(View.GONE);
            // btn_go_back belongs to the base activity; the icon changes to suit the fullscreen
            // layout.
            btn_go_back.setImageResource(R.drawable.back_icon);
            rlVideoViewLayout.getLayoutParams().width = ScreenUtils.getScreenH();
            rlVideoViewLayout.getLayoutParams().height = ScreenUtils.getScreenW();
        } else {

            iv_to_port.setVisibility(View.GONE);
            iv_to_landscape.setVisibility(View.VISIBLE);
            llSelectLayout.setVisibility(View.VISIBLE);
            ivLiveChat.setVisibility(View.GONE);
            btn_go_back.setImageResource(R.drawable.video_play_back);
            rlVideoViewLayout.getLayoutParams().width = ScreenUtils.getScreenW();
            rlVideoViewLayout.getLayoutParams().height = ScreenUtils.getScreenW() * 9 / 16;

        }
        // Hands the same flag to the base class's full(), after the layout sizes are set.
        full(isVerticalScreenState);
    }

    /**
     * Order matters here: login state, user id and the API objects must exist before
     * requestGetListLiveUrl sends requests, and initVideoView must run before it because a direct
     * path starts playback at once through mVideoView.
     */
    @Override
    protected void initPageView() {
        MessageTranslated.getInstance().setOnTouristLoginCallback(this);
        MessageTranslated.getInstance().setOnLiveEndListener(this);
        MessageTranslated.getInstance().setOnCommentNumberRefreshCallback(this);
        loginState = AppUtils.getLoginState(mContext);
        userId = AppUtils.getUserId(this);
        courseApi = ApiUtils.getCourseApi(mContext);
        cmsApi = ApiUtils.getCmsApi(mContext);
        showApi = ApiUtils.getShowApi(mContext);
        hitShow = RestAdapterUtils.getRestAPI("http://api.videoapp.example:9002/api/userinfo/hit", ShowApi.class, mContext, false);

        Intent intent = getIntent();
        courseShowid = intent.getStringExtra("id");
        // Missing extras fall back to -1, a course (true) and no comment tab (false), so a launch
        // that only sets an id is treated as a course.
        isRepeatActivity = intent.getIntExtra("isRepeatActivity", -1);
        isCourse = intent.getBooleanExtra("isCourse", true);
        isComment = intent.getBooleanExtra("isComment", false);
        mVideoPath = intent.getStringExtra("mVideoPath");
        logger.e("视频播放地址 mVideoPath=" + mVideoPath + ",courseShowid" + courseShowid + ",isCourse=" + isCourse + ",isComment=" + isComment);

        mNowOrientation = getResources().getConfiguration().orientation;
        // Turns on the player library's logging at debug level before the video view is
        // configured.
        MGLog.setLogEnabled(true, MGLogLevel.LOG_DEBUG.getLogLevel(), true, null);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initVideoView();
        setOnListener();


        // Sensor degrees run from 0 to 359, with -1 when unknown. For a show that is playing
        // video, a device held near 90, 270 or 0 degrees (75 to 109, 251 to 289, 341 to 359 or 0
        // to 19) returns the requested orientation to SENSOR, undoing a lock set by the portrait
        // or landscape buttons. Courses and image-only shows are never affected.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            public void onOrientationChanged(int orientation) {
                logger.e("屏幕旋转度数=" + orientation);
                if (74 < orientation && orientation < 110 && !isCourse && isVideo) {
                    // The current request is checked first so that the many sensor events in a
                    // range do not repeat the same setRequestedOrientation call.
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                    }
                }
                if (250 < orientation && orientation < 290 && !isCourse && isVideo) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                    }
                }
                // 竖直方向跨过 0 度，-1 表示方向未知
                if ((340 < orientation || (0 <= orientation && orientation < 20)) && !isCourse && isVideo) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                    }
                }
            }


        };

        // The listener is enabled only when the device can report orientation; onDestroy disables
        // it in either case.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        // Runs last, once the player, listeners and sensor are ready, because it may start
        // playback or send a details request.
        requestGetListLiveUrl();


    }

    /**
     * Each click target is an optional binding, so it is wired only if present. The buy button and
     * avatar get their listeners later, when details arrive.
     */
    private void setOnListener() {
        if (iv_to_port != null) {
            iv_to_port.setOnClickListener(this);
        }
        if (ivLiveChat != null) {
            ivLiveChat.setOnClickListener(this);
        }
        if (ivVideoCollection != null) {
            ivVideoCollection.setOnClickListener(this);
        }
        if (ivCollection != null) {
            ivCollection.setOnClickListener(this);
        }
        if (ivPraise != null) {
            ivPraise.setOnClickListener(this);
        }
        if (iv_to_landscape != null) {
            iv_to_landscape.setOnClickListener(this);
        }
        if (tvCloseAll != null) {
            tvCloseAll.setOnClickListener(this);
        }
        if (ivLiveShare != null) {
            ivLiveShare.setOnClickListener(this);
        }
        // The pay-success listener is registered here, so onPaySuccessListener can reload the
        // course after a purchase.
        MessageTranslated.getInstance().setmOnPaySuccessListener(this);
    }

    /**
     * Chooses among three paths. When mVideoPath is set and courseShowid is empty (per
     * Utils.isEmptyStr), it plays the path directly. Otherwise the id is loaded as a course or a
     * show according to isCourse, even if a path was also passed. touristLoginSuccess calls this
     * again, so a login reloads the details or replays the path.
     */
    private void requestGetListLiveUrl() {
        if (!Utils.isEmptyStr(mVideoPath) && Utils.isEmptyStr(courseShowid)) {
            isVideo = true;
            ReadyToPlay();
        } else if (isCourse) {
            getCourseById();
            if (courseLayout != null) {
                courseLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // Show pages hide the round collection icon; shows use ivCollection instead, which is
            // revealed with showLayout.
            if (ivVideoCollection != null) {
                ivVideoCollection.setVisibility(View.GONE);
            }
            getShowById();
            if (showLayout != null) {
                showLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. On success it copies the course into
     * the shared fields, updates the collection icon, cover pager and buy button, then rebuilds
     * the tabs. It is also called again after a payment succeeds and when a live session ends,
     * which refreshes the buy state and recreates the tab pages.
     */
    public void getCourseById() {
        showCircleProgressDialog();
        courseApi.getCourseById(courseShowid, userId, new Callback<GetCourseByIdBean>() {
            @Override
            public void success(GetCourseByIdBean getCourseByIdBean, Response response) {
                dismissCircleProgressDialog();
                // The response can arrive after onDestroy has cleared mContext; in that case
                // nothing is touched.
                if (mContext != null) {
                    if (getCourseByIdBean != null && getCourseByIdBean.isSuccess()) {
                        courseDate = getCourseByIdBean.getData();
                        courseDate.getType();
                        courseDate.getLevel();
                        teacherId = courseDate.getTeacher();
                        cover_long = courseDate.getCover_long();
                        description = courseDate.getCourse_desc();
                        title = courseDate.getName();
                        iscollection = courseDate.isCollection();
                        if (ivVideoCollection != null) {
                            ivVideoCollection.setImageResource(iscollection ? R.drawable.video_play_collection_circle_ischeck : R.drawable.video_play_collection_circle);
                        }
                        collectionId = courseDate.getCollectionId();
                        courseIsbuy = courseDate.isBuy();
                        price = courseDate.getPrice();
                        time = courseDate.getTime();
                        teacherName = courseDate.getTeacherName();
                        if (tvCourseTitle != null) {
                            tvCourseTitle.setText(title);
                        }
                        if (tvCoursePrice != null) {
                            // The double is appended with Java's default formatting, so a price of
                            // 99 shows as "￥99.0".
                            tvCoursePrice.setText("￥" + price);
                        }


                        // cover_long may hold several image paths separated by commas; when it is
                        // non-empty they go into the cover pager, otherwise the cover area stays
                        // hidden.
                        if (!Utils.isEmptyStr(cover_long)) {
                            setVideoCovers(cover_long);
                            if (rlVideoCoverLayout != null) {
                                rlVideoCoverLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (rlVideoCoverLayout != null) {
                                rlVideoCoverLayout.setVisibility(View.GONE);
                            }
                        }

                        if (btnCourseIsBuy != null) {
                            // A bought course gets a disabled gray button; otherwise the button is
                            // enabled with the buy label.
                            if (courseIsbuy) {
                                btnCourseIsBuy.setText("已购买");
                                btnCourseIsBuy.setEnabled(false);
                                btnCourseIsBuy.setBackgroundResource(R.drawable.button_bac_gray);


                            } else {
                                btnCourseIsBuy.setEnabled(true);
                                btnCourseIsBuy.setText("购买");
                            }
                            // The listener is set again on every reload; a user who is not logged
                            // in goes to login, otherwise PayActivity receives the course id,
                            // title, teacher, time and price.
                            btnCourseIsBuy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!loginState) {
                                        toLoginActivity();
                                    } else {
                                        PayActivity.startActivity(mContext, courseShowid, title, teacherName, time, price);
                                    }
                                }
                            });
                        }

                        // Built only after the fields above are set, because the tab fragments
                        // receive the id and the tab set depends on isCourse.
                        initTitleBar();
                    } else {
                        // Also reached when the response is missing or its success flag is false;
                        // no fields change in that case.
                        toastError("获取课程详情失败");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if (mContext != null) {
                    // The failure message depends on connectivity: a no-network text when the
                    // device is offline, otherwise the generic load-failed text.
                    if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                        toastLong(getString(R.string.not_network));
                    } else {
                        toastError("获取课程详情失败");
                    }
                }
            }
        });
    }


    /**
     * Mirrors getCourseById for shows. On success it fills the title, description, like and
     * collection icons and the author avatar, and then either plays the show's video or shows its
     * cover images before building the tabs.
     */
    public void getShowById() {
        showCircleProgressDialog();
        showApi.getShowById(courseShowid, userId, new Callback<GetShowByIdBean>() {
            @Override
            public void success(GetShowByIdBean getShowByIdBean, Response response) {
                dismissCircleProgressDialog();
                if (mContext != null) {
                    if (getShowByIdBean != null && getShowByIdBean.isSuccess()) {

                        GetShowByIdBean.DataBean data = getShowByIdBean.getData();
                        showTag = data.getTag();
                        cover_long = data.getPic();
                        description = data.getDescription();
                        title = data.getTitle();
                        iscollection = data.isCollection();
                        int type = data.getType();
                        // Captured for the avatar click below, which opens the author's home page
                        // with this id and type.
                        String ohterUserId = data.getUserId();
                        ishitShow = data.isPraise();
                        String tagName = data.getTagName();
                        data.getAudio();
                        String video = data.getVideo();
                        collectionId = data.getCollectionId();

                        if (tvTitle != null) {
                            // The tag and title are joined as "#tag#title", so tag "Art" and title
                            // "Sketch" show "#Art#Sketch".
                            tvTitle.setText("#" + tagName + "#" + title);

                        }
                        if (tvShowVideoDescription != null) {
                            tvShowVideoDescription.setText(description);

                        }

                        if (ivPraise != null) {
                            ivPraise.setImageResource(ishitShow ? R.drawable.video_play_praise_ischeck : R.drawable.video_play_praise);

                        }
                        if (ivCollection != null) {

                            ivCollection.setImageResource(iscollection ? R.drawable.video_play_collection_ischeck : R.drawable.video_play_collection);
                        }


                        String facepath = data.getFacepath();
                        teacherName = data.getNick();
                        if (tvShowVideoNick != null) {
                            tvShowVideoNick.setText(teacherName);
                        }
                        GlideUtil.load(mContext, facepath, R.drawable.img_default_hear, ivShowVideoHead);
                        if (ivShowVideoHead != null) {
                            ivShowVideoHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toHomeActivity(ohterUserId, type);
                                }
                            });
                        }


                        // A show with a video plays it and shows the landscape button. A show
                        // without one shows its cover images with the landscape button hidden, or,
                        // with no covers either, hides the cover area and leaves the button
                        // visible.
                        if (!(Utils.isEmptyStr(video))) {
                            // For a video show the share image is the raw pic value as received,
                            // without splitting.
                            sharePic = cover_long;
                            if (iv_to_landscape != null) {
                                iv_to_landscape.setVisibility(View.VISIBLE);
                            }

                            // Storing the address in mVideoPath lets a retry after an error reload
                            // it, and isVideo enables the orientation listener and the error
                            // dialog.
                            mVideoPath = video;
                            isVideo = true;
                            ReadyToPlay();
                        } else {
                            if (!Utils.isEmptyStr(cover_long)) {
                                setVideoCovers(cover_long);
                                if (iv_to_landscape != null) {
                                    iv_to_landscape.setVisibility(View.GONE);
                                }

                                if (rlVideoCoverLayout != null) {
                                    rlVideoCoverLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (iv_to_landscape != null) {
                                    iv_to_landscape.setVisibility(View.VISIBLE);
                                }
                                if (rlVideoCoverLayout != null) {
                                    rlVideoCoverLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                        initTitleBar();
                    } else {
                        toastError("获取秀详情失败");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if (mContext != null) {
                    if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                        toastLong(getString(R.string.not_network));
                    } else {
                        toastError("获取秀详情失败");
                    }
                }
            }
        });
    }

    /**
     * Splits the comma list into image entries for the cover pager; the first entry also becomes
     * sharePic. "a.jpg,b.jpg" gives two pages and sharePic "a.jpg". String.split drops trailing
     * empty parts, so a value made only of commas, such as ",", yields an empty array and takes
     * the else branch, which uses the whole string as one path.
     */
    private void setVideoCovers(String cover_long) {
        // Set before anything else so that touch gestures stop as soon as covers are shown.
        isLoadImage = true;
        String[] split = cover_long.split(",");
        final ArrayList<ImageBean> resultList = new ArrayList<>();
        if (split != null && split.length > 0) {
            sharePic = split[0];
            for (String path : split) {
                ImageBean ib = new ImageBean();
                ib.setImagePath(path);
                resultList.add(ib);
            }
        } else {
            sharePic = cover_long;
            ImageBean ib = new ImageBean();
            ib.setImagePath(cover_long);
            resultList.add(ib);
        }
        // Captured once for the page listener, so the counter's total stays at this page count.
        final int size = resultList.size();
        CommonPagerAdapter commonPagerAdapter = new CommonPagerAdapter(mContext, resultList);
        vpVideoCover.setAdapter(commonPagerAdapter);
        vpVideoCover.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tvVideoCoverPos != null) {
                    // Positions start at 0, so selecting the second of three pages shows "2/3".
                    tvVideoCoverPos.setText((position + 1) + "/" + size);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Auto-scroll is stopped and all pages are kept loaded, since the offscreen limit equals
        // the page count.
        vpVideoCover.stopAutoScroll();
        vpVideoCover.setOffscreenPageLimit(size);

    }

    /**
     * Sets the path, which starts playback through startPlaying when the path is non-empty.
     */
    private void ReadyToPlay() {
        logger.e("mVideoPath=" + mVideoPath + ",老的totalCurrentPosition=" + totalCurrentPosition + ",isVerticalScreenState=" + isVerticalScreenState);
        setVideoPath(mVideoPath);
        initController();
    }


    private void initController() {
    }


    /**
     * Sizes the video area at full width and 16:9 height, finds the container, controls overlay
     * and video view, configures the player and registers mPlayerListener. The buffering spinner
     * is created here but only attached to the video view while onInfo reports buffering.
     */
    private void initVideoView() {
        MGVersion.queryPlayerFeatures();
        rlVideoViewLayout.getLayoutParams().width = ScreenUtils.getScreenW();
        rlVideoViewLayout.getLayoutParams().height = ScreenUtils.getScreenW() * 9 / 16;
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mContainer = (View) findViewById(R.id.container);
        rlContartlaout = (RelativeLayout) findViewById(R.id.rlContartlaout);
        mBarBuffering = new ProgressBar(this);
        mVideoView = (MGBaseVideoView) findViewById(R.id.video_view);
        mVideoView.setKeepScreenOn(true);//播放时不休眠
        IMGPlayer player = mVideoView.getPlayer();
        mVideoView.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT);
        mVideoView.setEnableHWDecoder(true);
        mVideoView.setBufferingTimeLimit(600);
        mVideoView.setHlsQuickStartEnable(false);
        mVideoView.setHlsAutoGslb(true);
        mVideoView.setKeepAlive(true);
        // mPlayerListener is a field initializer, so it already exists when this runs from
        // initPageView.
        mVideoView.registerListener(mPlayerListener);


        logger.e("PlayerVersion:" + MGVersion.playerVersion() + ",player=" + player);
        mMediaController = (MGControllerView) findViewById(R.id.mMediaController);
        mVideoView.setMediaController(mMediaController);

        // When a seek drag on the controller ends, the player's current position is stored in
        // totalCurrentPosition.
        mMediaController.setOnProgressChangedStop(new MGControllerView.OnProgressChangedStop() {
            @Override
            public void onProgressChangedStop(long mSeekReqPos) {
                totalCurrentPosition = mVideoView.getCurrentPosition();
                logger.e("totalCurrentPosition =" + totalCurrentPosition + ",mSeekReqPos=" + mSeekReqPos);
            }
        });
    }

    private void initTitleBar() {
        if (mContext != null) {
            setTopBtnClickListener();

        }
    }


    /**
     * All clicks are ignored once mContext has been cleared by onDestroy.
     */
    @Override
    public void onClick(View v) {
        if (mContext != null) {
            switch (v.getId()) {
                // Sharing needs a login; the share page address takes the course or show id, and
                // the source code passed along is "1" for courses and "3" for shows.
                case R.id.ivLiveShare:
                    if (!loginState) {
                        toLoginActivity();
                    } else {
                        String shareUrl = "";
                        if (isCourse) {
                            shareUrl = "http://www.videoapp.example/share/index.html#/sharesession?courseid=" + courseShowid;

                        } else {
                            shareUrl = "http://www.videoapp.example/share/index.html#/shareshow?showId=" + courseShowid;
                        }
                        String showFrom = isCourse ? "1" : "3";
                        new SharePopupWindow(mContext).share(ivLiveShare, mContext, shareUrl, title, sharePic, description, teacherName, showFrom, courseShowid);
                    }
                    break;
                case R.id.iv_to_port:
                    // Locks to sensor portrait; for a playing show the orientation listener may
                    // later return the request to SENSOR.
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case R.id.ivLiveChat:
                    SelectPicPopupWindow selectPicPopupWindow = new SelectPicPopupWindow(this);
                    selectPicPopupWindow.showChatInputBox(null, null, 2);
                    DeviceUtils.hideSoftInput(mContext);

                    break;
                // Finishes every VideoPlayingActivity the activity manager tracks, including this
                // one, so a stack of opened items closes at once.
                case R.id.tvCloseAll:
                    List<Activity> activities = ActivityManagerTool.getActivityManager().getActivities();
                    for (Activity activity : activities) {
                        if (activity != null && activity instanceof VideoPlayingActivity) {
                            activity.finish();
                        }

                    }
                    break;

                case R.id.iv_to_landscape:
                    // Locks to sensor landscape; onConfigurationChanged then switches the layout
                    // to fullscreen.
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case R.id.ivVideoCollection:
                    adddeleteCollection();
                    break;
                case R.id.ivPraise:
                    hitShow();
                    break;
                case R.id.ivCollection:
                    adddeleteCollection();
                    break;


            }
        }
    }

    /**
     * Needs a login. Both collection icons are disabled until a callback re-enables them, so
     * repeated taps cannot send overlapping requests. When already collected it deletes by
     * collectionId through deleteCollection; otherwise it adds the course or show, and the reply
     * goes to this activity's success and failure methods.
     */
    private void adddeleteCollection() {
        logger.e("iscollection=" + iscollection);
        if (!loginState) {
            toLoginActivity();
        } else {
            if (ivCollection != null) {
                ivCollection.setEnabled(false);
            }
            if (ivVideoCollection != null) {
                ivVideoCollection.setEnabled(false);
            }
            if (isCourse) {
                if (iscollection) {
                    if (cmsApi != null) {
                        cmsApi.deleteCollection(userId, collectionId, deleteCollection);
                    }
                } else {
                    if (cmsApi != null) {
                        cmsApi.addCourse(userId, courseShowid, this);
                    }
                }
            } else {
                if (iscollection) {
                    if (cmsApi != null) {
                        cmsApi.deleteCollection(userId, collectionId, deleteCollection);
                    }
                } else {
                    if (cmsApi != null) {
                        cmsApi.addShow(userId, courseShowid, this);
                    }
                }
            }
        }
    }

    /**
     * Needs a login. ivPraise is disabled while the request runs; ishitShow chooses unlike or
     * like, and both replies go to the hitshow callback, which flips the flag on success.
     */
    private void hitShow() {
        logger.e("ishitShow=" + ishitShow);
        if (!loginState) {
            toLoginActivity();
        } else {
            if (ivPraise != null) {
                ivPraise.setEnabled(false);
            }
            if (ishitShow) {
                if (hitShow != null) {
                    hitShow.cancelHitShow(courseShowid, userId, hitshow);
                }
            } else {
                if (hitShow != null) {
                    hitShow.hitShow(courseShowid, userId, hitshow);
                }
            }

        }
    }

    /**
     * Starts at once if the user's stored "netType" preference (keyed by user id) allows it, or if
     * the network type string equals "Wi-Fi". Otherwise it sets mNetRefused and shows a
     * non-cancelable dialog: "播放" clears the flag and starts, while "取消" hides the controller and
     * leaves the flag set, so onResume will not start playback.
     */
    private void startPlaying() {
        networkType = NetworkUtils.getCurrentNetworkType(mContext);
        boolean netType = PreferenceUtils.getPrefBoolean(mContext, "netType" + AppUtils.getUserId(mContext), false);

        // The cover area is hidden and the controller shown before playback begins, even if the
        // dialog then holds playback back.
        if (mVideoView != null) {
            if (rlVideoCoverLayout != null) {
                rlVideoCoverLayout.setVisibility(View.GONE);
            }
            if (mMediaController != null) {
                mMediaController.setVisibility(View.VISIBLE);
            }

            logger.e("当前网络状态：" + networkType);
            if (netType) {
                mVideoView.start();
            } else {
                if (networkType.equals("Wi-Fi")) {
                    mVideoView.start();
                } else {
                    mNetRefused = true;
                    new AlertDialog.Builder(mContext).setTitle("当前为非WIFI网络，继续播放会消耗手机流量")
                            .setPositiveButton("播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mNetRefused = false;
                                    mVideoView.start();                  //继续播放
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mMediaController != null) {
                                mMediaController.setVisibility(View.GONE);
                            }

                        }
                    }).setCancelable(false).show();
                }
            }
        }
    }

    /**
     * Pauses on every background move; onResume starts again unless mobile-data playback is
     * pending or declined.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * True while the mobile-data question is open or was declined; onResume then does not start.
     */
    private boolean mNetRefused;

    /**
     * Calls start even before a path has been set, but not while mobile-data playback is
     * unanswered or declined.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && !mNetRefused) {
            mVideoView.start();
        }
        if (mMediaController != null) {
            mMediaController.show();
        }
    }

    private boolean mBackPressed;
    private boolean mDebugable;
    private boolean mScreenLocked;


    /**
     * Marks that the user is leaving, so onStop releases the player, as it does for any finish; a
     * plain background stop only pauses in onPause.
     */
    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.e("onStop=" + mBackPressed);
        // isFinishing also covers finish() from onKeyUp, notifyPlay's exit button and the
        // close-all button, so each of those releases the player here.
        if ((mBackPressed || isFinishing()) && mVideoView != null) {
            releasePlayer();
            clearAdCache();
        }
    }

    /**
     * dofinish clears mContext so late responses skip their UI work, the orientation sensor is
     * turned off, and the keep-screen-on window flag is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dofinish();
        mOrientationListener.disable();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * An empty path is ignored, so nothing starts; otherwise the path is set and startPlaying
     * decides whether to start now or ask about mobile data.
     */
    private void setVideoPath(String mode) {
        if (!Utils.isEmptyStr(mode)) {

            if (mVideoView != null) {
                mVideoView.setVideoPath(mode);

                startPlaying();
            }
        }
    }


    /**
     * Stops playback; notifyPlay's retry calls setVideoPath after this to load the stream again.
     */
    private void releasePlayer() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();

        }
    }

    public void clearAdCache() {
        if (mVideoView != null) {
        }

    }

    /**
     * Receives player events: preparation reveals the controls overlay, completion shows a toast,
     * errors can open the retry dialog, and info codes add and remove the buffering spinner.
     */
    private IMGPlayerListener mPlayerListener = new IMGPlayerListener() {

        @Override
        public void onPrepared(IMGPlayer mp) {
            if (mContext != null) {

                logger.e("onPrepared");
                // rlContartlaout stays hidden until the stream is prepared, and taps toggle it
                // afterwards.
                canTouch = true;
                if (rlContartlaout != null) {
                    rlContartlaout.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void onCompletion(IMGPlayer imgPlayer, int i) {
            logger.e("onCompletion=" + i);

            // The toast shows for the duration given as its last argument, and then the controller
            // is told that playback ended.
            ToastView.show(mContext, Toast.LENGTH_SHORT, "视频播放结束", 1000);
            if (mMediaController != null) {
                mMediaController.isPlayEnd();
            }
        }

        @Override
        public void onBufferingUpdate(IMGPlayer mp, int percent) {
            // Adds the watched duration reported at each update to a running total; the position
            // is converted from milliseconds to whole seconds, so 65432 becomes 65.
            totalWatchedDur = totalWatchedDur + mVideoView.getPlayer().getWatchedDur();//回调当前视频总共播放时间
            int currentPosition = mVideoView.getCurrentPosition()/1000;
            logger.e("onBufferingUpdate:" + percent + ",totalCurrentPosition" + currentPosition + ",totalWatchedDur=" + (int) totalWatchedDur + ",视频长度=" + mp.getDuration() + ",缓存时长=" + mp.getAudioCachedDuration());
        }

        @Override
        public void onPlayPercent(IMGPlayer mp, int percent) {
            logger.e("onPlayPercent:" + percent);
        }

        @Override
        public void onSeekComplete(IMGPlayer mp) {
            logger.e("onSeekComplete");
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sar_num, int sar_den) {
            logger.e("onVideoSizeChanged width:" + width + ", height:" + height);
        }

        @Override
        public boolean onError(IMGPlayer mp, int what, int extra) {
            logger.e("imgplayer onError 视频播放错误 代码：" + what);
            // Errors are only reported for video items, and the code compared below is ignored;
            // every path returns true.
            if (!isVideo) {
                return true;
            }
            if (what == 10000025) {
                return true;
            }

            if (mMediaController != null) {
                mMediaController.setEnabled(!mScreenLocked);
            }
            // Type 1 makes the dialog's retry and exit buttons act on the player.
            notifyPlay("视频播放失败！", 1);
            return true;
        }

        @Override
        public boolean onInfo(IMGPlayer mp, int what, int extra) {
            logger.e("imgplayer oninfo：" + what);
            if (mContext != null) {
                switch (what) {
                    case 27000000:
                        logger.e("VideoActivity MGEVENT_TRAFFIC_STATISTICS:");
                        break;
                    // The log labels 701 as buffering start: while playing, the 100 by 100 pixel
                    // spinner is centered in the video view, and indexOfChild guards against
                    // adding it a second time, since a view that already has a parent cannot be
                    // added again.
                    case 701:
                        if (mp.isPlaying()) {
                            int count = mVideoView.indexOfChild(mBarBuffering);
                            if (count < 0) {
                                if (mVideoView != null) {
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                            100, 100, Gravity.CENTER);
                                    mVideoView.addView(mBarBuffering, layoutParams);
                                }
                            }
                        }
                        logger.e("MEDIA_INFO_BUFFERING_START:");
                        break;
                    // Labeled buffering end in the log: the spinner is removed from the video
                    // view.
                    case 702:
                        if (mVideoView != null) {
                            mVideoView.removeView(mBarBuffering);
                        }
                        logger.e("MEDIA_INFO_BUFFERING_END:");
                        break;
                    case 10301:
                        logger.e("VideoActivity MEDIA_INFO_QUALITY_SWITCH_COMPLETE:");
                        Toast.makeText(getBaseContext(), "quality change done",
                                Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
            // Returns false for every code, handled or not.
            return false;
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer imgPlayer, byte[] bytes) {

        }

        @Override
        public boolean dataCallback(IMGPlayer mp, int what, int extra, byte[] data) {
            logger.e("dataCallback");

            return false;
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer mp, int bandwidth, int extra) {

            return false;
        }

    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is handled only if its ACTION_DOWN reaches onKeyUp; it finishes without setting
     * mBackPressed, and onStop releases the player as for any finish.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // super's result is ignored; only a back key with ACTION_DOWN reports the key as handled.
        super.onKeyUp(keyCode, event);
        boolean handled = false;
        // 监听音量变化
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Releasing a volume key reapplies fullscreen, which hideNavigationBar only does in
            // landscape.
            hideNavigationBar();
            logger.e("onKeyUp ");
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            handled = true;
        }
        return handled;

    }


    /**
     * activity退出时调用，清空上下文引用
     */
    private void dofinish() {
        logger.e("chatroom关闭看直播");


        mContext = null;
    }

    /**
     * 加入焦点监听回调函数，当用户点击home按键或者recent apps后恢复时隐藏导航
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The orientation is refreshed first, so the hideNavigationBar call below works from the
        // current value.
        mNowOrientation = getResources().getConfiguration().orientation;
        if (hasFocus) {

            hideNavigationBar();
            logger.e("onWindowFocusChanged ");
        }
    }

    /**
     * 横屏时设为全屏
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideNavigationBar() {
        // Only a landscape orientation sets FLAG_FULLSCREEN; in portrait this does nothing.
        if (mNowOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private boolean canTouch;

    /**
     * Courses and shows displaying cover images consume every touch without gestures. For show
     * videos the first vertical or horizontal movement past 50 px picks the gesture: vertical
     * drags change volume on the right half of the screen and brightness on the left, while a
     * horizontal drag sets a seek applied on release. A tap with no drag toggles the controls
     * overlay.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (isCourse) {
            return true;
        } else {
            if (isLoadImage) {
                return true;
            }
            if (mVideoView != null) {
            }
            DisplayMetrics screen = new DisplayMetrics();
            if (mWindowManager != null) {
                mWindowManager.getDefaultDisplay().getMetrics(screen);
            }
            // Computed once as the smaller screen dimension, so a 1080 by 1920 screen gives 1080
            // for both orientations.
            if (mVideoYDisplayRange == -1) {
                mVideoYDisplayRange = Math.min(screen.widthPixels, screen.heightPixels);
            }
            float xChanged = 0;
            float yChanged = 0;
            // An anchor of -1 means no touch is in progress, so both changes stay 0 on the first
            // event.
            if (mTouchX != -1 && mTouchY != -1) {
                xChanged = event.getRawX() - mTouchX;
                yChanged = event.getRawY() - mTouchY;
            }
            float ydistanceDifference = Math.abs(yChanged);
            float xdistanceDifference = Math.abs(xChanged);

            // Float division, so a zero xChanged yields Infinity or NaN rather than throwing; the
            // value is only logged.
            float coef = Math.abs(yChanged / xChanged);
            logger.e("xChanged=" + xChanged + ",yChanged=" + yChanged + ",coef=" + coef + ",y:" + ydistanceDifference + ",x:" + xdistanceDifference);
            int[] offset = new int[2];
            if (mContainer != null) {
                mContainer.getLocationOnScreen(offset);
            }
            // Once true, canChange stays set for the rest of the touch, even if the finger moves
            // back within 50 px.
            if (ydistanceDifference > finaldistanceDifference || xdistanceDifference > finaldistanceDifference) {
                canChange = true;

            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchX = event.getRawX();
                    mTouchY = event.getRawY();
                    // A volume drag starts from the current level.
                    mVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    break;
                // Resets the anchors and gesture flags and hides the indicator, toggles the
                // overlay unless a drag happened, and applies any pending seek.
                case MotionEvent.ACTION_UP:
                    mTouchY = -1;
                    mTouchX = -1;

                    canChange = false;
                    isUpDownSliding = false;
                    isLeftRightSliding = false;
                    if (volumeBrightController != null) {
                        volumeBrightController.setVisibility(View.GONE);
                    }
                    if (rlContartlaout != null) {
                        if (!rlContartlaoutNoChange) {
                            int visibility = rlContartlaout.getVisibility();

                            if (visibility == View.VISIBLE) {
                                rlContartlaout.setVisibility(View.GONE);
                            } else {
                                rlContartlaout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The seek is clamped to the range 0 to duration: at 30000 ms, +12500 gives
                    // 42500, but with a 40000 ms duration the seek goes to 40000.
                    if (moveTouchXFastForward != 0) {
                        if (mVideoView != null) {
                            int pos = mVideoView.getCurrentPosition();
                            logger.e("正在播放" + pos + "毫秒,快进" + moveTouchXFastForward + "毫秒");
                            pos = pos + moveTouchXFastForward;
                            if (pos < 0) {
                                pos = 0;
                            }
                            if (pos >= mVideoView.getDuration()) {
                                pos = (int) mVideoView.getDuration();
                            }
                            mMediaController.setPlayerSeekTo(pos);
                            moveTouchXFastForward = 0;

                        }
                    }

                    rlContartlaoutNoChange = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (canChange) {
                        // A move counts as vertical only while no horizontal drag has begun in
                        // this touch.
                        if (ydistanceDifference > xdistanceDifference && !isLeftRightSliding) {
                            isUpDownSliding = true;
                            rlContartlaoutNoChange = true;
                            // Steps under 5% of the display range are skipped: with a range of
                            // 1080, a move of under 54 px changes nothing and returns false.
                            if (Math.abs(yChanged / mVideoYDisplayRange) < 0.05) {
                                return false;
                            }
                            // The anchor moves after each applied step, so each step adds only the
                            // movement since the previous one.
                            mTouchX = event.getRawX();
                            mTouchY = event.getRawY();
                            // Upward movement is negative in screen coordinates, so the sign is
                            // flipped; dragging 108 px up on a range of 1080 adds 0.1.
                            float delta = -(yChanged / mVideoYDisplayRange);
                            if (mTouchX > screen.widthPixels / 2) {//右边滑动=控制音量

                                // The new level is clamped to 0 to 1 and shown on the indicator as
                                // a percentage.
                                mVolume += delta;
                                if (mVolume > 1) {
                                    mVolume = 1;

                                }
                                if (mVolume < 0) {
                                    mVolume = 0;
                                }
                                if (mVideoView != null) {
                                    mVideoView.setVolume(mVolume);

                                }
                                if (volumeBrightController != null) {
                                    volumeBrightController.setProgress((int) (mVolume * 100), "音量");
                                }

                            } else {//左边滑动=控制亮度
                                // mBrightness starts at 0 rather than the window's brightness, so
                                // the first brightness drag counts up from 0.
                                mBrightness += delta;
                                if (mBrightness > 1) {
                                    mBrightness = 1;
                                }
                                if (mBrightness < 0) {
                                    mBrightness = 0;
                                }
                                if (mVideoView != null) {
                                    mVideoView.setBrightness(mBrightness);
                                }
                                if (volumeBrightController != null) {
                                    volumeBrightController.setProgress((int) (mBrightness * 100), "亮度");
                                }


                            }
                            logger.e("上下滑动= 声音:" + mVolume + ",亮度:" + mBrightness);
                        } else {
                            // A horizontal drag is measured from the touch-down anchor, which is
                            // not moved here, so the offset covers the whole drag.
                            if (!isUpDownSliding) {
                                rlContartlaoutNoChange = true;
                                isLeftRightSliding = true;
                                float offsetX = event.getRawX() - mTouchX;
                                // 100 ms per pixel halved: 300 px right gives 30000 / 2 = 15000
                                // ms, shown as 15 seconds; 250 px left gives -12500 ms, shown as
                                // 12 seconds because integer division truncates.
                                moveTouchXFastForward = (int) (100 * offsetX) / 2;
                                logger.e("左右滑动距离=" + moveTouchXFastForward + "毫秒");
                                if (moveTouchXFastForward > 0) {
                                    if (volumeBrightController != null) {
                                        volumeBrightController.setProgress(-1, "快进" + moveTouchXFastForward / 1000 + "秒");
                                    }
                                } else {
                                    if (volumeBrightController != null) {
                                        volumeBrightController.setProgress(-1, "后退" + Math.abs(moveTouchXFastForward / 1000) + "秒");
                                    }
                                }
                            }
                        }
                        if (volumeBrightController != null) {
                            volumeBrightController.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
            }


        }

        // Reached for show videos after the gesture handling, except when a small vertical step
        // returned false above.
        return super.onTouchEvent(event);
    }


    /**
     * Stays -1 until the first touch on a show video sets it.
     */
    private int mVideoYDisplayRange = -1;

    //  弹出错误通知
    private void notifyPlay(String mess, final int type) {
        if (mContext != null) {
            new AlertDialog.Builder(mContext).setTitle(mess)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            //                      重试
                            if (type == 1) {
                                if (mSeekPos == 0) {
                                    if (mVideoView != null) {
                                        int currentPos = (int) mVideoView.getCurrentPosition();
                                        long duration = mVideoView.getDuration();
                                        if (currentPos > 0) {
                                            if (duration <= 0) {
                                                mSeekPos = (int) currentPos;

                                            } else {
                                                if (currentPos + 1000 < duration) {
                                                    mSeekPos = (int) currentPos;
                                                }
                                            }
                                            logger.e("notifyPlay pos:" + mSeekPos);
                                        }
                                    }
                                }
                                // The player is released and the path set again, which goes back
                                // through startPlaying and its mobile-data check, before starting
                                // and seeking.
                                releasePlayer();
                                setVideoPath(mVideoPath);
                                if (mVideoView != null) {
                                    mVideoView.start();
                                    mVideoView.seekTo(mSeekPos);//放到开始设置之后
                                }

                            }

                        }
                    }).setNegativeButton("退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    //                      退出
                    if (type == 1) {
                        // Exiting releases the player for type 1 and always finishes the activity.
                        releasePlayer();
                    }
                    finish();
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Builds the tab pages from fresh fragments each time details load. Courses get detail, lesson
     * list and comments tabs that share a bundle holding the course id; shows get related and
     * comments tabs with the show id and tag. Each comments title starts at 0 and
     * onCommentNumberRefresh rewrites it, so both methods must keep the same tab order.
     */
    public void setTopBtnClickListener() {
        List<Fragment> classes = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        CourseDetailFragment cdf = new CourseDetailFragment();
        CoursePlaylistFragment cplf = new CoursePlaylistFragment();
        CourseCommentFragment ccf = new CourseCommentFragment();
        CourseStudentShowFragment cssf = new CourseStudentShowFragment();
        // The lesson-list fragment reports lesson taps through onPlayAddressSwitch; it is only
        // added as a tab for courses.
        cplf.setOnPlayAddressSwitchListener(this);
        if (isCourse) {


            Bundle bd = new Bundle();
            bd.putString("courseId", courseShowid);
            bd.putBoolean("isCourse", true);

            titles.add("详情");
            titles.add("课时");
            titles.add("评论(" + 0 + ")");
            cdf.setArguments(bd);
            cplf.setArguments(bd);
            ccf.setArguments(bd);
            classes.add(cdf);
            classes.add(cplf);
            classes.add(ccf);
            // The offscreen limit matches the tab count, so none of the pages is destroyed while
            // swiping.
            if (vpFunbarLayout != null) {
                vpFunbarLayout.setOffscreenPageLimit(3);
            }

        } else {


            Bundle bd = new Bundle();
            bd.putString("showId", courseShowid);
            bd.putString("showTag", showTag);

            bd.putBoolean("isCourse", false);
            ccf.setArguments(bd);
            cssf.setArguments(bd);
            titles.add("相关");
            titles.add("评论(" + 0 + ")");
            classes.add(cssf);
            classes.add(ccf);
            if (vpFunbarLayout != null) {
                vpFunbarLayout.setOffscreenPageLimit(2);
            }
        }

        mViewPager = new CommonTabLayoutAdapter(mContext, getSupportFragmentManager(), titles, classes);
        if (vpFunbarLayout != null) {
            vpFunbarLayout.setAdapter(mViewPager);


        }
        if (tab_layout != null) {

            tab_layout.setupWithViewPager(vpFunbarLayout);
        }
        // isComment selects the comments tab, which is index 2 for courses and index 1 for shows.
        if (isCourse) {
            if (isComment) {
                vpFunbarLayout.setCurrentItem(2);
            }
        } else {
            if (isComment) {
                vpFunbarLayout.setCurrentItem(1);
            }
        }
    }

    /**
     * Needs a login. The status code chooses the action: "1" and "4" open TeacherLiveActivity for
     * a non-empty address, passing true and false respectively; "0", "2" and "3" only show a
     * message; "5" opens the not-paid dialog with the course's payment data; any other code does
     * nothing.
     */
    @Override
    public void onPlayAddressSwitch(String sn, String videoStatus, String courseHourId, String roomId) {
        if (!loginState) {
            toLoginActivity();
        } else {
            logger.e("新的播放地址=" + sn);
            switch (videoStatus) {
                case "0":
                    toastError("此课时未播");
                    break;
                case "1":
                    if (!Utils.isEmptyStr(sn)) {
                        TeacherLiveActivity.startActivity(mContext, sn + "", teacherId, courseHourId, roomId, true, title, sharePic, description, courseShowid, teacherName);
                    } else {
                        toastError("未找到此视频");
                    }
                    break;
                case "2":
                    toastError("此课时已结束,正在生成回看地址");
                    break;
                case "3":
                    toastError("此课时已失效");
                    break;
                case "4":
                    if (!Utils.isEmptyStr(sn)) {
                        TeacherLiveActivity.startActivity(mContext, sn + "", teacherId, courseHourId, roomId, false, title, sharePic, description, courseShowid, teacherName);
                    } else {
                        toastError("未找到此视频");
                    }
                    break;
                case "5":
                    DialogUtils.notPayDialog(mContext, sn, courseHourId, courseShowid, title, teacherName, time, price);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Reply to an add-collection request. On success it stores the id returned in data, which a
     * later delete needs, and marks both icons as collected. Both icons are re-enabled whatever
     * the result.
     */
    @Override
    public void success(CollectData collectData, Response response) {
        if (mContext != null) {
            if (collectData != null && collectData.isSuccess()) {
                toastSuccess(collectData.message);
                collectionId = (String) collectData.data;
                iscollection = true;
                if (ivCollection != null) {
                    ivCollection.setImageResource(R.drawable.video_play_collection_ischeck);
                }
                if (ivVideoCollection != null) {
                    ivVideoCollection.setImageResource(R.drawable.video_play_collection_circle_ischeck);
                }
            } else {
                toastError("操作失败");
            }
            if (ivCollection != null) {
                ivCollection.setEnabled(true);
            }
            if (ivVideoCollection != null) {
                ivVideoCollection.setEnabled(true);
            }
        }
    }

    /**
     * Failure handler for add-collection requests; it re-enables both icons so the user can try
     * again.
     */
    @Override
    public void failure(RetrofitError error) {
        dismissCircleProgressDialog();
        if (mContext != null) {
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastError("操作失败");
            }
            if (ivCollection != null) {
                ivCollection.setEnabled(true);
            }
            if (ivVideoCollection != null) {
                ivVideoCollection.setEnabled(true);
            }
        }
    }

    /**
     * Reply to a delete-collection request: on success both icons return to the uncollected image
     * and iscollection is cleared; collectionId is left as it is until the next add replaces it.
     */
    Callback<BaseModel> deleteCollection = new Callback<BaseModel>() {
        @Override
        public void success(BaseModel baseModel, Response response) {
            if (mContext != null) {
                if (baseModel != null && baseModel.isSuccess()) {
                    toastSuccess(baseModel.message);
                    if (ivCollection != null) {
                        ivCollection.setImageResource(R.drawable.video_play_collection);
                    }
                    if (ivVideoCollection != null) {
                        ivVideoCollection.setImageResource(R.drawable.video_play_collection_circle);
                    }
                    iscollection = false;
                } else {
                    toastError("操作失败");
                }
                if (ivVideoCollection != null) {
                    ivVideoCollection.setEnabled(true);
                }
                if (ivCollection != null) {
                    ivCollection.setEnabled(true);
                }
            }

        }

        @Override
        public void failure(RetrofitError error) {
            dismissCircleProgressDialog();
            if (mContext != null) {
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("操作失败");
                }
                if (ivVideoCollection != null) {
                    ivVideoCollection.setEnabled(true);
                }
                if (ivCollection != null) {
                    ivCollection.setEnabled(true);
                }
            }

        }
    };

    /**
     * Reply to a like or unlike request: on success the previous ishitShow value decides which was
     * done, the flag and icon flip, and the follow and news refresh callbacks fire. ivPraise is
     * re-enabled in every case.
     */
    Callback<BaseModel> hitshow = new Callback<BaseModel>() {
        @Override
        public void success(BaseModel baseModel, Response response) {
            if (mContext != null) {
                String toastMsg;
                if (baseModel != null && baseModel.isSuccess()) {
                    if (ishitShow) {
                        ishitShow = false;
                        toastMsg = "取消点赞成功";
                        MessageTranslated.getInstance().doRefreshShowFollowCallback();
                        MessageTranslated.getInstance().doRefreshShowNewsCallback();
                        if (ivPraise != null) {
                            ivPraise.setImageResource(R.drawable.video_play_praise);
                        }
                    } else {
                        ishitShow = true;
                        toastMsg = "点赞成功";
                        MessageTranslated.getInstance().doRefreshShowFollowCallback();
                        MessageTranslated.getInstance().doRefreshShowNewsCallback();
                        if (ivPraise != null) {
                            ivPraise.setImageResource(R.drawable.video_play_praise_ischeck);
                        }
                    }
                    toastSuccess(toastMsg);
                    // Records that a like or unlike succeeded, whichever it was, so the show lists reload.
                    PreferenceUtils.setPrefBoolean(mContext, "KEY_IS_SHOW_REFRESH", true);
                } else {
                    toastError("操作失败");
                }
                if (ivPraise != null) {
                    ivPraise.setEnabled(true);
                }
            }

        }

        @Override
        public void failure(RetrofitError error) {
            dismissCircleProgressDialog();
            if (mContext != null) {
                if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("操作失败");
                }
                if (ivPraise != null) {
                    ivPraise.setEnabled(true);
                }
            }

        }
    };


    /**
     * Refreshes the login state and user id, then runs requestGetListLiveUrl again, so the details
     * reload with the new user or a direct path plays again.
     */
    @Override
    public void touristLoginSuccess() {
        if (mContext != null) {
            if (mContext != null) {

                loginState = AppUtils.getLoginState(mContext);
                userId = AppUtils.getUserId(this);
                logger.e("游客登录成功");
                requestGetListLiveUrl();
            }
        }

    }

    /**
     * A successful payment reloads the course, which switches the buy button to its bought state
     * and rebuilds the tabs.
     */
    @Override
    public void onPaySuccessListener(boolean paySuccess) {

        if (paySuccess) {
            if (mContext != null) {
                getCourseById();
            }
        }


    }

    /**
     * Reloads the course on any live-end event, including on a show page.
     */
    @Override
    public void liveEnd(String dataContent) {
        {
            if (mContext != null) {
                getCourseById();
            }

        }

    }

    /**
     * Rebuilds the titles in the same order as setTopBtnClickListener and puts the new count in
     * the comments title, so 12 gives "评论(12)" at index 2 for a course or index 1 for a show.
     */
    @Override
    public void onCommentNumberRefresh(int nums) {
        if (mContext != null) {
            List<String> titles = new ArrayList<>();
            if (isCourse) {
                titles.add("详情");
                titles.add("课时");
                titles.add("评论(" + nums + ")");

            } else {
                titles.add("相关");
                titles.add("评论(" + nums + ")");

            }
            if (mViewPager != null) {
                mViewPager.changeTitle(titles);
            }
        }
    }
}

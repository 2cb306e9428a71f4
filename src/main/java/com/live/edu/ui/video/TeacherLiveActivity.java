/*
 * Plays a course video or a live stream, and runs a question-and-answer flow over it. initPageView
 * reads the launch extras and decides the role by comparing teacherId with the current user.
 * initVideoView configures the player; in live mode it also adds the message fragment and
 * registers this activity for chat events. requestGetListLiveUrl then starts playback, behind a
 * mobile-data prompt, logs into the chat room when live and loads the course hour's questions. The
 * teacher in live mode sends, ends and reviews questions through the thumbnail panel, while
 * students receive question dialogs through the chat callbacks; in playback, onBufferingUpdate
 * opens a dialog when the play position reaches a question's time. Touch drags change volume,
 * brightness or seek position. onPause pauses, onResume restarts unless the data prompt is open,
 * onStop releases the player when leaving, and onDestroy clears every chat listener.
 */
package com.live.edu.ui.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.live.edu.R;
import com.live.edu.base.BaseActivityAResize;
import com.live.edu.base.BaseModel;
import com.live.edu.chatroom.utils.ChatRoomLoginUtil;
import com.live.edu.model.ChatRoomMessageBean;
import com.live.edu.model.GetAnswerCountData;
import com.live.edu.model.GetQuestionByCourseHourIdBean;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.CourseApi;
import com.live.edu.ui.video.answer.VPTopicsThumbnailAdapter;
import com.live.edu.utils.AnswerDialog;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.utils.SharePopupWindow;
import com.live.edu.utils.Utils;
import com.live.edu.widget.SelectPicPopupWindow;
import com.live.edu.widget.ToastView;
import com.live.edu.widget.zhibo.MGControllerView;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.MGLogUtil.MGLogLevel;
import com.ixvevik.player.MGVersion;
import com.ixvevik.player.misc.ITrackInfo;
import com.ixvevik.player.view.MGBaseVideoView;
import com.ixvevik.player.view.MGVideoView;
import com.third.party.library.utils.KeyboardChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 直播页面
 */
public class TeacherLiveActivity extends BaseActivityAResize
        implements View.OnClickListener, Callback<BaseModel>, MessageTranslated.OnTeacherEndAnswerCallback
        , MessageTranslated.OnTeacherSendTopicCallback, MessageTranslated.OnStudentSubmitAnswerCallback, MessageTranslated.OnreDoLoginImplListener
        , MessageTranslated.OnLiveEndListener {
    /**
     * Receives the message fragment in live mode. Like each view field here, it is bound as
     * optional, so it stays null if the layout lacks the id.
     */
    @Nullable
    @Bind(R.id.flMessageLayout)
    FrameLayout flMessageLayout;
    /**
     * Playback controls overlay: shown once the player is prepared, and toggled by a tap in
     * onTouchEvent.
     */
    @Nullable
    @Bind(R.id.rlContartlaout)
    RelativeLayout rlContartlaout;
    /**
     * The teacher's question panel, opened and closed through closeTopic.
     */
    @Nullable
    @Bind(R.id.rlTopicThumbnailLayout)
    RelativeLayout rlTopicThumbnailLayout;
    /**
     * The end, send and view-answer buttons swap visibility as a question goes from unsent to sent
     * to ended; onClick sets which of them shows.
     */
    @Nullable
    @Bind(R.id.btnEndTopic)
    Button btnEndTopic;
    @Nullable
    @Bind(R.id.btnSendTopic)
    Button btnSendTopic;
    @Nullable
    @Bind(R.id.btnViewAnswer)
    Button btnViewAnswer;
    @Nullable
    @Bind(R.id.ivTopicClose)
    ImageView ivTopicClose;
    /**
     * The previous and next arrows move the thumbnail pager one page, clamped to the current
     * question's sub-question range.
     */
    @Nullable
    @Bind(R.id.ivLastTopic)
    ImageView ivLastTopic;
    @Nullable
    @Bind(R.id.ivNextTopic)
    ImageView ivNextTopic;
    /**
     * Pages through the sub-questions of the question at mCurTopicIndex; each ready tap sets a new
     * adapter on it.
     */
    @Nullable
    @Bind(R.id.vpTopicThumbnail)
    ViewPager vpTopicThumbnail;
    /**
     * Shown only to the teacher in live mode, once questions have loaded. A tap opens the panel
     * for question mCurTopicIndex.
     */
    @Nullable
    @Bind(R.id.btnReadyTopicThumbnaiLayout)
    Button btnReadyTopicThumbnaiLayout;

    /**
     * Raw-pixel distance from the anchor point that a touch must exceed on either axis before it
     * counts as a drag. For example, a move of 30 px across and 60 px down exceeds 50 and sets
     * canChange.
     */
    private static final int finaldistanceDifference = 50;
    /**
     * Overlay that shows the volume or brightness level, or the seek label, during a drag;
     * ACTION_UP hides it.
     */
    @Nullable
    @Bind(R.id.volumeBrightController)
    VolumeBrightController volumeBrightController;
    /**
     * Set to null in onDestroy. The player and chat callbacks test it so they do nothing after the
     * activity is destroyed.
     */
    Activity mContext = this;
    /**
     * Read only in ACTION_UP, where the tap toggle of rlContartlaout happens only while this is
     * true.
     */
    private boolean isVerticalScreenState = true;
    /**
     * mCurTopicIndex indexes courseHourIdBean for the question the teacher acts on, and advances
     * after answers are viewed. mCurShowIndex is the pager page currently shown.
     */
    int mCurTopicIndex, mCurShowIndex;
    /**
     * Keeps mCurShowIndex in step with swipes, so the arrow buttons always step from the visible
     * page.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Also runs after setCurrentItem, which reassigns the same value.
            mCurShowIndex = position;
            logger.e("mCurShowIndex=" + mCurShowIndex);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    /**
     * Question list from the server. It stays null until getQuestionByCourseHourId succeeds, so
     * the playback and student paths check it before indexing.
     */
    private List<GetQuestionByCourseHourIdBean.DataBean> courseHourIdBean;
    /**
     * mBackPressed is set in onBackPressed so that onStop knows to release the player.
     */
    private boolean isTeacher, isLive, mBackPressed = false;
    /**
     * Set only in live mode; in playback it stays null, which is why chat sends are guarded.
     */
    public ChatRoomLoginUtil chatRoomLoginUtil;
    private String courseHourId, roomId, teacherId, mVideoPath, courseId, title, pic, description, nick;
    private CourseApi courseApi;
    /**
     * Play position in whole seconds, refreshed on each buffering update.
     */
    private int currentVideoPlayPosition;
    private int totalCurrentPosition;
    /**
     * Counts calls to reDoLoginImpl. Once it passes 10, retrying stops.
     */
    int reconnectionTimes;
    String m_strURL;//直播地址
    /**
     * Set when the teacher taps send, and cleared when answer counts are fetched. While it is set,
     * further send taps send nothing.
     */
    private boolean answeringQuestions;
    /**
     * Index of the last question opened for a student by teacherSendTopic. Lower indexes are then
     * ignored, and teacherEndAnswer writes to this entry.
     */
    private int DoingFewQuestions;
    /**
     * Non-null while a student has a question dialog open. studentSubmitAnswer clears it, which
     * lets teacherSendTopic open the next one.
     */
    public AnswerDialog answerdialog;
    /**
     * While true, onBufferingUpdate stops scanning question times, so one dialog opens at a time.
     */
    public boolean doingQuestions;//做题状态
    /**
     * Each question's time in seconds, in the same order as courseHourIdBean. It is built for
     * every role except the live teacher.
     */
    private ArrayList<Integer> playTimeforTopic;
    private int currentAnswerIndex;
    /**
     * TopicSize is the number of questions. courseHourIdBeansize is the sub-question count of the
     * question in the pager, and it bounds the next arrow.
     */
    private int TopicSize, courseHourIdBeansize;

    private FrameLayout mContainer;
    private MGBaseVideoView mVideoView;
    /**
     * Spinner added over the video while buffering and removed when buffering ends.
     */
    private ProgressBar mBarBuffering;
    @Nullable
    @Bind(R.id.mMediaController)
    MGControllerView mMediaController;


    private boolean mDebugable = false;

    private ITrackInfo[] mVideoTracks = null;
    private ITrackInfo[] mAudioTracks = null;
    private AudioManager mAudioManager;
    private int mNowOrientation;
    /**
     * When true, onError leaves the media controller disabled.
     */
    private boolean mScreenLocked;

    /**
     * mTouchX and mTouchY equal -1 when no touch is in progress; otherwise they hold the current
     * drag anchor. mVolume is a 0..1 fraction of the music stream's maximum volume.
     */
    private float mTouchY = -1, mTouchX = -1, mVolume = 0;
    /**
     * Brightness as a 0..1 fraction. It starts at 0, and each vertical drag on the left half moves
     * it from the last value.
     */
    private float mBrightness = 0;
    /**
     * mVideoYDisplayRange is -1 until the first touch, then the shorter screen side in pixels,
     * which scales drags. mSeekPos is the position in milliseconds to resume from after an error
     * retry.
     */
    private int mVideoYDisplayRange = -1, mSeekPos = 0;
    /**
     * canChange latches once the drag threshold is crossed. rlContartlaoutNoChange marks that a
     * drag happened, so ACTION_UP does not toggle the controls.
     */
    private boolean canChange, rlContartlaoutNoChange;
    private boolean canTouch;
    private WindowManager mWindowManager;
    /**
     * Lock the gesture to whichever axis it started on until ACTION_UP.
     */
    private boolean isUpDownSliding, isLeftRightSliding;
    /**
     * Seek offset in milliseconds, worked out during a horizontal drag and applied on ACTION_UP.
     */
    private int moveTouchXFastForward;

    private ArrayList<ITrackInfo> mAudioMainTracks = new ArrayList<>();
    private ArrayList<ITrackInfo> mAudioAssoTracks = new ArrayList<>();
    private String networkType;

    @Nullable
    @Bind(R.id.rl_title_layout)
    RelativeLayout rl_title_layout;
    @Nullable
    @Bind(R.id.ivLiveChat)
    ImageView ivLiveChat;
    @Nullable
    @Bind(R.id.ivLiveShare)
    ImageView ivLiveShare;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_teacher_live;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * Packs the arguments into extras that initPageView reads back. Note that cid is stored as
     * "courseHourId" and cId as "courseId".
     */
    public static void startActivity(Context context, String url, String tid, String cid, String roomId
            , boolean isLive, String title, String pic, String description, String cId, String nick) {
        context.startActivity(new Intent(context, TeacherLiveActivity.class).putExtra("path", url)
                .putExtra("teacherId", tid).putExtra("courseHourId", cid).putExtra("roomId", roomId)
                .putExtra("isLive", isLive).putExtra("title", title).putExtra("pic", pic)
                .putExtra("description", description).putExtra("courseId", cId).putExtra("nick", nick));
    }

    /**
     * Reads the launch extras, then sets up the player before requestGetListLiveUrl, because that
     * call sets the path on the video view created in initVideoView.
     */
    @Override
    protected void initPageView() {
        Intent i = getIntent();
        mVideoPath = i.getStringExtra("path");
        courseHourId = i.getStringExtra("courseHourId");
        roomId = i.getStringExtra("roomId");
        isLive = i.getBooleanExtra("isLive", false);
        courseApi = ApiUtils.getCourseApi(mContext);
        teacherId = i.getStringExtra("teacherId");
        title = i.getStringExtra("title");
        pic = i.getStringExtra("pic");
        description = i.getStringExtra("description");
        courseId = i.getStringExtra("courseId");
        nick = i.getStringExtra("nick");

        // Role check: the viewer is the teacher only when the teacherId extra equals the current
        // user id. The extra must be present, since equals is called on it.
        if (teacherId.equals(AppUtils.getUserId(mContext))) {
            isTeacher = true;
        } else {
            isTeacher = false;
        }
        logger.e("**********************************************************************************");
        logger.e("* 视频播放地址 mVideoPath=" + mVideoPath);
        logger.e("* teacherId=" + teacherId);
        logger.e("* courseHourId=" + courseHourId);
        logger.e("* roomId=" + roomId);
        logger.e("* 分享title=" + title);
        logger.e("* pic=" + pic);
        logger.e("* description=" + description);
        logger.e("* courseId=" + courseId);
        logger.e("**********************************************************************************");
        // Stored for hideNavigationBar, which goes full screen only in landscape.
        mNowOrientation = getResources().getConfiguration().orientation;

        MGLog.setLogEnabled(true, MGLogLevel.LOG_DEBUG.getLogLevel(), true, null);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // initVideoView must run first: it creates mVideoView and wires the bound views that later
        // steps use.
        initVideoView();

        requestGetListLiveUrl();

        // The keyboard listener only logs changes in visibility and height.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                logger.e("isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
            }
        });

    }

    /**
     * Configures the video view and registers the player listener. It then splits by mode: live
     * hides the seek controller and shows chat, while playback shows the controller and hides
     * chat.
     */
    private void initVideoView() {
        ivLiveShare.setOnClickListener(this);
        MGVersion.queryPlayerFeatures();

        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        mContainer = (FrameLayout) findViewById(R.id.container);
        mBarBuffering = new ProgressBar(this);
        mVideoView = (MGBaseVideoView) findViewById(R.id.video_view);//实例化View
        mVideoView.setKeepScreenOn(true);   //设置视频播放时屏幕常亮
        mVideoView.getPlayer();
        mVideoView.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT);//设置缩放模式
        mVideoView.setEnableHWDecoder(true);//设置是否打开视频硬件解码功能
        mVideoView.setBufferingTimeLimit(600);
        mVideoView.setHLSKeyPath("/sdcard/appdata/key/");
        mVideoView.setHlsQuickStartEnable(false);
        mVideoView.setHlsAutoGslb(true);
        mVideoView.setKeepAlive(true);

        // The listener is registered before any start, so prepare, buffering and error events
        // reach mPlayerListener.
        mVideoView.registerListener(mPlayerListener);
        mVideoView.setMediaController(mMediaController);

        if (isLive) {
            mMediaController.setVisibility(View.GONE);

            // In live mode the chat message fragment is hosted in flMessageLayout.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            VideoMessageFragment videoMessageFragment = new VideoMessageFragment();
            videoMessageFragment.setType(88);
            fragmentTransaction.add(R.id.flMessageLayout, videoMessageFragment);
            fragmentTransaction.hide(videoMessageFragment);
            fragmentTransaction.commit();
            fragmentTransaction.show(videoMessageFragment);

            ivLiveChat.setOnClickListener(this);
            ivLiveChat.setVisibility(View.VISIBLE);

            // Makes this activity the receiver of the singleton's quiz and live-end events;
            // dofinish removes these registrations.
            MessageTranslated.getInstance().setOnTeacherEndAnswerCallback(this);
            MessageTranslated.getInstance().setOnTeacherSendTopicCallback(this);
            MessageTranslated.getInstance().setOnStudentSubmitAnswerCallback(this);
            MessageTranslated.getInstance().setOnreDoLoginImplListener(this);
            MessageTranslated.getInstance().setOnLiveEndListener(this);

        } else {
            mMediaController.setVisibility(View.VISIBLE);
            ivLiveChat.setVisibility(View.GONE);
        }


    }


    /**
     * True while the mobile-data question is open; onResume then does not start.
     */
    private boolean mNetRefused;

    /**
     * Restarts playback after onPause. This is skipped while the mobile-data prompt is open, so
     * the video does not start before the user agrees.
     */
    protected void onResume() {
        super.onResume();
        /**
         * resume the play.
         * make sure the video view is not null
         */
        if (mVideoView != null && !mNetRefused) {
            mVideoView.start();
        }

        if (mMediaController != null) {
            mMediaController.show();
        }
    }

    private IMGPlayerListener mPlayerListener = new IMGPlayerListener() {

        // Once prepared, enables touch handling and shows the controls overlay.
        @Override
        public void onPrepared(IMGPlayer mp) {
            if (mContext != null) {
                canTouch = true;
                if (rlContartlaout != null) {
                    rlContartlaout.setVisibility(View.VISIBLE);
                }
            }

        }


        // In playback, the end of the video shows a toast and marks the controller as ended. In
        // live mode, or with no controller, the page closes and the chat listeners are cleared.
        @Override
        public void onCompletion(IMGPlayer imgPlayer, int code) {
            logger.e("onCompletion=" + code);
            if (mMediaController != null && !isLive) {
                ToastView.show(mContext, 0, "视频播放结束", 1000);
                mMediaController.isPlayEnd();
            } else {
                finish();
                dofinish();
            }
        }

        @Override
        public void onPlayPercent(IMGPlayer mp, int percent) {

        }

        // Serves as a periodic tick to check question times in playback. The cast applies before
        // the division, so 119999 ms gives 119 s. A question fires when its time is within 1 s: a
        // time of 120 at position 119 gives |1| ≤ 1, which opens its dialog.
        @Override
        public void onBufferingUpdate(IMGPlayer mp, int percent) {
            if (mContext != null) {
                currentVideoPlayPosition = (int) mVideoView.getCurrentPosition() / 1000;
                if (!doingQuestions && !isLive && playTimeforTopic != null) {
                    for (int i = 0; i < playTimeforTopic.size(); i++) {
                        // The matched index picks which question's data the dialog receives.
                        currentAnswerIndex = i;
                        Integer time = playTimeforTopic.get(i);
                        if (time != null && Math.abs(time - currentVideoPlayPosition) <= 1) {
                            doingQuestions = true;
                            toastSuccess("开始答题");
                            if (courseHourIdBean != null) {
                                GetQuestionByCourseHourIdBean.DataBean dataBean = courseHourIdBean.get(currentAnswerIndex);
                                answerdialog = AnswerDialog.getInstance(mContext);
                                // The message carries the question's course hour id, the question
                                // id, the current user id and the question index.
                                ChatRoomMessageBean messageBean = new ChatRoomMessageBean(3
                                        , "AS*e5$d*_DoPD_%4(Rk"
                                        , dataBean.getCourseHourId()
                                        , dataBean.getId()
                                        , AppUtils.getUserId(mContext)
                                        , currentAnswerIndex);
                                answerdialog.questionsAnswers(mContext, dataBean, messageBean, isLive);
                            } else {
                                // With no question data yet, the flag is reset so a later tick can
                                // try again.
                                doingQuestions = false;
                            }
                        }
                    }
                }

                logger.e("onBufferingUpdate:" + percent + ",totalCurrentPosition" + currentVideoPlayPosition + ",answerdialog=" + answerdialog);

            }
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
        public boolean dataCallback(IMGPlayer mp, int arg1, int arg2, byte[] bytes) {
            logger.e("dataCallback");
            return false;
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer imgPlayer, int i, int i1) {
            return false;
        }


        // Code 10000025 is consumed without any dialog. Any other error offers a retry through
        // notifyPlay type 1, and returning true marks the error as handled.
        @Override
        public boolean onError(IMGPlayer mp, int what, int extra) {
            logger.e("imgplayer onError 视频播放错误 代码：" + what);
            if (what == 10000025) {
                return true;
            }
            if (mMediaController != null) {
                mMediaController.setEnabled(!mScreenLocked);
            }
            notifyPlay("视频播放失败！", 1);
            return true;
        }

        // 701 and 702 are the standard buffering start and end codes; they add and remove the
        // spinner.
        @Override
        public boolean onInfo(IMGPlayer mp, int arg1, int arg2) {
            logger.e("imgplayer oninfo 视频播放成功 代码：" + arg1);
            if (mContext != null) {
                switch (arg1) {
                    case 701:
                        if (mp.isPlaying()) {
                            // The spinner is added only if it is not already a child, since adding
                            // a view that already has a parent throws.
                            if (mVideoView.indexOfChild(mBarBuffering) < 0) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
                                params.gravity = Gravity.CENTER;
                                mVideoView.addView(mBarBuffering, params);
                            }
                        }
                        logger.e("MEDIA_INFO_BUFFERING_START:");
                        break;
                    case 702:
                        if (mVideoView != null) {
                            // removeView does nothing when the spinner is not attached.
                            mVideoView.removeView(mBarBuffering);
                        }
                        logger.e("MEDIA_INFO_BUFFERING_END:");
                        break;
                    case 10301:
                        logger.e("VideoActivity MEDIA_INFO_QUALITY_SWITCH_COMPLETE:");
                        Toast.makeText(getBaseContext(), "quality change done", Toast.LENGTH_LONG).show();
                        break;
                    case 27000000:
                        logger.e("VideoActivity MGEVENT_TRAFFIC_STATISTICS:");
                        break;
                }
            }
            return false;
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer imgPlayer, byte[] bytes) {

        }


    };

    /**
     * Starts the given path if it is non-empty, logs into the chat room in live mode, wires the
     * panel's listeners and loads the questions. notifyPlay type 2 calls it again to redo all of
     * this.
     */
    private void requestGetListLiveUrl() {
        if (!Utils.isEmptyStr(mVideoPath)) {
            setVideoPath(mVideoPath);
            startPlaying();
        }
        if (isLive) {
            chatRoomLoginUtil = ChatRoomLoginUtil.getInstance();
            chatRoomLoginUtil.init(mContext, roomId, 6);
            chatRoomLoginUtil.initForLogin();
            chatRoomLoginUtil.doLoginImpl();
        }
        initTopicThumbnailLayout();
        getQuestionByCourseHourId();
    }

    /**
     * Every panel control reports to onClick, and the pager reports page changes to
     * onPageChangeListener.
     */
    private void initTopicThumbnailLayout() {
        btnEndTopic.setOnClickListener(this);
        btnSendTopic.setOnClickListener(this);
        btnViewAnswer.setOnClickListener(this);
        btnReadyTopicThumbnaiLayout.setOnClickListener(this);
        ivLastTopic.setOnClickListener(this);
        ivNextTopic.setOnClickListener(this);
        ivTopicClose.setOnClickListener(this);
        vpTopicThumbnail.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * On success, stores the questions and sets the teacher's starting index to getNums()+1; for
     * example, nums 2 gives index 3. The live teacher gets the ready button. Every other role gets
     * playTimeforTopic filled, in list order, for position-triggered dialogs.
     */
    private void getQuestionByCourseHourId() {
        courseApi.getQuestionByCourseHourId(courseHourId, new Callback<GetQuestionByCourseHourIdBean>() {
            @Override
            public void success(GetQuestionByCourseHourIdBean getQuestionByCourseHourIdBean, Response response) {
                if (getQuestionByCourseHourIdBean != null && getQuestionByCourseHourIdBean.isSuccess()) {
                    courseHourIdBean = getQuestionByCourseHourIdBean.getData();
                    mCurTopicIndex = getQuestionByCourseHourIdBean.getNums() + 1;
                    // A successful response must carry a non-null list, since its size is read
                    // here.
                    TopicSize = courseHourIdBean.size();
                    if (isLive && isTeacher) {
                        btnReadyTopicThumbnaiLayout.setVisibility(View.VISIBLE);
                    } else {
                        playTimeforTopic = new ArrayList<Integer>();
                        for (GetQuestionByCourseHourIdBean.DataBean data : courseHourIdBean) {
                            playTimeforTopic.add(data.getTime());
                        }
                    }
                } else {
                    if (getQuestionByCourseHourIdBean != null) {
                        toastError(getQuestionByCourseHourIdBean.message);
                    } else {
                        toastError("获取题目失败");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure toast depends on connectivity: a generic error when online, the
                // no-network message when offline.
                if (NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastError("获取题目失败");
                } else {
                    ToastView.show(mContext, R.drawable.toast_error, mContext.getString(R.string.not_network), 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLiveShare:
                // The shared link appends courseId to a fixed share page address.
                String pushcontent = "http://www.share-site.example/share/index.html#/sharesession?courseid=" + courseId;
                SharePopupWindow sharePopupWindow = new SharePopupWindow(mContext);
                sharePopupWindow.share(ivLiveShare, mContext, pushcontent, title, pic, description, nick, "1", "");
                break;
            case R.id.ivLiveChat:
                SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this);
                // The chat box sends through chatRoomLoginUtil, which is set only in live mode,
                // the only mode in which this button is shown.
                menuWindow.showChatInputBox(null, chatRoomLoginUtil, 2);
                break;
            case R.id.btnReadyTopicThumbnaiLayout:
                // Stops when the index is past the last question or there are no questions. With
                // TopicSize 5, index 5 is greater than 4, so a toast reports that no questions are
                // left.
                if (mCurTopicIndex > TopicSize - 1 || courseHourIdBean == null || courseHourIdBean.size() == 0) {
                    toastError("没有更多题目了");
                    return;
                }

                GetQuestionByCourseHourIdBean.DataBean topicdata = courseHourIdBean.get(mCurTopicIndex);
                // Rebuilds the button state from the question's flags. An ended question shows
                // view-answer, plus the results if they were already read; a sent one shows end;
                // an unsent one shows send.
                if (topicdata.isEnd()) {
                    btnEndTopic.setVisibility(View.GONE);
                    btnViewAnswer.setVisibility(View.VISIBLE);
                    if (topicdata.isReadAnswer()) {
                        rlPercentagelayout.setVisibility(View.VISIBLE);
                        rltopiclayout.setVisibility(View.GONE);
                    } else {
                        rlPercentagelayout.setVisibility(View.GONE);
                        rltopiclayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (topicdata.isSend()) {
                        btnEndTopic.setVisibility(View.VISIBLE);
                        btnSendTopic.setVisibility(View.GONE);
                    } else {
                        btnEndTopic.setVisibility(View.GONE);
                        btnSendTopic.setVisibility(View.VISIBLE);
                    }
                    btnViewAnswer.setVisibility(View.GONE);
                    rlPercentagelayout.setVisibility(View.GONE);
                    rltopiclayout.setVisibility(View.VISIBLE);
                }

                // A new adapter is set for each opened question, and courseHourIdBeansize bounds
                // the next arrow. closeTopic(VISIBLE, GONE) shows the panel and hides the ready
                // button.
                VPTopicsThumbnailAdapter adapter = new VPTopicsThumbnailAdapter(mContext, topicdata);
                courseHourIdBeansize = topicdata.getQuestion().size();
                vpTopicThumbnail.setAdapter(adapter);
                closeTopic(View.VISIBLE, View.GONE);
                break;
            case R.id.ivLastTopic:
                logger.e("mCurShowIndex=" + mCurShowIndex);
                // Stops at the first page.
                if (mCurShowIndex != 0) {
                    mCurShowIndex--;
                    setCurrentItem();
                }
                break;
            case R.id.ivNextTopic:
                logger.e("mCurShowIndex=" + mCurShowIndex);
                // Stops at the last page, courseHourIdBeansize - 1.
                if (mCurShowIndex != courseHourIdBeansize - 1) {
                    mCurShowIndex++;
                    setCurrentItem();
                }
                break;
            // Broadcasts the question index to the chat room, records the send time on the server
            // with this activity as the callback, and flips the send button to end.
            // answeringQuestions is set even when nothing is sent, and it stays set until
            // getAnswerCount succeeds.
            case R.id.btnSendTopic:
                GetQuestionByCourseHourIdBean.DataBean topicdata3 = courseHourIdBean.get(mCurTopicIndex);
                if (!answeringQuestions) {
                    String id = topicdata3.getId();
                    if (chatRoomLoginUtil != null) {
                        chatRoomLoginUtil.doSendMessage("S@*A1#N$+d3i3_s(R1k", mCurTopicIndex, null);
                    }
                    courseApi.updateTimeForSendTopic(courseHourId, id, mCurTopicIndex, this);
                    btnSendTopic.setVisibility(View.GONE);
                    btnEndTopic.setVisibility(View.VISIBLE);
                    topicdata3.setSend(true);
                }
                answeringQuestions = true;
                break;
            case R.id.btnEndTopic:
                // Broadcasts the end of the question with its index, swaps end for view-answer,
                // and marks the question ended so reopening it restores this state.
                if (chatRoomLoginUtil != null) {
                    chatRoomLoginUtil.doSendMessage("A@*e5#*-Sd_$PiD_1D14dk", mCurTopicIndex, null);
                }
                btnEndTopic.setVisibility(View.GONE);
                btnViewAnswer.setVisibility(View.VISIBLE);
                courseHourIdBean.get(mCurTopicIndex).setEnd(true);
                break;
            case R.id.btnViewAnswer:
                getAnswerCount();
                break;
            // Closes the panel, shows the ready button again, and resets the panel to the question
            // view for the next opening.
            case R.id.ivTopicClose:
                closeTopic(View.GONE, View.VISIBLE);
                rlPercentagelayout.setVisibility(View.GONE);
                rltopiclayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Fetches answer statistics for question mCurTopicIndex. On success it stores them, marks them
     * read, renders them into tvPercentage, advances mCurTopicIndex so the next ready tap opens
     * the next question, and clears answeringQuestions. On failure the index stays put. The
     * callback reads mCurTopicIndex when it runs.
     */
    private void getAnswerCount() {
        //查看答案
        GetQuestionByCourseHourIdBean.DataBean topicdata2 = courseHourIdBean.get(mCurTopicIndex);
        String topicdataId = topicdata2.getId();
        String topicHourId = topicdata2.getCourseHourId();
        courseApi.getAnswerCount(topicdataId, topicHourId, new Callback<GetAnswerCountData>() {
            @Override
            public void success(GetAnswerCountData data, Response response) {
                if (data != null && data.isSuccess()) {
                    List<Map<String, String>> data1 = data.getData();
                    courseHourIdBean.get(mCurTopicIndex).percentage = data1;
                    courseHourIdBean.get(mCurTopicIndex).setIsReadAnswer(true);
                    String percentageText = "";
                    Map<String, String> percentageTextData;
                    // One numbered entry per sub-question. For the data [{A=3},{B=1}] the text is
                    // "1、A 3   ", a blank line, then "2、B 1   ". Key order within an entry follows
                    // the map's iteration order.
                    for (int i = 0; i < data1.size(); i++) {
                        percentageTextData = data1.get(i);
                        // Addition binds left to right, so i + 1 is summed before the
                        // concatenation: i = 0 gives "1、".
                        percentageText = percentageText.concat(i + 1 + "、");
                        for (Map.Entry<String, String> percentageTextData1 : percentageTextData.entrySet()) {
                            percentageText = percentageText.concat(percentageTextData1.getKey() + " " + percentageTextData1.getValue() + "   ");
                        }
                        // The blank-line separator goes only between entries, never after the last
                        // one.
                        if (i != data1.size() - 1) {
                            percentageText = percentageText.concat("\n\n");
                        }
                    }
                    tvPercentage.setText(percentageText);
                    rlPercentagelayout.setVisibility(View.VISIBLE);
                    rltopiclayout.setVisibility(View.GONE);
                    mCurTopicIndex++;
                    answeringQuestions = false;
                } else {
                    if (data != null) {
                        toastError(data.message);
                    } else {
                        toastError("获取答案失败");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (NetworkUtils.isNetworkAvaliable(mContext)) {
                    toastError("获取答案失败");
                } else {
                    ToastView.show(mContext, R.drawable.toast_error, mContext.getString(R.string.not_network), 1000);
                }
            }
        });
    }

    @Nullable
    @Bind(R.id.tvPercentage)
    TextView tvPercentage;
    @Nullable
    @Bind(R.id.rlPercentagelayout)
    RelativeLayout rlPercentagelayout;
    /**
     * rltopiclayout, the question pager, and rlPercentagelayout, the results, are shown
     * alternately.
     */
    @Nullable
    @Bind(R.id.rltopiclayout)
    RelativeLayout rltopiclayout;

    /**
     * The first argument is applied to the panel and the second to the ready button. Callers pass
     * (VISIBLE, GONE) to open the panel and (GONE, VISIBLE) to close it.
     */
    private void closeTopic(int gone, int visible) {
        if (btnReadyTopicThumbnaiLayout != null)
            btnReadyTopicThumbnaiLayout.setVisibility(visible);
        if (rlTopicThumbnailLayout != null)
            rlTopicThumbnailLayout.setVisibility(gone);
    }

    private void setCurrentItem() {
        if (vpTopicThumbnail != null)
            vpTopicThumbnail.setCurrentItem(mCurShowIndex);
    }

    /**
     * Playback starts at once if this user's saved preference allows mobile data, or if the
     * network type string is "Wi-Fi". Otherwise mNetRefused blocks onResume and a dialog that
     * cannot be cancelled asks. Play clears the flag and starts; cancel finishes the activity. The
     * network type returned must be non-null, since equals is called on it.
     */
    private void startPlaying() {
        networkType = NetworkUtils.getCurrentNetworkType(mContext);
        boolean netType = PreferenceUtils.getPrefBoolean(mContext, "netType" + AppUtils.getUserId(mContext), false);
        if (mVideoView != null) {
            logger.e("当前网络状态：" + networkType);
            if (netType) {
                mVideoView.start();
            } else
                if (networkType.equals("Wi-Fi")) {
                    mVideoView.start();
                } else {
                    mNetRefused = true;
                    new AlertDialog.Builder(mContext).setTitle("当前为非WIFI网络，继续播放会消耗手机流量")
                            .setPositiveButton("播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mNetRefused = false;
                                    mVideoView.start();
                                    if (mMediaController != null) {
                                        mMediaController.show();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
        }
    }

    protected void onPause() {
        super.onPause();
        /**
         * pause the play.
         * make sure the video view is not null
         */
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * The flag is set before super, which finishes the activity, so onStop sees it.
     */
    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The player is released here when leaving by back or any other finish. For other stops
        // onPause has already paused it, and onResume restarts it.
        if (mBackPressed || isFinishing()) {
            if (mVideoView != null) {
                releasePlayer();
                clearAdCache();
            }
        }
    }


    /**
     * Repeats dofinish so the chat listeners are cleared on every exit path. Nulling mContext
     * makes the guarded callbacks do nothing, and the keep-screen-on flag is dropped.
     */
    protected void onDestroy() {
        super.onDestroy();
        dofinish();
        mContext = null;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    private void setVideoPath(String url) {
        if (mVideoView != null) {
            mVideoView.setVideoPath(url);
        }
    }


    /**
     * notifyPlay relies on this stop before it sets the path again for a retry.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Volume keys re-apply full screen, since the volume panel can bring the system bars back.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            hideNavigationBar();
            logger.e("onKeyUp ");
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
                return true;
            }
        }
        return false;
    }


    /**
     * Logs out of the chat room in live mode, through the same singleton as chatRoomLoginUtil. It
     * then removes the listed registrations from the singleton so it no longer calls into this
     * activity.
     */
    private void dofinish() {
        logger.e("chatroom关闭看直播");
        if (chatRoomLoginUtil != null) {
            ChatRoomLoginUtil.getInstance().doLogout();
        }
        MessageTranslated.getInstance().clearOnsendMessageLinstener();
        MessageTranslated.getInstance().clearChatRoomLoginRequst();
        MessageTranslated.getInstance().clearOnTeacherEndAnswerCallback();
        MessageTranslated.getInstance().clearOnTeacherSendTopicCallback();
        MessageTranslated.getInstance().clearOnStudentSubmitAnswerCallback();
        MessageTranslated.getInstance().clearOnreDoLoginImplListener();
    }

    /**
     * The orientation is re-read on each focus change, before full screen is applied.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mNowOrientation = getResources().getConfiguration().orientation;
        if (hasFocus) {
            hideNavigationBar();
            logger.e("onWindowFocusChanged ");
        }
    }

    /**
     * Orientation value 2 is landscape. Full screen is set only then, and nothing here clears it
     * in portrait.
     */
    @TargetApi(11)
    private void hideNavigationBar() {
        if (mNowOrientation == 2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Handles touch gestures on the video. A vertical drag sets volume on the right half and
     * brightness on the left. A horizontal drag, in playback only, prepares a seek. A tap without
     * a drag toggles the controls. Distances are measured from the anchor point in mTouchX and
     * mTouchY.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVideoView != null) {
        }
        DisplayMetrics screen = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(screen);
        if (mVideoYDisplayRange == -1)
            mVideoYDisplayRange = Math.min(screen.widthPixels, screen.heightPixels);
        float xChanged = 0, yChanged = 0;
        if (mTouchX != -1 && mTouchY != -1) {
            xChanged = event.getRawX() - mTouchX;
            yChanged = event.getRawY() - mTouchY;
        }
        float ydistanceDifference = Math.abs(yChanged);
        float xdistanceDifference = Math.abs(xChanged);
        // coef feeds only the log line; with xChanged at 0 it becomes NaN or infinity.
        float coef = Math.abs(yChanged / xChanged);

        logger.e("xChanged=" + xChanged + ",yChanged=" + yChanged + ",coef=" + coef + ",y:" + ydistanceDifference + ",x:" + xdistanceDifference);
        int[] offset = new int[2];
        mContainer.getLocationOnScreen(offset);
        // Once crossed, the threshold stays latched until ACTION_UP resets canChange.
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
            case MotionEvent.ACTION_MOVE:
                if (canChange) {
                    // A vertical drag wins when the y distance is larger, unless a horizontal drag
                    // has already locked the gesture.
                    if (ydistanceDifference > xdistanceDifference && !isLeftRightSliding) {
                        isUpDownSliding = true;
                        rlContartlaoutNoChange = true;
                        // Steps under 5% of the range return without moving the anchor, so small
                        // moves add up. With a range of 1080 px, a drag must exceed 54 px.
                        if (Math.abs(yChanged / mVideoYDisplayRange) < 0.05) {
                            return false;
                        }
                        // The anchor moves after each applied step, so the next delta is measured
                        // from here.
                        mTouchX = event.getRawX();
                        mTouchY = event.getRawY();
                        // The sign is inverted because dragging up gives a negative y. With range
                        // 1080, a drag 108 px up gives delta +0.1, so volume 0.5 becomes 0.6 and
                        // shows as 60.
                        float delta = -(yChanged / mVideoYDisplayRange);

                        if (mTouchX > (screen.widthPixels / 2)) {
                            mVolume += delta;
                            if (mVolume > 1)
                                mVolume = 1;
                            if (mVolume < 0)
                                mVolume = 0;
                            if (mVideoView != null) {
                                mVideoView.setVolume(mVolume);
                            }
                            volumeBrightController.setProgress((int) (mVolume * 100), "音量");
                        } else {
                            mBrightness += delta;
                            if (mBrightness > 1)
                                mBrightness = 1;
                            if (mBrightness < 0)
                                mBrightness = 0;
                            if (mVideoView != null) {
                                mVideoView.setBrightness(mBrightness);
                            }
                            volumeBrightController.setProgress((int) (mBrightness * 100), "亮度");
                        }
                        logger.e("上下滑动= 声音:" + mVolume + ",亮度:" + mBrightness);
                        volumeBrightController.setVisibility(View.VISIBLE);
                    } else {
                        if (!isUpDownSliding && !isLive) {
                            rlContartlaoutNoChange = true;
                            isLeftRightSliding = true;
                            // The anchor does not move in horizontal mode, so this is the total
                            // drag since the down point.
                            float xOffset = event.getRawX() - mTouchX;
                            // The drag converts at 50 ms per pixel; the float is cast to int
                            // before the integer division by 2. A drag of 200 px gives 10000 ms,
                            // labelled as 10 s forward.
                            moveTouchXFastForward = (int) (100.0f * xOffset) / 2;
                            logger.e("左右滑动距离=" + moveTouchXFastForward + "毫秒");
                            if (moveTouchXFastForward > 0) {
                                // Integer division by 1000 shows whole seconds only; under 1000 ms
                                // the label shows 0.
                                volumeBrightController.setProgress(-1, "快进" + moveTouchXFastForward / 1000 + "秒");
                            } else
                                volumeBrightController.setProgress(-1, "后退" + Math.abs(moveTouchXFastForward / 1000) + "秒");
                            volumeBrightController.setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;
            // Resets all drag state for the next gesture.
            case MotionEvent.ACTION_UP:
                mTouchY = -1;
                mTouchX = -1;
                canChange = false;
                isUpDownSliding = false;
                isLeftRightSliding = false;
                volumeBrightController.setVisibility(View.GONE);
                // Only a tap with no drag toggles the controls overlay.
                if (rlContartlaout != null && !rlContartlaoutNoChange) {
                    if (isVerticalScreenState) {
                        int visibility = rlContartlaout.getVisibility();
                        if (visibility == View.VISIBLE) {
                            rlContartlaout.setVisibility(View.GONE);
                        } else {
                            rlContartlaout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Applies the seek clamped to [0, duration]. For example, 5000 ms plus -8000 gives
                // -3000, which clamps to 0.
                if (moveTouchXFastForward != 0 && mVideoView != null) {
                    int pos = mVideoView.getCurrentPosition();
                    logger.e("正在播放" + pos + "毫秒,快进" + moveTouchXFastForward + "毫秒");
                    pos += moveTouchXFastForward;
                    if (pos < 0)
                        pos = 0;
                    //-1情况处理
                    if (pos >= mVideoView.getDuration())
                        pos = mVideoView.getDuration();
                    mMediaController.setPlayerSeekTo(pos);
                    moveTouchXFastForward = 0;
                }
                rlContartlaoutNoChange = false;
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Type 1 retries the player after an error; type 2 re-runs requestGetListLiveUrl. Exit
     * releases the player for type 1 and closes the page. The dialog cannot be cancelled, so one
     * of its two buttons must be chosen.
     */
    private void notifyPlay(String title, final int type) {
        if (mContext != null) {
            new AlertDialog.Builder(mContext).setTitle(title)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (type == 1) {
                                // The resume position is saved only on the first retry, and only
                                // if it is more than 1 s before the end. With duration 60000 and
                                // position 59500, 60500 is not below 60000, so mSeekPos stays 0
                                // and playback restarts from the start. A duration of 0 or less
                                // keeps the position.
                                if (mSeekPos == 0) {
                                    int currentPos = mVideoView.getCurrentPosition();
                                    //如果拖动到尾部依旧会报错，这部分情况报错从头开始播放，若没有播放的话，无法拖动
                                    int duration = mVideoView.getDuration();
                                    if (currentPos > 0) {
                                        if (duration <= 0) {
                                            mSeekPos = currentPos;
                                        } else if (currentPos + 1000 < duration) {
                                            mSeekPos = currentPos;
                                        }
                                        logger.e("notifyPlay pos:" + mSeekPos);
                                    }
                                }

                                releasePlayer();
                                setVideoPath(mVideoPath);
                                if (mVideoView != null) {
                                    mVideoView.start();
                                    mVideoView.seekTo(mSeekPos);
                                }
                            } else if (type == 2) {
                                requestGetListLiveUrl();
                            }
                        }
                    })
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (type == 1)
                                releasePlayer();
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * The live-end message is shown as an error toast before the page closes.
     */
    @Override
    public void liveEnd(String dataContent) {
        if (mContext != null) {
            toastError(dataContent);
            finish();
        }
    }

    /**
     * Each chat reconnect request is counted. Calls 1 to 10 retry the login; from the 11th on, it
     * only shows the limit message.
     */
    @Override
    public void reDoLoginImpl() {
        if (mContext != null && chatRoomLoginUtil != null) {
            reconnectionTimes++;
            if (reconnectionTimes > 10) {
                MessageTranslated.getInstance().setBtnSendMsg("-1", "课程直播重连次数超过上限,请检查网络后重新进入直播间", 9);
                toastError("课程直播重连次数超过上限,请检查网络后重新进入直播间", 2000);
            } else {
                chatRoomLoginUtil.reDoLoginImpl();
            }
        }
    }

    /**
     * success and failure belong to the callback for updateTimeForSendTopic. Success only logs,
     * and failure toasts only when offline.
     */
    @Override
    public void success(BaseModel baseModel, Response response) {
        if (baseModel != null && baseModel.isSuccess()) {
            logger.e("发题时间提交成功");
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!NetworkUtils.isNetworkAvaliable(mContext))
            ToastView.show(mContext, R.drawable.toast_error, mContext.getString(R.string.not_network), 1000);
    }

    /**
     * Student side only: submits the open dialog's answers. It then sets the results of question
     * DoingFewQuestions to a new empty list whose capacity is that question's sub-question count.
     */
    @Override
    public void teacherEndAnswer() {
        if (mContext != null) {
            if (!isTeacher && answerdialog != null) {
                answerdialog.doStudentSubmitAnswer(isLive);
                GetQuestionByCourseHourIdBean.DataBean dataBean = courseHourIdBean.get(DoingFewQuestions);
                List<GetQuestionByCourseHourIdBean.DataBean.QuestionBean> question = dataBean.getQuestion();
                ArrayList<Integer> sl = new ArrayList<>(question.size());
                dataBean.setResultsForAllStudents(sl);
            }
        }
    }

    @Override
    public void teacherSendTopic(int topicIndex) {
        // Students only, once questions have loaded. An index below the last one shown is ignored.
        if (mContext != null && !isTeacher && courseHourIdBean != null && topicIndex >= DoingFewQuestions) {
            // Opens a dialog only when none is open; otherwise the new question is dropped. A
            // shown question records its index in DoingFewQuestions.
            if (answerdialog == null) {
                toastSuccess("开始答题");
                GetQuestionByCourseHourIdBean.DataBean dataBean = courseHourIdBean.get(topicIndex);
                //显示题目
                answerdialog = AnswerDialog.getInstance(mContext);
                ChatRoomMessageBean messageBean = new ChatRoomMessageBean(3
                        , "AS*e5$d*_DoPD_%4(Rk"
                        , dataBean.getCourseHourId()
                        , dataBean.getId()
                        , AppUtils.getUserId(mContext)
                        , topicIndex);
                answerdialog.questionsAnswers(mContext, dataBean, messageBean, isLive);
                DoingFewQuestions = topicIndex;
            }
        }
    }


    /**
     * Clears the student's dialog so teacherSendTopic can open the next one. In live mode it also
     * broadcasts a chat message with index -1.
     */
    @Override
    public void studentSubmitAnswer(ChatRoomMessageBean messageBean) {
        if (mContext != null && !isTeacher && chatRoomLoginUtil != null) {
            if (answerdialog != null) {
                answerdialog = null;
                if (isLive)
                    chatRoomLoginUtil.doSendMessage("AS*e5$d*_DoPD_%4(Rk", -1, null);
            }
        }
    }

    /**
     * Routes the back key through onBackPressed, which sets mBackPressed so that onStop releases
     * the player.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}

/*
 * Runs the host side of a live broadcast with co-host links. initPageView reads the channel id,
 * push URL and flag from the launching Intent, registers this activity as the AV kit callback, and
 * init binds the local preview to the first free ViewLive and starts publishing. Kit callbacks for
 * link requests, logouts and playback success are posted to a MyHandler, so dialogs and view
 * changes are made in handleMessage. Link requests fill the mMap slots First to Fourth, an
 * agree/refuse dialog then shows the matching small view or releases the reservation, and a later
 * publish-success binds a First or Second user to its view. Two maps stay in step:
 * mMapFreeViewIndex reserves remote indexes and mMap holds the user id per slot, and each mix
 * layout sent to the kit is rebuilt from mMap.
 */
package com.live.edu.ui.video;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.widget.zhibo.ViewLive;
import com.zendarel.migulivelianmai.LogUtil;
import com.zendarel.migulivelianmai.MiGuVideoViewInfo;
import com.zendarel.migulivelianmai.MiguAVKitCommon;
import com.zendarel.migulivelianmai.MiguAvConfig;
import com.zendarel.migulivelianmai.MiguCallback;
import com.zendarel.migulivelianmai.MiguLianMai;
import com.zendarel.migulivelianmai.MiguMixStreamInfo;
import com.zendarel.migulivelianmai.MiguUserInfo;
import com.zendarel.migulivelianmai.MiguVideoSize;
import com.zendarel.migulivelianmai.utils.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 开始直播
 */
public class StartLiveActivity extends BaseActivity implements MiguCallback {
    private static final String TAG = "MigustartLiveActivity";
    /**
     * Holds the remote user the latest action targets, and each dialog button, disconnect, logout
     * and publish-success overwrites its id. It stays null until a link dialog button is pressed,
     * and the disconnect and logout handlers check that before using it.
     */
    private MiguUserInfo userInfos;    //用户信息类
    /**
     * The host's own id from AppUtils. It is the publishing user and the stream id of the
     * full-frame tile in every mix layout.
     */
    private String userID = "";
    private String userName = "";
    /**
     * Pool searched in order by getFreeViewLive: the big view first, then small views 1 to 4, each
     * added only if the layout contains it.
     */
    protected LinkedList<ViewLive> mListViewLive = new LinkedList<>();    //View池
    /**
     * Last index returned by getFreeMiguRemoteViewIndex. onMsgPublishSucc overwrites it with First
     * or Second before calling LinkResponse.
     */
    private MiguAVKitCommon.MiguRemoteViewIndex index;
    /**
     * Created in AgreeLianMai around the accepted view's TextureView. onMsgPublishSucc reuses the
     * same object and points it at small view 1 or 2.
     */
    private MiGuVideoViewInfo infoSmallView;   //视频View信息
    protected MiguLianMai mMiguAVKit;  //AVKit对象
    /**
     * View picked when the latest link request was handled. Disconnect acts only while this is
     * non-null, and a logout by the First or Second user clears it.
     */
    private ViewLive freeView;
    ViewLive freeViewLive;
    /**
     * Insertion-ordered, so getFreeMiguRemoteViewIndex returns the lowest free index.
     * EMPTY_STREAM_ID marks an index as free, and any other value is the user id that reserved it.
     */
    protected LinkedHashMap<MiguAVKitCommon.MiguRemoteViewIndex, String> mMapFreeViewIndex;
    /**
     * Maps each slot to a linked user id, with "" meaning empty. onLinkRequest fills First to
     * Fourth in that order, and both mix builders and the dialogs read the same keys.
     */
    Map<MiguAVKitCommon.MiguRemoteViewIndex, String> mMap;
    private String pushurl, channel_id;
    /**
     * Last code from the onPublishStopErr callback, logged when the back key is pressed.
     */
    private int onPublishStopErr = 0;
    /**
     * These three values are message what codes for myHandler: playback success, link request and
     * user logout. handleMessage tests each with its own if, so they must stay distinct.
     */
    private int onPlayResultCode = 2;
    private int onCallback = 9;
    private int onStopCallback = 8;
    /**
     * True while a small view holds the big view's layout params. ToSmallexchangeBigView toggles
     * it and uses it to choose the swap direction.
     */
    private boolean mExToChangeView = false;
    /**
     * The small view last swapped into the big position, which disconnect swaps back.
     */
    private View mEnlargedView;
    /**
     * False while the kit was last told setFrontCam(true). The camera button flips it on each
     * press.
     */
    protected boolean mEnableFrontCam = false;
    private RelativeLayout mRelativeLayout;
    private Button btn_back, btn_publish_control, btn_FrontCamera;
    ViewLive vlBigView, vlSmallView1, vlSmallView2, vlSmallView3, vlSmallView4;
    /**
     * Alternates on each small-view click and chooses which z-order branch the click handlers run.
     */
    private boolean isFirstAddSmallView = false;
    /**
     * Value in mMapFreeViewIndex meaning the index is not reserved.
     */
    public static final String EMPTY_STREAM_ID = "EMPTY_STREAM_ID";
    /**
     * Text from the last userLogout, appended to the user id in the logout dialog. A second logout
     * posted before the first dialog is built replaces it.
     */
    private String mMsg;
    /**
     * Read from the Intent extra "flag" (0 if absent) and passed unchanged to the kit's
     * startPublish.
     */
    private int flag = 1;
    /**
     * Set when a user is accepted into the matching slot. isThirdView and isFourthView decide
     * whether a small-view click keeps views 3 and 4 in the layout.
     */
    private boolean isFirstView = false, isSecondView = false, isThirdView = false, isFourthView = false;

    /**
     * Launches this screen with the extras that initPageView reads back: channel_id, pushurl, flag
     * fixed at 2, and a title.
     */
    public static void startActivity(Context context, String channelUid, String pushurl) {
        context.startActivity(new Intent(context, StartLiveActivity.class).putExtra("channel_id", channelUid)
                .putExtra("flag", 2).putExtra("pushurl", pushurl).putExtra("title", "123"));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_start_live;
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
        // The shared kit gets this activity as its callback before init starts publishing, so
        // publish and link events reach the overrides below.
        mMiguAVKit = MiguApiManager.getInstance().getMiguAVKit();
        LogUtil.getInstance().info(TAG + " = mMiguAVKit= " + mMiguAVKit);
        mMiguAVKit.setMiguCallback(this);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = new Random().nextInt(900) + 100;
        userID = AppUtils.getUserId(this);
        userName = AppUtils.getUserNick(this);
        // The extras must be read before init, because startPublish passes channel_id, pushurl and
        // flag to the kit.
        Intent intent = getIntent();
        channel_id = intent.getStringExtra("channel_id");
        pushurl = intent.getStringExtra("pushurl");
        flag = intent.getIntExtra("flag", 0);
        LogUtil.getInstance().info(TAG + " = pushurl" + pushurl);
        init();
    }

    /**
     * Finds the views, starts publishing, seeds both slot maps, and wires the small-view clicks,
     * disconnect, back and camera buttons.
     */
    private void init() {
        btn_publish_control = (Button) findViewById(R.id.btn_publish_control);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.main_view);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_FrontCamera = (Button) findViewById(R.id.btn_FrontCamera);

        // The big view is the first entry in the pool, so getFreeViewLive tries it before any
        // small view.
        vlBigView = (ViewLive) findViewById(R.id.vl_big_view);
        if (vlBigView != null) {
            mListViewLive.add(vlBigView);
        }
        vlSmallView1 = (ViewLive) findViewById(R.id.vl_small_view1);
        vlSmallView2 = (ViewLive) findViewById(R.id.vl_small_view2);
        vlSmallView3 = (ViewLive) findViewById(R.id.vl_small_view3);
        vlSmallView4 = (ViewLive) findViewById(R.id.vl_small_view4);
        // Only the big view is in the pool at this point, because the small views are added
        // further down. So this returns the big view if it reports free, or null otherwise.
        freeViewLive = getFreeViewLive();

        // The on-screen back button is hidden, which leaves exiting to onKeyDown's back-key
        // handling.
        btn_back.setVisibility(View.GONE);
        startPublish();
        // The front camera is selected right after publishing starts, which matches
        // mEnableFrontCam starting false.
        mMiguAVKit.setFrontCam(true);

        // All six remote indexes start free.
        mMapFreeViewIndex = new LinkedHashMap<MiguAVKitCommon.MiguRemoteViewIndex, String>();
        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.First, EMPTY_STREAM_ID);
        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Second, EMPTY_STREAM_ID);
        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Third, EMPTY_STREAM_ID);
        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Fourth, EMPTY_STREAM_ID);
        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Fifth, EMPTY_STREAM_ID);
        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Sixth, EMPTY_STREAM_ID);

        // Every slot starts as "" and must be present, because the link code calls equals on
        // mMap.get results.
        mMap = new HashMap<>();
        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.First, "");
        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Second, "");
        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Third, "");
        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Fourth, "");
        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Fifth, "");
        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Sixth, "");

        btn_publish_control.setText("断开连麦");
        if (vlSmallView1 != null) {
            // A click swaps small view 1 with the big view and re-adds it. On one click of each
            // pair, views 1 and 2 get the overlay flag off, and views 3 and 4 are removed unless
            // their slot was accepted. The next click turns the overlay flag back on for every
            // small view.
            vlSmallView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToSmallexchangeBigView(vlBigView, vlSmallView1);
                    // Removing the view and adding it back at the end makes it the last child of
                    // the RelativeLayout, so it is drawn over its siblings.
                    mRelativeLayout.removeView(vlSmallView1);
                    if (!isFirstAddSmallView) {
                        vlSmallView1.getTextureView().setZOrderMediaOverlay(false);
                        vlSmallView2.getTextureView().setZOrderMediaOverlay(false);
                        if (!isThirdView) {
                            vlSmallView3.getTextureView().setZOrderMediaOverlay(true);
                            mRelativeLayout.removeView(vlSmallView3);
                        } else {
                            vlSmallView3.getTextureView().setZOrderMediaOverlay(false);
                        }
                        if (!isFourthView) {
                            vlSmallView4.getTextureView().setZOrderMediaOverlay(true);
                            mRelativeLayout.removeView(vlSmallView4);
                        } else {
                            vlSmallView4.getTextureView().setZOrderMediaOverlay(false);
                        }

                        isFirstAddSmallView = true;
                    } else {
                        isFirstAddSmallView = false;
                        vlSmallView1.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView2.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView3.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView4.getTextureView().setZOrderMediaOverlay(true);
                    }
                    mRelativeLayout.addView(vlSmallView1);
                    // The kit is told again which TextureView renders remote index First after the
                    // view is re-attached.
                    mMiguAVKit.setRemoteView(MiguAVKitCommon.MiguRemoteViewIndex.First, vlSmallView1.getTextureView(), "");
                }
            });
            // Added after the big view, so it is second in getFreeViewLive's search.
            mListViewLive.add(vlSmallView1);
        }
        if (vlSmallView2 != null) {
            vlSmallView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same handling as small view 1, rebinding remote index Second.
                    ToSmallexchangeBigView(vlBigView, vlSmallView2);
                    mRelativeLayout.removeView(vlSmallView2);
                    if (!isFirstAddSmallView) {
                        vlSmallView1.getTextureView().setZOrderMediaOverlay(false);
                        vlSmallView2.getTextureView().setZOrderMediaOverlay(false);
                        if (!isThirdView) {
                            vlSmallView3.getTextureView().setZOrderMediaOverlay(true);
                            mRelativeLayout.removeView(vlSmallView3);
                        } else {
                            vlSmallView3.getTextureView().setZOrderMediaOverlay(false);
                        }
                        if (!isFourthView) {
                            vlSmallView4.getTextureView().setZOrderMediaOverlay(true);
                            mRelativeLayout.removeView(vlSmallView4);
                        } else {
                            vlSmallView4.getTextureView().setZOrderMediaOverlay(false);
                        }
                        isFirstAddSmallView = true;
                    } else {
                        isFirstAddSmallView = false;
                        vlSmallView1.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView2.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView3.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView4.getTextureView().setZOrderMediaOverlay(true);
                    }
                    mRelativeLayout.addView(vlSmallView2);
                    mMiguAVKit.setRemoteView(MiguAVKitCommon.MiguRemoteViewIndex.Second, vlSmallView2.getTextureView(), "");
                }
            });
            mListViewLive.add(vlSmallView2);
        }
        if (vlSmallView3 != null) {
            vlSmallView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToSmallexchangeBigView(vlBigView, vlSmallView3);
                    mRelativeLayout.removeView(vlSmallView3);
                    // For view 3 only view 4's accepted flag is checked, since view 3 is the one
                    // being clicked.
                    if (!isFirstAddSmallView) {
                        vlSmallView1.getTextureView().setZOrderMediaOverlay(false);
                        vlSmallView2.getTextureView().setZOrderMediaOverlay(false);
                        vlSmallView3.getTextureView().setZOrderMediaOverlay(false);
                        if (!isFourthView) {
                            vlSmallView4.getTextureView().setZOrderMediaOverlay(true);
                            mRelativeLayout.removeView(vlSmallView4);
                        } else {
                            vlSmallView4.getTextureView().setZOrderMediaOverlay(false);
                        }
                        isFirstAddSmallView = true;
                    } else {
                        isFirstAddSmallView = false;
                        vlSmallView1.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView2.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView3.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView4.getTextureView().setZOrderMediaOverlay(true);
                    }
                    mRelativeLayout.addView(vlSmallView3);
                    mMiguAVKit.setRemoteView(MiguAVKitCommon.MiguRemoteViewIndex.Third, vlSmallView3.getTextureView(), "");
                }
            });
            mListViewLive.add(vlSmallView3);
        }
        if (vlSmallView4 != null) {
            vlSmallView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToSmallexchangeBigView(vlBigView, vlSmallView4);
                    mRelativeLayout.removeView(vlSmallView4);
                    // Clicking view 4 removes no other view; it only flips every overlay flag.
                    if (!isFirstAddSmallView) {
                        vlSmallView1.getTextureView().setZOrderMediaOverlay(false);
                        vlSmallView2.getTextureView().setZOrderMediaOverlay(false);
                        vlSmallView3.getTextureView().setZOrderMediaOverlay(false);
                        vlSmallView4.getTextureView().setZOrderMediaOverlay(false);
                        isFirstAddSmallView = true;
                    } else {
                        isFirstAddSmallView = false;
                        vlSmallView1.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView2.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView3.getTextureView().setZOrderMediaOverlay(true);
                        vlSmallView4.getTextureView().setZOrderMediaOverlay(true);
                    }
                    mRelativeLayout.addView(vlSmallView4);
                    mMiguAVKit.setRemoteView(MiguAVKitCommon.MiguRemoteViewIndex.Fourth, vlSmallView4.getTextureView(), "");
                }
            });
            mListViewLive.add(vlSmallView4);
        }

        // Stays disabled until a link request is accepted in WhetherToAgree.
        btn_publish_control.setEnabled(false);
        //断开连麦按钮
        btn_publish_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless a link request has set freeView. After a First or Second
                // user logs out, freeView is null and this button does nothing.
                if (freeView != null) {
                    // freeView is released first. Each occupied slot is then unlinked by loading
                    // its id into the shared userInfos, calling stopLinkWith and emptying the
                    // slot.
                    freeView.setFree();
                    if (userInfos != null) {
                        // mMap values start as "" and are never null. Only slots that hold a user
                        // id are unlinked.
                        if (!"".equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second))) {
                            LogUtil.getInstance().info(TAG + " = MiguVideoSize = " + mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second));
                            userInfos.setmUserId(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second));
                            userInfos.setmUserName(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second));
                            mMiguAVKit.stopLinkWith(userInfos);
                            mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Second, "");
                            mRelativeLayout.removeView(vlSmallView2);
                        }
                        if (!"".equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First))) {
                            LogUtil.getInstance().info(TAG + " = MiguVideoSize = " + mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First));
                            userInfos.setmUserId(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First));
                            userInfos.setmUserName(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First));
                            mMiguAVKit.stopLinkWith(userInfos);
                            mRelativeLayout.removeView(vlSmallView1);
                            mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.First, "");
                        }
                        if (!"".equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Third))) {
                            userInfos.setmUserId(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Third));
                            userInfos.setmUserName(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Third));
                            mMiguAVKit.stopLinkWith(userInfos);
                            mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Third, "");
                            mRelativeLayout.removeView(vlSmallView3);
                            // Clearing these flags makes the next small-view click remove views 3
                            // and 4 from the layout.
                            isThirdView = false;
                        }
                        if (!"".equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Fourth))) {
                            userInfos.setmUserId(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Fourth));
                            userInfos.setmUserName(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Fourth));
                            mMiguAVKit.stopLinkWith(userInfos);
                            mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Fourth, "");
                            mRelativeLayout.removeView(vlSmallView4);
                            isFourthView = false;
                        }
                        // Swaps an enlarged small view back, then restores the big view to full
                        // screen and clears the swap flag.
                        if (mExToChangeView) {
                            ToSmallexchangeBigView(vlBigView, mEnlargedView);
                        }
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        vlBigView.setLayoutParams(p);
                        mExToChangeView = false;
                        // Indexes First to Fourth become free for the next request.
                        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.First, EMPTY_STREAM_ID);
                        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Second, EMPTY_STREAM_ID);
                        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Third, EMPTY_STREAM_ID);
                        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Fourth, EMPTY_STREAM_ID);
                    }
                    // Sends a layout containing only the host tile, whether or not any slot was
                    // unlinked above.
                    publishMix();
                }
            }
        });
        //退出按钮
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing stops before the activity finishes.
                mEnableFrontCam = false;
                mMiguAVKit.stopPublish();
                finish();
            }
        });
        //切换主播摄像头
        btn_FrontCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEnableFrontCam) {
                    mMiguAVKit.setFrontCam(false);
                    btn_FrontCamera.setText("后置摄像头");
                    mEnableFrontCam = true;
                } else {
                    mMiguAVKit.setFrontCam(true);
                    btn_FrontCamera.setText("前置摄像头");
                    mEnableFrontCam = false;
                }
            }
        });
    }

    /**
     * 主播开始推流
     */
    private void startPublish() {
        MiGuVideoViewInfo info = new MiGuVideoViewInfo();
        info.setView(freeViewLive.getTextureView());
        LogUtil.getInstance().info(TAG + " = mMixStreamID" + info);
        mMiguAVKit.setLocalViewInfo(info);

        MiguUserInfo userInfo = new MiguUserInfo(userID, userName);    //主播信息
        MiguAvConfig miguAvConfig = MiguApiManager.getInstance().getMiguAvConfig();
        int width = miguAvConfig.getVideoEncodeResolutionWidth();
        int height = miguAvConfig.getVideoEncodeResolutionHeight();
        MiguVideoSize mSize = new MiguVideoSize();
        mSize.setmWidth(width);
        mSize.setmHeight(height);
        if (freeViewLive != null) {
            // Tags the preview with the host id. Remote views are tagged with their index code in
            // onMsgPublishSucc.
            freeViewLive.setLiveTag(100, userID);
            LogUtil.getInstance().info(TAG + " = MiguVideoSize = " + mSize);
            mMiguAVKit.startPublish(channel_id, userInfo, pushurl, mSize,flag); //主播开始推流
        }
    }

    /**
     * 处理同意连麦弹框
     *
     * @param userID
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void WhetherToAgree(final String userID) {
        // Also stored in the index field, so other methods see the last reserved index.
        index = getFreeMiguRemoteViewIndex();
        final MiguAVKitCommon.MiguRemoteViewIndex requestIndex = index;
        // The index is reserved before the user answers. Cancelling gives it back.
        if (requestIndex != null) {
            mMapFreeViewIndex.put(requestIndex, userID);
        }
        // getFreeViewLive makes the found view visible before the user answers.
        freeView = getFreeViewLive();
        if (freeView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(StartLiveActivity.this);
            builder.setMessage(userID + "请求连麦？");
            builder.setTitle("提示");
            // The dialog cannot be dismissed with back, so the reservation is settled only by one
            // of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtil.getInstance().info(TAG + "userID = " + userID);
                    // The accepted user's slot is found by matching the id against mMap, which
                    // onLinkRequest filled before posting. An id found in none of the four slots
                    // gets no view, but disconnect is still enabled.
                    userInfos = new MiguUserInfo();
                    userInfos.setmUserId(userID);
                    userInfos.setmUserName(userID);
                    // Example: slot First holds "a", so a request from "b" was placed in Second by
                    // onLinkRequest, and accepting "b" shows vlSmallView2.
                    if (userID.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First))) {
                        isFirstView = true;
                        AgreeLianMai(userInfos, vlSmallView1);
                    } else if (userID.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second))) {
                        isSecondView = true;
                        AgreeLianMai(userInfos, vlSmallView2);
                    } else if (userID.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Third))) {
                        isThirdView = true;
                        AgreeLianMai(userInfos, vlSmallView3);
                    } else if (userID.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Fourth))) {
                        isFourthView = true;
                        AgreeLianMai(userInfos, vlSmallView4);
                    }
                    btn_publish_control.setEnabled(true);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The refused user is loaded into userInfos so that replyLink can name them.
                    userInfos = new MiguUserInfo();
                    userInfos.setmUserId(userID);
                    userInfos.setmUserName(userID);
                    // The reserved index is released on refusal, and a Third or Fourth slot
                    // holding the refused user id is cleared in mMap.
                    if (MiguAVKitCommon.MiguRemoteViewIndex.First.equals(requestIndex)) {
                        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.First, EMPTY_STREAM_ID);
                        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.First, "");
                    } else if (MiguAVKitCommon.MiguRemoteViewIndex.Second.equals(requestIndex)) {
                        mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Second, EMPTY_STREAM_ID);
                        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Second, "");
                    } else if (requestIndex != null) {
                        mMapFreeViewIndex.put(requestIndex, EMPTY_STREAM_ID);
                    }
                    if (userID.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Third))) {
                        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Third, "");
                    } else if (userID.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Fourth))) {
                        mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Fourth, "");
                    }
                    // The refusal is sent with a null view info, since no view is bound.
                    mMiguAVKit.replyLink(false, userInfos, null);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * 同意连麦
     *
     * @param mUserInfos
     * @param view
     */
    private void AgreeLianMai(MiguUserInfo mUserInfos, ViewLive view) {
        // Removing the view first lets addView succeed on a view that already has a parent.
        mRelativeLayout.removeView(view);
        view.setVisibility(View.VISIBLE);
        view.getTextureView().setZOrderMediaOverlay(true);
        mRelativeLayout.addView(view);
        infoSmallView = new MiGuVideoViewInfo();
        infoSmallView.setView(view.getTextureView());
        mMiguAVKit.replyLink(true, mUserInfos, infoSmallView);
    }

    /**
     * 切换小View到大view
     *
     * @param vlBigView
     * @param vlSmallView
     */
    private void ToSmallexchangeBigView(View vlBigView, View vlSmallView) {
        RelativeLayout.LayoutParams lpParams, lpParam;
        if (!mExToChangeView) {
            lpParams = (RelativeLayout.LayoutParams) vlBigView.getLayoutParams();
            lpParam = (RelativeLayout.LayoutParams) vlSmallView.getLayoutParams();
        } else {
            lpParams = (RelativeLayout.LayoutParams) vlSmallView.getLayoutParams();
            lpParam = (RelativeLayout.LayoutParams) vlBigView.getLayoutParams();
        }
        if (!mExToChangeView) {
            mExToChangeView = true;
            mEnlargedView = vlSmallView;
            vlSmallView.setLayoutParams(lpParams);
            vlBigView.setLayoutParams(lpParam);
        } else {
            mExToChangeView = false;
            vlSmallView.setLayoutParams(lpParam);
            vlBigView.setLayoutParams(lpParams);
        }
    }

    /**
     * 获取空闲的远端View索引
     *
     * @return
     */
    protected MiguAVKitCommon.MiguRemoteViewIndex getFreeMiguRemoteViewIndex() {
        MiguAVKitCommon.MiguRemoteViewIndex freeIndex = null;
        for (MiguAVKitCommon.MiguRemoteViewIndex index : mMapFreeViewIndex.keySet()) {
            if (EMPTY_STREAM_ID.equals(mMapFreeViewIndex.get(index))) {
                freeIndex = index;
                break;
            }
        }
        return freeIndex;
    }

    /**
     * 获取空闲的view
     *
     * @return
     */
    protected ViewLive getFreeViewLive() {
        ViewLive vlFreeView = null;
        int size = mListViewLive.size();
        ViewLive viewLive = null;
        for (int i = 0; i < size; i++) {
            viewLive = mListViewLive.get(i);
            if (viewLive.isFree()) {
                vlFreeView = viewLive;
                vlFreeView.setVisibility(View.VISIBLE);
                break;
            }
        }
        return vlFreeView;
    }

    /**
     * 检查权限后更新混流配置
     */
    protected void MixPushStreamId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 101);
            } else {
                publishMixPublish();
            }
        } else {
            publishMixPublish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result for code 101 rebuilds the mix, whether or not the permissions were granted.
        if (requestCode == 101) {
            publishMixPublish();
        }
    }

    /**
     * 开始推流混流
     */
    private void publishMixPublish() {
        List<MiguMixStreamInfo> mixStreamInfos = new ArrayList<>();
        MiguAvConfig miguAvConfig = MiguApiManager.getInstance().getMiguAvConfig();
        int width = miguAvConfig.getVideoEncodeResolutionWidth();
        int height = miguAvConfig.getVideoEncodeResolutionHeight();
        // 主播的混流信息
        if (mixStreamInfos.size() == 0) {
            MiguMixStreamInfo mixStreamInfo = new MiguMixStreamInfo();
            mixStreamInfo.streamID = userID;
            mixStreamInfo.top = 0;
            mixStreamInfo.bottom = height;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = width;
            mixStreamInfos.add(mixStreamInfo);
        }
        if (!mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First).equals("") && mixStreamInfos.size() == 1) {
            MiguMixStreamInfo mixStreamInfo = new MiguMixStreamInfo();
            mixStreamInfo.streamID = mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First);
            // height / 3 is integer division done before multiplying by 2.0. For a 720x1280 encode
            // size, First covers top 852 to bottom 1280 and left 480 to right 720. Second covers
            // left 240 to right 480, and Third covers left 0 to right 240, across the same bottom
            // band. Fourth covers top 426 to 852 at left 480, above First.
            mixStreamInfo.top = (int) (height / 3 * 2.0);
            mixStreamInfo.bottom = height;
            mixStreamInfo.left = (int) (width / 3 * 2.0);
            mixStreamInfo.right = width;
            mixStreamInfos.add(mixStreamInfo);
        }
        if (!mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second).equals("")) {
            MiguMixStreamInfo mixStreamInfo = new MiguMixStreamInfo();
            mixStreamInfo.streamID = mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second);
            mixStreamInfo.top = (int) (height / 3 * 2.0);
            mixStreamInfo.bottom = height;
            mixStreamInfo.left = (int) (width / 6 * 2.0);
            mixStreamInfo.right = (int) (width / 3 * 2.0);
            mixStreamInfos.add(mixStreamInfo);
        }
        //第三个连麦者混流信息
        if (!mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Third).equals("")) {
            MiguMixStreamInfo mixStreamInfo = new MiguMixStreamInfo();
            mixStreamInfo.streamID = mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Third);
            mixStreamInfo.top = (int) (height / 3 * 2.0);
            mixStreamInfo.bottom = height;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = (int) (width / 6 * 2.0);
            mixStreamInfos.add(mixStreamInfo);
        }
        //第四个连麦者混流信息
        if (!mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Fourth).equals("")) {
            MiguMixStreamInfo mixStreamInfo = new MiguMixStreamInfo();
            mixStreamInfo.streamID = mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Fourth);
            mixStreamInfo.top = (int) (height / 6 * 2.0);
            mixStreamInfo.bottom = (int) (height / 3 * 2.0);
            mixStreamInfo.left = (int) (width / 3 * 2.0);
            mixStreamInfo.right = width;
            mixStreamInfos.add(mixStreamInfo);
        }

        // The list is copied into an array in order, because updateMixStreamConfig takes an array.
        int size = mixStreamInfos.size();
        MiguMixStreamInfo[] infos = new MiguMixStreamInfo[size];
        for (int i = 0; i < size; i++) {
            infos[i] = mixStreamInfos.get(i);
        }

        mMiguAVKit.updateMixStreamConfig(infos);
    }

    /**
     * Sends a layout with only the host tile at full encode size. The disconnect button calls it
     * after the slots are cleared.
     */
    private void publishMix() {
        List<MiguMixStreamInfo> mixStreamInfos = new ArrayList<>();
        MiguAvConfig miguAvConfig = MiguApiManager.getInstance().getMiguAvConfig();
        int width = miguAvConfig.getVideoEncodeResolutionWidth();
        int height = miguAvConfig.getVideoEncodeResolutionHeight();
        // 主播的混流信息
        if (mixStreamInfos.size() == 0) {
            MiguMixStreamInfo mixStreamInfo = new MiguMixStreamInfo();
            mixStreamInfo.streamID = userID;
            mixStreamInfo.top = 0;
            mixStreamInfo.bottom = height;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = width;
            mixStreamInfos.add(mixStreamInfo);
        }

        int size = mixStreamInfos.size();
        MiguMixStreamInfo[] infos = new MiguMixStreamInfo[size];
        for (int i = 0; i < size; i++) {
            infos[i] = mixStreamInfos.get(i);
        }

        mMiguAVKit.updateMixStreamConfig(infos);
    }

    /**
     * 退出当前页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rc = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mMiguAVKit.stopPublish();
            LogUtil.getInstance().info(TAG + "onPublishStopErr =" + onPublishStopErr);
            if (onPublishStopErr == 1) {
                LogUtil.getInstance().info(TAG + "11111");
                finish();
            } else {
                finish();
            }

        } else {
            rc = super.onKeyDown(keyCode, event);
        }
        return rc;
    }

    @Override
    public void userLogout(String userID, String msg) {
        mMsg = msg;
        handleHint(onStopCallback, userID);
    }

    @Override
    public void onMsgAllLinks(List<HashMap<String, Object>> mList) {

    }

    @Override
    public void onLinkRequest(String userID) {
        if (mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First).equals("")) {
            mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.First, userID);
        } else {
            if (mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second).equals("")) {
                isFirstView = false;
                mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Second, userID);
            } else {
                if (mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Third).equals("")) {
                    mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Third, userID);
                } else if (mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Fourth).equals("")) {
                    mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Fourth, userID);
                }
            }
        }
        handleHint(onCallback, userID);
    }

    @Override
    public void onBarrageMsg(String s) {

    }

    @Override
    public void onMsgReplyLink(String userID, String is_agree) {

    }

    @Override
    public void onMsgStopLinkWith(String user_id, String msg) {
    }

    @Override
    public void onMsgPublishSucc(String uuid) {
        // The mix is rebuilt from mMap, so it already has tiles for every filled slot.
        MixPushStreamId();
        userInfos.setmUserId(uuid);
        userInfos.setmUserName(uuid);
        LogUtil.getInstance().info(TAG + "1111111 " + uuid);
        if (uuid.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First))) {
            LogUtil.getInstance().info(TAG + "-----First " + index + "----userInfos =" + userInfos.getmUserName());
            index = MiguAVKitCommon.MiguRemoteViewIndex.First;
            infoSmallView.setView(vlSmallView1.getTextureView());
            LogUtil.getInstance().info(TAG + "----First " + index);
            LogUtil.getInstance().info(TAG + "----First infoSmallView " + infoSmallView.getView());
            if (freeView != null) {
                // The tag goes on freeView, the view picked when the request arrived, using the
                // slot's index code.
                freeView.setLiveTag(index.code, uuid);
                mMiguAVKit.LinkResponse(userInfos, infoSmallView, index);
            }
        }
        if (uuid.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second))) {
            LogUtil.getInstance().info(TAG + "----Second" + index + "------userInfos =" + userInfos.getmUserName());
            index = MiguAVKitCommon.MiguRemoteViewIndex.Second;
            infoSmallView.setView(vlSmallView2.getTextureView());
            LogUtil.getInstance().info(TAG + "----Second " + index);
            LogUtil.getInstance().info(TAG + "----Second infoSmallView " + infoSmallView.getView());
            if (freeView != null) {
                freeView.setLiveTag(index.code, uuid);
                mMiguAVKit.LinkResponse(userInfos, infoSmallView, index);
            }
        }
    }

    @Override
    public void onPublishResult(int err) {
        // The toast is shown for any err value; err is only logged.
        Toast.makeText(this, "推流成功", Toast.LENGTH_LONG).show();
        LogUtil.getInstance().info(TAG + err);
    }

    @Override
    public void onPublishStopErr(int err) {
        onPublishStopErr = err;
        LogUtil.getInstance().info(TAG + "onPublishStopErr = " + err);
    }

    @Override
    public void onPlayStopErr(int stopResult) {
        LogUtil.getInstance().info(TAG + "onPlayStopErr = " + stopResult);
    }

    @Override
    public void onPlaySuccess(int onPlaySucc) {
        // Forwarded as a handler message; handleMessage then makes small view 1 visible.
        myHandler.getHandler().sendEmptyMessage(onPlayResultCode);
    }

    /**
     * Dispatches the three message codes. A link request opens WhetherToAgree. A logout opens a
     * confirm dialog whose button clears that user's slot, view and reserved index, stops the link
     * and rebuilds the mix.
     */
    private MyHandler myHandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == onPlayResultCode) {
                LogUtil.getInstance().info(TAG + " onPlaySucc :");
                vlSmallView1.setVisibility(View.VISIBLE);
            }
            if (msg.what == onCallback) {
                final String user_id = (String) msg.obj;
                WhetherToAgree(user_id);
            }
            if (msg.what == onStopCallback) {
                final String user_id = (String) msg.obj;
                AlertDialog.Builder builder = new AlertDialog.Builder(StartLiveActivity.this);
                builder.setMessage(user_id + mMsg);
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (userInfos != null) {
                            if (user_id.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.First))) {
                                mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.First, "");
                                // For First and Second the swap is undone and the flag is also
                                // cleared here.
                                if (mExToChangeView) {
                                    ToSmallexchangeBigView(vlBigView, vlSmallView1);
                                    mExToChangeView = false;
                                }
                                // Freeing view 1 lets getFreeViewLive hand it out again on the
                                // next request.
                                vlSmallView1.setFree();
                                freeView = null;
                                mRelativeLayout.removeView(vlSmallView1);
                                mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.First, EMPTY_STREAM_ID);
                                isFirstView = true;
                            } else {
                                if (user_id.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Second))) {
                                    mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Second, "");
                                    if (mExToChangeView) {
                                        ToSmallexchangeBigView(vlBigView, vlSmallView2);
                                        mExToChangeView = false;
                                    }
                                    vlSmallView2.setFree();
                                    freeView = null;
                                    mRelativeLayout.removeView(vlSmallView2);
                                    mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Second, EMPTY_STREAM_ID);
                                    isSecondView = false;
                                } else if (user_id.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Third))) {
                                    mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Third, "");
                                    if (mExToChangeView) {
                                        ToSmallexchangeBigView(vlBigView, vlSmallView3);
                                    }
                                    mRelativeLayout.removeView(vlSmallView3);
                                    isThirdView = false;
                                    mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Third, EMPTY_STREAM_ID);
                                } else if (user_id.equals(mMap.get(MiguAVKitCommon.MiguRemoteViewIndex.Fourth))) {
                                    mMap.put(MiguAVKitCommon.MiguRemoteViewIndex.Fourth, "");
                                    if (mExToChangeView) {
                                        ToSmallexchangeBigView(vlBigView, vlSmallView4);
                                    }
                                    mRelativeLayout.removeView(vlSmallView4);
                                    isFourthView = false;
                                    mMapFreeViewIndex.put(MiguAVKitCommon.MiguRemoteViewIndex.Fourth, EMPTY_STREAM_ID);
                                }
                            }
                            // stopLinkWith runs even when user_id matched none of the four slots.
                            userInfos.setmUserId(user_id);
                            userInfos.setmUserName(user_id);
                            mMiguAVKit.stopLinkWith(userInfos);
                            // Runs after the slot was emptied, so the rebuilt mix no longer has a
                            // tile for this user.
                            MixPushStreamId();
                        }
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    };

    /**
     * 消息抛出
     *
     * @param notifyHint
     * @param hint
     */
    private void handleHint(int notifyHint, String hint) {
        // Sends the code and string as one message, and msg.obj carries the user id that
        // handleMessage casts back to String.
        myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyHint, hint));
    }

}

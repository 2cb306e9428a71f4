/*
 * Settings screen where the user picks resolution, bitrate and frame rate for a live broadcast
 * before starting it. Three seek bars write into the shared fields index, mVideoBitrate and
 * videoFPS. When start is clicked, getPushAddress fetches a channel id and push URL, builds an
 * encoder config from those fields, gives it to both the shared manager and the AV kit, then
 * checks camera and microphone permissions before opening StartLiveActivity. creat_channelID and
 * getStreamID form a second route: they create a channel through the SDK, ask it for the first
 * camera's push stream, and open the next screen with it. mMiguAVKit is set in initPageView and
 * both routes call it, so that method must run first.
 */
package com.live.edu.ui.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.model.GetPushAddressData;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.LiveApi;
import com.live.edu.widget.zhibo.CustomSeekBar;
import com.zendarel.migulive.MiguCloud_Live;
import com.zendarel.migulive.bean.CreateChannelInfo;
import com.zendarel.migulive.bean.PrepareLiveInfos.CameraList;
import com.zendarel.migulive.bean.PrepareLiveInfos.PrepareLive;
import com.zendarel.migulive.bean.PrepareLiveInfos.PrepareLiveResponse;
import com.zendarel.migulive.bean.params.CreateLiveParam;
import com.zendarel.migulive.interfaces.CreateLiveListener;
import com.zendarel.migulive.interfaces.GetPrepareLiveListener;
import com.zendarel.migulivelianmai.LogUtil;
import com.zendarel.migulivelianmai.MiguAvConfig;
import com.zendarel.migulivelianmai.MiguLianMai;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 设置直播界面
 */
public class SettingLiveActivity extends  BaseActivity {
    /**
     * Lets callbacks reach the activity as a Context, since inside an anonymous callback `this` is
     * the callback object.
     */
    public Activity mContext = this;

    /**
     * 请求录音权限requesCode
     */
    public static final int MY_RECORD_AUDIO_REQUEST_CODE = 0x1;
    /**
     * 请求照相权限requeseCode
     */
    public static final int MY_CAMERA_REQUEST_CODE = 0x1 << 1;

    /**
     * Current encoder choices. They start from the High level, are overwritten by the seek bars,
     * and are read only when a config is built.
     */
    int videoFPS = 0;
    int mVideoBitrate = 0;
    /**
     * Row into both VIDEO_RESOLUTIONS and mResolutionTexts. The resolution bar's max keeps it
     * within 0..MAX_LEVEL.
     */
    int index = 0; //质量选择控件
    int flag = 2;

    protected MiguLianMai mMiguAVKit;
    protected Resources mResources;
    private TextView mTv_resolution;
    private TextView mTv_bitrate;
    private TextView mTv_rate;
    private CustomSeekBar mResolutionSeekBar;
    private CustomSeekBar mBitrateSeekBar;
    private CustomSeekBar mRateSeekBar;

    private String[] mResolutionTexts;
    private String[] mBitrateTexts;
    private String[] mReteTexts;

    /**
     * Filled from the chosen VIDEO_RESOLUTIONS row just before a config is built.
     */
    private int mWidth;
    private int mHight;
    private String channel_id;
    private LiveApi liveApi;

    @Bind(R.id.etLiveTitle)
    EditText etLiveTitle;
    @Bind(R.id.btnStartLive)
    Button btnStartLive;


    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_setting_live;
    }

    public static void startActivity(Context context){
        context.startActivity(new Intent(context, SettingLiveActivity.class));
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        // Config objects built later in the callbacks are applied to this same kit object.
        mMiguAVKit = MiguApiManager.getInstance().getMiguAVKit();
        mMiguAVKit.EnableBeautify(true);
        MiguAvConfig.Level defaultLevel = MiguAvConfig.Level.High;//设置分辨率为 高
        // VIDEO_FPSS and VIDEO_BITRATES are indexed by the level's code. The same code becomes
        // index, so all three defaults come from one level.
        videoFPS = MiguAvConfig.VIDEO_FPSS[defaultLevel.code];//视频帧率
        mVideoBitrate = MiguAvConfig.VIDEO_BITRATES[defaultLevel.code];//视频码率
        index = defaultLevel.code;
        initViews();
    }

    private void initViews() {
        mResources = getResources();

        // Labels are looked up by resolution bar progress, so this array needs at least MAX_LEVEL
        // + 1 entries.
        mResolutionTexts = mResources.getStringArray(R.array.resolutions);

        MiguAvConfig.Level defaultLevel = MiguAvConfig.Level.High;//设置分辨率为 高
        videoFPS = MiguAvConfig.VIDEO_FPSS[defaultLevel.code];
        mVideoBitrate = MiguAvConfig.VIDEO_BITRATES[defaultLevel.code];
        index = defaultLevel.code;

        //设置分辨率
        mTv_resolution = (TextView) findViewById(R.id.tv_resolution);
        mResolutionSeekBar = (CustomSeekBar) findViewById(R.id.sb_resolution);
        // Progress therefore runs from 0 to MAX_LEVEL, which is exactly the valid range for index.
        mResolutionSeekBar.setMax(MiguAvConfig.MAX_LEVEL);
        mTv_resolution.setText(mResolutionTexts[defaultLevel.code] + "");
        mResolutionSeekBar.setProgress(defaultLevel.code);
        // The listener is attached only after setProgress, so the initial progress triggers no
        // callback. That is why the label text is set directly above.
        mResolutionSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);


        //设置码率
        mTv_bitrate = (TextView) findViewById(R.id.tv_bitrate);
        mBitrateSeekBar = (CustomSeekBar) findViewById(R.id.sb_bitrate);
        // Progress on this bar is the bitrate value itself, from 0 up to 2048000.
        mBitrateSeekBar.setMax(2048000);
        mBitrateSeekBar.setProgress((MiguAvConfig.VIDEO_BITRATES[defaultLevel.code]));
        mBitrateSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        mTv_bitrate.setText((MiguAvConfig.VIDEO_BITRATES[defaultLevel.code]) + "");
        //帧率
        mTv_rate = (TextView) findViewById(R.id.tv_frame_rate);
        mRateSeekBar = (CustomSeekBar) findViewById(R.id.sb_frame_rate);

        // SeekBar's default max is 100, so 15 is kept when it is set. setMax(30) then limits the
        // user to 0..30.
        mRateSeekBar.setProgress(15);
        mTv_rate.setText("15");
        mRateSeekBar.setMax(30);
        mRateSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }
    /**
     * As an instance field initializer this runs at construction, so it already exists when
     * initViews attaches it. One listener serves all three bars and branches on the bar's view id.
     */
    final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // fromUser is not checked, so programmatic progress changes also update the fields.
            switch (seekBar.getId()) {

                case R.id.sb_resolution://视频分辨率
                    // index selects the resolution row that both config builders use.
                    index = progress;
                    mTv_resolution.setText(mResolutionTexts[progress]);
                    break;
                case R.id.sb_bitrate://视频编码码率
                    // For example, dragging to 1024000 sets mVideoBitrate to 1024000 with no
                    // scaling.
                    mVideoBitrate = progress;
                    mTv_bitrate.setText(progress + "");
                    break;

                case R.id.sb_frame_rate://视频帧率
                    videoFPS = progress;
                    mTv_rate.setText(progress + "");
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Sends fixed channel parameters with the given name as title. On success it stores
     * channel_id, builds the encoder config and moves on to the permission check. Failure is
     * ignored, so nothing visible happens.
     */
    private void creat_channelID(String username){
        CreateLiveParam createLiveParam = new CreateLiveParam();
        createLiveParam.setChannel_title(username);
        createLiveParam.setImg_url("https://ss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=1588470142,2405019970&fm=80&w=179&h=119&img.JPEG");
        createLiveParam.setEnd_time("2018-08-22 18:30:00");
        createLiveParam.setStart_time("2017-01-16 13:30:00");
        createLiveParam.setSubject("娱乐");
        createLiveParam.setDescription("直播");
        createLiveParam.setCamera_num("1");
        createLiveParam.setDelay_time("0.1");
        createLiveParam.setPlay_mode("1");
        createLiveParam.setRecord_on("0");
        createLiveParam.setDemand_on("0");
        createLiveParam.setTimeshift_on("0");
        createLiveParam.setTranscode_on("1");
        createLiveParam.setVideo_type("");

        MiguCloud_Live.getInstance().getCreateLive(this, createLiveParam, new CreateLiveListener() {
            // Inside this listener, mWidth and mHight refer to these fields, not to the activity's
            // fields of the same name.
            public int mHight;
            public int mWidth;

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(CreateChannelInfo mCreateChannelInfo) {

                // The code continues only when the message is non-empty and equals the success
                // text. Any other reply leaves the screen unchanged.
                if (!TextUtils.isEmpty(mCreateChannelInfo.getMsg()) && mCreateChannelInfo.getMsg().equals("成功")){
                    Log.v("getCreateLive",""+mCreateChannelInfo);
                    channel_id = mCreateChannelInfo.getResult().getChannel_id().toString();
                    MiguAvConfig mMiguAvConfig = new MiguAvConfig();
                    // Column 0 of the row goes to width and column 1 to height. Both setters
                    // receive height first, then width.
                    mWidth = MiguAvConfig.VIDEO_RESOLUTIONS[index][0];
                    mHight = MiguAvConfig.VIDEO_RESOLUTIONS[index][1];
                    mMiguAvConfig.setVideoCaptureResolution(mHight, mWidth);
                    mMiguAvConfig.setVideoEncodeResolution(mHight, mWidth);
                    mMiguAvConfig.setVideoFPS(videoFPS);
                    mMiguAvConfig.setVideoBitrate(mVideoBitrate);//编码码率
                    // The same config object goes to the shared manager and to the kit.
                    MiguApiManager.getInstance().setMiguConfig(mMiguAvConfig);
                    mMiguAVKit.setAVConfig(mMiguAvConfig);
                    requestForPermissions(channel_id);
                }

            }

            @Override
            public void onFailure(String err) {}
        });
    }
    /**
     * API23动态权限请求
     */
    private void requestForPermissions(final String channel_id) {
        // Below API 23, permissions are granted at install time, so the code skips the runtime
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int requestCode = 0;
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
                // The codes are separate bits. A missing microphone alone gives 1, a missing
                // camera alone gives 2, and both missing give 1 | 2 = 3.
                requestCode |= MY_RECORD_AUDIO_REQUEST_CODE;
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
                requestCode |= MY_CAMERA_REQUEST_CODE;
            }

            // requestCode is above zero exactly when at least one permission is missing, and only
            // the missing ones are requested. This branch does not call getStreamID itself.
            if (requestCode > 0) {
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else {
                getStreamID(channel_id, StartLiveActivity.class);
            }
        } else {
            getStreamID(channel_id, StartLiveActivity.class);
        }
    }

    /**
     * 获取流ID
     */
    private void getStreamID(final String channel_id, final Class<?> cls) {
        // Asks the SDK for the channel's stream details. cls is the activity opened on success.
        MiguCloud_Live.getInstance().getPrepareLive(SettingLiveActivity.this, channel_id, new GetPrepareLiveListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PrepareLiveResponse value) {
                PrepareLive mPrepareLive;
                LogUtil.getInstance().info("PrepareLiveResponsee" + value);
                mPrepareLive = value.getResult();
                List<CameraList> mCameraList = mPrepareLive.getCamera_list();
                String mStreamID;
                // With a null or empty camera list, no activity is started and nothing is shown.
                if (mCameraList != null && !mCameraList.isEmpty()) {
                    // Only the first camera is used. Its push URL and RTMP code are joined with no
                    // separator.
                    mStreamID = mCameraList.get(0).getPush_stream_url() + mCameraList.get(0).getRtmp_code();//直接拿到推流地址

                    // The receiving activity must read these exact extra keys.
                    Intent intent = new Intent(SettingLiveActivity.this, cls);
                    intent.putExtra("channel_id", channel_id);
                    intent.putExtra("title","109");
                    intent.putExtra("flag", 2);
                    intent.putExtra("getStreamID", mStreamID);
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(String err) {
            }
        });
    }
    /**
     * The binder also routes clicks here through its debouncing listener.
     */
    @OnClick({
            R.id.btnStartLive
    })
    void onClick(View view){

        switch (view.getId()){
            case R.id.btnStartLive:
                // The start button is the only id handled. Any other view falls to the empty
                // default.
                getPushAddress();
                break;

            default:break;

        }
    }
    /**
     * 获取推流地址
     */
    private void getPushAddress(){
        // Callbacks follow Retrofit's success/failure pair.
        liveApi = ApiUtils.getLiveApi(this);

        liveApi.getPushAddress("402882605b7fd66e015b83e482cc0005", new retrofit.Callback<GetPushAddressData>() {
            @Override
            public void success(GetPushAddressData getPushAddressData, Response response) {

                // A null body or a reply not marked successful shows the same error toast as a
                // failed request.
                if (getPushAddressData != null && getPushAddressData.isSuccess()) {
                    GetPushAddressData.DataBean dataBean = getPushAddressData.getData();
                    String channelId = dataBean.getChannelId();
                    String pushUrl = dataBean.getPushUrl();

                    //设置配置参数
                    MiguAvConfig mMiguAvConfig = new MiguAvConfig();
                    mWidth = MiguAvConfig.VIDEO_RESOLUTIONS[index][0];
                    mHight = MiguAvConfig.VIDEO_RESOLUTIONS[index][1];
                    mMiguAvConfig.setVideoCaptureResolution(mHight, mWidth);
                    mMiguAvConfig.setVideoEncodeResolution(mHight, mWidth);
                    mMiguAvConfig.setVideoFPS(videoFPS);
                    mMiguAvConfig.setVideoBitrate(mVideoBitrate);//编码码率
                    MiguApiManager.getInstance().setMiguConfig(mMiguAvConfig);
                    mMiguAVKit.setAVConfig(mMiguAvConfig);
                    //6.0以上申请权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int requestCode = 0;
                        List<String> permissionList = new ArrayList<>();
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {
                            permissionList.add(Manifest.permission.RECORD_AUDIO);
                            requestCode |= MY_RECORD_AUDIO_REQUEST_CODE;
                        }

                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            permissionList.add(Manifest.permission.CAMERA);
                            requestCode |= MY_CAMERA_REQUEST_CODE;
                        }

                        // When a permission is missing, this method only requests it and does not
                        // start the live screen. When both are granted, StartLiveActivity gets the
                        // fetched channel id and push URL.
                        if (requestCode > 0) {
                            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                            ActivityCompat.requestPermissions(mContext, permissions, requestCode);
                        } else {
                            StartLiveActivity.startActivity(SettingLiveActivity.this,channelId,pushUrl);
                        }

                    }else {
                        StartLiveActivity.startActivity(SettingLiveActivity.this,channelId,pushUrl);
                    }

                } else {
                    toastError("获取推流地址失败");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network, HTTP and conversion errors all arrive here and show the same toast as
                // an unsuccessful reply.
                toastError("获取推流地址失败");

            }
        });


    }
}

/*
 * An abstract FrameLayout that owns one IMGPlayer and tracks it through two integer states.
 * playerState is 0 after a release or a new path, 1 once preparation is requested, 3 after start,
 * 4 after pause and -1 after an open failure; an active ad presenter takes priority over the main
 * player in queries and controls. setVideoPath stores the URL and calls openVideo2, which reuses
 * or creates the player, pushes every stored option and the pending seek, sets the data source and
 * starts async preparation. Live seeks, instant quality changes and the software fallback follow
 * one sequence: remember the position, release the player to a background thread, show a snapshot
 * overlay and reopen. Recording adds a Timer that pulls scaled snapshots and pushes their pixels
 * to the player.
 */
package com.ixvevik.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.ad.AdPresenter;
import com.ixvevik.player.util.TimeFormatter;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class MGBaseVideoView extends FrameLayout implements MediaController.MediaPlayerControl,IMGVideoView {
    private static final String TAG = "MGBaseVideoView";
    /**
     * Null after a release; getPlayer and openVideo2 create it on demand through the factory.
     */
    protected IMGPlayer player = null;

    /**
     * Start position in ms for the next open. openVideo2 passes it to setSeekAtStart and then
     * resets it to 0, and seekTo stores here while the player cannot accept seeks.
     */
    protected int seekWhenPrepared;
    protected IMediaController mediaController;
    protected int sarNum;
    /**
     * The state the caller asked for: 3 after start, 4 after pause, 0 only after a clearing
     * release or a new path, -1 on open failure.
     */
    protected int targetState = 0;
    protected int playerState = 0;
    protected int pendingSeekTarget;

    /**
     * Together with defaultHeight, this is the size above which computeTargetSize scales recorded
     * frames down.
     */
    private static int defaultWidth = 640;
    private static int defaultHeight = 480;
    protected int videoWidth;
    protected int videoHeight;
    protected int lastVideoWidth;
    protected int lastVideoHeight;

    
    protected com.ixvevik.player.view.RenderView renderer;
    

    /**
     * When set, openVideo2 opens liveSeekUrl instead of videoUrl.
     */
    protected boolean livePlaySeekable = false;
    /**
     * Cleared by every release; while set, start skips the ad and snapshots return null.
     */
    protected boolean audioOnly = false;

    protected PlayerEventDispatcher eventDispatcher;
    protected AdPresenter adPresenter = null;

    protected int bufferingState;

    protected ImageView switchingView = null;
    /**
     * Set by startSwitching and cleared only by endSwitching.
     */
    protected boolean isSwitching = false;

    protected String contType = "NORMAL";
    protected String videoRenderType = "TEXTUREVIEW";

    private String videoUrl;

    private String liveSeekUrl;

    private AudioManager audioManager;
    private int maxVolume;

    protected int sarDen;
    private  Context appContext;

    private String hlsKeyPath;

    private boolean keepAlive = false;

    private long bufferingTimeLimit = 0;

    private boolean ipv6Support = false;
    private boolean hlsAutoGslb = true;
    protected boolean enableHwDecoder = false;

    private Visualizer visualizer = null;
    private AudioSpectrumView audioSpectrumView = null;

    private boolean pauseAllowed = true;
    private boolean seekBackwardAllowed = true;
    private boolean seekForwardAllowed = true;

    private boolean hlsQuickStart = false;

    /**
     * Static, so a path given to saveDolbyFile applies to every instance's next open.
     */
    private static String dolbyOutputWave = null;
    private int audioTrackIndex = -1;
    private boolean isLiveSeek = false;
	//will create timer when do record
	private Timer snapshotTimer; 
	/**
	 * ARGB pixels of one recorded frame. startRecording allocates it at targetWidth*targetHeight,
	 * and feedFrameToEncoder grows it when needed.
	 */
	private int []pixelBuffer;
	private String dnsCache;
	private int targetWidth;
	private int targetHeight;
	/**
	 * The timer period is 1000/captureFps ms, which is 100 ms at 10.
	 */
	private static int captureFps = 10;
    /**
     * openVideo2 passes the pair to a new player only when both are positive.
     */
    private int bandwidthCalcFreq = 0;
    private int bandwidthCalcPeriod = 0;
	
    public MGBaseVideoView(Context context) {
        super(context);
    }

    public MGBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGBaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MGBaseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Does nothing without a player. Otherwise it releases any earlier Visualizer and attaches a
     * new one to the player's audio session with capture size 1024. It requests FFT data only
     * (waveform false, fft true) at half the maximum capture rate. It starts disabled until
     * setEnableAudioSpectrum turns it on.
     */
    private void setupVisualizer() {

        if (null == player) {
            return;
        }
        MGLog.v(TAG, "setupVisualizerFxAndUI");

        int rate = Visualizer.getMaxCaptureRate();

        if (null != visualizer) {
            visualizer.setEnabled(false);
            visualizer.release();
        }

        visualizer = new Visualizer(player.getAudioSession());
        visualizer.setEnabled(false);

        visualizer.setCaptureSize(1024);

        visualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer,
                                                      byte[] bytes, int samplingRate) {
                        if (null != audioSpectrumView) {
                            audioSpectrumView.updateVisualizer(bytes);
                        }
                    }

                    public void onFftDataCapture(Visualizer visualizer,
                                                 byte[] bytes, int samplingRate) {
                        if (null != audioSpectrumView) {
                            audioSpectrumView.updateVisualizer(bytes);
                        }
                    }
                }, rate / 2, false, true);

        // A full-size spectrum view is created and added only when none was supplied.
        if (null == audioSpectrumView) {

            audioSpectrumView = new AudioSpectrumView(getContext());
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);

            audioSpectrumView.setLayoutParams(layoutParams);
            this.addView(audioSpectrumView);

        }

    }

    /**
     * Order matters. The position is read before the release, because getCurrentPosition returns 0
     * once player is null; startSwitching then reopens, and openVideo2 applies that position as
     * the start seek.
     */
    private void restartPlayback() {
        this.seekWhenPrepared = getCurrentPosition();
        this.releasePlayer(false);
        startSwitching();
        start();
    }

    /**
     * Returns null if the factory throws; the exception is only printed.
     */
    private IMGPlayer createPlayer() {
        IMGPlayer player = null;


        try {

            player = MGMediaFactory.getPlayer(appContext);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return player;
    }

    /**
     * Example: 1920x1080 with SAR 1:1 gives width 640 and height 1080*1*640/(1920*1) = 360,
     * already even. 720x576 with SAR 4:3 gives 576*4*640/(720*3) = 682. If either SAR term is 0,
     * the video size is used unchanged.
     */
    private void computeTargetSize() {
        int width = videoWidth;
        int height = videoHeight;

        //如果分辨率大于 640x480  或者  SAR 比例不为1 缩小后编码
        if (sarNum > 0 && sarDen > 0 && (width > defaultWidth || height > defaultHeight || sarNum != sarDen)) {
            width = defaultWidth > videoWidth?videoWidth:defaultWidth;
            // The SAR factor turns storage aspect into display aspect; the long cast widens only
            // after videoHeight*sarNum is computed in int.
            height = (int)((long)(videoHeight * sarNum) * width  / (videoWidth  * sarDen) );
            MGLog.i(TAG, "height=" + height + " width=" + width);
            //高度必须是偶数，所以+1
            if (height%2 != 0)
                height = height +1;
        }


        targetWidth = width;
        targetHeight = height;
    }
	/**
	 * Runs on the recording timer thread; pixelBuffer was sized from the same target size at
	 * start, so it is grown here when the size has increased since then.
	 */
	private void feedFrameToEncoder(){
		// Recomputed for each frame, so a change in video size during recording is followed.
		computeTargetSize();
		int width = targetWidth;
		int height = targetHeight;
		
        MGLog.v(TAG, "feedVideoToEncoder video: "+videoWidth + " : "+videoHeight + " num:den " + sarDen + " : " + sarNum
        		+ "bmpsize: " + width + " : " + height);
          
        IMGPlayer mp = player;
        if(null == mp)
            return;
        Bitmap bmp = mp.getCurrentSnapshot(width,height);
        
        // A null buffer means startRecording never set up frame capture, so nothing is sent.
        if(null == bmp || null == pixelBuffer)
            return;
        if(pixelBuffer.length < width*height)
            pixelBuffer = new int[width*height];
            
        // The stride equals the width, so rows are packed end to end as the native side receives
        // them.
        bmp.getPixels(pixelBuffer,0, width, 0, 0, width, height);
        
        mp.sendBmpDataToNative(width,height,pixelBuffer);

	}

        protected abstract void initLayout();

    protected void bindSurface(IMGPlayer mp, Surface surface) {
        MGLog.i(TAG, "bindSurface, mp: "+mp + " surface: "+ surface);
        if(mp != null) {
            if (surface == null) {
                mp.setSurface((Surface) null);
            } else {
                mp.setSurface( surface);
            }
        }
    }

    /**
     * The event listener is detached first, so the old player no longer reports into this view.
     * reset and release then run on a PlayerCleanupThread, off the calling thread. The field is
     * nulled before that thread starts, so later calls already see no player. targetState survives
     * unless cleartargetstate is true.
     */
    protected void releasePlayer(boolean cleartargetstate) {
        MGLog.i(TAG, "release clear:"+cleartargetstate);
        if (player != null) {
            player.setPlayerEventLisenter(null);
            playerState = 0;
            if (cleartargetstate) {
                targetState = 0;
            }
            Thread t = new PlayerCleanupThread(player);
            player = null;
            t.start();

        }
        audioOnly = false;
    }

    /**
     * Each release gets its own thread, so cleanups of successive players may overlap.
     */
    class PlayerCleanupThread extends Thread {

        IMGPlayer player = null;
        public PlayerCleanupThread(IMGPlayer player){
            this.player = player;
        }

        public void run() {
            if(player != null)
            {
                MGLog.i(TAG, "PlayerCleanupThread cleanup begin, " + player);
                player.reset();
                player.release();
                MGLog.i(TAG, "PlayerCleanupThread cleanup end");
            }
        }
    }

    /**
     * A hook with no body here, called after prepareAsync is issued, from setMediaController, and
     * from start when an ad begins.
     */
    protected void onPrepared(){};

    /**
     * Toggle the status of the media controller.
     */
    protected void toggleMediaControls() {
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
                MGLog.i(TAG, "toggleMediaControlsVisiblity hide");
            } else {
                mediaController.show();
                MGLog.i(TAG, "toggleMediaControlsVisiblity show");
            }
        }
    }

    @Override
    public boolean canPause() {
        return pauseAllowed;
    }

    /**
     * True only when a player exists and is out of the idle (0), preparing (1) and error (-1)
     * states, which means 3, 4 or any other value set elsewhere.
     */
    public boolean canPlaybackState(){
        return player != null && playerState != -1 && playerState != 0 && playerState != 1;
    }

    @Override
    public boolean canSeekBackward() {
        return seekBackwardAllowed;
    }

    @Override
    public boolean canSeekForward() {
        return seekForwardAllowed;
    }

    /**
     * Logs and does nothing without a URL. Otherwise every stored option is applied on each call,
     * so a setter's value takes effect at the next open rather than at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void openVideo2()
    {
        if (videoUrl == null) {
            MGLog.i(TAG, "openVideo() failed for null url");
        }
        else
        {
            MGLog.i(TAG, "openVideo() mMediaPlayer="+player);
            try {

				// A player left from an earlier call is reused; the audio-track switch relies on
				// this.
				if(player == null)
				{
					player =  createPlayer();
				}

                MGLog.i(TAG,"mIsLiveSeek =="+isLiveSeek);
                player.setIsLiveSeek(isLiveSeek);
				player.setHlsAutoGslb(hlsAutoGslb);
                player.setIPV6Support(ipv6Support);
                if (hlsKeyPath != null) {
                    player.setHLSKeyPath(hlsKeyPath);
                }

                player.setDolbyOutputWave(dolbyOutputWave);
                player.setDolbyOutputWave(dolbyOutputWave);
                player.setPlayerEventLisenter    (eventDispatcher);
                player.setEnableHWDecoder(enableHwDecoder);
                player.setDnsCache(dnsCache);
                player.setHlsQuickStartEnable(hlsQuickStart);
                player.httpKeepAlive(keepAlive ? 1:0);

                MGLog.i(TAG,"open video mSeekWhenPrepared ="+seekWhenPrepared);
                // The pending seek is used once; a later reopen starts from zero unless a new
                // position is stored.
                if(seekWhenPrepared > 0)
                {
                    player.setSeekAtStart(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }

                bufferingState = 0;

                MGLog.i(TAG,"mLiveSeek =="+livePlaySeekable);
                // A time-shifted live URL takes the place of videoUrl, and the player is told the
                // live stream is seekable.
                if(livePlaySeekable)
                {
                    player.setDataSource(liveSeekUrl);
                    player.setLivePlaySeekable(livePlaySeekable);
                }
                else
                    player.setDataSource(videoUrl);

				player.setReconnectTimeout(60*1000*1000);

                player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                if (bandwidthCalcFreq > 0 && bandwidthCalcPeriod > 0) {
                    this.player.setBandWidthCaclFreq(bandwidthCalcFreq, bandwidthCalcPeriod);
                }

                player.prepareAsync();
                
                // we don't set the target state here either, but preserve the
                // target state that was there before.
                playerState = 1;
                onPrepared();
            } catch (IOException ex) {
                MGLog.w(TAG, "Unable to open url: " + videoUrl);
                // Both states go to -1, and canPlaybackState then rejects control calls until a
                // new path or start reopens the stream.
                playerState = -1;
                targetState = -1;


            } catch (IllegalArgumentException ex) {
                MGLog.w(TAG, "Unable to open url: " + videoUrl);
                playerState = -1;
                targetState = -1;

            }
        }

    }

    /**
     * The same sequence as restartPlayback, with hardware decoding turned off first so the
     * reopened player gets setEnableHWDecoder(false).
     */
    protected void fallbackToSoftwarePlay(){
        MGLog.i(TAG, "fallbackSWPlay");
        enableHwDecoder = false;
        this.seekWhenPrepared = this.getCurrentPosition();
        releasePlayer(false);
        startSwitching();
        start();
    }

    /**
     * When the snapshot's size differs from the video's, it is replaced by a copy scaled to the
     * video; a null snapshot leaves the overlay without an image.
     */
    protected void updateSwitchingFrame()
    {
        if(snapshot != null && (videoWidth != snapshot.getWidth() || videoHeight != snapshot.getHeight()))
            snapshot = Bitmap.createScaledBitmap(snapshot, videoWidth, videoHeight, true);
        if(switchingView != null)
            switchingView.setImageBitmap(snapshot);
    }

    /**
     * Any earlier overlay is removed first, so at most one is attached; added last, it draws above
     * the other children of the FrameLayout.
     */
    protected void addSwitchingView() {
        MGLog.i(TAG, "addSwitchingView");
        removeSwitchingView();

        switchingView = new ImageView(getContext());

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        switchingView.setLayoutParams(layoutParams);

        updateSwitchingFrame();

        addView(switchingView);

    }

    public AdPresenter getADPlayerPresenter() {
        return adPresenter;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * 获取缓冲进度（当前始终返回0）
     */
    public int getBufferPercentage() {
        if(adPresenter != null && adPresenter.isActive()) {
        }else if (player != null) {
        }
        return 0;
    }


    /**
     * An active ad's value comes first, then the player's. With neither it reports 100.
     */
    public int getBufferingPercentage() {
        int percent = 0;
        if(adPresenter != null && adPresenter.isActive()) {
            percent = adPresenter.getBufferingPercentage();
        }else if (player != null) {
            percent = player.getBufferingPercentage();
        }else{
            percent = 100;
        }
        return percent;
    }
    /**
     * 获取当前播放的广告在广告list中的index
     */
    public int getCurAdIndex() {
        int index = 0;
        if(adPresenter != null && adPresenter.isActive()) {
            index = adPresenter.getCurAdNum();
        }
        return index;
    }

    /**
     * AD while an ad is active, otherwise contType, which starts as NORMAL.
     */
    public String getCurContType() {
        String curContType="NORMAL";
        if(adPresenter != null && adPresenter.isActive()) {
            curContType = "AD";
        }else
        {
            curContType= contType;
        }

        return  curContType ;
    }
    /**
     * An active ad's position comes first. The player is asked when it can report or after an open
     * failure; otherwise the result is 0.
     */
    @Override
    public int getCurrentPosition() {
        if (adPresenter!=null && adPresenter.isActive())
            return adPresenter.getCurrentPosition();

        if (canPlaybackState() || playerState == -1)
            return (int) player.getCurrentPosition();
        else {
            return 0;

        }
    }

    /**
     * Null unless the player is past preparation, the stream has video and no ad is active.
     */
    public Bitmap getCurrentSnapshot(int width, int height) {
        Bitmap bitmap = null;
        if(!canPlaybackState()) {
            MGLog.i(TAG, "Player not prepared, do not snapshot");
            return bitmap;
        }
        if(audioOnly) {
            MGLog.i(TAG, "audio only, do not snapshot");
            return bitmap;
        }

        if(adPresenter != null && adPresenter.isActive())
            bitmap = null;
        else if(player != null) {
            MGLog.i(TAG, "getSnapshot");
            bitmap = player.getCurrentSnapshot(width,height);
        }
        return bitmap;
    }

    /**
     * The frame shown by the switching overlay; updateSwitchingFrame may replace it with a copy
     * scaled to the video size.
     */
    protected Bitmap snapshot = null;
    @Override
    public int getDuration() {
        if (adPresenter != null && adPresenter.isActive())
            return adPresenter.getDuration();

        if (canPlaybackState())
            return (int) player.getDuration();
        else
            return -1;

    }

    /**
     * Creates the player on demand; switchAudio uses this to reach the player that openVideo2 just
     * configured.
     */
    public IMGPlayer getPlayer() {

        if(player == null ) {
            MGLog.d(TAG, "getPlayer mMediaPlayer=="+player);
			player = createPlayer();
        }

        return player;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    public float getWatchedDur(){
        if (player != null)
            return player.getWatchedDur();
        else
            return 0.f;
    }

    public abstract void initADPlayerPresenter();

    /**
     * Must run before setVolume, which uses audioManager and maxVolume, and before any open, since
     * createPlayer hands appContext to the factory.
     */
    public void initVideoView(Context context) {
        setBackgroundColor(Color.BLACK);
        appContext = context.getApplicationContext();    
        audioManager = (AudioManager)appContext.getSystemService(
                appContext.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean isPlaying() {
        boolean isplay =false;
        if (adPresenter!=null&&adPresenter.isActive())
            return adPresenter.isPlaying();

        // Only state 3 counts, because canPlaybackState already excludes -1.
        if(canPlaybackState() && (  playerState == 3  || playerState == -1))
        {
            isplay = true;
        }
        return isplay;
    }
    protected void onPlayerReady() {

    };

    /**
     * indexOfChild returns -1 for a null or unattached view, so repeated calls do nothing.
     */
    protected void removeSwitchingView() {
        if(indexOfChild(switchingView) >= 0) {
            MGLog.i(TAG, "removeSwitchingView");
            removeView(switchingView);
        }
    }

    /**
     * The overlay is added before the open, so it covers the picture while the new player
     * prepares.
     */
    protected void startSwitching() {
        MGLog.i(TAG, "startSwitching");
        isSwitching = true;

        addSwitchingView();

        openVideo2();

    }

    protected void endSwitching(){
        if(isSwitching) {
            MGLog.i(TAG, "endSwitching");
            removeSwitchingView();
            isSwitching = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * isKeyToast ends up true for every key other than back, volume, menu and call keys. Only
     * those keys are handled, and only when the player can be controlled and a controller is set.
     * Play/pause and the headset hook toggle playback, play only starts, and stop or pause only
     * pauses, each consuming the key. Any other such key toggles the controller and still goes to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyToast = keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_CALL
                || keyCode == KeyEvent.KEYCODE_ENDCALL;
        isKeyToast = !isKeyToast;

        MGLog.i(TAG, "onKeyDown keyCode:" + keyCode);
        if (canPlaybackState() && isKeyToast && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (player.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                MGLog.i(TAG, "onKeyDown KEYCODE_MEDIA_PLAY");
                if (!player.isPlaying()) {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (player.isPlaying()) {
                    pause();
                    mediaController.show();
                }
                return true;
            } else {
                toggleMediaControls();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MGLog.i(TAG, "onTouchEvent");
        // While an ad plays, touches are consumed without touching the controls.
        if (adPresenter != null && adPresenter.isPlaying()) {
            return true;
        } else {
            toggleMediaControls();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        MGLog.i(TAG, "onTrackballEvent");
        toggleMediaControls();
        return false;
    }

    /**
     * targetState becomes 4 even when the player cannot pause yet, and any ad presenter is paused
     * too.
     */
    @Override
    public void pause() {
        MGLog.i(TAG, "pause()");
        if ( canPlaybackState())
        {
            if(player.isPlaying()) {
                player.pause();
                playerState = 4;
            }
        }
        targetState = 4;

        if(adPresenter != null){
            adPresenter.pause();
        }
    }

    /**
     * A positive absolute_ms appends a playseek parameter, formatted by TimeFormatter, to
     * videoUrl. Zero or less turns livePlaySeekable off and points liveSeekUrl back at videoUrl.
     * Either way the player is rebuilt without saving the current position.
     */
    @Override
    public void playLiveSeek(int absolute_ms){
        if(absolute_ms > 0)
        {
            String playseektime = TimeFormatter.format(absolute_ms);
            livePlaySeekable = true;
            liveSeekUrl = videoUrl+"&playseek="+playseektime;
            MGLog.i(TAG, "playLiveSeek:"+liveSeekUrl);
        }else{
            MGLog.i(TAG, "playLiveSeek to live:"+liveSeekUrl);
            livePlaySeekable = false;
            liveSeekUrl = videoUrl;
        }
        this.isLiveSeek = true;
        releasePlayer(false);
        startSwitching();
        start();
    }

    /**
     * Ignored while an ad plays, when urlStr matches videoUrl, or when change_mode is null.
     * videoUrl is updated first. MG_SWITCH_INSTANT rebuilds the player from the current position,
     * and any other mode hands the switch to the existing player.
     */
    @Override
    public void playQuality(String urlStr, IMGPlayer.MGChangeQualityMode change_mode) {
        if (adPresenter!=null && adPresenter.isPlaying())
            return;

        boolean isSame = this.videoUrl.equals(urlStr);
        if(isSame || change_mode == null)
        {
            MGLog.i(TAG, "quality path equals current playing path");
            return;
        }

        this.videoUrl = urlStr;

        MGLog.i(TAG, "playQuality:" + videoUrl);
        if(change_mode == IMGPlayer.MGChangeQualityMode.MG_SWITCH_INSTANT)
        {
            restartPlayback();
        }
        else
        {
            if(player!=null)
            {
                player.playQuality(urlStr, change_mode);
            }
        }
    }

    @Override
    public void registerListener(IMGPlayerListener listener){
        if(eventDispatcher != null)
            eventDispatcher.addListener(listener);
    }

    public String saveDolbyFile(String path) {
        dolbyOutputWave = path;
        return dolbyOutputWave;
    }

    /**
     * Once the player can accept seeks, the pending start position is dropped so a later reopen
     * does not jump back.
     */
    public void seekTo(int msec) {
        MGLog.i(TAG, "seekTo");
        if (canPlaybackState()) {
            player.seekTo(msec);
            seekWhenPrepared = 0;

        } else {
            seekWhenPrepared = msec;

        }
    }

    public void setAudioRenderDataCallbackEnable(boolean enable){
        if(player != null)
            player.setAudioRenderDataCallbackEnable(enable);
    }

    /**
     * 设置音频频谱效果画面。
     *
     * @param audio_spectrum_view 音频频谱view.
     */
    public void setAudioSpectrumView(AudioSpectrumView audio_spectrum_view) {
        if (null != audioSpectrumView) {
            audioSpectrumView.setVisibility(GONE);
            audioSpectrumView.requestLayout();
        }

        audioSpectrumView = audio_spectrum_view;

        setupVisualizer();
    }

    /**
     * Stored for future opens and applied at once to an existing player.
     */
    @Override
    public void setBandWidthCaclFreq(int freq, int len) {
        bandwidthCalcFreq = freq;
        bandwidthCalcPeriod = len;

        if (player != null) {
            player.setBandWidthCaclFreq(bandwidthCalcFreq, bandwidthCalcPeriod);
        }
    }

    @Override
    public void setBrightness(float bright){
        if(player != null)
            player.setBrightness(getContext(), bright);
    }

    public void setBufferingTimeLimit(int limit){
        bufferingTimeLimit = limit;
    }
    public void setDnsCache(String dnsCache){
		this.dnsCache = dnsCache;
	}

    public void setEnableAudioSpectrum(boolean enable) {
        MGLog.v(TAG, "setEnableAudioSpectrum " + enable);
        if (null != visualizer) {

            visualizer.setEnabled(enable);
        }

    }

    public void setEnableHWDecoder(boolean enable){
        enableHwDecoder = enable;
    }

    public void setHLSKeyPath(String hlskeypath) {
        hlsKeyPath = hlskeypath;
    }

    public void setHlsAutoGslb(boolean autoGslb){
		hlsAutoGslb = autoGslb;
	}

    public void setHlsQuickStartEnable(boolean enable){
        hlsQuickStart = enable;
    }

    public void setIPV6Support(boolean isSupport){
        ipv6Support = isSupport;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * Any earlier controller is hidden before it is replaced; onPrepared then runs so the new one
     * can be bound.
     */
    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }

        mediaController = controller;
        onPrepared();
    }

    /**
     * 设置是否需要静音播放
     */
    public void setMutePlay(boolean flag){
        if(player!=null)
            player.setMutePlay(flag);
    }

    public void setScaleMode(MGVideoView.MGScaleMode mode){
    }

    @Override
    public void setSeekAtStart(int seek_pos_ms) {
        this.seekWhenPrepared = seek_pos_ms;
    }

    /**
     * Clears the video size and the HLS key path before opening. A key path set before this call
     * is therefore dropped, and one set after it is applied only at the next open.
     */
    public void setVideoPath(String path) {
        videoUrl = path;
        videoWidth = 0;
        videoHeight = 0;
        hlsKeyPath = null;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        playerState = 0;
        targetState = 0;
        openVideo2();
        requestLayout();
        invalidate();
    }

    public void setVideoRenderType(String type){
        videoRenderType = type;
    }

    public void setVideoRotation(int degree) {
    }

    public void setVideoVisual(boolean visual){
        if(visual)
            setVisibility(View.VISIBLE);
        else
            setVisibility(View.GONE);
    }

    /**
     * Maps v from 0..1 onto the device's music stream: with maxVolume 15, v = 0.5 gives 7 after
     * truncation. The change applies to the whole system stream.
     */
    public void setVolume(float v) {
        int vol = (int)((float)maxVolume * v);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
    }

    /**
     * In audio-only mode any ad is skipped first. An active ad on video content starts only once
     * the main player can be controlled. Otherwise the main player starts if it is able, and
     * targetState 3 records the request either way.
     */
    @Override
    public void start() {
        MGLog.i(TAG, "start()");
        if(audioOnly && adPresenter != null)
        {
            adPresenter.skipAd();
        }
        if(adPresenter != null && adPresenter.isActive() && audioOnly == false)
        {
            if (canPlaybackState() )
            {
                onPrepared();
                adPresenter.start();
            }
        }
        else
        {
            if (canPlaybackState() )
            {
                player.start();
                playerState = 3;
            }
            targetState = 3;
        }
    }

    /**
     * Returns -1 with no player or when the target size is not positive; otherwise it returns the
     * player's own result. On success the timer fires every 1000/captureFps ms. A frame is sent
     * only while playerState is 3 and buffering has reached 100.
     */
    public int startRecording(String path) {
        MGLog.i(TAG, "start recording: "+ path);
        int result = - 1;
        if(player != null) {
            result =  player.startRecording(path);

			if (result >= 0) {
				computeTargetSize();
				int width = targetWidth;
				int height = targetHeight;

				if (width > 0 && height > 0) {
					//call get bmp method captureFps times per second to write to encoder
					pixelBuffer = new int[width*height];
					snapshotTimer = new Timer();
					snapshotTimer.schedule(new TimerTask() {
						public void run() {

							IMGPlayer mp = player;
							if(null != mp && 3 == playerState && mp.getBufferingPercentage() >= 100)
								feedFrameToEncoder();

						}
					}, 0, 1000/captureFps);
				} else {
					return -1;
				}
			}
        }

        return result;
    }

    /**
     * Any ad is torn down, and the release clears targetState as well, so the view returns to idle
     * with live-seek mode off.
     */
    @Override
    public void stopPlayback() {
        if(adPresenter != null){
            adPresenter.deInitAd();
        }

        releasePlayer(true);

        livePlaySeekable = false;
        isLiveSeek =false;
    }

    /**
     * The timer is cancelled before the player stops, so no further frames are scheduled after the
     * native recording ends.
     */
    public void stopRecording() {
        MGLog.i(TAG, "stop recording");
		if(null != snapshotTimer) {
			snapshotTimer.cancel();
			snapshotTimer = null;
		}
		if(null != player) {
			player.stopRecording();
		}
    }

    /**
     * Unlike the other switches this keeps the player: openVideo2 reconfigures the same object,
     * and the track index is set on it before start.
     */
    public void switchAudio(int index) {
        if(index != audioTrackIndex) {
            MGLog.i(TAG, "switchAudio:" + index);
           
            this.seekWhenPrepared = this.getCurrentPosition();
            startSwitching();
            this.getPlayer().setDolbyMainIndex(index);
            start();
        }


    }
};

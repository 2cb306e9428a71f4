/*
 * Plays a queue of video ads over a main video view using two player slots, so one ad can prepare
 * while another plays. addAd queues requests and registers downloads; AdRequestThread moves queued
 * items into free slots by posting prepare messages to the handler, which prepares a player and
 * starts an AdStartThread that posts the play message once that slot is prepared and current.
 * Playback pauses the main view, and AdProgressThread reports 25, 50 and 75 percent. Completion or
 * error frees the slot and either advances to the next slot or resumes the main video; meanwhile
 * AdDownloadThread caches ads so later requests can play from local files. startAdPlayer must run
 * before addAd, slot state in playerStates is shared by the handler, the worker threads and player
 * callbacks, and release2 stops every loop.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvevik.player.IMGDlManager;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGDlListener;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.MGMediaFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdPlayer {
    private static final String TAG = "AdPlayer";

    /**
     * MSG_PREPARE carries the slot index in arg1 and the AdItem in obj; MSG_PLAY carries only the
     * slot index in arg1.
     */
    private static final int MSG_PREPARE = 0;
    private static final int MSG_PLAY = 1;

    /**
     * Slot states used by playerStates: 0 idle, 1 prepare requested, 2 prepared, 3 (STATE_READY +
     * 1) playing, 4 (STATE_READY + 2) paused, 6 (STATE_READY + 4) completed, and -1 failed;
     * isIdleState counts 0, -1 and 6 as free.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_READY = 2;

    private static final int MAX_PERCENT = 100;
    /**
     * POLL_INTERVAL_MS paces the download loop and the request thread's pauses, RETRY_DELAY_MS is
     * the start thread's polling step, and PROGRESS_INTERVAL_MS is the progress thread's sampling
     * period, all in milliseconds.
     */
    private static final int POLL_INTERVAL_MS = 2000;
    private static final int RETRY_DELAY_MS = 50;
    private static final int WAIT_INTERVAL_MS = 2000;
    private static final int PROGRESS_INTERVAL_MS = 500;

    /**
     * Slot indexes wrap modulo this count, so with two slots the current and next slot always
     * alternate between 0 and 1.
     */
    private static final int AD_SLOT_COUNT = 2;
    /**
     * Used when startAdPlayer receives a null path; it ends with a separator because addAd appends
     * the file name by plain concatenation.
     */
    private static final String CACHE_DIR =
            Environment.getExternalStorageDirectory().getPath() + "/ixvevik/ccache/";

    /** 业务层容器 */
    private MGBaseVideoView mainView = null;
    /**
     * Holds the render view and is added as a child of mainView with the same layout params, so it
     * covers the main video when visible.
     */
    private MGBaseVideoView adView = null;

    /**
     * Indexed by slot; an entry is null until prepareAd creates a player and becomes null again
     * when the ad finishes, is skipped or is released.
     */
    private IMGPlayer[] players;
    private AudioManager audioManager;

    /**
     * released ends every worker loop; skipped ends only the progress thread, and release2 sets
     * both.
     */
    private boolean released = false;
    private boolean skipped = false;

    /**
     * Created in initAd from the factory and given cacheFolder, so downloads land where addAd
     * builds localUrl.
     */
    private IMGDlManager downloader;
    private String cacheFolder = null;
    /** 播放时长 基准百分比刻度**/
    private long duration = 0;

    /**
     * Receives the forwarded player callbacks plus the progress percents computed here; it may be
     * null, and every call site checks.
     */
    private IMGPlayerListener listener = null;

    private boolean initialized = false;
    private Context context;
    /**
     * Guards startAdPlayer against running twice; release2 clears it so the player can be started
     * again.
     */
    private boolean attached = false;

    /** 应用层渲染 */
    private RenderView renderView = null;

    /**
     * Built once from the render holder's SurfaceTexture and reused; cleared when the surface is
     * destroyed so the next bind creates a fresh one.
     */
    private Surface surface = null;

    /**
     * Set when the render surface exists and null otherwise; bindSurface does nothing while it is
     * null.
     */
    private RenderView.RenderHolder renderHolder = null;

    /**
     * FIFO of requests waiting for a slot; additions, removals and clears happen under
     * synchronized (requestList).
     */
    private List<AdItem> requestList;

    /**
     * These render properties are cached so setRenderView can reapply them to a newly attached
     * render view.
     */
    private int aspectRatio;
    private int videoRotation;

    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;

    /**
     * nextIndex stays equal to (currentIndex + 1) % AD_SLOT_COUNT, because initAd sets it that way
     * and onAdFinished advances both together.
     */
    private int nextIndex;
    private int currentIndex;

    /**
     * Parallel to players; written by the request thread, the handler, player callbacks and skip
     * or release.
     */
    private int[] playerStates;
    /**
     * playedCount rises once per playAd call; requestedCount rises once per addAd call, and skipAd
     * copies it into playedCount.
     */
    private int playedCount;
    private int requestedCount;

    /**
     * Holds one entry per distinct ad url with its download state (0 not started, 1 downloading, 2
     * stored locally); the download callbacks match entries by url.
     */
    private List<AdItem> downloadList;

    /**
     * Keeps the application context rather than the caller's; no players, threads or views are
     * created until startAdPlayer.
     */
    public AdPlayer(Context context, MGBaseVideoView mainView, MGBaseVideoView adView) {
        this.context = context.getApplicationContext();
        this.mainView = mainView;
        this.adView = adView;
    }

    /**
     * A Handler built without a looper binds to the looper of the thread that constructs AdPlayer,
     * so prepare and play run on that thread while the worker threads only post messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MGLog.d(TAG, "handleMessage " + msg.what);
            switch (msg.what) {
                case MSG_PREPARE:
                    AdItem ai = (AdItem) msg.obj;
                    int index = msg.arg1;
                    // Only a finished download (state 2) plays from the cached file; a pending or
                    // in-progress download streams from the original url.
                    if (ai.dlState == 2) {
                        // local
                        MGLog.d(TAG, "received adplay request localurl:" + ai.localUrl + ", time:"
                                + ai.time);
                        prepareAd(index, ai.localUrl);
                    } else {
                        // url
                        MGLog.d(TAG, "received adplay request url:" + ai.url + ", time:"
                                + ai.time);
                        prepareAd(index, ai.url);
                    }
                    // One start thread per prepare request; it exits by itself once the slot is
                    // played, fails or is dropped.
                    new AdStartThread(index).start();
                    break;
                case MSG_PLAY:
                    playAd(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    // 发送消息
    private void postMessage(int what, int arg1, int arg2, Object obj) {
        // Each call builds a fresh Message that is queued behind any earlier ones, so prepare and
        // play requests run in posting order.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Factory exceptions are swallowed, so this may return null; prepareAd then leaves the slot
     * null and its start thread stops at the null check.
     */
    private IMGPlayer createPlayer() {
        IMGPlayer player = null;
        try {
            player = MGMediaFactory.getPlayer(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return player;
    }

    /** 准备播放广告 **/
    private void prepareAd(int index, String url) {
        MGLog.d(TAG, "prepareAd index:" + index + ", url:" + url);
        // A leftover player in the slot, for example one that already completed, is reset and
        // released before being replaced.
        if (players[index] != null) {
            players[index].reset();
            players[index].release();
            players[index] = null;
        }
        // 申请音频焦点给广告播放
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Audio focus was taken just above on the music stream, matching the stream type set on
        // the new player.
        players[index] = createPlayer();
        if (players[index] != null) {
            players[index].setPlayerEventLisenter(playerListener);
            try {
                players[index].setDataSource(url);
                players[index].setReconnectTimeout(20000000);
                players[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once; onPrepared later moves the slot from 1 to 2, which
                // is what AdStartThread waits for.
                players[index].prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // Marking the slot -1 makes it count as free again and lets its start thread give
                // up, because the state is neither pending nor prepared.
                playerStates[index] = -1;
                MGLog.d(TAG, "io exception error");
            }
        }
    }

    /**
     * Waits for one slot to become playable, then hands the play step back to the handler thread.
     */
    class AdStartThread extends Thread {
        private int index = -1;

        public AdStartThread(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            // 轮询检测直到可以播放
            while (!released) {
                // 如果该广告状态不对直接退出
                if (players[index] == null) {
                    MGLog.e(TAG, "adplayer index:" + index + " is null");
                    break;
                }
                // 1.preparing
                // 2.prepared，但是前一个广告还没播完
                // 3.正在暂停中
                if ((playerStates[index] == STATE_PENDING)
                        || (playerStates[index] == STATE_READY && currentIndex != index)
                        || (mainView != null && !mainView.canPlaybackState())) {
                    // The thread keeps waiting in 50 ms steps while the slot is still preparing,
                    // is prepared but another slot is current, or the main view reports it cannot
                    // play yet.
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // 检查当前广告是否已经为prepared状态,如果是则直接播放
                if (playerStates[index] == STATE_READY && currentIndex == index) {
                    // Posting MSG_PLAY instead of calling playAd keeps player start and view
                    // changes on the handler thread.
                    postMessage(MSG_PLAY, index, 0, null);
                } else {
                    // Reached when the slot is idle, failed, completed, playing or paused, for
                    // example after skipAd reset it to 0, so nothing is played.
                    MGLog.d(TAG, "index:" + index + ", play over, ignore this advert");
                }
                break;
            }
        }
    }

    /**
     * Samples the current ad's position every 500 ms and fires each of the 25, 50 and 75 percent
     * callbacks at most once per thread.
     */
    class AdProgressThread extends Thread {
        public AdProgressThread() {}
        @Override
        public void run() {
            long curtime = 0;
            float percent = 0;
            boolean reach25 = false;
            boolean reach50 = false;
            boolean reach75 = false;
            while (!skipped && !released) {
                // Reads currentIndex each pass, so it follows whichever slot is current at that
                // moment.
                IMGPlayer player = players[currentIndex];
                if (player != null && player.isPlaying()) {
                    curtime = player.getCurrentPosition();
                    if (listener != null) {
                        if (curtime != 0) {
                            // The value is duration divided by position, not a percentage: for a
                            // 30000 ms ad, position 7500 gives 4.0 (25), 15000 gives 2.0 (50) and
                            // 22500 gives about 1.3333334 (75); before a quarter has elapsed the
                            // ratio is above 4 and nothing fires.
                            percent = duration * 1.0f / curtime;
                        } else {
                            percent = 0.0f;
                        }
                        /**
                         * 4(=100%/25%) 和2(=100%/50%) 和1.3333(=100%/75%)
                         * percent为duration与curtime之比，依次到达25%、50%、75%时回调
                         */
                        if ((percent <= 4) && (percent > 2)) {
                            if (!reach25) {
                                listener.onPlayPercent(player, 25);
                                reach25 = true;
                            }
                        } else if ((percent <= 2) && (percent > 1.3333334f)) {
                            if (!reach50) {
                                listener.onPlayPercent(player, 50);
                                reach50 = true;
                            }
                        } else if ((percent <= 1.3333334f) && (percent > 1.0f)) {
                            if (!reach75) {
                                listener.onPlayPercent(player, 75);
                                reach75 = true;
                            }
                        }
                    }
                }
                // Sleeping runs whether or not a player is playing, so a paused or missing player
                // is just polled again later.
                try {
                    Thread.sleep(PROGRESS_INTERVAL_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 以100ms为单位分段休眠，请求队列非空且下一个槽位空闲时提前结束等待。
     */
    private void waitForAdSlot(long waitTime) {
        // A negative wait, for example duration / 2 - 2000 when the ad is shorter than 4000 ms,
        // returns at once without sleeping.
        if (waitTime < 0) {
            MGLog.d(TAG, "playSendThreadSleep invalid time:" + waitTime);
            return;
        }
        // 休眠时间的单位转变
        waitTime = waitTime / 100;
        // Being a do-while, at least one 100 ms sleep happens even for waits under 100 ms; an
        // interrupted sleep does not use up a tick.
        do {
            try {
                Thread.sleep(100);
                waitTime--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (waitTime > 0
                && (requestList.isEmpty()
                || (!requestList.isEmpty() && !isIdleState(playerStates[nextIndex]))));
    }

    /**
     * Feeds queued requests into free player slots for as long as the player is not released.
     */
    class AdRequestThread extends Thread {
        public AdRequestThread() {}
        @Override
        public void run() {
            // 轮询处理广告请求队列
            while (!released) {
                // 播放器槽位未占满且有待处理的请求
                int nActiveAdCount = countActiveAds();
                // countActiveAds returns 2 only when both slots are busy, so any free slot plus a
                // waiting request triggers a hand-off.
                if (nActiveAdCount != AD_SLOT_COUNT && !requestList.isEmpty()) {
                    MGLog.d(TAG, "Ad request list num:" + requestList.size());
                    // While an ad is playing, this waits up to half its length minus 2000 ms
                    // (13000 ms for a 30000 ms ad), but waitForAdSlot stops early as soon as the
                    // queue is non-empty and the next slot is free.
                    if (duration > 0) {
                        // 休眠的时间为duration的1/2再减去2s，单位毫秒
                        waitForAdSlot(duration / 2 - POLL_INTERVAL_MS);
                    }
                    // pickFreeIndex returns -1 when no slot qualifies, which is logged below and
                    // leaves the request queued.
                    int index = pickFreeIndex();
                    if (index >= 0 && index < AD_SLOT_COUNT) {
                        // The queue is checked again under its lock because skipAd or release2 may
                        // have cleared it during the waits above.
                        synchronized (requestList) {
                            if (!requestList.isEmpty()) {
                                AdItem ai = requestList.get(0);
                                requestList.remove(ai);
                                // The slot is marked pending before the message is posted so the
                                // next pass of this loop and countActiveAds already see it as
                                // taken.
                                playerStates[index] = STATE_PENDING;
                                postMessage(MSG_PREPARE, index, 0, ai);
                            }
                        }
                    } else {
                        MGLog.e(TAG, "error index:" + index);
                    }
                    // 等待2s
                    waitForAdSlot(POLL_INTERVAL_MS);
                }
                // 间隔时间检测
                waitForAdSlot(WAIT_INTERVAL_MS / 20);
            }
        }
    }


    /**
     * Returns how many slots are busy (anything other than idle, failed or completed), or 0 before
     * initAd has created the state array.
     */
    private int countActiveAds() {
        if (playerStates == null) {
            return 0;
        }
        int active = 0;
        for (int i = 0; i < AD_SLOT_COUNT; i++) {
            if (!isIdleState(playerStates[i])) {
                active++;
            }
        }
        // Clamps the count into 0, 1 or 2; with two slots, for example, one busy slot gives 1.
        return (active <= 0) ? 0 : (active >= AD_SLOT_COUNT) ? 2 : 1;
    }

    /** 选取空闲的播放器槽位 */
    private int pickFreeIndex() {
        // Prefers the current slot, then the next one; because nextIndex is always one past
        // currentIndex, the last branch computes currentIndex again and so returns -1.
        int index = -1;
        if (isIdleState(playerStates[currentIndex])) {
            index = currentIndex;
        } else if (isIdleState(playerStates[nextIndex])) {
            index = nextIndex;
        } else {
            index = (nextIndex + 1) % AD_SLOT_COUNT;
            if (index == currentIndex) {
                index = -1;
            }
        }
        return index;
    }

    /**
     * A failed (-1) or completed (6) slot can take a new request just like an idle one.
     */
    private boolean isIdleState(int state) {
        return (state == STATE_IDLE) || (state == -1) || (state == 6);
    }

    /** Surface设定 */
    private void setSurface2(Surface surface) {
        // Only the current slot's player gets the surface; a player in the other slot receives it
        // when it becomes current and bindSurface runs again.
        MGLog.d(TAG, "setSurface " + surface);
        if (players[currentIndex] != null) {
            players[currentIndex].setSurface(surface);
        }
    }

    // 播放广告
    private void playAd(int index) {
        // Runs on the handler thread after AdStartThread confirmed this slot is prepared and
        // current.
        MGLog.i(TAG, "playAd, index:" + index);
        // The count rises even when the player is missing, so a failed slot still counts as
        // played.
        playedCount++;
        if (players[index] == null) {
            MGLog.e(TAG, "playAd index:" + index + "not created!");
            playerStates[index] = -1;
            return;
        }
        // The main view is paused and the ad view shown before the ad player starts.
        showAdView();

        players[index].start();
        // State 3 marks playing; the ad's total length is then read into duration, skipped is
        // cleared, and a fresh progress thread is started for it.
        playerStates[index] = STATE_READY + 1;
        // 获取总视频时长
        duration = players[index].getDuration();
        // 设置广告当前没有被用户手动跳过
        skipped = false;
        // 启动监测播放进度线程,切点回调
        new AdProgressThread().start();

        // A 0 percent callback signals the start of each ad to the outside listener.
        if (listener != null) {
            listener.onPlayPercent(players[index], 0);
        }
    }


    /**
     * Rebinds the surface first; only a paused slot (state 4) is restarted, but the ad view is
     * made visible in every case.
     */
    public void resumeAd() {
        bindSurface();
        if (players[currentIndex] != null
                && playerStates[currentIndex] == STATE_READY + 2) {
            players[currentIndex].start();
            playerStates[currentIndex] = STATE_READY + 1;
        }
        setAdVisible(true);
    }

    private void setAdVisible(boolean visual) {
        if (adView != null) {
            if (visual) {
                MGLog.i(TAG, "ad visual if =" + visual);
                // bringToFront keeps the ad view above the main view's other children when it
                // becomes visible.
                adView.bringToFront();
                adView.setVisibility(View.VISIBLE);
            } else {
                MGLog.i(TAG, "ad visual else =" + visual);
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pauses the main video, shows the ad view, and adds the main view's switching view, which
     * onInfo removes after the ad's first frame.
     */
    private void showAdView() {
        if (mainView != null) {
            MGLog.i(TAG, "adViewDisplay");
            mainView.pause();
            // 广告显示
            setAdVisible(true);
            mainView.onPlayerReady();
            mainView.addSwitchingView();
            mainView.setVideoVisual(true);
        }
    }

    /**
     * Hides the ad view and restarts the main video; reached after the last ad finishes or when
     * skipAd found a player.
     */
    private void showVideoView() {
        if (mainView != null) {
            MGLog.i(TAG, "videoViewDisplay");
            // 隐藏广告view
            setAdVisible(false);
            mainView.setVideoVisual(true);
            mainView.start();
        }
    }


    /**
     * The value is cached so a render view created later still gets it in setRenderView.
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (renderView != null) {
            renderView.setAspectRatio(aspectRatio);
        }
    }

    public void setPlayerListener(IMGPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before addAd, which returns early until initAd has run; a second call does
     * nothing until release2 clears attached.
     */
    public void startAdPlayer(String cachePath) {
        if (!this.attached) {
            attached = true;
            // 创建渲染View，并将其添加到广告view的布局中
            createRenderView();
            // 将广告view的layout参数设定与mainview一致，覆盖在其上
            adView.setLayoutParams(mainView.getLayoutParams());
            // Avoids adding adView twice when it is already a child of mainView.
            if (adView.getParent() != mainView) {
                mainView.addView(adView);
            }
            // 广告播放器初始化，cachePath为空时使用默认缓存目录
            initAd(cachePath);
            // Also clears released, the flag every worker loop checks.
            initAudio();
            // Tells the main view the ad layer is ready.
            mainView.onPrepared();
        }
    }

    /** 初始化广告播放器*/
    private void initAd(String path) {
        // Runs once per init cycle; release2 clears initialized so a later startAdPlayer can
        // rebuild the slots and threads.
        if (!initialized) {
            MGLog.d(TAG, "initAd");
            playerStates = new int[AD_SLOT_COUNT];
            players = new IMGPlayer[AD_SLOT_COUNT];
            for (int i = 0; i < AD_SLOT_COUNT; i++) {
                players[i] = null;
                playerStates[i] = STATE_IDLE;
            }

            currentIndex = 0;
            // With two slots this gives current 0 and next 1.
            nextIndex = (currentIndex + 1) % AD_SLOT_COUNT;
            // A caller path is used as given and must end with a separator, since addAd
            // concatenates file names onto it.
            if (path != null) {
                cacheFolder = path;
            } else {
                cacheFolder = CACHE_DIR;
            }
            downloader = MGMediaFactory.getDownloader(context);
            downloader.setCacheFolder(cacheFolder);

            requestList = new ArrayList<AdItem>();
            downloadList = new ArrayList<AdItem>();

            AdRequestThread requestThread = new AdRequestThread();
            // NORM_PRIORITY + 3 is priority 8, above the download thread's default.
            requestThread.setPriority(Thread.NORM_PRIORITY + 3);
            requestThread.start();

            // The download thread runs alongside the request thread and also stops when released
            // is set.
            new AdDownloadThread().start();
            initialized = true;
        }
    }

    /** 下载广告线程*/
    class AdDownloadThread extends Thread {
        public AdDownloadThread() {}
        @Override
        public void run() {
            AdItem ai;
            int index;
            while (!released) {
                try {
                    // 广告预缓存处理
                    if (!downloadList.isEmpty()
                            && ((playerStates[currentIndex] == STATE_READY + 1)
                            || (playerStates[currentIndex] == STATE_READY))) {
                        // Prefetching starts only while the current slot is prepared or playing,
                        // and at most one new download is started per 2000 ms pass.
                        index = 0;
                        ai = null;
                        // 找到一个广告dl队列中需要预缓存的任务
                        synchronized (downloadList) {
                            // Picks the first entry whose download has not started; ai stays null
                            // when all entries are downloading or done.
                            for (index = 0; index < downloadList.size(); index++) {
                                ai = downloadList.get(index);
                                if (ai.dlState == 0) {
                                    MGLog.d(TAG, "find dl task:" + index + ", dlList num:"
                                            + downloadList.size());
                                    break;
                                }
                                ai = null;
                            }
                        }
                        // 发现一个广告下载任务
                        if (ai != null) {
                            // The callbacks run on the downloader's side and update state under
                            // the same list locks that addAd and the request thread use.
                            downloader.startDownload(ai.url, ai.fileName,
                                    new MGDlListener(ai.url) {

                                        // Marks the download entry and every queued request for
                                        // the same url as downloading (state 1).
                                        @Override
                                        public void onStart(String OriginalURL,
                                                            String realURL, int fileLength) {
                                            int i;
                                            MGLog.d(TAG, "ad dl start:" + mAdUrl);
                                            MGLog.d(TAG, "ad dl start realUrl:" + realURL);
                                            MGLog.d(TAG, "ad dl start fileLength:" + fileLength);
                                            synchronized (downloadList) {
                                                // 切换广告下载状态为downloading
                                                for (i = 0; i < downloadList.size(); i++) {
                                                    AdItem dlItem = downloadList.get(i);
                                                    if (mAdUrl.equals(dlItem.url)) {
                                                        dlItem.dlState = 1;
                                                        synchronized (requestList) {
                                                            // 查找与自己dl相同url的item
                                                            for (int j = 0; j < requestList.size(); j++) {
                                                                AdItem requestItem = requestList.get(j);
                                                                if (requestItem.url.equals(mAdUrl)) {
                                                                    MGLog.d(TAG,
                                                                            "change ad state to downloading");
                                                                    requestItem.dlState = 1;
                                                                }
                                                            }
                                                        }
                                                        // One entry per url exists in downloadList, because
                                                        // addAd adds a url only if it is absent, so the
                                                        // search stops at the first match.
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // Marks the entry and matching queued requests as local
                                        // (state 2), so a later MSG_PREPARE for them plays from
                                        // localUrl; items already handed to a slot are not
                                        // affected.
                                        @Override
                                        public void onFinish(File downloadedFile) {
                                            // 广告下载完毕
                                            int i;
                                            MGLog.d(TAG, "ad dl finish:" + mAdUrl);
                                            synchronized (downloadList) {
                                                // 查找到这个dl item,将它的状态更改为local
                                                for (i = 0; i < downloadList.size(); i++) {
                                                    AdItem dlItem = downloadList.get(i);
                                                    if (mAdUrl.equals(dlItem.url)) {
                                                        MGLog.d(TAG, "change dl state to local");
                                                        dlItem.dlState = 2;
                                                        synchronized (requestList) {
                                                            // 在request list里找到这个广告，更改为local状态
                                                            for (int j = 0; j < requestList.size(); j++) {
                                                                AdItem requestItem = requestList.get(j);
                                                                if (requestItem.url.equals(mAdUrl)) {
                                                                    requestItem.dlState = 2;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // Drops the entry so a later addAd with the same url
                                        // registers it again; queued requests keep their state and
                                        // will stream from the url.
                                        @Override
                                        public void onError(int httpCode, String errorMessage) {
                                            int i;
                                            MGLog.d(TAG, "ad dl onError:" + errorMessage
                                                    + ", status:" + httpCode);
                                            synchronized (downloadList) {
                                                // 从dl队列中移除这个任务
                                                for (i = 0; i < downloadList.size(); i++) {
                                                    AdItem dlItem = downloadList.get(i);
                                                    if (mAdUrl.equals(dlItem.url)) {
                                                        downloadList.remove(dlItem);
                                                        MGLog.d(TAG, "remove dl task from dlList");
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                    // The 2000 ms pause runs on every pass, whether or not a download was started.
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 获取音频管理器 */
    private void initAudio() {
        // The audio manager is needed by prepareAd and release2, so initAudio must run before the
        // first MSG_PREPARE is handled.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        released = false;
    }

    /** 创建广告渲染View */
    private void createRenderView() {
        // A texture-based render view is used; its SurfaceTexture is what bindSurface wraps in a
        // Surface.
        renderView = new TextureRenderView(context);
        setRenderView(renderView);
    }


    /**
     * Detaches any previous render view and its callback, then attaches the new one and reapplies
     * the cached aspect ratio, size, sample aspect ratio and rotation; passing null only detaches.
     */
    private void setRenderView(RenderView newRenderView) {
        if (renderView != null) {
            View renderUIView = renderView.getView();
            renderView.removeRenderCallback(renderCallback);
            renderView = null;
            if (adView != null) {
                adView.removeView(renderUIView);
            }
        }
        if (newRenderView == null) {
            return;
        }
        renderView = newRenderView;
        renderView.setAspectRatio(aspectRatio);

        // Size and sample ratio are applied only once positive values have been seen from
        // onVideoSizeChanged.
        if (videoWidth > 0 && videoHeight > 0) {
            newRenderView.setVideoSize(videoWidth, videoHeight);
        }
        if (sarNum > 0 && sarDen > 0) {
            newRenderView.setVideoSampleAspectRatio(sarNum, sarDen);
        }

        View renderUIView = renderView.getView();
        // The render view is centered inside adView and sized to its content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        if (adView != null) {
            adView.addView(renderUIView);
        }

        // The callback is registered after the view is attached, so surface events report on the
        // view now held in renderView.
        renderView.addRenderCallback(renderCallback);
        renderView.setVideoRotation(videoRotation);
    }

    /**
     * Tracks the render surface's lifetime and restarts a waiting ad as soon as a new surface
     * exists.
     */
    private RenderView.RenderCallback renderCallback = new RenderView.RenderCallback() {
        @Override
        public void onSurfaceDestroyed(@NonNull RenderView.RenderHolder holder) {
            MGLog.i(TAG, "onSurfaceDestroyed ad");
            // Events from a render view that has since been replaced are ignored.
            if (holder.getRenderView() != renderView) {
                MGLog.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            renderHolder = null;
            surface = null;
        }

        @Override
        public void onSurfaceCreated(@NonNull RenderView.RenderHolder holder, int width, int height) {
            MGLog.i(TAG, "onSurfaceCreated ad");
            if (holder.getRenderView() != renderView) {
                MGLog.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            renderHolder = holder;
            // When any slot is busy, resumeAd binds the new surface and restarts a paused ad.
            if (hasReadyAd()) {
                resumeAd();
            }
        }

        @Override
        public void onSurfaceChanged(@NonNull RenderView.RenderHolder holder, int format,
                                     int width, int height) {
            MGLog.i(TAG, "onSurfaceChanged ad");
        }
    };


    /**
     * True when any slot is pending, prepared, playing or paused.
     */
    public boolean hasReadyAd() {
        return countActiveAds() != 0;
    }


    /**
     * Does nothing until a render surface exists or before initAd has created the slots.
     */
    private void bindSurface() {
        if (renderHolder == null) {
            return;
        }
        if (players != null) {
            if (surface != null) {
                setSurface2(surface);
            } else {
                // A new Surface is made only when none is cached; onSurfaceDestroyed clears the
                // cache so the next call wraps the new texture.
                surface = new Surface(renderHolder.getSurfaceTexture());
                setSurface2(surface);
            }
        }
    }

    /**
     * Does nothing to players, queue or audio focus unless initialized, but always clears attached
     * so startAdPlayer can run again.
     */
    public void release2() {
        if (initialized) {
            // Setting both flags ends the request, download, start and progress threads at their
            // next check.
            released = true;
            skipped = true;
            // 释放所有在缓冲和播放队列上的广告
            for (int i = 0; i < AD_SLOT_COUNT; i++) {
                if (players[i] != null) {
                    players[i].reset();
                    players[i].release();
                    players[i] = null;
                }
                // Every slot returns to idle even when it had no player.
                playerStates[i] = STATE_IDLE;
            }
            synchronized (requestList) {
                requestList.clear();
            }

            // Gives up the audio focus taken by prepareAd.
            audioManager.abandonAudioFocus(null);
            initialized = false;
            playedCount = 0;
            requestedCount = 0;
        }
        attached = false;
    }


    // 跳过广告
    public void skipAd() {
        // Drops all queued requests and every slot's player; the download list is kept.
        MGLog.d(TAG, "skipAd");
        // Zero duration removes the half-duration wait in the request thread, and skipped stops
        // the progress thread.
        duration = 0;
        // 设置广告被手动跳过标记
        skipped = true;
        boolean flag = false;
        // 释放所有在缓冲和播放队列上的广告
        synchronized (requestList) {
            requestList.clear();
        }
        for (int i = 0; i < AD_SLOT_COUNT; i++) {
            if (players[i] != null) {
                flag = true;
                players[i].reset();
                players[i].release();
                players[i] = null;
            }
            playerStates[i] = STATE_IDLE;
        }
        // The main video is resumed only when some ad player actually existed.
        if (flag) {
            showVideoView();
        }
        // After a skip, every requested ad counts as played.
        playedCount = requestedCount;
    }


    // 切点回调监听
    private IMGPlayerListener playerListener = new IMGPlayerListener() {
        // Returns AD_SLOT_COUNT when the player is in no slot, which the range checks in every
        // callback reject.
        public int getPlayerID(IMGPlayer player) {
            int id;
            for (id = 0; id < AD_SLOT_COUNT; id++) {
                if (player == players[id]) {
                    break;
                }
            }
            return id;
        }

        @Override
        public boolean dataCallback(IMGPlayer player, int type, int size, byte[] data) {
            int id = getPlayerID(player);
            if (id >= 0 && id < AD_SLOT_COUNT && listener != null) {
                listener.dataCallback(player, type, size, data);
            }
            // Returning false tells the player the data was not consumed here.
            return false;
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer player, byte[] audioData) {

        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer player, int requestBitrate, int hostBitrate) {
            return false;
        }

        @Override
        public void onBufferingUpdate(IMGPlayer player, int percent) {
            int id = getPlayerID(player);
            if (id >= 0 && id < AD_SLOT_COUNT && listener != null) {
                listener.onBufferingUpdate(player, percent);
            }
        }

        @Override
        public void onCompletion(IMGPlayer player, int status) {
            int id = getPlayerID(player);
            if (id < 0 || id >= AD_SLOT_COUNT) {
                return;
            }

            MGLog.d(TAG, "ad index:" + id + " onCompletion");
            if (!released && !skipped) {
                // Completion is recorded only while not skipped or released, because skipAd and
                // release2 already reset the slots themselves.
                playerStates[id] = STATE_READY + 4;
                onAdFinished(id);
            }
            if (listener != null) {
                listener.onCompletion(player, status);
            }
        }

        @Override
        public boolean onError(IMGPlayer player, int what, int extra) {
            int id = getPlayerID(player);
            if (id < 0 || id >= AD_SLOT_COUNT) {
                return true;
            }
            MGLog.d(TAG, "ad index:" + id + " onError");
            // Any error marks the slot failed (-1), freeing it, and finishes it like a completion.
            playerStates[id] = -1;
            onAdFinished(id);

            if (listener != null) {
                listener.onError(player, what, extra);
            }
            // Returning true reports the error as handled.
            return true;
        }

        @Override
        public boolean onInfo(IMGPlayer player, int what, int extra) {
            int id = getPlayerID(player);
            if (id < 0 || id >= AD_SLOT_COUNT) {
                return false;
            }
            switch (what) {
                // Value 3 is the first-video-frame notice, as the log says; the surface is bound
                // and the switching view removed, then the case falls through to the break.
                case 3: {
                    // 渲染第一帧
                    MGLog.i(TAG, "AD MEDIA_INFO_VIDEO_RENDERING_START utc sec: " + extra);
                    // 绑定surface
                    bindSurface();
                    // 拿到第一帧后短暂等待再去掉切换过渡view，展示广告内容
                    if (mainView != null) {
                        // The switching view is removed only if still attached; the 70 ms sleep
                        // blocks the thread delivering this callback.
                        if (mainView.indexOfChild(mainView.switchingView) >= 0) {
                            try {
                                Thread.sleep(70);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mainView.removeSwitchingView();
                        }
                    }
                }
                default:
                    break;
            }
            if (listener != null) {
                listener.onInfo(player, what, extra);
            }
            return false;
        }

        @Override
        public void onPlayPercent(IMGPlayer player, int percent) {
            int id = getPlayerID(player);
            if (id >= 0 && id < AD_SLOT_COUNT && listener != null) {
                listener.onPlayPercent(player, percent);
            }
        }

        @Override
        public void onPrepared(IMGPlayer player) {
            int id = getPlayerID(player);
            if (id < 0 || id >= AD_SLOT_COUNT) {
                return;
            }
            // The prepared ad's size is recorded before the slot is marked prepared.
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
            MGLog.d(TAG, "ad index:" + id + " onPrepared");
            // State 2 is what AdStartThread waits for before posting play.
            playerStates[id] = STATE_READY;
            if (listener != null) {
                listener.onPrepared(player);
            }
        }

        @Override
        public void onSeekComplete(IMGPlayer player) {
            int id = getPlayerID(player);
            if (id >= 0 && id < AD_SLOT_COUNT && listener != null) {
                listener.onSeekComplete(player);
            }
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer player, int with, int height, int sar_num, int sar_den) {
            // The cached size and sample ratio change only while a render view exists, which lets
            // setRenderView reapply them later.
            if (!(videoWidth == with && videoHeight == height && sarNum == sar_num && sarDen == sar_den)) {
                if (renderView != null) {
                    videoWidth = with;
                    videoHeight = height;
                    sarNum = sar_num;
                    sarDen = sar_den;
                    MGLog.i(TAG, "setVideoSize " + videoWidth + "x" + videoHeight + " sar: " + sarNum + ":" + sarDen);
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(sarNum, sarDen);
                }
            }
            // Callbacks from a player not in any slot stop here, after the cached size has already
            // been updated.
            int id = getPlayerID(player);
            if (id < 0 || id >= AD_SLOT_COUNT) {
                return;
            }
            if (renderView != null) {
                renderView.setVideoSize(with, height);
                renderView.setVideoSampleAspectRatio(sar_num, sar_den);
            }
            if (listener != null) {
                listener.onVideoSizeChanged(player, with, height, sar_num, sar_den);
            }
        }
    };

    /**
     * Only the current slot's end changes anything; a background slot that fails keeps its -1
     * state and is not played.
     */
    private void onAdFinished(int index) {
        if (index != currentIndex) {
            return;
        }
        duration = 0;
        // 将当前index的player释放掉
        players[currentIndex].reset();
        players[currentIndex].release();
        players[currentIndex] = null;

        // 判断后面的广告播放状态
        if (!isIdleState(playerStates[nextIndex])) {
            // next ad need to be played
            MGLog.d(TAG, "next ad need play");
            // When the next slot is pending, prepared or playing, it becomes current, and its
            // AdStartThread then sees currentIndex equal to its index and posts play.
            currentIndex = nextIndex;
            nextIndex = (nextIndex + 1) % AD_SLOT_COUNT;
        } else {
            // play video
            showVideoView();
        }
    }


    /**
     * Queues one ad; calls before startAdPlayer are ignored, and the same url may be queued many
     * times.
     */
    public void addAd(String url) {
        if (!initialized) {
            MGLog.e(TAG, "need initAd first,return");
            return;
        }
        MGLog.d(TAG, "setAd:" + url);
        // The request counts even before any validation, so getPlayedCount after a skip includes
        // it.
        requestedCount++;
        String trimmedUrl = url.trim();
        // 截取获得的路径的文件名mp4,并添加后缀.mp4
        int extIndex = trimmedUrl.indexOf(".mp4");
        if (extIndex < 0) {
            extIndex = trimmedUrl.length();
        }
        String filename = trimmedUrl.substring(trimmedUrl.lastIndexOf("/") + 1, extIndex) + ".mp4";
        MGLog.d(TAG, "Ad fileName is:" + filename);
        // 拼成ad的本地存储路径
        String newUrl = cacheFolder + filename;
        AdItem item = new AdItem();
        // 传入的广告url
        item.url = url;
        // 构造出来的本地存储路径
        item.localUrl = newUrl;
        // 从url中截取出来的文件名
        item.fileName = filename;
        item.time = 0;
        // ad的下载状态
        item.dlState = 0;
        // A url already in the download list is not added again; the new request copies its
        // current download state.
        boolean bDlExist = false;
        synchronized (downloadList) {
            // 检查这个广告是否已经在dl队列了，如果是则为这个新广告的状态初始化一个同样的值
            for (int i = 0; i < downloadList.size(); i++) {
                AdItem ai = downloadList.get(i);
                if (ai.url.equals(url)) {
                    bDlExist = true;
                    item.dlState = ai.dlState;
                    break;
                }
            }
            if (!bDlExist) {
                // 如果这个广告第一次进入，则加入dl队列
                MGLog.d(TAG, "file:" + url + ", not in dlList");
                downloadList.add(item);
            }
        }
        // The request joins the queue only after its download state is set, so the request thread
        // never sees a half-built item.
        synchronized (requestList) {
            // 加入播放请求队列
            requestList.add(item);
        }
    }

    /**
     * Returns -1 when the current slot has no player.
     */
    public int getDuration2() {
        if (players[currentIndex] != null) {
            return (int) players[currentIndex].getDuration();
        }
        return -1;
    }

    /**
     * Returns -1 when the current slot has no player.
     */
    public int getCurrentPosition2() {
        if (players[currentIndex] != null) {
            return (int) players[currentIndex].getCurrentPosition();
        }
        return -1;
    }

    /**
     * Reports 100 when the current slot has no player.
     */
    public int getBufferingPercentage2() {
        if (players[currentIndex] != null) {
            return players[currentIndex].getBufferingPercentage();
        }
        return 100;
    }


    /**
     * State 4 lets resumeAd and onSurfaceCreated restart this ad later.
     */
    public void pause2() {
        if (players[currentIndex] != null) {
            players[currentIndex].pause();
            playerStates[currentIndex] = STATE_READY + 2;
        }
    }

    /**
     * The value is cached so a render view created later gets it in setRenderView.
     */
    public void setVideoRotation(int degree) {
        videoRotation = degree;
        if (renderView != null) {
            renderView.setVideoRotation(degree);
        }
    }

    /**
     * Only state 3 counts; a prepared or paused ad reports false.
     */
    public boolean isPlaying2() {
        return (playerStates[currentIndex] == STATE_READY + 1);
    }

    /**
     * Empties the download list under its lock, then asks the downloader to clear its cache; it
     * does nothing before initAd has created the downloader.
     */
    public void clearCache() {
        if (downloader != null) {
            MGLog.d(TAG, "clearAdCache");
            synchronized (downloadList) {
                downloadList.clear();
            }
            downloader.clearCache();
        }
    }

    /**
     * Counts playAd calls, or after skipAd the number of addAd calls.
     */
    public int getPlayedCount() {
        return playedCount;
    }
}

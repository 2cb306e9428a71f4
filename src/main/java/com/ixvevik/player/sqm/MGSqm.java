/*
 * Turns player callbacks into playback-quality reports for the first video frame, buffering
 * stalls, errors and traffic usage. The public player_* and set_* methods run on whichever thread
 * the player calls from: they record timestamps and flags in fields and queue event objects onto a
 * handler thread started by initSQM, and until initSQM runs, addEvent drops every event. On that
 * thread each event becomes a string map. The map is filled with the session, sub-session and
 * action held by the shared data-usage event, the current media path and segment IP, and sometimes
 * track info read from the player, then passed to the static listener and logged. set_start_time
 * must run before first-render or traffic reports can be queued, because it creates the two shared
 * event objects. Mobile and Wi-Fi byte totals build up in static counters, apart from the queued
 * reports.
 */
package com.ixvevik.player.sqm;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixvevik.player.MGLogUtil.CrashLogHandler;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.misc.ITrackInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide singleton: the constructor is private, so callers obtain the instance through
 * getSqmInstance.
 */
public class MGSqm {
    private final String TAG = "MGSQM2";
    private final String SQMTAG = "SQMTEST";
    /**
     * Keys under which the bundles of info codes 10108 to 10110 carry the requested URL and its IP
     * address.
     */
    private final String FFP_PROP_HTTP_REQ       = "http_request";
    private final String FFP_PROP_IP_ADDR        = "ip_address";
    private static MGSqm mSqmInstance = null;
    /**
     * Stored and returned by the static accessors only; nothing in this class checks it before
     * queuing or reporting events.
     */
    private static boolean isEnableSqm = true;
    /**
     * Running byte totals built up by recordDataUsage; static, so they are read and cleared
     * through the static accessors without the instance.
     */
    private static long mDataUsage =0;
    private static long mWifiDataUsage = 0;
    /**
     * Receiver of every finished event map; when null, maps are still built and logged but go
     * nowhere.
     */
    private static IMGSqmListener mSqmNotifyListener = null;

    private CrashLogHandler mExInit = null;
    /**
     * Last request URL reported by the player; null until a URL bundle arrives and again after
     * player_release, when reports fall back to mPath.
     */
    private String mSqmMediaPath = null;
    private String mSqmMediaSegmentIp = null;
    private String mPath = null;
    /**
     * Recreated at each buffering start, so each stall report carries its own start time and
     * reason.
     */
    private StuckEvent mStuckEvent = null;
    /**
     * Created once by set_start_time and then reused, so every first-render report queues this
     * same object.
     */
    private FirstVideoRenderEvent mFirstVideoRenderEvent = null;
    /**
     * Shared holder of the current session, sub-session and action, which all four report types
     * read on the handler thread; it is not queued itself.
     */
    private DataUsageEvent mDataUsageEvent = null;
    private PlayerErrorEvent mPlayerErrorEvent = null;
    /**
     * Session id seen at the previous rendering start, sent as the last session of the next
     * first-render report.
     */
    private String mLastSessionId;
    private HandlerThread mEventHandlerThread = null;
    /**
     * Null until initSQM, and addEvent drops events while it is null.
     */
    private Handler mEventHandler = null;

    /**
     * Byte counts from the previous recordDataUsage call, kept so each call adds only the growth
     * since then.
     */
    private long mCurrentDataUsage = 0;
    private long mLastTimeDataUsage = 0;
    private long mCurrentWifiUsage = 0;
    private long mLastTimeWifiUsage = 0;
    /**
     * Held weakly so this singleton does not keep a released player alive; updateMediaInfo skips
     * track info once it is cleared.
     */
    private WeakReference<MGMediaPlayer> mPlayer = null;
    /**
     * Set at rendering start and cleared after a first-render report is sent; while set,
     * media-info maps also carry the program URL.
     */
    private boolean mIsFirstRenderEnd = false;
    private ITrackInfo[] mAudioTracks = null;
    private ITrackInfo[] mVideoTracks = null;
    /**
     * Set on playback completion so the next player_reset skips its data-usage report, then
     * cleared by that reset.
     */
    private boolean mIsCompletion = false;
    /**
     * Flags set by the callbacks and consumed later: at rendering start, buffering end, or after a
     * traffic report is handled.
     */
    private boolean mIsPlayerLiveSeek = false;
    private boolean mSeekComplete;
    private boolean mIsManualPlayQuality = false;
    private boolean mIsAutoPlayQuality = false;
    private boolean mNetworkSwitcher = false;

    private MGSqm(){

    }

    private void addDataUsageEvent(Bundle dataBundle)
    {
        // Nothing is queued until set_start_time has created the data-usage event. Each call queues
        // its own event holding the values of this report, so the handler reads those values; the
        // action is read from the shared event when the report is handled.
        if (mDataUsageEvent instanceof DataUsageEvent)
        {
            if (dataBundle != null)
            {
                // The numeric bundle keys are the string forms of the codes, so the player must
                // write them under the same text.
                String strSessionId = dataBundle.getString(String.valueOf(27000010));
                String strSubSessionId = dataBundle.getString(String.valueOf(27000011));
                int dataUsage = dataBundle.getInt(String.valueOf(27000012));
                // Times arrive as int seconds and are stored in a long, so the multiplication by
                // 1000 is done in long arithmetic: 90 becomes 90000 ms. Bundle.getInt returns 0
                // for a missing key, which changUTCToDate later prints as "00".
                long beginTime = dataBundle.getInt(String.valueOf(27000013));
                long endTime = dataBundle.getInt(String.valueOf(27000014));
                int playDuration = dataBundle.getInt(String.valueOf(27000016));
                int netType = dataBundle.getInt(String.valueOf(27000015));
                String hostIp = dataBundle.getString(String.valueOf(27000017));

                // The other reports read the session from the shared event.
                mDataUsageEvent.setSession(strSessionId);
                mDataUsageEvent.setSubSession(strSubSessionId);
                DataUsageEvent queuedEvent = new DataUsageEvent();
                queuedEvent.setSession(strSessionId);
                queuedEvent.setSubSession(strSubSessionId);
                queuedEvent.setDataUsage(String.valueOf(dataUsage));
                queuedEvent.setBeginTime(beginTime * 1000);
                queuedEvent.setEndTime(endTime * 1000);
                queuedEvent.setPlayDuration(String.valueOf(playDuration));
                queuedEvent.setNetType(String.valueOf(netType));
                queuedEvent.setHostIp(hostIp);
                queuedEvent.setEventTime(System.currentTimeMillis());
                addEvent(queuedEvent);
           }
        }
    }

    /**
     * Takes one message from the handler's pool, puts the event in obj and posts it, so events are
     * processed in the order they were added.
     */
    private void addEvent(SqmEvent event) {
        if (mEventHandler != null)
        {
            Message  message =  mEventHandler.obtainMessage();
            message.obj = event;
            mEventHandler.sendMessage(message);
        }
    }

    /**
     * Non-positive times are printed as "00"; other values are formatted as a local-time date with
     * milliseconds and zone, only for the test log.
     */
    private String changUTCToDate(long utc){
        MGLog.d(TAG, "changUTCToDate utcTime="+utc);
        if (utc <=0) {
            return "00";
        }
        String dateString = null;
        Date date = new Date(utc);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS z", Locale.getDefault());
        dateString = sdf.format(date);
        return dateString;
    }

    /**
     * Reset the static totals; recordDataUsage keeps its last-seen values, so the next call still
     * adds only new growth.
     */
    public static void clearMobileBytes() {
        mDataUsage = 0;
    }

    public static void clearWifiBytes() {
        mWifiDataUsage = 0;
    }

    private void createEventHandler() {
        // Bound to the background thread's looper, so every process* method runs there one event
        // at a time, never in parallel with another.
        mEventHandler = new Handler(mEventHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // addEvent is the only sender and always sets obj to an SqmEvent, so the cast
                // holds.
                SqmEvent event = (SqmEvent)msg.obj;

                switch (event.getEventType())
                {
                    case MGEVENT_VIDEO_FIRST_RENDERING:
                    {
                        processVideoFirstRenderingEvent(event);
                        break;
                    }

                    case MGEVENT_STUCK:
                    {
                        processStuckEvent(event);
                        break;
                    }

                    case MGEVENT_PLAYER_ERROR:
                    {
                        processPlayerErrorEvent(event);
                        break;
                    }

                    case MGEVENT_TRAFFIC_STATISTICS:
                    {
                        processDataUsageEvent(event);
                        break;
                    }

                    // Types with no processing are logged and dropped.
                    default:
                    {
                        MGLog.w(TAG, "Error Player Event from MGSQM");
                    }
                }
            }
        };
    }

    public static boolean getEnableSQM() {
        return isEnableSqm;
    }

    public static long getMobileBytes() {
        return mDataUsage;
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * second check inside it keeps two racing threads from each building one.
     */
    public static MGSqm getSqmInstance()
    {
        if (mSqmInstance == null)
        {
            synchronized (MGSqm.class)
            {
                if (mSqmInstance == null)
                {
                    mSqmInstance = new MGSqm();
                }
            }
        }

        return mSqmInstance;
    }

    public static long getWifiBytes() {
        return mWifiDataUsage;
    }

    /**
     * All four known types forward the finished map to the static listener when both the listener
     * and the map exist; any other type is dropped silently.
     */
    private void handleEvent(SqmEvent event, Map<String, String> mSqmEventMap){
        switch (event.getEventType())
        {
            case MGEVENT_VIDEO_FIRST_RENDERING:
            {
                if (mSqmNotifyListener!=null&&mSqmEventMap != null) {
                    mSqmNotifyListener.handleSQMEvent(mSqmEventMap);
                }
                break;
            }

            case MGEVENT_STUCK:
            {
                if (mSqmNotifyListener!=null&&mSqmEventMap != null) {
                    mSqmNotifyListener.handleSQMEvent(mSqmEventMap);
                }
                break;
            }

            case MGEVENT_PLAYER_ERROR:
            {
                if (mSqmNotifyListener!=null&&mSqmEventMap != null) {
                    mSqmNotifyListener.handleSQMEvent(mSqmEventMap);
                }
                break;
            }

            case MGEVENT_TRAFFIC_STATISTICS:
            {
                if (mSqmNotifyListener!=null&&mSqmEventMap != null) {
                    mSqmNotifyListener.handleSQMEvent(mSqmEventMap);
                }
                break;
            }

            default:
            {
                break;
            }
        }
    }

    /**
     * Logs every entry; for time-like keys it also prints the value as a date, except the
     * first-frame time key, which is printed as a plain number only.
     */
    private void printSQMTestLog(int MGEVENT_CODE,Map<String, String> mSqmEventMap) {
        Iterator<Map.Entry<String, String>> iterator = mSqmEventMap.entrySet().iterator();
        MGLog.i(SQMTAG, "Event Code==" + MGEVENT_CODE + "\n" + "==============Start==================");
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            MGLog.i(SQMTAG, "key= " + key + " and value= " + value);
            if (key.contains("TIME") || key.contains("Time") || key.contains("_START") || key.contains("_END")) {
                if (!key.equals("MG_MSG_FFRAME_TIME")) {
                    String dateString = changUTCToDate(Long.valueOf(value));
                    MGLog.i(SQMTAG, "date==" + dateString + " values==" + value);
                }
            }
        }
        MGLog.i(SQMTAG, "==============End==================");
    }

    /**
     * Builds the traffic report from the queued copy's values, then updates the shared action that
     * the following reports will carry.
     */
    private void processDataUsageEvent(SqmEvent event)
    {
        if (!(event instanceof DataUsageEvent)) {
            MGLog.w(TAG, "Error Event type from processDataUsageEvent");
            return;
        }

        DataUsageEvent dataUsageEvent = (DataUsageEvent) event;
        String keyCode = dataUsageEvent.getEventType().getKey();
        int value = dataUsageEvent.getEventType().getCode();
        Map<String, String> mSqmEventMap = new HashMap<String, String>();
        mSqmEventMap.put(keyCode, String.valueOf(value));
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.Session.getKey(), dataUsageEvent.getSession());
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.Subsession.getKey(), dataUsageEvent.getSubSession());
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.BeginTime.getKey(), String.valueOf(dataUsageEvent.getBeginTime()));
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.EndTime.getKey(), String.valueOf(dataUsageEvent.getEndTime()));
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.DataUsage.getKey(), dataUsageEvent.getDataUsage());
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.PlayDuration.getKey(), dataUsageEvent.getPlayDuration());
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.NetType.getKey(), dataUsageEvent.getNetType());
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.HostIP.getKey(), dataUsageEvent.getHostIp());
        // The action comes from the shared event, not the copy, so it holds whatever the previous
        // report or set_start_time left there.
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.Action.getKey(), mDataUsageEvent.getAction());
        dataUsageEvent.setEventMap(mSqmEventMap);

        String strDataUsageSession = dataUsageEvent.getSession();
        // When the stored media path belongs to another session but mPath contains this session
        // id, the path is switched to mPath. Example: session abc, mPath .../abc/index, media path
        // .../xyz/seg gives .../abc/index.
        if (strDataUsageSession != null&&mPath != null&&mSqmMediaPath != null) {
            if (mPath.contains(strDataUsageSession) && !mSqmMediaPath.contains(strDataUsageSession)) {
                mSqmMediaPath = mPath;
            }
        }
        mSqmEventMap.put(SqmEvent.KEY_MEDIA_PATH,  mSqmMediaPath != null ? mSqmMediaPath : mPath);
        mSqmEventMap.put(SqmEvent.KEY_SEGMENT_IP, mSqmMediaSegmentIp);
        // The time the event was created on the caller thread, in milliseconds.
        mSqmEventMap.put(SqmEvent.KEY_EXTRA, String.valueOf(dataUsageEvent.getEventTime()));
        if (mSqmEventMap != null && mSqmEventMap.size() > 0) {
            handleEvent(dataUsageEvent, mSqmEventMap);
        }
        printSQMTestLog(value,mSqmEventMap);

        MGLog.i(TAG,"mNetworkSwitcher=="+mNetworkSwitcher+"    "+"mIsManualPlayQuality=="+mIsManualPlayQuality);
        // Runs after sending, so a flag set by this traffic report tags the next report. When
        // several flags are set, the later setAction wins: network switch over auto quality over
        // manual. The manual flag is not cleared here but at the next rendering start.
        if (mDataUsageEvent != null) {
            if (mIsManualPlayQuality) {
                mDataUsageEvent.setAction(String.valueOf(SqmEvent.ACTION_MANUAL_QUALITY));
            }
            if (mIsAutoPlayQuality) {
                mIsAutoPlayQuality = false;
                mDataUsageEvent.setAction(String.valueOf(SqmEvent.ACTION_AUTO_QUALITY));
            }
            if (mNetworkSwitcher) {
                mNetworkSwitcher = false;
                mDataUsageEvent.setAction(String.valueOf(SqmEvent.ACTION_NETWORK_SWITCH));
            }
        }

    }

    /**
     * Errors carry what and extra as error and detail codes, plus the shared session when
     * set_start_time has created it.
     */
    private void processPlayerErrorEvent(SqmEvent event)
    {
        MGLog.i(TAG, "processPlayerErrorEvent");
        if (!(event instanceof PlayerErrorEvent)) {
            MGLog.w(TAG, "Error Event type from processPlayerErrorEvent");
            return;
        }

        PlayerErrorEvent playerErrorEvent = (PlayerErrorEvent) event;
        String keyCode = playerErrorEvent.getEventType().getKey();
        int value = playerErrorEvent.getEventType().getCode();
        int errorCode = playerErrorEvent.getErrorCode();
        int failedDetailCode = playerErrorEvent.getDetailCode();

        Map<String, String> mSqmEventMap = new HashMap<String, String>();
        mSqmEventMap.put(keyCode, String.valueOf(value));
        mSqmEventMap.put(PlayerErrorEvent.PlayerErrorKey.Error_Code.getKey(), String.valueOf(errorCode));
        mSqmEventMap.put(PlayerErrorEvent.PlayerErrorKey.Failed_Detail_Code.getKey(), String.valueOf(failedDetailCode));

        if (mDataUsageEvent instanceof DataUsageEvent) {
            String dataUsageSession = mDataUsageEvent.getSession();
            String dataUsageSubSession = mDataUsageEvent.getSubSession();
            mSqmEventMap.put(DataUsageEvent.DataUsageKey.Session.getKey(), dataUsageSession);
            mSqmEventMap.put(DataUsageEvent.DataUsageKey.Subsession.getKey(), dataUsageSubSession);

            if (dataUsageSession != null&&mPath != null&&mSqmMediaPath != null) {
                if (mPath.contains(dataUsageSession) && !mSqmMediaPath.contains(dataUsageSession)) {
                    mSqmMediaPath = mPath;
                }
            }
        }

        mSqmEventMap.put(SqmEvent.KEY_MEDIA_PATH, mSqmMediaPath != null ? mSqmMediaPath : mPath);
        mSqmEventMap.put(SqmEvent.KEY_SEGMENT_IP, mSqmMediaSegmentIp);
        mSqmEventMap.put(SqmEvent.KEY_EXTRA, String.valueOf(playerErrorEvent.getEventTime()));

        MGLog.i(TAG,"errorCode =="+errorCode);
        // error 10002000 is reported even when the media info can not be updated
        if (errorCode == 10002000 ||updateCurrentMediaInfo(mSqmEventMap)) {
            if (mSqmEventMap != null && mSqmEventMap.size() > 0) {
                handleEvent(playerErrorEvent, mSqmEventMap);
            }
            printSQMTestLog(value,mSqmEventMap);
        }

    }

    /**
     * Stall reports carry start, end, duration and reason, plus the shared session, sub-session
     * and action.
     */
    private void processStuckEvent(SqmEvent event)
    {
        MGLog.i(TAG, "processStuckEvent");
        if (!(event instanceof StuckEvent)) {
            MGLog.w(TAG, "Error Event type from processStuckEvent");
            return;
        }

        StuckEvent stuckEvent = (StuckEvent) event;
        String keyCode = stuckEvent.getEventType().getKey();
        int value = stuckEvent.getEventType().getCode();

        Map<String, String> mSqmEventMap = new HashMap<String, String>();
        mSqmEventMap.put(keyCode, String.valueOf(value));
        mSqmEventMap.put(StuckEvent.StuckKey.MG_MSG_STUCK_START.getKey(), String.valueOf(stuckEvent.getStartTime()));
        mSqmEventMap.put(StuckEvent.StuckKey.MG_MSG_STUCK_END.getKey(), String.valueOf(stuckEvent.getEndTime()));
        mSqmEventMap.put(StuckEvent.StuckKey.MG_MSG_STUCK_DURATION.getKey(),String.valueOf(stuckEvent.getDuration()));
        mSqmEventMap.put(StuckEvent.StuckKey.MG_MSG_STUCK_REASON.getKey(), stuckEvent.getReason());

        if (mDataUsageEvent instanceof DataUsageEvent) {
            String dataUsageSession = mDataUsageEvent.getSession();
            String dataUsageSubSession = mDataUsageEvent.getSubSession();
            String dataUsageAction = mDataUsageEvent.getAction();
            mSqmEventMap.put(DataUsageEvent.DataUsageKey.Session.getKey(), dataUsageSession);
            mSqmEventMap.put(DataUsageEvent.DataUsageKey.Subsession.getKey(), dataUsageSubSession);
            mSqmEventMap.put(DataUsageEvent.DataUsageKey.Action.getKey(), dataUsageAction);

            if (dataUsageSession != null&&mPath != null&&mSqmMediaPath != null) {
                if (mPath.contains(dataUsageSession) && !mSqmMediaPath.contains(dataUsageSession)) {
                    mSqmMediaPath = mPath;
                }
            }
        }
        mSqmEventMap.put(SqmEvent.KEY_MEDIA_PATH, mSqmMediaPath != null ? mSqmMediaPath : mPath);
        mSqmEventMap.put(SqmEvent.KEY_SEGMENT_IP, mSqmMediaSegmentIp);
        mSqmEventMap.put(SqmEvent.KEY_EXTRA, String.valueOf(stuckEvent.getEventTime()));

        if (mSqmEventMap != null && mSqmEventMap.size() > 0) {
            handleEvent(stuckEvent, mSqmEventMap);
        }
        printSQMTestLog(value,mSqmEventMap);
    }

    private void processVideoFirstRenderingEvent(SqmEvent event)
    {
        MGLog.i(TAG, "processVideoFirstRenderingEvent\n");
        Map<String, String> mSqmEventMap = new HashMap<String, String>();
        if (!(event instanceof FirstVideoRenderEvent))
        {
            MGLog.w(TAG, "Error Event type from processVideoFirstRenderingEvent");
            return;
        }

        FirstVideoRenderEvent firstVideoRenderEvent = (FirstVideoRenderEvent) event;
        String keyCode = firstVideoRenderEvent.getEventType().getKey();
        int value = firstVideoRenderEvent.getEventType().getCode();

        mSqmEventMap.put(keyCode, String.valueOf(value));
        // Without a shared data-usage event the session field is a fixed placeholder text instead
        // of null.
        mSqmEventMap.put(DataUsageEvent.DataUsageKey.Session.getKey(), mDataUsageEvent != null? mDataUsageEvent.getSession():"InValid Session");
        mSqmEventMap.put(FirstVideoRenderEvent.FirstVideoRenderKey.MG_MSG_GETURL_TIME.getKey(), String.valueOf(firstVideoRenderEvent.getUrlTime()));
        mSqmEventMap.put(FirstVideoRenderEvent.FirstVideoRenderKey.MG_MSG_FFRAME_TIME.getKey(), String.valueOf(firstVideoRenderEvent.getFirstFrameTime()));
        mSqmEventMap.put(FirstVideoRenderEvent.FirstVideoRenderKey.MG_MSG_START_TIME.getKey(), String.valueOf(firstVideoRenderEvent.getStartTime()));
        mSqmEventMap.put(FirstVideoRenderEvent.FirstVideoRenderKey.LastSession.getKey(), firstVideoRenderEvent.getLastSession());
        mSqmEventMap.put(SqmEvent.KEY_EXTRA, String.valueOf(firstVideoRenderEvent.getEventTime()));
        try {
            // Blocks the handler thread for one second, so every event queued behind this one is
            // handled at least that much later.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mIsFirstRenderEnd is read inside updateCurrentMediaInfo before it is cleared here, so
        // this report itself includes the program URL.
        if (updateCurrentMediaInfo(mSqmEventMap)) {
            mIsFirstRenderEnd = false;

            if (mSqmEventMap != null && mSqmEventMap.size() > 0) {
                handleEvent(firstVideoRenderEvent, mSqmEventMap);
            }
            printSQMTestLog(value,mSqmEventMap);
        }
    }

    public static void setEnableSQM(boolean isEnabled) {
        isEnableSqm = isEnabled;
    }

    public static void setSqmListener(IMGSqmListener sqm) {
        MGLog.d("SQMTEST","mSqmNotifyListener ="+mSqmNotifyListener);
        mSqmNotifyListener = sqm;
    }

    /**
     * Returns false only for a null map; otherwise it adds whatever media info could be read and
     * returns true, even when the player is gone.
     */
    private boolean updateCurrentMediaInfo(Map<String, String> mSqmEventMap)
    {
        if (mSqmEventMap == null)
        {
            return false;
        }

        MediaInfo mediaInfo = updateMediaInfo();
        if (mediaInfo != null) {
            // The program URL is added only between rendering start and the handling of the
            // first-render report.
            if (mIsFirstRenderEnd) {
                mSqmEventMap.put(MediaInfo.MediaInfoKey.MG_MSG_PROGRAM_URL.getKey(), mediaInfo.getProgramUrl());
            }
            mSqmEventMap.put(MediaInfo.MediaInfoKey.MG_MSG_MEDIA_INFO_TYPE.getKey(), mediaInfo.getType());
            mSqmEventMap.put(MediaInfo.MediaInfoKey.MG_MSG_MEDIA_INFO_VIDEO_CODEC.getKey(), mediaInfo.getVideoCodec());
            mSqmEventMap.put(MediaInfo.MediaInfoKey.MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION.getKey(),mediaInfo.getVideoResolution());
            mSqmEventMap.put(MediaInfo.MediaInfoKey.MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE.getKey(), mediaInfo.getVideoFrameRate());
            mSqmEventMap.put(MediaInfo.MediaInfoKey.MG_MSG_MEDIA_INFO_VIDEO_BITRATE.getKey(), mediaInfo.getVideoBitrate());
            mSqmEventMap.put(MediaInfo.MediaInfoKey.MG_MSG_MEDIA_INFO_AUDIO_CODEC.getKey(), mediaInfo.getAudioCodec());
            mSqmEventMap.put(MediaInfo.MediaInfoKey.MG_MSG_MEDIA_INFO_AUDIO_CHANNELS.getKey(), String.valueOf(mediaInfo.getAudioChannels()));
            mSqmEventMap.put(MediaInfo.MediaInfoKey.MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE.getKey(), String.valueOf(mediaInfo.getAudioSampleRate()));
        }
        return true;
    }

    /**
     * Reads fresh track lists from the player each call and keeps them in the track fields; the
     * program URL is always mPath.
     */
    private MediaInfo updateMediaInfo(){
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setProgramUrl(mPath);
        try {
            if (mPlayer!=null&&mPlayer.get() != null) {
                mVideoTracks = mPlayer.get().getVideoTracks();
                mAudioTracks = mPlayer.get().getAudioTracks();
                // Type is Audio or Video when only one list exists and AV when both do; when both
                // are null the info returns with only the URL set.
                if (mVideoTracks == null && mAudioTracks != null) {
                    mediaInfo.setType("Audio");
                }else if (mVideoTracks != null && mAudioTracks == null) {
                    mediaInfo.setType("Video");
                }else if (mVideoTracks == null || mAudioTracks == null) {
                    return mediaInfo;
                }else {
                    mediaInfo.setType("AV");
                }

                if (mVideoTracks != null && mVideoTracks.length > 0) {
                    // Each track overwrites the previous values, so with several tracks the last
                    // one in the array is reported.
                    for (ITrackInfo video : mVideoTracks) {
                        mediaInfo.setVideoCodec(video.getCodecName());
                        mediaInfo.setVideoResolution(video.getVideoResolution());
                        mediaInfo.setVideoFrameRate(video.getVideoFrameRate());
                        // The player's video bitrate is divided by 1000 before it is turned into
                        // text.
                        mediaInfo.setVideoBitrate(String.valueOf(mPlayer.get().getVideoBitrate()/1000));
                    }
                }
                if (mAudioTracks != null) {
                    for (ITrackInfo audio : mAudioTracks) {
                        mediaInfo.setAudioCodec(audio.getCodecName());
                        mediaInfo.setAudioChannels(audio.getAudioChannels());
                        mediaInfo.setAudioSampleRate(audio.getAudioSampleRate());
                    }
                }
            }
        }catch (Exception e){
            MGLog.i(TAG,"Exception start");
            e.printStackTrace();
            MGLog.i(TAG,"Exception end");
        }

        return mediaInfo;
    }

    /**
     * Runs its setup on the first call only; later calls find the thread and return. It must
     * precede any event that should be delivered.
     */
    public void initSQM() {
        MGLog.d(TAG, "initSQM mEventHandlerThread =" + mEventHandlerThread);
         if (mEventHandlerThread == null)
         {
             mEventHandlerThread = new HandlerThread("SQMHandlerThread");
             mEventHandlerThread.start();
             createEventHandler();
             // The crash log handler is initialised only when the log switch is on at the time of
             // that first call.
             if (MGLog.getCrashLogSwitch()) {
                 mExInit = CrashLogHandler.getInstance();
                 MGLog.d(TAG, "mExInit =" + mExInit);
                 mExInit.init();
             }
         }
    }

    /**
     * The flag makes the next player_reset skip its data-usage report.
     */
    public void player_back_complete(int now_play_flag){
        MGLog.i(TAG, "**** player_back_complete ****");
        mIsCompletion = true;
    }

    /**
     * A new error event is made per call, so each queued error keeps its own codes. The bundle's
     * session is copied to the shared event so the report names it.
     */
    public void player_error(int what, int extra, Object obj) {
        mPlayerErrorEvent = new PlayerErrorEvent();
        Bundle dataBundle = (Bundle) obj;
        if (dataBundle != null) {
            String strSessionId = dataBundle.getString(String.valueOf(27000010));
            String strSubSessionId = dataBundle.getString(String.valueOf(27000011));
            if (mDataUsageEvent != null) {
                mDataUsageEvent.setSession(strSessionId);
                mDataUsageEvent.setSubSession(strSubSessionId);
            }
        }
        mPlayerErrorEvent.setEventTime(System.currentTimeMillis());
        mPlayerErrorEvent.setErrorCode(what);
        mPlayerErrorEvent.setDetailCode(extra);
        addEvent(mPlayerErrorEvent);
    }

    //收到PLAYER EVENT的信息
    public void player_info(int what, int arg2, Object obj) {
        // Sorts player info codes into state updates and queued events. Codes 3, 701, 702 and
        // 10301 track rendering and stalls, 10108 to 10110 store the request URL, 20000001 and
        // 20000002 raise errors, 27000000 reports traffic, and other codes are ignored.
        switch(what){
            // video rendering start
            case 3:
            {
                MGLog.i(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                // A new rendering start ends any manual quality switch and any pending seek, and
                // marks that media info should carry the program URL.
                mIsManualPlayQuality = false;
                mIsFirstRenderEnd = true;

                if (mSeekComplete) {
                    mSeekComplete = false;
                }
                Bundle dataBundle = (Bundle) obj;
                if (dataBundle != null) {
                    String strSessionId = dataBundle.getString(String.valueOf(27000010));
                    String strSubSessionId = dataBundle.getString(String.valueOf(27000011));

                    if (mDataUsageEvent != null) {
                        mDataUsageEvent.setSession(strSessionId);
                        mDataUsageEvent.setSubSession(strSubSessionId);
                    }

                    // A rendering start after a live seek is not a first render: it tags the
                    // action as live seek and breaks before queuing a report or updating
                    // mLastSessionId.
                    if (strSessionId != null && mIsPlayerLiveSeek)
                    {
                        MGLog.d(TAG, "This seek is live seeking return");
                        if (mDataUsageEvent != null) {
                            mDataUsageEvent.setAction(String.valueOf(SqmEvent.ACTION_LIVE_SEEK));
                        }
                        mIsPlayerLiveSeek = false;
                        break;
                    }
                    else if (mFirstVideoRenderEvent != null) {
                        // The shared render event is queued again with this render time. Its last
                        // session is the previous rendering start's id: sessions A then B give B's
                        // report LastSession A.
                        mFirstVideoRenderEvent.setRenderTime(System.currentTimeMillis());
                        mFirstVideoRenderEvent.setLastSession(mLastSessionId);
                        mFirstVideoRenderEvent.setEventTime(System.currentTimeMillis());
                        addEvent(mFirstVideoRenderEvent);
                    }
                    // Without a bundle nothing here runs, so the last session id stays as it was.
                    mLastSessionId = strSessionId;
                }
                break;
            }

            // buffering start
            case 701:
            {
                MGLog.i(TAG, "MEDIA_INFO_BUFFERING_START "+ arg2);
                // Each buffering start replaces the pending stall, and arg2 becomes its reason.
                mStuckEvent = new StuckEvent();
                mStuckEvent.setStartTime(System.currentTimeMillis());
                mStuckEvent.setReason(String.valueOf(arg2));
                break;
            }

            // buffering end
            case 702:
            {

                MGLog.i(TAG, "MEDIA_INFO_BUFFERING_END "+ arg2);
                // The first buffering end after a seek only clears the seek flag, and one during a
                // manual quality switch is logged only; neither is reported as a stall.
                if (mSeekComplete) {
                    mSeekComplete = false;
                }else if(mIsManualPlayQuality){
                    MGLog.i(TAG, "end mIsManualPlayQuality ="+mIsManualPlayQuality);
                }
                else {
                    if (mStuckEvent != null) {
                        mStuckEvent.setEndTime(System.currentTimeMillis());
                        mStuckEvent.setEventTime(System.currentTimeMillis());
                        addEvent(mStuckEvent);
                    }
                }
                break;
            }

            // the bundle carries the requested url and its ip address
            case 10108:
            case 10109:
            case 10110:
            {
                // Each bundle overwrites the URL and IP, so reports carry the latest request; a
                // null obj leaves both unchanged.
                final Bundle urlBundle = (Bundle) obj;
                if(obj != null)
                {
                    mSqmMediaPath = urlBundle.getString(FFP_PROP_HTTP_REQ);
                    mSqmMediaSegmentIp = urlBundle.getString(FFP_PROP_IP_ADDR);
                }
                break;
            }

            // slow bandwidth
            case 20000001:
            {
                MGLog.i(TAG, "MG_MEDIA_INFO_SLOW_BANDWIDTH mPlayerErrorEvent=="+mPlayerErrorEvent);
                // Slow bandwidth is reported as an error whose error code is the info code itself
                // and whose detail is arg2.
                mPlayerErrorEvent = new PlayerErrorEvent();
                mPlayerErrorEvent.setErrorCode(what);
                mPlayerErrorEvent.setDetailCode(arg2);
                mPlayerErrorEvent.setEventTime(System.currentTimeMillis());
                addEvent(mPlayerErrorEvent);
                break;
            }

            // ts download done
            case 20000002:
            {
                MGLog.i(TAG, "MG_MEDIA_INFO_TS_DOWNLOAD_DONE arg2== "+arg2);

                // Only an arg2 of -1 is reported, as error 10000201 with detail -1; other values
                // are just logged.
                if (arg2 == -1) {
                    mPlayerErrorEvent = new PlayerErrorEvent();
                    mPlayerErrorEvent.setErrorCode(10000201);
                    mPlayerErrorEvent.setDetailCode(arg2);
                    mPlayerErrorEvent.setEventTime(System.currentTimeMillis());
                    addEvent(mPlayerErrorEvent);
                }
                break;
            }
            // traffic statistics
            case 27000000:
            {
                Bundle dataBundle = (Bundle) obj;
                if (dataBundle != null) {
                    // getInt gives 0 when the action key is missing. The matching flag is set
                    // before the report is queued, but processDataUsageEvent applies it only after
                    // sending, so it affects the next report.
                    int action = dataBundle.getInt(String.valueOf(27000018));
                    MGLog.i(TAG, "SQM MGEVENT_TRAFFIC_STATISTICS action=="+action);
                    if (action == SqmEvent.ACTION_MANUAL_QUALITY) {
                        mIsManualPlayQuality = true;
                    }else if (action == SqmEvent.ACTION_NETWORK_SWITCH) {
                        mNetworkSwitcher = true;
                    }else if (action == SqmEvent.ACTION_AUTO_QUALITY) {
                        mIsAutoPlayQuality = true;
                    }

                    addDataUsageEvent(dataBundle);
                }
                break;
            }
            // real data source
            case 10301:
            {
                String dataSource = (String)obj;
                MGLog.i(TAG, "dataSource=="+dataSource);
                // Resets the first-render start time to now, replacing the time set by
                // set_start_time; the data source string is only logged.
                if (mFirstVideoRenderEvent != null)
                {
                    mFirstVideoRenderEvent.setStartTime(System.currentTimeMillis());
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Keeps the weak player reference that updateMediaInfo reads track info from; the play flag is
     * stored only when the render event exists.
     */
    public void player_prepared(int now_play_flag, final WeakReference<MGMediaPlayer> player){
        mPlayer = player;
        if (mFirstVideoRenderEvent != null) {
            mFirstVideoRenderEvent.setPlayFlag(now_play_flag);
        }
    }

    /**
     * Clearing the path makes later reports fall back to mPath until a new URL bundle arrives.
     */
    public void player_release()
    {
        MGLog.i(TAG, "**** player_release ****");
        mSqmMediaPath = null;
    }

    /**
     * Ends a playback: reports traffic unless playback completed, adds byte counts when any are
     * non-zero, then clears the completion flag.
     */
    public void player_reset(long totals, long mobiles, Bundle dataBundle){
        MGLog.i(TAG, "**** player_reset data usage **** dataBundle="+dataBundle);
        if (!mIsCompletion) {
            addDataUsageEvent(dataBundle);
        }
        // A zero report is skipped, so it cannot reset the last-seen counts in recordDataUsage.
        if (totals > 0 || mobiles > 0) {
            MGLog.i(TAG,"**** player_reset totalData=="+totals);
            recordDataUsage(totals, mobiles);
        }
        mIsCompletion = false;
    }

    /**
     * Wi-Fi bytes are total minus mobile. Growth since the last call is added to the static
     * totals: with last mobile 500, wifi 1000 and a new total 2000, mobile 800, the totals grow by
     * 300 and 200.
     */
    public void recordDataUsage(long totalBytes, long mobileBytes){
        mCurrentDataUsage = mobileBytes;
        mCurrentWifiUsage = totalBytes -mCurrentDataUsage;

        // A count lower than the last one adds nothing and becomes the new baseline: mobile 100
        // after 800 adds 0, and the next call counts from 100.
        long data = mCurrentDataUsage >= mLastTimeDataUsage ? mCurrentDataUsage -mLastTimeDataUsage : 0;
        long wifiData = mCurrentWifiUsage >= mLastTimeWifiUsage ? mCurrentWifiUsage - mLastTimeWifiUsage : 0;

        mDataUsage += data;
        mWifiDataUsage += wifiData;
        mLastTimeDataUsage = mCurrentDataUsage;
        mLastTimeWifiUsage = mCurrentWifiUsage;
    }

    /**
     * Consumed by the next rendering start or buffering end, whichever comes first.
     */
    public void seekComplete(){
        mSeekComplete = true;
        MGLog.d(TAG,"seekComplete");
    }

    /**
     * Consumed by the next rendering start whose bundle carries a session id.
     */
    public void setIsLiveSeek(boolean isSeek) {
        mIsPlayerLiveSeek = isSeek;
    }

    /**
     * Does nothing until set_start_time has created the shared event.
     */
    public void setSessionData(Bundle Session) {
        if (Session != null) {
            String strSessionId = Session.getString(String.valueOf(27000010));
            String strSubSessionId = Session.getString(String.valueOf(27000011));
            if (mDataUsageEvent != null) {
                mDataUsageEvent.setSession(strSessionId);
                mDataUsageEvent.setSubSession(strSubSessionId);
            }
        }
    }

    /**
     * Creates the two shared events on first use and reuses them after that. Each call stamps a
     * new start time and resets the action to start.
     */
    public void set_start_time(){
        if (mFirstVideoRenderEvent == null) {
            mFirstVideoRenderEvent = new FirstVideoRenderEvent();
        }
        mFirstVideoRenderEvent.setStartTime(System.currentTimeMillis());
        if (mDataUsageEvent == null) {
            mDataUsageEvent = new DataUsageEvent();
        }
        if (mDataUsageEvent != null){
            mDataUsageEvent.setAction(String.valueOf(SqmEvent.ACTION_START));
        }
    }

    /**
     * mPath serves as the program URL, the fallback media path and the text matched against
     * session ids.
     */
    public void set_url(String urlStr){
        mPath = urlStr;
    }
}

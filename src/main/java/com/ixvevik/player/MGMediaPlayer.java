/*
 * Implements IMGPlayer as a clock over probed metadata. setDataSource and reset return to
 * STATE_IDLE, and prepareAsync runs open on a worker thread. The worker's result or error comes
 * back on the main-looper handler through post, which drops it once generation has moved on. State
 * fields are guarded by the instance lock, while listener and bytesRead are volatile because other
 * threads read them without it. The position is the stored position plus the time since playStart
 * while playing; scheduleCompletion re-posts the end-of-media timer on each start, seek or quality
 * switch.
 */
package com.ixvevik.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.misc.IMediaDataSource;
import com.ixvevik.player.misc.ITrackInfo;
import com.live.edu.common.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's player, without a decoder: prepareAsync opens the source (a file, an http(s) url, an
 * rtmp host, a descriptor or an IMediaDataSource) on its own thread and reads what it can from
 * it: the length, and for MP4 the duration, video size and tracks (from the moov box), for HLS the
 * duration of a finished playlist and the variant's resolution and bandwidth. A source it can
 * reach but not read is played as a live stream of unknown length. While playing, the position
 * follows SystemClock; the end of a known duration reports completion. All listener calls are
 * made on the main thread. Settings that only a decoder or renderer would use are accepted and
 * ignored, and its statistics read 0.
 */
public class MGMediaPlayer implements IMGPlayer {
    private static final String TAG = "MGMediaPlayer";
    /**
     * Used as the socket connect timeout for rtmp and as both the connect and read timeouts for
     * http.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Upper bound on the moov body held in memory; a larger box is reported as invalid data.
     */
    private static final int MAX_MOOV = 16 * 1024 * 1024;
    /**
     * readText stops reading more once it holds this many bytes, so the text can run up to one
     * 8192-byte buffer past it.
     */
    private static final int MAX_PLAYLIST = 1024 * 1024;

    /**
     * Main-looper handler. Listener calls, the probe results and the completion and buffering
     * timers all run on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that runnables on the main thread see the null set by release without taking the
     * lock.
     */
    private volatile IMGPlayerListener listener;

    private String dataSource;
    private FileDescriptor fileDescriptor;
    private IMediaDataSource mediaDataSource;
    /**
     * Descriptor opened for a content Uri, kept so that clear can close it.
     */
    private ParcelFileDescriptor contentFile;

    private int state = STATE_IDLE;
    /** Raised by every new source, reset and release, so results of an older open are dropped. */
    private int generation;
    private Media media;
    /**
     * A seek asked for before media is known. prepared applies it, capped to the duration, then
     * sets it back to 0.
     */
    private long seekAtStart;
    /** The position when playback last started, or the position while not playing. */
    private long position;
    /**
     * elapsedRealtime at the last start, seek while playing, or quality switch.
     */
    private long playStart;
    /**
     * Played milliseconds banked at each pause, seek while playing and completion; readers add the
     * running stretch.
     */
    private long watchedMs;
    /**
     * Set by the first start after a source is set, so the rendering-start info goes out once per
     * source.
     */
    private boolean renderingStarted;
    /**
     * Counted by HttpSource on the probe threads and read by getTrafficDataStat without the lock.
     */
    private volatile long bytesRead;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            // The state check drops a run that a pause, seek or new source raced with; the
            // position is pinned to the duration.
            synchronized (MGMediaPlayer.this) {
                if (state != STATE_PLAYING) {
                    return;
                }
                watchedMs += SystemClock.elapsedRealtime() - playStart;
                position = media.durationMs;
                state = STATE_PLAYBACK_COMPLETED;
            }
            IMGPlayerListener l = listener;
            if (l != null) {
                l.onCompletion(MGMediaPlayer.this, 0);
            }
        }
    };

    /** While playing, the buffer state is reported every second, as the SDK's player does. */
    private final Runnable buffering = new Runnable() {
        @Override
        public void run() {
            // After a pause, error or new source, the chain ends at its next tick because the tick
            // is not re-posted.
            synchronized (MGMediaPlayer.this) {
                if (state != STATE_PLAYING) {
                    return;
                }
            }
            // The next tick is posted before the listener call, so the listener can pause and have
            // that tick stop the chain.
            handler.postDelayed(this, 1000);
            IMGPlayerListener l = listener;
            if (l != null) {
                l.onBufferingUpdate(MGMediaPlayer.this, 100);
            }
        }
    };

    /**
     * The context is not used, and nothing is opened until prepareAsync.
     */
    public MGMediaPlayer(Context context) {
    }

    // ------------------------------------------------------------------ source and state

    @Override
    public void setDataSource(String path) {
        synchronized (this) {
            clear();
            dataSource = path;
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // A content Uri is opened through the resolver and read by descriptor. contentFile is
        // stored after setDataSource(fd) because that call's clear would close it.
        if ("content".equals(uri.getScheme())) {
            ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(uri, "r");
            setDataSource(file.getFileDescriptor());
            contentFile = file;
        } else {
            // A file Uri becomes its path; any other Uri is kept as its string for open to sort by
            // scheme.
            setDataSource("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        }
    }

    @Override
    public synchronized void setDataSource(FileDescriptor fd) {
        clear();
        fileDescriptor = fd;
    }

    @Override
    public synchronized void setDataSource(IMediaDataSource source) {
        clear();
        mediaDataSource = source;
    }

    @Override
    public synchronized String getDataSource() {
        return dataSource;
    }

    /** Drops the current source and playback; seekAtStart is kept for the next open. */
    private void clear() {
        // Raising generation makes every result already queued through post for the old source
        // fail its check.
        generation++;
        // The completion timer is removed here; the buffering tick ends by itself because the
        // state is no longer playing.
        handler.removeCallbacks(completion);
        state = STATE_IDLE;
        media = null;
        dataSource = null;
        fileDescriptor = null;
        mediaDataSource = null;
        if (contentFile != null) {
            try {
                contentFile.close();
            } catch (IOException e) {
                MGLog.w(TAG, "close " + e);
            }
            contentFile = null;
        }
        position = 0;
        watchedMs = 0;
        renderingStarted = false;
        bytesRead = 0;
    }

    @Override
    public synchronized void prepareAsync() throws IllegalStateException {
        // Any one of the three sources is enough. They are copied to finals so the worker does not
        // read the shared fields.
        if (dataSource == null && fileDescriptor == null && mediaDataSource == null) {
            throw new IllegalStateException("no data source");
        }
        state = STATE_PREPARING;
        // The generation is captured now, so a setDataSource or reset before the result arrives
        // makes post discard it.
        final int gen = generation;
        final String path = dataSource;
        final FileDescriptor fd = fileDescriptor;
        final IMediaDataSource source = mediaDataSource;
        // Opening can block on disk or network, for up to TIMEOUT_MS per connect and read, so it
        // runs off the main thread.
        new Thread("MGMediaPlayer-prepare") {
            @Override
            public void run() {
                try {
                    final Media m = open(path, fd, source);
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            prepared(gen, m);
                        }
                    });
                } catch (IOException e) {
                    postError(gen, e);
                }
            }
        }.start();
    }

    private void prepared(int gen, Media m) {
        synchronized (this) {
            media = m;
            state = STATE_PREPARED;
            // For example, seekAtStart 90000 on a 60000 ms file starts at 60000; with duration 0
            // (live or unknown) the value is kept as is.
            position = m.durationMs > 0 ? Math.min(seekAtStart, m.durationMs) : seekAtStart;
            seekAtStart = 0;
        }
        MGLog.i(TAG, "prepared " + dataSource + ": " + m.durationMs + " ms, " + m.width + "x" + m.height
                + ", " + m.size + " bytes");
        IMGPlayerListener l = listener;
        if (l == null) {
            return;
        }
        l.onPrepared(this);
        // onPrepared may have set a new source or reset, so the later events are sent only while
        // the generation still matches.
        if (gen == generation && m.width > 0 && m.height > 0) {
            l.onVideoSizeChanged(this, m.width, m.height, 1, 1);
        }
        if (gen == generation) {
            l.onBufferingUpdate(this, 100);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        final int what;
        final int gen;
        synchronized (this) {
            // Calls from idle, preparing, playing, stopped or error are dropped with a warning,
            // not an exception.
            if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_PLAYBACK_COMPLETED) {
                MGLog.w(TAG, "start in state " + state + " ignored");
                return;
            }
            // Starting again after completion plays from the beginning.
            if (state == STATE_PLAYBACK_COMPLETED) {
                position = 0;
            }
            state = STATE_PLAYING;
            playStart = SystemClock.elapsedRealtime();
            // The completion timer is set for the time left, and a pending buffering tick is
            // replaced so only one chain runs.
            scheduleCompletion();
            handler.removeCallbacks(buffering);
            handler.postDelayed(buffering, 1000);
            if (renderingStarted) {
                return;
            }
            renderingStarted = true;
            // With no known video size, the first start reports audio rendering instead.
            what = media.width > 0 ? MEDIA_INFO_VIDEO_RENDERING_START : MEDIA_INFO_AUDIO_RENDERING_START;
            gen = generation;
        }
        // The first start stands for the first frame (or sound) coming out.
        post(gen, new Runnable() {
            @Override
            public void run() {
                IMGPlayerListener l = listener;
                if (l != null) {
                    l.onInfo(MGMediaPlayer.this, what, 0);
                }
            }
        });
    }

    @Override
    public synchronized void pause() throws IllegalStateException {
        if (state == STATE_PLAYING) {
            // The position is read while the state is still playing, so it includes the running
            // stretch, capped at the duration.
            position = getCurrentPosition();
            watchedMs += SystemClock.elapsedRealtime() - playStart;
            // A paused player has no end to reach, so the completion timer goes; the buffering
            // tick stops at its next run.
            handler.removeCallbacks(completion);
            state = STATE_PAUSED;
        }
    }

    @Override
    public synchronized void stop() throws IllegalStateException {
        // Pausing first banks the played time. Without media, the state is left as it was.
        pause();
        if (media != null) {
            state = STATE_STOPPED;
            position = 0;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        final int gen;
        synchronized (this) {
            // Before media exists, the seek is kept for prepared and no onSeekComplete is sent.
            if (media == null) {
                seekAtStart = msec;
                return;
            }
            // Clamped to 0..duration, or only at 0 when the duration is unknown; seekTo(-5) gives
            // 0, and seekTo(70000) on a 60000 ms file gives 60000.
            msec = Math.max(0, media.durationMs > 0 ? Math.min(msec, media.durationMs) : msec);
            if (state == STATE_PLAYING) {
                // While playing, the time up to now is banked and the clock restarts from the new
                // position, so completion is rescheduled for what remains.
                long now = SystemClock.elapsedRealtime();
                watchedMs += now - playStart;
                playStart = now;
                position = msec;
                scheduleCompletion();
            } else {
                position = msec;
                // A seek after the end leaves the player paused, so start continues from the new
                // position instead of restarting at 0.
                if (state == STATE_PLAYBACK_COMPLETED) {
                    state = STATE_PAUSED;
                }
            }
            gen = generation;
        }
        post(gen, new Runnable() {
            @Override
            public void run() {
                IMGPlayerListener l = listener;
                if (l != null) {
                    l.onSeekComplete(MGMediaPlayer.this);
                }
            }
        });
    }

    /**
     * The completion timer is left unset for a live or unknown duration. For example, duration
     * 60000 at position 45000 fires completion after 15000 ms.
     */
    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (media.durationMs > 0) {
            handler.postDelayed(completion, Math.max(0, media.durationMs - position));
        }
    }

    @Override
    public synchronized void reset() {
        // Unlike a new source, reset also forgets a pending start position.
        clear();
        seekAtStart = 0;
    }

    @Override
    public void release() {
        reset();
        // Queued runnables read listener when they run, so after release none of them reaches the
        // old listener.
        listener = null;
    }

    /**
     * Opens another url at the same position; MEDIA_INFO_QUALITY_SWITCH_COMPLETE follows once it is
     * open. The mode makes no difference without a decoder.
     */
    @Override
    public void playQuality(final String url, MGChangeQualityMode mode) {
        final int gen;
        synchronized (this) {
            // The generation is kept, so the old media stays in use until the new url is probed; a
            // setDataSource or reset in between still cancels the switch.
            dataSource = url;
            gen = generation;
        }
        new Thread("MGMediaPlayer-quality") {
            @Override
            public void run() {
                try {
                    final Media m = open(url, null, null);
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            synchronized (MGMediaPlayer.this) {
                                // The position is taken at the moment of the switch and the clock
                                // restarts there, so playback goes on with the new media's
                                // duration.
                                position = getCurrentPosition();
                                playStart = SystemClock.elapsedRealtime();
                                media = m;
                                if (state == STATE_PLAYING) {
                                    scheduleCompletion();
                                }
                            }
                            IMGPlayerListener l = listener;
                            if (l != null) {
                                l.onInfo(MGMediaPlayer.this, MEDIA_INFO_QUALITY_SWITCH_COMPLETE, 0);
                            }
                        }
                    });
                } catch (IOException e) {
                    postError(gen, e);
                }
            }
        }.start();
    }

    /**
     * Every background result and most listener calls pass through here. The generation is
     * compared when the runnable runs on the main thread, so a source changed in between wins.
     */
    private void post(final int gen, final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    r.run();
                }
            }
        });
    }

    private void postError(int gen, IOException e) {
        final int what;
        final int extra;
        // An exception is mapped to an SDK code. A MediaException carries its own code; a missing
        // file is ENOENT; socket, timeout and DNS failures count as an interrupted connect; any
        // other IOException is a general IO error.
        if (e instanceof MediaException) {
            what = ((MediaException) e).what;
            extra = ((MediaException) e).extra;
        } else if (e instanceof FileNotFoundException) {
            what = MG_MEDIA_ERROR_ENOENT;
            extra = 0;
        } else if (e instanceof SocketException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            what = MG_MEDIA_ERROR_HTTP_CONNECT_INTERRUPT;
            extra = 0;
        } else {
            what = MG_MEDIA_ERROR_IO;
            extra = 0;
        }
        MGLog.e(TAG, "open failed (" + what + "): " + e);
        post(gen, new Runnable() {
            @Override
            public void run() {
                synchronized (MGMediaPlayer.this) {
                    // An error ends playback. The completion timer is removed, and the buffering
                    // tick stops because the state is no longer playing.
                    handler.removeCallbacks(completion);
                    state = STATE_ERROR;
                }
                IMGPlayerListener l = listener;
                if (l != null) {
                    l.onError(MGMediaPlayer.this, what, extra);
                }
            }
        });
    }

    // ------------------------------------------------------------------ opening and probing

    private Media open(String path, FileDescriptor fd, IMediaDataSource source) throws IOException {
        // An IMediaDataSource is probed as given and not closed here. A descriptor is wrapped in a
        // FileSource that is closed after probing.
        if (source != null) {
            return probe(source, null);
        }
        if (fd != null) {
            IMediaDataSource file = new FileSource(new FileInputStream(fd).getChannel());
            try {
                return probe(file, null);
            } finally {
                file.close();
            }
        }
        String url = path.contains("://") && !path.startsWith("file://") ? Config.url(path) : path;
        int colon = url.indexOf("://");
        // A string without "://" counts as a file path.
        String scheme = colon > 0 ? url.substring(0, colon).toLowerCase(Locale.US) : "file";
        if (scheme.equals("rtmp")) {
            // Reachability is all that can be learnt without speaking RTMP.
            URI uri = URI.create(url);
            Socket socket = new Socket();
            try {
                // Port 1935 is used when the url names none. A successful connect yields an empty
                // Media, whose duration 0 makes the stream live.
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), TIMEOUT_MS);
            } finally {
                socket.close();
            }
            return new Media();
        }
        // Any scheme other than file, http, https or rtmp is a protocol error.
        if (!scheme.equals("file") && !scheme.equals("http") && !scheme.equals("https")) {
            throw new MediaException(MG_MEDIA_ERROR_PROTOCOL, 0);
        }
        IMediaDataSource s = openSource(url);
        try {
            return probe(s, url);
        } finally {
            s.close();
        }
    }

    private IMediaDataSource openSource(String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return new HttpSource(url);
        }
        String file = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
        return new FileSource(new FileInputStream(new File(file)).getChannel());
    }

    private Media probe(IMediaDataSource source, String url) throws IOException {
        Media m = new Media();
        // The size is -1 when the source cannot tell it, for example an HTTP answer without a
        // length.
        m.size = source.getSize();
        byte[] head = new byte[8];
        int n = readFully(source, 0, head, 0, head.length);
        // An MP4 file begins with a box whose type, in bytes 4 to 7, is ftyp; an HLS playlist
        // begins with the text #EXTM3U. Anything else keeps only the size, with duration 0.
        if (n == 8 && fourcc(head, 4).equals("ftyp")) {
            parseMp4(source, m);
        } else if (n >= 7 && new String(head, 0, 7, "US-ASCII").equals("#EXTM3U")) {
            // The url is null for a descriptor or data source, so variant lines are then used
            // unresolved.
            parsePlaylist(readText(source), url, m, true);
        }
        return m;
    }

    private void parseMp4(IMediaDataSource source, Media m) throws IOException {
        byte[] h = new byte[16];
        long pos = 0;
        // Walks the top-level boxes. A size of 1 means a 64-bit size follows the type; a size of 0
        // means the box runs to the end, when the file length is known.
        while (readFully(source, pos, h, 0, 8) == 8) {
            long size = u32(h, 0);
            int header = 8;
            if (size == 1) {
                if (readFully(source, pos + 8, h, 8, 8) < 8) {
                    break;
                }
                size = u64(h, 8);
                header = 16;
            } else if (size == 0 && m.size > 0) {
                size = m.size - pos;
            }
            if (fourcc(h, 4).equals("moov")) {
                // A moov shorter than its header, longer than MAX_MOOV, or cut short by the end of
                // the source is invalid data.
                if (size < header || size - header > MAX_MOOV) {
                    throw new MediaException(MG_MEDIA_ERROR_INVALIDDATA, 0);
                }
                byte[] moov = new byte[(int) (size - header)];
                if (readFully(source, pos + header, moov, 0, moov.length) < moov.length) {
                    throw new MediaException(MG_MEDIA_ERROR_INVALIDDATA, 0);
                }
                try {
                    parseBoxes(moov, 0, moov.length, m, null);
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new MediaException(MG_MEDIA_ERROR_INVALIDDATA, 0);
                }
                // The first video track with a size gives the video size.
                for (Track t : m.video) {
                    if (t.width > 0 && t.height > 0) {
                        m.width = t.width;
                        m.height = t.height;
                        break;
                    }
                }
                if (m.size > 0 && m.durationMs > 0) {
                    // The average bitrate is file size over duration; for example, 15000000 bytes
                    // over 60000 ms gives 15000000 * 8 * 1000 / 60000 = 2000000 bits per second.
                    m.bitrate = (int) (m.size * 8 * 1000 / m.durationMs);
                }
                return;
            }
            // A box smaller than its own header would not move pos, so the walk stops. Running out
            // of boxes without a moov is invalid data.
            if (size < header) {
                break;
            }
            pos += size;
        }
        throw new MediaException(MG_MEDIA_ERROR_INVALIDDATA, 0);
    }

    /** Reads the boxes of moov that tell the duration and the tracks. */
    private static void parseBoxes(byte[] b, int start, int end, Media m, Track track) {
        // Offsets are into the moov buffer. A box that overruns its parent ends that level, and a
        // read past the buffer throws ArrayIndexOutOfBoundsException, which parseMp4 turns into
        // invalid data.
        int pos = start;
        while (pos + 8 <= end) {
            long size = u32(b, pos);
            String type = fourcc(b, pos + 4);
            int body = pos + 8;
            if (size == 1) {
                size = u64(b, pos + 8);
                body = pos + 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < 8 || pos + size > end) {
                return;
            }
            int boxEnd = (int) (pos + size);
            // Full boxes start with a version byte. Version 1 uses 64-bit times, which moves the
            // timescale from body+12 to body+20 and the duration to body+24.
            boolean v1 = body < boxEnd && b[body] == 1;
            // Each trak gets a fresh Track filled from its nested boxes; it is kept only if its
            // hdlr type is vide or soun.
            if (type.equals("trak")) {
                Track t = new Track();
                parseBoxes(b, body, boxEnd, m, t);
                if ("vide".equals(t.handler)) {
                    m.video.add(t);
                } else if ("soun".equals(t.handler)) {
                    m.audio.add(t);
                }
            } else if (type.equals("mdia") || type.equals("minf") || type.equals("stbl")) {
                // mdia, minf and stbl only hold other boxes, so they are entered with the same
                // track.
                parseBoxes(b, body, boxEnd, m, track);
            } else if (type.equals("mvhd")) {
                long timescale = u32(b, body + (v1 ? 20 : 12));
                long duration = v1 ? u64(b, body + 24) : u32(b, body + 16);
                if (timescale > 0) {
                    // For example, timescale 600 and duration 36000 give 36000 * 1000 / 600 =
                    // 60000 ms.
                    m.durationMs = duration * 1000 / timescale;
                }
            } else if (track != null && type.equals("tkhd")) {
                // tkhd stores width and height as 16.16 fixed point after the matrix, at body+76
                // (version 0) or body+88 (version 1); the shift keeps the integer part, so
                // 0x05000000 gives 1280.
                int at = body + (v1 ? 88 : 76);
                track.width = (int) (u32(b, at) >>> 16);
                track.height = (int) (u32(b, at + 4) >>> 16);
            } else if (track != null && type.equals("hdlr")) {
                // The hdlr body has version and flags, then pre_defined, so the handler type sits
                // at body+8.
                track.handler = fourcc(b, body + 8);
            } else if (track != null && type.equals("mdhd")) {
                // mdhd has the same time layout as mvhd; the values feed getVideoFrameRate.
                track.timescale = u32(b, body + (v1 ? 20 : 12));
                track.duration = v1 ? u64(b, body + 24) : u32(b, body + 16);
            } else if (track != null && type.equals("stsd")) {
                // The first sample entry: size, format, then the audio fields at fixed offsets.
                track.codec = fourcc(b, body + 12);
                if ("soun".equals(track.handler)) {
                    // The channel count is 16 bits and the sample rate is 16.16 fixed point;
                    // 0xAC440000 shifted right by 16 is 44100.
                    track.channels = (b[body + 32] & 0xff) << 8 | (b[body + 33] & 0xff);
                    track.sampleRate = (int) (u32(b, body + 40) >>> 16);
                }
            } else if (track != null && type.equals("stsz")) {
                // stsz has version and flags and a sample size, then the sample count at body+8.
                track.samples = u32(b, body + 8);
            }
            pos = boxEnd;
        }
    }

    /**
     * A master playlist is followed to its first variant; a media playlist has a duration only
     * once it is finished (#EXT-X-ENDLIST), otherwise it is live.
     */
    private void parsePlaylist(String text, String url, Media m, boolean master) throws IOException {
        // variantNext is set by a STREAM-INF tag so that the next URI line is taken as its
        // variant.
        boolean variantNext = false;
        boolean ended = false;
        double seconds = 0;
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                String bandwidth = attribute(line, "BANDWIDTH");
                if (bandwidth != null) {
                    // Each STREAM-INF overwrites the bitrate and size, so the tag seen last before
                    // the first URI line supplies them.
                    m.bitrate = Integer.parseInt(bandwidth);
                }
                String resolution = attribute(line, "RESOLUTION");
                if (resolution != null && resolution.indexOf('x') > 0) {
                    // RESOLUTION=1280x720 gives width 1280 and height 720.
                    m.width = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
                    m.height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
                }
                variantNext = true;
            } else if (variantNext && line.length() > 0 && !line.startsWith("#")) {
                if (!master) {
                    break;
                }
                // A relative path is resolved against the playlist url, and the variant's own
                // duration then replaces this playlist's result.
                String variant = url != null ? URI.create(url).resolve(line).toString() : line;
                IMediaDataSource s = openSource(variant);
                try {
                    parsePlaylist(readText(s), variant, m, false);
                } finally {
                    s.close();
                }
                return;
            } else if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                // The duration runs up to the comma and its first word; "#EXTINF:9.009,title" adds
                // 9.009 seconds, and an unparsable number is invalid data.
                String duration = line.substring(8, comma > 0 ? comma : line.length()).trim().split("\\s")[0];
                try {
                    seconds += Double.parseDouble(duration);
                } catch (NumberFormatException e) {
                    throw new MediaException(MG_MEDIA_ERROR_INVALIDDATA, 0);
                }
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        // Without ENDLIST the playlist is live, with duration 0; segments of 9.009, 9.009 and
        // 6.006 seconds with ENDLIST give 24024 ms.
        m.durationMs = ended ? Math.round(seconds * 1000) : 0;
    }

    private static String attribute(String line, String name) {
        // The value runs to the next comma with quotes removed;
        // BANDWIDTH=1280000,RESOLUTION=640x360 gives 1280000 for BANDWIDTH.
        int at = line.indexOf(name + "=");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 1;
        int to = line.indexOf(',', from);
        return line.substring(from, to > 0 ? to : line.length()).replace("\"", "");
    }

    private String readText(IMediaDataSource source) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads from offset out.size(), so each call continues where the last one ended, until a
        // read returns 0 or -1.
        while (out.size() < MAX_PLAYLIST && (n = source.readAt(out.size(), buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Returns fewer than len bytes when the source ends early; callers compare the count to tell a
     * short file from a full read.
     */
    private static int readFully(IMediaDataSource source, long pos, byte[] b, int off, int len) throws IOException {
        int done = 0;
        while (done < len) {
            int n = source.readAt(pos + done, b, off + done, len - done);
            if (n <= 0) {
                break;
            }
            done += n;
        }
        return done;
    }

    /**
     * Big-endian unsigned 32-bit value, held in a long so sizes of 2^31 and above stay positive.
     */
    private static long u32(byte[] b, int at) {
        return ((b[at] & 0xffL) << 24) | ((b[at + 1] & 0xffL) << 16) | ((b[at + 2] & 0xffL) << 8) | (b[at + 3] & 0xffL);
    }

    private static long u64(byte[] b, int at) {
        // Big-endian 64-bit value made of two 32-bit halves.
        return (u32(b, at) << 32) | u32(b, at + 4);
    }

    private static String fourcc(byte[] b, int at) {
        // Each byte becomes one char from 0 to 255, so box and codec types compare as plain ASCII
        // strings.
        return new String(new char[]{(char) (b[at] & 0xff), (char) (b[at + 1] & 0xff),
                (char) (b[at + 2] & 0xff), (char) (b[at + 3] & 0xff)});
    }

    /** What opening the source found out. A duration of 0 means live or unknown. */
    private static final class Media {
        /**
         * Milliseconds. Set from mvhd or from a finished playlist; 0 otherwise.
         */
        long durationMs;
        /**
         * -1 when the source cannot tell its length.
         */
        long size = -1;
        int width;
        int height;
        /**
         * Bits per second, from size over duration for MP4 or from BANDWIDTH for HLS.
         */
        int bitrate;
        final List<Track> video = new ArrayList<Track>();
        final List<Track> audio = new ArrayList<Track>();
    }

    /**
     * One trak as read from moov; timescale and duration come from mdhd and samples from stsz.
     */
    private static final class Track implements ITrackInfo {
        String handler;
        String codec;
        int width;
        int height;
        long timescale;
        long duration;
        long samples;
        int sampleRate;
        int channels;

        @Override
        public String getCodecName() {
            return codec;
        }

        @Override
        public String getVideoResolution() {
            return width > 0 ? width + "x" + height : null;
        }

        @Override
        public String getVideoFrameRate() {
            if (samples == 0 || duration == 0 || timescale == 0) {
                return null;
            }
            // Frames per second are samples over seconds; 1500 samples with timescale 600 and
            // duration 36000 give 1500 * 600 / 36000 = 25.00.
            return String.format(Locale.US, "%.2f", samples * (double) timescale / duration);
        }

        @Override
        public int getAudioSampleRate() {
            return sampleRate;
        }

        @Override
        public int getAudioChannels() {
            return channels;
        }
    }

    /**
     * Carries an SDK error code and extra through methods that throw IOException, and postError
     * reads both back.
     */
    private static final class MediaException extends IOException {
        final int what;
        final int extra;

        MediaException(int what, int extra) {
            super("error " + what + " (" + extra + ")");
            this.what = what;
            this.extra = extra;
        }
    }

    private static final class FileSource implements IMediaDataSource {
        private final FileChannel channel;

        FileSource(FileChannel channel) {
            this.channel = channel;
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            // A positional read leaves the channel's own position unchanged and returns -1 at the
            // end.
            return channel.read(ByteBuffer.wrap(buffer, offset, size), position);
        }

        @Override
        public long getSize() throws IOException {
            return channel.size();
        }

        @Override
        public void close() throws IOException {
            channel.close();
        }
    }

    /**
     * Reads an http(s) url forward from one response; a read elsewhere opens a new one with a
     * Range header (a server that ignores it is read through from the start).
     */
    private final class HttpSource implements IMediaDataSource {
        /**
         * A forward gap up to this many bytes is skipped on the open stream; a longer gap or a
         * backward read reconnects with a Range header.
         */
        private static final int SKIP_LIMIT = 256 * 1024;
        private final String url;
        private HttpURLConnection connection;
        private InputStream in;
        private long streamPos;
        private long size = -1;

        HttpSource(String url) throws IOException {
            this.url = url;
            connect(0);
        }

        private void connect(long from) throws IOException {
            // Any earlier response is closed before the new one is opened.
            close();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                int what;
                // 400, 401, 403 and 404 each get their own code derived from the status; other 4xx
                // and 5xx statuses get a shared code. The status goes in extra.
                if (status == 400 || status == 401 || status == 403 || status == 404) {
                    what = MG_MEDIA_ERROR_HTTP_CONNECT_INTERRUPT + status;
                } else {
                    what = status < 500 ? MG_MEDIA_ERROR_HTTP_OTHER_4XX : MG_MEDIA_ERROR_HTTP_SERVER_ERROR;
                }
                close();
                throw new MediaException(what, status);
            }
            in = connection.getInputStream();
            // Only a 206 answer starts at from. A 200 means the server ignored Range and the
            // stream begins at 0, so readAt skips forward from there.
            streamPos = status == HttpURLConnection.HTTP_PARTIAL ? from : 0;
            if (size < 0) {
                String range = connection.getHeaderField("Content-Range");
                // The total size is set once. On a 206 it comes from the part of Content-Range
                // after '/', so "bytes 1000-1999/50000" gives 50000; on a full answer it comes
                // from Content-Length, which is -1 when absent.
                if (status == HttpURLConnection.HTTP_PARTIAL && range != null && range.indexOf('/') > 0
                        && !range.endsWith("*")) {
                    size = Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
                } else if (status != HttpURLConnection.HTTP_PARTIAL) {
                    size = connection.getContentLengthLong();
                }
            }
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int count) throws IOException {
            // A read at or past a known end returns -1 without reconnecting.
            if (size >= 0 && position >= size) {
                return -1;
            }
            // For example, with the stream at 1000, a read at 200000 skips forward, while a read
            // at 500000 or at 500 reconnects.
            if (in == null || position < streamPos || position - streamPos > SKIP_LIMIT) {
                connect(position);
            }
            while (streamPos < position) {
                long skipped = in.skip(position - streamPos);
                // skip may return 0 before the end, so a single read tells the end (-1) from
                // progress (one byte).
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        return -1;
                    }
                    skipped = 1;
                }
                streamPos += skipped;
                // Skipped bytes are counted as traffic too.
                bytesRead += skipped;
            }
            int n = in.read(buffer, offset, count);
            if (n > 0) {
                streamPos += n;
                bytesRead += n;
            }
            return n;
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public void close() throws IOException {
            if (in != null) {
                in.close();
                in = null;
            }
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    // ------------------------------------------------------------------ what is known

    @Override
    public synchronized long getCurrentPosition() {
        // For example, position 10000 with playback started 2500 ms ago gives 12500, capped at a
        // known duration.
        long pos = position;
        if (state == STATE_PLAYING) {
            pos += SystemClock.elapsedRealtime() - playStart;
        }
        if (media != null && media.durationMs > 0) {
            pos = Math.min(pos, media.durationMs);
        }
        return pos;
    }

    @Override
    public synchronized long getDuration() {
        return media != null ? media.durationMs : 0;
    }

    @Override
    public synchronized int getVideoWidth() {
        return media != null ? media.width : 0;
    }

    @Override
    public synchronized int getVideoHeight() {
        return media != null ? media.height : 0;
    }

    @Override
    public synchronized int getVideoSarNum() {
        // The sample aspect ratio reads 1:1 whenever a video size is known and 0:0 otherwise.
        return media != null && media.width > 0 ? 1 : 0;
    }

    @Override
    public synchronized int getVideoSarDen() {
        return media != null && media.width > 0 ? 1 : 0;
    }

    @Override
    public synchronized boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public synchronized boolean isPlayable() {
        return media != null;
    }

    /** The whole source is at hand once it is open. */
    @Override
    public synchronized int getBufferingPercentage() {
        return media != null ? 100 : 0;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    /** Seconds spent playing since the source was set. */
    @Override
    public synchronized float getWatchedDur() {
        long ms = watchedMs;
        if (state == STATE_PLAYING) {
            ms += SystemClock.elapsedRealtime() - playStart;
        }
        return ms / 1000f;
    }

    @Override
    public Bundle getTrafficDataStat() {
        Bundle bundle = new Bundle();
        // The traffic total is keyed by the event id as a string and cut down to an int.
        bundle.putInt(String.valueOf(MGEVENT_TRAFFIC_DATAUSUAGE), (int) bytesRead);
        return bundle;
    }

    @Override
    public synchronized ITrackInfo[] getVideoTracks() {
        // Returns null rather than an empty array when no track of that kind was found.
        return media == null || media.video.isEmpty() ? null : media.video.toArray(new ITrackInfo[0]);
    }

    @Override
    public synchronized ITrackInfo[] getAudioTracks() {
        return media == null || media.audio.isEmpty() ? null : media.audio.toArray(new ITrackInfo[0]);
    }

    /** Bits per second of the whole stream (size over duration, or the HLS bandwidth). */
    @Override
    public synchronized int getVideoBitrate() {
        // media.bitrate counts as video when a video size is known and as audio otherwise, so only
        // one of the two is non-zero.
        return media != null && media.width > 0 ? media.bitrate : 0;
    }

    @Override
    public synchronized int getAudioBitrate() {
        return media != null && media.width == 0 ? media.bitrate : 0;
    }

    @Override
    public void setPlayerEventLisenter(IMGPlayerListener playerEventListener) {
        listener = playerEventListener;
    }

    @Override
    public void setSeekAtStart(long msec) {
        synchronized (this) {
            seekAtStart = msec;
        }
    }

    /** Sets the brightness of the activity's window, 0 to 1. */
    @Override
    public void setBrightness(Context context, float brightness) {
        // A context that is not an Activity has no window here and is ignored.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = brightness;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    // ------------------------------------------------------------------ decoder and renderer

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public Bitmap getCurrentSnapshot(int width, int height) {
        // With no decoded frame, there is no snapshot to return.
        return null;
    }

    @Override
    public int startRecording(String filename) {
        // -1 tells the caller that recording did not start.
        return -1;
    }

    @Override
    public void stopRecording() {
    }

    @Override
    public void sendBmpDataToNative(int width, int height, int[] pixelArray) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setVolume(float leftVolumn, float rightVolumn) {
    }

    @Override
    public void setMutePlay(boolean mute) {
    }

    @Override
    public void setReconnectTimeout(int timeout) {
    }

    @Override
    public void setBandWidthCaclFreq(int interval, int sampleCount) {
    }

    @Override
    public void setBufferingTimeLimit(long timeLimit) {
    }

    @Override
    public void setEnableHWDecoder(boolean enable) {
    }

    @Override
    public void httpKeepAlive(int interval) {
    }

    @Override
    public void setIsLiveSeek(boolean islive) {
    }

    @Override
    public void setHLSKeyPath(String url) {
    }

    @Override
    public void setDnsCache(String strIP) {
    }

    @Override
    public int enableTrack(int playUrlType, int streamType, boolean bl) {
        return 0;
    }

    @Override
    public void setAudioRenderDataCallbackEnable(boolean bl) {
    }

    @Override
    public void mixAudioTracks(int streamTypePri, int streamTypeAux, int mode) {
    }

    @Override
    public void setIPV6Support(boolean ipv6Supported) {
    }

    @Override
    public void setHlsAutoGslb(boolean enable) {
    }

    @Override
    public void setDolbyEndpoint(int addr) {
    }

    @Override
    public void setDolbyAssociatedIndex(int index) {
    }

    @Override
    public void setDolbyMainIndex(int index) {
    }

    @Override
    public void setDolbyMainAssoPref(int pref) {
    }

    @Override
    public void setDolbyMixerSwitch(int pref) {
    }

    @Override
    public void setDolbyDialogEnhancementGain(int level) {
    }

    @Override
    public void setDolbyDapOnoff(int dapOnOff) {
    }

    @Override
    public void setDolbyOutputWave(String wave) {
    }

    @Override
    public void setRtmpLowLatencyEnable(boolean bl) {
    }

    @Override
    public void setHlsQuickStartEnable(boolean bl) {
    }

    @Override
    public void setLivePlaySeekable(boolean isVOD) {
    }

    @Override
    public void setFlvProbeSize(int size) {
    }

    @Override
    public boolean isUsingDolbyCodec() {
        return false;
    }

    @Override
    public int getDownloadSpeed() {
        // HttpSource counts its bytes, but the speed still reads 0; traffic is available only
        // through getTrafficDataStat.
        return 0;
    }

    @Override
    public float getDisplayFPS() {
        return 0;
    }

    @Override
    public float getDecoderFPS() {
        return 0;
    }

    @Override
    public float getAVDiff() {
        return 0;
    }

    @Override
    public int getCurDispSeqNo() {
        return 0;
    }

    @Override
    public long getVideoCachedDuration() {
        return 0;
    }

    @Override
    public long getAudioCachedDuration() {
        return 0;
    }

    @Override
    public long getBufferUsedSize() {
        return 0;
    }

    @Override
    public long getBufferTotalSize() {
        return 0;
    }

    @Override
    public long getBufferAvailSize() {
        return 0;
    }

    @Override
    public long getBufferAvailMSec() {
        return 0;
    }

    @Override
    public int getAudioSession() {
        // 0 is returned because no audio output is ever created.
        return 0;
    }

    @Override
    public long getFrameDropped() {
        return 0;
    }
}

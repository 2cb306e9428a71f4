/*
 * Runs each download on its own thread. A running-thread counter, a map from url to its newest
 * task, and a FIFO queue of tasks waiting for a slot are shared, and all three are guarded by the
 * engine's monitor. startDownload either starts a task or queues it. Stop and cancel drop a queued
 * task at once, reporting from the caller's thread, but only set flags on a running one, which its
 * thread checks between reads. When a thread ends, finished frees its slot and startWaiting fills
 * free slots from the queue.
 */
package com.ixvevik.player.download.engine;

import android.content.Context;

import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.download.listener.DownloadListener;
import com.live.edu.common.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Downloads urls into files over HTTP, at most maxTaskNum at a time; the others wait in order.
 * A download is written to "name.tmp" and renamed when complete, so a stopped one resumes with a
 * Range request. Downloads are keyed by their url.
 */
public class DownloadEngine {
    private static final String TAG = "DownloadEngine";
    private static DownloadEngine instance = null;

    /**
     * With a value of zero or less, every new task waits until the limit is raised.
     */
    private int maxTaskNum = 2;
    /**
     * Counts threads that have been started and have not yet passed through finished, which runs
     * in run's finally block even when run throws.
     */
    private int running = 0;
    /**
     * Holds only the newest task for each url, so restarting a stopped url replaces its entry
     * while the old thread may still be running.
     */
    private final Map<String, Task> tasks = new HashMap<String, Task>();
    private final LinkedList<Task> waiting = new LinkedList<Task>();

    private DownloadEngine() {
    }

    /**
     * One engine per process; the context is not needed by it.
     */
    public static synchronized DownloadEngine getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadEngine();
        }
        return instance;
    }

    /**
     * The file is named after the last path segment of the url.
     */
    public void startDownload(String url, String folder, DownloadListener listener) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        startDownload(url, folder, name.substring(name.lastIndexOf('/') + 1), listener);
    }

    public synchronized void startDownload(String url, String folder, String filename, DownloadListener listener) {
        Task previous = tasks.get(url);
        // A second start for an active url is ignored, but a stopped one may be restarted at once.
        if (previous != null && !previous.stopped) {
            MGLog.i(TAG, "already downloading " + url);
            return;
        }
        Task task = new Task(url, new File(folder, filename), listener);
        // A stopped task may still be writing the file; the new one starts after it has ended.
        task.previous = previous;
        tasks.put(url, task);
        if (running < maxTaskNum) {
            running++;
            task.start();
        } else {
            waiting.add(task);
            listener.onWaiting();
        }
    }

    public void stopDownload(String url) {
        end(url, false);
    }

    public void cancelDownload(String url) {
        end(url, true);
    }

    public void stopAll() {
        for (String url : urls()) {
            end(url, false);
        }
    }

    public void cancelAll() {
        for (String url : urls()) {
            end(url, true);
        }
    }

    public void setMaxTaskNum(int num) {
        synchronized (this) {
            maxTaskNum = num;
        }
        // Raising the limit starts queued tasks immediately, while lowering it never stops running
        // ones.
        startWaiting();
    }

    private synchronized ArrayList<String> urls() {
        // The copy lets stopAll and cancelAll call end without holding the lock during iteration.
        return new ArrayList<String>(tasks.keySet());
    }

    private void end(String url, boolean cancel) {
        Task task;
        boolean wasWaiting;
        synchronized (this) {
            task = tasks.get(url);
            if (task == null) {
                return;
            }
            // remove returns true only when the task was still queued and had never started its
            // thread.
            wasWaiting = waiting.remove(task);
            // A running task stays registered until its thread has finished with the file.
            if (wasWaiting) {
                tasks.remove(url);
            }
            task.cancelled = cancel;
            task.stopped = true;
        }
        // A running task reports the end itself when its loop sees the flag.
        if (wasWaiting) {
            if (cancel) {
                task.partFile().delete();
                task.listener.onCancel();
            } else {
                task.listener.onStop((int) task.partFile().length());
            }
        }
    }

    private void finished(Task task) {
        synchronized (this) {
            running--;
            // The identity check keeps an old stopped thread from unregistering the task that
            // replaced it for the same url.
            if (tasks.get(task.url) == task) {
                tasks.remove(task.url);
            }
        }
        startWaiting();
    }

    private void startWaiting() {
        synchronized (this) {
            // Queued tasks start in the order they were added, one per free slot.
            while (running < maxTaskNum && !waiting.isEmpty()) {
                running++;
                waiting.removeFirst().start();
            }
        }
    }

    private class Task extends Thread {
        final String url;
        final File file;
        final DownloadListener listener;
        volatile boolean stopped = false;
        volatile boolean cancelled = false;
        Task previous;

        Task(String url, File file, DownloadListener listener) {
            super("DownloadEngine-" + file.getName());
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        File partFile() {
            return new File(file.getPath() + ".tmp");
        }

        @Override
        public void run() {
            try {
                if (previous != null) {
                    // Waits for the stopped task's thread to close the .tmp file, so two threads
                    // never append to it; if interrupted, nothing is downloaded and no listener
                    // error is sent.
                    previous.join();
                }
                download();
            } catch (InterruptedException e) {
                MGLog.e(TAG, "download " + url + " interrupted");
            } catch (IOException e) {
                MGLog.e(TAG, "download " + url + " failed: " + e);
                // I/O failures use code -1, and so does a failed rename, while HTTP failures pass
                // the status code.
                listener.onError(-1, e.toString());
            } finally {
                finished(this);
            }
        }

        private void download() throws IOException {
            listener.onPrepare();
            // An existing final file is reported as finished without any request.
            if (file.exists()) {
                // Already in the cache.
                listener.onStart(url, file.getPath(), (int) file.length());
                listener.onFinish(file);
                return;
            }
            file.getParentFile().mkdirs();
            File part = partFile();
            // This is 0 when no partial file exists, and then no Range header is sent.
            long have = part.length();
            HttpURLConnection conn = (HttpURLConnection) new URL(Config.url(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            try {
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // A 200 means the server sent the whole body, so the part file is overwritten
                    // from the start; for example, having 5000 bytes and getting 200 restarts at
                    // 0.
                    have = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    listener.onError(code, conn.getResponseMessage());
                    return;
                }
                // conn.getURL() may differ from the requested url after a redirect.
                listener.onStart(url, conn.getURL().toString(), (int) have);
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part, have > 0);
                try {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    // The flag is checked before each read of up to 16 KB, so a stop takes effect
                    // after at most one more read or the 15 s read timeout.
                    while (!stopped && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        have += n;
                        listener.onProgress((int) have);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            // Both streams are closed by now, so a stopped part file keeps every byte written and
            // is ready to resume.
            if (stopped) {
                if (cancelled) {
                    part.delete();
                    listener.onCancel();
                } else {
                    listener.onStop((int) have);
                }
                return;
            }
            // The rename happens only after the stream reached its end.
            if (!part.renameTo(file)) {
                listener.onError(-1, "cannot rename " + part + " to " + file);
                return;
            }
            listener.onFinish(file);
        }
    }
}

/*
 * A lazily created singleton runs downloads on one background thread, so queued tasks are fetched
 * one after another in the order they were added. addTask records the task in a concurrent map
 * keyed by file path and queues download. download streams the body into a .part file, renames it
 * onto the target, and reports progress, finish or failure through post on the main looper. The
 * tasks map is also the set of live tasks: a task that deleteTask removes is skipped or fails
 * silently. The calls map holds each running OkHttp call so that deleteTask can cancel it.
 */
package com.evdanix.downloader;

import android.os.Handler;
import android.os.Looper;

import com.evdanix.dao.DownTaskDao;
import com.evdanix.download.entity.DownloadTask;
import com.evdanix.tool_core.helper.ApiHostHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files over HTTP (OkHttp, through the API host setting) into app storage, one at a time.
 * Listener calls arrive on the main thread.
 */
public class DownloadTaskManager {

    public interface DownloadListener {
        void onProgress(DownloadTask task);

        void onFinished(DownloadTask task);

        void onFailed(DownloadTask task, String message);
    }

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DownloadTaskManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ApiHostHelper.hostInterceptor()).build();
    /**
     * One thread gives the one-at-a-time order; a second addTask waits in the executor's queue.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both maps are keyed by file path and are used from the caller's thread and from the worker,
     * which is why they are concurrent maps.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    public DownloadTask getTask(String taskId) {
        return taskId == null ? null : tasks.get(taskId);
    }

    /**
     * Queues the task; a task already queued for the same file is left as it is.
     */
    public void addTask(final DownloadTask task, final DownloadListener listener) {
        // Returns silently for a null task or path, and for a path already queued or running, so a
        // duplicate add neither replaces the task nor gets its own listener.
        if (task == null || task.getTaskId() == null || tasks.containsKey(task.getTaskId())) return;
        task.setTaskState(DownloadTask.STATE_WAITING);
        tasks.put(task.getTaskId(), task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task, listener);
            }
        });
    }

    /**
     * Stops the task if it runs, forgets it (also as a stored class task) and deletes its file.
     */
    public void deleteTask(String taskId) {
        if (taskId == null) return;
        // Removing the entry first makes a queued run return at its entry check. A running one's
        // catch then skips onFailed once the cancel below breaks its stream.
        tasks.remove(taskId);
        DownTaskDao.deleteTask(taskId);
        Call call = calls.remove(taskId);
        if (call != null) call.cancel();
        // The task id is the file path, so this deletes the finished file; a .part file left by a
        // broken run is deleted in download's catch.
        File file = new File(taskId);
        if (file.exists()) file.delete();
    }

    private void download(final DownloadTask task, final DownloadListener listener) {
        // A task deleted while it waited in the queue is no longer in the map, and it is dropped
        // here with no callbacks.
        if (!tasks.containsKey(task.getTaskId())) return;
        File target = new File(task.getFilePath());
        // Bytes go to a sibling .part file, so the target path only ever holds a complete file,
        // put in place by the rename below.
        File part = new File(task.getFilePath() + ".part");
        task.setTaskState(DownloadTask.STATE_DOWNLOADING);
        try (Response response = call(task).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            // contentLength is -1 when the server sends no length; in that case the finished
            // file's length is filled in after the rename.
            task.setTotalSize(response.body().contentLength());
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    task.setDownloadedSize(done);
                    // Progress is posted after every chunk of up to 8192 bytes. Each post passes
                    // the same mutable task, so a listener reads the sizes current when it runs,
                    // not a snapshot.
                    post(listener, task, 0, null);
                }
            }
            // renameTo reports failure by returning false, not by throwing, so a failed move is
            // turned into an error here.
            if (!part.renameTo(target)) throw new IOException("cannot write " + target);
            if (task.getTotalSize() <= 0) task.setTotalSize(target.length());
            task.setTaskState(DownloadTask.STATE_FINISHED);
            // The task leaves both maps before onFinished is posted, so the callback can add the
            // same path again.
            calls.remove(task.getTaskId());
            tasks.remove(task.getTaskId());
            post(listener, task, 1, null);
        } catch (Exception e) {
            part.delete();
            calls.remove(task.getTaskId());
            task.setTaskState(DownloadTask.STATE_ERROR);
            // onFailed is posted only if this run still owned the map entry; after deleteTask the
            // entry is already gone and the failure stays silent.
            if (tasks.remove(task.getTaskId()) != null) post(listener, task, 2, e.getMessage());
        }
    }

    /** The request of the task (a malformed url throws inside the download's try, so it fails like any error). */
    private Call call(DownloadTask task) {
        Call call = client.newCall(new Request.Builder().url(task.getDownUrl()).build());
        // Stored before execute, so deleteTask can cancel the request while it connects or
        // streams.
        calls.put(task.getTaskId(), call);
        return call;
    }

    /**
     * what picks the callback: 0 is progress, 1 is finished, and any other value is failed with
     * the message.
     */
    private void post(final DownloadListener listener, final DownloadTask task, final int what, final String message) {
        // With a null listener the download still runs, only without callbacks.
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) listener.onProgress(task);
                else if (what == 1) listener.onFinished(task);
                else listener.onFailed(task, message);
            }
        });
    }
}

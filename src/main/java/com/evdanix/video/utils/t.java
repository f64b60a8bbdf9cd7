/*
 * Every public operation loads the list it needs from SharedPreferences, changes it in memory and
 * stores it back, so the stored JSON is the only state shared between calls. Changes that affect
 * transfers go through storeQueue. For an entry without a URL it calls lookUp, whose answer
 * reaches found on the main thread; found stores the URL and calls storeQueue again, which starts
 * transfer. A transfer ends in finished or failed, which update the queue, the finished videos and
 * the class task, then tell the listener. The asking and transferring sets belong to each
 * instance, so they keep one instance from repeating a lookup or transfer that is still pending.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evdanix.dao.DownTaskDao;
import com.evdanix.download.entity.DownloadTask;
import com.evdanix.downloader.DownloadTaskManager;
import com.evdanix.downtool.duia.DownStateHelper;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ApiHostHelper;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.videotransfer.VideoDownloadService;
import com.evdanix.videotransfer.callback.CourseDownloadCallback;
import com.evdanix.videotransfer.callback.DownloadListener;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The video module's download store (VideoDownloadService, loaded by name through
 * VideoTransferProxyHelper): the download queue, the courses and the downloaded videos, kept as
 * JSON in SharedPreferences "video_download". Queue states are raw: 0 waiting, 1 downloading,
 * 2 paused, 3 failed, 4 finished. A sku or flag of 0 or less means every sku.
 * Every change of the queue starts the transfers of waiting entries and stops those of paused or failed ones: a
 * video is first looked up on the server (its course package and file url), then fetched by DownloadTaskManager
 * into app storage (files/video); a finished one is kept as a DownLoadVideo of its course and reported to the
 * registered DownloadListener.
 */
public class t implements VideoDownloadService {

    /**
     * Each of the three keys holds one JSON array in "video_download".
     */
    private static final String QUEUE = "queue", COURSES = "courses", VIDEOS = "videos";
    /**
     * One client serves every lookup, and each request passes through ApiHostHelper's host
     * interceptor.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(ApiHostHelper.hostInterceptor()).build();
    /**
     * Only one listener is held at a time. setDownloadListener and startDownload replace it, and
     * finished and failed report to it.
     */
    private DownloadListener downloadListener;
    /** Videos asked for on the server and not answered yet: each is asked once. */
    private final Set<String> asking = new HashSet<>();
    /** Videos whose file transfer runs or whose end is on its way: each is started once. */
    private final Set<String> transferring = new HashSet<>();

    private SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences("video_download", Context.MODE_PRIVATE);
    }

    private <T> List<T> load(String key, Type type) {
        // A missing key reads as an empty list, and stored "null" is replaced by a new empty list.
        // Callers can change the returned list before storing it.
        List<T> list = new Gson().fromJson(prefs().getString(key, "[]"), type);
        return list == null ? new ArrayList<T>() : list;
    }

    private void store(String key, List<?> list) {
        prefs().edit().putString(key, new Gson().toJson(list)).apply();
    }

    private List<DownloadInfoBean> queue() {
        return load(QUEUE, new TypeToken<List<DownloadInfoBean>>() {}.getType());
    }

    private List<DownLoadCourse> courses() {
        return load(COURSES, new TypeToken<List<DownLoadCourse>>() {}.getType());
    }

    private List<DownLoadVideo> videos() {
        return load(VIDEOS, new TypeToken<List<DownLoadVideo>>() {}.getType());
    }

    /** Stores the queue, then starts the transfers of waiting entries and stops those of paused or failed ones. */
    private void storeQueue(List<DownloadInfoBean> queue) {
        // The queue is stored before any transfer starts or stops, so callbacks that re-read it
        // see this state.
        store(QUEUE, queue);
        for (DownloadInfoBean bean : queue) {
            // States 2 and 3 stop a transfer and states 0 and 1 start one. State 4 and any other
            // value are left alone.
            if (bean.getStateInte() == 2 || bean.getStateInte() == 3) stop(bean);
            else if (bean.getStateInte() == 0 || bean.getStateInte() == 1) {
                // asking.add returns false while a lookup for this video is pending, so repeated
                // storeQueue calls do not send the same request twice.
                if (bean.getDownUrl() != null) transfer(bean);
                else if (asking.add(bean.getVideoId())) lookUp(bean);
            }
        }
    }

    private static File file(DownloadInfoBean bean) {
        // The name is the video id, a dash and the last URL segment. For example, video 42 with a
        // URL ending in /b.mp4 gives files/video/42-b.mp4; with no URL the name ends in "-null".
        String name = bean.getDownUrl() == null ? null : Uri.parse(bean.getDownUrl()).getLastPathSegment();
        return new File(AppContextHelper.getContext().getFilesDir(), "video/" + bean.getVideoId() + "-" + name);
    }

    private static void post(Runnable r) {
        // OkHttp runs enqueue callbacks on its own threads; posting them here runs found and
        // failed on the main thread.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Asks the server for the video's course package and file; the answer completes the queued entry. */
    private void lookUp(DownloadInfoBean bean) {
        final String videoId = bean.getVideoId();
        // For example, course 7 and video 42 give the base URL followed by
        // "videoDownload/getVideoInfo?courseId=7&videoId=42".
        String url = ApiHostHelper.getBaseUrl() + "videoDownload/getVideoInfo?courseId=" + bean.getCourseId() + "&videoId=" + videoId;
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> failed(videoId, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that does not parse as a JSON object throws, and it is reported as a
                    // failure just like a network error.
                    JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    post(() -> found(videoId, answer));
                } catch (RuntimeException | IOException e) {
                    post(() -> failed(videoId, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    private void found(String videoId, JsonObject answer) {
        // The video is cleared from asking first, so a later storeQueue can ask again if the entry
        // is still without a URL.
        asking.remove(videoId);
        List<DownloadInfoBean> queue = queue();
        DownloadInfoBean bean = find(queue, videoId);
        // The entry may have been removed or already given a URL while the request was pending; in
        // that case the answer is dropped.
        if (bean == null || bean.getDownUrl() != null) return;
        // A non-zero "state" field turns the answer into a failure, and its "stateInfo" becomes
        // the failure message.
        if (answer.get("state").getAsInt() != 0) {
            failed(videoId, answer.get("stateInfo").getAsString());
            return;
        }
        JsonObject info = answer.getAsJsonObject("resInfo");
        // resInfo is read as the course and saved. Its sku goes onto the entry, the download URL
        // is set, and storeQueue then starts the transfer.
        DownLoadCourse course = new Gson().fromJson(info, DownLoadCourse.class);
        saveCourses(Collections.singletonList(course));
        bean.setSkuId(course.getSkuId());
        bean.setDownUrl(info.get("downUrl").getAsString());
        storeQueue(queue);
    }

    private void transfer(DownloadInfoBean bean) {
        final String videoId = bean.getVideoId();
        final File file = file(bean);
        // An existing file starts nothing. transferring.add returns false when this video already
        // has a transfer running.
        if (file.exists() || !transferring.add(videoId)) return;
        DownloadTask download = new DownloadTask();
        download.setDownUrl(bean.getDownUrl());
        // stop later finds the transfer by this same file path through getTask and deleteTask.
        download.setFilePath(file.getPath());
        DownloadTaskManager.getInstance().addTask(download, new DownloadTaskManager.DownloadListener() {
            @Override
            public void onProgress(DownloadTask task) {
                List<DownloadInfoBean> queue = queue();
                DownloadInfoBean stored = find(queue, videoId);
                // The first progress callback moves a waiting entry (0) to downloading (1). It
                // writes with store rather than storeQueue, so no transfers are started or stopped
                // again; later callbacks find state 1 and write nothing.
                if (stored != null && stored.getStateInte() == 0) {
                    stored.setStateInte(1);
                    store(QUEUE, queue);
                }
            }

            @Override
            public void onFinished(DownloadTask task) {
                transferring.remove(videoId);
                // A finished callback counts only if the file exists; otherwise the entry keeps
                // its current state.
                if (file.exists()) finished(videoId, file);
            }

            @Override
            public void onFailed(DownloadTask task, String message) {
                transferring.remove(videoId);
                failed(videoId, message);
            }
        });
    }

    /** Stops the entry's transfer if it runs (its partial file goes with it); one whose end is on its way ends as it is. */
    private void stop(DownloadInfoBean bean) {
        String path = file(bean).getPath();
        // No task under the path means nothing is running, and transferring is left as it is.
        if (DownloadTaskManager.getInstance().getTask(path) == null) return;
        // Removing the video from transferring lets a later storeQueue start it again.
        transferring.remove(bean.getVideoId());
        DownloadTaskManager.getInstance().deleteTask(path);
    }

    private void finished(String videoId, File file) {
        List<DownloadInfoBean> queue = queue();
        DownloadInfoBean bean = find(queue, videoId);
        if (bean == null) return;
        // The entry is marked 4, so getDownloadingList no longer lists it.
        bean.setStateInte(4);
        store(QUEUE, queue);
        DownLoadVideo video = new DownLoadVideo();
        // The video id must be a decimal integer here. startCourseDownload and addDownload build
        // ids with String.valueOf of an int.
        video.setVideoId(Integer.parseInt(videoId));
        video.setCourseId(bean.getCourseId());
        video.setTitle(bean.getTitle());
        video.setFilePath(file.getPath());
        // The dictionary code comes from the stored course with the same course id. If several
        // match, the last wins; if none match, the video keeps its default.
        for (DownLoadCourse course : courses()) {
            if (course.getCourseId() == bean.getCourseId()) video.setDiccodeId(course.getDiccodeId());
        }
        saveVideos(Collections.singletonList(video));
        // A non-null file selects the finished branch of updateTask.
        updateTask(videoId, file, null);
        if (downloadListener != null) downloadListener.onSuccess();
    }

    private void failed(String videoId, String message) {
        // failed can also be reached from lookUp, so the video is cleared from asking here as
        // well.
        asking.remove(videoId);
        List<DownloadInfoBean> queue = queue();
        DownloadInfoBean bean = find(queue, videoId);
        if (bean == null) return;
        // State 3 lets startAll, or a retry through startCourseDownload, set the entry back to 0.
        bean.setStateInte(3);
        store(QUEUE, queue);
        updateTask(videoId, null, message);
        if (downloadListener != null) downloadListener.onFailure(message);
    }

    /** The video's class task (stored by DownloadWrapper) takes its file and the finished or failed state, as DownTaskHelper's tasks do. */
    private static void updateTask(String videoId, File file, String message) {
        // The class task key is "video:" followed by the video id, for example "video:42".
        DownTaskEntity task = DownTaskDao.getTasks().get("video:" + videoId);
        if (task == null) return;
        if (file == null) {
            task.setErrorMessage(message);
            task.setDownState(DownStateHelper.FAILED);
        } else {
            // The task is deleted under its current key before the changed task is written back
            // below.
            DownTaskDao.deleteTask(task.getTaskKey());
            task.setFilePath(file.getPath());
            // A task of type 20 gets state 12; any other type gets FINISHED.
            task.setDownState(task.getType() == 20 ? 12 : DownStateHelper.FINISHED);
        }
        DownTaskDao.updateTask(task);
    }

    private static DownloadInfoBean find(List<DownloadInfoBean> queue, String videoId) {
        for (DownloadInfoBean bean : queue) {
            // An entry with a null video id never matches, and the first match wins.
            if (bean.getVideoId() != null && bean.getVideoId().equals(videoId)) return bean;
        }
        return null;
    }

    @Override
    public void setDownloadListener(DownloadListener downloader, int flag) {
        // flag is not used.
        downloadListener = downloader;
    }

    @Override
    public void startDownload(DownloadInfoBean info, DownloadListener downloader, int currentVideoId) {
        downloadListener = downloader;
        List<DownloadInfoBean> list = new ArrayList<>();
        list.add(info);
        // addDownloads skips the entry if its video id is already queued. onSuccess is reported as
        // soon as the entry is queued, not when the file arrives.
        addDownloads(list);
        if (downloader != null) downloader.onSuccess();
    }

    @Override
    public void saveVideos(List<DownLoadVideo> list) {
        List<DownLoadVideo> all = videos();
        for (DownLoadVideo video : list) {
            for (Iterator<DownLoadVideo> it = all.iterator(); it.hasNext(); ) {
                // Any stored video with the same id is replaced. Among duplicates in the given
                // list, the last one stays.
                if (it.next().getVideoId() == video.getVideoId()) it.remove();
            }
            all.add(video);
        }
        store(VIDEOS, all);
    }

    @Override
    public List<DownLoadVideo> getFinishedVideos(int courseId) {
        // A video id of -1 selects every video of the course.
        return getVideosByCourse(courseId, -1);
    }

    @Override
    public void saveCourses(List<DownLoadCourse> list) {
        List<DownLoadCourse> all = courses();
        for (DownLoadCourse course : list) {
            for (Iterator<DownLoadCourse> it = all.iterator(); it.hasNext(); ) {
                // A stored course with the same course id is replaced; the last duplicate in the
                // list stays.
                if (it.next().getCourseId() == course.getCourseId()) it.remove();
            }
            all.add(course);
        }
        store(COURSES, all);
    }

    @Override
    public void addDownloads(List<DownloadInfoBean> infos) {
        List<DownloadInfoBean> queue = queue();
        for (DownloadInfoBean info : infos) {
            // Queued entries keep their state, and only new video ids are added, in list order.
            if (find(queue, info.getVideoId()) == null) queue.add(info);
        }
        storeQueue(queue);
    }

    @Override
    public List<DownloadInfoBean> getDownloadingList(int sku) {
        List<DownloadInfoBean> result = new ArrayList<>();
        for (DownloadInfoBean bean : queue()) {
            if (bean.getStateInte() != 4 && (sku <= 0 || bean.getSkuId() == sku)) result.add(bean);
        }
        return result;
    }

    @Override
    public void startCourseDownload(boolean isRetry, int sku, int courseId, int videoId, String userToken, String mTitle, CourseDownloadCallback callback) {
        DownloadInfoBean bean = new DownloadInfoBean();
        bean.setSkuId(sku);
        bean.setCourseId(courseId);
        bean.setVideoId(String.valueOf(videoId));
        bean.setTitle(mTitle);
        List<DownloadInfoBean> queue = queue();
        DownloadInfoBean old = find(queue, bean.getVideoId());
        // A retry sets an existing entry back to waiting. Without a retry, an existing entry is
        // left as it is. userToken is not used.
        if (old != null && isRetry) old.setStateInte(0);
        if (old == null) queue.add(bean);
        storeQueue(queue);
        // The callback gets result 0 even when the queue did not change.
        if (callback != null) callback.onResult(0, null);
    }

    @Override
    public void updateDownloadStatus(int downloadStatus, int videoId, int skuId) {
        List<DownloadInfoBean> queue = queue();
        DownloadInfoBean bean = find(queue, String.valueOf(videoId));
        if (bean != null) {
            // Any int is stored as the state, but storeQueue acts only on 0 to 3.
            bean.setStateInte(downloadStatus);
            storeQueue(queue);
        }
    }

    @Override
    public void clearDownloads() {
        // Running transfers are stopped before the queue is emptied. Courses and downloaded videos
        // are kept.
        for (DownloadInfoBean bean : queue()) stop(bean);
        store(QUEUE, new ArrayList<>());
    }

    @Override
    public List<DownLoadCourse> getCourses(int sku) {
        List<DownLoadCourse> result = new ArrayList<>();
        for (DownLoadCourse course : courses()) {
            // A sku of 0 or less returns every course.
            if (sku <= 0 || course.getSkuId() == sku) result.add(course);
        }
        return result;
    }

    @Override
    public List<DownLoadVideo> getVideosByCourse(int courseId, int videoId) {
        List<DownLoadVideo> result = new ArrayList<>();
        for (DownLoadVideo video : videos()) {
            // A negative videoId matches every video of the course.
            if (video.getCourseId() == courseId && (videoId < 0 || video.getVideoId() == videoId)) result.add(video);
        }
        return result;
    }

    @Override
    public void removeCourse(int classId) {
        List<DownLoadCourse> all = courses();
        for (Iterator<DownLoadCourse> it = all.iterator(); it.hasNext(); ) {
            if (it.next().getCourseId() == classId) it.remove();
        }
        store(COURSES, all);
        // The course's downloaded videos are removed too, along with their files.
        deleteVideos(getVideosByCourse(classId, -1));
    }

    @Override
    public void addDownload(boolean isMagicTalkCourse, int classId, int videoId, int flag, String videoName, String extraInfo, CourseDownloadCallback callback) {
        List<DownloadInfoBean> queue = queue();
        // A video that is already queued gets result 1 with a message and nothing changes.
        // isMagicTalkCourse and flag are not used, and the new entry's sku stays unset until found
        // copies it from the course.
        if (find(queue, String.valueOf(videoId)) != null) {
            if (callback != null) callback.onResult(1, "已在下载列表中");
            return;
        }
        DownloadInfoBean bean = new DownloadInfoBean();
        bean.setCourseId(classId);
        bean.setVideoId(String.valueOf(videoId));
        bean.setTitle(videoName);
        bean.setExtraInfo(extraInfo);
        queue.add(bean);
        storeQueue(queue);
        if (callback != null) callback.onResult(0, null);
    }

    @Override
    public void enqueueCourses(List<DownLoadCourse> list) {
        List<DownloadInfoBean> queue = queue();
        List<DownloadInfoBean> first = new ArrayList<>();
        for (DownLoadCourse course : list) {
            // Entries of the given courses move to the front in the order of the list, and the
            // rest keep their order behind them. For example, a queue A1, B1, A2 with course A
            // gives A1, A2, B1.
            for (Iterator<DownloadInfoBean> it = queue.iterator(); it.hasNext(); ) {
                DownloadInfoBean bean = it.next();
                if (bean.getCourseId() == course.getCourseId()) {
                    first.add(bean);
                    it.remove();
                }
            }
        }
        first.addAll(queue);
        storeQueue(first);
    }

    @Override
    public void enqueueVideos(List<DownloadInfoBean> list) {
        List<DownloadInfoBean> queue = queue();
        List<DownloadInfoBean> first = new ArrayList<>();
        // Found entries move to the front in list order and take the selected flag. Unless
        // finished, they become waiting (0); unknown ids are ignored.
        for (DownloadInfoBean wanted : list) {
            DownloadInfoBean bean = find(queue, wanted.getVideoId());
            if (bean != null) {
                queue.remove(bean);
                bean.setSelected(wanted.getSelected());
                if (bean.getStateInte() != 4) bean.setStateInte(0);
                first.add(bean);
            }
        }
        first.addAll(queue);
        storeQueue(first);
    }

    @Override
    public void startAll(DownloadListener listener, int flag) {
        List<DownloadInfoBean> queue = queue();
        for (DownloadInfoBean bean : queue) {
            // Paused and failed entries become waiting; downloading and finished entries are left
            // alone.
            if (bean.getStateInte() == 2 || bean.getStateInte() == 3) bean.setStateInte(0);
        }
        storeQueue(queue);
        if (listener != null) listener.onSuccess();
    }

    @Override
    public void stopAll(int flag) {
        List<DownloadInfoBean> queue = queue();
        for (DownloadInfoBean bean : queue) {
            // Waiting and downloading entries become paused, so storeQueue stops their transfers.
            if (bean.getStateInte() == 0 || bean.getStateInte() == 1) bean.setStateInte(2);
        }
        storeQueue(queue);
    }

    @Override
    public void changeDownloadState(DownloadInfoBean bean, DownloadListener listener, int flag) {
        List<DownloadInfoBean> queue = queue();
        DownloadInfoBean stored = find(queue, bean.getVideoId());
        if (stored == null) {
            // "404" is the failure message when the video is not queued.
            if (listener != null) listener.onFailure("404");
            return;
        }
        stored.setStateInte(bean.getStateInte());
        storeQueue(queue);
        if (listener != null) listener.onSuccess();
    }

    @Override
    public List<DownloadInfoBean> getDownloadList(int flag) {
        // flag is not used, and the whole queue is returned, finished entries included.
        return queue();
    }

    @Override
    public List<DownLoadCourse> getCourseList(int flag) {
        return courses();
    }

    @Override
    public List<DownLoadCourse> getDownLoadCourses(int flag) {
        // a course counts as downloaded while it still has downloaded videos
        List<DownLoadCourse> result = new ArrayList<>();
        for (DownLoadCourse course : getCourses(flag)) {
            // getCourses treats a flag of 0 or less as every sku.
            if (!getVideosByCourse(course.getCourseId(), -1).isEmpty()) result.add(course);
        }
        return result;
    }

    @Override
    public List<DownLoadVideo> getDownLoadVideos(int courseId, int diccodeId) {
        List<DownLoadVideo> result = new ArrayList<>();
        for (DownLoadVideo video : getVideosByCourse(courseId, -1)) {
            if (video.getDiccodeId() == diccodeId) result.add(video);
        }
        return result;
    }

    @Override
    public void deleteVideos(List<DownLoadVideo> list) {
        List<DownLoadVideo> all = videos();
        for (DownLoadVideo video : list) {
            for (Iterator<DownLoadVideo> it = all.iterator(); it.hasNext(); ) {
                if (it.next().getVideoId() == video.getVideoId()) it.remove();
            }
            // The file is deleted for each given video that has a path, whether or not that video
            // was stored.
            if (video.getFilePath() != null) new File(video.getFilePath()).delete();
        }
        store(VIDEOS, all);
    }

    /**
     * Opens the module's player on the course's downloaded videos (played from the cache).
     */
    @Override
    public void openCourseVideos(int diccodeId, int courseId, int skuId) {
        List<DownLoadVideo> list = getDownLoadVideos(courseId, diccodeId);
        // The first downloaded video in stored order is played. With none, the id is 0 and
        // VideoPlayActivity falls back to the course id.
        int videoId = list.isEmpty() ? 0 : list.get(0).getVideoId();
        // isNetwork false makes the player read from the download cache.
        new VideoHelper().gotoVideoPlay(false, false, 0, courseId, videoId, skuId, 1);
    }
}

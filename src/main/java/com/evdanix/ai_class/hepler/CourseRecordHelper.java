/*
 * Keeps a student's video-watching progress in a local greenDAO table and syncs it with the
 * server. A new progress report goes through uploadRecord, which saves the row locally with
 * needUpload set to true, posts a refresh event, sends it, and saves it again with the result. A
 * list refresh goes through getCourseRecordRefresh: uploadDBClassRecord sends every pending row as
 * one JSON batch, then downLoadClassRecord fetches server records and writes them into the table,
 * and finally getFiftyRecentlyRecord reads back the newest 50 local rows. The database is the only
 * state shared between these steps, and the download runs after the upload attempt whatever that
 * attempt's outcome.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.api.ClassRecordService;
import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.dao.VideoRecordingBeanDao;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.RecordUploadEntity;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.event.EventRecordRefreshMsg;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.login.LoginChecker;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CourseRecordHelper {

    /**
     * Declared volatile so that a thread seeing a non-null value in the double-checked getInstance
     * also sees a fully constructed object.
     */
    private volatile static CourseRecordHelper courseRecordHelper;

    /**
     * Lazily creates the single instance. The lock is taken only while the field is still null,
     * and the second null check inside it stops two racing threads from each creating an instance.
     */
    public static CourseRecordHelper getInstance() {
        if (courseRecordHelper == null) {
            synchronized (CourseRecordHelper.class) {
                if (courseRecordHelper == null) {
                    courseRecordHelper = new CourseRecordHelper();
                }
            }
        }
        return courseRecordHelper;
    }

    /**
     * Returns the first row matching class, scheduled course and student, with no ORDER BY, so
     * among several matches the choice is up to the database. Returns null when nothing matches.
     */
    public VideoRecordingBean getRecordById(int classId, long courseId, int studentId) {
        List<VideoRecordingBean> recordingBeanList = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder()
                .where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                        VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(courseId),
                        VideoRecordingBeanDao.Properties.StudentId.eq(studentId)
                ).list();
        if (UiUtils.isNotEmpty(recordingBeanList)) {
            return recordingBeanList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same lookup with an extra Type condition, so rows of a different type for the same course
     * are not returned.
     */
    public VideoRecordingBean getRecordById(int classId, long courseId, int studentId, int type) {
        List<VideoRecordingBean> recordingBeanList = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder()
                .where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                        VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(courseId),
                        VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                        VideoRecordingBeanDao.Properties.Type.eq(type)
                ).list();
        if (UiUtils.isNotEmpty(recordingBeanList)) {
            return recordingBeanList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Fills in display fields before saving. Missing course or chapter names are copied from the
     * first matching CourseBean, and classNo and title come from the class list. The bean is then
     * written with insertOrReplace, and the passed object itself is modified.
     */
    public void insertRecordToDB(VideoRecordingBean recordingBean) {

        if (!UiUtils.hasText(recordingBean.getChapterName()) || !UiUtils.hasText(recordingBean.getCourseName())) {
            QueryBuilder<CourseBean> queryBuilder = DBHelper.getInstance().getDaoSession().getCourseBeanDao().queryBuilder();
            // The scheduled course id is narrowed with intValue to match CourseBean's CourseId. A
            // null id throws here. A value above Integer.MAX_VALUE wraps, for example 2147483648
            // becomes -2147483648.
            queryBuilder.where(CourseBeanDao.Properties.ClassId.eq(recordingBean.getClassId()), CourseBeanDao.Properties.CourseId.eq(recordingBean.getClassScheduleCourseId().intValue()));
            List<CourseBean> courseBeens = queryBuilder.list();
            if (UiUtils.isNotEmpty(courseBeens)) {
                CourseBean courseBean = courseBeens.get(0);
                recordingBean.setCourseName(courseBean.getCourseName());
                recordingBean.setChapterName(courseBean.getChapterName());
            }
        }

        ClassListBean classListBean = ClassListDataHelper.findDataById(recordingBean.getClassId());
        if (classListBean != null) {
            // When the class has no class number, the class type title is used in its place, so
            // classNo is never left as the blank value.
            if (!UiUtils.hasText(classListBean.getClassNo())) {
                recordingBean.setClassNo(classListBean.getClassTypeTitle());
            } else {
                recordingBean.setClassNo(classListBean.getClassNo());
            }
            recordingBean.setTitle(classListBean.getClassTypeTitle());
        }

        // insertOrReplace overwrites an existing row with the same key instead of failing, which
        // is why uploadRecord can save the same bean up to three times.
        DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().insertOrReplace(recordingBean);
    }

    /**
     * 提交视频进度
     */
    public void uploadRecord(int userId, RecordUploadEntity entity, String courseName, String chapName) {
        // These values are set on the entity before it is serialized, so they are part of the JSON
        // sent to the server, not only the local row.
        entity.setPlatform(1);
        entity.setSource(1);
        entity.setUpdateTime(System.currentTimeMillis());
        final VideoRecordingBean recordingBean = new VideoRecordingBean();
        recordingBean.setClassId(entity.getClassId());
        recordingBean.setClassScheduleCourseId(new Long(entity.getClassScheduleCourseId()));
        // Negative progress values are stored as positives in the local row, for example -120
        // becomes 120. The entity that gets uploaded keeps its original signed values.
        recordingBean.setProgress(Math.abs(entity.getWatchProgress()));
        recordingBean.setStudentId(entity.getStudentId());
        recordingBean.setVideoLength(Math.abs(entity.getVideoLength()));
        recordingBean.setMaxProgress(Math.abs(entity.getMaxProgress()));
        recordingBean.setUpdateTime(System.currentTimeMillis());
        // The row starts out marked pending, so if the request fails or never completes,
        // uploadDBClassRecord picks it up on the next refresh.
        recordingBean.setNeedUpload(true);
        recordingBean.setChapterName(chapName);
        recordingBean.setCourseName(courseName);
        recordingBean.setType(entity.getType());
        // Records with a non-positive course or student id are neither saved nor uploaded. The
        // whole method then does nothing apart from changing the entity's fields.
        if (recordingBean.getClassScheduleCourseId() > 0
                && recordingBean.getStudentId() > 0) {

            // The row is saved and the refresh event posted before the network call, so the list
            // page can show the new progress immediately from local data.
            insertRecordToDB(recordingBean);
            //发通知刷新列表页面
            EventBusHelper.post(new EventRecordRefreshMsg(entity.getClassId(), chapName));

            // uploadRecords takes a JSON array, so the single entity is wrapped in a one-element
            // list, the same shape that the batch upload sends.
            List<RecordUploadEntity> recordUploadList = new ArrayList<>();
            recordUploadList.add(entity);
            Gson gson = new Gson();
            String recordJson = gson.toJson(recordUploadList);
            ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), ClassRecordService.class)
                    .uploadRecords(userId, recordJson)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        @Override
                        protected void onSuccess(String result) {
                            // The server accepted the record, so the row is re-saved as no longer
                            // pending and later batch uploads skip it.
                            recordingBean.setNeedUpload(false);
                            insertRecordToDB(recordingBean);
                        }

                        @Override
                        protected void onException(BaseModel result) {
                            super.onException(result);
                            // A server-reported failure leaves the row pending so that
                            // uploadDBClassRecord retries it.
                            recordingBean.setNeedUpload(true);
                            insertRecordToDB(recordingBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A transport error is handled the same way as a server failure: the
                            // row stays pending for the next batch upload.
                            recordingBean.setNeedUpload(true);
                            insertRecordToDB(recordingBean);
                        }
                    });
        }
    }


    /**
     * Builds a map from scheduled course id to record for one class and student, for lookups by
     * course.
     */
    public Map<Integer, VideoRecordingBean> getClassRecordFromDB(int classId, int studentId) {
        try {
            List<VideoRecordingBean> recordList = getVideoRecordingList(classId, studentId);
            Map<Integer, VideoRecordingBean> recordMap = new HashMap<>();
            for (VideoRecordingBean videoRecord : recordList) {
                // The list comes back newest first. When a course has several rows, later puts
                // overwrite earlier ones, so the entry kept is the one with the earliest
                // UpdateTime.
                recordMap.put(videoRecord.getClassScheduleCourseId().intValue(), videoRecord);
            }
            return recordMap;
        } catch (Exception o) {
            return new HashMap<>();
        }
    }

    /**
     * 获取最近一条观看的视频记录
     */
    public VideoRecordingBean getVideoRecordingById(int classId, int studentId,
                                                    int lessonId
    ) {
        QueryBuilder<VideoRecordingBean> queryBuilder =
                DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        // Sorting by UpdateTime descending makes get(0) the most recently updated record for this
        // class, student and lesson, where lessonId is matched against ClassScheduleCourseId.
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeenList = queryBuilder.where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(lessonId)).list();

        if (UiUtils.isNotEmpty(videoRecordingBeenList)) {
            return videoRecordingBeenList.get(0);
        } else {
            return null;
        }
    }

    /**
     * @return 某一课程的所有观看视频记录
     */
    public List<VideoRecordingBean> getVideoRecordingList(int classId, int studentId) {
        QueryBuilder<VideoRecordingBean> queryBuilder =
                DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeenList = queryBuilder.where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId)).list();
        // When UiUtils.isNotEmpty rejects the query result, a new empty list is returned in its
        // place.
        if(!UiUtils.isNotEmpty(videoRecordingBeenList)){
            videoRecordingBeenList=new ArrayList<>();
        }
        return videoRecordingBeenList;
    }


    /**
     * 获取最近一条观看的视频记录
     */
    public VideoRecordingBean getLastVideoRecord(int classId, int studentId) {
        QueryBuilder<VideoRecordingBean> queryBuilder =
                DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        // Newest first, so get(0) is the last watched record across all courses of the class.
        // Returns null when there is none.
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeenList = queryBuilder.where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId)).list();

        if (UiUtils.isNotEmpty(videoRecordingBeenList)) {
            return videoRecordingBeenList.get(0);
        } else {
            return null;
        }
    }


    /**
     * Uploads every pending row and then downloads server records, reporting to callbacks through
     * downLoadClassRecord. The upload's own outcome is never passed to the caller.
     */
    public void uploadDBClassRecord(final int userId, final int studentId, final MVPModelCallbacks<List<VideoRecordingBean>> callbacks) {
        // Observable.just evaluates its argument immediately, so the pending-rows query runs on
        // the calling thread. Only the onNext handling below runs on the new thread.
        Observable.just(getVideoRecordingBeans()).subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<VideoRecordingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<VideoRecordingBean> videoRecordingBeens) {
                        if (UiUtils.isNotEmpty(videoRecordingBeens)) {
                            List<RecordUploadEntity> recordUploadList = new ArrayList<>();
                            for (VideoRecordingBean videoRecordingBean : videoRecordingBeens) {
                                RecordUploadEntity recordUpload = new RecordUploadEntity();
                                // Every entity is sent with id 0, whatever key the local row has.
                                recordUpload.setId(0);
                                recordUpload.setStudentId(videoRecordingBean.getStudentId());
                                recordUpload.setClassId(videoRecordingBean.getClassId());
                                // Narrowed to int. A null course id in a pending row throws here.
                                recordUpload.setClassScheduleCourseId(videoRecordingBean.getClassScheduleCourseId().intValue());
                                recordUpload.setWatchProgress(videoRecordingBean.getProgress());
                                recordUpload.setMaxProgress(videoRecordingBean.getMaxProgress());
                                recordUpload.setVideoLength(videoRecordingBean.getVideoLength());
                                recordUpload.setUpdateTime(videoRecordingBean.getUpdateTime());
                                // A record counts as finished only when maxProgress exactly equals
                                // the video length. For example, 300 of 300 gives 1 and 299 of 300
                                // gives 0.
                                if (videoRecordingBean.getMaxProgress() == videoRecordingBean.getVideoLength()) {
                                    recordUpload.setIsFinish(1);
                                } else {
                                    recordUpload.setIsFinish(0);
                                }
                                recordUpload.setSource(1);
                                recordUpload.setPlatform(1);
                                recordUpload.setType(videoRecordingBean.getType());
                                recordUploadList.add(recordUpload);
                            }
                            Gson gson = new Gson();
                            String records = gson.toJson(recordUploadList);
                            // All three outcomes go on to the download, so a failed upload does
                            // not block the refresh. The rows stay pending because this path never
                            // clears needUpload.
                            CourseRecordHelper.this.uploadClassRecord(userId, records, new MVPModelCallbacks() {
                                @Override
                                public void onSuccess(Object o) {
                                    downLoadClassRecord(studentId, getLastWatchTime(), callbacks);
                                }

                                @Override
                                public void onException(BaseModel result) {
                                    downLoadClassRecord(studentId, getLastWatchTime(), callbacks);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    downLoadClassRecord(studentId, getLastWatchTime(), callbacks);
                                }
                            });
                        } else {
                            // With nothing pending, the upload is skipped and the download starts
                            // directly.
                            downLoadClassRecord(studentId, getLastWatchTime(), callbacks);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Selects every row still marked for upload, across all students and classes.
     */
    private List<VideoRecordingBean> getVideoRecordingBeans() {
        return DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder().where(
                VideoRecordingBeanDao.Properties.NeedUpload.eq(true)).list();
    }

    /**
     * Finds the UpdateTime of the newest uploaded, named record for the logged-in student, which
     * is sent to downloadRecords as lastWatchTime.
     */
    private long getLastWatchTime() {
        // The student id comes from the login state, not from the studentId passed to
        // uploadDBClassRecord.
        int studentId = (int) LoginChecker.getStudentId();
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        // notEq("") compiles to SQL "<>", so rows whose names are NULL are excluded as well as
        // rows with empty names.
        queryBuilder.where(VideoRecordingBeanDao.Properties.NeedUpload.eq(false),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeanList = queryBuilder.list();
        if (UiUtils.isNotEmpty(videoRecordingBeanList)) {
            return videoRecordingBeanList.get(0).getUpdateTime();
        } else {
            // With no such row the download is asked for lastWatchTime 0.
            return 0;
        }
    }

    /**
     * Loads the recent-records list. When the network is available it syncs first, and it always
     * answers through callbacks.onSuccess, even after an upload or download failure.
     */
    public void getCourseRecordRefresh(final MVPModelCallbacks<List<VideoRecordingBean>> callbacks) {
        final int stuId= (int) LoginChecker.getStudentId();
        final int userId= (int) LoginChecker.getUserId();
        if (NetworkUtils.isNetworkAvailable(AppContextHelper.getContext())) {
            uploadDBClassRecord(userId, stuId, new MVPModelCallbacks<List<VideoRecordingBean>>() {
                @Override
                public void onSuccess(List<VideoRecordingBean> videoRecordingBeans) {
                    // The list argument is ignored (downLoadClassRecord passes null). The result
                    // is always read back from the local table.
                    callbacks.onSuccess(getFiftyRecentlyRecord(stuId));
                }

                @Override
                public void onException(BaseModel result) {
                    callbacks.onSuccess(getFiftyRecentlyRecord(stuId));
                }

                @Override
                public void onError(Throwable e) {
                    callbacks.onSuccess(getFiftyRecentlyRecord(stuId));
                }
            });
        } else {
            // Offline, the list is read from local data only, with no sync attempt.
            callbacks.onSuccess(getFiftyRecentlyRecord(stuId));
        }
    }

    /**
     * Returns up to 50 of the student's named records, newest first, limited to the valid class
     * ids when that list is non-empty and otherwise across all classes.
     */
    private List<VideoRecordingBean> getFiftyRecentlyRecord(int studentId) {
        QueryBuilder<VideoRecordingBean>
                queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        List<Integer> classIdList = AiClassFrameHelper.getInstance().getValidClassId();
        if (UiUtils.isNotEmpty(classIdList)) {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""),
                    VideoRecordingBeanDao.Properties.ClassId.in(classIdList));
        } else {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        }
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordList = queryBuilder.list();
        List<VideoRecordingBean> allVideoRecordList=new ArrayList<>();
        List<VideoRecordingBean> recordingBeanList=new ArrayList<>();
        if(UiUtils.isNotEmpty(videoRecordList)){
            for (VideoRecordingBean record:videoRecordList){
                // Only types 0 and 1 are kept. This filter runs in memory after the query, so the
                // 50 cap applies to what survives. For example, 70 rows of which 60 are type 0 or
                // 1 give the newest 50 of those 60.
                if(record.getType()==0||record.getType()==1){
                    allVideoRecordList.add(record);
                }
            }
        }
        // subList returns a view backed by allVideoRecordList rather than a separate list.
        if (UiUtils.isNotEmpty(allVideoRecordList) && allVideoRecordList.size() > 50) {
            recordingBeanList = allVideoRecordList.subList(0, 50);
        } else {
            recordingBeanList = allVideoRecordList;
        }
        return recordingBeanList;
    }


    /**
     * Same sync-then-read flow as the single-argument overload, but the records are limited to the
     * class ids related to classId.
     */
    public void getCourseRecordRefresh(final MVPModelCallbacks<List<VideoRecordingBean>> callbacks, final int classId) {
        final int stuId= (int) LoginChecker.getStudentId();
        final int userId= (int) LoginChecker.getUserId();
        // Resolved once before the network check and captured by every callback, so all paths
        // filter on the same ids.
        final List<Integer> classIds= ClassListDataHelper.getClassIdsByClassId(classId);
        if (NetworkUtils.isNetworkAvailable(AppContextHelper.getContext())) {
            uploadDBClassRecord(userId, stuId, new MVPModelCallbacks<List<VideoRecordingBean>>() {
                @Override
                public void onSuccess(List<VideoRecordingBean> videoRecordingBeans) {
                    callbacks.onSuccess(getFiftyRecentlyRecord(stuId,classIds));
                }

                @Override
                public void onException(BaseModel result) {
                    callbacks.onSuccess(getFiftyRecentlyRecord(stuId,classIds));
                }

                @Override
                public void onError(Throwable e) {
                    callbacks.onSuccess(getFiftyRecentlyRecord(stuId,classIds));
                }
            });
        } else {
            callbacks.onSuccess(getFiftyRecentlyRecord(stuId,classIds));
        }
    }

    /**
     * Identical to the other getFiftyRecentlyRecord except that the class filter comes from the
     * caller. An empty list means no class filter.
     */
    private List<VideoRecordingBean> getFiftyRecentlyRecord(int studentId,List<Integer> classIds) {
        QueryBuilder<VideoRecordingBean>
                queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        if (UiUtils.isNotEmpty(classIds)) {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""),
                    VideoRecordingBeanDao.Properties.ClassId.in(classIds));
        } else {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        }
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordList = queryBuilder.list();
        List<VideoRecordingBean> allVideoRecordList=new ArrayList<>();
        List<VideoRecordingBean> recordingBeanList=new ArrayList<>();
        if(UiUtils.isNotEmpty(videoRecordList)){
            for (VideoRecordingBean record:videoRecordList){
                if(record.getType()==0||record.getType()==1){
                    allVideoRecordList.add(record);
                }
            }
        }
        if (UiUtils.isNotEmpty(allVideoRecordList) && allVideoRecordList.size() > 50) {
            recordingBeanList = allVideoRecordList.subList(0, 50);
        } else {
            recordingBeanList = allVideoRecordList;
        }
        return recordingBeanList;
    }

    /**
     * Fetches server records for the student starting from lastWatchTime and writes them into the
     * local table. Results reach the caller only through the table and the callbacks, and
     * callbacks may be null.
     */
    public List<VideoRecordingBean> downLoadClassRecord(int studentId,
                                    long lastWatchTime,
                                    final MVPModelCallbacks<List<VideoRecordingBean>> callbacks) {
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), ClassRecordService.class)
                .downloadRecords(studentId, lastWatchTime).compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<VideoRecordingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(List<VideoRecordingBean> result) {
                        // An empty response still counts as success, so the refresh chain
                        // continues to its local read.
                        if (!UiUtils.isNotEmpty(result)) {
                            if (callbacks != null) {
                                callbacks.onSuccess(null);
                            }
                            return;
                        }
                        // All downloaded rows are written in one transaction, and rows with
                        // existing keys are replaced.
                        DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().insertOrReplaceInTx(result);
                        if (callbacks != null) {
                            callbacks.onSuccess(null);
                        }
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        // Server failures and transport errors are forwarded unchanged, after the
                        // base observer's own handling.
                        super.onException(result);
                        if (callbacks != null) {
                            callbacks.onException(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callbacks != null) {
                            callbacks.onError(e);
                        }
                    }
                });
        // Always returns null. The downloaded list is only available from the database.
        return null;
    }

    /**
     * Sends an already serialized JSON array of records and forwards every outcome to callbacks,
     * which must be non-null because it is called without a check.
     */
    public void uploadClassRecord(int userId, String recordingJson, final MVPModelCallbacks callbacks) {
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), ClassRecordService.class).uploadRecords(userId, recordingJson)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        callbacks.onSuccess(result);
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);
                        callbacks.onException(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }

}

/*
 * Keeps courseware playback records in a local greenDAO table and syncs them with the server
 * through ClassRecordService. Each upload sends a JSON array of CoursewareUploadEntity items. When
 * a single-record upload (uploadRecord) fails, the local row is saved with NeedUpload set to true.
 * uploadDBClassRecord later resends every flagged row. After a successful resend, or when nothing
 * is pending, it downloads the last seven days of the student's records and merges them into the
 * same table. All database access goes through the shared session from DBHelper, so DBHelper must
 * be able to open the database before any method here runs.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.api.ClassRecordService;
import com.evdanix.ai_class.dao.CoursewareRecordBeanDao;
import com.evdanix.ai_class.dao.DaoSession;
import com.evdanix.ai_class.entity.CoursewareRecordBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.frame.CoursewareUploadEntity;
import com.evdanix.login.LoginChecker;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.manager.TextDownDaoManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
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

/**
 * 课件记录帮助类
 */
public class CourseWareRecordHelper {

    /**
     * Singleton holder, volatile so the double-checked lock in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile CourseWareRecordHelper courseWareRecordHelper;

    /**
     * Only getClassRecordFromDB, uploadDBClassRecord and downLoadClassRecord are instance methods;
     * the rest are static and need no instance.
     */
    public static CourseWareRecordHelper getInstance() {
        if (courseWareRecordHelper == null) {
            synchronized (CourseWareRecordHelper.class) {
                if (courseWareRecordHelper == null) {
                    courseWareRecordHelper = new CourseWareRecordHelper();
                }
            }
        }
        return courseWareRecordHelper;
    }

    /**
     * All three ids must match; when several rows match, only the first one in the returned list
     * is used, and null is returned when the query finds nothing.
     */
    public static CoursewareRecordBean getRecordById(int classId, int classScheduleCourseId, int studentId) {
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();

        List<CoursewareRecordBean> recordBeans = daoSession.getCoursewareRecordBeanDao()
                .queryBuilder()
                .where(CoursewareRecordBeanDao.Properties.ClassId.eq(classId),
                        CoursewareRecordBeanDao.Properties.ClassScheduleCourseId.eq(classScheduleCourseId),
                        CoursewareRecordBeanDao.Properties.StudentId.eq(studentId))
                .list();

        if (UiUtils.hasData(recordBeans)) {
            return recordBeans.get(0);
        }
        return null;
    }

    /**
     * Returns the matched record serialized by Gson as a JSON object, or null when getRecordById
     * finds no row.
     */
    public static String getPdfRecordById(int classId, int classScheduleCourseId, int studentId) {
        CoursewareRecordBean recordById = getRecordById(classId, classScheduleCourseId, studentId);
        if(recordById != null){
            Gson gson = new Gson();
            return gson.toJson(recordById);
        }
        return null;
    }

    /**
     * 插入数据库
     */
    public static void insertRecordToDB(CoursewareRecordBean recordBean) {
        // insertOrReplace overwrites any existing row with the same primary key, so saving the
        // same record twice leaves one row.
        DBHelper.getInstance().getDaoSession().getCoursewareRecordBeanDao().insertOrReplace(recordBean);
    }

    /**
     * 上传记录
     */
    public static void uploadRecord(final int userId, final CoursewareUploadEntity entity, String chapterNumber, String courseName) {
        // Source and platform are written into the caller's entity before it is serialized, so the
        // caller's object is changed too.
        entity.setSource(1);
        entity.setPlatform(1);
        // The local copy mirrors the uploaded entity; the chapterNumber argument is stored as the
        // chapter name.
        final CoursewareRecordBean bean = new CoursewareRecordBean();
        bean.setClassId(entity.getClassId());
        bean.setClassScheduleCourseId(new Long(entity.getClassScheduleCourseId()));
        bean.setProgress(entity.getProgress());
        bean.setTotalLenght(entity.getTotalLenght());
        bean.setStudentId(entity.getStudentId());
        bean.setChapterName(chapterNumber);
        bean.setCourseName(courseName);
        // Wall-clock milliseconds at the moment of the call, not the moment the upload finishes.
        bean.setUpdateTime(System.currentTimeMillis());

        // With no local class entry the record is saved with NeedUpload false and no request is
        // made, so uploadDBClassRecord will never resend it.
        ClassListBean classListBean = ClassListDataHelper.findDataById(entity.getClassId());
        if (classListBean == null) {
            bean.setNeedUpload(false);
            insertRecordToDB(bean);
            return;
        }
        bean.setClassNo(classListBean.getClassNo());
        bean.setTitle(classListBean.getClassTypeTitle());

        // The endpoint takes a JSON array, so even one record is wrapped in a list.
        List<CoursewareUploadEntity> items = new ArrayList<>();
        items.add(entity);
        Gson gson = new Gson();
        String itemStr = gson.toJson(items);
        // Each outcome saves the bean; success saves it with NeedUpload false, and a server
        // exception or transport error saves it with NeedUpload true so uploadDBClassRecord picks
        // it up later.
        ServiceGenerator.getService(ClassRecordService.class).uploadCoursewareRecords(userId, itemStr)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        bean.setNeedUpload(false);
                        insertRecordToDB(bean);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        bean.setNeedUpload(true);
                        insertRecordToDB(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bean.setNeedUpload(true);
                        insertRecordToDB(bean);
                    }
                });
    }

    /**
     * 获取班级课件记录
     */
    public Map<Integer, CoursewareRecordBean> getClassRecordFromDB(int classId, int studentId) {
        // Builds a map keyed by ClassScheduleCourseId (as int); if two rows share that id, the
        // later one in the list replaces the earlier. Returns null when there are no rows or any
        // exception occurs.
        try {
            List<CoursewareRecordBean> recordBeans = DBHelper.getInstance().getDaoSession().getCoursewareRecordBeanDao()
                    .queryBuilder()
                    .where(CoursewareRecordBeanDao.Properties.ClassId.eq(classId),
                            CoursewareRecordBeanDao.Properties.StudentId.eq(studentId))
                    .list();
            if (!UiUtils.hasData(recordBeans)) {
                return null;
            }
            Map<Integer, CoursewareRecordBean> map = new HashMap<>();
            for (CoursewareRecordBean bean : recordBeans) {
                map.put(bean.getClassScheduleCourseId().intValue(), bean);
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Observable.just evaluates getCoursewareRecordBeans immediately on the calling thread, so the
     * pending-row query runs there; only the onNext handling moves to the new thread.
     */
    public void uploadDBClassRecord(final int userId, final int studentId) {
        Observable.just(getCoursewareRecordBeans())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<CoursewareRecordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<CoursewareRecordBean> coursewareRecordBeans) {
                        // With pending rows the download waits for a successful upload; with none
                        // it downloads straight away.
                        if (UiUtils.hasData(coursewareRecordBeans)) {
                            final List<CoursewareUploadEntity> entities = new ArrayList<>();

                            for (CoursewareRecordBean bean : coursewareRecordBeans) {
                                CoursewareUploadEntity entity = new CoursewareUploadEntity();
                                // A record counts as finished when its length is positive and
                                // progress is within 2 of it: length 300 with progress 298 gives
                                // 2, so finished; progress 297 gives 3, so not. Length 0 is never
                                // finished.
                                if (bean.getTotalLenght() > 0 && Math.abs(bean.getTotalLenght() - bean.getProgress()) <= 2) {
                                    entity.setIsFinish(1);
                                } else {
                                    entity.setIsFinish(0);
                                }
                                entity.setTotalLenght(bean.getTotalLenght());
                                entity.setStudentId(bean.getStudentId());
                                entity.setProgress(bean.getProgress());
                                entity.setClassScheduleCourseId(bean.getClassScheduleCourseId().intValue());
                                entity.setClassId(bean.getClassId());
                                entity.setPlatform(1);
                                entity.setSource(1);
                                entities.add(entity);
                            }
                            Gson gson = new Gson();
                            String itemStr = gson.toJson(entities);
                            // Upload errors and server exceptions are ignored here, so no download
                            // happens after a failed upload.
                            uploadClassRecord(userId, itemStr, new MVPModelCallbacks() {
                                @Override
                                public void onSuccess(Object o) {
                                    // records of the last seven days
                                    downLoadClassRecord(studentId, System.currentTimeMillis() - 604800000L);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onException(BaseModel baseModel) {

                                }
                            });
                        } else {
                            // 604800000 ms is 7 × 24 × 60 × 60 × 1000, so only records from the
                            // last seven days are requested.
                            downLoadClassRecord(studentId, System.currentTimeMillis() - 604800000L);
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
     * Selects every flagged row regardless of class or student, so one upload can carry records of
     * several students.
     */
    private List<CoursewareRecordBean> getCoursewareRecordBeans() {
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        List<CoursewareRecordBean> recordBeans = daoSession.getCoursewareRecordBeanDao()
                .queryBuilder()
                .where(CoursewareRecordBeanDao.Properties.NeedUpload.eq(true))
                .list();
        return recordBeans;
    }

    /**
     * The request runs asynchronously and the method returns null right away; results arrive only
     * through the database. A non-empty response is written in one transaction, replacing rows
     * with matching keys, and an empty one changes nothing.
     */
    public List<CoursewareRecordBean> downLoadClassRecord(final int studentId, long time) {
        ServiceGenerator.getService(ClassRecordService.class).downloadCoursewareRecords(studentId, time)
                .compose(RxSchedulers.<List<CoursewareRecordBean>>compose())
                .subscribe(new BaseObserver<List<CoursewareRecordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(List<CoursewareRecordBean> data) {
                        if (UiUtils.hasData(data)) {
                            DBHelper.getInstance().getDaoSession().getCoursewareRecordBeanDao().insertOrReplaceInTx(data);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        return null;
    }

    /**
     * Passes each outcome on to callbacks after the base observer's handling; the server's
     * response string goes to onSuccess. callbacks must not be null.
     */
    public static void uploadClassRecord(int userId, String itemStr, final MVPModelCallbacks callbacks) {
        ServiceGenerator.getService(ClassRecordService.class).uploadCoursewareRecords(userId, itemStr)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        callbacks.onSuccess(data);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }

    /**
     * Deletes only the first download entry whose file path equals path, then uploads a reset
     * record with progress, total length and finish flag all 0 for the logged-in student.
     */
    public static void delRecord(String path, int classId, int classScheduleCourseId, String chapterNumber, String courseName) {
        TextDownBeanDao textDownBeanDao = TextDownDaoManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> list = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(path)).build().list();
        if (list != null && list.isEmpty() == false)
            textDownBeanDao.delete(list.get(0));

        CoursewareUploadEntity entity = new CoursewareUploadEntity();
        entity.setClassId(classId);
        entity.setClassScheduleCourseId(classScheduleCourseId);
        entity.setProgress(0);
        entity.setStudentId((int) LoginChecker.getStudentId());
        entity.setTotalLenght(0);
        entity.setIsFinish(0);
        getInstance();
        // User and student ids from LoginChecker are narrowed to int to fit the upload signature.
        CourseWareRecordHelper.uploadRecord((int) LoginChecker.getUserId(), entity, chapterNumber, courseName);
    }
}

/*
 * Static entry points that other modules use to reach the class and course features. They pass
 * data in and out as JSON strings built with Gson, read classes and courses from the local store
 * through ClassListDataHelper and a greenDAO session, upload and read watch records through
 * CourseRecordHelper, and open screens or the live/replay player through intents and LiveLauncher.
 * Logout clears the class list cached by DESLGUtils, which isAllClassEnding reads to decide
 * whether any class is still running.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.Intent;

import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.RecordUploadEntity;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.aiclass.model.CourseVideoModel;
import com.evdanix.ai_class.ui.aiclass.other.InterviewTagUtils;
import com.evdanix.ai_class.ui.home.InsuranceVideoActivity;
import com.evdanix.ai_class.ui.home.model.ClassListModel;
import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity;
import com.evdanix.login.LoginChecker;
import com.evdanix.live.LiveLauncher;
import com.evdanix.live.LiveParams;
import com.evdanix.tool_core.callback.ResultCallBack;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.StatisticsHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.helper.UserStateHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.TimeFormatUtils;
import com.evdanix.tool_core.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 对外暴露的业务功能类
 */

public class AiClassHelper {

    /**
     * 从网络获取班级列表
     */
    public static void getClassListByNet(final MVPModelCallbacks callbacks) {
        // The DBHelper singleton is obtained before the class list is loaded.
        DBHelper.getInstance();
        // The caller receives no data, only an outcome: both "no data" and "success" report
        // onSuccess(null), and a network failure reports onError(null).
        new ClassListModel().loadClassList(new ResultCallBack() {
            @Override
            public void noDataCallBack(int status, boolean type) {
                if (callbacks != null) {
                    callbacks.onSuccess(null);
                }
            }

            @Override
            public void noNetCallBack(int status, boolean type) {
                if (callbacks != null) {
                    callbacks.onError(null);
                }
            }

            @Override
            public void successCallBack(Object o, int totalPages, boolean isEnd) {
                if (callbacks != null) {
                    callbacks.onSuccess(null);
                }
            }
        });
    }

    /**
     * 跳转至班级课程详情
     */
    public static void jumpAiClassActivity(Context context, String json) {
        // Course type 1 opens the special course screen; any other value opens the course home
        // screen. The parsed bean travels as the "classBean" extra.
        ClassListBean classIdBean = new Gson().fromJson(json, ClassListBean.class);
        Intent intent = null;
        if (classIdBean.getCourseType() == 1) {
            intent = new Intent(context, SpecialActivity.class);
        } else {
            intent = new Intent(context, CourseHomeActivity.class);
        }
        intent.putExtra("classBean", classIdBean);
        // NEW_TASK allows the start from a non-Activity context, and CLEAR_TOP reuses an existing
        // instance of the target screen instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 从本地更新课程的学习记录
     */
    public static void updateRecord(String recordList) {
        if (UiUtils.isStringNotEmpty(recordList)) {
            Gson gson = new Gson();
            // Parsing and re-serialising keeps only the fields VideoRecordingBean maps. An empty
            // input or an empty parsed list imports nothing, and malformed JSON makes Gson throw.
            List<VideoRecordingBean> data = gson.fromJson(recordList, new TypeToken<List<VideoRecordingBean>>() {
            }.getType());
            if (UiUtils.isListNotEmpty(data)) {
                String updateData = gson.toJson(data);
                if (UiUtils.isStringNotEmpty(updateData)) {
                    ImportDataHelper.RecordDataImport(updateData);
                }
            }
        }
    }

    /**
     * 获取班级的bean
     */
    public static String findNormalClassById(int id) {
        Gson gson = new Gson();
        // When no class matches, Gson serialises the null result as the string "null".
        return gson.toJson(ClassListDataHelper.findDataNormalById(id));
    }
    public static String findClassById(int id) {
        Gson gson = new Gson();
        return gson.toJson(ClassListDataHelper.findDataById(id));
    }

    /**
     * 获取班级的list
     */
    public static String getClassListNormal() {
        Gson gson = new Gson();
        return gson.toJson(ClassListDataHelper.getClassListNormal());
    }

    public static String getClassList() {
        Gson gson = new Gson();
        return gson.toJson(ClassListDataHelper.getClassList());
    }

    /**
     * 根据courseId去播放单个直播或录播
     */
    public static void playCourseVideoByCourseId(final int courseId) {
        //从本地获取这个数据courseBean
        CourseBean courseBean = ClassListDataHelper.getCourseById(courseId);
        // Both the course and its class must exist locally; if either lookup fails, the method
        // returns silently without a network call.
        if (courseBean == null) {
            return;
        }
        ClassListBean classListBean = ClassListDataHelper.findDataById(courseBean.getClassId());
        if (classListBean == null) {
            return;
        }
        //获取信息
        new CourseVideoModel().getExtraInfo(courseBean.getCourseId(), classListBean.getClassStudentId(), classListBean.getClassTypeId(), new MVPModelCallbacks<CourseExtraInfoBean>() {
            @Override
            public void onSuccess(CourseExtraInfoBean data) {
                // Interview classes go to the small-class player, except course type 2, which only
                // shows a toast. All other class types go to the regular live player, and each
                // path logs its own statistics event.
                if ("INTERVIEW_CLASS".equalsIgnoreCase(data.getClassType())) {
                    if (courseBean.getType()==2) {
                        //该类型需到官网上课
                        ToastHelper.show("请到官网上课");
                        return;
                    }
                    //小班课跳转
                    LivingVodHelperProxy.toMNChapterLiving(courseBean.getClassId(), courseBean.getCourseId(), data);
                    StatisticsHelper.onEvent("班级小班课课表", "1");
                } else {
                    //直播跳转
                    LivingVodHelperProxy.toLivingByParams(courseBean.getClassId(), courseBean.getCourseId(), data);
                    StatisticsHelper.onEvent("正课预约弹框", "1");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel data) {

            }
        });
    }

    /**
     * 上课记录上传到服务端
     */
    public static void syncCourseRecord() {
        // The user and student ids are narrowed to int before both helpers upload their stored
        // records.
        CourseRecordHelper.getInstance().uploadDBClassRecord((int) LoginChecker.getUserId(), (int) LoginChecker.getStudentId(), null);
        CourseWareRecordHelper.getInstance().uploadDBClassRecord((int) LoginChecker.getUserId(), (int) LoginChecker.getStudentId());
    }

    /**
     * handle course record receiver
     * @param intent
     */
    public static void handleCourseRecordReceiver(Intent intent) {
        // Missing extras fall back to 0, except type, which defaults to 1.
        final int studentId = intent.getIntExtra("studentId", 0);
        final int userId = intent.getIntExtra("userId", 0);
        final int classId = intent.getIntExtra("classId", 0);
        final int mLastVideoLength = intent.getIntExtra("lastVideoLength", 0);
        final int mProgress = intent.getIntExtra("watchProgress", 0);
        final int mLastMaxProgress = intent.getIntExtra("lastMaxProgress", 0);
        final int mIsFinish = intent.getIntExtra("isFinish", 0);
        final int scheduleCourseId = intent.getIntExtra("courseId", 0);
        String courseName = intent.getStringExtra("courseName");
        String ChapterName = intent.getStringExtra("chapterName");
        int type = intent.getIntExtra("type", 1);
        int isSitInOnlyCourse = intent.getIntExtra("isSitInOnLesson", -1);
        // A sit-in-only lesson ("isSitInOnLesson" == 1) is uploaded as type 2, whatever type the
        // intent carried.
        if (isSitInOnlyCourse == 1)
            type = 2;
        // A finished video counts as watched in full. For example, with length 600 and last max
        // 420, isFinish 1 gives 600 and isFinish 0 gives 420.
        final int maxProgress = mIsFinish == 1 ? mLastVideoLength : mLastMaxProgress;
        RecordUploadEntity recordUploadEntity = new RecordUploadEntity();
        recordUploadEntity.setStudentId(studentId);
        recordUploadEntity.setClassId(classId);
        recordUploadEntity.setClassScheduleCourseId(scheduleCourseId);
        recordUploadEntity.setVideoLength(mLastVideoLength);
        recordUploadEntity.setWatchProgress(mProgress);
        recordUploadEntity.setMaxProgress(maxProgress);
        recordUploadEntity.setIsFinish(mIsFinish);
        recordUploadEntity.setType(type);
        CourseRecordHelper.getInstance().uploadRecord(userId, recordUploadEntity, courseName, ChapterName);
    }

    /**
     * 把播放记录取出来填入参数后启动播放
     */
    public static void handleMockToRecord(LiveParams params) {
        // The record is looked up by class, course and student. With no saved record, the params
        // keep the progress values they already had, and the player still launches.
        VideoRecordingBean videoRecordingBean = CourseRecordHelper.getInstance().getRecordById(params.classID, params.courseId, params.studentId);
        if (videoRecordingBean != null) {
            params.lastProgress = videoRecordingBean.getProgress();
            params.lastMaxProgress = videoRecordingBean.getMaxProgress();
            params.lastVideoLength = videoRecordingBean.getVideoLength();
        }
        LiveLauncher.launch(params);
    }

    /**
     * 面试
     */
    public static int getInterviewTag(String classBeanJson) {
        ClassListBean bean = new Gson().fromJson(classBeanJson, ClassListBean.class);
        return InterviewTagUtils.getTag(bean);
    }

    /**
     * 根据classID和courseID获取对应的播放记录
     */
    public static String getVideoRecordById(int classId, long courseId, int studentId) {
        VideoRecordingBean videoRecordingBean = CourseRecordHelper.getInstance().getRecordById(classId, courseId, studentId);
        if (videoRecordingBean != null) {
            return new Gson().toJson(videoRecordingBean);
        }
        // Returns null rather than "null" when no record exists, so callers can test for it
        // directly.
        return null;
    }

    /**
     * @description: 离线常规课直播/回放播放调用
     */
    public static void handleOfflineCourseVideoPlay(LiveParams liveParams, String extraInfoBeanJson, String classListBeanJson) {
        // Gson returns null for a null or empty string. The live id is copied whenever the extra
        // info parses, and the full reset runs only when both beans parse. The player launches in
        // every case.
        CourseExtraInfoBean extraInfoBean = new Gson().fromJson(extraInfoBeanJson, CourseExtraInfoBean.class);
        if (extraInfoBean!=null) {
            liveParams.vodccLiveId = extraInfoBean.getCcLiveId();
        }
        ClassListBean classListBean = new Gson().fromJson(classListBeanJson, ClassListBean.class);
        if (classListBean!=null&&extraInfoBean!=null) {
            LivingVodHelperProxy.extraInfoReset(liveParams, extraInfoBean, classListBean.getClassStudentId());
        }
        LiveLauncher.launch(liveParams);
    }
 
    /**
     * handler course time display
     */
    public static TimeMangerEntity handleCourseTimeTip(long todayLongTime) {
        QueryBuilder<CourseBean> queryBuilder = DBHelper.getInstance().getDaoSession().getCourseBeanDao().queryBuilder();
        // Selects courses with status 0 and purchase flag 1 on or after the given day.
        queryBuilder.where(CourseBeanDao.Properties.CourseStatus.eq(0), CourseBeanDao.Properties.CourseIsBuy.eq(1), CourseBeanDao.Properties.CourseDate.ge(todayLongTime));
        List<CourseBean> courseBeanList = queryBuilder.list();
        TimeMangerEntity timeMangerEntity = null;
        //把课程按照上课时间进行排序
        if (UiUtils.isListNotEmpty(courseBeanList)) {
            // Courses are ordered by the start moment built from the date and start time, so the
            // first element is the nearest upcoming course.
            Collections.sort(courseBeanList, new Comparator<CourseBean>() {
                @Override
                public int compare(CourseBean o1, CourseBean o2) {
                    long courseBean1TimeMillis = TimeFormatUtils.toMillis(TimeFormatUtils.parseDate(o1.getCourseDate(), "yyyy-MM-dd"), o1.getCourseStartTime());
                    long courseBean2TimeMillis = TimeFormatUtils.toMillis(TimeFormatUtils.parseDate(o2.getCourseDate(), "yyyy-MM-dd"), o2.getCourseStartTime());
                    return Long.compare(courseBean1TimeMillis, courseBean2TimeMillis);
                }
            });
            CourseBean courseBean = courseBeanList.get(0);
            if (courseBean != null) {
                timeMangerEntity = new TimeMangerEntity();
                // Builds a type 2 class-reminder entry that shows "start-end" times and carries
                // the real start millis. The method returns null when the query finds nothing.
                timeMangerEntity.setId(courseBean.getId().toString());
                timeMangerEntity.setType(2);
                timeMangerEntity.setChapterName(courseBean.getChapterName());
                timeMangerEntity.setTitle("上课提醒");
                timeMangerEntity.setContent(courseBean.getCourseName());
                String showTime = courseBean.getCourseStartTime() + "-" + courseBean.getCourseEndTime();
                timeMangerEntity.setShowTime(showTime);
                timeMangerEntity.setAction("进入教室");
                timeMangerEntity.setRealTime(TimeFormatUtils.toMillis(TimeFormatUtils.parseDate(courseBean.getCourseDate(), "yyyy-MM-dd"), courseBean.getCourseStartTime()));
            }
        }
        return timeMangerEntity;
    }

    /**
     * jumpInsuranceVideoActivity
     */
    public static void jumpInsuranceVideoActivity(String url, String type) {
        Intent intent = new Intent(AppContextHelper.getContext(), InsuranceVideoActivity.class);
        // NEW_TASK allows the start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", type);
        AppContextHelper.getContext().startActivity(intent);
    }
 
    /**
     * jumpMyNewsActivity
     */
    public static void jumpMyNewsActivity() {
        Intent intent = new Intent(AppContextHelper.getContext(), MyNewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHelper.getContext().startActivity(intent);
    }
 
    /**
     * judge all class end
     */
    public static boolean isAllClassEnding() {
        String data = DESLGUtils.getDESData(AppContextHelper.getContext());
        // Defaults to true, so having no cached data or an empty list counts as all classes ended.
        boolean isAllClassEnd = true;
        List<ClassListBean> classListBeans = new ArrayList<>();
        if (UiUtils.isStringNotEmpty(data)) {
            classListBeans = new Gson().fromJson(data, new TypeToken<List<ClassListBean>>() {
            }.getType());
        }
        if (UiUtils.isListNotEmpty(classListBeans)) {
            long nowTime = TimeHelper.getNowTime();
            boolean flag = false;
            for (ClassListBean classBean : classListBeans) {
                // A stop time equal to now still counts as running. For example, stop times 100
                // and 250 with now at 200 give false, because 250 >= 200.
                if (classBean.getClassStudentStopTime()>=nowTime) {
                    flag  = true;
                    break;
                }
            }
            isAllClassEnd = !flag;
        }
        return isAllClassEnd;
    }

    /**
     * 将班级存储在本地信息删除
     */
    public static void appLoginOut() {
        // The cached class list is deleted before the login flag is cleared, so isAllClassEnding
        // then reports true.
        DESLGUtils.delData(AppContextHelper.getContext());
        //设置登录状态
        UserStateHelper.setLogin(false);
    }
}

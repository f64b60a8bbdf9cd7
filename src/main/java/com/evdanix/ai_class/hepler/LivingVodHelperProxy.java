/*
 * Builds the parameter object the live module needs to open a live class, a mock-exam broadcast or
 * a recorded replay, then hands it to LiveLauncher. Each public entry point fills a new LiveParams
 * from the caller's beans, the logged-in user from LoginChecker, the cached class entry from
 * ClassListDataHelper and the SKU name from AiClassFrameHelper, turning integer action flags on
 * and off as it goes. Most class entry points then pass the object through extraInfoReset or
 * mnExtraInfoReset, which copy schedule and AI fields from CourseExtraInfoBean. The mock-exam
 * entry points skip that step. The MN variants serialize the result with Gson and launch from
 * JSON, and most entry points send a statistics event last.
 */
package com.evdanix.ai_class.hepler;

import android.text.TextUtils;

import com.evdanix.ai_class.entity.CalendarCourseBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.login.LoginChecker;
import com.evdanix.live.LiveLauncher;
import com.evdanix.live.LiveParams;
import com.evdanix.tool_core.helper.StatHelper;
import com.evdanix.tool_core.utils.TimeFormatUtils;
import com.evdanix.tool_core.utils.UiUtils;
import com.google.gson.Gson;

import java.io.File;

/**
 * Static-only helper with no fields; every method allocates its own LiveParams, so calls share no
 * state through this class.
 */
public class LivingVodHelperProxy {


    /**
     * Opens a live class from the chapter list. It returns at once when extraInfoBean is null, but
     * courseBean is read without a check and must be non-null. When paramBean is null, classID and
     * defaultClassId are never assigned and no class-list entry is looked up. That also skips the
     * SKU, VIP and course-type flags.
     */
    public static void toChapterLiving(CourseBean courseBean, CourseExtraInfoBean extraInfoBean, LearnParamBean paramBean) {
        if (extraInfoBean == null) return;

        LiveParams params = new LiveParams();
        params.isLogin = true;
        // Every live entry point starts from flags 2 and 1024; later steps only add or remove
        // flags on top of these two.
        params.setAction(2, 1024);
        if (paramBean != null) {
            // A non-zero audit class id switches to audit mode: classID becomes the audited class,
            // defaultClassId keeps the learner's own class from paramBean, and flag 8 is added.
            // Example: auditClassId 77 with classId 12 gives classID 77 and defaultClassId 12.
            if (paramBean.getAuditClassId() != 0) {
                params.classID = paramBean.getAuditClassId();
                params.defaultClassId = paramBean.getClassId();
                params.setAction(8);
            } else {
                params.classID = courseBean.getClassId();
                params.defaultClassId = courseBean.getClassId();
            }
        }
        // courseId and id both take the course id, and the course name doubles as the title shown
        // by the live module.
        params.courseId = courseBean.getCourseId();
        params.id = courseBean.getCourseId();
        params.startTime = courseBean.getCourseStartTime();
        params.endTime = courseBean.getCourseEndTime();
        params.chapterName = courseBean.getChapterName();
        params.courseName = courseBean.getCourseName();
        params.title = courseBean.getCourseName();
        // Course type 1 adds flag 64 and any other type adds flag 32, so exactly one of the two is
        // set.
        if (courseBean.getType() == 1) {
            params.setAction(64);
        } else {
            params.setAction(32);
        }
        params.liveId = extraInfoBean.getLiveRoomId();
        // User fields are filled only for a logged-in user. The display name falls back to the
        // account name when the nickname is empty. isLogin on the params was already forced to
        // true above, whatever the login state.
        if (LoginChecker.isLogin()) {
            params.picUrl = LoginChecker.getPicUrl();
            params.username = UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName();
            params.userID = (int) LoginChecker.getUserId();
            params.studentId = (int) LoginChecker.getStudentId();
            params.userPassWord = LoginChecker.getPassword();
        }
        // The class-list lookup uses paramBean's own class id even in audit mode, so SKU data
        // comes from the learner's class and not from the audited one.
        ClassListBean classListBean = paramBean != null ? ClassListDataHelper.findDataById(paramBean.getClassId()) : null;
        if (classListBean != null) {
            params.skuID = classListBean.getSkuId();
            params.className = classListBean.getClassTypeTitle();
            params.courseKind = classListBean.getClassCourseType();
        }
        // With no class entry the fallback name is empty, so the SKU block below runs only when
        // the lookup succeeded and the SKU has a name.
        String strName = classListBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId()) : "";
        if (UiUtils.isNotEmpty(strName)) {
            params.skuName = strName;
            // isLogin was set to true at the top, so only the VIP check decides whether flag 512
            // is added here.
            if (params.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                params.setAction(512);
            }
            if (classListBean != null) {
                // The schedule id comes from paramBean, while the type id and class number come
                // from the class entry.
                params.classScheduleId = paramBean.getClassScheduleId();
                params.classTypeId = classListBean.getClassTypeId();
                params.classNo = classListBean.getClassNo();
                // Course type 1 adds 2048 for a non-VIP SKU, removes it again when isSkuHasZx is
                // false, and always adds 16384. Course type 0 adds 512. So 2048 survives only for
                // a non-VIP SKU of course type 1 whose isSkuHasZx is true.
                if (classListBean.getCourseType() == 1) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        params.setAction(2048);
                        if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                            params.clearAction(2048);
                        }
                    }
                    params.setAction(16384);
                } else if (classListBean.getCourseType() == 0) {
                    params.setAction(512);
                }
            }
            // Runs after the course-type branch, so flag 2048 cannot stay set for an SKU where
            // isSkuHasZx is false, whichever branch ran.
            if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                params.clearAction(2048);
            }
        }

        // The teacher id is stored as the decimal text of the authority user id.
        params.teacherName = extraInfoBean.getTeacherName();
        params.teacherId = extraInfoBean.getAuthorityUserId() + "";
        params.liveRoomSignature = extraInfoBean.getLiveRoomSignature();

        // The exact start and end are the class date and the course time joined by one space. With
        // a date string D and a start of "19:00", the result is "D 19:00". The date comes from
        // extraInfoBean and the times from courseBean.
        String classDate = extraInfoBean.getClassDate();
        params.accruteStartTime = classDate + " " + courseBean.getCourseStartTime();
        params.accruteendTime = classDate + " " + courseBean.getCourseEndTime();
        // extraInfoReset writes the schedule and AI fields onto the same object and returns it.
        // The class student id comes from paramBean, or is 0 without one.
        LiveLauncher.startLiving(extraInfoReset(params, extraInfoBean, paramBean != null ? paramBean.getClassStudentId() : 0));

        // The statistics event is sent after the launch call, under the class-schedule label with
        // "1", the value every live entry point here passes.
        StatHelper.trackLiving("班级课表", "1");
    }

    /**
     * Opens a live class from raw class and course ids. Times, names, chapter and course type all
     * come from extraInfoBean rather than from a course bean. It returns at once for a null
     * extraInfoBean and sends no statistics event.
     */
    public static void toLivingByParams(long classIdLong, long courseIdLong, CourseExtraInfoBean extraInfoBean) {
        if (extraInfoBean == null)
            return;

        // Both ids are narrowed from long to int, and a value beyond Integer.MAX_VALUE wraps. For
        // example, 4294967297L becomes 1.
        int classId = (int) classIdLong;
        ClassListBean classListBean = ClassListDataHelper.findDataById(classId);
        // An unknown class id is replaced by a fresh ClassListBean. The getters below then run
        // without null checks and read whatever a fresh bean holds.
        if (classListBean == null)
            classListBean = new ClassListBean();

        // The class student id is read from the class entry, not passed in, and is narrowed to int
        // when handed to extraInfoReset.
        long classStudentLong = classListBean.getClassStudentId();
        int courseId = (int) courseIdLong;
        String courseStartTime = extraInfoBean.getStartTime();
        String courseEndTime = extraInfoBean.getEndTime();
        String courseName = extraInfoBean.getScheduleLectureName();
        String className = classListBean.getClassTypeTitle();
        long skuIdLong = classListBean.getSkuId();
        int classScheduleId = classListBean.getClassScheduleId();
        int classTypeId = classListBean.getClassTypeId();
        String classNo = classListBean.getClassNo();

        LiveParams params = new LiveParams();
        params.isLogin = true;
        params.setAction(2, 1024);
        // courseId keeps the full long, while id gets the narrowed int.
        params.courseId = courseIdLong;
        params.courseKind = classListBean.getClassCourseType();
        params.id = courseId;
        params.startTime = courseStartTime;
        params.endTime = courseEndTime;
        params.chapterName = extraInfoBean.getScheduleChapterName();
        params.courseName = courseName;
        params.title = courseName;
        if (extraInfoBean.getType() == 1) {
            params.setAction(64);
        } else {
            params.setAction(32);
        }
        params.liveId = extraInfoBean.getLiveRoomId();
        params.classID = classId;
        params.defaultClassId = classId;
        if (LoginChecker.isLogin()) {
            params.picUrl = LoginChecker.getPicUrl();
            params.username = UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName();
            params.userID = (int) LoginChecker.getUserId();
            params.studentId = (int) LoginChecker.getStudentId();
            params.userPassWord = LoginChecker.getPassword();
        }
        // skuID and className are copied even when the class was not found. The chapter entry
        // points copy them only for a found entry.
        params.skuID = (int) skuIdLong;
        params.className = className;
        // The SKU name is looked up from whatever SKU id the bean holds, a fresh bean's included.
        // The flag block runs only if a non-empty name comes back.
        String strName = AiClassFrameHelper.getInstance().getSkuNameById(skuIdLong);
        if (UiUtils.isNotEmpty(strName)) {
            params.skuName = strName;
            if (params.isLogin && ClassListDataHelper.isVipSku(params.skuID)) {
                params.setAction(512);
            }
            params.classScheduleId = classScheduleId;
            params.classTypeId = classTypeId;
            params.classNo = classNo;
            // Same course-type rule as in the chapter path: 2048 stays only for a non-VIP type 1
            // SKU whose isSkuHasZx is true, 16384 marks type 1 and 512 marks type 0.
            if (classListBean.getCourseType() == 1) {
                if (!ClassListDataHelper.isVipSku(params.skuID)) {
                    params.setAction(2048);
                    if (!AiClassFrameHelper.getInstance().isSkuHasZx(skuIdLong)) {
                        params.clearAction(2048);
                    }
                }
                params.setAction(16384);
            } else if (classListBean.getCourseType() == 0) {
                params.setAction(512);
            }

            // Clearing after the branch makes the isSkuHasZx rule hold for every course type.
            if (!AiClassFrameHelper.getInstance().isSkuHasZx(skuIdLong)) {
                params.clearAction(2048);
            }
        }

        params.teacherName = extraInfoBean.getTeacherName();
        params.teacherId = extraInfoBean.getAuthorityUserId() + "";
        params.liveRoomSignature = extraInfoBean.getLiveRoomSignature();

        String classDate = extraInfoBean.getClassDate();
        // The exact times join extraInfoBean's date and times with one space, the same shape as in
        // toChapterLiving.
        params.accruteStartTime = classDate + " " + extraInfoBean.getStartTime();
        params.accruteendTime = classDate + " " + extraInfoBean.getEndTime();
        LiveLauncher.startLiving(extraInfoReset(params, extraInfoBean, (int) classStudentLong));
    }


    /**
     * @param mockExamBean 模考大赛直播跳转
     */
    public static void toMockListLiving(MockExamBean mockExamBean) {
        // Builds a mock-exam live launch, and mockExamBean is read without a null check. The
        // params go straight to LiveLauncher without extraInfoReset, so the schedule and AI fields
        // stay unset. Class student id, SKU id and order id are filled only when the SKU name
        // lookup succeeds.
        LiveParams params = new LiveParams();
        params.isLogin = true;

        params.startTime = mockExamBean.getClassStartTime();
        params.endTime = mockExamBean.getClassEndTime();

        // A mock live launch carries flags 2, 1024, 65536, 32768 and 8192 in addition to the type
        // flag chosen below.
        params.setAction(2, 1024, 65536, 32768);
        params.setAction(8192);

        // The exam's class id serves as both classID and defaultClassId, since there is no audit
        // path for mock exams.
        params.classID = (mockExamBean.getClassId());
        params.defaultClassId = (mockExamBean.getClassId());

        params.courseId = mockExamBean.getId();
        // Type 1 takes the room id from getCcRoomId and also passes the play password. Other types
        // use getLiveRoomId and leave play_pass unset.
        if (1 == mockExamBean.getType()) {
            params.setAction(64);
            params.liveId = mockExamBean.getCcRoomId();
            params.play_pass = mockExamBean.getPlayPass();
        } else {
            params.setAction(32);
            params.liveId = mockExamBean.getLiveRoomId();
        }
        params.id = mockExamBean.getId();
        // User fields come from LoginChecker only for a logged-in user, with the nickname
        // preferred over the account name.
        if (LoginChecker.isLogin()) {
            params.picUrl = (LoginChecker.getPicUrl());
            params.username = (UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName());
            params.userID = ((int) LoginChecker.getUserId());
            params.studentId = ((int) LoginChecker.getStudentId());
            params.userPassWord = (LoginChecker.getPassword());
        }
        if (LoginChecker.isLogin()) {
            params.picUrl = (LoginChecker.getPicUrl());
            params.username = (UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName());
            params.userID = ((int) LoginChecker.getUserId());
            params.studentId = ((int) LoginChecker.getStudentId());
            params.userPassWord = (LoginChecker.getPassword());
        }
        // The exam name is used as both className and title.
        params.className = mockExamBean.getName();
        params.title = mockExamBean.getName();
        ClassListBean classListBean = ClassListDataHelper.findDataById(mockExamBean.getClassId());
        if (classListBean != null) {
            params.courseKind = classListBean.getClassCourseType();
            String strName = AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId());

            if (UiUtils.isNotEmpty(strName)) {
                params.skuName = strName;
                params.classStudentId = classListBean.getClassStudentId();
                params.skuID = classListBean.getSkuId();
                // orderId is stored as the decimal text of the class entry's order id.
                params.orderId = classListBean.getOrderId() + "";
                if (params.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                    params.setAction(512);
                }
                // Course type is compared through its decimal text, so "1" takes the same branch
                // as a numeric 1 and "0" the same as 0. Here 2048 is added for any non-VIP SKU,
                // and only the check below removes it.
                if ((!TextUtils.isEmpty(classListBean.getCourseType() + "")) && ("1".equals("" + classListBean.getCourseType()))) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        params.setAction(2048);
                    }
                    params.setAction(16384);
                } else if ((!TextUtils.isEmpty(classListBean.getCourseType() + "")) && ("0".equals("" + classListBean.getCourseType()))) {
                    params.setAction(512);
                }
                // Clearing after the branch leaves 2048 set only when isSkuHasZx is true for the
                // SKU.
                if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                    params.clearAction(2048);
                }
            }
            // Schedule id, type id and class number are copied whenever the class entry exists,
            // even when the SKU name was empty.
            params.classScheduleId = (classListBean.getClassScheduleId());
            params.classTypeId = (classListBean.getClassTypeId());
            params.classNo = classListBean.getClassNo();
        }
        params.teacherId = (mockExamBean.getAuthorityUserId() + "");
        params.teacherName = (mockExamBean.getTeacherName());
        params.liveRoomSignature = mockExamBean.getLiveRoomSignature();
        // The class date is formatted as yyyy-MM-dd before being joined with the start and end
        // times, so each exact time reads as date, one space, time.
        String classDate = TimeFormatUtils.formatDate(mockExamBean.getClassDate(), "yyyy-MM-dd");

        String courseStartTime = mockExamBean.getClassStartTime();
        String courseEndTime = mockExamBean.getClassEndTime();
        params.accruteStartTime = classDate + " " + courseStartTime;
        params.accruteendTime = classDate + " " + courseEndTime;
        // Launched without extraInfoReset, so classStudentId holds only what the SKU block set, if
        // anything.
        LiveLauncher.startLiving(params);

        // Tracked under the mock-exam label.
        StatHelper.trackLiving("模考大赛", "1");
    }

    /**
     * 直播跳转
     */
    public static void toMockLiving(MockExamBean mockExamBean) {

        // Same launch as toMockListLiving, with two differences: a non-type-1 exam takes its live
        // id from getGenseeId instead of getLiveRoomId, and the user fields are filled once.
        // mockExamBean must be non-null.
        LiveParams params = new LiveParams();
        params.isLogin = true;

        params.startTime = mockExamBean.getClassStartTime();
        params.endTime = mockExamBean.getClassEndTime();

        params.setAction(2, 1024, 65536, 32768);
        params.setAction(8192);

        params.classID = (mockExamBean.getClassId());
        params.defaultClassId = (mockExamBean.getClassId());

        params.courseId = mockExamBean.getId();
        // Type 1 uses the CC room id plus the play password. Every other type reads getGenseeId.
        if (1 == mockExamBean.getType()) {
            params.setAction(64);
            params.liveId = mockExamBean.getCcRoomId();
            params.play_pass = mockExamBean.getPlayPass();
        } else {
            params.setAction(32);
            params.liveId = mockExamBean.getGenseeId();
        }
        params.id = mockExamBean.getId();
        if (LoginChecker.isLogin()) {
            params.picUrl = (LoginChecker.getPicUrl());
            params.username = (UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName());
            params.userID = ((int) LoginChecker.getUserId());
            params.studentId = ((int) LoginChecker.getStudentId());
            params.userPassWord = (LoginChecker.getPassword());
        }
        params.className = mockExamBean.getName();
        params.title = mockExamBean.getName();
        ClassListBean classListBean = ClassListDataHelper.findDataById(mockExamBean.getClassId());
        if (classListBean != null) {
            params.courseKind = classListBean.getClassCourseType();
            String strName = AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId());

            if (UiUtils.isNotEmpty(strName)) {
                params.skuName = strName;
                params.classStudentId = classListBean.getClassStudentId();
                params.skuID = classListBean.getSkuId();
                params.orderId = classListBean.getOrderId() + "";
                if (params.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                    params.setAction(512);
                }
                // Type 1 adds 16384, plus 2048 for a non-VIP SKU; type 0 adds 512. The clear below
                // then drops 2048 when isSkuHasZx is false.
                if ((!TextUtils.isEmpty(classListBean.getCourseType() + "")) && ("1".equals("" + classListBean.getCourseType()))) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        params.setAction(2048);
                    }
                    params.setAction(16384);
                } else if ((!TextUtils.isEmpty(classListBean.getCourseType() + "")) && ("0".equals("" + classListBean.getCourseType()))) {
                    params.setAction(512);
                }

                if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                    params.clearAction(2048);
                }
            }
            params.classScheduleId = (classListBean.getClassScheduleId());
            params.classTypeId = (classListBean.getClassTypeId());
            params.classNo = classListBean.getClassNo();
        }
        params.teacherId = (mockExamBean.getAuthorityUserId() + "");
        params.teacherName = (mockExamBean.getTeacherName());
        params.liveRoomSignature = mockExamBean.getLiveRoomSignature();
        // Exact times are the yyyy-MM-dd date, one space and the exam's start or end time.
        String classDate = TimeFormatUtils.formatDate(mockExamBean.getClassDate(), "yyyy-MM-dd");

        String courseStartTime = mockExamBean.getClassStartTime();
        String courseEndTime = mockExamBean.getClassEndTime();
        params.accruteStartTime = classDate + " " + courseStartTime;
        params.accruteendTime = classDate + " " + courseEndTime;
        LiveLauncher.startLiving(params);

        StatHelper.trackLiving("模考大赛", "1");
    }

    /**
     * Opens a mock-exam replay and returns at once for a null bean. It sets flags 16, 65536, 1024
     * and 32768 in place of the live flags 2 and 8192, and reads saved progress so playback can
     * resume.
     */
    public static void toMockRecord(MockExamBean mockExamBean) {
        if (mockExamBean == null) return;

        LiveParams paramVideo = new LiveParams();
        paramVideo.isLogin = true;
        paramVideo.classID = (mockExamBean.getClassId());
        paramVideo.defaultClassId = (mockExamBean.getClassId());

        paramVideo.setAction(16, 65536, 1024, 32768);
        paramVideo.startTime = mockExamBean.getClassStartTime();
        paramVideo.endTime = mockExamBean.getClassEndTime();

        paramVideo.courseId = mockExamBean.getId();
        paramVideo.id = mockExamBean.getId();
        // Type 1 plays from the CC room id, with separate record and live ids and the play
        // password. Other types use the video id as the play url and pass getGenseeId as
        // vodPostChatID.
        if (1 == mockExamBean.getType()) {
            paramVideo.setAction(64);
            paramVideo.vodPlayUrl = mockExamBean.getCcRoomId();
            paramVideo.vodccRecordId = mockExamBean.getVideoId();
            paramVideo.vodccLiveId = mockExamBean.getCcLiveId();
            paramVideo.play_pass = mockExamBean.getPlayPass();
        } else {
            paramVideo.setAction(32);
            paramVideo.vodPlayUrl = mockExamBean.getVideoId();
            paramVideo.vodPostChatID = mockExamBean.getGenseeId();
        }
        paramVideo.className = (mockExamBean.getName());

        // Replay user fields leave out the password that the live paths copy; only the picture,
        // name and the two ids are set.
        if (LoginChecker.isLogin()) {
            paramVideo.picUrl = (LoginChecker.getPicUrl());
            paramVideo.username = (UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName());
            paramVideo.userID = ((int) LoginChecker.getUserId());
            paramVideo.studentId = ((int) LoginChecker.getStudentId());
        }
        paramVideo.title = (mockExamBean.getName());

        ClassListBean classListBean = ClassListDataHelper.findDataById(mockExamBean.getClassId());
        if (classListBean != null) {
            paramVideo.courseKind = classListBean.getClassCourseType();
            String strName = AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId());

            if (UiUtils.isNotEmpty(strName)) {
                paramVideo.skuName = strName;
                paramVideo.classStudentId = classListBean.getClassStudentId();
                paramVideo.orderId = classListBean.getOrderId() + "";
                paramVideo.skuID = classListBean.getSkuId();
                // studentId is assigned again here from LoginChecker without a login check. It is
                // therefore written even for a logged-out user whenever the SKU name is found, and
                // that value feeds the progress lookup below.
                paramVideo.studentId = ((int) LoginChecker.getStudentId());
                if (paramVideo.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                    paramVideo.setAction(512);
                }

                // Only course type 1 adds flags here. A type 0 class gets no extra 512 on this
                // replay path, unlike the mock live paths.
                if ((!TextUtils.isEmpty(classListBean.getCourseType() + "")) && ("1".equals("" + classListBean.getCourseType()))) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        paramVideo.setAction(2048);
                    }
                    paramVideo.setAction(16384);
                }

                // Leaves 2048 only for an SKU whose isSkuHasZx is true.
                if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                    paramVideo.clearAction(2048);
                }
            }
            paramVideo.classScheduleId = (classListBean.getClassScheduleId());
            paramVideo.classTypeId = (classListBean.getClassTypeId());
            paramVideo.classNo = classListBean.getClassNo();
        }
        // Saved playback progress is looked up by class id, course id and student id, so resuming
        // depends on the studentId set above. Without a record, the last-progress fields stay
        // unset.
        VideoRecordingBean bean = CourseRecordHelper.getInstance().getRecordById(paramVideo.classID, paramVideo.courseId, paramVideo.studentId);
        if (bean != null) {
            paramVideo.lastProgress = (bean.getProgress());
            paramVideo.lastMaxProgress = (bean.getMaxProgress());
            paramVideo.lastVideoLength = (bean.getVideoLength());
        }

        paramVideo.liveRoomSignature = mockExamBean.getLiveRoomSignature();
        paramVideo.teacherName = mockExamBean.getTeacherName();
        // Sent straight to the replay player, skipping extraInfoReset.
        LiveLauncher.startRecord(paramVideo);

        // Replay events pass "2" where live events pass "1".
        StatHelper.trackRecord("模考大赛", "2");
    }

    /**
     * Variant of toChapterLiving that also passes the play password, launches through JSON built
     * by Gson and fills no exact start and end times. Its class-list lookup uses courseBean's
     * class id, so it happens even without paramBean. On the audit path, defaultClassId also comes
     * from courseBean rather than paramBean.
     */
    public static void toMNChapterLiving(CourseBean courseBean, CourseExtraInfoBean extraInfoBean, LearnParamBean paramBean) {
        if (extraInfoBean == null) return;

        LiveParams params = new LiveParams();
        params.isLogin = true;
        params.setAction(2, 1024);
        if (paramBean != null) {
            if (paramBean.getAuditClassId() != 0) {
                params.classID = paramBean.getAuditClassId();
                params.defaultClassId = courseBean.getClassId();
                params.setAction(8);
            } else {
                params.classID = courseBean.getClassId();
                params.defaultClassId = courseBean.getClassId();
            }
        }
        params.courseId = courseBean.getCourseId();
        params.id = courseBean.getCourseId();
        params.startTime = courseBean.getCourseStartTime();
        params.endTime = courseBean.getCourseEndTime();
        params.chapterName = courseBean.getChapterName();
        params.courseName = courseBean.getCourseName();
        params.title = courseBean.getCourseName();
        params.play_pass = extraInfoBean.getPlayPass();
        // Both branches take liveId from getLiveRoomId; only the type flag differs.
        if (courseBean.getType() == 1) {
            params.setAction(64);
            params.liveId = extraInfoBean.getLiveRoomId();
        } else {
            params.setAction(32);
            params.liveId = extraInfoBean.getLiveRoomId();
        }
        if (LoginChecker.isLogin()) {
            params.picUrl = LoginChecker.getPicUrl();
            params.username = UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName();
            params.userID = (int) LoginChecker.getUserId();
            params.studentId = (int) LoginChecker.getStudentId();
            params.userPassWord = LoginChecker.getPassword();
        }
        // Looked up by courseBean's class id, so in audit mode this is the course's class rather
        // than the audited one in classID.
        ClassListBean classListBean = ClassListDataHelper.findDataById(courseBean.getClassId());
        if (classListBean != null) {
            // new Long(...).intValue() narrows the SKU id to int, the same result as a cast.
            params.skuID = new Long(classListBean.getSkuId()).intValue();
            params.className = classListBean.getClassTypeTitle();
            params.courseKind = classListBean.getClassCourseType();

        }
        String strName = classListBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId()) : "";
        if (UiUtils.isNotEmpty(strName)) {
            params.skuName = strName;
            if (params.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                params.setAction(512);
            }
            if (classListBean != null) {
                // Here classScheduleId comes from the class entry, not from paramBean as in
                // toChapterLiving.
                params.classScheduleId = classListBean.getClassScheduleId();
                params.classTypeId = classListBean.getClassTypeId();
                params.classNo = classListBean.getClassNo();
                if (classListBean.getCourseType() == 1) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        params.setAction(2048);
                        if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                            params.clearAction(2048);
                        }
                    }
                    params.setAction(16384);
                } else if (classListBean.getCourseType() == 0) {
                    params.setAction(512);
                }
            }
            // Applied after the course-type branch, so 2048 never survives for an SKU whose
            // isSkuHasZx is false.
            if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                params.clearAction(2048);
            }
        }

        params.teacherName = extraInfoBean.getTeacherName();
        params.teacherId = extraInfoBean.getAuthorityUserId() + "";
        params.liveRoomSignature = extraInfoBean.getLiveRoomSignature();

        // mnExtraInfoReset takes the class student id from paramBean, or 0 without one. Gson then
        // writes the params' fields as JSON for startLivingByJson.
        LiveParams liveParams = mnExtraInfoReset(params, extraInfoBean, paramBean);
        LiveLauncher.startLivingByJson(new Gson().toJson(liveParams));

        StatHelper.trackLiving("班级课表", "1");
    }

    /**
     * Opens a replay from a class id, a course id and an extra info bean. bean is read without a
     * null check and must be non-null. No statistics event is sent.
     */
    public static void toRecordByParams(int classIdr, long courseIdr, CourseExtraInfoBean bean) {
        LiveParams param = new LiveParams();
        ClassListBean classListBean = ClassListDataHelper.findDataById(classIdr);
        param.isLogin = true;
        param.setAction(1024);
        param.classID = classIdr;
        param.defaultClassId = classIdr;
        param.courseId = courseIdr;
        // courseId keeps the long, while id gets it narrowed to int.
        param.id = (int) courseIdr;
        String videoId = bean.getVideoId();
        String courseName = bean.getScheduleLectureName();
        String playName = bean.getScheduleChapterName();
        int type = bean.getType();
        String roomId = bean.getLiveRoomId();

        String courseStartTime = bean.getStartTime();
        String courseEndTime = bean.getEndTime();
        param.startTime = courseStartTime;
        param.endTime = courseEndTime;
        param.chapterName = playName;
        param.courseName = courseName;
        // Type 1 plays the room id as the url, with separate CC live and record ids. Other types
        // swap roles: they play the video id and pass the room id as vodPostChatID. Flag 16 is set
        // in both cases.
        if (1 == type) {
            param.setAction(64, 16);
            param.vodPlayUrl = roomId;
            param.vodccLiveId = bean.getCcLiveId();
            param.vodccRecordId = videoId;
        } else {
            param.setAction(32, 16);
            param.vodPlayUrl = videoId;
            param.vodPostChatID = roomId;
        }
        if (LoginChecker.isLogin()) {
            param.picUrl = LoginChecker.getPicUrl();
            param.username = UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName();
            param.userID = ((int) LoginChecker.getUserId());
            param.studentId = ((int) LoginChecker.getStudentId());
        }
        // The class student id falls back to 0 when the class is not in the list.
        int classStudentId = classListBean != null ? classListBean.getClassStudentId() : 0;
        if (classListBean != null) {
            // The replay title here is the class type title, not the course name that the other
            // entry points use. When the class is not found, the title stays unset.
            param.title = (classListBean.getClassTypeTitle());
            param.skuID = new Long(classListBean.getSkuId()).intValue();
            param.className = classListBean.getClassTypeTitle();
            param.courseKind = classListBean.getClassCourseType();
        }
        String strName = classListBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId()) : "";
        if (UiUtils.isNotEmpty(strName)) {
            param.skuName = strName;
            if (param.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                param.setAction(512);
            }
            if (classListBean != null) {
                param.classScheduleId = classListBean.getClassScheduleId();
                param.classTypeId = classListBean.getClassTypeId();
                param.classNo = classListBean.getClassNo();
                // 2048 survives only for a non-VIP SKU of course type 1 whose isSkuHasZx is true.
                // There is no separate clear after the branch because 2048 is only set inside it.
                if (classListBean.getCourseType() == 1) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        param.setAction(2048);
                        if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                            param.clearAction(2048);
                        }
                    }
                    param.setAction(16384);
                } else if (classListBean.getCourseType() == 0) {
                    param.setAction(512);
                }
            }
        }
        // Saved progress is keyed by class, course and student id; with no login, studentId keeps
        // whatever the new params held.
        VideoRecordingBean videoBean = CourseRecordHelper.getInstance().getRecordById(param.classID, param.courseId, param.studentId);
        if (videoBean != null) {
            param.lastProgress = videoBean.getProgress();
            param.lastMaxProgress = videoBean.getMaxProgress();
            param.lastVideoLength = videoBean.getVideoLength();
        }

        param.teacherName = bean.getTeacherName();
        param.teacherId = bean.getAuthorityUserId() + "";
        param.liveRoomSignature = bean.getLiveRoomSignature();
        // extraInfoReset adds the schedule fields before the replay starts.
        LiveLauncher.startRecord(extraInfoReset(param, bean, classStudentId));
    }

    /**
     * Opens a replay from the course calendar. It returns for a null extra bean, but courseBean is
     * read without a check. Ids, times and names come from the calendar bean; play ids, teacher
     * and schedule fields come from the extra bean.
     */
    public static void toCalendarRecord(CourseExtraInfoBean bean, CalendarCourseBean courseBean, int classStudentId) {
        if (bean == null) return;

        LiveParams param = new LiveParams();
        param.isLogin = true;
        param.setAction(1024);
        param.classID = courseBean.getClassId();
        param.defaultClassId = courseBean.getClassId();
        param.courseId = courseBean.getCourseId();
        param.id = courseBean.getCourseId();
        String courseStartTime = courseBean.getStartTime();
        String courseEndTime = courseBean.getEndTime();
        String playName = courseBean.getChapterName();
        String courseName = courseBean.getCourseName();
        param.startTime = (courseStartTime);
        param.endTime = (courseEndTime);
        param.chapterName = (playName);
        param.courseName = (courseName);

        // Type 1 plays the room id with CC live and record ids, and other types play the video id
        // with the room id as vodPostChatID. Flag 16 is set in both cases.
        if (1 == bean.getType()) {
            param.setAction(64, 16);
            param.vodPlayUrl = bean.getLiveRoomId();
            param.vodccLiveId = bean.getCcLiveId();
            param.vodccRecordId = bean.getVideoId();
        } else {
            param.setAction(32, 16);
            param.vodPlayUrl = bean.getVideoId();
            param.vodPostChatID = bean.getLiveRoomId();
        }
        if (LoginChecker.isLogin()) {
            param.picUrl = LoginChecker.getPicUrl();
            param.username = UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName();
            param.userID = ((int) LoginChecker.getUserId());
            param.studentId = ((int) LoginChecker.getStudentId());
        }
        //点播课程名称
        param.title = (courseBean.getCourseName());

        ClassListBean classListBean = ClassListDataHelper.findDataById(courseBean.getClassId());
        if (classListBean != null) {
            param.skuID = new Long(classListBean.getSkuId()).intValue();
            param.className = classListBean.getClassTypeTitle();
            param.courseKind = classListBean.getClassCourseType();
        }
        String strName = classListBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId()) : "";
        if (UiUtils.isNotEmpty(strName)) {
            param.skuName = strName;
            if (param.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                param.setAction(512);
            }
            if (classListBean != null) {
                param.classScheduleId = classListBean.getClassScheduleId();
                param.classTypeId = classListBean.getClassTypeId();
                param.classNo = classListBean.getClassNo();
                // 2048 stays only for a non-VIP type 1 SKU whose isSkuHasZx is true. Type 1 always
                // adds 16384 and type 0 adds 512.
                if (classListBean.getCourseType() == 1) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        param.setAction(2048);
                        if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                            param.clearAction(2048);
                        }
                    }
                    param.setAction(16384);
                } else if (classListBean.getCourseType() == 0) {
                    param.setAction(512);
                }

            }
        }

        // Progress is resumed from the record stored for this class, course and student id, if one
        // exists.
        VideoRecordingBean videoBean = CourseRecordHelper.getInstance().getRecordById(param.classID, param.courseId, param.studentId);
        if (videoBean != null) {
            param.lastProgress = videoBean.getProgress();
            param.lastMaxProgress = videoBean.getMaxProgress();
            param.lastVideoLength = videoBean.getVideoLength();
        }
        param.teacherName = bean.getTeacherName();
        param.teacherId = bean.getAuthorityUserId() + "";
        param.liveRoomSignature = bean.getLiveRoomSignature();
        // The caller supplies the class student id that extraInfoReset stores.
        LiveLauncher.startRecord(extraInfoReset(param, bean, classStudentId));

        // Tracked under the course-calendar label.
        StatHelper.trackRecord("课程日历", "2");
    }

    /**
     * Live counterpart of toCalendarRecord. It sets flags 2 and 1024, a single liveId from
     * getLiveRoomId and the password, and fills no exact start and end times. extraInfoBean null
     * returns at once, while courseBean must be non-null.
     */
    public static void toCalendarLiving(CourseExtraInfoBean bean, CalendarCourseBean courseBean, int classStudentId) {
        if (bean == null) return;

        LiveParams params = new LiveParams();
        params.isLogin = true;
        params.setAction(2, 1024);
        params.classID = courseBean.getClassId();
        params.defaultClassId = courseBean.getClassId();
        params.courseId = courseBean.getCourseId();
        params.id = courseBean.getCourseId();
        String courseStartTime = courseBean.getStartTime();
        String courseEndTime = courseBean.getEndTime();
        String courseName = courseBean.getCourseName();
        String playName = courseBean.getChapterName();
        params.startTime = courseStartTime;
        params.endTime = courseEndTime;
        params.chapterName = playName;
        params.courseName = courseName;
        params.title = courseBean.getCourseName();
        if (bean.getType() == 1) {
            params.setAction(64);
        } else {
            params.setAction(32);
        }
        params.liveId = bean.getLiveRoomId();
        if (LoginChecker.isLogin()) {
            params.picUrl = LoginChecker.getPicUrl();
            params.username = UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName();
            params.userID = (int) LoginChecker.getUserId();
            params.studentId = (int) LoginChecker.getStudentId();
            params.userPassWord = LoginChecker.getPassword();
        }
        ClassListBean classListBean = ClassListDataHelper.findDataById(courseBean.getClassId());
        if (classListBean != null) {
            params.skuID = new Long(classListBean.getSkuId()).intValue();
            params.className = classListBean.getClassTypeTitle();
            params.courseKind = classListBean.getClassCourseType();
        }
        String strName = classListBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId()) : "";
        if (UiUtils.isNotEmpty(strName)) {
            params.skuName = strName;
            if (params.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                params.setAction(512);
            }
            if (classListBean != null) {
                params.classScheduleId = classListBean.getClassScheduleId();
                params.classTypeId = classListBean.getClassTypeId();
                params.classNo = classListBean.getClassNo();
                if (classListBean.getCourseType() == 1) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        params.setAction(2048);
                        if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                            params.clearAction(2048);
                        }
                    }
                    params.setAction(16384);
                } else if (classListBean.getCourseType() == 0) {
                    params.setAction(512);
                }
            }
            // Applied after the branch, so the isSkuHasZx rule holds for every course type.
            if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                params.clearAction(2048);
            }
        }
        params.teacherName = bean.getTeacherName();
        params.teacherId = bean.getAuthorityUserId() + "";
        params.liveRoomSignature = bean.getLiveRoomSignature();
        // extraInfoReset stores the caller's class student id along with the schedule fields.
        LiveLauncher.startLiving(extraInfoReset(params, bean, classStudentId));

        StatHelper.trackLiving("课程日历", "1");
    }

    /**
     * Opens a chapter replay, either streamed or from a downloaded file. It returns when either
     * extraInfoBean or paramBean is null, so the audit check below always runs.
     */
    public static void toChapterRecord(CourseBean courseBean, CourseExtraInfoBean extraInfoBean, LearnParamBean paramBean) {
        if (extraInfoBean == null || paramBean == null) return;

        LiveParams params = new LiveParams();
        params.isLogin = true;
        params.setAction(1024);
        if (paramBean != null) {
            // A non-zero audit class id puts the audited class in classID, keeps paramBean's class
            // in defaultClassId and adds flag 8. It also changes the class id used for the
            // progress lookup.
            if (paramBean.getAuditClassId() != 0) {
                params.classID = paramBean.getAuditClassId();
                params.defaultClassId = paramBean.getClassId();
                params.setAction(8);
            } else {
                params.classID = courseBean.getClassId();
                params.defaultClassId = courseBean.getClassId();
            }
        }
        params.courseId = courseBean.getCourseId();
        params.id = courseBean.getCourseId();
        params.startTime = courseBean.getCourseStartTime();
        params.endTime = courseBean.getCourseEndTime();
        params.chapterName = courseBean.getChapterName();
        params.courseName = courseBean.getCourseName();
        params.title = courseBean.getCourseName();
        // For type 1, down_state 12 selects flag 256 instead of 64 and 16. Any other state streams
        // from the room id.
        if (1 == courseBean.getType()) {
            if (courseBean.getDown_state() == 12) {
                params.setAction(256);
            } else {
                params.setAction(64, 16);
            }
            params.vodPlayUrl = extraInfoBean.getLiveRoomId();
            params.vodccLiveId = extraInfoBean.getCcLiveId();
            params.vodccRecordId = extraInfoBean.getVideoId();
            if (courseBean.getDown_state() == 12)//说明这个视频已经下载
            {
                // The local path is passed exactly as the bean holds it.
                params.filePath = courseBean.getFilePath();
            }
        } else {
            // For other types, down_state 400 selects flag 128 instead of 32 and 16. Any other
            // state streams from the video id.
            if (courseBean.getDown_state() == 400)//说明这个视频已经下载
            {
                params.setAction(128);
            } else {
                params.setAction(32, 16);
            }
            params.vodPlayUrl = extraInfoBean.getVideoId();
            params.vodPostChatID = extraInfoBean.getLiveRoomId();
            if (courseBean.getDown_state() == 400)//说明这个视频已经下载
            {
                // A path that contains "record.xml" anywhere is kept as it is. Otherwise the file
                // name is appended with the platform separator, so "/data/x" becomes
                // "/data/x/record.xml" on Android.
                if (courseBean.getFilePath().contains("record.xml")) {
                    params.filePath = courseBean.getFilePath();
                } else {
                    params.filePath = courseBean.getFilePath() + File.separator + "record.xml";
                }
            }
        }
        if (LoginChecker.isLogin()) {
            params.picUrl = LoginChecker.getPicUrl();
            params.username = UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName();
            params.userID = ((int) LoginChecker.getUserId());
            params.studentId = ((int) LoginChecker.getStudentId());
        }

        // The lookup uses paramBean's own class id, not the audit class.
        ClassListBean classListBean = ClassListDataHelper.findDataById(paramBean.getClassId());
        if (classListBean != null) {
            params.skuID = new Long(classListBean.getSkuId()).intValue();
            // className comes from paramBean here, not from the class type title.
            params.className = paramBean.getClassName();
            params.courseKind = classListBean.getClassCourseType();
        }
        String strName = classListBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId()) : "";
        if (UiUtils.isNotEmpty(strName)) {
            params.skuName = strName;
            if (params.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                params.setAction(512);
            }
            if (classListBean != null) {
                // The schedule id and class number come from paramBean; only the type id is read
                // from the class entry.
                params.classScheduleId = paramBean.getClassScheduleId();
                params.classTypeId = classListBean.getClassTypeId();
                params.classNo = paramBean.getClassNo();
                if (classListBean.getCourseType() == 1) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        params.setAction(2048);
                        if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                            params.clearAction(2048);
                        }
                    }
                    params.setAction(16384);
                } else if (classListBean.getCourseType() == 0) {
                    params.setAction(512);
                }
            }
        }

        // Progress lookup uses classID, which is the audited class in audit mode.
        VideoRecordingBean videoBean = CourseRecordHelper.getInstance().getRecordById(params.classID, params.courseId, params.studentId);
        if (videoBean != null) {
            params.lastProgress = videoBean.getProgress();
            params.lastMaxProgress = videoBean.getMaxProgress();
            params.lastVideoLength = videoBean.getVideoLength();
        }

        params.teacherName = extraInfoBean.getTeacherName();
        params.teacherId = extraInfoBean.getAuthorityUserId() + "";
        params.liveRoomSignature = extraInfoBean.getLiveRoomSignature();
        LiveLauncher.startRecord(extraInfoReset(params, extraInfoBean, paramBean != null ? paramBean.getClassStudentId() : 0));

        StatHelper.trackRecord("班级课表", "2");
    }

    /**
     * 还原数据到直播模块
     */
    public static LiveParams extraInfoReset(LiveParams param, CourseExtraInfoBean bean, int classStudentId) {
        // Copies schedule, order and AI fields from the extra bean onto param and returns the same
        // object, so callers can pass the result straight to LiveLauncher. bean must be non-null.
        param.scheduleUuid = bean.getScheduleUuid();
        param.scheduleLectureUuid = bean.getScheduleLectureUuid();

        // Any base schedule id other than -1 and 0 marks a standard class with 1, and both -1 and
        // 0 give 2. Example: 305 gives 1, and 0 gives 2.
        if (bean.getBaseScheduleId() != -1 && bean.getBaseScheduleId() != 0) {
            param.isStandardClass = 1;
        } else {
            param.isStandardClass = 2;
        }

        // The caller's class student id overwrites any value an entry point set earlier.
        param.classStudentId = classStudentId;
        param.orderId = bean.getOrderId();
        // The exam point ids from getExamPointId_Old are turned into text, and every space is then
        // removed, so text such as "3, 8" becomes "3,8".
        param.pointOfAI = ClassListDataHelper.getExamPointId_Old(bean.getExamPoints()).toString().replaceAll(" ", "");
        param.step = bean.getDataTransmissionDuration();
        param.transNum = bean.getTransNum();
        // Only an ai value of 1 gives courseOfAI 1; every other value, 0 included, gives 2.
        if (bean.ai == 1) {
            param.courseOfAI = 1;
        } else {
            param.courseOfAI = 2;
        }

        //标准和定制需要使用的重要字段
        param.baseScheduleId = bean.getBaseScheduleId();
        param.baseScheduleChapterId = bean.getBaseScheduleChapterId();
        param.baseScheduleLectureId = bean.getBaseScheduleLectureId();
        param.scheduleId = bean.getScheduleId();
        param.scheduleChapterId = bean.getScheduleChapterId();
        return param;
    }


    /**
     * JSON-launch counterpart of toLivingByParams. It also passes the play password, launches via
     * startLivingByJson and sends no statistics event. The exact start and end times are filled
     * first, from extraInfoBean's date and times.
     */
    public static void toMNChapterLiving(long classIdLong, long courseIdLong, CourseExtraInfoBean extraInfoBean) {
        if (extraInfoBean == null) return;

        int classId = (int) classIdLong;
        ClassListBean classListBean = ClassListDataHelper.findDataById(classId);
        // An unknown class id gets a fresh ClassListBean, so the getters below need no null
        // checks.
        if (classListBean == null)
            classListBean = new ClassListBean();

        long classStudentLong = classListBean.getClassStudentId();
        String courseStartTime = extraInfoBean.getStartTime();
        String courseEndTime = extraInfoBean.getEndTime();
        String courseName = extraInfoBean.getScheduleLectureName();
        String className = classListBean.getClassTypeTitle();
        long skuIdLong = classListBean.getSkuId();
        int classScheduleId = classListBean.getClassScheduleId();
        int classTypeId = classListBean.getClassTypeId();
        String classNo = classListBean.getClassNo();

        LiveParams params = new LiveParams();
        String classDate = extraInfoBean.getClassDate();
        params.accruteStartTime = classDate + " " + courseStartTime;
        params.accruteendTime = classDate + " " + courseEndTime;

        params.isLogin = true;
        params.setAction(2, 1024);

        params.classID = classId;
        params.defaultClassId = classId;
        params.courseId = courseIdLong;
        // id is the course id narrowed to int, while courseId keeps the long.
        params.id = (int) courseIdLong;
        params.courseKind = classListBean.getClassCourseType();

        params.startTime = courseStartTime;
        params.endTime = courseEndTime;
        params.chapterName = extraInfoBean.getScheduleChapterName();
        params.courseName = courseName;
        params.title = courseName;
        params.play_pass = extraInfoBean.getPlayPass();

        if (extraInfoBean.getType() == 1) {
            params.setAction(64);
        } else {
            params.setAction(32);
        }
        params.liveId = extraInfoBean.getLiveRoomId();
        if (LoginChecker.isLogin()) {
            params.picUrl = LoginChecker.getPicUrl();
            params.username = UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName();
            params.userID = (int) LoginChecker.getUserId();
            params.studentId = (int) LoginChecker.getStudentId();
            params.userPassWord = LoginChecker.getPassword();
        }

        // skuID is the narrowed SKU id and is set even when the class was not found.
        params.skuID = (int) skuIdLong;
        params.className = (className);
        String strName = AiClassFrameHelper.getInstance().getSkuNameById(skuIdLong);
        if (UiUtils.isNotEmpty(strName)) {
            params.skuName = strName;
            if (params.isLogin && ClassListDataHelper.isVipSku(params.skuID)) {
                params.setAction(512);
            }
            params.classScheduleId = classScheduleId;
            params.classTypeId = classTypeId;
            params.classNo = classNo;
            // 2048 stays only for a non-VIP type 1 SKU with isSkuHasZx true; the clear after the
            // branch covers the remaining cases.
            if (classListBean.getCourseType() == 1) {
                if (!ClassListDataHelper.isVipSku(params.skuID)) {
                    params.setAction(2048);
                    if (!AiClassFrameHelper.getInstance().isSkuHasZx(skuIdLong)) {
                        params.clearAction(2048);
                    }
                }
                params.setAction(16384);
            } else if (classListBean.getCourseType() == 0) {
                params.setAction(512);
            }

            if (!AiClassFrameHelper.getInstance().isSkuHasZx(skuIdLong)) {
                params.clearAction(2048);
            }
        }

        params.teacherName = extraInfoBean.getTeacherName();
        params.teacherId = (extraInfoBean.getAuthorityUserId() + "");
        params.liveRoomSignature = extraInfoBean.getLiveRoomSignature();

        // The class student id comes from the class entry, narrowed to int. mnExtraInfoReset fills
        // the schedule fields before the params are serialized.
        LiveParams liveParams = mnExtraInfoReset(params, extraInfoBean, (int) classStudentLong);
        String json = new Gson().toJson(liveParams);
        LiveLauncher.startLivingByJson(json);

    }

    /**
     * JSON-launch variant of toCalendarLiving. Start, end and chapter name come from extraInfoBean
     * instead of the calendar bean, and the play password is passed. Ids and the course name still
     * come from courseBean, which must be non-null.
     */
    public static void toMNCalendarLiving(CourseExtraInfoBean extraInfoBean, CalendarCourseBean courseBean, int classStudentId) {
        if (extraInfoBean == null) return;

        LiveParams params = new LiveParams();
        params.isLogin = true;
        params.setAction(2, 1024);

        params.classID = courseBean.getClassId();
        params.defaultClassId = courseBean.getClassId();
        params.courseId = courseBean.getCourseId();
        params.id = courseBean.getCourseId();
        // Concatenating with an empty string turns a null time into the text "null" rather than a
        // null field.
        params.startTime = ("" + extraInfoBean.getStartTime());
        params.endTime = ("" + extraInfoBean.getEndTime());
        params.chapterName = extraInfoBean.getScheduleChapterName();
        params.courseName = courseBean.getCourseName();
        params.title = courseBean.getCourseName();
        params.play_pass = extraInfoBean.getPlayPass();

        // Both branches read getLiveRoomId; only the type flag differs.
        if (extraInfoBean.getType() == 1) {
            params.setAction(64);
            params.liveId = extraInfoBean.getLiveRoomId();
        } else {
            params.setAction(32);
            params.liveId = extraInfoBean.getLiveRoomId();
        }
        if (LoginChecker.isLogin()) {
            params.picUrl = LoginChecker.getPicUrl();
            params.username = UiUtils.isNotEmpty(LoginChecker.getNickName()) ? LoginChecker.getNickName() : LoginChecker.getAccountName();
            params.userID = ((int) LoginChecker.getUserId());
            params.studentId = ((int) LoginChecker.getStudentId());
            params.userPassWord = LoginChecker.getPassword();
        }

        ClassListBean classListBean = ClassListDataHelper.findDataById(courseBean.getClassId());
        if (classListBean != null) {
            params.skuID = (classListBean.getSkuId());
            params.className = (classListBean.getClassTypeTitle());
            params.courseKind = (classListBean.getClassCourseType());

        }
        String strName = classListBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId()) : "";
        if (UiUtils.isNotEmpty(strName)) {
            params.skuName = strName;
            if (params.isLogin && ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                params.setAction(512);
            }
            if (classListBean != null) {
                params.classScheduleId = (classListBean.getClassScheduleId());
                params.classTypeId = (classListBean.getClassTypeId());
                params.classNo = classListBean.getClassNo();
                if (classListBean.getCourseType() == 1) {
                    if (!ClassListDataHelper.isVipSku(classListBean.getSkuId())) {
                        params.setAction(2048);
                        if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                            params.clearAction(2048);
                        }
                    }
                    params.setAction(16384);
                } else if (classListBean.getCourseType() == 0) {
                    params.setAction(512);
                }

            }
            // Applied after the course-type branch, so 2048 never stays for an SKU whose
            // isSkuHasZx is false.
            if (!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())) {
                params.clearAction(2048);
            }
        }
        params.teacherName = (extraInfoBean.getTeacherName());
        params.teacherId = (extraInfoBean.getAuthorityUserId() + "");
        params.liveRoomSignature = extraInfoBean.getLiveRoomSignature();

        // The caller's class student id goes through mnExtraInfoReset, and the result is
        // serialized with Gson for startLivingByJson.
        LiveParams liveParams = mnExtraInfoReset(params, extraInfoBean, classStudentId);
        String json = new Gson().toJson(liveParams);
        LiveLauncher.startLivingByJson(json);

        StatHelper.trackLiving("课程日历", "1");

    }


    /**
     * Takes the class student id from paramBean, or 0 when paramBean is null, and delegates to the
     * int overload.
     */
    private static LiveParams mnExtraInfoReset(LiveParams param, CourseExtraInfoBean bean, LearnParamBean paramBean) {
        return mnExtraInfoReset(param, bean, paramBean != null ? paramBean.getClassStudentId() : 0);
    }

    /**
     * Performs the same copying as extraInfoReset for the JSON launch paths; it changes param in
     * place and returns it.
     */
    private static LiveParams mnExtraInfoReset(LiveParams param, CourseExtraInfoBean bean, int classStudentId) {
        param.scheduleUuid = bean.getScheduleUuid();
        param.scheduleLectureUuid = bean.getScheduleLectureUuid();

        // Base schedule ids -1 and 0 give isStandardClass 2, and any other value gives 1.
        if (bean.getBaseScheduleId() != -1 && bean.getBaseScheduleId() != 0) {
            param.isStandardClass = 1;
        } else {
            param.isStandardClass = 2;
        }


        param.classStudentId = classStudentId;
        param.orderId = bean.getOrderId();
        // The exam point ids become text with every space removed.
        param.pointOfAI = ClassListDataHelper.getExamPointId_Old(bean.getExamPoints()).toString().replaceAll(" ", "");
        param.step = bean.getDataTransmissionDuration();
        param.transNum = bean.getTransNum();
        // courseOfAI is 1 only when ai equals 1, and 2 otherwise.
        if (bean.ai == 1) {
            param.courseOfAI = 1;
        } else {
            param.courseOfAI = 2;
        }

        //标准和定制需要使用的重要字段
        param.baseScheduleId = bean.getBaseScheduleId();
        param.baseScheduleChapterId = bean.getBaseScheduleChapterId();
        param.baseScheduleLectureId = bean.getBaseScheduleLectureId();
        param.scheduleId = bean.getScheduleId();
        param.scheduleChapterId = bean.getScheduleChapterId();
        return param;
    }
}

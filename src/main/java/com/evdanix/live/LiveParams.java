/*
 * Holds a mutable launch request that LiveLauncher turns into JSON with Gson, so each field name
 * becomes a JSON key the live SDK reads. Renaming a field changes the JSON that is sent. The
 * action field is a bit set, changed only through setAction and clearAction and tested with
 * hasAction; every other field is set directly by the caller.
 */
package com.evdanix.live;

/**
 * The parameters of one live or replay launch, handed to LiveLauncher. action holds flags:
 * 2 live, 16 replay, 128/256 downloaded replay, 32/64 room kind, 512 VIP, 1024 class course,
 * 8 audit class, 2048 Zx, 8192/32768/65536 mock exam, 16384 special class.
 */
public class LiveParams {
    public int action;
    public boolean isLogin;
    public int id;
    public long courseId;
    public int classID;
    public int defaultClassId;
    public int classStudentId;
    public int classScheduleId;
    public int classTypeId;
    public String classNo;
    public String className;
    public int courseKind;
    public int skuID;
    public String skuName;
    public String title;
    public String chapterName;
    public String courseName;
    public String startTime;
    public String endTime;
    public String accruteStartTime;
    public String accruteendTime;
    public String liveId;
    public String play_pass;
    public String liveRoomSignature;
    public String teacherId;
    public String teacherName;
    public int userID;
    public int studentId;
    public String username;
    public String userPassWord;
    public String picUrl;
    public String orderId;
    public String vodPlayUrl;
    public String vodPostChatID;
    public String vodccLiveId;
    public String vodccRecordId;
    public String filePath;
    public int lastProgress;
    public int lastMaxProgress;
    public int lastVideoLength;
    public String scheduleUuid;
    public String scheduleLectureUuid;
    public int isStandardClass;
    public String pointOfAI;
    public int step;
    public int transNum;
    public int courseOfAI;
    public int baseScheduleId;
    public int baseScheduleChapterId;
    public int baseScheduleLectureId;
    public int scheduleId;
    public int scheduleChapterId;

    /**
     * ORs each flag into action, so flags add up and repeats change nothing; from 0, setAction(2,
     * 16) gives 18, and calling setAction(2) again keeps it at 18.
     */
    public void setAction(int... flags) {
        for (int flag : flags) action |= flag;
    }

    /**
     * Clears only the given bits; with action at 18, clearAction(16) leaves 2.
     */
    public void clearAction(int flag) {
        action &= ~flag;
    }

    /**
     * True only when every bit of the flag is set; with action at 2, hasAction(2) is true and
     * hasAction(18) is false.
     */
    public boolean hasAction(int flag) {
        return (action & flag) == flag;
    }
}

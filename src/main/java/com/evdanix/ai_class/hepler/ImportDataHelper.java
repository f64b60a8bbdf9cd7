/*
 * Turns a JSON array of video playback records into VideoRecordingBean rows. Each record is given
 * a type, and the whole list is written into the local database in one transaction. Any parse or
 * database failure is swallowed, so a bad input simply imports nothing.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.dao.DaoSession;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.tool_core.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * AI类辅导数据导入帮助类
 */
public class ImportDataHelper {

    /**
     * 视频播放记录导入
     */
    @SuppressWarnings("unchecked")
    public static void RecordDataImport(String jsonStr) {
        Gson gson = new Gson();

        try {
            List<VideoRecordingBean> list = gson.fromJson(jsonStr, new TypeToken<List<VideoRecordingBean>>() {

            }.getType());

            if (!UiUtils.hasData(list)) {
                return;
            }

            for (VideoRecordingBean item : list) {
                // Type 3 when classId equals classScheduleCourseId, otherwise 1: ids 12 and 12
                // give 3, and 12 and 40 give 1.
                if (item.getClassId() == item.getClassScheduleCourseId()) {
                    item.setType(3);
                } else {
                    item.setType(1);
                }
            }

            DaoSession daoSession = DBHelper.getInstance().getDaoSession();

            // Rows with matching keys are replaced, so importing the same records again does not
            // duplicate them.
            daoSession.getVideoRecordingBeanDao().insertOrReplaceInTx(list);
        } catch (Exception e) {
        }
    }
}

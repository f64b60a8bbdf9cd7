package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginManager;

/**
 * The user's classes as stored encrypted by DESLGUtils, and their courses in the class DB.
 */
public class ClassListDataHelper {

    /**
     * Stores the class list (encrypted); false when it could not be stored.
     */
    public static boolean saveClassList(List<ClassListBean> classList) {
        return DESLGUtils.setDESData(AppContextHelper.getContext(), new Gson().toJson(classList));
    }

    /**
     * Every stored class, as the host app adjusts the list.
     */
    public static List<ClassListBean> getClassList() {
        String data = DESLGUtils.getDESData(AppContextHelper.getContext());
        List<ClassListBean> list = null;
        if (data != null && !data.isEmpty()) {
            list = new Gson().fromJson(data, new TypeToken<List<ClassListBean>>() {
            }.getType());
        }
        if (list == null) list = new ArrayList<>();
        List<ClassListBean> handled = AiClassFrameHelper.getInstance().handleCustomClassList(list);
        return handled != null ? handled : list;
    }

    /**
     * The classes still running (student stop time not passed).
     */
    public static List<ClassListBean> getClassListNormal() {
        List<ClassListBean> normal = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (ClassListBean bean : getClassList()) {
            if (bean.getClassStudentStopTime() >= now) normal.add(bean);
        }
        return normal;
    }

    public static ClassListBean findDataById(int classId) {
        return find(getClassList(), classId);
    }

    public static ClassListBean findDataNormalById(int classId) {
        return find(getClassListNormal(), classId);
    }

    private static ClassListBean find(List<ClassListBean> list, int classId) {
        for (ClassListBean bean : list) {
            if (bean.getClassId() == classId) return bean;
        }
        return null;
    }

    /**
     * The ids of the classes of the same class type as classId (itself included).
     */
    public static List<Integer> getClassIdsByClassId(int classId) {
        List<Integer> ids = new ArrayList<>();
        ClassListBean own = findDataById(classId);
        for (ClassListBean bean : getClassList()) {
            if (own != null && bean.getClassTypeId() == own.getClassTypeId()) ids.add(bean.getClassId());
        }
        if (!ids.contains(classId)) ids.add(classId);
        return ids;
    }

    public static CourseBean getCourseById(int courseId) {
        List<CourseBean> list = DBHelper.getInstance().getDaoSession().getCourseBeanDao().queryBuilder()
                .where(CourseBeanDao.Properties.CourseId.eq(courseId)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean isVipSku(long skuId) {
        return LoginManager.getInstance().isSkuVip(skuId);
    }

    /**
     * The exam point ids of a course ("3,7" or "[3,7]") as a list of numbers.
     */
    public static List<Integer> getExamPointId_Old(String examPoints) {
        List<Integer> ids = new ArrayList<>();
        if (examPoints == null) return ids;
        for (String part : examPoints.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!part.isEmpty()) {
                try {
                    ids.add(Integer.parseInt(part));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return ids;
    }
}

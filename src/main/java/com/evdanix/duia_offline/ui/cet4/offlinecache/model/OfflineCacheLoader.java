/*
 * Builds the offline-cache lists by merging three sources: the in-memory task map from
 * DownTaskHelper, the TextDownBean table read through greenDAO, and the video courses from
 * VideoTransferProxyHelper. loadCacheList produces one CacheDownBean per group, and cacheType 1 to
 * 5 tells the group kinds apart. It calls loadUnfinishedClasses, which writes to the database:
 * pending rows with no live task are marked as state 1 before they are counted. filterCache
 * updates an already built list when a single text download finishes, and deleteCache removes the
 * database rows and files behind the selected entries. loadSkuFiles lists the finished tasks for
 * one class id, ordered by group and item order.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.evdanix.downtask.DownTaskHelper;
import com.evdanix.downtool.duia.DownStateHelper;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheDownBean;
import com.evdanix.filetask.bean.FileTaskBean;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DbManager;
import com.evdanix.textdown.db.TextDownTaskManager;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.PathUtils;
import com.evdanix.tool_core.utils.UiUtils;
import com.evdanix.videotransfer.VideoTransferProxyHelper;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

public class OfflineCacheLoader implements CacheRepository {
    /**
     * Fetched lazily in loadUnfinishedClasses. findTask on a file path tells whether that file
     * still has a live download task, or whether its pending row can be treated as done.
     */
    private TextDownTaskManager fileCache;//用来判断真实的下载对象
    /**
     * The list is built in a fixed order. First come task-map classes and video courses, then
     * database class rows merged into them by itemID, then the mock-exam entry, then the type-3
     * groups per class and the wrong-question groups per sku. A class found in several sources
     * ends up as a single entry carrying the counts of each source.
     */
    @Override
    public List<CacheDownBean> loadCacheList() {
        // Holds task-map classes and video entries. Database class rows are folded into these by
        // itemID near the end of the method.
        List<CacheDownBean> dataList = new ArrayList<>();
        // 1. 获取下载任务的map对象
        Map<String, List<String>> allMap = DownTaskHelper.getClassTaskMap();
        // The whole task collection is scanned once per class key, so the cost grows with keys
        // times tasks.
        Collection<DownTaskEntity> datas = DownTaskHelper.getTaskMap().values();
        // If either source is null this step is skipped, and the result is built from the database
        // and the video courses only.
        if(allMap != null && datas != null){
//                        遍历对象,展示在CacheDownBean上
            Iterator iterator = allMap.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String)entry.getKey();
                CacheDownBean cacheDownBean = new CacheDownBean();
                cacheDownBean.setCacheType(1);
                cacheDownBean.setItemID(key);
                // Counts the tasks of this class that pass the finished test below. The count is
                // stored as countVideo, whatever the task type.
                int count = 0;
                //                            循环数据找到对应名字和图片
                Iterator dataIterator = datas.iterator();
                while(dataIterator.hasNext()){
                    DownTaskEntity downTaskEntity = (DownTaskEntity)dataIterator.next();
                    // Map keys and task class ids are both strings, and they are compared without
                    // regard to case.
                    if(key.equalsIgnoreCase(downTaskEntity.getClassId())){
                        // Name and image are taken from the first matching task that has a usable
                        // value. A blank value or the literal text "null" counts as unusable, and
                        // a later task never overwrites a usable value.
                        if(TextUtils.isEmpty(cacheDownBean.getItemName()) || "null".equalsIgnoreCase(cacheDownBean.getItemName())){
                            cacheDownBean.setItemName(downTaskEntity.getClassName());
                        }
                        if(TextUtils.isEmpty(cacheDownBean.getItemImg()) || "null".equalsIgnoreCase(cacheDownBean.getItemImg())){
                            cacheDownBean.setItemImg(downTaskEntity.getClassImg());
                        }
                        // Only these three type and state pairs count as downloaded.
                        // PendingTaskLoader lists exactly the tasks that fail this same test.
                        if(((downTaskEntity.getType() == 10 && downTaskEntity.getDownState() == DownStateHelper.FINISHED))
                                || (downTaskEntity.getType() == 20 && downTaskEntity.getDownState() == 12)
                                || (downTaskEntity.getType() == 99) && (downTaskEntity.getDownState() == DownStateHelper.FINISHED)){
                            count++;
                        }
                    }
                }
                cacheDownBean.setCountVideo(count);
                // A class is kept only if the sum of its counts is above zero. Of the three
                // counts, only countVideo is set in this loop.
                if(cacheDownBean.getCountVideo() +
                        cacheDownBean.getCountTextbook() +
                        cacheDownBean.getCountCourse() > 0){// 数量之和大于0才进行添加
                    dataList.add(cacheDownBean);
                }
            }
        }
        // 2. 获取数据库的对象
        TextDownBeanDao textDownBeanDao = DbManager.getInstance().getDaoSession().getTextDownBeanDao();
        //直接获取已完成的
        List<TextDownBean> allTextDownBean = textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.in(Arrays.asList(0, 1, 5))).build().list();
        // Groups the finished rows (DOWN_STATE 1) of download types 0, 1 and 5 by classId. Each
        // class then gives one bean below.
        Map<Integer, List<TextDownBean>> classTeacherNumMap = new HashMap<>();
        for (TextDownBean textDownBean : allTextDownBean) {
            if (classTeacherNumMap.containsKey(textDownBean.getClassId())) {
                classTeacherNumMap.get(textDownBean.getClassId()).add(textDownBean);
            } else {
                List<TextDownBean> downBeanList = new ArrayList<>();
                downBeanList.add(textDownBean);
                classTeacherNumMap.put(textDownBean.getClassId(), downBeanList);
            }
        }
        Set<Map.Entry<Integer, List<TextDownBean>>> entrys = classTeacherNumMap.entrySet();
        List<CacheDownBean> classTeacherBeanList = new ArrayList<>();
        for (Map.Entry<Integer, List<TextDownBean>> entry : entrys) {
            CacheDownBean beanClass = new CacheDownBean();
            List<TextDownBean> textDownBeans = entry.getValue();
            // The first row of the group supplies the name, image and classType for the whole
            // class. The list is never empty, because it is created holding one row.
            TextDownBean textDownBean = textDownBeans.get(0);
            int courseCount = 0;
            int textBookCount = 0;
            int tiKuCount = 0;
            // For example, rows for one class with download types 0, 0, 1 and 5 give courseCount
            // 2, textBookCount 1 and tiKuCount 1.
            for (TextDownBean item : textDownBeans) {
                if (item.getDownType() == 0) {
                    courseCount ++;
                } else if (item.getDownType() == 1) {
                    textBookCount ++;
                } else if (item.getDownType() == 5) {
                    tiKuCount ++;
                }
            }
            beanClass.setCountCourse(courseCount);
            beanClass.setCountTextbook(textBookCount);
            beanClass.setCountTk(tiKuCount);
            beanClass.setItemName(textDownBean.getClassName());
            beanClass.setItemImg(textDownBean.getClassImg());
            beanClass.setClassType(textDownBean.getClasstype());
            beanClass.setClassId(entry.getKey());
            beanClass.setCacheType(1);
            // itemID is the class id as a decimal string. It is the key later used to join these
            // rows with the task-map and video entries.
            beanClass.setItemID(entry.getKey()+"");
            classTeacherBeanList.add(beanClass);
        }
        // This runs after the finished query above. Rows it promotes to state 1 are therefore
        // counted only through unfinishedBeans and not twice.
        List<CacheDownBean> unfinishedBeans = loadUnfinishedClasses();// 数据库里有，但是没下载完的数据
        // 1. 从数据库(已下载)根据classId进行合并,并去除合并的数据
        for(int i = 0;i < classTeacherBeanList.size();i++){
            for(int k = 0;k < unfinishedBeans.size();k++){
                if(classTeacherBeanList.get(i).getClassId() == unfinishedBeans.get(k).getClassId()){
                    classTeacherBeanList.get(i).setCountTextbook(classTeacherBeanList.get(i).getCountTextbook() + unfinishedBeans.get(k).getCountTextbook());
                    classTeacherBeanList.get(i).setCountCourse(classTeacherBeanList.get(i).getCountCourse() + unfinishedBeans.get(k).getCountCourse());
                    // 同时把unfinishedBeans中合并的删除
                    unfinishedBeans.remove(k);
                    // The break right after the removal means the shifted inner index is never
                    // used again.
                    break;
                }
            }
        }
        // 2. 剩下的不同的数据，合并unfinishedBeans和classTeackerBeanList到classTeackerBeanList中
        classTeacherBeanList.addAll(unfinishedBeans);
        // 3. 获取视频的缓存对象
        List<DownLoadCourse> downLoadCourses =  VideoTransferProxyHelper.getProxy().getDownLoadCourses(0);// 獲取到视频课程的list
        // Video courses become cacheType 2 entries directly in dataList.
        if(downLoadCourses != null){
            // 用于去除不同diccodeId,相同courseId
            List<String> courseIds = new ArrayList<>();
            // Only the first course for each courseId is used. Later courses with the same
            // courseId but another diccodeId are skipped, and the ids are kept as strings for the
            // contains check.
            for(DownLoadCourse course : downLoadCourses){
                if(!courseIds.contains(String.valueOf(course.getCourseId()))){
                    CacheDownBean cacheDownBean = new CacheDownBean();
                    cacheDownBean.setCacheType(2);
                    // For video entries, itemID is the diccodeId. The merge further down joins by
                    // string, so a class row whose id string equals this diccodeId is folded into
                    // this entry.
                    cacheDownBean.setItemID(course.getDiccodeId()+"");
                    cacheDownBean.setItemName(course.getDiccodeName());
                    cacheDownBean.setItemImg(course.getPicpath());
                    cacheDownBean.setCourseId(course.getCourseId());
                    cacheDownBean.setSkuId(course.getSkuId());
                    // The video count is the number of DownLoadVideo rows for this course and
                    // diccode pair. A null or empty result gives 0.
                    List<DownLoadVideo> downLoadVideos =  VideoTransferProxyHelper.getProxy().getDownLoadVideos(course.getCourseId(), course.getDiccodeId());
                    if(UiUtils.isNotEmpty(downLoadVideos)){ //视频不为空
                        cacheDownBean.setCountVideo(downLoadVideos.size());
                    }else{
                        cacheDownBean.setCountVideo(0);
                    }
                    dataList.add(cacheDownBean);
                    courseIds.add(String.valueOf(course.getCourseId()));
                }
            }
        }
        // Each dataList entry takes the textbook and course counts, classType and classId of the
        // first class row with the same itemID. That row is then removed, and these setters
        // overwrite rather than add. For example, entry "12" with countVideo 3 and class row "12"
        // with countCourse 2 become one entry with video 3 and course 2.
        for(int m = 0;m < dataList.size();m++){
            for(int n = 0;n < classTeacherBeanList.size();n++){
                if(dataList.get(m).getItemID().equals(classTeacherBeanList.get(n).getItemID())){
                    dataList.get(m).setCountTextbook(classTeacherBeanList.get(n).getCountTextbook());
                    dataList.get(m).setCountCourse(classTeacherBeanList.get(n).getCountCourse());
                    dataList.get(m).setClassType(classTeacherBeanList.get(n).getClassType());
                    dataList.get(m).setClassId(classTeacherBeanList.get(n).getClassId());
                    classTeacherBeanList.remove(n);
                    break;
                }
            }
        }
        // Class rows that matched no task-map or video entry are appended as entries of their own.
        dataList.addAll(classTeacherBeanList);
        //获取模考大赛的数据
        List<TextDownBean> mockExamBeans = textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(2), TextDownBeanDao.Properties.DownState.eq(1)).build().list();
        // All finished mock-exam rows (type 2) form a single cacheType 3 entry with itemID "0",
        // whatever their class. Its countCourse is the row count.
        if (UiUtils.isNotEmpty(mockExamBeans)){
            CacheDownBean cacheDownBean = new CacheDownBean();
            cacheDownBean.setCacheType(3);
            cacheDownBean.setItemID("0");
            cacheDownBean.setItemName("\u6a21\u8003\u5927\u8d5b");
            cacheDownBean.setItemImg("");
            cacheDownBean.setCourseId(0);
            cacheDownBean.setSkuId(0);
            cacheDownBean.setCountCourse(mockExamBeans.size());
            dataList.add(cacheDownBean);
        }
        List<TextDownBean> realExamBeans = textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(3), TextDownBeanDao.Properties.DownState.eq(1)).build().list();
        // Finished type-3 rows are grouped by classId. totalBeanHashMap keeps the first row of
        // each class as the template, and countBeanHashMap counts the rows. For example, rows with
        // classIds 4, 4 and 9 give two entries, with counts 2 and 1.
        Map<Integer,TextDownBean> totalBeanHashMap=new HashMap<>();
        Map<Integer,Integer> countBeanHashMap=new HashMap<>();
        if (UiUtils.isNotEmpty(realExamBeans)){
            for (TextDownBean item : realExamBeans){
                if (!totalBeanHashMap.keySet().contains(new Integer(item.getClassId()))){
                    totalBeanHashMap.put(new Integer(item.getClassId()),item);
                    countBeanHashMap.put(new Integer(item.getClassId()),new Integer(1));
                }else{
                    int totalCount=countBeanHashMap.get(new Integer(item.getClassId()));
                    countBeanHashMap.put(new Integer(item.getClassId()),new Integer((totalCount+1)));
                }
            }
        }
        for (TextDownBean item : totalBeanHashMap.values()){
            CacheDownBean cacheDownBean = new CacheDownBean();
            cacheDownBean.setCacheType(4);
            cacheDownBean.setItemID(item.getClassId()+"");
            cacheDownBean.setItemName(item.getClassName());
            cacheDownBean.setItemImg("");
            // courseId is classCode cast to int, and skuId holds the class id. filterCache and
            // deleteCache read the class id back from skuId for cacheType 4 entries.
            cacheDownBean.setCourseId((int)item.getClassCode());
            cacheDownBean.setSkuId(item.getClassId());
            cacheDownBean.setSkuName(item.getClassName());
            cacheDownBean.setCountTextbook(countBeanHashMap.get(new Integer(item.getClassId())));
            dataList.add(cacheDownBean);
        }
        //错题下载
        List<TextDownBean> wrongQBeans = textDownBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(4), TextDownBeanDao.Properties.DownState.eq(1)).build().list();
        // Finished wrong-question rows (type 4) are grouped the same way, but keyed by skuId. Each
        // sku gives one cacheType 5 entry whose countTextbook is its row count.
        Map<Integer,TextDownBean> skuTotalBeanHashMap=new HashMap<>();
        Map<Integer,Integer> skuCountBeanHashMap=new HashMap<>();
        if (UiUtils.isNotEmpty(wrongQBeans)){
            for (TextDownBean item : wrongQBeans){
                if (!skuTotalBeanHashMap.keySet().contains(item.getSkuId())){
                    skuTotalBeanHashMap.put(item.getSkuId(),item);
                    skuCountBeanHashMap.put(item.getSkuId(),new Integer(1));
                }else{
                    int totalCount=skuCountBeanHashMap.get(item.getSkuId());
                    skuCountBeanHashMap.put(item.getSkuId(),new Integer((totalCount+1)));
                }
            }
        }
        for (TextDownBean item : skuTotalBeanHashMap.values()){
            CacheDownBean cacheDownBean = new CacheDownBean();
            cacheDownBean.setCacheType(5);
            cacheDownBean.setItemID(item.getSkuId()+"");
            cacheDownBean.setItemName(item.getSkuName()+" \u9519\u9898\u4e0b\u8f7d");
            cacheDownBean.setItemImg("");
            cacheDownBean.setSkuId(item.getSkuId());
            cacheDownBean.setSkuName(item.getSkuName());
            cacheDownBean.setCountTextbook(skuCountBeanHashMap.get(item.getSkuId()));
            dataList.add(cacheDownBean);
        }
        // The order is task-map and video entries, then unmatched classes, mock exam, type-3
        // groups and wrong-question groups. The iteration order of the HashMaps decides the order
        // within each group.
        return dataList;
    }

    /**
     * Returns an empty list when the class map or the task collection is null or empty. Otherwise
     * it copies each task of the given class whose state is FINISHED or 12, without checking the
     * task type.
     */
    @Override
    public List<FileTaskBean> loadSkuFiles(String skuId) {
        List<FileTaskBean> filteredTasks = new ArrayList<>();
        Map<String, List<String>> networkMap = DownTaskHelper.getClassTaskMap();
        Collection<DownTaskEntity> datas = DownTaskHelper.getTaskMap().values();
        if (networkMap == null || networkMap.isEmpty() || datas == null || datas.isEmpty())
            return filteredTasks;
        for (DownTaskEntity item : datas) {
            // skuId must not be null, because equals is called on it. This match is
            // case-sensitive, unlike the class match in loadCacheList.
            if (item != null && skuId.equals(item.getClassId())
                    && (item.getDownState() == DownStateHelper.FINISHED || item.getDownState() == 12)) {
                FileTaskBean timeDownBean = new FileTaskBean();
                timeDownBean.setType(item.getType());
                timeDownBean.setChapterName(item.getChapterName());
                timeDownBean.setCourseName(item.getCourseName());
                timeDownBean.setFilePath(item.getFilePath());
                timeDownBean.setTeacherId(item.getTeacherId());
                timeDownBean.setChapterId(item.getChapterId());
                timeDownBean.setDownUrl(item.getDownUrl());
                timeDownBean.setCourseType(item.getCourseType());
                timeDownBean.setFileId(item.getFileId());
                timeDownBean.setDownState(item.getDownState());
                timeDownBean.setStyle(item.getStyle());
                timeDownBean.setStyleType(item.getStyleType());
                filteredTasks.add(timeDownBean);
            }
        }
        // Sorts ascending by groupOrder, then by itemOrder within a group. Collections.sort is
        // stable, so fully equal keys keep the task-map iteration order.
        Collections.sort(filteredTasks, new Comparator<FileTaskBean>() {
            @Override
            public int compare(FileTaskBean o1, FileTaskBean o2) {
                if (o1.getGroupOrder() == o2.getGroupOrder()) {
                    return Integer.compare(o1.getItemOrder(), o2.getItemOrder());
                }
                return Integer.compare(o1.getGroupOrder(), o2.getGroupOrder());
            }
        });
        return filteredTasks;
    }

    //获取未完成的班级，找不到下载任务的条目会被改成状态1
    public List<CacheDownBean> loadUnfinishedClasses() {
        // For each class that has a DOWN_STATE 0 row, pending course rows of that class and
        // pending textbook rows of its classtype are marked as state 1 and saved, but only if
        // their file has no live task. The promoted counts form one cacheType 1 bean, and a class
        // with nothing promoted gives no bean.
        List<CacheDownBean> unfinishedClasses = new ArrayList<>();
        if (fileCache == null){
            fileCache= TextDownTaskManager.getInstance();
        }
        TextDownBeanDao textDownBeanDao = null;
        // The raw SQL returns the distinct class ids that have a pending row. The cursor is closed
        // after the loop, once every id has been handled.
        Cursor cursor=DbManager.getInstance().getDaoSession().getDatabase().rawQuery(
                "select DISTINCT CLASS_ID FROM TEXT_DOWN_BEAN where DOWN_STATE = 0",null);
        while (cursor.moveToNext()){
            CacheDownBean classItem = null;
            int classId=cursor.getInt(cursor.getColumnIndex("CLASS_ID"));
            if (textDownBeanDao==null){
                textDownBeanDao= DbManager.getInstance().getDaoSession().getTextDownBeanDao();
            }
            QueryBuilder<TextDownBean> query=textDownBeanDao.queryBuilder();
            query.where(TextDownBeanDao.Properties.ClassId.eq(classId),TextDownBeanDao.Properties.DownState.eq(0),
                    TextDownBeanDao.Properties.DownType.eq(0));
            List<TextDownBean> listCourse = query.list();
            if (query.list() != null && query.list().size() > 0){
                int len = query.list().size();
                int countNum = 0;
                for (int i = 0; i < len; i++) {
                    TextDownBean item = listCourse.get(i);
                    // A row whose file still has a task stays pending and is not counted. For
                    // example, three pending course rows with one live task give two promotions
                    // and countCourse 2.
                    if (fileCache.findTask(item.getFilepath()) != null) {
                        continue;
                    }
                    item.setDownState(1);
                    textDownBeanDao.update(item);
                    countNum++;
                }
                if (countNum > 0) {
                    classItem = new CacheDownBean();
                    classItem.setCountCourse(countNum);
                    // The name and image come from the first pending row, even if that row was
                    // skipped because its task is live.
                    classItem.setItemName(listCourse.get(0).getClassName());
                    classItem.setItemImg(listCourse.get(0).getClassImg());
                }
            }

            // classType comes from the first row of the class in any state. Textbooks are then
            // matched by classtype rather than classId, so one pending textbook can be promoted
            // while handling any class of that type.
            query=textDownBeanDao.queryBuilder();
            query.where(TextDownBeanDao.Properties.ClassId.eq(classId));
            int classType=0;
            if (query.list() != null && query.list().size() > 0) {
                classType=query.list().get(0).getClasstype();
                query=textDownBeanDao.queryBuilder();
                query.where(TextDownBeanDao.Properties.Classtype.eq(classType),
                        TextDownBeanDao.Properties.DownState.eq(0),
                        TextDownBeanDao.Properties.DownType.eq(1));
                List<TextDownBean> listTextbook = query.list();
                if (listTextbook != null && listTextbook.size() > 0){
                    int len = listTextbook.size();
                    int countNum = 0;
                    for (int i = 0; i < len; i++) {
                        TextDownBean item = listTextbook.get(i);
                        if (fileCache.findTask(item.getFilepath()) != null) {
                            continue;
                        }
                        item.setDownState(1);
                        textDownBeanDao.update(item);
                        countNum++;
                    }
                    if (countNum > 0) {
                        // Reuses the bean from the course step so a class yields one bean holding
                        // both counts.
                        if (classItem == null) classItem = new CacheDownBean();
                        classItem.setCountTextbook(countNum);
                        classItem.setItemName(listTextbook.get(0).getClassName());
                        classItem.setItemImg(listTextbook.get(0).getClassImg());
                    }
                }
            }
            // Any bean created is tagged like a loadCacheList class row: same cacheType 1 and a
            // decimal-string itemID. That lets the merge in loadCacheList match it by classId.
            if (classItem!=null){
                classItem.setClassType(classType);
                classItem.setClassId(classId);
                classItem.setCacheType(1);
                classItem.setItemID(classId+"");
                unfinishedClasses.add(classItem);
            }
        }
        cursor.close();
        return unfinishedClasses;
    }

    /**
     * Applies one finished text download to a list already built by loadCacheList. The first row
     * with the task's file path is marked as state 1, and then either a matching entry is
     * incremented or a new entry is appended. The input is returned unchanged when the task info
     * is null or no row has that path.
     */
    @Override
    public List<CacheDownBean> filterCache(TextDownTaskInfo textDownTaskInfo, List<CacheDownBean> filtedCacheDownBeanList) {
        if (textDownTaskInfo == null) {
            return filtedCacheDownBeanList;
        }
        final TextDownBean textDownBean;
        TextDownBeanDao textDownBeanDao = DbManager.getInstance().getDaoSession().getTextDownBeanDao();
        QueryBuilder<TextDownBean> query = textDownBeanDao.queryBuilder();
        query.where(TextDownBeanDao.Properties.Filepath.eq(textDownTaskInfo.getFilePath()));
        // Only the first row with this file path is updated, even if several rows share the path.
        if (query.list() != null && query.list().size() > 0) {
            textDownBean = query.list().get(0);
            textDownBean.setDownState(1);//完成
            textDownBeanDao.update(textDownBean);
        }else{
            textDownBean = null;
        }
        if (textDownBean == null) {
            return filtedCacheDownBeanList;
        }
        boolean found = false;
        // The match key depends on downType. Textbooks match classType, courses match classId,
        // type 2 matches the cacheType 3 entry, type 3 matches the cacheType 4 entry whose skuId
        // holds the classId, and type 4 matches skuId. Only the first matching entry is bumped.
        if(filtedCacheDownBeanList != null && filtedCacheDownBeanList.size() > 0){
            for(int m = 0;m < filtedCacheDownBeanList.size();m++){
                if(textDownBean.getDownType() == 1){// 课本
                    if(textDownBean.getClasstype() == filtedCacheDownBeanList.get(m).getClassType()){// classType 一样进行累加
                        filtedCacheDownBeanList.get(m).setCountTextbook(filtedCacheDownBeanList.get(m).getCountTextbook() + 1);
                        found = true;
                        break;
                    }
                }else if(textDownBean.getDownType() == 0){ // 班级课程
                    if(textDownBean.getClassId() == filtedCacheDownBeanList.get(m).getClassId()){//classId一样进行累加
                        filtedCacheDownBeanList.get(m).setCountCourse(filtedCacheDownBeanList.get(m).getCountCourse() + 1);
                        found = true;
                        break;
                    }
                }else if (textDownBean.getDownType()==2){//模考大赛
                    if (filtedCacheDownBeanList.get(m).getCacheType()==3){
                        filtedCacheDownBeanList.get(m).setCountCourse(filtedCacheDownBeanList.get(m).getCountCourse() + 1);
                        found = true;
                        break;
                    }
                }else if (textDownBean.getDownType()==3){
                    if (filtedCacheDownBeanList.get(m).getCacheType()==4
                            && textDownBean.getClassId()==(int)filtedCacheDownBeanList.get(m).getSkuId()){
                        filtedCacheDownBeanList.get(m).setCountTextbook(filtedCacheDownBeanList.get(m).getCountTextbook() + 1);
                        found = true;
                        break;
                    }
                }else if(textDownBean.getDownType()==4){//错题下载
                    if (textDownBean.getSkuId()==filtedCacheDownBeanList.get(m).getSkuId()){
                        filtedCacheDownBeanList.get(m).setCountTextbook(filtedCacheDownBeanList.get(m).getCountTextbook() + 1);
                        found = true;
                        break;
                    }
                }
            }
        }
        // The new-entry branch is chosen by the task info's downType, while the matching above
        // used the database row's downType. If no branch matches, the list is returned without a
        // new entry.
        if (filtedCacheDownBeanList == null || filtedCacheDownBeanList.size() <= 0 || !found){// 添加新的item对象
            if (filtedCacheDownBeanList == null) {
                // A null list is replaced so that the new entry has somewhere to go. The caller
                // must use the returned list, not its own reference.
                filtedCacheDownBeanList = new ArrayList<>();
            }
            if(textDownTaskInfo.getDownType() == 1){// 添加课本
                CacheDownBean cacheDownBean = new CacheDownBean();
                cacheDownBean.setCountTextbook(1);
                // 添加classType,名字，图片
                cacheDownBean.setClassType(textDownBean.getClasstype());
                cacheDownBean.setItemName(textDownBean.getClassName());
                cacheDownBean.setItemImg(textDownBean.getClassImg());
                cacheDownBean.setClassId(textDownBean.getClassId());
                cacheDownBean.setCacheType(1);
                cacheDownBean.setItemID(textDownBean.getClassId()+"");
                filtedCacheDownBeanList.add(cacheDownBean);
            }else if(textDownTaskInfo.getDownType() == 0){ // 班级课程
                CacheDownBean cacheDownBean = new CacheDownBean();
                cacheDownBean.setCountCourse(1);
                // 添加classType,名字，图片
                cacheDownBean.setClassType(textDownBean.getClasstype());
                cacheDownBean.setItemName(textDownBean.getClassName());
                cacheDownBean.setItemImg(textDownBean.getClassImg());
                cacheDownBean.setClassId(textDownBean.getClassId());
                cacheDownBean.setCacheType(1);
                cacheDownBean.setItemID(textDownBean.getClassId()+"");
                filtedCacheDownBeanList.add(cacheDownBean);
            }else if(textDownTaskInfo.getDownType() == 2){// 模考大赛
                CacheDownBean cacheDownBean = new CacheDownBean();
                cacheDownBean.setCountCourse(1);
                // 添加classType,名字，图片
                cacheDownBean.setClassType(textDownBean.getClasstype());
                cacheDownBean.setItemName(textDownBean.getClassName());
                cacheDownBean.setItemImg(textDownBean.getClassImg());
                cacheDownBean.setClassId(textDownBean.getClassId());
                cacheDownBean.setCacheType(3);
                cacheDownBean.setItemID(textDownBean.getClassId()+"");
                filtedCacheDownBeanList.add(cacheDownBean);
            }else if (textDownTaskInfo.getDownType()==3){
                CacheDownBean cacheDownBean = new CacheDownBean();
                cacheDownBean.setCacheType(4);
                // Gives the entry the same shape as a loadCacheList type-3 entry, with the class
                // id in skuId. Later calls can then match it through the skuId check above.
                cacheDownBean.setItemID(""+textDownBean.getClassId());
                cacheDownBean.setItemName(textDownBean.getClassName());
                cacheDownBean.setItemImg("");
                cacheDownBean.setCourseId((int)textDownBean.getClassCode());
                cacheDownBean.setSkuId(textDownBean.getClassId());
                cacheDownBean.setSkuName(textDownBean.getClassName());
                cacheDownBean.setCountTextbook(1);
                filtedCacheDownBeanList.add(cacheDownBean);
            }else if (textDownTaskInfo.getDownType()==4){//错题下载
                CacheDownBean cacheDownBean = new CacheDownBean();
                cacheDownBean.setCacheType(5);
                // itemID, courseId and skuId all come from the row's skuId. Unlike the
                // loadCacheList entries, the name gets no suffix here.
                cacheDownBean.setItemID(textDownBean.getSkuId().toString());
                cacheDownBean.setItemName(textDownBean.getSkuName());
                cacheDownBean.setItemImg("");
                cacheDownBean.setCourseId((int)textDownBean.getSkuId());
                cacheDownBean.setSkuId(textDownBean.getSkuId());
                cacheDownBean.setSkuName(textDownBean.getSkuName());
                cacheDownBean.setCountTextbook(1);
                filtedCacheDownBeanList.add(cacheDownBean);
            }
        }
        return filtedCacheDownBeanList;
    }

    /**
     * For each selected entry, the rows are picked by cacheType, and each row is deleted together
     * with its file and the derived path. An unknown cacheType deletes nothing, and task-map
     * entries and video downloads are not touched here.
     */
    @Override
    public void deleteCache(List<CacheDownBean> beanList) {
        if (beanList!=null&& beanList.size()>0){
            TextDownBeanDao textDownBeanDao = DbManager.getInstance().getDaoSession().getTextDownBeanDao();
            for (CacheDownBean item : beanList){
                List<TextDownBean> delList=null;
                if (item.getCacheType()==1 || item.getCacheType()==2){
                    // Class and video entries delete the finished rows of their classId, except
                    // types 2 and 3. Course, textbook, type-4 and type-5 rows of that class are
                    // all removed.
                    delList = textDownBeanDao.queryBuilder()
                            .where(TextDownBeanDao.Properties.ClassId.eq(item.getClassId()),
                                    TextDownBeanDao.Properties.DownState.eq(1),
                                    TextDownBeanDao.Properties.DownType.notEq(2),
                                    TextDownBeanDao.Properties.DownType.notEq(3)).build().list();
                }else if(item.getCacheType()==3){//模考大赛
                    // The mock-exam entry deletes every finished type-2 row, whatever its class.
                    delList = textDownBeanDao.queryBuilder()
                            .where(TextDownBeanDao.Properties.DownState.eq(1), TextDownBeanDao.Properties.DownType.eq(2)).build().list();
                }else if (item.getCacheType()==4){
                    // For cacheType 4, the class id is stored in skuId, so it is matched against
                    // CLASS_ID here.
                    delList = textDownBeanDao.queryBuilder()
                            .where(TextDownBeanDao.Properties.ClassId.eq(item.getSkuId()),
                                    TextDownBeanDao.Properties.DownState.eq(1),
                                    TextDownBeanDao.Properties.DownType.eq(3)).build().list();
                }else if (item.getCacheType()==5){//错题下载
                    delList=textDownBeanDao.queryBuilder().where(
                            TextDownBeanDao.Properties.SkuId.eq(item.getSkuId()),
                            TextDownBeanDao.Properties.DownState.eq(1),
                            TextDownBeanDao.Properties.DownType.eq(4)).build().list();
                }
                if (delList!=null && delList.size()>0){
                    for (TextDownBean textDownBean:delList){
                        // The row is deleted before its files, and both file deletes run for every
                        // row.
                        textDownBeanDao.delete(textDownBean);
                        FileUtils.deleteFile(textDownBean.getFilepath());
                        FileUtils.deleteFile(PathUtils.getDerivedPath(textDownBean.getFilepath()));
                    }
                }
            }
        }
    }

}

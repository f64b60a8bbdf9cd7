/*
 * Class home page. onCreate reads the class bean and binds CourseHomeAdapter to the shared items
 * list, then load() fetches HomeInfo. showHome saves the courses to the class DB and rebuilds
 * items. Row taps come back through onAction as numeric codes: CourseServiceAdapter sends 51 and
 * CourseTcpAdapter sends 61. onAction then plays video, calls the frame callback, starts a mock
 * exam, downloads courseware or opens a web page.
 */
package com.evdanix.ai_class.ui_new.course_home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.frame.CustomHomeCallBack;
import com.evdanix.ai_class.hepler.AiClassHelper;
import com.evdanix.ai_class.hepler.DBHelper;
import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.ai_class.ui.mycertificate.callback.CourseHomeActionListener;
import com.evdanix.ai_class.ui_new.course_home.adapter.CourseHomeAdapter;
import com.evdanix.ai_class.ui_new.course_home.bean.ServiceItem;
import com.evdanix.ai_class.ui_new.course_home.model.BannerItem;
import com.evdanix.ai_class.ui_new.course_home.model.MockItem;
import com.evdanix.ai_class.ui_new.course_home.model.TcpItem;
import com.evdanix.ai_class.ui_new.course_home.model.TitleItem;
import com.evdanix.ai_class.ui_new.course_home.other.SafeLinearLayoutManager;
import com.evdanix.login.LoginChecker;
import com.evdanix.mock.MockHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DbManager;
import com.evdanix.textdown.helper.TextDownHelper;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.ApiHostHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 班级主页 (extra "classBean": ClassListBean): rows of CourseHomeAdapter from the class home data
 * of the server; the class's courses are stored in the class DB.
 */
public class CourseHomeActivity extends AppCompatActivity implements CourseHomeActionListener {

    /**
     * Body of the home-info response; any of its lists may be null, and showHome checks each one.
     */
    public static class HomeInfo {
        public List<BannerEntity> banners;
        public List<MockExamBean> mockExams;
        public List<ServiceItem> services;
        public List<TcpItem> tcps;
        public List<CourseBean> courses;
    }

    public interface CourseHomeService {
        @FormUrlEncoded
        @POST("classHome/getHomeInfo")
        Observable<BaseModel<HomeInfo>> getHomeInfo(@Field("classId") int classId, @Field("classStudentId") int classStudentId, @Field("userId") long userId);
    }

    /**
     * The same instance is handed to CourseHomeAdapter, so it must be changed in place and never
     * replaced. Rows may be a String title, BannerItem, TitleItem, MockItem, a List of ServiceItem
     * or a List of TcpItem.
     */
    private final List<Object> items = new ArrayList<>();
    private CourseHomeAdapter adapter;
    private ClassListBean classBean;
    /**
     * null until the first showHome; onAction checks it before use.
     */
    private HomeInfo homeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_activity_course_home);
        classBean = (ClassListBean) getIntent().getSerializableExtra("classBean");
        // A blank bean keeps the getters below from dereferencing null when the extra is missing.
        if (classBean == null) classBean = new ClassListBean();
        ((TextView) findViewById(R.id.tv_title)).setText(classBean.getClassTypeTitle());
        RecyclerView list = findViewById(R.id.rlv_course_home);
        list.setLayoutManager(new SafeLinearLayoutManager(this));
        adapter = new CourseHomeAdapter(this, items, this);
        list.setAdapter(adapter);
        // Called after the adapter is attached, so the result lands in a bound list.
        load();
    }

    private void load() {
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), CourseHomeService.class)
                .getHomeInfo(classBean.getClassId(), classBean.getClassStudentId(), LoginChecker.getUserId())
                .compose(RxSchedulers.<HomeInfo>compose())
                .subscribe(new BaseObserver<HomeInfo>() {
                    // Only success is handled; a failed request leaves the list empty.
                    @Override
                    protected void onSuccess(HomeInfo data) {
                        showHome(data);
                    }
                });
    }

    /**
     * Courses are saved first, each tagged with this class id; insertOrReplaceInTx writes them in
     * one transaction and replaces rows with the same key. Example: two mock exams give the rows
     * title, BannerItem, TitleItem, then MockItem(first exam, its download row or null, true),
     * followed by the services and tcps rows if they are non-empty.
     */
    void showHome(HomeInfo info) {
        homeInfo = info != null ? info : new HomeInfo();
        if (homeInfo.courses != null && !homeInfo.courses.isEmpty()) {
            for (CourseBean course : homeInfo.courses) course.setClassId(classBean.getClassId());
            DBHelper.getInstance().getDaoSession().getCourseBeanDao().insertOrReplaceInTx(homeInfo.courses);
        }
        items.clear();
        // The title row is always first and falls back to "" when there is no title.
        items.add(classBean.getClassTypeTitle() != null ? classBean.getClassTypeTitle() : "");
        // The banner row is always present and gets an empty list when the server sent none.
        items.add(new BannerItem(homeInfo.banners != null ? homeInfo.banners : new ArrayList<BannerEntity>()));
        MockExamBean mock = firstMock();
        if (mock != null) {
            items.add(new TitleItem(getString(R.string.ai_mock_exam)));
            // Only the first exam is shown; showMore is true only when more than one exists.
            items.add(new MockItem(mock, findCourseware(mock), homeInfo.mockExams.size() > 1));
        }
        // The whole list goes in as a single row object.
        if (homeInfo.services != null && !homeInfo.services.isEmpty()) items.add(homeInfo.services);
        if (homeInfo.tcps != null && !homeInfo.tcps.isEmpty()) items.add(homeInfo.tcps);
        adapter.notifyDataSetChanged();
    }

    private MockExamBean firstMock() {
        return homeInfo != null && homeInfo.mockExams != null && !homeInfo.mockExams.isEmpty() ? homeInfo.mockExams.get(0) : null;
    }

    /**
     * Finds the download record by the local file path derived from the PPT URL and returns the
     * first match. With no PPT URL it returns null without querying the DB.
     */
    private TextDownBean findCourseware(MockExamBean mock) {
        if (mock.getPptUrl() == null) return null;
        List<TextDownBean> rows = DbManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(TextDownHelper.getFilePath(mock.getPptUrl()))).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public void onAction(int position, Object item, int action) {
        // May be null; the cases that need it then do nothing.
        CustomHomeCallBack callBack = AiClassFrameHelper.getInstance().getCallBack();
        MockExamBean mock = firstMock();
        switch (action) {
            case 11:
            case 12:
            case 13:
                if (homeInfo != null && homeInfo.courses != null && !homeInfo.courses.isEmpty()) {
                    // Always plays the first course, whichever of these rows was tapped.
                    AiClassHelper.playCourseVideoByCourseId(homeInfo.courses.get(0).getCourseId());
                }
                break;
            case 14:
            case 21:
                if (callBack != null) callBack.jumpToQbankHome(classBean.getSkuId());
                break;
            case 22:
                if (callBack != null) callBack.jumpToVideoList(classBean.getSkuId());
                break;
            case 23:
            case 24:
                AiClassHelper.syncCourseRecord();
                break;
            case 25:
                // Only a BannerEntity item is forwarded; any other item is ignored.
                if (callBack != null && item instanceof BannerEntity) {
                    callBack.handleClassAdJump(this, callBack.getCourseHomeAdPosition(), (BannerEntity) item, null, null, false);
                }
                break;
            case 31:
            case 35:
                MockHelper.getInstance().startMock(this, 0, classBean.getSkuId());
                break;
            case 34:
                // Downloads the first exam's PPT as a record of type 2. showHome then rebuilds the
                // rows, so findCourseware runs again and the mock row can pick up the record. mock
                // being non-null implies homeInfo is non-null here.
                if (mock != null && mock.getPptUrl() != null) {
                    TextDownBean bean = new TextDownBean();
                    bean.setDownUrl(mock.getPptUrl());
                    bean.setDownType(2);
                    bean.setClassId(classBean.getClassId());
                    bean.setClassName(mock.getName());
                    bean.setTitle(mock.getName());
                    bean.setSkuId(classBean.getSkuId());
                    TextDownHelper.download(bean);
                    showHome(homeInfo);
                }
                break;
            case 51:
                // An item that is not a ServiceItem yields a null URL, which openUrl ignores.
                openUrl(item instanceof ServiceItem ? ((ServiceItem) item).getUrl() : null, item instanceof ServiceItem ? ((ServiceItem) item).getName() : null);
                break;
            case 61:
                openUrl(item instanceof TcpItem ? ((TcpItem) item).getUrl() : null, item instanceof TcpItem ? ((TcpItem) item).getTitle() : null);
                break;
            default:
                break;
        }
    }

    /**
     * Opens NormalWebViewActivity with the rewritten URL and the title under "extra_url" and
     * "extra_title"; a null URL does nothing.
     */
    private void openUrl(String url, String title) {
        if (url == null) return;
        Intent intent = new Intent(this, NormalWebViewActivity.class);
        intent.putExtra("extra_url", ApiHostHelper.rewriteUrl(url));
        intent.putExtra("extra_title", title);
        startActivity(intent);
    }
}

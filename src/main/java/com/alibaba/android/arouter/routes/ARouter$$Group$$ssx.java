package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evdanix.ssx.app_main.setting.SettingActivity;
import com.evdanix.ssx.app_main.splash.GuideActivity;
import com.evdanix.ssx.app_ssx.ui.SpecialAreaActivity;
import com.evdanix.ssx.app_ssx.ui.collection.MyInvitationActivity;
import com.evdanix.ssx.app_ssx.ui.course.CourseActivity;
import com.evdanix.ssx.app_ssx.ui.planning.PlanningActivity;
import com.evdanix.ssx.app_ssx.ui.user.SSXFootprintActivity;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import java.util.Map;

/** Route group "ssx", in the form ARouter's compiler generates; registered at start by the Application. */
public class ARouter$$Group$$ssx implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ssx/web/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, NormalWebViewActivity.class, "/ssx/web/webviewactivity", "ssx", null, -1, -2147483648));
    atlas.put("/ssx/web/WebMessageShowActivity", RouteMeta.build(RouteType.ACTIVITY, NormalWebViewActivity.class, "/ssx/web/webmessageshowactivity", "ssx", null, -1, -2147483648));
    atlas.put("/ssx/user/SpecialAreaActivity", RouteMeta.build(RouteType.ACTIVITY, SpecialAreaActivity.class, "/ssx/user/specialareaactivity", "ssx", null, -1, -2147483648));
    atlas.put("/ssx/user/SSXFootprintActivity", RouteMeta.build(RouteType.ACTIVITY, SSXFootprintActivity.class, "/ssx/user/ssxfootprintactivity", "ssx", null, -1, -2147483648));
    atlas.put("/ssx/user/MyInvitationActivity", RouteMeta.build(RouteType.ACTIVITY, MyInvitationActivity.class, "/ssx/user/myinvitationactivity", "ssx", null, -1, -2147483648));
    atlas.put("/ssx/home/planning/PlanningActivity", RouteMeta.build(RouteType.ACTIVITY, PlanningActivity.class, "/ssx/home/planning/planningactivity", "ssx", null, -1, -2147483648));
    atlas.put("/ssx/course/TopicCourseActivity", RouteMeta.build(RouteType.ACTIVITY, CourseActivity.class, "/ssx/course/topiccourseactivity", "ssx", null, -1, -2147483648));
    atlas.put("/ssx/welcome/SSXWelcomeVideoActivity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/ssx/welcome/ssxwelcomevideoactivity", "ssx", null, -1, -2147483648));
    atlas.put("/ssx/welcome/SSXGuideUserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/ssx/welcome/ssxguideuserinfoactivity", "ssx", null, -1, -2147483648));
    atlas.put("/ssx/user/SSXSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/ssx/user/ssxsettingactivity", "ssx", null, -1, -2147483648));
  }
}

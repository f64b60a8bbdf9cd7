package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import java.util.HashMap;
import java.util.Map;

/** Route group "ssxdesign", in the form ARouter's compiler generates; registered at start by the Application. */
public class ARouter$$Group$$ssxdesign implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ssxdesign/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/ssxdesign/main/mainactivity", "ssxdesign", new HashMap<String, Integer>(){{put("extra_select_index", 3); }}, -1, -2147483648));
    atlas.put("/ssxdesign/web/WebMessageShowActivity", RouteMeta.build(RouteType.ACTIVITY, NormalWebViewActivity.class, "/ssxdesign/web/webmessageshowactivity", "ssxdesign", null, -1, -2147483648));
    atlas.put("/ssxdesign/web/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, NormalWebViewActivity.class, "/ssxdesign/web/webviewactivity", "ssxdesign", null, -1, -2147483648));
  }
}

/*
 * Fills CourseActivity.entryType from the "extra_entry_type" int extra when inject is called with
 * that activity.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the "extra_entry_type" intent extra into CourseActivity.entryType (1: scroll to the goods).
 */
public class CourseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseActivity substitute = (CourseActivity)target;
    // The field's current value is the default, so a missing extra leaves entryType unchanged.
    substitute.entryType = substitute.getIntent().getIntExtra("extra_entry_type", substitute.entryType);
  }
}

/*
 * Copies two int extras from SSXMainActivity's current intent into its public fields when
 * ARouter.getInstance().inject is called on it. Each read uses the field's present value as the
 * default, so an absent extra leaves the field unchanged.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SSXMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SSXMainActivity substitute = (SSXMainActivity)target;
    // Because the default is the current field value, re-injecting after a new intent without this
    // extra keeps the previous value, not a reset to 0.
    substitute.entryType = substitute.getIntent().getIntExtra("extra_entry_type", substitute.entryType);
    substitute.selectIndex = substitute.getIntent().getIntExtra("extra_select_index", substitute.selectIndex);
  }
}

/*
 * Copies the "extra_entry_type" and "extra_select_index" intent extras into MainActivity's fields
 * when ARouter's inject runs in initData, keeping the current values when an extra is absent.
 */
package com.evdanix.design.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MainActivity
        substitute.entryType = substitute.intent.getIntExtra("extra_entry_type", substitute.entryType)
        substitute.selectIndex= substitute.intent.getIntExtra("extra_select_index", substitute.selectIndex)
    }
}

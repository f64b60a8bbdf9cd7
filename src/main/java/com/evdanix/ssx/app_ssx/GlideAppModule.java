package com.evdanix.ssx.app_ssx;

import com.bumptech.glide.module.AppGlideModule;

/**
 * 自定义glide的模式
 */
public class GlideAppModule extends AppGlideModule {

}

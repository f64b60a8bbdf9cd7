/*
 * Starts Fresco once; later calls do nothing while Fresco reports itself initialized.
 */
package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco

object FrescoApi {
    @JvmStatic
    fun initialize(context: Context) {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(context)
    }
}

/*
 * Single callback that receives an ad wrapper to set CRM parameters from.
 */
package com.example.ad_banner

import com.example.ad_banner.model.AdInfoWrapper

interface ICrmParamsSetter {
    fun setCrmParams(ad: AdInfoWrapper)
}

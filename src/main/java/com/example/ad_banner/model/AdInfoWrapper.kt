package com.example.ad_banner.model

import com.example.ad_banner.AdEntity

/**
 * An ad handed to the host: CRM parameters and click listeners read it.
 */
class AdInfoWrapper(val adEntity: AdEntity)

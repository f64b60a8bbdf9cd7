package com.evdanix.ssx.app_ssx.api;

/**
 * Service of the main API host (CoreApiClient); no request of it is made by the app's code yet.
 */
public interface DuiaApi {
}

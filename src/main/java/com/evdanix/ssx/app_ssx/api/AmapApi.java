package com.evdanix.ssx.app_ssx.api;

/**
 * Service of the map REST host (MapApiClient); no request of it is made by the app's code yet.
 */
public interface AmapApi {
}

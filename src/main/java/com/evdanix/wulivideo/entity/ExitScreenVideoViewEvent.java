package com.evdanix.wulivideo.entity;

/**
 * Event that closes the portrait video screen (PortraitScreenVideoActivity) as a back press would.
 */
public class ExitScreenVideoViewEvent {
}

package com.evdanix.library.share.selfshare;

/**
 * The ShareListener under the name SelfShareBuilder callers use.
 */
public interface ShareCallback extends ShareListener {
}

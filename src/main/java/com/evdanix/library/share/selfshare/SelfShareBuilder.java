package com.evdanix.library.share.selfshare;

/**
 * The ShareBuilder under the name AnimShareHelper uses.
 */
public class SelfShareBuilder extends ShareBuilder {
}

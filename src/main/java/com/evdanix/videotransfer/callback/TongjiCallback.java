package com.evdanix.videotransfer.callback;

/**
 * Told when the watch records of a sku have been uploaded.
 */
public interface TongjiCallback {
    void onUploaded(int skuId);
}

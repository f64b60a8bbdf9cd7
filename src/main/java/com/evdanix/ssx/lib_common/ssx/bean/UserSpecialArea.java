/*
 * Starts with an empty list, so a fresh instance answers contains() with false instead of
 * throwing.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户已开通专区的 sku 列表。
 */
public class UserSpecialArea {
    /**
     * Holds boxed Integers, so contains(5) autoboxes and matches by equals.
     */
    private List<Integer> skuIds = new ArrayList<>();

    public List<Integer> getSkuIds() { return skuIds; }
    public void setSkuIds(List<Integer> skuIds) { this.skuIds = skuIds; }
}

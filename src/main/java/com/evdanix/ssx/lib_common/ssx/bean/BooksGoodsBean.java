package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 图书商品列表（/commodity/getBookCommodityList 的结果）。现有调用方不读取其中任何字段。
 */
public class BooksGoodsBean {
}

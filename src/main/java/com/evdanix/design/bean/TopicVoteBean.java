package com.evdanix.design.bean;

/**
 * 描述：发帖时的投票（帖子列表只带回，不读取其中字段）
 */
public class TopicVoteBean {
}

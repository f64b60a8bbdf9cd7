/*
 * Bundles three lists for the home question-bank block, typed on entities from the question-bank
 * module.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;

import java.util.List;

/**
 * 首页题库板块：模考试卷、章节练习和各章正确率。
 */
public class QbankBean {
    private List<PapersEntity.Papers> jmyt;
    private List<TestChapterEntity> chapter;
    /**
     * Accuracy values arrive as strings, so they must be parsed before any arithmetic. Nothing
     * here ties an entry's index to a chapter in the chapter list.
     */
    private List<String> percentage;

    public List<PapersEntity.Papers> getJmyt() { return jmyt; }
    public void setJmyt(List<PapersEntity.Papers> jmyt) { this.jmyt = jmyt; }
    public List<TestChapterEntity> getChapter() { return chapter; }
    public void setChapter(List<TestChapterEntity> chapter) { this.chapter = chapter; }
    public List<String> getPercentage() { return percentage; }
    public void setPercentage(List<String> percentage) { this.percentage = percentage; }
}

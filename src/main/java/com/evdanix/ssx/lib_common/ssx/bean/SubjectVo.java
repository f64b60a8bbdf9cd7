/*
 * Implements Serializable so instances can travel in an Intent or Bundle. With no serialVersionUID
 * declared, the runtime derives one from the class shape.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * 一个分类下的科目：subjectId 是课程侧的科目 id（普通话为 "pth"+分类 id），tikuSubjectId 是题库侧的科目 id。
 */
public class SubjectVo implements Serializable {
    /**
     * A String so it can carry prefixed ids. For example, category 12 gives "pth12".
     */
    private String subjectId;
    private String subjectTypeName;
    /**
     * Kept separate from subjectId because the two sides number subjects differently.
     */
    private String tikuSubjectId;

    public String getSubjectId() { return subjectId; }
    public void setSubjectId(String subjectId) { this.subjectId = subjectId; }
    public String getSubjectTypeName() { return subjectTypeName; }
    public void setSubjectTypeName(String subjectTypeName) { this.subjectTypeName = subjectTypeName; }
    public String getTikuSubjectId() { return tikuSubjectId; }
    public void setTikuSubjectId(String tikuSubjectId) { this.tikuSubjectId = tikuSubjectId; }
}

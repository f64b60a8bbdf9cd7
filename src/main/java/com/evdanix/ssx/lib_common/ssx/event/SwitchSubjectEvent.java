/*
 * Immutable. It has the same shape as SubjectChangedEvent, with tikuSubjectId first in the
 * constructor.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 切换了科目：题库科目 id 和科目 id。
 */
public class SwitchSubjectEvent {
    private final String tikuSubjectId;
    private final String subjectId;

    public SwitchSubjectEvent(String tikuSubjectId, String subjectId) {
        this.tikuSubjectId = tikuSubjectId;
        this.subjectId = subjectId;
    }

    public String getTikuSubjectId() {
        return tikuSubjectId;
    }

    public String getSubjectId() {
        return subjectId;
    }
}

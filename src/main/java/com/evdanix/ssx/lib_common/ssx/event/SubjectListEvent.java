/*
 * Immutable reference. The caller's list is kept as given, so later changes to that list show
 * through here.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 当前 sku 的科目列表（粘性事件）。
 */
public class SubjectListEvent {
    private final java.util.List<com.evdanix.ssx.lib_common.ssx.bean.SubjectVo> subjects;

    public SubjectListEvent(java.util.List<com.evdanix.ssx.lib_common.ssx.bean.SubjectVo> subjects) {
        this.subjects = subjects;
    }

    public java.util.List<com.evdanix.ssx.lib_common.ssx.bean.SubjectVo> getSubjects() {
        return subjects;
    }
}

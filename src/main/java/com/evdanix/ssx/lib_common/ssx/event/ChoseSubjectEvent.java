/*
 * Immutable event carrying an index and a name. Neither is checked against a list.
 */
package com.evdanix.ssx.lib_common.ssx.event;

/**
 * 选择了科目：位置和科目名。
 */
public class ChoseSubjectEvent {
    private final int position;
    private final String subjectName;

    public ChoseSubjectEvent(int position, String subjectName) {
        this.position = position;
        this.subjectName = subjectName;
    }

    public int getPosition() {
        return position;
    }

    public String getSubjectName() {
        return subjectName;
    }
}

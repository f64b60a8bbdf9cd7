package com.evdanix.ai_class.ui.mycertificate.callback;

/**
 * A tap on a class home row: position, the tapped item (or null) and the action code.
 */
public interface CourseHomeActionListener {
    void onAction(int position, Object item, int action);
}

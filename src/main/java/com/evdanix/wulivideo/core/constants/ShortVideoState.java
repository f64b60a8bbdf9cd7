/*
 * Lazily created shared holder for one public enabled flag, which stays false until a caller sets
 * it.
 */
package com.evdanix.wulivideo.core.constants;

public class ShortVideoState {
    private static ShortVideoState instance;
    public boolean enabled = false;

    public static ShortVideoState getInstance() {
        if (instance == null) {
            instance = new ShortVideoState();
        }
        return instance;
    }

}

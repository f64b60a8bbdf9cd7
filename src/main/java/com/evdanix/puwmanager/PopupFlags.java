package com.evdanix.puwmanager;

/**
 * Where a popup may show: anywhere, or only on the home page. The nested names are the ones the
 * callers use; they all carry the same values.
 */
public class PopupFlags {
    public interface Scope {
        int ANY_WHERE = 0;
        int HOME_FRAGMENT = 1;
    }

    public interface ShowScope extends Scope {
    }

    public interface Position extends Scope {
    }

    public interface ShowPosition extends Scope {
    }

    public interface Page extends Scope {
    }
}

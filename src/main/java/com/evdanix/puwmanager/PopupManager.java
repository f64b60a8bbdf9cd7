/*
 * Popups wait in a list sorted by priority, highest first, and equal priorities keep their arrival
 * order. current holds the one showing. Each enqueue, resume and dismissal calls showNext, which
 * shows the first waiting popup that may show now. Popups whose FragmentManager is destroyed are
 * dropped, and those whose state is saved are kept for a later pass. A popup counts as closed when
 * its Dialog's dismiss listener fires or its fragment reaches ON_DESTROY, and that starts the next
 * one.
 */
package com.evdanix.puwmanager;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows popups one at a time, the highest priority first: a popup asked for while another shows
 * waits in the queue and shows when the current one is dismissed. A HOME_FRAGMENT popup also waits
 * while the home page is paused (pause ... resume); ANY_WHERE ones don't.
 */
public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();

    private static class Popup {
        final FragmentManager fm;
        final DialogFragment fragment;
        final Dialog dialog;
        final String tag;
        final int priority;
        final int scope;

        Popup(FragmentManager fm, DialogFragment fragment, Dialog dialog, String tag, int priority, int scope) {
            this.fm = fm;
            this.fragment = fragment;
            this.dialog = dialog;
            // A null tag becomes "" so that removePopup can call equals on every entry.
            this.tag = tag == null ? "" : tag;
            this.priority = priority;
            this.scope = scope;
        }
    }

    private final List<Popup> queue = new ArrayList<>();
    /**
     * While this is non-null, showNext shows nothing.
     */
    private Popup current;
    private boolean paused;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager fm, DialogFragment dialog, String tag, int priority, int scope) {
        enqueue(new Popup(fm, dialog, null, tag, priority, scope));
    }

    public void show(FragmentManager fm, DialogFragment dialog, String tag, int priority) {
        show(fm, dialog, tag, priority, PopupFlags.Scope.ANY_WHERE);
    }

    /** A plain Dialog (already bound to its activity). */
    public void show(Dialog dialog, int priority, int scope) {
        // The tag is the dialog's class simple name, so removePopup matches plain dialogs by that
        // name, and two dialogs of the same class share a tag.
        enqueue(new Popup(null, null, dialog, dialog.getClass().getSimpleName(), priority, scope));
    }

    public void showPopup(FragmentManager fm, DialogFragment dialog, String tag, int priority, int scope) {
        show(fm, dialog, tag, priority, scope);
    }

    public void addPopup(FragmentManager fm, DialogFragment dialog, String tag, int priority, int scope) {
        show(fm, dialog, tag, priority, scope);
    }

    /** Drops the waiting popups with this tag; dismissShowing also closes it when it is showing. */
    public synchronized void removePopup(String tag, boolean dismissShowing) {
        // Goes backwards so that removing an entry does not shift the ones still to check.
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).tag.equals(tag)) {
                queue.remove(i);
            }
        }
        if (dismissShowing && current != null && current.tag.equals(tag)) {
            // current is cleared only later, when the dismissal reaches onDismissed, which then
            // shows the next popup.
            dismiss(current);
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        showNext();
    }

    public void pausePopups() {
        pause();
    }

    public void resumePopups() {
        resume();
    }

    /** Forgets the waiting popups and closes the one showing (the host is going away). */
    public synchronized void release() {
        queue.clear();
        Popup showing = current;
        // Cleared before the dismissal, so onDismissed for this popup finds current different and
        // does not start another one.
        current = null;
        if (showing != null) {
            dismiss(showing);
        }
    }

    private synchronized void enqueue(Popup popup) {
        int i = 0;
        // Using >= puts a new popup after the ones of equal priority. Example: for a queue with
        // priorities [10, 5, 5], a new 5 goes to index 3 and a new 7 goes to index 1.
        while (i < queue.size() && queue.get(i).priority >= popup.priority) {
            i++;
        }
        queue.add(i, popup);
        showNext();
    }

    private synchronized void showNext() {
        if (current != null) {
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            Popup popup = queue.get(i);
            if (popup.fm != null && popup.fm.isDestroyed()) {
                // The i-- makes the next loop pass look at the entry that moved into this index.
                queue.remove(i--);
                continue;
            }
            boolean blocked = paused && popup.scope == PopupFlags.Scope.HOME_FRAGMENT;
            // A fragment can't be committed once its state is saved, so it stays queued and the
            // loop tries the next popup. It is looked at again on a later enqueue, resume or
            // dismissal.
            if (blocked || (popup.fm != null && popup.fm.isStateSaved())) {
                continue;
            }
            queue.remove(i);
            // current is set before display, so a dismissal that fires during show already finds
            // it.
            current = popup;
            display(popup);
            return;
        }
    }

    private void display(Popup popup) {
        if (popup.dialog != null) {
            // This replaces any dismiss listener the caller had set on the dialog.
            popup.dialog.setOnDismissListener(d -> onDismissed(popup));
            popup.dialog.show();
            return;
        }
        // The fragment reaches ON_DESTROY once it is dismissed, and that is the signal used to
        // move on.
        popup.fragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                onDismissed(popup);
            }
        });
        popup.fragment.show(popup.fm, popup.tag);
    }

    private synchronized void onDismissed(Popup popup) {
        // Ignores callbacks for a popup that is no longer current, for example after release or
        // removePopup has already cleared it.
        if (current == popup) {
            current = null;
            showNext();
        }
    }

    private void dismiss(Popup popup) {
        if (popup.dialog != null) {
            popup.dialog.dismiss();
        } else if (popup.fragment.isAdded()) {
            popup.fragment.dismissAllowingStateLoss();
        }
    }
}

/*
 * Finds views by exact text across every window WindowManagerGlobal holds, polling through
 * Settle.until. Each poll advances scroll animations and searches the windows topmost first. If
 * nothing matched, it moves every on-screen list down a row, wrapping back to the top. Tapping
 * climbs from the found view to a clickable ancestor or list row. backgroundWorkDone waits for
 * both the framework and support-library async pools to drain.
 */
package com.cyvitia.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.shadows.ShadowToast;

/**
 * What a user does on the screens: waits for a text to show in any window (dialogs and popup
 * menus too), scrolling the lists on screen a row at a time to reach it, and taps it.
 */
public final class Steps {

    private Steps() {}

    /** The view on screen whose text is exactly this, the topmost window first. */
    public static View seen(final String text) throws Exception {
        // A one-slot array, because the anonymous callable can change only the contents of a final
        // local.
        final View[] found = new View[1];
        Settle.until(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
                for (View window : windows) {
                    frame(window);
                }
                // Searches from the end of the window list, which holds the topmost window, so a
                // dialog's text wins over the same text behind it.
                for (int i = windows.size() - 1; i >= 0 && found[0] == null; i--) {
                    found[0] = find(windows.get(i), text);
                }
                // Scrolling happens only when no window matched, so the next poll looks at the
                // moved rows.
                for (int i = 0; found[0] == null && i < windows.size(); i++) {
                    scroll(windows.get(i));
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Taps the text: the nearest view that takes clicks, or the list row it sits in. */
    public static void tap(String text) throws Exception {
        View v = seen(text);
        // Stops at a view with a click listener, at the root, or at a direct child of a list,
        // which is the row.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        // A row with its own listener is clicked directly; otherwise the list's item click handles
        // it.
        if (v.getParent() instanceof AbsListView && !v.hasOnClickListeners()) {
            AbsListView list = (AbsListView) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    /** Waits for the toast with this text. */
    public static void toasted(final String text) throws Exception {
        Settle.until(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the screen to finish, as it does once its work is handed on. */
    public static void closed(final Activity activity) throws Exception {
        Settle.until(activity.getLocalClassName() + " closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Taps the view of this id in the row (or other group) that shows the text. */
    public static void tapIn(String text, int id) throws Exception {
        View v = seen(text);
        // findViewById also checks the view itself, so the climb ends at the first group holding
        // both the text and the id.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
    }

    private static boolean onScreen(View v) {
        // isShown needs this view and all its ancestors visible, and the rect check also drops
        // views scrolled or clipped out of the window.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static View find(View v, String text) {
        // Searches depth first in child order, so the first match in layout order is returned.
        if (v instanceof TextView && onScreen(v) && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What a drawn frame does for scroll animations (the host draws nothing). */
    private static void frame(View v) {
        // computeScroll lets views driven by a Scroller advance a step, as they would during a
        // drawn frame.
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            frame(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void scroll(View v) {
        if (v instanceof AbsListView && onScreen(v) && ((AbsListView) v).getCount() > 0) {
            AbsListView list = (AbsListView) v;
            // from the bottom back to the top
            list.setSelection(list.getLastVisiblePosition() == list.getCount() - 1 ? 0 : list.getFirstVisiblePosition() + 1);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Lets the app's background tasks and loaders finish, so none runs on into the next test and
     * writes there what it fetched here.
     */
    public static void backgroundWorkDone() throws Exception {
        // The loaders' pool is a static field, read by reflection with get(null).
        Field loaders = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
        loaders.setAccessible(true);
        final ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR, (ThreadPoolExecutor) loaders.get(null)};
        Settle.until("background work done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done only when neither pool has a running or queued task.
                return pools[0].getActiveCount() + pools[0].getQueue().size() + pools[1].getActiveCount() + pools[1].getQueue().size() == 0;
            }
        });
    }

    /** Now in the app's date format. */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The pattern prints a literal Z, so the zone is set to UTC to make that suffix true.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}

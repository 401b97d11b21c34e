package com.cyvitia.core.activity.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.core.Settle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main activity, opened as the start screen opens it after a login, and what a user finds on
 * it: texts in the lists on screen (scrolled through row by row, the window being small), rows to
 * tap, and the web view a page opens in.
 */
public final class MainScreen {

    public final SportsMainActivity activity;

    public MainScreen(SportsMainActivity activity) {
        this.activity = activity;
    }

    /** The main activity on the named tab (Fixtures, News, Forums, Inbox or More). */
    public static MainScreen open(String tab) {
        SportsMainActivity activity = Robolectric.buildActivity(SportsMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SportsMainActivity.class)).setup().get();
        activity.getSupportActionBar().selectTab(
                activity.getSupportActionBar().getTabAt(SportsMainActivity.TAB_IDS.valueOf(tab).ordinal()));
        // Runs the work the tab selection posted before the screen is used.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return new MainScreen(activity);
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /** The view with the id, once it is on screen. */
    public View view(final int id) throws Exception {
        Settle.until("view " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = activity.findViewById(id);
                // isShown rules out views of a hidden tab or under a hidden parent.
                return v != null && v.isShown();
            }
        });
        return activity.findViewById(id);
    }

    /** The view showing the text, once there is one on screen or in a list on screen. */
    public View find(final String text) throws Exception {
        final View[] found = new View[1];
        Settle.until(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = lookUp(text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private View lookUp(String text) {
        ArrayList<View> views = new ArrayList<>();
        // Contained and case-insensitive matches count here, unlike AppTest.shownText; the first
        // shown one is taken.
        root().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : views) {
            if (v.isShown()) {
                return v;
            }
        }
        // Rows out of view are not built; each position is selected so its row exists to search.
        for (ListView list : all(root(), ListView.class, new ArrayList<ListView>())) {
            for (int position = 0; position < list.getCount(); position++) {
                list.setSelection(position);
                // Lets the list lay out the newly selected row before it is searched.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                views.clear();
                list.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                if (!views.isEmpty()) {
                    return views.get(0);
                }
            }
        }
        return null;
    }

    /** Waits until the lists on screen show the one text and not the other. */
    public void await(final String shown, final String notShown) throws Exception {
        Settle.until(shown + " without " + notShown, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> texts = listTexts();
                return texts.contains(shown) && !texts.contains(notShown);
            }
        });
    }

    /** Every text of the lists on screen, row by row from the top. */
    public List<String> listTexts() {
        List<String> texts = new ArrayList<>();
        for (ListView list : all(root(), ListView.class, new ArrayList<ListView>())) {
            for (int position = 0; position < list.getCount(); position++) {
                list.setSelection(position);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                // The row at position is child position minus the first visible one: row 7 with
                // row 5 first on screen is child 2.
                texts(list.getChildAt(position - list.getFirstVisiblePosition()), texts);
            }
        }
        return texts;
    }

    private static void texts(View v, List<String> out) {
        // A non-empty TextView's text is taken; containers are walked.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The views of the type shown under v. */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        // A matching view's children are not searched, so nested matches are left out.
        if (type.isInstance(v) && v.isShown()) {
            out.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Taps the list row showing the text. */
    public void tapRow(String text) throws Exception {
        View row = find(text);
        // Climbs from the text to the list's direct child, the row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The alert dialog on screen, once there is one. */
    public static AlertDialog dialog() throws Exception {
        Settle.until("dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        // Read again after the wait; the latest dialog is the one just checked.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The web view on screen, once there is one. */
    public WebView webView() throws Exception {
        Settle.until("web view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !all(root(), WebView.class, new ArrayList<WebView>()).isEmpty();
            }
        });
        // The first web view in depth-first order.
        return all(root(), WebView.class, new ArrayList<WebView>()).get(0);
    }
}

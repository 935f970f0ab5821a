/*
 * Prints the app's screen as a flat text outline, first on start and then after each scripted user
 * action. main runs the single test method through JUnitCore and turns its result into the exit
 * code. run builds MainActivity, applies each action, lets the main looper settle and prints.
 * currentPage and itemText serve both the actions and the printer, so a pick matches rows by the
 * same text that gets printed.
 */
package com.lanbeza.hindi_text_on_photo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanbeza.hindi_text_on_photo.fragments.StartNewEditorFragment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: Robolectric hosts the launcher activity, which talks to the
 * running server replacement, and the screen that it shows is printed. The actions (system
 * property app.actions) act as a user would, each followed by the screen: "tab:N" shows tab N,
 * "pick:TEXT" taps the listed item with that text (_ for a space), "back" presses back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Exits with 0 when the test passed and 1 otherwise, after printing each failure's stack
     * trace.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        print(activity, "start");
        // An unset property gives [""] after trim and split, which the empty check skips, so only
        // the start screen prints.
        for (String action : System.getProperty("app.actions", "").trim().split("\\s+")) {
            if (action.isEmpty()) {
                continue;
            }
            ViewPager pager = activity.findViewById(R.id.vpStartNewEditor);
            if (action.startsWith("tab:")) {
                // A non-numeric index throws NumberFormatException and fails the run.
                pager.setCurrentItem(Integer.parseInt(action.substring(4)));
            } else if (action.startsWith("pick:")) {
                AdapterView<?> list = (AdapterView<?>) currentPage(pager).findViewById(R.id.lvItems);
                for (int i = 0; i < list.getCount(); i++) {
                    // "pick:Square_Post" matches the row "Square Post"; every matching row is
                    // clicked, and no match clicks nothing.
                    if (itemText(list, i).equals(action.substring(5).replace('_', ' '))) {
                        list.performItemClick(null, i, i);
                    }
                }
            } else if (action.equals("back")) {
                activity.onBackPressed();
            }
            // Unknown actions do nothing but are still settled and printed under their own name.
            settle();
            print(activity, action + (activity.isFinishing() ? " (the app closed)" : ""));
        }
    }

    /**
     * Allows about two seconds (40 rounds of 50 ms) for background work, and each round runs
     * whatever has been posted to the main looper.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static View currentPage(ViewPager pager) {
        return ((StartNewEditorFragment.StartNewEditorPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * Builds a fresh row view with nothing to reuse; rows that are not TextViews fall back to the
     * item's string form.
     */
    static String itemText(AdapterView<?> list, int position) {
        View item = list.getAdapter().getView(position, null, list);
        return item instanceof TextView ? ((TextView) item).getText().toString() : String.valueOf(list.getItemAtPosition(position));
    }

    static void print(MainActivity activity, String title) {
        System.out.println("=== " + title + " ===");
        print(activity.findViewById(android.R.id.content), "");
    }

    /**
     * TabLayout, ViewPager and AdapterView are ViewGroups too, so they are checked before the
     * generic child walk. The indent is passed on unchanged and never grows.
     */
    static void print(View view, String indent) {
        // INVISIBLE or GONE views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            StringBuilder line = new StringBuilder(indent + "Tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // The selected tab is shown in brackets, e.g. "Tabs: A [B] C".
                line.append(tabs.getTabAt(i).isSelected() ? " [" + tabs.getTabAt(i).getText() + "]" : " " + tabs.getTabAt(i).getText());
            }
            System.out.println(line);
        } else if (view instanceof ViewPager) {
            // Only the selected page prints.
            print(currentPage((ViewPager) view), indent);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(indent + "- " + itemText(list, i));
            }
        } else if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else {
            // Other leaf views print only their class name.
            System.out.println(indent + "(" + view.getClass().getSimpleName() + ")");
        }
    }
}

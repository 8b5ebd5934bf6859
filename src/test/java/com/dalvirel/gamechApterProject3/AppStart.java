package com.dalvirel.gamechApterProject3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric as a phone's home screen would: the launcher activity from the
 * manifest, then each activity that the app starts, with the main looper run in real time. Prints
 * each screen as it leaves it, or when nothing new has started for 10 s. Asserts nothing; the
 * default test run leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Counts milliseconds since the last new activity started; it goes back to 0 on each
        // start, so the loop ends only after 10 s with no new screen.
        for (long quiet = 0; quiet < 10000; quiet += 100) {
            // No activity started gives a null intent; an intent with no component, such as one
            // for a browser, is skipped because no class can be built from it.
            if (intent != null && intent.getComponent() != null) {
                // The previous screen is printed before it is replaced, so each screen shows its
                // texts as it leaves.
                if (screen != null) {
                    print(screen);
                }
                screen = start(intent);
                quiet = 0;
            }
            // Real sleep lets work on other threads go on, and idling moves the main looper's
            // clock by the same 100 ms to run delayed posts.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(app).getNextStartedActivity();
        }
        print(screen);
    }

    /** Starts the activity that the intent names, as the system would. */
    static Activity start(Intent intent) {
        try {
            // The named class must be on the test classpath, and asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, as a normal
            // launch would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false for a hidden view or one under a hidden parent, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons extend TextView, so their labels are collected too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

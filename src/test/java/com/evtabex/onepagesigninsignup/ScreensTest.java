/*
 * Opens every activity declared in the app's manifest while signed in, and checks that each shows
 * content, has a support action bar, and finishes when the action bar's home item is chosen.
 */
package com.evtabex.onepagesigninsignup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class ScreensTest extends AppTest {

    @Test
    public void everyScreenOpensAndActionBarHomeClosesIt() throws Exception {
        signIn(TOP);
        // GET_ACTIVITIES makes the package manager fill activities from the app's manifest.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("selfbanking.online", PackageManager.GET_ACTIVITIES).activities;
        // Stops an empty or cut-short list from passing trivially.
        assertTrue(activities.length >= 16);
        for (ActivityInfo info : activities) {
            // When signed in, MainActivity finishes on its own to open Home, so the home-item
            // check could not fail for it.
            if (info.name.endsWith(".MainActivity")) {
                continue;
            }
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class))
                    .setup().get();
            assertTrue(info.name, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
            // The cast throws ClassCastException for any screen not built on AppCompatActivity.
            assertNotNull(info.name, ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar());
            // Chooses the action bar's home item, as a tap on the up button would.
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(info.name, activity.isFinishing());
        }
    }
}

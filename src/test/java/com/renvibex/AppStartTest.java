/*
 * Robolectric test of a start from the launcher. launch asks the package manager for the package's
 * launch intent, loads the activity class named by its component, and builds that activity through
 * setup, which runs create, start and resume. Other tests call launch to get a running main
 * screen. The test prints the activity, the registered JS module and view names and the view tree.
 * It then checks for NewMapActivity with its map and page containers, for LifecycleHub holding it
 * as the ready current activity, and for the authorize module.
 */
package com.renvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.autonavi.minimap.ajx3.Ajx;
import com.renvibex.activity.NewMapActivity;

import cymerio.com.blm.business.wing.WingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LifecycleHub;

/**
 * Starts the app as a tap on the launcher does, and prints what its screen holds. The README's
 * start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher activity of the package, as the launcher does. */
    public static Activity launch() throws Exception {
        WingApplication app = (WingApplication) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException when the launcher component is not an Activity, so
        // a wrong launcher entry fails inside launch.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherStartsTheMainScreen() throws Exception {
        Activity activity = launch();
        System.out.println("Started " + activity + " in " + activity.getApplication()
                + ", JS modules " + Ajx.getInstance().modules.keySet() + ", JS views " + Ajx.getInstance().views.keySet());
        print(activity.getWindow().getDecorView(), "");
        assertTrue(activity instanceof NewMapActivity);
        assertNotNull(activity.findViewById(R.id.map_container));
        assertNotNull(activity.findViewById(R.id.page_container));
        assertEquals(activity, LifecycleHub.getInstance().currentActivity);
        assertTrue(LifecycleHub.getInstance().ready);
        assertTrue(Ajx.getInstance().modules.containsKey("authorize"));
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent, so the printout shows the
                // tree's depth.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

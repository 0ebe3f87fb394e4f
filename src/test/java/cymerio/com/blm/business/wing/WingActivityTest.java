/*
 * Checks that listeners on the shared LifecycleHub receive activity lifecycle callbacks only from
 * the activity the hub treats as current, and also the application's onTerminate. After everything
 * is destroyed, the hub must hold no current activity.
 */
package cymerio.com.blm.business.wing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvibex.activity.NewMapActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.LifecycleHub;
import unnamed.LifecycleListener;

@RunWith(RobolectricTestRunner.class)
public class WingActivityTest {
    private final LifecycleHub hub = LifecycleHub.getInstance();

    @After
    public void tearDown() {
        // The hub is a singleton shared by every test, so a listener left here would keep
        // recording in later tests.
        hub.listeners.clear();
    }

    @Test
    public void hubListenersHearTheCurrentActivityOnly() {
        List<String> heard = new ArrayList<>();
        // The dynamic proxy implements every LifecycleListener method by appending the method's
        // name, so the list records call order whatever methods the interface declares.
        hub.listeners.add((LifecycleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LifecycleListener.class}, (proxy, method, args) -> heard.add(method.getName())));
        ActivityController<NewMapActivity> first = Robolectric.buildActivity(NewMapActivity.class).setup();
        first.pause().stop().restart().resume();
        ActivityController<NewMapActivity> second = Robolectric.buildActivity(NewMapActivity.class).setup();
        first.pause().stop().newIntent(new Intent());
        Intent pick = new Intent(Intent.ACTION_PICK);
        first.get().startActivityForResult(pick, 1);
        shadowOf(first.get()).receiveResult(pick, Activity.RESULT_CANCELED, null);
        first.destroy();
        second.pause().stop().destroy();
        RuntimeEnvironment.getApplication().onTerminate();

        // No onCreate is heard. The second onStart and onResume pair comes from the second
        // activity. The first activity's pause, stop and destroy after that point are absent,
        // while its new-intent and activity-result callbacks are heard.
        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onStart", "onResume", "onNewIntent", "onActivityResult",
                "onPause", "onStop", "onDestroy", "onTerminate"), heard);
        // With the second activity destroyed and the app terminated, the hub keeps no current
        // activity.
        assertNull(hub.currentActivity);
    }
}

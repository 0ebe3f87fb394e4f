/*
 * Reads connectivity from the active network's NetworkInfo and lets callers subscribe to
 * CONNECTIVITY_ACTION broadcasts. register builds one receiver per listener and stores it, with
 * the application context, in the static RECEIVERS map. unregister finds it there and unregisters
 * it through that same context. A listener hears the NetworkType recomputed at broadcast time, not
 * the broadcast's own extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's network, through Android's connectivity manager: whether it is connected, and
 * listeners that hear each change of it.
 */
public class NetUtil {
    public enum NetworkType {
        NONE, WIFI, MOBILE, OTHER
    }

    public interface NetworkListener {
        void onNetworkChanged(NetworkType type);
    }

    /**
     * Keyed by listener so unregister can find both the receiver and the context it was registered
     * with. Registering the same listener again replaces its entry.
     */
    private static final Map<NetworkListener, Registration> RECEIVERS = new ConcurrentHashMap<>();

    public static boolean isConnected(Context context) {
        return getNetworkType(context) != NetworkType.NONE;
    }

    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both end as NONE below, so callers never
        // get null.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            // Every type other than Wi-Fi and mobile, for example TYPE_ETHERNET, maps to OTHER,
            // which isConnected still counts as connected.
            default:
                return NetworkType.OTHER;
        }
    }

    @SuppressWarnings("deprecation")
    public static void register(Context context, NetworkListener listener) {
        // The application context is kept so the registration does not depend on the caller's
        // activity, and unregister uses this same context.
        Context app = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // registerReceiver delivers the last sticky CONNECTIVITY_ACTION at once. Skipping
                // it means the listener hears only changes after registering, not the current
                // state.
                if (!isInitialStickyBroadcast()) {
                    listener.onNetworkChanged(getNetworkType(app));
                }
            }
        };
        // Removes any earlier receiver of this listener first, so calling register twice does not
        // leave two receivers calling it.
        unregister(listener);
        RECEIVERS.put(listener, new Registration(app, receiver));
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(NetworkListener listener) {
        Registration registration = RECEIVERS.remove(listener);
        if (registration != null) {
            registration.context.unregisterReceiver(registration.receiver);
        }
    }

    private static class Registration {
        final Context context;
        final BroadcastReceiver receiver;

        Registration(Context context, BroadcastReceiver receiver) {
            this.context = context;
            this.receiver = receiver;
        }
    }
}

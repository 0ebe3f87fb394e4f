/*
 * Declares a listener contract for route events keyed by activity class: an enabled check, one
 * dispatch method per event, and registration of callback targets. Every nested callback interface
 * extends RouteTarget, so one addCallbacks and removeCallbacks pair accepts any of them. The
 * dispatch methods take a nullable class, while every callback method takes a non-null one.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ActivityRouteListener {
    boolean isEnabled();

    void dispatchStarted(@Nullable Class<?> activityClass);

    void dispatchFinished(@Nullable Class<?> activityClass);

    void dispatchCancelled(@Nullable Class<?> activityClass);

    void dispatchTargetOpened(@Nullable Class<?> activityClass);

    void dispatchIntercepted(@Nullable Class<?> activityClass);

    void dispatchTargetClosed(@Nullable Class<?> activityClass);

    void dispatchEventSent(@Nullable Class<?> activityClass);

    void addCallbacks(@NonNull RouteTarget callback);

    void dispatchPassed(@Nullable Class<?> activityClass);

    void dispatchRouteChanged(@Nullable Class<?> activityClass);

    void removeCallbacks(@NonNull RouteTarget callback);

    /**
     * Declares no methods; it gives addCallbacks and removeCallbacks a single parameter type for
     * every callback interface below.
     */
    interface RouteTarget {
    }

    interface RouteEventCallbacks extends RouteTarget {
        void onEventSent(@NonNull Class<?> activityClass);

        void onEventReceived(@NonNull Class<?> activityClass);
    }

    interface RouteFilterCallbacks extends RouteTarget {
        void onIntercepted(@NonNull Class<?> activityClass);

        void onPassed(@NonNull Class<?> activityClass);
    }

    interface RouteTargetCallbacks extends RouteTarget {
        void onTargetOpened(@NonNull Class<?> activityClass);

        void onTargetClosed(@NonNull Class<?> activityClass);
    }

    interface RouteCallbacks extends RouteTarget {
        void onStarted(@NonNull Class<?> activityClass);

        void onFinished(@NonNull Class<?> activityClass);

        void onCancelled(@NonNull Class<?> activityClass);
    }

    interface RouteMarker extends RouteTarget {
    }
}

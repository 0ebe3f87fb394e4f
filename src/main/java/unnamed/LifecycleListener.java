package unnamed;

/**
 * Hears the lifecycle of the hub's current activity, and the app's terminate.
 */
public interface LifecycleListener {
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent();

    void onActivityResult();

    void onTerminate();
}

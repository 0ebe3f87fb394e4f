/*
 * Serves as a base activity that seals each framework lifecycle callback as final and forwards it
 * first to super, then to an overridable onWing* hook, then to the listeners held by the shared
 * LifecycleHub, so listeners always see the subclass's work already done. Start, restart, resume,
 * pause, stop and destroy reach listeners only while the hub names this instance as its current
 * activity, whereas new intents and activity results reach them from any instance. Creation also
 * stores the activity in ContextHolder and attaches it to the hub.
 */
package cymerio.com.blm.business.wing;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;

import com.JUDj.longju.driver.common.R;

import unnamed.ContextHolder;
import unnamed.LifecycleHub;
import unnamed.LifecycleListener;
import unnamed.TraceLog;

public class WingActivity extends FragmentActivity {

  public final int appNameResId = R.string.old_app_name;

  @Override
  final protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TraceLog.trace("WingActivity-onCreate");
    // The subclass hook runs before ContextHolder and the hub learn of this activity, so code in
    // onWingCreate still finds the previously stored activity in ContextHolder.
    onWingCreate(savedInstanceState);
    ContextHolder.getInstance().activity = this;
    LifecycleHub.getInstance().attach(this);
    TraceLog.trace("WingActivity-onCreated");
  }

  public void onWingCreate(Bundle savedInstanceState) {
  }

  @Override
  protected final void onStart() {
    super.onStart();
    onWingStart();
    LifecycleHub hub = LifecycleHub.getInstance();
    // Listeners hear of the start only when the hub regards this instance as current; callbacks
    // from any other activity instance are not forwarded.
    if (hub.currentActivity == this) {
      for (LifecycleListener listener : hub.listeners) {
        listener.onStart();
      }
    }
    TraceLog.trace("WingActivity-onStarted");
  }

  public void onWingStart() {
  }

  @Override
  protected final void onRestart() {
    super.onRestart();
    onWingRestart();
    LifecycleHub hub = LifecycleHub.getInstance();
    if (hub.currentActivity != this) {
      return;
    }
    for (LifecycleListener listener : hub.listeners) {
      listener.onRestart();
    }
  }

  public void onWingRestart() {
  }

  @Override
  protected final void onResume() {
    super.onResume();
    onWingResume();
    LifecycleHub hub = LifecycleHub.getInstance();
    if (hub.currentActivity == this) {
      for (LifecycleListener listener : hub.listeners) {
        listener.onResume();
      }
    }
    TraceLog.trace("WingActivity-onResumed");
  }

  public void onWingResume() {
  }

  @Override
  protected final void onPause() {
    super.onPause();
    onWingPause();
    LifecycleHub hub = LifecycleHub.getInstance();
    if (hub.currentActivity != this) {
      return;
    }
    for (LifecycleListener listener : hub.listeners) {
      listener.onPause();
    }
  }

  public void onWingPause() {
  }

  @Override
  protected final void onStop() {
    super.onStop();
    onWingStop();
    LifecycleHub hub = LifecycleHub.getInstance();
    if (hub.currentActivity != this) {
      return;
    }
    for (LifecycleListener listener : hub.listeners) {
      listener.onStop();
    }
  }

  public void onWingStop() {
  }

  @Override
  final protected void onDestroy() {
    super.onDestroy();
    onWingDestroy();
    LifecycleHub hub = LifecycleHub.getInstance();
    if (hub.currentActivity == this) {
      for (LifecycleListener listener : hub.listeners) {
        listener.onDestroy();
      }
      // Clearing the current activity after notifying means later callbacks from this instance
      // reach no listener until another activity is attached.
      hub.currentActivity = null;
    }
  }

  public void onWingDestroy() {
  }

  @Override
  protected final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    onWingNewIntent(intent);
    LifecycleHub hub = LifecycleHub.getInstance();
    // Unlike the visibility callbacks, this one is broadcast without checking which activity is
    // current.
    for (LifecycleListener listener : hub.listeners) {
      listener.onNewIntent();
    }
  }

  public void onWingNewIntent(Intent intent) {
  }

  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    handleActivityResult(requestCode, resultCode, data);
    LifecycleHub hub = LifecycleHub.getInstance();
    for (LifecycleListener listener : hub.listeners) {
      listener.onActivityResult();
    }
  }

  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    // This two-argument form stores and attaches the activity but calls no onWingCreate hook and
    // writes no trace.
    super.onCreate(savedInstanceState, persistentState);
    ContextHolder.getInstance().activity = this;
    LifecycleHub.getInstance().attach(this);
  }

}

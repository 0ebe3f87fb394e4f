package unnamed;

import android.content.Intent;

/**
 * Handles an intent the main screen receives; true when it is consumed.
 */
public interface IntentHandler {
    boolean handleIntent(Intent intent);
}

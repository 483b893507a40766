/*
 * Callback for starting an Intent, either directly or for a result with an int request code.
 */
package unnamed;

import android.content.Intent;

public interface IntentLauncher {
    void startActivityForResult(Intent intent, int i);

    void startIntent(Intent intent);
}

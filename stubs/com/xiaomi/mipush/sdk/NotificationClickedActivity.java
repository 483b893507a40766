// Stand-in for the Xiaomi MiPush SDK (vendor jar, on no registry): no Xiaomi push service here.
package com.xiaomi.mipush.sdk;

import android.app.Activity;

/** Screen the SDK opens for a clicked notification; it only closes again. */
public class NotificationClickedActivity extends Activity {
}

/*
 * Static entry points that pass an anchor view, plus a uid for the monitor, straight to
 * ConsoleView.
 */
package ai.velmerel.sdk.console;

import android.view.View;

public class ConsoleManager
{
    public static void showMonitor(View anchor, long monitorUid)
    {
        ConsoleView.showMonitor(anchor, monitorUid);
    }

    public static void showSettings(View anchor)
    {
        ConsoleView.showSetting(anchor);
    }
}

/*
 * Holds one ShareBrowserManager, created with null when the class loads.
 */
package unnamed;

import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager;

public abstract class ShareBrowserHolder {
    public static final ShareBrowserManager manager = new ShareBrowserManager(null);
}

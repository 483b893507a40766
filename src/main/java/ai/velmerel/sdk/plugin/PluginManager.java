/*
 * Shared entry point that registers an account plugin holding a reference to this manager and
 * starts the service class against the application context. Calls go through the object returned
 * by instance(), the static INSTANCE field of AtomicHelper.
 */
package ai.velmerel.sdk.plugin;

import ai.velmerel.sdk.service.VelmeRelService;

import android.content.Intent;

import com.velmerel.account.NeuAccount;
import com.velmerel.base.App;
import com.velmerel.log.InitLog;

import unnamed.AtomicHelper;
import unnamed.VelmeRelAccountPlugin;

public class PluginManager {
    public static PluginManager instance() {
        return AtomicHelper.INSTANCE;
    }

    /**
     * Each call adds a new plugin object, so calling it twice registers two plugins.
     */
    public void registerAccountPlugin() {
        NeuAccount.instance().addPlugin(new VelmeRelAccountPlugin(this));
    }

    public void startVelmeRelService() {
        Intent intent = new Intent(App.getAppContext(), VelmeRelService.class);
        // startService can throw, for example IllegalStateException when the platform refuses a
        // background start; the error is logged and not rethrown.
        try {
            App.getAppContext().startService(intent);
        } catch (Exception e) {
            InitLog.log("PluginManager startVelmeRelService %s", e);
        }
    }
}

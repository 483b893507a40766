package unnamed;

import android.content.Intent;

import ai.velmerel.sdk.plugin.PluginManager;
import ai.velmerel.sdk.service.VelmeRelService;

import com.velmerel.account.interf.AccountPlugin;
import com.velmerel.base.App;
import com.velmerel.log.InitLog;

/**
 * Account plugin of the SDK: once a user is logged in, the SDK service (which passes call
 * invitations on) is started; after logout it is stopped.
 */
public final class VelmeRelAccountPlugin extends AccountPlugin {
    private final PluginManager pluginManager;

    public VelmeRelAccountPlugin(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public void onLoginSuccess(Long uid, String token) {
        pluginManager.startVelmeRelService();
    }

    @Override
    public void onLogoutSuccess() {
        try {
            App.getAppContext().stopService(new Intent(App.getAppContext(), VelmeRelService.class));
        } catch (Exception e) {
            InitLog.log("VelmeRelAccountPlugin stopService %s", e);
        }
    }
}

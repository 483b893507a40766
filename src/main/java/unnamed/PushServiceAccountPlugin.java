/*
 * Links account lifecycle callbacks to the push service. A connect or login success starts the
 * service through the plugin manager and tells the push singleton about the login, using the app
 * context. A logout is forwarded to LoginManager, and both check callbacks return
 * ResultInfo.get().
 */
package unnamed;

import ai.velmerel.sdk.plugin.PluginManager;
import ai.velmerel.sdk.sdwan.login.LoginManager;

import com.velmerel.account.info.ResultInfo;
import com.velmerel.account.interf.AccountPlugin;
import com.velmerel.base.App;
import com.velmerel.push3.NeuPush3;

public final class PushServiceAccountPlugin extends AccountPlugin {
    public final PluginManager pluginManager;

    public PushServiceAccountPlugin(PluginManager pluginManager) {
        super();
        this.pluginManager = pluginManager;
    }

    @Override
    public final ResultInfo onCheckConnectResult() {
        return ResultInfo.get();
    }

    @Override
    public final ResultInfo onCheckLoginResult() {
        return ResultInfo.get();
    }

    @Override
    public final void onConnectSuccess(Long l) {
        // The id argument is ignored here, as are both arguments in onLoginSuccess.
        pluginManager.startVelmeRelService();
        NeuPush3.instance().onLoginSuccess(App.getAppContext());
    }

    @Override
    public final void onLoginSuccess(Long l, String string) {
        pluginManager.startVelmeRelService();
        NeuPush3.instance().onLoginSuccess(App.getAppContext());
    }

    @Override
    public final void onLogoutSuccess() {
        LoginManager.Companion.getInstance().logout();
    }
}

package unnamed;

import ai.velmerel.sdk.plugin.PluginManager;

import app.cylania.http.interceptor.HostIntercept;

import com.velmerel.build.IBuild;
import com.velmerel.build.NeuBuild;

/**
 * Holds single instances that are created when this class is first loaded: the plugin manager,
 * the host-switch interceptor and the build info.
 */
public final class AtomicHelper {
    public static final PluginManager INSTANCE = new PluginManager();
    public static final HostIntercept HOST_INTERCEPT = new HostIntercept();
    public static final IBuild instance = new NeuBuild();
}

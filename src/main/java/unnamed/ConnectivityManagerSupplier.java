/*
 * Supplies the platform ConnectivityManager to Glide by looking up the "connectivity" system
 * service on the stored context on each get call.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bumptech.glide.util.GlideSuppliers;

public final class ConnectivityManagerSupplier implements GlideSuppliers.GlideSupplier<ConnectivityManager> {
    public final Context context;

    public ConnectivityManagerSupplier(Context context) {
        this.context = context;
    }

    @Override // com.bumptech.glide.util.GlideSuppliers.GlideSupplier
    public final ConnectivityManager get() {
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }
}

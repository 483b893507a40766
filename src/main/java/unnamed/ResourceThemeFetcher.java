/*
 * Glide data fetcher that opens a single resource id with a given theme through a
 * ThemedResourceOpener. It keeps the opened object so that cleanup can close it, and reports the
 * data as coming from the device.
 */
package unnamed;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

public final class ResourceThemeFetcher<Data> implements DataFetcher<Data> {
    public final Resources.Theme theme;
    public final Resources resources;
    public final ThemedResourceOpener opener;
    public final int resourceId;
    /**
     * Set by loadData and closed by cleanup; it is null until a load succeeds.
     */
    public Object data;

    public ResourceThemeFetcher(Resources.Theme theme, Resources resources, ThemedResourceOpener opener, int i) {
        this.theme = theme;
        this.resources = resources;
        this.opener = opener;
        this.resourceId = i;
    }

    /**
     * Empty: loading finishes inside loadData, so there is no pending work to stop.
     */
    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cancel() {
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cleanup() {
        Object obj = this.data;
        if (obj != null) {
            try {
                this.opener.close(obj);
            } catch (IOException unused) {
                // A failure while closing is ignored
            }
        }
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public Class<Data> getDataClass() {
        return (Class<Data>) this.opener.getDataClass();
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    /**
     * Opening happens synchronously on the calling thread, and the callback receives the object
     * before loadData returns.
     */
    @Override // com.bumptech.glide.load.data.DataFetcher
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Data> dataCallback) {
        try {
            Object c = this.opener.open(this.resources, this.resourceId, this.theme);
            this.data = c;
            dataCallback.onDataReady((Data) c);
        } catch (Resources.NotFoundException e) {
            dataCallback.onLoadFailed(e);
        }
    }
}

/*
 * Glide data callback tied to one LoadData of a SourceDataGenerator. Both callbacks first check
 * that the generator still holds this exact LoadData, so results from a load it has since replaced
 * are ignored. Cacheable, non-null data is stored in the generator's dataToCache field and the
 * generator's callback is asked to reschedule. Other data, including null, goes straight to
 * onDataFetcherReady. A failure goes to onDataFetcherFailed with the original key.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DataFetcherGenerator$FetcherReadyCallback;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

public final class SourceLoadDataCallback
implements DataFetcher.DataCallback {
    public final SourceDataGenerator generator;
    public final ModelLoader.LoadData loadData;

    public SourceLoadDataCallback(SourceDataGenerator generator, ModelLoader.LoadData loadData) {
        this.generator = generator;
        this.loadData = loadData;
    }

    @Override
    public final void onDataReady(Object data) {
        SourceDataGenerator generator = this.generator;
        ModelLoader.LoadData loadData = this.loadData;
        ModelLoader.LoadData current = generator.loadData;
        // The identity check also stops the callback when the generator's loadData is null.
        if (current != null && current == loadData) {
            generator = this.generator;
            loadData = this.loadData;
            DiskCacheStrategy diskCacheStrategy = generator.helper.diskCacheStrategy;
            // A null result skips caching even for a cacheable source and goes to
            // onDataFetcherReady as null.
            if (data != null && diskCacheStrategy.isDataCacheable(loadData.fetcher.getDataSource())) {
                generator.dataToCache = data;
                // The data is not handed on here; it stays in dataToCache until a later run.
                generator.callback.reschedule();
            } else {
                DataFetcherGenerator$FetcherReadyCallback callback = generator.callback;
                Key sourceKey = loadData.sourceKey;
                DataFetcher fetcher = loadData.fetcher;
                // The source key goes first and the generator's original key last, together with
                // the fetcher and its data source.
                callback.onDataFetcherReady(sourceKey, data, fetcher, fetcher.getDataSource(), generator.originalKey);
            }
        }
    }

    @Override
    public final void onLoadFailed(Exception exception) {
        SourceDataGenerator generator = this.generator;
        ModelLoader.LoadData loadData = this.loadData;
        ModelLoader.LoadData current = generator.loadData;
        if (current != null && current == loadData) {
            generator = this.generator;
            loadData = this.loadData;
            DataFetcherGenerator$FetcherReadyCallback callback = generator.callback;
            SourceCacheKey originalKey = generator.originalKey;
            DataFetcher dataFetcher = loadData.fetcher;
            // Failures report the original key, not the source key, along with the fetcher's data
            // source.
            callback.onDataFetcherFailed(originalKey, exception, dataFetcher, dataFetcher.getDataSource());
        }
    }
}

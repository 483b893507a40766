/*
 * Has the function shape that RxJava's retryWhen takes: each error emitted by the upstream error
 * stream is flat-mapped through an RxMapperFunction. That function is given this object, so it can
 * read maxRetries and delayMillis and change the public retryCount.
 */
package app.cylania.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import unnamed.RxMapperFunction;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    /**
     * 最大重试
     */
    public final int maxRetries;
    /**
     * 重试时间
     */
    public final long delayMillis;

    /**
     * Retry count.
     */
    public int retryCount = 0;

    public RetryWithDelay(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(@NonNull Observable<? extends Throwable> observable) throws Exception {
        // The raw Function cast lets the untyped RxMapperFunction fit flatMap's generic parameter.
        return observable.flatMap((Function) new RxMapperFunction(this, 2));
    }
}

/*
 * Callback that receives either a Throwable on failure or a result object on success.
 */
package unnamed;

public interface ResultCallback {
    void onFailure(Throwable th);

    void onSuccess(Object obj);
}

/*
 * Generic listener that receives a non-null result of type T on success, or a code and reason on
 * failure.
 */
package com.velmerel.account.interf;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public interface IStatus<T> {
    void onSuccess(@NonNull T result);

    void onFailed(int resultCode, String reason);
}

/*
 * Resolves a display name for a request id.
 */
package ai.velmerel.kit;

import androidx.annotation.Keep;

@Keep
public interface IRequestName {

    String requestNameByUid(Long reqId);
}

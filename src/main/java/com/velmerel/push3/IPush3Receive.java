/*
 * Callbacks for a clicked notification and for a delivered transfer message.
 */
package com.velmerel.push3;

import androidx.annotation.Keep;

import org.json.JSONException;

@Keep
public interface IPush3Receive {
    void onNotificationClicked(Push3Message message) throws JSONException;
    void onTransferMessageReceived(Push3Message message) throws JSONException;
}

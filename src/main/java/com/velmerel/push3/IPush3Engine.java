/*
 * Contract for a pluggable push engine: NeuPush3 initializes it, hands it launcher intents, and
 * sets or clears its receive listener.
 */
package com.velmerel.push3;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public interface IPush3Engine {
    IPush3Engine register(String id);
    void init(Context appContext);
    void setOnPush3ReceiverListener(IPush3Receive pushListener);
    void onLauncherOpened(Intent intent);
    void clearOnPush3ReceiverListener();
}

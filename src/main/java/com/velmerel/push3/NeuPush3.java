/*
 * Process-wide hub between one push engine and any number of app receivers. initPush3 stores the
 * engine, initializes it and installs a PushReceiverForwarder bound to this instance as the
 * engine's listener. The forwarder reaches the private fan-out methods through the static dispatch
 * methods. Each message is then passed to every registered receiver in registration order. Until
 * initPush3 gets a non-null engine, onLoginSuccess and onLauncherOpened do nothing.
 */
package com.velmerel.push3;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.NeuPush3Holder;
import unnamed.PushReceiverForwarder;

@Keep
public class NeuPush3 {
    private IPush3Engine mPush3Engine;
    private List<IPush3Receive> mPush3Receivers = new ArrayList<>();
    private IPush3Receive mPushReceiver = new PushReceiverForwarder(this);

    private NeuPush3() {
    }

    public NeuPush3(int unused) {
        this();
    }

    // Entry points for the receiver forwarder outside this package
    public static void dispatchNotificationClicked(NeuPush3 push3, Push3Message message) throws JSONException {
        push3.onNotificationClicked(message);
    }

    public static void dispatchTransferMessageReceived(NeuPush3 push3, Push3Message message) throws JSONException {
        push3.onTransferMessageReceived(message);
    }

    public static NeuPush3 instance() {
        return NeuPush3Holder.INSTANCE;
    }

    public void initPush3(Context appContext, IPush3Engine engine) {
        // A null engine is ignored, so any engine set earlier stays in place.
        if (engine == null) {
            return;
        }
        mPush3Engine = engine;
        mPush3Engine.init(appContext);
        mPush3Engine.setOnPush3ReceiverListener(mPushReceiver);
    }

    private void onNotificationClicked(Push3Message message) throws JSONException {
        if (mPush3Receivers != null && mPush3Receivers.size() > 0) {
            for (IPush3Receive push3Receive : mPush3Receivers) {
                // A JSONException from one receiver ends the loop, so the receivers after it miss
                // this message, and the exception propagates to the dispatcher.
                push3Receive.onNotificationClicked(message);
            }
        }
    }

    private void onTransferMessageReceived(Push3Message message) throws JSONException {
        if (mPush3Receivers != null && mPush3Receivers.size() > 0) {
            for (IPush3Receive push3Receive : mPush3Receivers) {
                push3Receive.onTransferMessageReceived(message);
            }
        }
    }

    public void registerPush3Receiver(IPush3Receive push3Receive) {
        if (mPush3Receivers == null) {
            mPush3Receivers = new ArrayList<>();
        }
        // Duplicates are not filtered: a receiver added twice runs twice for each message, and
        // each unregister call removes only one occurrence.
        mPush3Receivers.add(push3Receive);
    }

    public void onLoginSuccess(Context appContext) {
        if (mPush3Engine != null) {
            // Runs init again on the existing engine with the given context; the listener is not
            // installed again.
            mPush3Engine.init(appContext);
        }
    }

    public void onLauncherOpened(Intent intent) {
        if (mPush3Engine == null) {
            return;
        }
        mPush3Engine.onLauncherOpened(intent);
    }

    public void unRegisterPush3Receiver(IPush3Receive push3Receive) {
        if (mPush3Receivers == null) {
            return;
        }
        mPush3Receivers.remove(push3Receive);
    }


}

/*
 * Tracks the current network type as a singleton listener on NetworkUtils. Each connect or
 * disconnect event updates the type, logs it and records it as a ShotSnap network-status snapshot.
 * register also records the value it starts with.
 */
package com.velmerel.receiver

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.debug.shotsnap.ShotSnap
import ai.velmerel.sdk.debug.shotsnap.ShotSnapType
import com.velmerel.utils.NetworkUtils

object NetworkInfo : NetworkUtils.OnNetworkStatusChangedListener {

    /**
     * Set from NetworkUtils when the object is first accessed, so it has a value before register
     * is called.
     */
    var currentNetStatus: NetworkUtils.NetworkType = NetworkUtils.getNetworkType()
        private set


    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        currentNetStatus = networkType
        NeuLog.iTag(this, "网络状态变更,onConnected: %s", networkType.name);
        ShotSnap.record(ShotSnapType.NETWORK_STATUS, currentNetStatus.name);
    }

    override fun onDisconnected() {
        currentNetStatus = NetworkUtils.NetworkType.NETWORK_NO;
        NeuLog.wTag(this, "网络状态丢失,onDisconnected");
        ShotSnap.record(ShotSnapType.NETWORK_STATUS, currentNetStatus.name);
    }

    fun register(){
        NetworkUtils.registerNetworkStatusChangedListener(this)
        NeuLog.iTag(this, "网络状态监听注册, current: %s", currentNetStatus.name);

        ShotSnap.record(ShotSnapType.NETWORK_STATUS, currentNetStatus.name);
    }

    fun unregister(){
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }
}

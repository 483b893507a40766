/*
 * Receives connectivity and battery broadcasts and passes only changes on to one registered
 * SystemReceiverListener. For connectivity it compares the network type with the last one seen and
 * the connected state with the last known one, firing onCheckoutNet, onNetworkRestored or
 * onNetworkUnavailable. For battery it tracks the charging flag and the percentage, and reports
 * charging changes and low-battery crossings through ReportHandler. registerListener sets the
 * baseline network type, and unregister only drops the callback target.
 */
package app.cylania.base.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.BatteryManager

import app.cylania.utils.LogUtils
import app.cylania.utils.NetworkUtils
import app.cylania.videoclass.helper.ReportHandler

import kotlin.math.abs

class SystemReceiver: BroadcastReceiver() {
    private val tag = "SystemReceiver"
    // 充电状态
    var charging = false
        private set

    // 当前电量百分比
    private var mCurrentElectricity = 0f

    // 监听事件
    private var listener: SystemReceiverListener? = null

    /**
     * Starts as unknown until registerListener or the first connectivity broadcast stores a real
     * type.
     */
    private var mLastWorkType = NetworkUtils.NetworkType.NETWORK_UNKNOWN
    /**
     * Starts as connected, so if the first broadcast finds no connection it fires
     * onNetworkUnavailable, and if it finds a connection it fires nothing.
     */
    private var isNetworkAvailable = true

    override fun onReceive(context: Context?, intent: Intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action ) {
            val isOpenData = NetworkUtils.getDataEnabled(context)
            val isOpenWifi = NetworkUtils.isWifiConnected(context)
            val networkType = NetworkUtils.getNetworkType(context)
            LogUtils.i(tag, "网络状态变更--onCheckoutNet->isOpenData: $isOpenData, isOpenWifi: $isOpenWifi, networkType: $networkType")
            // Kept before overwriting so the listener receives both the new type and the old one.
            val previousNetworkType = mLastWorkType
            if(previousNetworkType != networkType){
                mLastWorkType = networkType
                listener?.onCheckoutNet(isOpenData,isOpenWifi,networkType,previousNetworkType)
            }
            // 忽略阈值恒为0，条件始终成立，网络连通状态以广播获取的为主
            if (0L < System.currentTimeMillis() - 1000) {
                val connected = NetworkUtils.isConnected(context)
                if (connected != isNetworkAvailable) {
                    isNetworkAvailable = connected
                    if (connected) listener?.onNetworkRestored() else listener?.onNetworkUnavailable()
                }
            }
        }
        if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // A full battery counts as charging, so a charger reaching full does not register as a
            // change.
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
            if (isCharging != this.charging) {
                // Sent only on a transition, before the field is updated, and it is sent even when
                // no listener is registered.
                ReportHandler.getInstance().reportIsCharging(isCharging)
                this.charging = isCharging
                LogUtils.i(tag,"电量进度回调--onIsCharging: $isCharging")
                listener?.onIsCharging(isCharging)
            }
            val bundle = intent.extras
            val fCurrent: Float // 当前电量百分比
            if (null != bundle) {
                val level = bundle.getInt(BatteryManager.EXTRA_LEVEL)
                val scale = bundle.getInt(BatteryManager.EXTRA_SCALE)
                // Level 45 with scale 100 gives 45.0; multiplying by 1f first keeps the division
                // in floating point, so 45/100 does not truncate to 0.
                fCurrent = level * 1f / scale * 100
                // While charging, a reading passes only if it differs by more than one point from
                // the stored value, so 50 followed by 50.5 is skipped; while not charging, every
                // reading passes.
                if (abs(mCurrentElectricity - fCurrent) > 1 || !this.charging) {
                    //上报低电量
                    if(fCurrent <= LOW_BATTERY &&
                        (mCurrentElectricity > LOW_BATTERY || mCurrentElectricity == 0f)
                    ){
                        ReportHandler.getInstance().reportLowBattery(fCurrent)
                    }
                    // Updated only when the check above passes, so while charging, small moves
                    // build up against the old value until they exceed one point.
                    mCurrentElectricity=fCurrent
                    LogUtils.i(tag,"电量进度回调--mCurrentElectricity:%s mIsCharging:%s", mCurrentElectricity, this.charging)
                    listener?.onCurrentElectricity(mCurrentElectricity)
                }
            }
        }
    }

    fun registerListener(systemReceiverListener: SystemReceiverListener, context: Context) {
        // Seeds the baseline, so the next connectivity broadcast calls onCheckoutNet only if the
        // type differs from the one seen at registration.
        mLastWorkType = NetworkUtils.getNetworkType(context)
        listener = systemReceiverListener
    }

    fun unregister() {
        // Only the callback is dropped: charging, percentage and network state keep updating, and
        // ReportHandler reports still go out.
        listener = null
    }

    /**
     * The three network callbacks have empty default bodies, so implementers must write only the
     * two battery callbacks.
     */
    interface SystemReceiverListener {

        /**
         *充电状态回调
         */
        fun onIsCharging(charging:Boolean)

        /**
         *当前电量回调
         */
        fun onCurrentElectricity(mCurrentElectricity:Float)

        /**
         * 判断网络状态变化
         *
         * @param openData     是否打开数据网络
         * @param openWifi     是否打开WIFI
         * @param networkType  网络类型
         * @param lastWorkType 上一次的网络状态
         */
        fun onCheckoutNet(
            openData: Boolean,
            openWifi: Boolean,
            networkType: NetworkUtils.NetworkType,
            lastWorkType: NetworkUtils.NetworkType
        ) {}

        /**
         * 网络不可用时回调
         */
        fun onNetworkUnavailable() {}

        /**
         * 网络可用时回调
         */
        fun onNetworkRestored() {}

    }
}

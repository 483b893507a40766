/*
 * Hashes the concatenation of the phone's device ID, a string built from build fields, the Android
 * ID and the Wi-Fi MAC into one device code. The device ID is read only with READ_PHONE_STATE
 * granted and is otherwise left empty, so the hash still combines the other parts.
 */
package app.cylania.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import app.cylania.base.AppContext;

import unnamed.StringUtils2;

/**
 * 获取设备识别码
 * 由设备ID、特定的Build字段、ANDROID ID 与 MAC 地址拼接后取 MD5。
 */
public class PhoneOnlyNumber {
	/**
	 * 获取唯一的手机串(设备识别码)
	 */
	@SuppressLint("HardwareIds")
	public static String getPhoneOnlyId() {
		// 获取默认的context
		final Context context = AppContext.getAppContext();

		// 用于获取手机的deviceid
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Stays empty when the permission is missing, no telephony service exists, or the lookup
		// throws.
		String deviceId = "";

		// 检查权限
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && tm != null) {
			try {
				// Android 8.0 及以上用 getImei()
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					deviceId = tm.getImei();
				} else {
					deviceId = tm.getDeviceId();
				}
			} catch (Exception e) {
				// 打个日志
				LogUtils.w( "PhoneOnlyNumber", "Failed to get device ID");
				deviceId = "";
			}
		}

		// Starts with "35", then passes each build field to StringUtils2.append with 10 in a fixed
		// order.
		StringBuilder builder = new StringBuilder("35");
		StringUtils2.append(builder, Build.BOARD, 10);
		StringUtils2.append(builder, Build.BRAND, 10);
		StringUtils2.append(builder, Build.CPU_ABI, 10);
		StringUtils2.append(builder, Build.DEVICE, 10);
		StringUtils2.append(builder, Build.DISPLAY, 10);
		StringUtils2.append(builder, Build.HOST, 10);
		StringUtils2.append(builder, Build.ID, 10);
		StringUtils2.append(builder, Build.MANUFACTURER, 10);
		StringUtils2.append(builder, Build.MODEL, 10);
		StringUtils2.append(builder, Build.PRODUCT, 10);
		StringUtils2.append(builder, Build.TAGS, 10);
		StringUtils2.append(builder, Build.TYPE, 10);
		// The last character is Build.USER's length mod 10, e.g. a 13-character user gives "3".
		final String idSum = builder.append(Build.USER.length() % 10).toString();

		String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String deviceHardwareID = idSum + ANDROID_ID;

		// mac硬件唯一地址
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String mac = "";
		if (wifiManager != null) {
			mac = wifiManager.getConnectionInfo().getMacAddress();
		}

		// The order of the parts is fixed; changing it or any part changes every generated code.
		return Md5Utils.getString2String(deviceId + deviceHardwareID + mac);
	}

}

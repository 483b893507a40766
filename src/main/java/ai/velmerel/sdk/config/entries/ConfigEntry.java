/*
 * Gson target for the getSdkConfig response, holding the app id, the call types, a callOutAndIn
 * value and the list of call package items. @Keep stops code shrinking from removing or renaming
 * the class, which reflection-based parsing depends on.
 */
package ai.velmerel.sdk.config.entries;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

@Keep
public class ConfigEntry {
	
	@SerializedName("callPackageConfigs")
	private List<CallPackageConfigsItem> callPackageConfigs;

	@SerializedName("callTypes")
	private int[] callTypes;

	@SerializedName("appId")
	private String appId;

	@SerializedName("callOutAndIn")
	private int callOutAndIn;

	public String getAppId(){
		return appId;
	}
	
	public int getCallOutAndIn(){
		return callOutAndIn;
	}

	public List<CallPackageConfigsItem> getCallPackageConfigs(){
		return callPackageConfigs;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes show up in this entry.
	 */
	public int[] getCallTypes(){
		return callTypes;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCallOutAndIn(int callOutAndIn) {
		this.callOutAndIn = callOutAndIn;
	}

	public void setCallPackageConfigs(List<CallPackageConfigsItem> callPackageConfigs) {
		this.callPackageConfigs = callPackageConfigs;
	}

	public void setCallTypes(int[] callTypes) {
		this.callTypes = callTypes;
	}

	@Override
 	public String toString(){
		// callTypes goes through Arrays.toString so its elements print, e.g. [1, 2], rather than
		// the array's type and hash. A null list or array prints as null.
		return 
			"ConfigEntry{" + 
			"callPackageConfigs = '" + callPackageConfigs + '\'' + 
			",callTypes = '" + Arrays.toString(callTypes) + '\'' +
			",appId = '" + appId + '\'' +
			",callOutAndIn = '" + callOutAndIn + '\'' +
			"}";
		}
}

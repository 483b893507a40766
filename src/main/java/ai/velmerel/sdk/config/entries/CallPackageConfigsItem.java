/*
 * Gson data holder for one entry of the callPackageConfigs list in the SDK config. Each private
 * field is filled from the JSON key named in its SerializedName annotation, and plain getters and
 * setters expose it.
 */
package ai.velmerel.sdk.config.entries;

import com.google.gson.annotations.SerializedName;

public class CallPackageConfigsItem{

	/**
	 * The annotation strings match the field names. A field can be renamed without changing the
	 * JSON mapping, but changing an annotation string breaks it. A key missing from the response
	 * leaves its field at the Java default of 0 or false.
	 */
	@SerializedName("singlePackageSize")
	private int singlePackageSize;

	@SerializedName("billingCycle")
	private int billingCycle;

	@SerializedName("autoRenew")
	private boolean autoRenew;

	@SerializedName("balanceSeconds")
	private int balanceSeconds;

	@SerializedName("callType")
	private int callType;

	@SerializedName("packageUnitPrice")
	private int packageUnitPrice;

	public int getBalanceSeconds(){
		return balanceSeconds;
	}

	public int getBillingCycle(){
		return billingCycle;
	}

	public int getCallType(){
		return callType;
	}

	public int getPackageUnitPrice(){
		return packageUnitPrice;
	}

	public int getSinglePackageSize(){
		return singlePackageSize;
	}

	public boolean isAutoRenew(){
		return autoRenew;
	}

	public void setAutoRenew(boolean autoRenew) {
		this.autoRenew = autoRenew;
	}

	public void setBalanceSeconds(int balanceSeconds) {
		this.balanceSeconds = balanceSeconds;
	}

	public void setBillingCycle(int billingCycle) {
		this.billingCycle = billingCycle;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public void setPackageUnitPrice(int packageUnitPrice) {
		this.packageUnitPrice = packageUnitPrice;
	}

	public void setSinglePackageSize(int singlePackageSize) {
		this.singlePackageSize = singlePackageSize;
	}

	/**
	 * Every value is wrapped in single quotes whatever its type, for example singlePackageSize =
	 * '0'.
	 */
	@Override
 	public String toString(){
		return 
			"CallPackageConfigsItem{" + 
			"singlePackageSize = '" + singlePackageSize + '\'' + 
			",billingCycle = '" + billingCycle + '\'' + 
			",autoRenew = '" + autoRenew + '\'' + 
			",balanceSeconds = '" + balanceSeconds + '\'' + 
			",callType = '" + callType + '\'' + 
			",packageUnitPrice = '" + packageUnitPrice + '\'' + 
			"}";
		}
}

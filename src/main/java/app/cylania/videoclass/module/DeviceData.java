/*
 * Holds device and app descriptors as plain strings, plus a boxed Boolean for whether the device
 * is a pad. The constructor fills fourteen fields in parameter order. factoryTime, marketName,
 * osVersion and HarmonyOSVersion are not constructor parameters, so they stay null until their
 * setters run. screenResolution can be read and written under two names,
 * getScreenResolution/setScreenResolution and getOpt/setOpt, and both pairs share the one field.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

/**
 * Tells code shrinking to keep this class rather than strip or rename it.
 */
@Keep
public class DeviceData {

    private String  language; //语系

    private String  systemVersion;      // 系统版本号
    private String  systemModel;        // 手机型号
    private String  deviceBrand;        // 手机品牌

    private String  appVersion; // app version

    /**
     * A boxed Boolean rather than boolean, so it can be null when the constructor gets null. Code
     * that unboxes it must handle that case.
     */
    private Boolean isPad; // 是否是pad

    private String userAccount;

    private String memory; // 内存

    private String storage; // 存储

    private String cpuName; // cpu 名称

    private String screenResolution; // 屏幕分辨率

    private String system; // 使用系统

    private String abis; // 指令集

    /**
     * Filled from the constructor's last parameter. It is independent of appVersion, systemVersion
     * and osVersion.
     */
    private String displayId; // version

    /**
     * Not set by the constructor. It stays null until setMarketName is called.
     */
    private String marketName;

    /**
     * Like marketName, factoryTime, osVersion and HarmonyOSVersion start as null and are filled
     * only through their setters.
     */
    private String  factoryTime; // 出厂时间

    private String osVersion;

    private String HarmonyOSVersion; // 鸿蒙系统版本

    /**
     * Every parameter but isPad is a String, so passing two of them in the wrong order still
     * compiles and silently stores each value in the other field. Keep callers in this exact
     * order, which runs from language to displayId.
     */
    public DeviceData(String language, String systemVersion, String systemModel, String deviceBrand, String appVersion, Boolean isPad, String userAccount, String memory, String storage, String cpuName, String screenResolution, String system, String abis, String displayId) {
        this.language = language;
        this.systemVersion = systemVersion;
        this.systemModel = systemModel;
        this.deviceBrand = deviceBrand;
        this.appVersion = appVersion;
        this.isPad = isPad;
        this.userAccount = userAccount;
        this.memory = memory;
        this.storage = storage;
        this.cpuName = cpuName;
        this.screenResolution = screenResolution;
        this.system = system;
        this.abis = abis;
        this.displayId = displayId;
    }

    public String getAbis() {
        return abis;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCpuName() {
        return cpuName;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDisplayId() {
        return displayId;
    }

    public String getFactoryTime() {
        return factoryTime;
    }

    public String getHarmonyOSVersion() {
        return HarmonyOSVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getMemory() {
        return memory;
    }

    /**
     * Returns screenResolution, so it always equals getScreenResolution.
     */
    public String getOpt() {
        return screenResolution;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Returns the boxed value as stored. Assigning it to a primitive boolean throws
     * NullPointerException when it is null.
     */
    public Boolean getPad() {
        return isPad;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getStorage() {
        return storage;
    }

    public String getSystem() {
        return system;
    }

    public String getSystemModel() {
        return systemModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setAbis(String abis) {
        this.abis = abis;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setFactoryTime(String factoryTime) {
        this.factoryTime = factoryTime;
    }

    public void setHarmonyOSVersion(String HarmonyOSVersion) {
        this.HarmonyOSVersion = HarmonyOSVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    /**
     * Writes screenResolution. A later setScreenResolution call replaces this value, and a later
     * setOpt call replaces that one.
     */
    public void setOpt(String opt) {
        this.screenResolution = opt;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPad(Boolean pad) {
        isPad = pad;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}

/*
 * Holds the limits and options granted to the current user: scene and resolution permission lists,
 * max hour, minute and number values, package and billing settings and a website string. Besides
 * plain accessors it derives two booleans from int codes, isOverSea and isShowBillingMode.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

import java.util.List;

@Keep
public class CurrentUserPermissionEntity extends BaseDataEntity<CurrentUserPermissionEntity> {
    /**
     * The lists start null and are returned and stored by reference, not copied.
     */
    List<UserPermission> scenes;
    List<UserPermission> resolutionTypes;
    private int maxHour;
    private int maxMinute;
    private int maxNumber;
    private int unlockMessage;
    private int packageCode;
    private int showBillingMode;
    List<Integer> billingModeList;
    private String website;

    public List<UserPermission> getScenes() {
        return scenes;
    }

    public List<UserPermission> getResolutionTypes() {
        return resolutionTypes;
    }

    public int getMaxHour() {
        return maxHour;
    }

    public int getMaxMinute() {
        return maxMinute;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public int getUnlockMessage() {
        return unlockMessage;
    }

    public int getPackageCode() {
        return packageCode;
    }

    public List<Integer> getBillingModeList() { return billingModeList; }

    public int getShowBillingMode() {
        return showBillingMode;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * True only when packageCode is 4, 5 or 6; for example 5 gives true, while 3, 7 and the
     * default 0 give false.
     */
    public boolean isOverSea() {
        return packageCode == 4 || packageCode == 5 || packageCode == 6;
    }

    public void setScenes(List<UserPermission> scenes) {
        this.scenes = scenes;
    }

    public void setResolutionTypes(List<UserPermission> resolutionTypes) {
        this.resolutionTypes = resolutionTypes;
    }

    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
    }

    public void setMaxMinute(int maxMinute) {
        this.maxMinute = maxMinute;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setUnlockMessage(int unlockMessage) {
        this.unlockMessage = unlockMessage;
    }

    public void setPackageCode(int packageCode) {
        this.packageCode = packageCode;
    }

    public void setShowBillingMode(int showBillingMode) {
        this.showBillingMode = showBillingMode;
    }

    public void setBillingModeList(List<Integer> billingModeList) {
        this.billingModeList = billingModeList;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Reads showBillingMode through its getter and gives true only for the value 1, so 0, the
     * default, and 2 both give false.
     */
    public boolean isShowBillingMode() {
        return getShowBillingMode() == 1;
    }

    /**
     * Prints just the scenes and resolutionTypes lists; the int limits, billingModeList and
     * website are not part of the text.
     */
    @Override
    public String toString() {
        return "CurrentUserPermissionEntity{" +
                "scenes=" + scenes +
                ", resolutionTypes=" + resolutionTypes +
                '}';
    }
}

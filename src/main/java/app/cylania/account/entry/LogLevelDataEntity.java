/*
 * Holds a default log level plus seven named levels (verbose, debug, info, warn, error, assert and
 * close), each with a list of system models and a list of device ids. Every field has a plain
 * getter and setter that store and return the reference as is, with no copying, validation or
 * cross-checking between lists. Nothing here decides which level applies to a device. Any such
 * choice, including what happens when one id sits in several lists, is made by callers.
 */
package app.cylania.account.entry;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LogLevelDataEntity {
    /**
     * Plain int with no range check; it reads 0 until setDefaultLevel assigns it, and its meaning
     * is fixed by whoever reads it.
     */
    private int defaultLevel;

    /**
     * System-model lists, one per level. Each starts null, so a missing list and an empty one are
     * different states to callers.
     */
    private List<String> verboseLevelSystemModels;
    private List<String> debugLevelSystemModels;
    private List<String> infoLevelSystemModels;
    private List<String> warnLevelSystemModels;
    private List<String> errorLevelSystemModels;
    private List<String> assertLevelSystemModels;
    private List<String> closeLevelSystemModels;

    /**
     * Device-id counterparts of the model lists above, one per level, also null until set.
     */
    private List<String> verboseLevelDeviceIds;
    private List<String> debugLevelDeviceIds;
    private List<String> infoLevelDeviceIds;
    private List<String> warnLevelDeviceIds;
    private List<String> errorLevelDeviceIds;
    private List<String> assertLevelDeviceIds;
    private List<String> closeLevelDeviceIds;

    /**
     * Getters return the live list, so adding to it from outside changes this object's contents.
     */
    public List<String> getAssertLevelDeviceIds() {
        return assertLevelDeviceIds;
    }

    public List<String> getAssertLevelSystemModels() {
        return assertLevelSystemModels;
    }

    public List<String> getCloseLevelDeviceIds() {
        return closeLevelDeviceIds;
    }

    public List<String> getCloseLevelSystemModels() {
        return closeLevelSystemModels;
    }

    public List<String> getDebugLevelDeviceIds() {
        return debugLevelDeviceIds;
    }

    public List<String> getDebugLevelSystemModels() {
        return debugLevelSystemModels;
    }

    public int getDefaultLevel() {
        return defaultLevel;
    }

    public List<String> getErrorLevelDeviceIds() {
        return errorLevelDeviceIds;
    }

    public List<String> getErrorLevelSystemModels() {
        return errorLevelSystemModels;
    }

    public List<String> getInfoLevelDeviceIds() {
        return infoLevelDeviceIds;
    }

    public List<String> getInfoLevelSystemModels() {
        return infoLevelSystemModels;
    }

    public List<String> getVerboseLevelDeviceIds() {
        return verboseLevelDeviceIds;
    }

    public List<String> getVerboseLevelSystemModels() {
        return verboseLevelSystemModels;
    }

    public List<String> getWarnLevelDeviceIds() {
        return warnLevelDeviceIds;
    }

    public List<String> getWarnLevelSystemModels() {
        return warnLevelSystemModels;
    }

    /**
     * Setters keep the caller's list instance, so later changes the caller makes to it show up
     * here too; passing null clears the entry.
     */
    public void setAssertLevelDeviceIds(List<String> assertLevelDeviceIds) {
        this.assertLevelDeviceIds = assertLevelDeviceIds;
    }

    public void setAssertLevelSystemModels(List<String> assertLevelSystemModels) {
        this.assertLevelSystemModels = assertLevelSystemModels;
    }

    public void setCloseLevelDeviceIds(List<String> closeLevelDeviceIds) {
        this.closeLevelDeviceIds = closeLevelDeviceIds;
    }

    public void setCloseLevelSystemModels(List<String> closeLevelSystemModels) {
        this.closeLevelSystemModels = closeLevelSystemModels;
    }

    public void setDebugLevelDeviceIds(List<String> debugLevelDeviceIds) {
        this.debugLevelDeviceIds = debugLevelDeviceIds;
    }

    public void setDebugLevelSystemModels(List<String> debugLevelSystemModels) {
        this.debugLevelSystemModels = debugLevelSystemModels;
    }

    /**
     * Any int is accepted, including negatives; nothing here maps it onto the named levels.
     */
    public void setDefaultLevel(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public void setErrorLevelDeviceIds(List<String> errorLevelDeviceIds) {
        this.errorLevelDeviceIds = errorLevelDeviceIds;
    }

    public void setErrorLevelSystemModels(List<String> errorLevelSystemModels) {
        this.errorLevelSystemModels = errorLevelSystemModels;
    }

    public void setInfoLevelDeviceIds(List<String> infoLevelDeviceIds) {
        this.infoLevelDeviceIds = infoLevelDeviceIds;
    }

    public void setInfoLevelSystemModels(List<String> infoLevelSystemModels) {
        this.infoLevelSystemModels = infoLevelSystemModels;
    }

    public void setVerboseLevelDeviceIds(List<String> verboseLevelDeviceIds) {
        this.verboseLevelDeviceIds = verboseLevelDeviceIds;
    }

    public void setVerboseLevelSystemModels(List<String> verboseLevelSystemModels) {
        this.verboseLevelSystemModels = verboseLevelSystemModels;
    }

    public void setWarnLevelDeviceIds(List<String> warnLevelDeviceIds) {
        this.warnLevelDeviceIds = warnLevelDeviceIds;
    }

    public void setWarnLevelSystemModels(List<String> warnLevelSystemModels) {
        this.warnLevelSystemModels = warnLevelSystemModels;
    }
}

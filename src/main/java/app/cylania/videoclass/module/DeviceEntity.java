/*
 * Describes one member's device by uid, with hardware text fields, a grade and two video caps that
 * start at 16. Both constructors require a uid, and only the second sets deviceType, which
 * otherwise stays 0. cpu, gpu, system, version, brand and model start as empty strings, while
 * deviceId and appVersion start as null. The getters for cpu, gpu, model, system and version turn
 * the literal text "null" into "" and store that result back, so reading them can change the
 * object.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class DeviceEntity {
    long uid;
    int deviceType;
    String deviceId;

    String appVersion;

    /**
     * Starts as "" rather than null. Only an explicit setCPU(null) makes getCPU return null.
     */
    String cpu = "";

    String gpu = "";

    String system = "";

    String version = "";
    String brand = "";
    String model = "";
    /**
     * Starts as false. The getter is isDetails and the setter is setDetails.
     */
    boolean isDetails = false;

    int grade = 0;

    /**
     * Both caps start at 16 and change only through their setters.
     */
    int studentVideoMax  = 16;
    int teacherVideoMax  = 16;

    /**
     * Leaves deviceType at 0 and the version caps at 16.
     */
    public DeviceEntity(long uid) {
        this.uid = uid;
    }

    public DeviceEntity(long uid, int type) {
        this.uid = uid;
        this.deviceType = type;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getCPU() {
        // The equals check alone decides the outcome, because the null and empty checks only guard
        // it. Example: after setCPU("null"), getCPU stores and returns "", and every later read
        // gives "". After setCPU(null), the test fails and getCPU returns null.
        if (cpu != null && !cpu.isEmpty() && cpu.equals("null")) {
            cpu = "";
        }
        return cpu;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getGPU() {
        // Calling equals on the literal needs no null guard. A null gpu fails the test and is
        // returned as null.
        if ("null".equals(gpu)) {
            gpu = "";
        }
        return gpu;
    }

    public int getGrade() {
        return grade;
    }

    public String getModel() {
        // Same rule as getCPU. The stored text "null" becomes "" in the field, and a real null
        // passes through unchanged.
        if (model != null && !model.isEmpty() && model.equals("null")) {
            model = "";
        }
        return model;
    }

    public int getStudentVideoMax() {
        return studentVideoMax;
    }

    public String getSystem() {
        // Same rule as getCPU, applied to system.
        if (system != null && !system.isEmpty() && system.equals("null")) {
            system = "";
        }
        return system;
    }

    public int getTeacherVideoMax() {
        return teacherVideoMax;
    }

    public long getUid() {
        return uid;
    }

    public String getVersion() {
        // Same rule as getCPU, applied to version.
        if (version != null && !version.isEmpty() && version.equals("null")) {
            version = "";
        }
        return version;
    }

    public boolean isDetails() {
        return isDetails;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCPU(String CPU) {
        this.cpu = CPU;
    }

    public void setDetails(boolean details) {
        isDetails = details;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setGPU(String GPU) {
        this.gpu = GPU;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setStudentVideoMax(int studentVideoMax) {
        this.studentVideoMax = studentVideoMax;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTeacherVideoMax(int teacherVideoMax) {
        this.teacherVideoMax = teacherVideoMax;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Reads the fields directly instead of through the getters. A field holding "null" prints
        // as 'null' until its getter has cleaned it.
        return "DeviceEntity{" +
                "uid=" + uid +
                ", deviceType=" + deviceType +
                ", deviceId='" + deviceId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", CPU='" + cpu + '\'' +
                ", GPU='" + gpu + '\'' +
                ", system='" + system + '\'' +
                ", version='" + version + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", isDetails=" + isDetails +
                ", grade=" + grade +
                ", studentVideoMax=" + studentVideoMax +
                ", teacherVideoMax=" + teacherVideoMax +
                '}';
    }
}

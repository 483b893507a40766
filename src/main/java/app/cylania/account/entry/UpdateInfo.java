/*
 * Models an update-configuration response with three sections: an Android upgrade block, an iOS
 * upgrade block and a video blacklist of Android device models. The snake_case field names matter
 * because Gson, used here through SerializedName, maps JSON keys to fields by name unless told
 * otherwise, as it is for the zh-Hans key. The outer class only stores the three section objects;
 * each section is a plain holder, and the blacklist section nests a list of DeviceInfo entries.
 */
package app.cylania.account.entry;

import androidx.annotation.Keep;

import app.cylania.base.BaseDataEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UpdateInfo extends BaseDataEntity<UpdateInfo> {

    /**
     * A section absent from the response stays null, so callers check each getter's result before
     * use.
     */
    private UpgradeAndroidBean upgrade_android;
    private UpgradeIosBean upgrade_ios;
    private VideoBlacklistAndroidBean video_blacklist_android;

    public void setUpgrade_android(UpgradeAndroidBean upgrade_android) {
        this.upgrade_android = upgrade_android;
    }

    public void setUpgrade_ios(UpgradeIosBean upgrade_ios) {
        this.upgrade_ios = upgrade_ios;
    }


    /**
     * Returns video_blacklist_android under a different accessor name; the JSON key still follows
     * the field name.
     */
    public VideoBlacklistAndroidBean getAndroidDeviceBean() {
        return video_blacklist_android;
    }

    public void setAndroidDeviceBean(VideoBlacklistAndroidBean androidDeviceBean) {
        this.video_blacklist_android = androidDeviceBean;
    }

    public UpgradeAndroidBean getUpgrade_android() {
        return upgrade_android;
    }

    public UpgradeIosBean getUpgrade_ios() {
        return upgrade_ios;
    }

    @Keep
    public static class UpgradeAndroidBean {

        private String target_version;
        private String min_version;
        private String target_v;
        private String url;
        /**
         * zh-Hans contains a hyphen, which a Java field name cannot, so this binds that key to
         * zhHans.
         */
        @SerializedName("zh-Hans")
        private String zhHans;
        private String en;

        private String toH5; //H5 Url
        /**
         * Defaults to true; since the class declares no constructor, Gson builds it through the
         * implicit no-arg one, so the true survives when the key is absent from the JSON.
         */
        private boolean showUpdateFrame = true;

        public String getTarget_version() {
            return target_version;
        }

        public String getMin_version() {
            return min_version;
        }

        public String getTarget_v() {
            return target_v;
        }

        public String getUrl() {
            return url;
        }

        public String getZhHans() {
            return zhHans;
        }

        public String getEn() {
            return en;
        }

        public boolean isShowUpdateFrame() {
            return showUpdateFrame;
        }

        public void setTarget_version(String target_version) {
            this.target_version = target_version;
        }

        public void setMin_version(String min_version) {
            this.min_version = min_version;
        }

        public void setTarget_v(String target_v) {
            this.target_v = target_v;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setZhHans(String zhHans) {
            this.zhHans = zhHans;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setShowUpdateFrame(boolean showUpdateFrame) {
            this.showUpdateFrame = showUpdateFrame;
        }

        public String getToH5() {
            return toH5;
        }

        public void setToH5(String toH5) {
            this.toH5 = toH5;
        }

        /**
         * Dumps all eight fields; String values appear in single quotes and unset ones as null.
         */
        @Override
        public String toString() {
            return "UpgradeAndroidBean{" +
                    "target_version='" + target_version + '\'' +
                    ", min_version='" + min_version + '\'' +
                    ", target_v='" + target_v + '\'' +
                    ", url='" + url + '\'' +
                    ", zhHans='" + zhHans + '\'' +
                    ", en='" + en + '\'' +
                    ", showUpdateFrame=" + showUpdateFrame +
                    ", toH5='" + toH5 + '\'' +
                    '}';
        }
    }

    /**
     * Same shape as the Android block minus target_v, toH5 and showUpdateFrame, and with no
     * toString, so printing it gives Object's class-name-and-hash form.
     */
    @Keep
    public static class UpgradeIosBean {

        private String target_version;
        private String min_version;
        private String url;
        /**
         * Same zh-Hans binding as in the Android block.
         */
        @SerializedName("zh-Hans")
        private String zhHans;
        private String en;

        public String getTarget_version() {
            return target_version;
        }

        public String getMin_version() {
            return min_version;
        }

        public String getUrl() {
            return url;
        }

        public String getZhHans() {
            return zhHans;
        }

        public String getEn() {
            return en;
        }

        public void setTarget_version(String target_version) {
            this.target_version = target_version;
        }

        public void setMin_version(String min_version) {
            this.min_version = min_version;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setZhHans(String zhHans) {
            this.zhHans = zhHans;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

    /**
     * Holds the device list under the JSON key video_blacklist, though its accessors call it
     * deviceInfos.
     */
    @Keep
    public static class VideoBlacklistAndroidBean {
        private List<DeviceInfo> video_blacklist; // 黑名单列表

        public List<DeviceInfo> getDeviceInfos() {
            return video_blacklist;
        }

        public void setDeviceInfos(List<DeviceInfo> deviceInfos) {
            this.video_blacklist = deviceInfos;
        }

        /**
         * Labels itself AndroidDeviceBean and prints the list through List.toString, which calls
         * DeviceInfo.toString for each entry; a null list prints as null.
         */
        @Override
        @NotNull
        public String toString() {
            return "AndroidDeviceBean{" +
                    "deviceInfos=" + video_blacklist +
                    "}";
        }

        /**
         * One blacklist entry pairing a model string with a level string, both kept as raw text
         * with no parsing here.
         */
        @Keep
        public static class DeviceInfo {
            private String device_model; // 设备型号
            private String device_level; // 黑名单等级

            public String getDevice_model() {
                return device_model;
            }

            public void setDevice_model(String device_model) {
                this.device_model = device_model;
            }

            public String getDevice_level() {
                return device_level;
            }

            /**
             * The parameter is named level, but the value lands in device_level.
             */
            public void setDevice_level(String level) {
                this.device_level = level;
            }

            @Override
            @NotNull
            public String toString() {
                return "DeviceInfo{" +
                        "device_model='" + device_model + '\'' +
                        ", device_level='" + device_level + '\'' +
                        '}';
            }
        }
    }
}

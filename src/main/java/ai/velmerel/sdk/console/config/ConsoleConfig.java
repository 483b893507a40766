/*
 * Supplies the console's fixed configuration: the selectable settings with their option lists, the
 * list of monitor rows, and the text each monitor row shows for a given pair of live audio and
 * video data. The rows built by monitorConfig and the switch in monitorValue share one set of
 * integer ids. A row added in one needs a matching case in the other, or its value comes out null.
 * The custom-config getter keeps no state and hands back a fresh empty list on each call.
 */
package ai.velmerel.sdk.console.config;

import ai.velmerel.kit.video.MimeType;
import ai.velmerel.kit.video.Resolution;
import ai.velmerel.sdk.console.monitor.ConsoleMonitorItem;
import ai.velmerel.sdk.console.setting.ConsoleSettingItem;
import ai.velmerel.sdk.sdwan.monitor.AudioInTimeData;
import ai.velmerel.sdk.sdwan.monitor.VideoInTimeData;
import ai.velmerel.sdk.utils.AppUtils;

import com.velmerel.base.App;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class ConsoleConfig {

    /**
     * Returns a new, empty, mutable ArrayList on every call, so a caller may add to it without
     * affecting what later calls receive.
     */
    public static List<Integer> getCustomConfig() {
        /**
         *  如需自定义指标，在此处进行指标配置
         */
        return new ArrayList<>();
    }

    public static void setCustomConfig(List<Integer> monitorItemsToShow) {
        /**
         *  如需自定义指标，在此处进行指标配置
         */
    }

    /**
     * Builds four setting items with ids 0, 1, 2 and 4, each carrying its own list of choices.
     * Those choices are frame rates 20, 30 and 40; resolution enum names as strings from R240P up
     * to R4K; the HEVC and AVC mime types; and maximum bit rates from 50000 to 80000 in steps of
     * 10000. Because resolutions go in as String names while encoders keep their MimeType values,
     * the items' type parameters are Integer, String, MimeType and Integer in that order.
     */
    public static List<ConsoleSettingItem<?>> allSettingsConfig() {
        return CollectionsKt.listOf(
                new ConsoleSettingItem<Integer>(
                        0,
                        "帧率",
                        CollectionsKt.listOf(20, 30, 40),
                        0,
                        0,
                        false
                ),
                new ConsoleSettingItem<String>(
                        1,
                        "分辨率",
                        CollectionsKt.listOf(
                                Resolution.R240P.name(),
                                Resolution.R360P.name(),
                                Resolution.R480P.name(),
                                Resolution.R720P.name(),
                                Resolution.R1080P.name(),
                                Resolution.R2K.name(),
                                Resolution.R4K.name()
                        ),
                        1,
                        0,
                        false
                ),
                new ConsoleSettingItem<MimeType>(
                        2,
                        "编码器",
                        CollectionsKt.listOf(
                                MimeType.HEVC,
                                MimeType.AVC
                        ),
                        2,
                        0,
                        false
                ),
                new ConsoleSettingItem<Integer>(
                        4,
                        "最大码率",
                        CollectionsKt.listOf(50000, 60000, 70000, 80000),
                        0,
                        0,
                        false
                )
        );
    }

    /**
     * The caller receives the rows in insertion order, so id 18 sits right after id 0 even though
     * the other ids otherwise run upward. Only row 10 gets a value here; every other row starts
     * with null.
     */
    public static List<ConsoleMonitorItem> monitorConfig() {
        ArrayList<ConsoleMonitorItem> returnVal = new ArrayList<>();

        returnVal.add(new ConsoleMonitorItem(
                -1,
                "用户uid",
                0,
                null
        ));

        returnVal.add(new ConsoleMonitorItem(
                0,
                "帧率in",
                0,
                null
        ));

        returnVal.add(new ConsoleMonitorItem(
                18,
                "帧率out",
                0,
                null
        ));

        returnVal.add(new ConsoleMonitorItem(
                1,
                "码率",
                0,
                null
        ));

        returnVal.add(new ConsoleMonitorItem(
                2,
                "分辨率",
                0,
                null
        ));

        returnVal.add(new ConsoleMonitorItem(
                3,
                "编码器",
                1,
                null
        ));

        returnVal.add(new ConsoleMonitorItem(
                4,
                "编码格式",
                1,
                null
        ));


        returnVal.add(new ConsoleMonitorItem(
                8,
                "解码器",
                2,
                null
        ));

        returnVal.add(new ConsoleMonitorItem(
                9,
                "解码格式",
                2,
                null
        ));

        // The string concatenation turns whatever getEglSupport returns into text, and it is read
        // once, when this list is built, using the application context.
        returnVal.add(new ConsoleMonitorItem(
                10,
                "opengl支持版本",
                1,
                "" + AppUtils.getEglSupport(App.getAppContext())
        ));

        returnVal.add(new ConsoleMonitorItem(
                11,
                "麦克风",
                0,
                null
        ));

        returnVal.add(new ConsoleMonitorItem(
                12,
                "摄像头",
                0,
                null
        ));

        returnVal.add(new ConsoleMonitorItem(
                13,
                "扬声器",
                1,
                null
        ));

        return returnVal;
    }


    /**
     * The text of monitor row id for the member whose live data these are, or null for a row that
     * has no live value.
     */
    public static String monitorValue(int id, AudioInTimeData audio, VideoInTimeData video) {
        // Each case reads at most one object. Ids -1, 11 and 13 read audio; ids 0 to 4, 8, 9, 12
        // and 18 read video; id 10 reads neither. A null audio therefore fails only for those
        // three ids, and a null video only for its own ids. Any id outside the set built by
        // monitorConfig falls to the default and yields null.
        switch (id) {
            case -1:
                return String.valueOf(audio.uid);
            case 0:
                return video.inFrameRate;
            case 18:
                return video.outFrameRate;
            case 1:
                return video.bitRate;
            case 2:
                return video.videoSize;
            case 3:
                return video.encodeName;
            case 4:
                return video.encodeMime;
            case 8:
                return video.decodeName;
            case 9:
                return video.decodeMime;
            case 10:
                return "" + AppUtils.getEglSupport(App.getAppContext());
            case 11:
                return audio.micOpen ? "开" : "关";
            case 12:
                // cameraOpen is compared with Boolean.TRUE rather than unboxed, so a null value
                // shows the closed text instead of throwing.
                return Boolean.TRUE.equals(video.cameraOpen) ? "开" : "关";
            case 13:
                return audio.isSpeaker ? "扬声器" : "听筒";
            default:
                return null;
        }
    }
}

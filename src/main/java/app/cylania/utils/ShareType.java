package app.cylania.utils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分享类型
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({ShareType.TEXT, ShareType.AUDIO, ShareType.VIDEO, ShareType.IMAGE, ShareType.FILE})
public @interface ShareType {

    /**
     * 文本
     */
    String TEXT = "text/plain";

    /**
     * 音频
     */
    String AUDIO = "audio/*";

    /**
     * 视频
     */
    String VIDEO = "video/*";

    /**
     * 图片
     */
    String IMAGE = "image/*";

    /**
     * 文件
     */
    String FILE = "*/*";
}

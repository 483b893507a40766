/*
 * Maps each supported video codec to the MIME type string used for MediaFormat and codec lookups.
 */
package ai.velmerel.kit.video;

import android.media.MediaFormat;

public enum MimeType {
    HEVC(MediaFormat.MIMETYPE_VIDEO_HEVC),
    AV1("video/av1"),
    AVC(MediaFormat.MIMETYPE_VIDEO_AVC),
    ;

    String name;

    MimeType(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return name;
    }
}

/*
 * Declares conversion of string mime types and resolutions into video kit types.
 */
package app.cylania.course.util.transform;

import ai.velmerel.kit.video.MimeType;
import ai.velmerel.kit.video.Resolution;

public interface OnTransformInterface {

    MimeType transformMimeType(String mimeType);
    Resolution transformResolution(String resolution);
}

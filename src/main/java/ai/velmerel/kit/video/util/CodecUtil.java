/*
 * Reports whether a MIME type can be decoded or encoded on this device. A media info lookup for
 * the type must return non-null, and then a codec of that type is created and released at once;
 * any exception counts as unsupported.
 */
package ai.velmerel.kit.video.util;

import ai.velmerel.kit.video.MimeType;
import ai.velmerel.kit.video.VideoEncoder;

import android.media.MediaCodec;

public class CodecUtil {

	public static boolean isSupportDecode(MimeType mimeType) {
		if (VideoEncoder.getMediaInfo(mimeType.getMimeType(), false) == null) {
			return false;
		}
		try {
			MediaCodec.createDecoderByType(mimeType.getMimeType()).release();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public static boolean isSupportEncode(MimeType mimeType) {
		if (VideoEncoder.getMediaInfo(mimeType.getMimeType(), true) == null) {
			return false;
		}
		try {
			MediaCodec.createEncoderByType(mimeType.getMimeType()).release();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	
	
}

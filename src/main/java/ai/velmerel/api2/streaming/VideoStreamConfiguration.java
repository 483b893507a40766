package ai.velmerel.api2.streaming;

/**
 * Video settings of one stream, given to StreamingContext and StreamingKit; the default
 * constructor stands for the kit's default video settings.
 */
public class VideoStreamConfiguration {

    public VideoStreamConfiguration() {
    }
}

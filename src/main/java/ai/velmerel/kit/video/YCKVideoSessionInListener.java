/*
 * Callbacks through which video input sessions report decoder and render events, each carrying the
 * source uid.
 */
package ai.velmerel.kit.video;

public interface YCKVideoSessionInListener {

    ///一个会话被渲染节点请求最新I帧
    void askForIFrame(long uid);

    void decoderOutputVideoData(YCKFrameContext frameContext, long uid);

    void onAllDecoderError(long from);

    boolean isInForceThumbMode(long from);

    void requestForceThumbMode(long from);

    void onRendingLackPerformance(long from);
}

/*
 * Pairs frames seen at two points of a pipeline by sequence id: outputed appends frames to a
 * queue, and inputed matches each later frame against that queue and logs whether its fingerprint
 * agrees. Fingerprints come from debugFrame, which builds and caches a string from the frame's
 * sequence id, length, byte sum, flags and first and last bytes. A match is expected at the head
 * of the queue. A match further in is removed and logged as out of order, and the frames before it
 * stay queued.
 */
package ai.velmerel.kit.video;

import ai.velmerel.sdk.debug.NeuLog;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class VideoDataChecker {

    public final long uid;
    public final LinkedBlockingDeque<VideoFrame> videoFrames = new LinkedBlockingDeque<>();

    /**
     * Sequence id of the last frame removed from the queue, shown in logs; clean resets it to 0.
     */
    public short lastOutputSeqId = 0;

    public final boolean exactMatch;

    public void clean(){
        videoFrames.clear();
        lastOutputSeqId = 0;
    }

    public VideoDataChecker(long uid) {
        this.uid = uid;
        this.exactMatch = true;
    }

    /**
     * The string holds the length, the signed byte sum, the flags and up to four bytes at each
     * end, so two frames that differ only in the middle but have equal sums produce the same
     * string.
     */
    public String debugFrame(VideoFrame frame){
        String info = frame.checkStr;
        if(info!=null){
            return info;
        }
        int len = frame.videoData.remaining();
        // Reading from a slice leaves the frame's own buffer position unchanged.
        ByteBuffer buffer = frame.videoData.slice();
        long sum = 0;

        String first = "";
        String end = "";
        for(int i = 0;i < len;i++){
            int v = buffer.get();
            sum += v;

            if(i < 4){
                first += v + ",";
            }
            // With len 10, bytes 0 to 3 go into first and bytes 6 to 9 into end; a frame shorter
            // than eight bytes puts some bytes in both.
            if(i > len - 5){
                end += v + ",";
            }
        }
        YCKFrameContext mContext = frame.context;
        short flags = mContext != null ? mContext.getFlag() : 0;

        info = String.format("frame %d: len : %d, sum: %d, flag: %d. firsts: %s, ends: %s", frame.seqId, len, sum, flags, first, end);
        // Once cached on the frame, the fingerprint does not change even if the frame's data
        // changes later.
        frame.checkStr = info;
        return info;
    }

    public void inputed(VideoFrame inputFrame){
        VideoFrame headOutputFrame = videoFrames.peekFirst();
        if(headOutputFrame == null){
            NeuLog.eTag("VideoChecker", "no output frames left when we get a new input: %s, last output:%d", debugFrame(inputFrame), lastOutputSeqId);
            return;
        }
        int headOutputSeqId = headOutputFrame.seqId;

        if(headOutputSeqId == inputFrame.seqId){
            headOutputFrame = videoFrames.pollFirst();
            // peekFirst and pollFirst are separate calls on a concurrent deque, so the polled
            // result is checked again.
            if(headOutputFrame == null){
                NeuLog.eTag("VideoChecker", "no output frames left when we get a new input: %s, last output:%d", debugFrame(inputFrame), lastOutputSeqId);
                return;
            }
            lastOutputSeqId = headOutputFrame.seqId;
            if(lastOutputSeqId != inputFrame.seqId){
                NeuLog.eTag("VideoChecker", "SHOULD NOT HAPPEN, CHECK MAY FAIL : first we get a same seq id in outputlist, but now we get a different. Now:%s inputed: %s", debugFrame(headOutputFrame), debugFrame(inputFrame));
                return;
            }
            String o1 = debugFrame(headOutputFrame);
            String o2 = debugFrame(inputFrame);
            if(o1.equals(o2)){
                if(exactMatch){
                    NeuLog.vTag("VideoChecker", "inputed a frame and its exactly we wanted. %s. and q size:%d", o1, videoFrames.size());
                }else if(lastOutputSeqId % 10 == 0){
                    NeuLog.iTag("VideoChecker", "All last inputed frames are we wanted.");
                }
                return;
            }
            NeuLog.eTag("VideoChecker", "inputed a we wanted frame but data differs. wanted: %s inputed:%s", o1, o2);
            return;
        }

        // When the id is not at the head, the first queued frame with the same id is removed and
        // the frames before it stay queued.
        Iterator<VideoFrame> iterator = videoFrames.iterator();
        while (iterator.hasNext()){
            VideoFrame outputFrame = iterator.next();
            if(outputFrame.seqId == inputFrame.seqId){
                iterator.remove();
                lastOutputSeqId = outputFrame.seqId;
                String o1 = debugFrame(outputFrame);
                String o2 = debugFrame(inputFrame);
                if(o1.equals(o2)){
                    NeuLog.iTag("VideoChecker", "input frame found a exactly same output frame. But not the first need pick frame. First:%d. input: %s", headOutputSeqId, o2);
                    return;
                }
                NeuLog.eTag("VideoChecker", "inputed a we wanted BUT NOT FIRST frame but data differs. wanted: %s inputed:%s we wanted first: %d", o1, o2, headOutputSeqId);
                return;
            }
        }
        NeuLog.eTag("VideoChecker", "BAD: cannot find output frame of this input frame: %s", debugFrame(inputFrame));
    }

    public void outputed(VideoFrame outputFrame) {
        try {
            // The deque is unbounded, so putLast does not wait; an interrupt is rethrown as an
            // unchecked exception.
            videoFrames.putLast(outputFrame);
            // Computing the fingerprint now caches it while the frame's data is as it was when
            // queued.
            debugFrame(outputFrame);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}

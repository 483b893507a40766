/*
 * Groups four rate counters that share one tick base: frames from the camera, frames fed into the
 * codec, frames drained from it, and encoded bytes. Each counter accumulates values between ticks,
 * and measureAll turns them into per-second rates using the elapsed milliseconds. All four are
 * measured with the same timestamp and cleared together by reset.
 */
package ai.velmerel.kit.video;

import ai.velmerel.sdk.utils.AbstractMetrixItem;

import java.util.concurrent.ScheduledExecutorService;

public class VideoCodecMetrix extends AbstractMetrixItem.MetrixSameTickBase {

    public String name;

    public static class FrameRate extends AbstractMetrixItem<Integer> {

        public FrameRate(MetrixSameTickBase base) {
            super(base);
        }

        @Override
        public AbstractMetrixItem<Integer> createEmpty() {
            return new FrameRate(base);
        }

        @Override
        public Integer addValue(Integer after, Integer before) {
            // Ignores the added value and counts calls, so 30 calls over a 1000 ms interval
            // measure 30 frames per second.
            return after == null ? 1 : after + 1;
        }

        @Override
        public Integer getTmpMeasure(Integer item, long passTime) {
            return item == null ? null : (int) (item * 1000 / passTime);
        }

        /**
         * An interval with no samples reports 0 instead of null.
         */
        @Override
        public Integer modifyNullAfterStart(long passTime) {
            return 0;
        }
    }

    public static class BitRate extends AbstractMetrixItem<Integer> {

        public BitRate(MetrixSameTickBase base) {
            super(base);
        }

        @Override
        public AbstractMetrixItem<Integer> createEmpty() {
            return new BitRate(base);
        }

        @Override
        public Integer addValue(Integer after, Integer before) {
            // Sums byte counts; for example, 125000 bytes over 1000 ms measure 1000000 bit/s.
            return after == null ? before : after + before;
        }

        @Override
        public Integer getTmpMeasure(Integer item, long passTime) {
            return item == null ? null : (int) (item * 8000L / passTime);  //*8 converts bytes to bits, *1000 / ms gives bit/s
        }

        @Override
        public Integer modifyNullAfterStart(long passTime) {
            return 0;
        }
    }

    public VideoCodecMetrix(int ms, ScheduledExecutorService executor) {
        super(ms, executor);
    }

    public FrameRate camera = new FrameRate(this);
    public FrameRate codecInput = new FrameRate(this);
    public FrameRate codecOutput = new FrameRate(this);

    public BitRate bitrate = new BitRate(this);


    @Override
    public void measureAll(long timestamp) {
        // Each field takes whatever measureItem returns for it.
        camera = measureItem(camera, timestamp);
        codecInput = measureItem(codecInput, timestamp);
        codecOutput = measureItem(codecOutput, timestamp);
        bitrate = measureItem(bitrate, timestamp);
    }

    @Override
    public void reset() {
        camera.clear();
        codecInput.clear();
        codecOutput.clear();
        bitrate.clear();
        stopped = false;
    }
}

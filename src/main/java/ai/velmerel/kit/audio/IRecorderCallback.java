/*
 * Callback through which a recorder, identified by id, reports events and delivers captured sample
 * blocks.
 */
package ai.velmerel.kit.audio;

import java.io.IOException;

public interface IRecorderCallback {
    boolean notifyEvent(int recorderId, int type);

    void notifyRecordDataAvailable(int recorderId, short[] data, int length_in_short) throws IOException;
}

/*
 * Mutable holder of per-message values in public fields, with no logic of its own; its string form
 * shows only the timestamp field.
 */
package ai.velmerel.sdk.sdwan.transport.relay.impl;

public class YCKUmsgStat {
    public short bytes;

    public short sentTimestamp;

    public short tseq;

    public long timestamp;
    public long from;
    public byte tid;
    public boolean paired;

    public YCKUmsgStat() {
    }

    @Override
    public String toString() {
        return "YCKUmsgStat{" +
                "timestamp=" + timestamp +
                '}';
    }
}

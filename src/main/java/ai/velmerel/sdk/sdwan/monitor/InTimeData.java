/*
 * Base for timed samples tagged with a uid; subclasses return a data-type code.
 */
package ai.velmerel.sdk.sdwan.monitor;

public abstract class InTimeData {
    public long uid;

    public abstract int getDataType();
}

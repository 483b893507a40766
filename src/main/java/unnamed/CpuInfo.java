/*
 * Holds the processor count the JVM reports, read once at class load.
 */
package unnamed;

public abstract class CpuInfo {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
}

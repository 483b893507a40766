/*
 * Samples this process's Java heap and reports it as a percentage level and as serialized data.
 * getLevel refreshes the usage and heapSize fields, and toData serializes them. As a result,
 * toData reflects the most recent getLevel call and sees zeros before the first one.
 */
package com.velmerel.monitor.state;

import ai.velmerel.sdk.debug.LoggerBase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class MemoryState implements State {
    public final int unitSize = 1 << 10;
    public int usage;
    public int heapSize;

    @Override
    public int getLevel() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        heapSize = (int) ((maxMemory) / unitSize);
        usage = (int) ((runtime.totalMemory() - runtime.freeMemory()) / unitSize);
        // Example: a 256 MB maxMemory gives heapSize 262144 KB, and 64 MB in use gives usage 65536
        // KB, so the level is 25.
        return (int) (usage / (float) heapSize * 100);
    }

    @NonNull
    @Override
    public String getName() {
        return "memoryState";
    }

    @Override
    public byte getType() {
        return 3;
    }

    @Nullable
    @Override
    public byte[] toData(@NonNull ParseMode mode) {
        if (mode == ParseMode.TEXT) {
            return ("已使用内存:" + usage + "KB,剩余内存:" + (heapSize - usage) + "KB  总共内存" + (heapSize / unitSize) + "M").getBytes(StandardCharsets.UTF_8);
        }

        boolean b = LoggerBase.getInstance().isByteWrite();
        if (b) {
            // Eight bytes: heapSize and then usage, each as a big-endian int, which is the
            // ByteBuffer default order.
            ByteBuffer allocate = ByteBuffer.allocate(8);
            allocate.putInt(heapSize);
            allocate.putInt(usage);
            return allocate.array();
        } else {
            return (getType() + "-" + usage + "-" + (heapSize - usage)).getBytes(StandardCharsets.UTF_8);
        }
    }
}

/*
 * Samples JVM heap figures in kilobytes in getLevel, which stores them in the public fields and
 * returns the percent used. toData encodes the last stored figures as readable text, as eight raw
 * bytes or as a dash-joined string. toData reads the fields without sampling, so getLevel must run
 * first for current values.
 */
package ai.velmerel.kit.monitor.state;

import ai.velmerel.sdk.debug.LoggerBase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class MemoryState extends State {
    public int heapSize;//最大分配内存
    public int usage;//当前已使用内存
    public int unitSize = 1024;//单位

    @Override
    public @NonNull String getName() {
        return "memoryState";
    }

    @Override
    public byte getType() {
        return 3;
    }

    @Override
    public int getLevel() {
        Runtime rt =  Runtime.getRuntime();
        heapSize = (int) (rt.maxMemory()/unitSize);
        usage = (int) ((rt.totalMemory() - rt.freeMemory())/unitSize);
        // Percent of the maximum heap in use, truncated toward zero: 65536 KB used of 262144 KB
        // gives 25.
        int value = (int) ((float) usage / (float) heapSize * 100.0f);
        return value;
    }

    @Nullable
    @Override
    public byte[] toData(@NonNull ParseMode mode) {
        String s;
        if (mode == ParseMode.TEXT) {
            s = "已使用内存:" + usage + "KB,剩余内存:" + (heapSize - usage) + "KB  总共内存" + heapSize/unitSize + "M";
            return s.getBytes(StandardCharsets.UTF_8);
        }
        if(LoggerBase.getInstance().isByteWrite()){
            ByteBuffer buffer = ByteBuffer.allocate(8);
            buffer.putInt(heapSize);
            buffer.putInt(usage);
            return buffer.array();
        }else {
            s = getType() + "-" + usage + "-" + (heapSize - usage);
            return s.getBytes(StandardCharsets.UTF_8);
        }
    }
}

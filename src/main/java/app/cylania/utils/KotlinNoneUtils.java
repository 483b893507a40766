/*
 * Converts between byte arrays and short or int values, with the byte order fixed per method.
 * getShort and Bytes2Shorts follow the CPU's native order unless an order is passed. bytes2Int,
 * int2Bytes and byte2short are big-endian, and byteArray2ShortArray is little-endian. Bytes2Shorts
 * relies on getShort, which asks testCPU for the native order.
 */
package app.cylania.utils;

import java.nio.ByteOrder;

public class KotlinNoneUtils {
    /**
     * 检测是否是大端小端模式机器
     */
    public static boolean testCPU() {
        return (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);

    }

    /**
     * 把byte数组转化为short类型
     *
     * @param bytes 数据字节数组
     */
    public static short getShort(byte[] bytes) {
        return getShort(bytes, testCPU());
    }

    /**
     * @param bytes 数据字节数组
     * @param order 大端小端 （true:按大端解析，false:按小端解析）
     * @return short类型
     */
    public static short getShort(byte[] bytes, boolean order) {
        if (bytes == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        // Arrays of 0 or 1 bytes are accepted: an empty array gives 0 and a single byte gives its
        // unsigned value.
        if (bytes.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        }
        short r = 0;
        // Example with {0x01, 0x02}: big-endian order gives 0x0102 = 258. Little-endian order
        // walks the array backwards and gives 0x0201 = 513.
        if (order) {
            //解析大端模式下短字节
            for (int i = 0; i < bytes.length; i++) {
                r <<= 8;
                r |= (bytes[i] & 0x00ff);
            }
        } else {
            //解析小端模式下短字节
            //小端模式下，字符中的最低字节放在最前面
            for (int i = bytes.length - 1; i >= 0; i--) {
                r <<= 8;
                r |= (bytes[i] & 0x00ff);
            }
        }
        return r;
    }

    public static int bytes2Int(byte[] pData, int iLen) {
        int iRet = 0;
        // Reads the first iLen bytes as big-endian, so {0x01, 0x02, 0x03} with iLen 3 gives
        // 0x010203 = 66051. An iLen outside 1..4 returns 0, and pData must hold at least iLen
        // bytes.
        switch (iLen) {
            case 1:
                iRet = pData[0] & 0xff;
                break;
            case 2:
                iRet = (pData[0] << 8 & 0xff00) | pData[1] & 0xff;
                break;
            case 3:
                iRet = (pData[0] << 16 & 0xff0000) | (pData[1] << 8 & 0xff00) | pData[2] & 0xff;
                break;
            case 4:
                iRet = (pData[0] << 24 & 0xff000000) | (pData[1] << 16 & 0xff0000) | (pData[2] << 8 & 0xff00) | pData[3] & 0xff;
                break;
            default:
                break;
        }
        return iRet;
    }

    /**
     * int变byte数组,大端
     */
    public static byte[] int2Bytes(int data, int iLen) {
        // Keeps only the low iLen bytes, most significant first, so 258 with iLen 2 gives {0x01,
        // 0x02}. Any other length returns a zero-filled array of that size.
        byte[] iBuf = new byte[iLen];
        switch (iLen) {
            case 1:
                iBuf[0] = (byte) (data & 0xFF);
                break;
            case 2:
                iBuf[0] = (byte) (data >> 8 & 0xFF);
                iBuf[1] = (byte) (data & 0xFF);
                break;
            case 3:
                iBuf[0] = (byte) (data >> 16 & 0xFF);
                iBuf[1] = (byte) (data >> 8 & 0xFF);
                iBuf[2] = (byte) (data & 0xFF);
                break;
            case 4:
                iBuf[0] = (byte) (data >> 24 & 0xFF);
                iBuf[1] = (byte) (data >> 16 & 0xFF);
                iBuf[2] = (byte) (data >> 8 & 0xFF);
                iBuf[3] = (byte) (data & 0xFF);
                break;
            default:
        }
        return iBuf;
    }


    /**
     * byte数组变short数组,按本机字节序
     */
    public static short[] Bytes2Shorts(byte[] bytes) {
        // An odd final byte is dropped, and each pair goes through getShort in native order.
        short[] shorts = new short[bytes.length / 2];
        for (int k = 0; k < shorts.length; k++) {
            byte[] data = new byte[2];
            for (int i = 0; i < data.length; i++) {
                data[i] = bytes[k * 2 + i];
            }
            shorts[k] = getShort(data);
        }
        return shorts;
    }

    public static short byte2short(byte[] b) {
        short l = 0;
        // Always big-endian regardless of the CPU, and b must hold at least two bytes.
        for (int i = 0; i < 2; i++) {
            l <<= 8; //<<=和我们的+=是一样的，意思就是 l = l << 8
            l |= b[i] & 0xff; //和上面也是一样的  l = l | (b[i]&0xff)
        }
        return l;
    }

    /**
     * 音频的byte数组转short数组
     * @param b
     * @return
     */
    public static short[] byteArray2ShortArray(byte[] b) {
        short[] s = new short[b.length/2];
        for (int iLoop = 0;iLoop < s.length;iLoop++){
            // Treats the data as little-endian 16-bit samples. {0x34, 0x12} gives 0x1234, and
            // {0xFF, 0xFF} gives -1 after the cast to short.
            s[iLoop] = (short)(((b[iLoop * 2] & 0xff) | (b[iLoop * 2 + 1] & 0xff) << 8));
        }

        return s;
    }
}

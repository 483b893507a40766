package ai.velmerel.sdk.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;

public class HexUtils {
    /** A mapping between integer values and ASCII character representation. */
    public static final char[] HEX_DIGITS = {};

    /**
     * Construct an interger from the specified hex character.
     */
    public static int hexValue(final char theChar) {
        if (theChar >= '0' && theChar <= '9') {
            return (theChar - '0');
        } else if (theChar >= 'a' && theChar <= 'f') {
            return (10 + (theChar - 'a'));
        } else if (theChar >= 'A' && theChar <= 'F') {
            return (10 + (theChar - 'A'));
        } else {
            throw new RuntimeException("Not a hex symbol");
        }
    }

    /**
     * An efficient method for converting a portion of a byte array into a
     * human-readable <tt>String</tt> hexidecimal representation.
     *
     * @param theBuf
     *            The buffer to convert into hex
     *
     * @param theOffset
     *            The offset into the buffer to start conversion
     *
     * @param theLen
     *            The max number of bytes to read
     *
     */
    public static String byteArrayToHexString(final byte theBuf[],
            final int theOffset, final int theLen) {
        String result = "(null)";
        if ((theBuf != null) && (theBuf.length >= (theOffset + theLen))) {

            final char[] hex = new char[theLen * 2];
            for (int i = 0; i < theLen; ++i) {
                final int offset = 0 + (i + i);
                final int valHex = (int) theBuf[theOffset + i];
                final int valLo = valHex & 0x0f;
                final int valHi = valHex >> 4 & 0x0f;

                hex[offset] = HEX_DIGITS[valHi];
                hex[offset + 1] = HEX_DIGITS[valLo];
            }
            result = new String(hex);
        }
        return result;
    }

    public static int byteArrayToInt(final byte theBuf[]) {
        if ( theBuf == null || theBuf.length == 0 ){
            return 0;
        }
        int ret = 0;
        int len = Math.min(theBuf.length , 4);
        for(int i=0;i<len;i++){
            ret = (ret << 8) | (theBuf[i] & 0xff);
        }
        return ret;
    }

    public static String intToHexString( int data ){
        char[] hex = new char[8];
        for(int i=0;i<8;i++){
            hex[i] = HEX_DIGITS[ (data >> ((7-i)*4)) & 0x0f];
        }
        return new String(hex);
    }

    /**
     * An efficient method for converting a byte array into a human-readable
     * <tt>String</tt> hex representation.
     *
     * @param theBuf
     *            The <tt>byte</tt> array to convert to a <tt>String</tt>.
     * @return A <tt>String<tt> representing the bytes specified in
     *         <tt>theBuf</tt> in hexidecimal format, or "(null)" if
     *         <tt>theBuf</tt> is null.
     *
     */
    public static String byteArrayToHexString(final byte theBuf[]) {
        if (theBuf == null) {
            return "(null)";
        }
        return byteArrayToHexString(theBuf, 0, theBuf.length);
    }

    /**
     * An efficient method for converting a portion of a <tt>short</tt> array
     * into a human-readable <tt>String</tt> hexidecimal representation.
     *
     * @param theBuf
     *            The buffer to convert into hex
     *
     * @param theOffset
     *            The offset into the buffer to start conversion
     *
     * @param theLen
     *            The max number of <tt>short</tt>s to read
     *
     */
    public static String shortArrayToHexString(final short theBuf[],
            final int theOffset, final int theLen) {
        String result = null;
        if ((theBuf != null) && (theBuf.length >= (theOffset + theLen))) {

            final char[] hex = new char[theLen * 4];
            for (int i = 0; i < theLen; ++i) {
                final int offset = 0 + (i + i + i + i);

                final int valHi = theBuf[theOffset + i];
                final int valHi_hi = valHi >> 12 & 0x0f;
                final int valHi_lo = valHi >> 8 & 0x0f;
                final int valLo_hi = valHi >> 4 & 0x0f;
                final int valLo_lo = valHi & 0x0f;

                hex[offset] = HEX_DIGITS[valHi_hi];
                hex[offset + 1] = HEX_DIGITS[valHi_lo];
                hex[offset + 2] = HEX_DIGITS[valLo_hi];
                hex[offset + 3] = HEX_DIGITS[valLo_lo];
            }
            result = new String(hex);
        }
        return result;
    }

    /**
     * An efficient method for converting a short array into a human-readable
     * <tt>String</tt> hex representation.
     *
     * @param theBuf
     *            The <tt>short</tt> array to convert to a <tt>String</tt>.
     * @return A <tt>String<tt> representing the shorts specified in
     *         <tt>theBuf</tt> in hexidecimal format.
     *
     */
    public static String shortArrayToHexString(final short theBuf[]) {
        return shortArrayToHexString(theBuf, 0, theBuf.length);
    }

    public static byte[] hexStringToByteArray(String hexString)  {
        if( TextUtils.isEmpty( hexString )){
            throw new RuntimeException("Bad input: null pointer");
        }
        final char[] hex = hexString.toCharArray();
        if ((hex == null) || ((hex.length % 2) == 1)) {
            throw new RuntimeException(
                    "Bad input: length == " + hexString.length());
        }

        final int outLen = hexString.length() / 2;
        final byte[] buf = new byte[outLen];
        for (int i = 0; i < outLen; ++i) {
            final int hiValue = hexValue(hex[i << 1]);
            final int loValue = hexValue(hex[(i << 1) + 1]);
            buf[i] = (byte)(((hiValue & 0xff) << 4) | (loValue & 0xff));
        }
        return buf;
    }

    public static byte[] intToByteArray( int data ) {
        byte[] result = new byte[4];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((data >> ((3 - i) * 8)) & 0xFF);
        }
        return result;
    }

    public static long byteArrayToLong(byte[] b) {
        if( b == null || b.length == 0 ) return 0;
        int len = Math.min(b.length,8);
        long ret = 0;
        for(int i=0;i<len;i++){
            ret = (ret << 8) | ( b[i] & 0xff );
        }
        return ret;
    }

    public static byte[] longToByteArray( long data ){
        byte[] result = new byte[8];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((data >> ((7 - i) * 8)) & 0xFF);
        }
        return result;
    }

    public static String longToHexString( long data ){
        char[] hex = new char[16];
        for(int i=0;i<hex.length;i++){
            int index = (int)((data >> ((15 - i) *4) ) &(long)0x0f );
            hex[i] = HEX_DIGITS[index];
        }
        return new String(hex);
    }

    public static String byteToHexString(int data){
        char[] hex = new char[2];
        hex[0] = HEX_DIGITS[(data >> 4) & 0x0f];
        hex[1] = HEX_DIGITS[data & 0x0f];
        return new String(hex);
    }

    public static String decode( String hex ){
        hex = hex.toUpperCase();
        char[] hexChar = hex.toCharArray();
        byte[] bytes = new byte[hex.length() / 2]; //两个字符表示一个字节,所以字节数组长度是字符串长度除以2
        for (int i = 0; i < bytes.length; i++)
        {
            int pos = i * 2; //两个字符描述一个字节
            int high = "0123456789ABCDEF".indexOf(hexChar[pos]) * 16;
            bytes[i] = (byte) ("0123456789ABCDEF".indexOf(hexChar[pos + 1]) + high & 0xff);
        }
        return new String(bytes, Charset.defaultCharset());
    }

}

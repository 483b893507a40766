/*
 * Integer error codes 5001 to 5003 for relay failures, held as constants with no behaviour.
 */
package ai.velmerel.sdk.relay;

/**
 * description，relay相关错误码
 */
public class RelayException {

    public static final int GET_SESSION_RELAY_FAILED    = 5001;

    public static final int GET_UDP_RELAY_FAILED        = 5002;

    /**
     * 获取relay失败
     */
    public static final int GET_RELAY_FAILED            = 5003;

}

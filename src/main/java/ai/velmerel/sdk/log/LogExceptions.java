/*
 * Integer error codes for an empty MD5 and a missing file.
 */
package ai.velmerel.sdk.log;

public class LogExceptions {

    public final static int EXCEPTION_MD5_IS_EMPTY = 5001;
    public final static int EXCEPTION_FILE_NOT_EXITS = 5002;

}

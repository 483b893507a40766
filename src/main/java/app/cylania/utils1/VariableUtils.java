/*
 * Holds process-wide counters and long values as static atomics, so any thread can read and update
 * them without locking; each starts at zero.
 */
package app.cylania.utils1;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class VariableUtils {
    public static AtomicLong tokenInvalidIncTime =new AtomicLong(0);
    public static AtomicInteger receiveTokenCount =new AtomicInteger(0);
    public static AtomicInteger receiveQuitAppCount =new AtomicInteger(0);
    public static AtomicLong quitAppIncTime =new AtomicLong(0);
}

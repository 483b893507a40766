// Stand-in for the Xiaomi MiPush SDK (vendor jar, on no registry): no Xiaomi push service here.
package com.xiaomi.channel.commonutils.logger;

/** Log sink the app can hand to the SDK. */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}

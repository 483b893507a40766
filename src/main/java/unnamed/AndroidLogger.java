/*
 * Sends logger-interface messages to Android's Log at verbose level under a settable tag, and also
 * acts as a SplitIteratorFactory that wraps a splitter and its input in a SplitResultIterator.
 */
package unnamed;

import android.util.Log;

import com.google.common.base.Splitter;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

import java.util.Iterator;

public final class AndroidLogger implements LoggerInterface, SplitIteratorFactory {
    /**
     * Tag passed to every log call; it stays null until setTag runs.
     */
    public String tag;

    @Override // com.xiaomi.channel.commonutils.logger.LoggerInterface
    public void log(String content) {
        Log.v(this.tag, content);
    }

    @Override // unnamed.SplitIteratorFactory
    public Iterator split(Splitter splitter, CharSequence content) {
        return new SplitResultIterator(this, splitter, content, 1);
    }

    @Override // com.xiaomi.channel.commonutils.logger.LoggerInterface
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override // com.xiaomi.channel.commonutils.logger.LoggerInterface
    public void log(String content, Throwable t) {
        Log.v(this.tag, content, t);
    }
}

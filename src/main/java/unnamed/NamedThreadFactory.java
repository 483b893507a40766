package unnamed;

import androidx.media3.common.util.Util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory
{

    public final int mode;
    public final String j_name;

    public NamedThreadFactory(String str, int mode) {
        this.mode = mode;
        this.j_name = str;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Mode 0 builds the thread with Util.d; every other mode uses Util.e, both with the stored
        // name.
        switch (this.mode) {
            case 0:
                return Util.d(this.j_name, runnable);
            default:
                return Util.e(this.j_name, runnable);
        }
    }
}

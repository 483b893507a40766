/*
 * Memory monitor that logs a leak warning whenever the level given to adjustPolicy is above 90. On
 * a value change, it passes memory usage, heap size and the state's level to a non-null callback.
 */
package unnamed;

import ai.velmerel.sdk.debug.NeuLog;

import com.velmerel.monitor.Monitor;
import com.velmerel.monitor.callback.OnMonitorCallback;
import com.velmerel.monitor.state.MemoryState;
import com.velmerel.monitor.state.State;

public final class MemoryLeakMonitor extends Monitor {
    public MemoryLeakMonitor(State state) {
        super(state);
    }

    @Override
    public final void adjustPolicy(int level) {
        if (level > 90) {
            NeuLog.wTag("MemoryMonitor", "memory was leaked!!");
        }
    }

    @Override
    public final void notifyValueChange(OnMonitorCallback callback) {
        if (callback != null) {
            // Casts the state to MemoryState, so the monitor must be built with one or this throws
            // ClassCastException.
            MemoryState state = (MemoryState) getState();
            callback.onMonitorValueChanged(OnMonitorCallback.getMONITOR_VALUE_MEMORY_USED(), state.usage, state.heapSize, getState().getLevel());
        }
    }

    @Override
    public final long getPeriod() { // 该方法可以自定义采集周期
        return 60 * 1000;
    }
}

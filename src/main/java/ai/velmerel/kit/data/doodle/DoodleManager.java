/*
 * Routes incoming whiteboard commands and member-leave events to the whiteboards registered with
 * one shared manager. Raw command buffers enter through receiveCommand, which creates a single
 * EventPipeline on first use and queues each command on it as a DeferredTask. dispatchCommand
 * parses a buffer, stamps it with the sender id and hands it to the whiteboard whose wbid matches,
 * or reports a parse failure to the optional listener. getServerTime uses the signal callback once
 * init or setSignalCallback has stored one, and falls back to the device clock before that. The
 * whiteboards set is the shared state read by both the lookups and the leave handling.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.Whiteboard;
import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;
import ai.velmerel.kit.data.doodle.utils.pipline.impl.EventPipeline;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.DeferredTask;

public class DoodleManager {

    /**
     * Null until init or setSignalCallback runs; getServerTime copies it into a local first, so
     * the null check and the call both use the same value.
     */
    public SignalDataCallback signalCallback = null;
    
    /**
     * Built on the first receiveCommand call; volatile so the unlocked first null check in the
     * double-checked creation sees a fully constructed pipeline.
     */
    public volatile EventPipeline pipeline;
    
    public Context context;
    
    public InfoProviderCallback infoProviderCallback = null;
    
    /**
     * Raw set that must hold only Whiteboard instances, because getWhiteboard casts every element;
     * copy-on-write iteration walks a snapshot, so the loops here never throw
     * ConcurrentModificationException while boards are added or removed, and adding the same board
     * twice keeps one entry.
     */
    public final CopyOnWriteArraySet whiteboards = new CopyOnWriteArraySet();
    
    /**
     * Guards only the creation of pipeline; onMemberLeaved locks on the manager itself instead.
     */
    public final Object lock = new Object();
    
    public static DoodleManager instance() {
        return DoodleManagerHolder.manager;
    }
    
    /**
     * An invalid buffer never reaches a whiteboard and only notifies lis when lis is non-null; a
     * valid command whose wbid matches no registered board is logged and dropped.
     */
    public final void dispatchCommand(ByteBuffer command, long from, IReceiveCommandStateListener lis) {
        WhiteboardCommand parseCommand = new WhiteboardCommand(command);
        if (parseCommand.isValid()) {
            if (parseCommand.getEuid() == 0L) {
                parseCommand.setEuid(0L);
            }
            
            // The sender id is set before delivery so the whiteboard receives the command already
            // tagged with its origin.
            parseCommand.setFrom(from);
            Whiteboard whiteboard = getWhiteboard(parseCommand.getWbid());
            if (whiteboard != null) {
                whiteboard.receiveCommand(parseCommand);
            } else {
                DoodleLog.wTag("DoodleManager", "receiveCommand - can't find whiteboard with wbid: " + parseCommand.getWbid());
            }
        } else if (lis != null) {
            lis.onProcessingSignalingFailure(from);
        }
    }
    
    /**
     * Returns the callback's value when a callback is set, otherwise System.currentTimeMillis()
     * with a warning, so callers always get a time of some kind.
     */
    public Long getServerTime() {
        SignalDataCallback callback = signalCallback;
        if (callback != null) {
            return callback.getServerTime();
        }
        DoodleLog.wTag("DoodleManager", "The server time is not obtained this time. The local time is used temporarily\n");
        return System.currentTimeMillis();
    }
    
    @Nullable
    public Whiteboard getWhiteboard(long wbid) {
        // Linear scan that returns the first board with that wbid, or null when none matches or
        // the set is empty.
        for (Object w : whiteboards) {
            if (((Whiteboard) w).getWbid() == wbid) {
                return (Whiteboard) w;
            }
        }
        
        return null;
    }
    
    public void init(SignalDataCallback signalCallback, InfoProviderCallback progress) {
        this.infoProviderCallback = progress;
        this.signalCallback = signalCallback;
    }
    
    /**
     * Only boards that are DoodleView instances are touched; each ends the leaving user's gesture
     * and clears their laser marks before its front items are checked. The board's release(uid)
     * and refreshAll run only after every item has been handled.
     */
    public synchronized void onMemberLeaved(long uid, long eid) {
        for (Object w : whiteboards) {
            if (w instanceof DoodleView) {
                DoodleView wb = (DoodleView) w;
                wb.mDoodleOnTouchGestureListener.onQuit(uid);
                wb.laserManager.clear(wb.getWbid(), uid);
                
                for (IDoodleItem item : wb.elementManager.getFrontItems()) {
                    if (item != null && item instanceof IDoodleSelectableItem) {
                        IDoodleSelectableItem selectableItem = (IDoodleSelectableItem) item;
                        
                        // Items with draw type 2 that belong to the leaving user are force-ended
                        // and reported as finished.
                        if (item.getItemDrawType() == 2 && item.getBelongId() == uid) {
                            item.forceEndCreate();
                            wb.notifyItemFinishedDrawing(item);
                        }
                        
                        // Items still selected by the leaving user are set to type 1,
                        // repositioned, redrawn and reported, so they do not stay held by someone
                        // who has gone.
                        if (uid == selectableItem.getSelectedUid()) {
                            item.markItemCurType(1);
                            wb.elementManager.updateItemPosition(item);
                            wb.elementManager.notifyPageRedraw(item, null);
                            wb.notifyItemFinishedDrawing(item);
                        }
                    }
                }
                wb.release(uid);
                wb.refreshAll();
            }
        }
    }
    
    /**
     * Creates the pipeline with double-checked locking on lock, then queues a DeferredTask that
     * carries this manager, the buffer, the sender id and the listener; the buffer is not parsed
     * on this call.
     */
    public void receiveCommand(ByteBuffer command, long from, @Nullable IReceiveCommandStateListener lis) {
        if (pipeline == null) {
            synchronized (lock) {
                if (pipeline == null) {
                    pipeline = new EventPipeline("DoodleManager");
                }
            }
        }
        
        DeferredTask task = new DeferredTask(this, command, from, lis);
        pipeline.enqueue(task, false);
    }
    
    
    public void setSignalCallback(SignalDataCallback signalCallback) {
        this.signalCallback = signalCallback;
    }
    
    /**
     * Outbound link supplied through init or setSignalCallback: server time plus sending a command
     * either to one target id or without one.
     */
    public interface SignalDataCallback {
        
        Long getServerTime();
        
        void sendCommand(ByteBuffer command, long to);
        
        void sendCommand(ByteBuffer command);
    }
    
    /**
     * Host-supplied environment stored by init: image cache directory, session and self ids, the
     * uids in the call, and a logging hook.
     */
    public interface InfoProviderCallback {
        File getImageCacheDir();
        
        
        long getSessionID();
        
        long getSelfUid();
        
        
        Collection<Long> getInCallUids();
        
        void log(int level, Object tag, Object... msg);
    }
    
    /**
     * Told the sender id when dispatchCommand finds that a received buffer does not parse as a
     * valid command.
     */
    public interface IReceiveCommandStateListener {
        void onProcessingSignalingFailure(long from);
    }
}

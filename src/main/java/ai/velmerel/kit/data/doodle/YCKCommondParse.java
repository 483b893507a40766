/*
 * Applies whiteboard commands from peers to one DoodleView and answers their sync requests.
 * dispatch hands each command, keyed by its command number, to dispatcher together with this
 * object; the @Controller methods carry the matching type numbers and edit, add, delete, rotate,
 * paste, lock or clear items, pushing matching records through CommandMiddle into the undo/redo
 * stacks. A sync request (112) is answered with one gzip blob (113) holding every item plus both
 * stacks, and processSyncReply rebuilds the view from such a blob, with parseItem as the shared
 * decoder for length-prefixed item records. Image bytes travel apart from their items: ids waiting
 * for bytes sit in pendingImageIds, and undo/redo commands that found no target wait in
 * unexecutedCommands until a full sync has been applied. Course loading, saving and chunked course
 * sending reuse the same item encoding.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.Whiteboard;
import ai.velmerel.kit.data.doodle.bean.StrokeItem;
import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand;
import ai.velmerel.kit.data.doodle.bean.WhiteboardEntry;
import ai.velmerel.kit.data.doodle.control.DoodleStackBean;
import ai.velmerel.kit.data.doodle.control.DoodleStackElementBean;
import ai.velmerel.kit.data.doodle.control.UnExecuteCommand;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem;
import ai.velmerel.kit.data.doodle.effect.DoodleColor;
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle;
import ai.velmerel.kit.data.doodle.items.DoodleBitmap;
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem;
import ai.velmerel.kit.data.doodle.items.DoodlePath;
import ai.velmerel.kit.data.doodle.items.DoodleText;
import ai.velmerel.kit.data.doodle.items.abs.DoodleItemBase;
import ai.velmerel.kit.data.doodle.items.abs.DoodleRotatableItemBase;
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase;
import ai.velmerel.kit.data.doodle.signal.CommandMiddle;
import ai.velmerel.kit.data.doodle.signal.CourseBean;
import ai.velmerel.kit.data.doodle.utils.ByteOutputStream;
import ai.velmerel.kit.data.doodle.utils.DoodleExtensionKt;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;
import ai.velmerel.kit.data.doodle.utils.DoodlePoint;
import ai.velmerel.kit.data.doodle.utils.DoodleRect;
import ai.velmerel.kit.data.doodle.utils.common.GZipUtils;
import ai.velmerel.kit.data.doodle.utils.common.GsonUtil;
import ai.velmerel.kit.data.doodle.utils.dispatcher.Controller;
import ai.velmerel.kit.data.doodle.utils.dispatcher.DispatchByController;
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider;
import ai.velmerel.kit.data.doodle.utils.math.MatrixTransform;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.PageChangeTask;
import unnamed.ShareCallbackHandler;

/**
 * Every handler reads and writes the fields below, so all of them describe the one view passed to
 * the constructor.
 */
public class YCKCommondParse {
    /**
     * dispatch only runs a handler when this is non-null and its wbid equals the command's target
     * board.
     */
    public final DoodleView doodleView;

    public YCKCommondParse(DoodleView doodleView) {
        this.doodleView = doodleView;
    }

    /**
     * Looks up the handler for a command number; dispatch calls it with this object and the
     * command.
     */
    public final DispatchByController dispatcher = new DispatchByController<>();

    // 异步解析图片数据,用于存放等待解析完成的图片
    public final HashSet pendingImageIds = new HashSet<String>();
    // 暂时无法执行的回退/重做信令
    public final ArrayList<UnExecuteCommand> unexecutedCommands = new ArrayList();

    /**
     * Only the "end" phase of changeStroke touches this map, removing the entry keyed by the
     * sending peer.
     */
    public final HashMap pendingChangeMap = new HashMap<>();

    // 重新执行之前未能执行的回退/重做信令
    public void checkInvaildCommands() {
        // The loop works on a snapshot, so the list may change while the commands are replayed
        // without breaking the iteration; this pass removes nothing from unexecutedCommands.
        final ArrayList<UnExecuteCommand> list = new ArrayList<>(unexecutedCommands);
        for (UnExecuteCommand c : list) {
            DoodleLog.wTag(doodleView.getDoodleTag(), "重新执行上次未找到的回退信令:%s", c);
            // Each stored command is replayed with its original direction, sender and timestamp,
            // just as processUndo or processRedo first tried it.
            doodleView.undoOrRedo(c.isUndo(), c.getFrom(), c.getTs());
        }
    }

    /**
     * Marks an image id as waiting for its bytes; a second request for the same id changes nothing
     * and is not logged. The "syncData" branch of processSyncReply only accepts bytes for ids in
     * this set.
     */
    public synchronized void addBmp(String id) {
        if (!pendingImageIds.contains(id)) {
            pendingImageIds.add(id);
            DoodleLog.iTag(doodleView.getDoodleTag(), "添加了图片请求任务 %s -> %s", id, pendingImageIds.size());
        }
    }


    /**
     * Returns the handler's result, or false when the view is missing, the target board differs,
     * the command is null or the handler throws; exceptions are logged, not rethrown.
     */
    public boolean dispatch(long target, WhiteboardCommand bean) {
        if (null != doodleView && target == doodleView.getWbid() && bean != null) {
            try {
                return dispatcher.dispatchRVoid(bean.getCommand(), this, bean);
            } catch (Exception e) {
                DoodleLog.wTag(doodleView.getDoodleTag(), bean, e);
            }
        } else {
            DoodleLog.wTag("DoodleView", "receive new command! buf cannot execute! view:%s   ->wbid:%d   ->command:%s", doodleView, target, bean);
        }
        return false;
    }

    // 响应对端的同步请求
    @Controller(type = 112)
    public void processSyncRequest(WhiteboardCommand cb) {
        // eid and euid matter only to the "syncData" branch, where they name the item whose bytes
        // are asked for.
        int eid = cb.getEid();
        long euid = cb.getEuid();
        final String op = cb.getBean().getOp();
        // The reply keeps the request's board id and op, so the peer's processSyncReply takes the
        // branch that matches the request.
        final WhiteboardCommand cmd = new WhiteboardCommand();
        cmd.setWbid(cb.getWbid());
        cmd.getBean().setOp(op);
        ByteBuffer byteBuffer = null;
        switch (op) {
            case "syncAll":
                final ByteOutputStream bodyStream = new ByteOutputStream();
                final ByteOutputStream bodyHeadStream = new ByteOutputStream();
                // The scroll offset is sent in shared units: the view's translation is negated,
                // multiplied by the scale and converted by getUnionCommY. For example, translation
                // -200 at scale 2 gives 400 view units before conversion; processSyncReply
                // reverses these steps.
                float curY = doodleView.getDoodleTranslationY();
                float targetYByParent = -curY;
                final int scaledY = doodleView.getUnionCommY(doodleView.getDoodleScale() * targetYByParent);
                cmd.getBean().setOx(0);
                cmd.getBean().setOy(scaledY);
                // Items come from two sources and are merged; the key timestamp-id-belongId keeps
                // one copy of each, so timestamp 12, id 5, belongId 42 gives "12-5-42" and a
                // second item with that key is dropped.
                List<IDoodleItem> outItems = doodleView.getAllItemIncludeOtherStatus();
                final List<IDoodleItem> frontItems = doodleView.getFrontViewItems();
                List<IDoodleItem> allElements = new ArrayList<>();
                HashSet<String> uniqueElements = new HashSet<>();
                for (IDoodleItem item : outItems) {
                    // A multi-item that is not in the combined state is left out of the list, so
                    // it is neither counted nor serialized.
                    if (item instanceof DoodleMultiItem) {
                        if (!((DoodleMultiItem) item).isCombined()) {
                            continue;
                        }
                    }
                    String uniqueId = item.getTimeStamp() + "-" + item.getId() + "-" + item.getBelongId();
                    if (!uniqueElements.contains(uniqueId)) {
                        uniqueElements.add(uniqueId);
                        allElements.add(item);
                    }
                }
                for (IDoodleItem item : frontItems) {
                    if (item instanceof DoodleMultiItem) {
                        if (!((DoodleMultiItem) item).isCombined()) {
                            continue;
                        }
                    }
                    String uniqueId = item.getTimeStamp() + "-" + item.getId() + "-" + item.getBelongId();
                    if (!uniqueElements.contains(uniqueId)) {
                        uniqueElements.add(uniqueId);
                        allElements.add(item);
                    }
                }
                // The released flag is checked before each item so a view torn down
                // mid-serialization stops at once; in that case no reply is sent.
                for (IDoodleItem item : allElements) {
                    if (doodleView.released) {
                        DoodleLog.wTag("YCKCommondParse", "画板已释放,不再向对端同步");
                        return;
                    }
                    if (item instanceof DoodleMultiItem) {
                        if (!((DoodleMultiItem) item).isCombined()) {
                            continue;
                        }
                    }
                    byte[] bs = DoodleExtensionKt.toData(item, true, null);
                    bodyStream.write(bs);
                }
                // Section layout read back by processSyncReply: a type byte (1 items, 2 undo, 3
                // redo), an int count, then that many records. The count for items equals the
                // records written because the list was already filtered.
                bodyHeadStream.writeByte(1);
                bodyHeadStream.writeInt(allElements.size());
                bodyHeadStream.write(bodyStream.toByteArray());
                // bodyStream is reset after each section so it can collect the next section's
                // records before they are copied in after their count.
                bodyStream.reset();
                List<DoodleStackBean> undoData = DoodleStackUtil.getInstance(doodleView.getWbid()).getUndoData();
                for (DoodleStackBean bean : undoData) {
                    String syncString = bean.getSynData();
                    DoodleExtensionKt.putInStream(syncString, bodyStream);
                }
                bodyHeadStream.writeByte(2);
                bodyHeadStream.writeInt(undoData.size());
                bodyHeadStream.write(bodyStream.toByteArray());
                bodyStream.reset();
                List<DoodleStackBean> redoData = DoodleStackUtil.getInstance(doodleView.getWbid()).getRedoData();
                for (DoodleStackBean bean : redoData) {
                    String syncString = bean.getSynData();
                    DoodleExtensionKt.putInStream(syncString, bodyStream);
                }
                bodyHeadStream.writeByte(3);
                bodyHeadStream.writeInt(redoData.size());
                bodyHeadStream.write(bodyStream.toByteArray());
                // The whole three-section body is gzipped once, not per section.
                byteBuffer = ByteBuffer.wrap(GZipUtils.INSTANCE.compress(bodyHeadStream.toByteArray()));
                cmd.setCommand(113);
                cmd.setData(byteBuffer);
                // The reply goes only to the peer that asked (cb.getFrom()).
                doodleView.sendCommand(cmd, cb.getFrom());
                try {
                    bodyStream.close();
                    bodyHeadStream.close();
                } catch (IOException ex) {
                    DoodleLog.wTag(doodleView.getDoodleTag(), ex);
                }
                break;
            case "syncData":
                // 向对端发送图片或文本数据
                IDoodleItem item = doodleView.getDoodleItemByUnionId(eid, euid);
                if (null == item) {
                    DoodleLog.wTag(doodleView.getDoodleTag(), "itemStack里找不到对应的item %s %s", eid, euid);
                    return;
                }
                if (item instanceof DoodleBitmap) {
                    DoodleBitmap bitmap = (DoodleBitmap) item;
                    // The image is prepared and sent by SendImageTask on the ImageProvider
                    // executor; this thread blocks on the result for at most 10000 ms, and a
                    // timeout or task failure is only logged.
                    SendImageTask sendImageTask = new SendImageTask(this, bitmap, cmd, cb);
                    try {
                        ImageProvider.getInstance().requireExecutor().submit(sendImageTask).get(10000, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "压缩图片失败->%s", e);
                    }
                } else if (item instanceof DoodleText) {
                    DoodleText doodleText = (DoodleText) item;
                    String text = doodleText.getText();
                    // Text items reply with the UTF-8 bytes of the text and the item's id and
                    // owner id; a null text sends nothing, and if encoding fails the reply goes
                    // out without data.
                    if (text != null) {
                        try {
                            byteBuffer = ByteBuffer.wrap(text.getBytes("utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            DoodleLog.eTag(this, e);
                        }
                        cmd.setCommand(113);
                        cmd.setEid(doodleText.getId());
                        cmd.setEuid(doodleText.getBelongId());
                        if (byteBuffer != null) {
                            cmd.setData(byteBuffer);
                        }
                        doodleView.sendCommand(cmd, cb.getFrom());
                    }
                }
                break;
        }
    }

    /**
     * Finishes an image sync once its bytes are stored: if the id is still pending it is removed,
     * syncRequester is told it arrived and the background is redrawn. An empty id, an unknown id,
     * a non-bitmap item or an id no longer pending changes nothing.
     */
    public void syncImgData(int eid, long euid) {
        String uid = DoodleSelectableItemBase.getUnionId(euid, eid);
        IDoodleItem img;
        if (TextUtils.isEmpty(uid)) {
            img = null;
        } else {
            img = doodleView.elementManager.getItem(uid);
        }
        if (null == img) {
            return;
        }
        String unionId = img.getUnionId();
        if (img instanceof DoodleBitmap) {
            if (pendingImageIds.contains(unionId)) {
                pendingImageIds.remove(unionId);
                doodleView.syncRequester.received(unionId);
                doodleView.refreshWithBackground();
            }
        }
    }

    /**
     * Skips the image-sync step while the view is not attached to a window.
     */
    public final void syncImgDataIfAttached(int eid, long euid) {
        if (!doodleView.isAttachedToWindow()) {
            return;
        }
        syncImgData(eid, euid);
    }

    /**
     * data is used only for its length in the log, so it must be non-null; redrawing the item is
     * left to notifyCanvasBitmap.
     */
    public final void onSyncImgReceived(String id, byte[] data, IDoodleItem item, Bitmap bmp) {
        DoodleLog.iTag(doodleView.getDoodleTag(), "rece sync img %s  wbid= %d data.length=%d", id, doodleView.getWbid(), data.length);
        doodleView.notifyCanvasBitmap(item);
    }

    // 同步 - 对端数据塞过来啦
    @Controller(type = 113)
    public void processSyncReply(WhiteboardCommand cb) {
        WhiteboardEntry entry = cb.getBean();
        String op = entry.getOp();
        ByteBuffer data = cb.getData();
        // A missing payload becomes an empty buffer, so a "syncAll" reply without data still calls
        // syncSuccess and replaces both stacks with empty lists.
        if (null == data) {
            data = ByteBuffer.allocate(0);
        }
        switch (op) {
            case "syncAll":
                try {
                    DoodleLog.iTag(doodleView.getDoodleTag(), " 收到同步信令回调, 当前状态为" + doodleView.syncStatus);
                    // Reverses the encoding in processSyncRequest: shared oy times the view's
                    // scale, converted back by revertUnionCommY, negated into the translation.
                    int curY = cb.getBean().getOy();
                    float viewY = doodleView.revertUnionCommY((int) (curY * doodleView.getAllScale()));
                    doodleView.setDoodleTranslationY(-viewY);
                    ArrayList<DoodleStackBean> undoData = new ArrayList<>();
                    ArrayList<DoodleStackBean> redoData = new ArrayList<>();
                    long count = 0;
                    if (data != null) {
                        doodleView.syncSuccess();
                        byte[] byteArr = new byte[data.remaining()];
                        data.get(byteArr);
                        DoodleLog.iTag(doodleView.getDoodleTag(), "processSyncReply syncAll data length:" + byteArr.length);
                        if (byteArr.length > 0) {
                            final byte[] body = GZipUtils.INSTANCE.decompress(byteArr);
                            ByteBuffer byteBuffer = ByteBuffer.wrap(body);
                            byte type = 0;
                            int len = 0;
                            // Each section needs a type byte and a 4-byte count, so the loop runs
                            // only while more than 5 bytes remain; a trailing section of exactly 5
                            // bytes holds no records and is skipped.
                            while (byteBuffer.remaining() > 5) {
                                type = byteBuffer.get();
                                len = byteBuffer.getInt();
                                if (type == 1) {
                                    // 每批次加载的元素个数, 达到上限时先刷新一次
                                    long batchCount = 0;
                                    // lastDraw makes sure the final partial batch is drawn. With a
                                    // batch limit of 50 and 120 items, redraws happen after items
                                    // 50 and 100 and once more after the loop; with exactly 100
                                    // items the last batch redraw is the final one. A section with
                                    // zero items still redraws once.
                                    boolean lastDraw = true;
                                    for (int i = 0; i < len; i++) {
                                        // Stops early when the buffer runs out, even if the count
                                        // promised more records.
                                        if (!byteBuffer.hasRemaining()) {
                                            break;
                                        }
                                        try {
                                            if (null != this.doodleView) {

                                                // Returning here skips setting the stacks and
                                                // replaying queued undo/redo commands.
                                                if (this.doodleView.released) {
                                                    return;
                                                }
                                            } else {
                                                return;
                                            }
                                            // parseItem returns null for records already on the
                                            // view or of an unknown type; such records are not
                                            // counted and trigger no redraw.
                                            DoodleRotatableItemBase doodleItem = parseItem(cb, byteBuffer, false);
                                            if (null != doodleItem) {
                                                // An item in draw type 3, the editing state as the
                                                // move phase of changeStroke treats it, with no
                                                // selecting user is set back to type 1 so it does
                                                // not stay locked for editing.
                                                if (doodleItem.getSelectedUid() == 0 && (doodleItem.getItemDrawType() == 3)) {
                                                    doodleItem.markItemCurType(1);
                                                }
                                                count++;
                                                batchCount++;
                                                doodleView.addItemFromSync(doodleItem);
                                                if (batchCount >= doodleView.settings().getOnceLoadItemMaxNum()) {
                                                    doodleView.notifyCanvasRedraw();
                                                    lastDraw = false;
                                                    batchCount = 0;
                                                } else {
                                                    lastDraw = true;
                                                }
                                            }
                                        } catch (Throwable e) {
                                            DoodleLog.wTag("DoodleView", "parseItem failed!%s", e);
                                        }
                                    }
                                    if (lastDraw) {
                                        doodleView.notifyCanvasRedraw();
                                    }
                                } else if (type == 2) {
                                    // Undo entries are strings read by readJObject and turned into
                                    // DoodleStackBean; an entry that fails to parse is logged and
                                    // skipped.
                                    for (int i = 0; i < len; i++) {
                                        if (!byteBuffer.hasRemaining()) {
                                            break;
                                        }
                                        String line = null;
                                        try {
                                            line = DoodleExtensionKt.readJObject(byteBuffer);
                                            undoData.add(DoodleStackBean.fromJson(line));
                                        } catch (Exception e) {
                                            DoodleLog.wTag("YCKCommondParse", "解析出错%s %s", line, e);
                                        }
                                    }
                                } else if (type == 3) {
                                    // Redo entries are read the same way as undo entries.
                                    for (int i = 0; i < len; i++) {
                                        if (!byteBuffer.hasRemaining()) {
                                            break;
                                        }
                                        String line = null;
                                        try {
                                            line = DoodleExtensionKt.readJObject(byteBuffer);
                                            redoData.add(DoodleStackBean.fromJson(line));
                                        } catch (Exception e) {
                                            DoodleLog.wTag("YCKCommondParse", "解析redo出错%s %s", line, e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Both stacks are replaced wholesale, so a missing section leaves that stack
                    // empty.
                    DoodleStackUtil.getInstance(doodleView.getWbid()).setUndoData(undoData);
                    DoodleStackUtil.getInstance(doodleView.getWbid()).setRedoData(redoData);
                    DoodleLog.iTag(doodleView.getDoodleTag(), "画板%d 同步到%d个元素 %d个undo  %d个redo", cb.getWbid(), count, undoData.size(), redoData.size());
                    // Undo/redo commands that earlier found no target are retried now that items
                    // and stacks exist.
                    checkInvaildCommands();
                } catch (Exception ex) {
                    DoodleLog.wTag("YCKCommondParse", "同步出现错误%s", ex);
                    doodleView.syncFailed();
                }
                break;
            // The "syncData" reply carries raw image bytes for one item; they are only used if
            // that item exists locally and its id is still pending.
            case "syncData":
                final int eid = cb.getEid();
                final long euid = cb.getEuid();
                final String unionId = DoodleSelectableItemBase.getUnionId(euid, eid);
                if (data == null) {
                    DoodleLog.wTag(doodleView.getDoodleTag(), "传输过来的图片数据为null %s", unionId);
                    return;
                }
                byte[] imgBytes = new byte[data.remaining()];
                data.get(imgBytes);
                // 找到本地的 item
                final IDoodleItem item;
                if (TextUtils.isEmpty(unionId)) {
                    item = null;
                } else {
                    item = doodleView.elementManager.getItem(unionId);
                }
                if (null == item) {
                    DoodleLog.wTag(doodleView.getDoodleTag(), "找不到要初始化的item");
                    return;
                }
                // Bytes for ids that were never requested, or already received, are dropped here.
                if (!pendingImageIds.contains(unionId)) {
                    return;
                }
                // PageChangeTask runs later on the view's thread; the cache write below does not
                // wait for it.
                doodleView.post(new PageChangeTask(this, eid, euid));
                // The item's extract value is the cache key; the cast requires it to be a String.
                String key = (String) item.getExtract();
                // 同步到本地缓存当中
                ImageProvider.getInstance().putAsync(key, imgBytes, new ShareCallbackHandler(this, key, imgBytes, item));
                break;
        }

    }

    /**
     * Resolves the command's eids to local items by id, owner and timestamp, logging and skipping
     * entries that are null or not found. When the command names no items the returned list is the
     * immutable empty list, so callers must not add to it.
     */
    public final List<IDoodleItem> getCommandEditingItems(WhiteboardCommand command) {
        List<StrokeItem> items = command.getBean().getEids();
        if (items.isEmpty()) {
            return Collections.emptyList();
        }
        List<IDoodleItem> items2 = new ArrayList<>();
        for (StrokeItem item : items) {
            if (null == item) {
                continue;
            }
            IDoodleItem old = doodleView.getDoodleItem(item.getEid(), item.getUid(), item.getTimeStamp());
            if (null != old) {
                items2.add(old);
            } else {
                DoodleLog.wTag(doodleView.getDoodleTag(), "getCommandEditingItems cannot find item, eid:%d   uid:%d   ts:%d", item.getEid(), item.getUid(), item.getTimeStamp());
            }
        }
        return items2;
    }

    /**
     * Set when a peer starts changing items, cleared on cancel or end, and cleared in the move
     * phase after the first miss so the stack is printed once per change.
     */
    public boolean isChanging = false;

    // 正在修改
    @Controller(type = 2)
    public void changeStroke(WhiteboardCommand command) {
        String touch = command.getBean().getTouch();
        // "began" finds each named item by union id and timestamp, releases it from local
        // multi-select, marks it as selected by the sender in draw type 3 and unions its rotated
        // bounds for the user tip.
        if ("began".equalsIgnoreCase(touch)) {
            isChanging = true;
            WhiteboardEntry bean = command.getBean();
            List<StrokeItem> items = bean.getEids();
            List<IDoodleItem> items2 = new ArrayList<>();
            // The rect comes from a pool and is recycled at the end of this branch; every path
            // through "began" reaches that recycle.
            DoodleRect rect = DoodleRect.Companion.obtain();
            if (!items.isEmpty()) {
                HashMap<String, ArrayList<IDoodleItem>> allMapItems = doodleView.getMapAllItems();
                for (StrokeItem item : items) {
                    // get the doodleitem from the view
                    IDoodleItem realItem = null;
                    if (null == item) {
                        continue;
                    }
                    // The map groups items sharing a union id; the matching timestamp picks the
                    // exact one.
                    List<IDoodleItem> all = allMapItems.get(DoodleSelectableItemBase.getUnionId(item.getUid(), item.getEid()));
                    if (all == null) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "startChange cannot find the item id:%d  -%d", item.getUid(), item.getEid());
                        continue;
                    }
                    for (IDoodleItem i : all) {
                        if (i.getTimeStamp() == item.getTimeStamp()) {
                            realItem = i;
                            break;
                        }
                    }
                    if (realItem == null) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "startChange cannot find the item id:%d  -%d  pts:%d", item.getUid(), item.getEid(), item.getTimeStamp());
                        continue;
                    }
                    IDoodleSelectableItem selectableItem = (IDoodleSelectableItem) realItem;
                    if (doodleView.mDoodleOnTouchGestureListener != null) {
                        doodleView.mDoodleOnTouchGestureListener.cancelMultiSelected(selectableItem);
                    }
                    // An item already in draw type 6 is only logged; it is still taken over below.
                    if (selectableItem.getItemDrawType() == 6) {
                        DoodleLog.iTag(doodleView.getDoodleTag(), "startChange 这个元素已经在被编辑了%s", realItem);
                    }
                    selectableItem.setSelectedUid(command.getUid());
                    selectableItem.markItemCurType(3);
                    doodleView.markItemToOptimizeDrawing(selectableItem, false);
                    items2.add(selectableItem);
                    rect.getRect().union(selectableItem.getRotatedRect());
                }
            }
            if (!items2.isEmpty()) {
                doodleView.refreshAll();
            }
            // Unselected items go back to type 1 and are added to the same list, so they count for
            // tip placement and appear in the pushed start record.
            List<StrokeItem> others = bean.getUnselected();
            if (!others.isEmpty()) {
                for (StrokeItem item : others) {
                    if (null == item) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "startChange,对端过来的StrokeItem为null , command:%s", command.getBean());
                        continue;
                    }
                    String id = DoodleSelectableItemBase.getUnionId(item.getUid(), item.getEid());
                    IDoodleItem found = doodleView.findFrontItem(id);
                    if (found != null) {
                        found.markItemCurType(1);
                        items2.add(found);
                    }
                }
            }
            // One item puts the tip 10 to the right of its top-right corner, more puts it at the
            // centre of the union. Bounds left 100, top 50, right 300, bottom 150 give (310, 50)
            // for one item and (200, 100) for several.
            if (items2.size() == 1) {
                doodleView.setUserTips(command.getFrom(), rect.getRect().right + 10, rect.getRect().top, true, false);
            } else {
                doodleView.setUserTips(command.getFrom(), rect.getRect().left + rect.getRect().width() / 2, rect.getRect().top + rect.getRect().height() / 2, true, false);
            }
            rect.recycle();
            // 操作要入栈的
            CommandMiddle.pushStartCommand(doodleView, items2, command);
        } else if ("cancel".equalsIgnoreCase(touch)) {
            isChanging = false;
            WhiteboardEntry bean = command.getBean();
            List<StrokeItem> items = bean.getEids();
            List<IDoodleItem> items2 = new ArrayList<>();
            if (!items.isEmpty()) {
                for (StrokeItem item : items) {
                    if (null == item) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "cancelChanged,对端过来的selected中有元素为null , command:%s", command.getBean());
                        continue;
                    }
                    IDoodleItem old = doodleView.getDoodleItem(item.getEid(), item.getUid(), item.getTimeStamp());
                    if (null != old) {
                        IDoodleSelectableItem selectableItem = (IDoodleSelectableItem) old;
                        selectableItem.setSelectedUid(command.getUid());
                        selectableItem.markItemCurType(3);
                        doodleView.markItemToOptimizeDrawing(selectableItem, false);
                        items2.add(selectableItem);
                    }
                }
            }
            List<StrokeItem> others = bean.getUnselected();
            if (!others.isEmpty()) {
                for (StrokeItem item : others) {
                    if (null == item) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "cancelChanged,对端过来的unselected中有元素为null , command:%s", command.getBean());
                        continue;
                    }
                    String id = DoodleSelectableItemBase.getUnionId(item.getUid(), item.getEid());
                    IDoodleItem found = doodleView.findFrontItem(id);
                    if (found != null) {
                        found.markItemCurType(1);
                        items2.add(found);
                    }
                }
            }
            doodleView.notifyItemFinishedDrawing(items2);
            for (IDoodleItem i : items2) {
                IDoodleSelectableItem selectableItem = (IDoodleSelectableItem) i;
                // The conflict check runs only for items whose selecting user equals the sender;
                // the others are logged as possible conflicts.
                if (selectableItem.getSelectedUid() == command.getFrom()) {
                    doodleView.checkItemConflic(selectableItem.getId(), selectableItem.getBelongId(), false);
                } else {
                    DoodleLog.wTag(doodleView.getDoodleTag(), "cancelChanged,对端id与操作元素的id不一致,可能发生了冲突 , command:%s", command.getBean());
                }
            }
            CommandMiddle.pushStartCommand(doodleView, items2, command);
        } else if ("end".equalsIgnoreCase(touch)) {
            isChanging = false;
            WhiteboardEntry bean = command.getBean();
            List<StrokeItem> items = bean.getUnselected();
            List<IDoodleItem> items2 = new ArrayList<>();
            DoodleStackBean stackBean = CommandMiddle.getBeginCommand(command.getUid());
            if (!items.isEmpty()) {
                for (StrokeItem item : items) {
                    if (null == item) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "endChanged,对端过来的unselected为null , command:%s", command.getBean());
                        continue;
                    }
                    IDoodleItem old = doodleView.getDoodleItem(item.getEid(), item.getUid(), item.getTimeStamp());
                    if (null != old) {
                        items2.add(old);
                    }
                }
            } else if (stackBean != null) {
                List<DoodleStackElementBean> beans = stackBean.getItems();
                List<IDoodleItem> graphBeans = new ArrayList<>();
                Map<String, ? extends List<IDoodleItem>> allMapItems = doodleView.getMapAllFrontItems();
                for (DoodleStackElementBean i : beans) {
                    // get the doodleitem from the view
                    if (null == i) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "endChanged,对端过来的StrokeItem为null , command:%s", command.getBean());
                        continue;
                    }
                    IDoodleItem realItem = null;
                    // From the begin record, the first front item under each union id is taken
                    // whatever its timestamp.
                    List<IDoodleItem> all = allMapItems.get(DoodleSelectableItemBase.getUnionId(i.getUid(), i.getEid()));
                    if (all != null && !all.isEmpty()) {
                        for (IDoodleItem item : all) {
                            realItem = item;
                            break;
                        }
                    }
                    if (realItem == null) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "endChanged - beginCommand cannot find the item id:%d  -%d  pts:%d", i.getUid(), i.getEid(), i.getTimeStamp());
                        continue;
                    }
                    graphBeans.add(realItem);
                }
                items2.addAll(graphBeans);
            }
            for (IDoodleItem i : items2) {
                IDoodleSelectableItem selectableItem = (IDoodleSelectableItem) i;
                // Only items still held by the sender are released: an unfinished point move is
                // ended, selection and rotation are cleared and the item returns to type 1.
                if (selectableItem.getSelectedUid() == command.getFrom()) {
                    if (selectableItem instanceof DoodlePath) {
                        DoodlePath path = ((DoodlePath) selectableItem);
                        if (path.isPointMoving()) {
                            path.changePointFromPeer(null, true);
                        }
                    }
                    selectableItem.setSelected(false);
                    if (selectableItem instanceof DoodleRotatableItemBase) {
                        if (((DoodleRotatableItemBase) selectableItem).isRotating()) {
                            ((DoodleRotatableItemBase) selectableItem).setRotating(false);
                        }
                    }
                    selectableItem.markItemCurType(1);
                } else {
                    DoodleLog.wTag(doodleView.getDoodleTag(), "endChanged, 当前并不是这个用户在操作可能发生了冲突. from:%d    selectedUid:%d", command.getFrom(), selectableItem.getSelectedUid());
                }
            }
            doodleView.checkItemConflicList(items2, false);
            doodleView.notifyItemFinishedDrawing(items2);
            // The sender's tip is hidden and parked off-screen at (-100, -100).
            doodleView.setUserTips(command.getFrom(), -100, -100, false, false);
            CommandMiddle.pushEndCommand(doodleView, items2, command);
            // Drops any pending change kept for this sender.
            pendingChangeMap.remove(command.getFrom());
        } else if ("move".equalsIgnoreCase(touch)) {
            WhiteboardEntry bean = command.getBean();
            List<StrokeItem> items = bean.getChangingElements();
            DoodleRect rect = DoodleRect.Companion.obtain();
            if (!items.isEmpty()) {
                Map<String, ArrayList<IDoodleItem>> allMapItems = doodleView.getMapAllItems();
                for (StrokeItem item : items) {
                    if (null == item) {
                        continue;
                    }
                    // get the doodleitem from the view
                    List<IDoodleItem> realItems = allMapItems.get(DoodleSelectableItemBase.getUnionId(item.getUid(), item.getEid()));
                    IDoodleItem realItem = null;
                    if (realItems != null) {
                        for (IDoodleItem i : realItems) {
                            // commandPts为0时, 取已处于编辑状态的元素
                            if (i.getTimeStamp() == command.getBean().getCommandPts() || (command.getBean().getCommandPts() == 0 && i.getItemDrawType() == 3)) {
                                realItem = i;
                                break;
                            }
                        }
                    }
                    if (realItem == null) {
                        // The stack is printed only on the first miss during a change, because the
                        // flag is cleared right after.
                        if (isChanging) {
                            doodleView.printStack();
                            isChanging = false;
                        }
                        DoodleLog.wTag(doodleView.getDoodleTag(), "cannot find the item id:%d  -%d  pts:%d", item.getUid(), item.getEid(), item.getTimeStamp());
                        continue;
                    }
                    // An item that is not yet in type 3 is taken over by the sender here, as
                    // "began" would have done.
                    if (realItem instanceof DoodleSelectableItemBase) {
                        if (realItem.getItemDrawType() != 3) {
                            realItem.markItemCurType(3);
                            ((DoodleSelectableItemBase) realItem).setSelected(true);
                            ((DoodleSelectableItemBase) realItem).setSelectedUid(command.getUid());
                        }
                    }
                    // The origin is captured on the first move, so each offset is measured from
                    // where the drag started and moves do not add up. Origin (100, 100) with
                    // offsets 30 and -10 gives (130, 90); a later offset of 40 gives x 140, not
                    // 170.
                    PointF origin = realItem.getOriginLocation();
                    if (null == origin) {
                        origin = realItem.getLocation();
                        realItem.setOriginLocation(origin);
                    }
                    if (item.getOx() != null && item.getOy() != null) {
                        // Two zero offsets leave the location untouched.
                        if (item.getOx() != 0 || item.getOy() != 0) {
                            float ox = doodleView.revertUnionCommX(item.getOx());
                            float oy = doodleView.revertUnionCommY(item.getOy());
                            realItem.setLocation(origin.x + ox, origin.y + oy);
                        }
                    }

                    // 设置缩放后的大小
                    if (item.getRw() != null && item.getRh() != null) {
                        // The new bounds arrive in shared units and are converted before
                        // changePosition, which takes int edges. For example rx 10.7 and rw 20.6
                        // give left 10 and right (int) 31.3 = 31.
                        if (item.getRx() != null && item.getRy() != null) {
                            float rx = doodleView.revertUnionCommX(item.getRx());
                            float ry = doodleView.revertUnionCommY(item.getRy());
                            float rw = doodleView.revertUnionCommX(item.getRw());
                            float rh = doodleView.revertUnionCommY(item.getRh());
                            // Bitmaps and multi-items get an absolute location (the sent offsets
                            // when present, else their own ox/oy) and an origin reset to (0, 0).
                            // After that reset, a later offset-only move in the same drag places
                            // them at the offset itself.
                            if (realItem instanceof DoodleBitmap || realItem instanceof DoodleMultiItem) {
                                float ox = ((DoodleRotatableItemBase) realItem).getOx();
                                float oy = ((DoodleRotatableItemBase) realItem).getOy();
                                if (null != item.getOx() && null != item.getOy()) {
                                    realItem.setLocation(doodleView.revertUnionCommX(item.getOx()), doodleView.revertUnionCommY(item.getOy()));
                                    realItem.setOriginLocation(new PointF(0, 0));
                                    realItem.changePosition((int) rx, (int) ry, (int) (rx + rw), (int) (ry + rh));
                                } else {
                                    realItem.setLocation(ox, oy);
                                    realItem.setOriginLocation(new PointF(0, 0));
                                    realItem.changePosition((int) rx, (int) ry, (int) (rx + rw), (int) (ry + rh));
                                }
                            } else {
                                realItem.changePosition((int) rx, (int) ry, (int) (rx + rw), (int) (ry + rh));
                            }
                        }
                    }
                    // For text edits the payload is decoded as the new or appended text; a null
                    // payload becomes "", which clears the text in replace mode and adds nothing
                    // in append mode. Size and colour are taken from the command.
                    if (item.isChangeText() != null && item.isChangeText() && realItem instanceof DoodleText) {
                        DoodleText doodleText = (DoodleText) realItem;
                        String text = "";
                        if (command.getData() != null) {
                            text = DoodleExtensionKt.toTxt(command.getData());
                        } else {
                            DoodleLog.iTag(doodleView.getDoodleTag(), "对端修改  %s  但是data文本数据为null", doodleText);
                        }
                        if (command.getBean().isAppend()) {
                            doodleText.appendString(text);
                        } else {
                            doodleText.setText(text, false);
                        }
                        doodleText.setOriginSize(bean.getSize());
                        doodleText.setColor(new DoodleColor((int) bean.getColor()));
                    }
                    rect.getRect().union(realItem.getRotatedRect());
                }
            }
            // With no changing elements only the foreground is refreshed and the tip is not moved.
            if (items.isEmpty()) {
                doodleView.refreshWithForeground();
            } else if (items.size() == 1) {
                doodleView.setUserTips(command.getFrom(), rect.getRect().right + 10, rect.getRect().top, true, false);
            } else {
                doodleView.setUserTips(command.getFrom(), rect.getRect().left + rect.getRect().width() / 2, rect.getRect().top + rect.getRect().height() / 2, true, false);
            }
            rect.recycle();
        } else if ("lock".equalsIgnoreCase(touch)) {
            // 多个元素锁定, 对元素进行一次锁定, 并设置为锁定的类型
            List<IDoodleItem> locks = getCommandEditingItems(command);
            // The record is pushed with the resolved items before their lock status changes; only
            // selectable items are set to 1.
            CommandMiddle.pushCommandNoPair(doodleView, locks, command);
            for (IDoodleItem item : locks) {
                if (item instanceof IDoodleSelectableItem) {
                    ((IDoodleSelectableItem) item).setLockStatus(1);
                }
            }
        } else if ("unlock".equalsIgnoreCase(touch)) {
            List<IDoodleItem> locks = getCommandEditingItems(command);
            CommandMiddle.pushCommandNoPair(doodleView, locks, command);
            // 多个元素解锁
            for (IDoodleItem item : locks) {
                if (item instanceof IDoodleSelectableItem) {
                    ((IDoodleSelectableItem) item).setLockStatus(0);
                }
            }
        } else if ("toFront".equalsIgnoreCase(touch)) {
            List<IDoodleItem> items = getCommandEditingItems(command);
            CommandMiddle.pushCommandNoPair(doodleView, items, command);
            // topOrBottomItem with true moves the items to the front, false to the back; a
            // conflict check follows.
            doodleView.topOrBottomItem(items, true, false);
            doodleView.checkItemConflicList(items, false);
        } else if ("toBack".equalsIgnoreCase(touch)) {
            List<IDoodleItem> items = getCommandEditingItems(command);
            CommandMiddle.pushCommandNoPair(doodleView, items, command);
            doodleView.topOrBottomItem(items, false, false);
            doodleView.checkItemConflicList(items, false);
        } else if ("paste".equalsIgnoreCase(touch)) {
            // 元素粘贴
            DoodleLog.iTag(doodleView.getDoodleTag(), "processPaste: " + command.getBean().toJson());
            final List<IDoodleItem> source;
            {
                final List<StrokeItem> items = command.getBean().getEids();
                if (items.isEmpty()) {
                    source = Collections.emptyList();
                } else {
                    final WhiteboardEntry bean = command.getBean();
                    DoodleView sourceView;
                    if (bean.getSrcWbid() != 0 && bean.getSrcWbid() != command.getWbid()) {
                        Whiteboard whiteboard = DoodleManager.instance().getWhiteboard(bean.getSrcWbid());
                        if (whiteboard instanceof DoodleView) {
                            sourceView = (DoodleView) whiteboard;
                        } else {
                            sourceView = null;
                        }
                    } else {
                        sourceView = doodleView;
                    }

                    if (sourceView == null) {
                        DoodleLog.wTag(doodleView.getDoodleTag(), "getCommandEditingItemsWithPaste can't find DoodleView with wbid: " + bean.getSrcWbid());
                        source = Collections.emptyList();
                    } else {
                        List<IDoodleItem> items2 = new ArrayList<>();
                        for (StrokeItem item : items) {
                            if (null == item) {
                                continue;
                            }
                            IDoodleItem old = sourceView.getDoodleItem(item.getEid(), item.getUid(), item.getTimeStamp());
                            if (null != old) {
                                items2.add(old);
                            } else {
                                DoodleLog.wTag(doodleView.getDoodleTag(), "getCommandEditingItemsWithPaste cannot find item, eid:%d   uid:%d   ts:%d", item.getEid(), item.getUid(), item.getTimeStamp());
                            }
                        }
                        source = items2;
                    }
                }
            }
            // Copy to wbid
            int dosyf = command.getBean().getDosy();
            int dosxf = command.getBean().getDosx();
            if (dosxf == 0 || dosyf == 0) {
                dosxf = command.getBean().getDos();
                dosyf = command.getBean().getDos();
            }
            float offsetX = dosxf / 100000f * doodleView.getWidth();
            float offsetY = dosyf / 100000f * doodleView.getWidth();
            ArrayList<IDoodleItem> pastedItems = new ArrayList<>(source.size());
            int len = source.size();
            for (int i = 0; i < len; i++) {
                // Each copy gets the command's euid as owner, consecutive ids from the command's
                // eid and the command's timestamp: eid 40 with three items gives ids 40, 41, 42.
                IDoodleItem m = source.get(i).copy();
                m.setBelongId(command.getEuid());
                m.setId(command.getEid() + i);
                m.markItemCurType(1);
                m.setTimeStamp(command.getTimestamp());
                // The location is read before rePath and then set again with the offset added.
                PointF location = m.getLocation();
                m.rePath();
                m.setLocation(location.x + offsetX, location.y + offsetY);
                pastedItems.add(m);
                // Each copy is added one at a time, and the pushed record lists the copies, not
                // the sources.
                doodleView.addItemWithDispatchCreate(m, true);
            }
            CommandMiddle.pushCommandNoPair(doodleView, pastedItems, command);
        } else if ("combine".equalsIgnoreCase(touch)) {
            List<IDoodleItem> items = getCommandEditingItems(command);
            CommandMiddle.pushCommandNoPair(doodleView, items, command);
            // The combined item takes its id, owner and timestamp from the command, is combined
            // without selection and added as a new item.
            DoodleMultiItem multiItem = new DoodleMultiItem(items, doodleView);
            multiItem.setId(command.getEid());
            multiItem.setBelongId(command.getUid());
            multiItem.setTimeStamp(command.getTimestamp());
            multiItem.setSelecting(false);
            multiItem.combine(false);
            doodleView.addItem(multiItem);
            doodleView.refreshAll();
        } else if ("decombine".equalsIgnoreCase(touch)) {
            List<IDoodleItem> items = getCommandEditingItems(command);
            CommandMiddle.pushCommandNoPair(doodleView, items, command);
            // Only multi-items among the named items are split; others are ignored.
            for (IDoodleItem i : items) {
                if (i instanceof DoodleMultiItem) {
                    ((DoodleMultiItem) i).splitFromSingal(command);
                }
            }
        } else if ("rotate".equalsIgnoreCase(touch)) {
            processRotate(command, false);
        } else if ("continuousRotate".equalsIgnoreCase(touch)) {
            processRotate(command, true);
        } else if ("changePoint".equalsIgnoreCase(touch)) {
            try {
                // Any failure here, such as no named item or an item that is not a path, is caught
                // and logged.
                DoodlePath path = (DoodlePath) getCommandEditingItems(command).get(0);
                ByteBuffer data = command.getData();
                if (data != null) {
                    List<DoodlePoint> pointList = DoodleExtensionKt.readPoints(data, doodleView, false, null, false);
                    DoodleLog.dTag("DoodleView", "points:%s", pointList);

                    path.changePointFromPeer(pointList, false);
                    // When the command carries a pivot, the path's pivot is reset to the centre of
                    // its bounds: location (100, 200) with relative right 60 and bottom 40 gives
                    // (130, 220).
                    if (command.getBean().getPivot() != null) {
                        float l = path.getLocation().x;
                        float t = path.getLocation().y;
                        float w = path.getRelativeRect().right;
                        float h = path.getRelativeRect().bottom;
                        path.setPivotX(l + w / 2f);
                        path.setPivotY(t + h / 2f);
                    }
                    doodleView.refreshAll();
                }
            } catch (Exception e) {
                DoodleLog.wTag(doodleView.getDoodleTag(), "found error, cannot processChangePoint, command = %s", command);
            }
        } else {
            DoodleLog.wTag(doodleView.getDoodleTag(), "cannot parse touch type:%s", touch);
        }
    }

    @Controller(type = 6)
    public void processLessonPreparation(WhiteboardCommand command) {
        DoodleStackUtil.getInstance(doodleView.getWbid()).setRedoData(new ArrayList<DoodleStackBean>());
        DoodleStackUtil.getInstance(doodleView.getWbid()).setUndoData(new ArrayList<DoodleStackBean>());
        WhiteboardEntry bean = command.getBean();
        if (!bean.getGroupElements()) {
            return;
        }
        ByteBuffer data = command.getData();
        if (data == null) {
            return;
        }
        int zippedSize = data.remaining();
        if (bean.getZippedSize() > 0) {
            if (zippedSize != bean.getZippedSize()) {
                // 异常啦
                return;
            }
        }
        int eoe = command.getEoe();
        // eoe -3 clears only the items of the sending user (euid) and -2 clears all, matching
        // ClearSelf and ClearAll in syncCourse; other values keep current items.
        if (eoe == -3) {
            doodleView.clear(command.getEuid());
        } else if (eoe == -2) {
            doodleView.clear();
        }
        // 解析item
        byte[] body = new byte[zippedSize];
        data.get(body);
        body = GZipUtils.INSTANCE.decompress(body);
        if (bean.getOriginSize() > 0) {
            if (bean.getOriginSize() != body.length) {
                return;
            }
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(body);
        while (byteBuffer.hasRemaining()) {
            // Records in a course chunk carry their image bytes inline, hence createInThread is
            // true.
            DoodleRotatableItemBase multiItem = parseItem(command, byteBuffer, true);
            if (null != multiItem) {
                doodleView.addItemFromSync(multiItem);
            }
        }
        if (null != doodleView.getDoodleListener()) {
            // The listener learns of each applied chunk with the sender's uid.
            doodleView.getDoodleListener().onCourseLoaded(command.getUid());
        }
        doodleView.notifyCanvasRedraw();
        doodleView.refreshAll();
    }

    @Controller(type = 99)
    public void clearAllElements(WhiteboardCommand command) {
        long wbid = command.getWbid();
        DoodleStackUtil.getInstance(wbid).setRedoData(new ArrayList<DoodleStackBean>());
        DoodleStackUtil.getInstance(wbid).setUndoData(new ArrayList<DoodleStackBean>());
        doodleView.clear();
        doodleView.notifyCanvasRedraw();
    }

    @Controller(type = 10)
    public void scrollTo(WhiteboardCommand command) {
        WhiteboardEntry bean = command.getBean();
        float yf = bean.getOy();
        float currY = doodleView.revertUnionCommY((int) (yf * doodleView.getAllScale()));
        doodleView.setDoodleTranslationY(-currY);
        if (doodleView.getSelectedItem() != null) {
            IDoodleSelectableItem temp = doodleView.getSelectedItem();
            List<IDoodleItem> operatingItems = doodleView.getCurrentPageItems();
            if (!operatingItems.contains(temp)) {
                // 如果操作范围中没有这个元素,也不需要再进行选中了.
                DoodleOnTouchGestureListener listener = doodleView.mDoodleOnTouchGestureListener;
                List<IDoodleItem> itemsOnImg = listener.getItemsOnImg();
                if (itemsOnImg != null && itemsOnImg.size() > 0) {
                    listener.operationProxy.dispatchItemAttrsChange(itemsOnImg, false);
                }
                doodleView.mDoodleOnTouchGestureListener.setSelectedItem(null);
            }
        }
    }

    @Controller(type = 20)
    public void processUndo(WhiteboardCommand command) {
        if (!doodleView.undoOrRedo(true, command.getFrom(), command.getCts())) {
            unexecutedCommands.add(new UnExecuteCommand(true, command.getFrom(), command.getCts()));
        }
    }

    @Controller(type = 21)
    public void processRedo(WhiteboardCommand command) {
        if (!doodleView.undoOrRedo(false, command.getFrom(), command.getCts())) {
            unexecutedCommands.add(new UnExecuteCommand(false, command.getFrom(), command.getCts()));
        }
    }

    @Controller(type = 3)
    public void deleteItem(WhiteboardCommand command) {
        WhiteboardEntry bean = command.getBean();
        if (bean.getEids().isEmpty()) {
            return;
        }
        List<IDoodleItem> items = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        for (StrokeItem item : bean.getEids()) {
            if (null == item) {
                DoodleLog.wTag(doodleView.getDoodleTag(), "deleteItem,对端过来的解析后的si为null, command:%s", command.getBean());
                continue;
            }
            String id = DoodleSelectableItemBase.getUnionId(item.getUid(), item.getEid());
            IDoodleItem doodleItem;
            if (TextUtils.isEmpty(id)) {
                doodleItem = null;
            } else {
                doodleItem = doodleView.elementManager.getItem(id);
            }
            if (null != doodleItem) {
                ids.add(id);
                items.add(doodleItem);
            } else {
                DoodleLog.wTag(doodleView.getDoodleTag(), "deleteItem,没有找到对应的doodleitem");
            }
        }
        CommandMiddle.pushCommandNoPair(doodleView, items, command);
        doodleView.deleteItems(items, false);
    }


    /**
     * Reads one record: an int length, then that many bytes holding a short header length, a JSON
     * header and a body chosen by cmdType. Returns null for a negative length, a length beyond the
     * remaining bytes, an item already on the view or an unknown type.
     */
    public final DoodleRotatableItemBase parseItem(WhiteboardCommand command, ByteBuffer source, boolean createInThread) {
        int len = source.getInt();
        int remaining = source.remaining();
        if (remaining < len || len < 0) {
            return null;
        }
        byte[] byteArray = new byte[len];
        try {
            source.get(byteArray);
        } catch (Exception ex) {
            DoodleLog.wTag(doodleView.getDoodleTag(), "%s -> %d  %s", byteArray, source.remaining(), ex);
        }
        final ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray);
        short headerLen = byteBuffer.getShort();
        final String headerJson = new String(byteArray, 2, headerLen);
        final SyncDoodleBean bean = GsonUtil.fromJsonObject(headerJson, SyncDoodleBean.class);
        // 已存在的元素不再重复解析
        if (doodleView.getDoodleItem(bean.getEid(), bean.getUid(), bean.getTimestamp()) != null) {
            return null;
        }
        byteBuffer.position(2 + headerLen);
        DoodleRotatableItemBase doodleItem = null;
        // cmdType 1, 10 to 33 and 41 to 59 are read as point paths; pressure emulation is applied
        // only for cmdType 1 drawn in the EMULATION style.
        if (bean.getCmdType() == 1 || (bean.getCmdType() >= 10 && bean.getCmdType() <= 33) || (bean.getCmdType() >= 41 && bean.getCmdType() <= 59)) {
            List<DoodlePoint> points = DoodleExtensionKt.readPoints(byteBuffer, doodleView, (bean.getPattern() == DoodleStrokeStyle.EMULATION.getValue() && bean.getCmdType() == 1), bean.getPressures(), false);
            // An empty point list is only logged; parsePath is still called.
            if (points.isEmpty()) {
                DoodleLog.wTag(doodleView.getDoodleTag(), "points is empty! cannot parse item:%s", headerJson);
            }
            doodleItem = YCKSyncDoodleParse.parsePath(doodleView, bean, points);
        } else if (bean.getCmdType() == 110) {
            // A text body is the rest of the record as UTF-8; an empty body gives "".
            String text = "";
            if (byteBuffer.hasRemaining()) {
                byte[] dataArray = new byte[byteBuffer.remaining()];
                byteBuffer.get(dataArray);
                try {
                    text = new String(dataArray, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    DoodleLog.wTag(doodleView.getDoodleTag(), e);
                }
            }
            doodleItem = YCKSyncDoodleParse.parseText(doodleView, bean, text);
        } else if (bean.getCmdType() == 100) {
            // When createInThread is set and the record holds bytes, the image item is built from
            // them and returned at once; otherwise the overload given the command and this parser
            // is used.
            byte[] imgData = null;
            if (createInThread) {
                if (byteBuffer.hasRemaining()) {
                    imgData = new byte[byteBuffer.remaining()];
                    byteBuffer.get(imgData);
                }
                if (null != imgData) {
                    return YCKSyncDoodleParse.parseImage(doodleView, bean, imgData);
                }
                DoodleLog.wTag(this, "加载板书图片时,没有携带图片数据 %s ", bean);
            }
            doodleItem = YCKSyncDoodleParse.parseImage(doodleView, bean, command, this);
        }
        // 多选
        else if (bean.getCmdType() == 200) {
            // A multi-item body starts with an int that is skipped, followed by nested records
            // parsed recursively from the same inner buffer; equal items are added once.
            byteBuffer.getInt();
            List<DoodleRotatableItemBase> subItems = new ArrayList<>();
            while (byteBuffer.hasRemaining()) {
                DoodleRotatableItemBase item = parseItem(command, byteBuffer, createInThread);
                if (null != item) {
                    if (!subItems.contains(item))
                        subItems.add(item);
                }
            }
            doodleItem = YCKSyncDoodleParse.parseCombine(doodleView, bean, new ArrayList<IDoodleItem>(subItems));
        } else {
            DoodleLog.wTag(doodleView.getDoodleTag(), "解析找不到指定的类型:%s", headerJson);
        }
        return doodleItem;
    }

    /**
     * Loads a course: clears the view by mode, empties both stacks, then parses, adds and
     * re-encodes each element with its decoded bytes so syncCourse can forward them. Elements that
     * parse to null are skipped, and a null element list returns null after the clearing.
     */
    public List<CourseBean.CourseSyncBean> processCourse(CourseBean courseBean, DoodleView.LoadCourseMode loadCourseMode) {
        // 解析
        switch (loadCourseMode) {
            case ClearSelf:
                doodleView.clearSelf();
                break;
            case ClearAll:
                doodleView.clear();
                break;
        }
        DoodleStackUtil.getInstance(doodleView.getWbid()).setRedoData(new ArrayList<DoodleStackBean>());
        DoodleStackUtil.getInstance(doodleView.getWbid()).setUndoData(new ArrayList<DoodleStackBean>());
        ArrayList<CourseBean.Element> elements = courseBean.getElements();
        if (null == elements) {
            return null;
        }
        ArrayList<CourseBean.CourseSyncBean> result = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            CourseBean.Element ele = elements.get(i);
            byte[] copy2 = ele.decodeData();
            IDoodleItem item = DoodleExtensionKt.parseItemFromElement(ele, doodleView);
            if (item != null) {
                doodleView.addItemFromSync(item);
                result.add(new CourseBean.CourseSyncBean(DoodleExtensionKt.toData(item, false, copy2)));
            }
        }
        doodleView.notifyCanvasRedraw();
        doodleView.setPageNum(1f);
        return result;
    }

    /**
     * Writes every available and front item as a signed course file. Front items missing from the
     * available list are appended to it; with no items an IllegalArgumentException is thrown
     * before the file is opened. Elements that convert to null are left out, and an IOException is
     * logged and rethrown.
     */
    public void saveCourse(String path) throws Exception {
        DoodleLog.iTag(doodleView.getDoodleTag(), "start save course %s", path);
        List<IDoodleItem> availableItems = doodleView.getAllItemAvailableItems();
        List<IDoodleItem> frontItems = doodleView.getFrontViewItems();
        File file = new File(path);
        CourseBean courseBean = new CourseBean();
        ArrayList<CourseBean.Element> elements = new ArrayList<>();
        courseBean.setElements(elements);
        for (IDoodleItem item : frontItems) {
            if (!availableItems.contains(item)) {
                availableItems.add(item);
            }
        }
        if (availableItems.isEmpty()) {
            throw new IllegalArgumentException("the doodle have not any elements! please try it after add elements");
        }
        for (IDoodleItem item : availableItems) {
            CourseBean.Element element = DoodleExtensionKt.convertToCourseBean(item);
            if (element != null) {
                elements.add(element);
            }
        }
        byte[] bytes = CourseParse.Companion.signature(courseBean);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            DoodleLog.iTag(doodleView.getDoodleTag(), "save course succeed, save to %s", path);
        } catch (IOException e) {
            DoodleLog.wTag(doodleView.getDoodleTag(), "course", e);
            throw e;
        }
    }

    /**
     * Sends course records in gzip chunks of at most 512 KiB raw data; the first chunk carries the
     * clear marker from mode (-3, -2, or -1 for none), middle chunks carry 0 and the last carries
     * 1. Three 300 KiB records with ClearAll go out as three chunks with eoe -2, 0 and 1. A set
     * that fits in one chunk is sent once with the mode's marker.
     */
    public void syncCourse(List<CourseBean.CourseSyncBean> result, DoodleView.LoadCourseMode mode) {
        if (null == result || result.size() == 0) {
            return;
        }
        WhiteboardCommand cmd = new WhiteboardCommand();
        cmd.setWbid(doodleView.getWbid());
        WhiteboardEntry bean = cmd.getBean();
        // The sender's own uid goes into euid, so eoe -3 on the receiver clears this user's items.
        bean.setEuid(InternalProvider.getSelfUid());
        int eoe = -1;
        switch (mode) {
            case ClearSelf:
                eoe = -3;
                break;
            case ClearAll:
                eoe = -2;
                break;
        }
        cmd.setEoe(eoe);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 按 512k 分包发送
        boolean removeHead = false;
        boolean appendNext = true;
        for (int i = 0; i < result.size(); i++) {
            CourseBean.CourseSyncBean courseSyncBean = result.get(i);
            ByteArrayOutputStream baosTemp = new ByteArrayOutputStream();
            // 试探下加入后的大小
            try {
                baosTemp.write(courseSyncBean.getData());
                // A flush is due when the record would push the pending data past the limit or
                // when it is the last record.
                boolean sendAll = !((baos.size() + baosTemp.size() <= (1024 * 512)) && i != result.size() - 1);
                if (baos.size() + baosTemp.size() > (1024 * 512)) {
                    if (removeHead) {
                        eoe = 0;
                    }
                    removeHead = true;
                } else {
                    if (i == result.size() - 1) {
                        if (removeHead) {
                            eoe = 1;
                        }
                    }
                }
                if (sendAll) {
                    // The record joins the flushed chunk only if it is the last and still fits, or
                    // if nothing is pending, which also sends a single record larger than the
                    // limit alone.
                    if ((i == result.size() - 1 && (baos.size() + baosTemp.size() < (1024 * 512))) || baos.size() == 0) {
                        appendNext = false;
                        baos.write(baosTemp.toByteArray());
                    }
                    sendCourseChunk(cmd, bean, baos.toByteArray(), eoe);
                    // The caller is blocked for 100 ms after each flushed chunk.
                    SystemClock.sleep(100);
                    baos = new ByteArrayOutputStream();
                }
                // Records not sent in the flushed chunk start the next one; the last record goes
                // out in its own chunk marked 1.
                if (appendNext) {
                    baos.write(baosTemp.toByteArray());
                    if (i == result.size() - 1) {
                        sendCourseChunk(cmd, bean, baos.toByteArray(), 1);
                    }
                }
                appendNext = true;
            } catch (IOException e) {
                DoodleLog.eTag(this, e);
            }
        }
    }

    /**
     * Gzips the raw bytes and records both sizes so processLessonPreparation can check them. The
     * same command and entry objects are reused for every chunk, and sendCommand is called without
     * a target peer.
     */
    private void sendCourseChunk(WhiteboardCommand cmd, WhiteboardEntry bean, byte[] data, int eoe) {
        ByteBuffer body = ByteBuffer.wrap(GZipUtils.INSTANCE.compress(data));
        bean.setGroupElements(true);
        bean.setOriginSize(data.length);
        bean.setZippedSize(body.remaining());
        cmd.setCommand(6);
        cmd.setEoe(eoe);
        cmd.setData(body);
        doodleView.sendCommand(cmd);
    }

    /**
     * Rotates the named items by the transform's angle. Continuous rotation only marks the first
     * item as rotating and pushes no record; a discrete rotation pushes one. The tip follows the
     * first item's bounds; with no transform or no items the error is logged, yet the conflict
     * check and tip update still run.
     */
    public final void processRotate(WhiteboardCommand command, boolean continually) {
        WhiteboardEntry entry = command.getBean();
        List<IDoodleItem> items = getCommandEditingItems(command);
        DoodleRect rect = DoodleRect.Companion.obtain();
        MatrixTransform transform = entry.getTransform();
        if (null == transform || items.isEmpty()) {
            DoodleLog.wTag(doodleView.getDoodleTag(), "processRotate: 错误 size = %d", items.size());
        } else {
            DoodleItemBase single = (DoodleItemBase) items.get(0);
            rect.getRect().union(single.getRotatedRect());

            if (continually) {
                if (single instanceof DoodleRotatableItemBase) {
                    DoodleRotatableItemBase rotatable = (DoodleRotatableItemBase) single;
                    if (!rotatable.isRotating()) {
                        rotatable.setRotating(true);
                    }
                }
            } else {
                CommandMiddle.pushCommandNoPair(doodleView, items, command);
            }
            doodleView.rotateItems(items, transform.getRotate(), false);
        }
        doodleView.checkItemConflicList(items, false);
        if (items.size() == 1) {
            doodleView.setUserTips(command.getFrom(), rect.getRect().right + 10, rect.getRect().top, true, false);
        } else {
            doodleView.setUserTips(command.getFrom(), rect.getRect().left + rect.getRect().width() / 2, rect.getRect().top + rect.getRect().height() / 2, true, false);
        }
        rect.recycle();
    }
}

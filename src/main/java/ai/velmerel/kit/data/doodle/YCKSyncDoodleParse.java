/*
 * Turns synced element beans into doodle items: paths and shapes, images from bytes,
 * lesson-preparation images loaded in the background, cached images, text and combined groups.
 * Each parser converts bean values from shared coordinates to view coordinates with
 * revertUnionCommX and revertUnionCommY, and places the item at its local position plus the
 * reverted origin offset. It then copies the id, owner, timestamp and selected uid, and applies
 * the pivot and rotation when the bean carries them. Where a creation signal may already have
 * produced an item with the same union id, the parser patches that item instead of making a
 * duplicate. When the bean's uid is the local user's, the element id is recorded as the view's
 * start item position.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.effect.DoodleColor;
import ai.velmerel.kit.data.doodle.effect.DoodlePen;
import ai.velmerel.kit.data.doodle.effect.DoodleShape;
import ai.velmerel.kit.data.doodle.items.DoodleBitmap;
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem;
import ai.velmerel.kit.data.doodle.items.DoodlePath;
import ai.velmerel.kit.data.doodle.items.DoodleText;
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;
import ai.velmerel.kit.data.doodle.utils.DoodlePoint;
import ai.velmerel.kit.data.doodle.utils.DrawUtil;
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import java.util.List;

public class YCKSyncDoodleParse {

    private static final String TAG = "YCKSyncDoodleParse";

    /**
     * Reuses the front item with the same union id only if it is a DoodlePath of the same shape.
     * Otherwise it builds a freehand path when cmdType is 1, or a shape from the points with the
     * bean's fill flag.
     */
    public static DoodlePath parsePath(DoodleView renderView, SyncDoodleBean info, List<? extends PointF> points) {
        DoodlePath path;
        DoodleShape shape = DoodleShape.Companion.convertElementType(info.getCmdType());
        IDoodleItem item = renderView.findFrontItem(DoodleSelectableItemBase.getUnionId(info.getUid(), info.getEid()));
        if (item != null && item instanceof DoodlePath && ((DoodlePath) item).getShape() == shape) {
            path = ((DoodlePath) item);
            DoodleLog.iTag(TAG, "创建信令已在同步前到达%s", path);
        } else {
            path = null;
        }
        // A reused path keeps its object and only gets its points fixed with the bean's timestamp.
        if (path == null) {
            if (info.getCmdType() == 1) {
                path = DoodlePath.Companion.toPath(renderView, points);
            } else {
                path = DoodlePath.Companion.createShape(renderView, shape, points, info.isFill());
            }
        } else {
            path.fixPointFs(points, info.getTimestamp());
        }
        // For mosaic items (item type 2) the points are fixed again instead of calling endUpdate,
        // no origin location is saved, and the item type is marked only once.
        final boolean isMosaic = info.getItemType() == 2;
        path.setPen(DoodlePen.BRUSH);
        path.setShape(shape);
        path.setOriginSize(info.getSize());
        path.setColor(new DoodleColor((int) info.getColor()));
        path.setLockStatus(info.getLockStatus());
        path.setLinePattern(info.getPattern());
        path.setFillType(info.isFill());
        path.setId(info.getEid());
        path.setBelongId(info.getUid());
        path.setTimeStamp(info.getTimestamp());

        if (isMosaic) {
            path.fixPointFs(points, info.getTimestamp());
        } else {
            path.endUpdate();
        }
        path.markItemCurType(info.getItemType());
        final float originX = renderView.revertUnionCommX(info.getOx());
        final float originY = renderView.revertUnionCommY(info.getOy());
        PointF location = path.getLocation();
        if (!isMosaic) {
            // The origin location is the location before the offset is added. For example,
            // location (10, 20) with an origin that reverts to (5, 5) keeps (10, 20) as origin and
            // moves the path to (15, 25).
            path.setOriginLocation(new PointF(location.x, location.y));
        }
        path.setLocation(location.x + originX, location.y + originY);
        Point pivotPoint = info.getPivot();
        if (pivotPoint != null) {
            // The pivot is relative to the origin, so ox and oy are added in bean units before
            // reverting, unlike the location, which adds the already reverted origin.
            path.setPivotX(renderView.revertUnionCommX(pivotPoint.x + info.getOx()));
            path.setPivotY(renderView.revertUnionCommY(pivotPoint.y + info.getOy()));
        }
        if (info.getTransform() != null) {
            path.setItemRotate(info.getTransform().getRotate());
        }
        if (InternalProvider.getSelfUid() == info.getUid()) {
            renderView.setStartItemPosId(path.getId());
        }
        path.setSelectedUid(info.getSelectedUid());
        if (!isMosaic) {
            path.markItemCurType(info.getItemType());
        }
        return path;
    }

    /**
     * Builds a new sticker from raw image bytes. The bitmap is stored and returned synchronously
     * under the sticker's extract key, and its pixel size becomes the sticker's initial width and
     * height. Unlike the other parsers, it never looks for an existing item with the same id.
     */
    public static DoodleBitmap parseImage(DoodleView renderView, SyncDoodleBean info, byte[] imageBytes) {
        final int compressX = (int) renderView.revertUnionCommX(info.getRx());
        final int compressY = (int) renderView.revertUnionCommY(info.getRy());
        final int compressWidth = (int) renderView.revertUnionCommX(info.getRw());
        final int compressHeight = (int) renderView.revertUnionCommY(info.getRh());
        final float originX = renderView.revertUnionCommX(info.getOx());
        final float originY = renderView.revertUnionCommY(info.getOy());
        final float locationX = compressX + originX;
        final float locationY = compressY + originY;
        // The sticker is built around its centre. For example, a reverted rx of 100, origin 20 and
        // width 200 give locationX 120 and a centre x of 220.
        DoodleBitmap sticker = new DoodleBitmap(renderView, compressWidth, locationX + compressWidth / 2.0f, locationY + compressHeight / 2.0f);
        sticker.setId(info.getEid());
        sticker.setBelongId(info.getUid());
        sticker.setTimeStamp(info.getTimestamp());
        sticker.setSelectedUid(info.getSelectedUid());
        sticker.markItemCurType(1);
        if (InternalProvider.getSelfUid() == info.getUid()) {
            renderView.setStartItemPosId(info.getEid());
        }
        if (info.getTransform() != null) {
            sticker.setItemRotate(info.getTransform().getRotate());
        }
        // bmp is used right away for its width and height, so put must return the stored bitmap.
        Bitmap bmp = ImageProvider.getInstance().put(sticker.getExtract(), imageBytes);
        sticker.setLocation(locationX, locationY, false);
        sticker.setOriginLocation(new PointF(compressX, compressY));
        sticker.setInitWidthHeightAsync(bmp.getWidth(), bmp.getHeight());
        sticker.changePosition(0, 0, compressWidth, compressHeight);
        if (info.getPivot() != null) {
            // Only the presence of a bean pivot matters; the pivot is always set to the centre of
            // the placed rect, not to the bean's pivot values.
            sticker.setPivotX(locationX + compressWidth / 2.0f);
            sticker.setPivotY(locationY + compressHeight / 2.0f);
        }
        return sticker;
    }


    /**
     * Like parseImage from bytes, but the sticker is added to the view at once and the image is
     * stored in the background. BitmapLoadCallback receives the sticker, the rect and origin
     * values and the view for when the bitmap is ready.
     */
    public static void parseLessonPreparationImg(DoodleView renderView, SyncDoodleBean info, WhiteboardCommand command, byte[] imageBytes) {
        final int compressX = (int) renderView.revertUnionCommX(info.getRx());
        final int compressY = (int) renderView.revertUnionCommY(info.getRy());
        final int compressWidth = (int) renderView.revertUnionCommX(info.getRw());
        final int compressHeight = (int) renderView.revertUnionCommY(info.getRh());
        final float originX = renderView.revertUnionCommX(info.getOx());
        final float originY = renderView.revertUnionCommY(info.getOy());
        final float locationX = compressX + originX;
        final float locationY = compressY + originY;

        //唯一的key
        final String uniqueKey = info.getUid() + "_" + info.getEid() + "_" + renderView.getKeySubfix();

        DoodleBitmap sticker = new DoodleBitmap(renderView, compressWidth, locationX + compressWidth / 2.0f, locationY + compressHeight / 2.0f);
        sticker.setId(info.getEid());
        sticker.setBelongId(info.getUid());
        sticker.setTimeStamp(info.getTimestamp());
        sticker.setSelectedUid(info.getSelectedUid());
        sticker.markItemCurType(1);

        if (info.getPivot() != null) {
            sticker.setPivotX(locationX + compressWidth / 2.0f);
            sticker.setPivotY(locationY + compressHeight / 2.0f);
        }

        if (InternalProvider.getSelfUid() == info.getUid()) {
            renderView.setStartItemPosId(info.getEid());
        }
        if (info.getTransform() != null) {
            sticker.setItemRotate(info.getTransform().getRotate());
        }
        // The sticker is added before the background load starts, so the item is in the view while
        // its image is still pending.
        renderView.addItemFromSync(sticker);
        ImageProvider.getInstance().putAsync(uniqueKey, imageBytes, new BitmapLoadCallback(sticker, compressX, originX, compressY, originY, compressWidth, compressHeight, renderView));

    }


    /**
     * Reuses an existing DoodleText with the same union id by patching its text and timestamp.
     * Otherwise it creates one at the reverted rect, with the bean size converted by
     * getYCKUniteSize against the view's unification width.
     */
    public static DoodleText parseText(DoodleView renderView, SyncDoodleBean info, String text) {
        final int compressX = (int) renderView.revertUnionCommX(info.getRx());
        final int compressY = (int) renderView.revertUnionCommY(info.getRy());
        final int compressWidth = (int) renderView.revertUnionCommX(info.getRw());
        final int compressHeight = (int) renderView.revertUnionCommY(info.getRh());

        DoodleText doodleText;
        boolean conflictText = false;
        IDoodleItem item = renderView.findFrontItem(DoodleSelectableItemBase.getUnionId(info.getUid(), info.getEid()));
        //文本被同步前到达的创建协议时可能已经渲染了,fix一下文本~
        if (item instanceof DoodleText) {
            conflictText = true;
            doodleText = (DoodleText) item;
            doodleText.fixConflicText(text, info.getTimestamp());
        } else {
            doodleText = new DoodleText(renderView, text, info.getSize(), DrawUtil.getYCKUniteSize(info.getSize(), renderView.getUnificationWidth()), new DoodleColor((int) info.getColor()), compressX, compressY);
        }
        doodleText.setId(info.getEid());
        doodleText.setBelongId(info.getUid());
        doodleText.setTimeStamp(info.getTimestamp());
        doodleText.markItemCurType(info.getItemType());
        // A reused text skips setText because fixConflicText has already been given the text.
        if (!conflictText) {
            doodleText.setText(text, false, false);
        }
        // The origin location is the current location before the bean offset is added, as in
        // parsePath.
        doodleText.setOriginLocation(doodleText.getLocation());
        PointF originLocation = doodleText.getOriginLocation();
        final float locationX = originLocation.x + renderView.revertUnionCommX(info.getOx());
        final float locationY = originLocation.y + renderView.revertUnionCommY(info.getOy());
        doodleText.setLocation(locationX, locationY);
        doodleText.setOriginSize(info.getSize());
        doodleText.setLockStatus(info.getLockStatus());
        // Text takes its absolute reverted rect from compressX and compressY, while images and
        // groups pass 0 and 0 with only the width and height.
        doodleText.changePosition(compressX, compressY, compressX + compressWidth, compressY + compressHeight);
        if (info.getTransform() != null) {
            doodleText.setItemRotate(info.getTransform().getRotate());
        }
        if (InternalProvider.getSelfUid() == info.getUid()) {
            renderView.setStartItemPosId(info.getEid());
        }
        doodleText.setSelectedUid(info.getSelectedUid());
        Point pivotPoint = info.getPivot();
        if (pivotPoint != null) {
            // As in parsePath, the pivot adds ox and oy in bean units before reverting.
            doodleText.setPivotX(renderView.revertUnionCommX(pivotPoint.x + info.getOx()));
            doodleText.setPivotY(renderView.revertUnionCommY(pivotPoint.y + info.getOy()));
        }
        return doodleText;
    }

    /**
     * Reuses the DoodleMultiItem registered in the element manager under the union id, or else
     * creates one from the given items; when an item is reused, the items argument is ignored.
     */
    public static DoodleMultiItem parseCombine(DoodleView renderView, SyncDoodleBean info, List<IDoodleItem> items) {
        // Bean rect values are kept raw here and reverted into the real values below.
        final int compressX = info.getRx();
        final int compressY = info.getRy();
        final int compressWidth = info.getRw();
        final int compressHeight = info.getRh();
        final int realX = (int) renderView.revertUnionCommX(compressX);
        final int realY = (int) renderView.revertUnionCommY(compressY);
        final int realWidth = (int) renderView.revertUnionCommX(compressWidth);
        final int realHeight = (int) renderView.revertUnionCommY(compressHeight);


        final float originX = renderView.revertUnionCommX(info.getOx());
        final float originY = renderView.revertUnionCommY(info.getOy());
        final float locationX = realX + originX;
        final float locationY = realY + originY;
        // The pivot is the centre of the placed rect. For example, realX 40, a reverted origin of
        // 10 and a realWidth of 100 give locationX 50 and pivotX 100.
        final float pivotX = locationX + realWidth / 2.0f;
        final float pivotY = locationY + realHeight / 2.0f;
        final String unionId = DoodleSelectableItemBase.getUnionId(info.getUid(), info.getEid());
        // An empty union id skips the lookup, so a new group is always created.
        IDoodleItem conflictItem = TextUtils.isEmpty(unionId) ? null : renderView.elementManager.getItem(unionId);
        DoodleMultiItem multiItem;
        // reuse an already existing combined item with the same id
        if (conflictItem != null && conflictItem instanceof DoodleMultiItem) {
            multiItem = (DoodleMultiItem) conflictItem;
        } else {
            multiItem = new DoodleMultiItem(items, renderView);
        }
        multiItem.setId(info.getEid());
        multiItem.setBelongId(info.getUid());
        multiItem.setTimeStamp(info.getTimestamp());
        multiItem.setSelectedUid(info.getSelectedUid());
        multiItem.markItemCurType(info.getItemType());
        multiItem.combineFromSync();
        multiItem.setLocation(locationX, locationY, false);
        multiItem.setOriginLocation(new PointF(realX, realY));
        multiItem.changePosition(0, 0, realWidth, realHeight);
        if (info.getPivot() != null) {
            multiItem.setPivotX(pivotX);
            multiItem.setPivotY(pivotY);
        }
        if (info.getTransform() != null) {
            multiItem.setItemRotate(info.getTransform().getRotate());
        }
        return multiItem;
    }

    /**
     * Places an image item without decoding any bytes. It reuses an existing DoodleBitmap under
     * the union id only when the item type is 1, then looks for a cached bitmap under the same
     * unique key that parseLessonPreparationImg stores under. When nothing is cached, the union id
     * is handed to parse through addBmp. Only a reused bitmap goes to fixSignalConflict at the
     * end.
     */
    public static DoodleBitmap parseImage(DoodleView renderView, SyncDoodleBean info, WhiteboardCommand command, YCKCommondParse parse) {
        final int compressX = info.getRx();
        final int compressY = info.getRy();
        final int compressWidth = info.getRw();
        final int compressHeight = info.getRh();

        final int realX = (int) renderView.revertUnionCommX(compressX);
        final int realY = (int) renderView.revertUnionCommY(compressY);
        final int realWidth = (int) renderView.revertUnionCommX(compressWidth);
        final int realHeight = (int) renderView.revertUnionCommY(compressHeight);

        final float originX = renderView.revertUnionCommX(info.getOx());
        final float originY = renderView.revertUnionCommY(info.getOy());
        final float locationX = realX + originX;
        final float locationY = realY + originY;
        final float pivotX = locationX + realWidth / 2.0f;
        final float pivotY = locationY + realHeight / 2.0f;

        final String unionId = DoodleSelectableItemBase.getUnionId(info.getUid(), info.getEid());
        IDoodleItem conflictItem = TextUtils.isEmpty(unionId) ? null : renderView.elementManager.getItem(unionId);

        DoodleBitmap bitmap;
        boolean conflictBitmap = false;
        if (info.getItemType() == 1 && conflictItem != null && conflictItem instanceof DoodleBitmap) {
            conflictBitmap = true;
            bitmap = (DoodleBitmap) conflictItem;
        } else {
            // A new bitmap is built from the real width and centred on the pivot point.
            bitmap = new DoodleBitmap(renderView, realWidth, pivotX, pivotY);
        }
        bitmap.setId(info.getEid());
        bitmap.setBelongId(info.getUid());
        bitmap.setTimeStamp(info.getTimestamp());
        //唯一的key
        final String uniqueKey = info.getUid() + "_" + info.getEid() + "_" + renderView.getKeySubfix();
        Bitmap loadBmp = ImageProvider.getInstance().load(uniqueKey);
        // When the bitmap is not cached, the initial width and height are not set here, and the
        // union id goes to parse instead.
        if (loadBmp == null) {
            parse.addBmp(DoodleSelectableItemBase.getUnionId(info.getUid(), info.getEid()));
        } else {
            bitmap.setInitWidthHeightAsync(loadBmp.getWidth(), loadBmp.getHeight());
        }
        // The sync uid is the sender of the command, which can differ from the bean's owner uid.
        bitmap.setSyncUid(command.getFrom());
        if (InternalProvider.getSelfUid() == info.getUid()) {
            renderView.setStartItemPosId(info.getEid());
        }
        bitmap.setSelectedUid(info.getSelectedUid());
        bitmap.markItemCurType(info.getItemType());
        bitmap.setLocation(locationX, locationY, false);
        bitmap.setOriginLocation(new PointF(realX, realY));
        bitmap.changePosition(0, 0, realWidth, realHeight);
        bitmap.setCanSync(true);
        bitmap.setLockStatus(info.getLockStatus());

        if (info.getPivot() != null) {
            bitmap.setPivotX(pivotX);
            bitmap.setPivotY(pivotY);
        }
        if (info.getTransform() != null) {
            bitmap.setItemRotate(info.getTransform().getRotate());
        }
        bitmap.canDrawOnCanvas();
        if (conflictBitmap) {
            renderView.fixSignalConflict(bitmap);
        }
        return bitmap;
    }
}

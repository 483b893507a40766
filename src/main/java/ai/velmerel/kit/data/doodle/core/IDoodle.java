/*
 * Declares the drawing board: a list of items that can be added, removed, moved to the top or
 * bottom, copied and pasted, and rotated, plus undo and redo, page changes, a view transform and
 * redraw requests. Items reach the board through addItem, and each item points back to its board
 * through IDoodleItem.setDoodle. The pen and shape accessors are deprecated, which leaves color
 * and size as the current board-level drawing settings.
 */
package ai.velmerel.kit.data.doodle.core;

import ai.velmerel.kit.data.doodle.DoodleSetting;
import ai.velmerel.kit.data.doodle.control.menu.ActionPupopWindow;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 画板接口
 */
public interface IDoodle {

    long getDoodleWbid();

    /**
     * Deprecated here, but IDoodleItem still has its own pen accessors that are not deprecated.
     */
    @Deprecated
    IDoodlePen getPen();

    @Deprecated
    void setPen(IDoodlePen pen);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    @Deprecated
    IDoodleShape getShape();

    @Deprecated
    void setShape(IDoodleShape shape);

    float getSize();

    void setSize(float size);

    float getUnitSize();

    float getUnificationWidth();

    float getUnificationHeight();

    List<IDoodleItem> getAllItem();

    List<IDoodleItem> getAllItemAvailableItems();

    int getItemCount();

    void addItem(IDoodleItem item);

    void bottomItem(IDoodleItem item);

    void topItem(IDoodleItem item);

    void removeItem(IDoodleItem item);

    void copyItem(IDoodleItem item);

    void pasteItem();

    void rotateItem(IDoodleItem item, float rotate);

    boolean canUndo();

    /**
     * Undo and redo return an int rather than a boolean; canUndo and canRedo are the separate
     * yes-or-no checks.
     */
    int undo();

    boolean canRedo();

    int redo();

    void clear();

    void refreshAll();

    void refreshWithBackground();

    void refreshWithForeground();

    boolean isDrawableOutside();

    void setIsDrawableOutside(boolean drawableOutside);

    //多页图片
    void goPage(int position);

    void prePage();

    void nextPage();

    /**
     * 获取控制板对象
     */
    DoodleSetting settings();

    void setShowOriginal(boolean isShow);

    boolean isShowOriginal();

    int getViewWidth();

    int getViewHeight();

    Bitmap getBitmap();

    /**
     * Scaling takes a pivot point along with the factor, and the limits come from
     * setDoodleMaxScale and setDoodleMinScale.
     */
    void setDoodleScale(float scale, float pivotX, float pivotY);

    float getDoodleScale();

    void setDoodleRotation(int rotation);

    int getDoodleRotation();

    void setDoodleMaxScale(float scale);

    float getDoodleMaxScale();

    void setDoodleMinScale(float scale);

    float getDoodleMinScale();

    void setDoodleTranslation(float translationX, float translationY);

    void setDoodleTranslationX(float translationX);

    void setDoodleTranslationY(float translationY);

    float getDoodleTranslationX();

    float getDoodleTranslationY();

    /**
     * The zoomer scale is held apart from the doodle scale set through setDoodleScale.
     */
    void setZoomerScale(float scale);

    float getZoomerScale();

    Bitmap getDoodleBitmap();

    /**
     * Lock and unlock take varargs, so one call can cover zero or more selectable items.
     */
    void lockItem(IDoodleSelectableItem... items);

    void unLockItem(IDoodleSelectableItem... items);

    void notifyCanvasRedraw();

    ActionPupopWindow getActionMenu();

    void setActionMenu(ActionPupopWindow actionMenu);
}

/*
 * Holds the mutable drawing and behaviour options of a doodle board: pen, shape, colour, size and
 * stroke style, gesture and scroll flags, pressure range, drag-point and border colours, paging
 * bitmaps, the rotate-handle image and item batch limits. The constructor gives almost every
 * option its default. Most setters return this so calls can be chained, but several return void
 * and so end a chain. Three scroll and draw flags are volatile so a change made on one thread is
 * seen on another; the other fields have no synchronisation. release frees the bitmaps held here
 * and switches paging off.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.core.IDoodleColor;
import ai.velmerel.kit.data.doodle.core.IDoodlePen;
import ai.velmerel.kit.data.doodle.core.IDoodleShape;
import ai.velmerel.kit.data.doodle.effect.DoodleColor;
import ai.velmerel.kit.data.doodle.effect.DoodlePen;
import ai.velmerel.kit.data.doodle.effect.DoodleShape;
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class DoodleSetting {
    
    private float size;
    
    private IDoodleColor color;
    
    private IDoodlePen pen;
    
    private IDoodleShape shape;
    
    private long userInfoDelayTime;
    
    /**
     * Volatile, like the two scroll flags below, so touch handling on another thread reads the
     * latest value without locking.
     */
    private volatile boolean enableDraw;
    
    private volatile boolean isMultiFingerScrollOpened;
    
    private volatile boolean isSingleFingerScrollOpen;
    
    private boolean enableZoomer;
    
    private boolean enableOverview;
    
    private boolean isSaving;
    
    private boolean isRotateHandlerOpened;
    
    private boolean isImageRotatedHandlerOpened;
    
    private boolean isDragPathPointOpened;
    
    private boolean isInterceptCommand;
    
    private boolean isNoSyncScroll;
    
    private boolean isDoodleScrolling;
    
    private boolean isFillShape;
    
    private boolean isJustDrawOriginal;
    
    
    private DoodleStrokeStyle strokeStyle;
    
    /**
     * Starts at -1 and changes only through autoFixTextWidth.
     */
    private float doodleTextMaxWidth;
    
    /**
     * Range set through pressureValues, which keeps 1 <= min <= max <= 100; the defaults of 20 and
     * 100 satisfy it.
     */
    private int minPressureValue;
    private int maxPressureValue;
    String courseLoadingFilePath;
    
    /**
     * Inverse of the flag passed to openEmulationCompatibleMode.
     */
    private boolean sendPressureDataInEData;
    
    private int doodlePathFillColor;
    private int doodlePathBorderColor;
    
    private float borderSize;
    private int borderColor;
    
    private int geometricBorderColor;
    private int geometricPathFillColor;
    
    private boolean bitmapOptimize;
    
    private boolean isUsePaging;
    /**
     * Owned here once set: release recycles both this bitmap and its rotated copy.
     */
    private Bitmap pagingBitmap;
    private Bitmap pagingRatioBitmap;
    
    private boolean isIntersects;
    
    /**
     * Holds an Integer drawable id, a String URL or a Bitmap, depending on which
     * rotateHandlerPicture overload ran last; release recycles only the Bitmap form.
     */
    private Object rotateHandlerImg;
    
    private float mathShapeTouchRegionSize;
    
    /**
     * Batch limits and the gzip switch are stored without any range check, so zero or negative
     * values are kept as given.
     */
    private int mOnceConfigItemMaxNum;
    
    private boolean mOpenGzip;
    
    private int mOnceConfigItemGzipMaxNum;
    
    private int mOnceLoadItemMaxNum;
    
    /**
     * isJustDrawOriginal is not assigned here and starts at Java's default of false.
     */
    public DoodleSetting() {
        size = 2.0F;
        color = new DoodleColor(-65536);
        pen = DoodlePen.BRUSH;
        shape = DoodleShape.HAND_WRITE;
        userInfoDelayTime = 2000L;
        enableDraw = true;
        isMultiFingerScrollOpened = true;
        isSingleFingerScrollOpen = true;
        enableZoomer = false;
        enableOverview = true;
        isSaving = false;
        isRotateHandlerOpened = false;
        isImageRotatedHandlerOpened = false;
        isDragPathPointOpened = true;
        isInterceptCommand = false;
        isNoSyncScroll = false;
        isDoodleScrolling = false;
        isFillShape = false;
        strokeStyle = DoodleStrokeStyle.NORMAL;
        doodleTextMaxWidth = -1.0F;
        minPressureValue = 20;
        maxPressureValue = 100;
        courseLoadingFilePath = "";
        sendPressureDataInEData = false;
        doodlePathFillColor = Color.parseColor("#1b91ff");
        doodlePathBorderColor = Color.WHITE;
        borderSize = 1.0F;
        borderColor = Color.parseColor("#1B91FF");
        geometricBorderColor = Color.WHITE;
        geometricPathFillColor = Color.WHITE;
        bitmapOptimize = false;
        isUsePaging = false;
        pagingBitmap = null;
        pagingRatioBitmap = null;
        isIntersects = false;
        rotateHandlerImg = null;
        mathShapeTouchRegionSize = 50.0F;
        mOnceConfigItemMaxNum = 2000;
        mOpenGzip = true;
        mOnceConfigItemGzipMaxNum = 100;
        mOnceLoadItemMaxNum = 2000;
    }
    
    /**
     * Wraps the int in a DoodleColor and delegates, so both overloads log the change the same way.
     */
    public DoodleSetting color(@ColorInt int color) {
        return color(new DoodleColor(color));
    }
    
    public DoodleSetting autoFixTextWidth(float maxWidth) {
        doodleTextMaxWidth = maxWidth;
        DoodleLog.iTag(this, "autoFixTextWidth = %f", maxWidth);
        return this;
    }
    
    /**
     * The int size is widened to float; no check is made on negative or zero sizes.
     */
    public DoodleSetting borderStyle(int borderSize, @ColorInt int color) {
        this.borderSize = (float)borderSize;
        borderColor = color;
        return this;
    }
    
    public DoodleSetting color(IDoodleColor color) {
        this.color = color;
        DoodleLog.dTag(this, "setColor = %s", color);
        return this;
    }
    
    public DoodleSetting courseDefaultLoadingImage(String loadingFilePath){
        this.courseLoadingFilePath = loadingFilePath;
        return this;
    }
    
    public DoodleSetting dragPointStyle(@ColorInt int fillColor, @ColorInt int borderColor) {
        doodlePathFillColor = fillColor;
        doodlePathBorderColor = borderColor;
        return this;
    }
    
    public DoodleSetting enableDraw(boolean enable) {
        enableDraw = enable;
        DoodleLog.dTag(this, "enableDraw = %b", enable);
        return this;
    }
    
    public DoodleSetting fillShape(boolean isFillShape) {
        this.isFillShape = isFillShape;
        return this;
    }
    
    public int getBorderColor() {
        return borderColor;
    }
    
    public float getBorderSize() {
        return borderSize;
    }
    
    public IDoodleColor getColor() {
        return color;
    }
    
    public String getCourseLoadingFilePath() {
        return courseLoadingFilePath;
    }
    
    public int getDoodlePathBorderColor() {
        return doodlePathBorderColor;
    }
    
    public int getDoodlePathFillColor() {
        return doodlePathFillColor;
    }
    
    public float getDoodleTextMaxWidth() {
        return doodleTextMaxWidth;
    }
    
    public int getGeometricBorderColor() {
        return geometricBorderColor;
    }
    
    public int getGeometricPathFillColor() {
        return geometricPathFillColor;
    }
    
    public int getMaxPressureValue() {
        return maxPressureValue;
    }
    
    public int getMinPressureValue() {
        return minPressureValue;
    }
    
    public int getOnceConfigItemGzipMaxNum() {
        return mOnceConfigItemGzipMaxNum;
    }
    
    public int getOnceConfigItemMaxNum() {
        return mOnceConfigItemMaxNum;
    }


    public int getOnceLoadItemMaxNum() {
        return mOnceLoadItemMaxNum;
    }
    
    public Bitmap getPagingBitmap() {
        return pagingBitmap;
    }
    
    public Bitmap getPagingRatioBitmap() {
        return pagingRatioBitmap;
    }
    
    /**
     * Casts the stored pen, so getPen throws ClassCastException when pen() was given an IDoodlePen
     * that is not a DoodlePen.
     */
    public DoodlePen getPen() {
        return (DoodlePen)pen;
    }
    
    public Object getRotateHandlerImg() {
        return rotateHandlerImg;
    }
    
    public IDoodleShape getShape() {
        return shape;
    }
    
    /**
     * Reads the value set by mathShapeTouchRegionSize; the default is 50.
     */
    public float getShapeTouchRegionSize() {
        return mathShapeTouchRegionSize;
    }
    
    public float getSize() {
        return size;
    }
    
    public DoodleStrokeStyle getStrokeStyle() {
        return strokeStyle;
    }
    
    public long getUserInfoDelayTime() {
        return userInfoDelayTime;
    }
    
    public DoodleSetting interceptCommand(boolean isIntercept) {
        isInterceptCommand = isIntercept;
        DoodleLog.iTag(this, "interceptCommand = %b", isIntercept);
        return this;
    }
    
    public boolean isBitmapOptimize() {
        return bitmapOptimize;
    }
    
    public boolean isDoodleScrolling() {
        return isDoodleScrolling;
    }
    
    public boolean isDragPathPointOpened() {
        return isDragPathPointOpened;
    }
    
    public boolean isEnableDraw() {
        return enableDraw;
    }
    
    public boolean isEnableOverview() {
        return enableOverview;
    }
    
    public boolean isEnableZoomer() {
        return enableZoomer;
    }
    
    public boolean isFillShape() {
        return isFillShape;
    }
    
    public boolean isImageRotateHandlerOpened() {
        return isImageRotatedHandlerOpened;
    }
    
    public boolean isInterceptCommand() {
        return isInterceptCommand;
    }
    
    public boolean isIntersects() {
        return isIntersects;
    }
    
    public boolean isJustDrawOriginal() {
        return isJustDrawOriginal;
    }
    
    public boolean isMultiFingerScrollOpened() {
        return isMultiFingerScrollOpened;
    }
    
    public boolean isNoSyncScroll() {
        return isNoSyncScroll;
    }
    
    public boolean isOpenGzip() {
        return mOpenGzip;
    }
    
    public boolean isRotateHandlerOpened() {
        return isRotateHandlerOpened;
    }
    
    public boolean isSaving() {
        return isSaving;
    }
    
    public boolean isSingleFingerScrollOpen() {
        return isSingleFingerScrollOpen;
    }
    
    public boolean isUsePaging() {
        return isUsePaging;
    }
    
    public DoodleSetting mathShapeTouchRegionSize(float size) {
        mathShapeTouchRegionSize = size;
        return this;
    }
    
    /**
     * Stores the inverse of the flag, so openEmulationCompatibleMode(true) makes
     * sendPressureDataInEData() return false, and false makes it return true.
     */
    public DoodleSetting openEmulationCompatibleMode(boolean isFlag){
        sendPressureDataInEData = !isFlag;
        DoodleLog.iTag(this,"当前压感数据是否兼容模式(true为放在json里,false放在data里):%b",isFlag);
        return this;
    }
    
    public DoodleSetting openMultiFingerScroll(boolean open) {
        isMultiFingerScrollOpened = open;
        DoodleLog.dTag(this, "openMultiFingerScroll = %b", open);
        return this;
    }
    
    public DoodleSetting overview(boolean enable) {
        enableOverview = enable;
        return this;
    }
    
    public DoodleSetting pen(IDoodlePen pen) {
        this.pen = pen;
        DoodleLog.iTag(this, "setPen = %s", pen);
        return this;
    }
    
    /**
     * Checks run in order and leave both fields unchanged on failure: (0, 50) fails the lower
     * bound, (20, 120) fails the upper bound, and (60, 40) fails the order check. Equal values
     * such as (50, 50) pass.
     */
    public DoodleSetting pressureValues(int min, int max){
        if (min < 1){
            throw new IllegalArgumentException("minPressureValue cannot less than 1");
        }
        if (max > 100){
            throw new IllegalArgumentException("maxPressureValue cannot big than 100");
        }
        if (max < min){
            throw new IllegalArgumentException("max must be > min");
        }
        minPressureValue = min;
        maxPressureValue = max;
        DoodleLog.iTag(this,"当前设置压感值%d - %d",min,max);
        return this;
    }
    
    /**
     * The rotate-handle Bitmap is recycled only if it is not already recycled, and its reference
     * stays in place. Both paging bitmaps are recycled and nulled, so a caller must not keep
     * drawing a bitmap it passed to setPagingBitmap after release.
     */
    public void release() {
        if (rotateHandlerImg instanceof Bitmap) {
            Bitmap bitmap = (Bitmap)rotateHandlerImg;
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        
        // The null checks make a second release call, or a call with no paging set, do nothing for
        // these two bitmaps.
        if (pagingBitmap != null) {
            pagingBitmap.recycle();
            pagingBitmap = null;
        }
        
        if (pagingRatioBitmap != null) {
            pagingRatioBitmap.recycle();
            pagingRatioBitmap = null;
        }
        
        isUsePaging = false;
    }
    
    /**
     * Replaces any earlier URL or Bitmap handle image without recycling it.
     */
    public DoodleSetting rotateHandlerPicture(@DrawableRes int res) {
        rotateHandlerImg = res;
        return this;
    }
    
    public boolean sendPressureDataInEData() {
        return sendPressureDataInEData;
    }
    
    /**
     * This setter and the other void ones below cannot be chained with the fluent setters.
     */
    public void setBitmapOptimize(boolean bitmapOptimize) {
        this.bitmapOptimize = bitmapOptimize;
    }
    
    public DoodleSetting setDoodleScrolling(boolean isDoodleScrolling) {
        this.isDoodleScrolling = isDoodleScrolling;
        return this;
    }
    
    public DoodleSetting setDragPathPointOpened(boolean isDragPathPointOpened) {
        this.isDragPathPointOpened = isDragPathPointOpened;
        return this;
    }
    
    public DoodleSetting setGeometricBorderColor(@ColorInt int color) {
        geometricBorderColor = color;
        return this;
    }
    
    public DoodleSetting setGeometricPathFillColor(@ColorInt int color) {
        geometricPathFillColor = color;
        return this;
    }
    
    public DoodleSetting setImageRotatedHandlerOpened(boolean openImageRotatedHandler) {
        isImageRotatedHandlerOpened = openImageRotatedHandler;
        return this;
    }
    
    public void setIntersects(boolean isIntersects) {
        this.isIntersects = isIntersects;
    }
    
    public DoodleSetting setJustDrawOriginal(boolean isJustDrawOriginal) {
        this.isJustDrawOriginal = isJustDrawOriginal;
        return this;
    }
    
    public DoodleSetting setNoSyncScroll(boolean isNoSyncScroll) {
        this.isNoSyncScroll = isNoSyncScroll;
        DoodleLog.iTag(this, "setNoSyncScroll = %b", isNoSyncScroll);
        return this;
    }
    
    public void setOnceConfigItemGzipMaxNum(int number) {
        mOnceConfigItemGzipMaxNum = number;
    }
    
    public void setOnceConfigItemMaxNum(int maxNum) {
        mOnceConfigItemMaxNum = maxNum;
    }
    
    public void setOnceLoadItemMaxNum(int maxNum){
        mOnceLoadItemMaxNum = maxNum;
    }
    
    public void setOpenGzip(boolean isOpenGzip) {
        mOpenGzip = isOpenGzip;
    }
    
    /**
     * Keeps the given bitmap and builds a filtered copy rotated by 180 degrees; a null bitmap
     * throws at getWidth before either field is changed. Calling it again replaces both references
     * without recycling the old ones. Paging itself stays off until setUsePaging(true).
     */
    public void setPagingBitmap(Bitmap bitmap) {
        pagingBitmap = bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(180.0F);
        pagingRatioBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    public DoodleSetting setRotateHandlerOpened(boolean openRotateHandler) {
        isRotateHandlerOpened = openRotateHandler;
        return this;
    }
    
    public DoodleSetting setSaving(boolean isSaving) {
        this.isSaving = isSaving;
        return this;
    }
    
    public void setSingleFingerScrollOpen(boolean opened) {
        isSingleFingerScrollOpen = opened;
    }
    
    public void setUsePaging(boolean usePaging) {
        isUsePaging = usePaging;
    }
    
    public DoodleSetting setUserInfoDelayTime(long time) {
        userInfoDelayTime = time;
        DoodleLog.iTag(this, "setUserInfoDelayTime = %d", time);
        return this;
    }
    
    public DoodleSetting shape(IDoodleShape shape) {
        this.shape = shape;
        DoodleLog.iTag(this, "setShape = %s", shape);
        return this;
    }
    
    public DoodleSetting size(float size) {
        this.size = size;
        DoodleLog.dTag(this, "setSize = %f", size);
        return this;
    }
    
    /**
     * Logs style.getValue(), so a null style throws NullPointerException after the field has
     * already been set to null.
     */
    public DoodleSetting strokeStyle(DoodleStrokeStyle style){
        strokeStyle = style;
        DoodleLog.iTag(this,"当前设置style模式(1实线 2虚线 3笔触)为%s",style.getValue());
        return this;
    }
    
    public DoodleSetting zoomer(boolean open) {
        enableZoomer = open;
        return this;
    }
    
    /**
     * URL form of the handle image; as with the resource id, release leaves it untouched.
     */
    public DoodleSetting rotateHandlerPicture(String url) {
        rotateHandlerImg = url;
        return this;
    }
    
    /**
     * Bitmap form; this is the only form release recycles.
     */
    public DoodleSetting rotateHandlerPicture(Bitmap bitmap) {
        rotateHandlerImg = bitmap;
        return this;
    }
}

package ai.velmerel.kit.data.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Doodle board parameters passed in a Parcel; DoodleParamsCreator reads them back in the order
 * writeToParcel writes them.
 */
public class DoodleParams implements Parcelable {

    public static final Parcelable.Creator<DoodleParams> CREATOR = new DoodleParamsCreator();

    public String mImagePath;
    public String mSavePath;
    public boolean mSavePathIsDir;
    public boolean mIsDrawableOutside;
    public long mChangePanelVisibilityDelay;
    public float mZoomerScale;
    public boolean mIsFullScreen;
    public float mPaintPixelSize;
    public float mPaintUnitSize;
    public float mMinScale;
    public float mMaxScale;
    public int mPaintColor;
    public boolean mSupportScaleItem;
    public boolean mOptimizeDrawing;
    //课件
    public ArrayList<String> courseware = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeString(mSavePath);
        dest.writeInt(mSavePathIsDir ? 1 : 0);
        dest.writeInt(mIsDrawableOutside ? 1 : 0);
        dest.writeLong(mChangePanelVisibilityDelay);
        dest.writeFloat(mZoomerScale);
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeFloat(mPaintPixelSize);
        dest.writeFloat(mPaintUnitSize);
        dest.writeFloat(mMinScale);
        dest.writeFloat(mMaxScale);
        dest.writeInt(mPaintColor);
        dest.writeInt(mSupportScaleItem ? 1 : 0);
        dest.writeInt(mOptimizeDrawing ? 1 : 0);
        dest.writeStringList(courseware);
    }
}

/*
 * Rebuilds DoodleParams from a Parcel by reading each field in one fixed sequence, with booleans
 * carried as ints and the courseware list read last.
 */
package ai.velmerel.kit.data.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class DoodleParamsCreator implements Parcelable.Creator<DoodleParams> {
    @Override
    public DoodleParams createFromParcel(Parcel source) {
        DoodleParams params = new DoodleParams();
        // The reads must follow exactly the order the fields were written into the parcel;
        // swapping any two shifts every value after them.
        params.mImagePath = source.readString();
        params.mSavePath = source.readString();
        // Only the int 1 reads as true, so 0 and any other value give false.
        params.mSavePathIsDir = source.readInt() == 1;
        params.mIsDrawableOutside = source.readInt() == 1;
        params.mChangePanelVisibilityDelay = source.readLong();
        params.mZoomerScale = source.readFloat();
        params.mIsFullScreen = source.readInt() == 1;
        params.mPaintPixelSize = source.readFloat();
        params.mPaintUnitSize = source.readFloat();
        params.mMinScale = source.readFloat();
        params.mMaxScale = source.readFloat();
        params.mPaintColor = source.readInt();
        params.mSupportScaleItem = source.readInt() == 1;
        params.mOptimizeDrawing = source.readInt() == 1;
        //课件
        params.courseware = new ArrayList<>();
        source.readStringList(params.courseware);
        return params;
    }

    @Override
    public DoodleParams[] newArray(int size) {
        // Used by the platform to size arrays of these parcelables; every slot starts null.
        return new DoodleParams[size];
    }
}

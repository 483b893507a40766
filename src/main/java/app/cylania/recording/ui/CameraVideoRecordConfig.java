/*
 * Holds the camera facing and a recording duration limit for a video capture, and carries both
 * across a Parcel as two ints. writeToParcel writes lens facing first and duration limit second.
 * The Parcel constructor and readFromParcel read them back in that same order, so all three must
 * change together. The no-argument constructor gives the back camera with Integer.MAX_VALUE as the
 * limit.
 */
package app.cylania.recording.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ParcelableFactory;

/**
 * CameraVideoRecord 拍摄配置
 */
public class CameraVideoRecordConfig implements Parcelable {

    public int lensFacing;
    public int durationLimit;

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface LensFacing {
    }

    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    /**
     * Creator handed to the platform for rebuilding instances from a Parcel.
     */
    public static final Creator<CameraVideoRecordConfig> CREATOR = new ParcelableFactory(1);

    public CameraVideoRecordConfig() {
        // Chains through the one-argument constructor, which fills the limit with
        // Integer.MAX_VALUE.
        this(LENS_FACING_BACK);
    }


    public int getDurationLimit() {
        return durationLimit;
    }

    @LensFacing
    public int getLensFacing() {
        return lensFacing;
    }

    public void readFromParcel(Parcel in) {
        lensFacing = in.readInt();
        durationLimit = in.readInt();
    }

    /**
     * 设置视频录制时长
     */
    public void setDurationLimit(int durationLimit) {
        this.durationLimit = durationLimit;
    }

    public void setLensFacing(@LensFacing int lensFacing) {
        this.lensFacing = lensFacing;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor and readFromParcel, or
        // the two values come back swapped.
        dest.writeInt(lensFacing);
        dest.writeInt(durationLimit);
    }

    public CameraVideoRecordConfig(@LensFacing int lensFacing) {
        // Integer.MAX_VALUE serves as the limit when the caller gives none.
        this(lensFacing, Integer.MAX_VALUE);
    }

    public CameraVideoRecordConfig(@LensFacing int lensFacing, @IntRange(from = 1) int durationLimit) {
        this.lensFacing = lensFacing;
        this.durationLimit = durationLimit;
    }

    public CameraVideoRecordConfig(Parcel in) {
        lensFacing = in.readInt();
        durationLimit = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

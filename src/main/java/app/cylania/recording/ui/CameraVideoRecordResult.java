/*
 * Carries the Uri of a finished video recording across a Parcel. The single field is written with
 * writeParcelable and read back with readParcelable in both the Parcel constructor and
 * readFromParcel.
 */
package app.cylania.recording.ui;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import unnamed.ParcelableFactory;

/**
 * 视频录制结果
 */
public class CameraVideoRecordResult implements Parcelable {


    public static final Creator<CameraVideoRecordResult> CREATOR = new ParcelableFactory(2);

    public Uri outputUri;

    public CameraVideoRecordResult(@NonNull Uri outputUri) {
        this.outputUri = outputUri;
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    public void readFromParcel(Parcel in) {
        // Uri's class loader lets the Parcel find the concrete Uri class it must instantiate.
        outputUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    @NonNull
    @Override
    public String toString() {
        return "CameraVideoRecordResult{" + "outputUri=" + outputUri + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The incoming flags are passed through so the Uri is written under the same flags as its
        // container.
        dest.writeParcelable(outputUri, flags);
    }

    public CameraVideoRecordResult(Parcel in) {
        outputUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

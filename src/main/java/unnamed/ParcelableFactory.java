/*
 * Rebuilds several Parcelable types from a Parcel through one Creator class, where typeId picks
 * the type. createFromParcel and newArray switch on the same ids, so an instance built with a
 * given id both reads and allocates arrays of that one type. Each case hands the parcel to that
 * type's Parcel constructor, which does the actual reading.
 */
package unnamed;

import ai.velmerel.sdk.debug.IPCParameter;
import ai.velmerel.sdk.debug.IPCRequest;
import ai.velmerel.sdk.debug.IPCResponse;

import android.os.Parcel;
import android.os.Parcelable;

import app.cylania.recording.ui.CameraVideoRecordConfig;
import app.cylania.recording.ui.CameraVideoRecordResult;

// One creator shared by several Parcelable types, selected by typeId.
public final class ParcelableFactory implements Parcelable.Creator {
    /**
     * Set once at construction. Every call on this instance uses it to pick the same case.
     */
    public final int typeId;

    public ParcelableFactory(int typeId) {
        this.typeId = typeId;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Ids 1 to 4 have their own case; 5 and any other id read an IPCResponse.
        switch (this.typeId) {
            case 1:
                return new CameraVideoRecordConfig(parcel);
            case 2:
                return new CameraVideoRecordResult(parcel);
            case 3:
                return new IPCParameter(parcel);
            case 4:
                return new IPCRequest(parcel);
            default:
                return new IPCResponse(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The array matches the type createFromParcel builds. For example, typeId 4 with size 3
        // gives an IPCRequest[3] whose entries are all null.
        switch (this.typeId) {
            case 1:
                return new CameraVideoRecordConfig[size];
            case 2:
                return new CameraVideoRecordResult[size];
            case 3:
                return new IPCParameter[size];
            case 4:
                return new IPCRequest[size];
            default:
                return new IPCResponse[size];
        }
    }
}

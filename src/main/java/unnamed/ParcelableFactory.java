package unnamed;

import ai.velmerel.sdk.debug.IPCParameter;
import ai.velmerel.sdk.debug.IPCRequest;
import ai.velmerel.sdk.debug.IPCResponse;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.os.ResultReceiver;

import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableBodyHandler;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.entity.BodyHandlerEntry;
import anetwork.channel.statist.StatisticData;

import app.cylania.recording.ui.CameraVideoRecordConfig;
import app.cylania.recording.ui.CameraVideoRecordResult;

// One creator shared by several Parcelable types, selected by typeId.
public final class ParcelableFactory implements Parcelable.Creator {
    /**
     * typeId picks both the type createFromParcel builds and the array type newArray allocates, so
     * the two switches must stay in step case for case.
     */
    public final int typeId;

    public ParcelableFactory(int i) {
        this.typeId = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Only 0 to 15 have their own case; any other typeId, negative included, falls to the
        // default and reads a ParcelableRequest rather than failing.
        switch (this.typeId) {
            case 0:
                BodyHandlerEntry entry = new BodyHandlerEntry();
                entry.a_4 = null;
                // Exactly one strong binder is read for this entry, so the writer must have
                // written exactly one.
                entry.a_4 = ParcelableBodyHandler.Stub.asInterface(parcel.readStrongBinder());
                return entry;
            case 1:
                return new CameraVideoRecordConfig(parcel);
            case 2:
                return new CameraVideoRecordResult(parcel);
            case 3:
                return new IPCParameter(parcel);
            case 4:
                return new IPCRequest(parcel);
            case 5:
                return new IPCResponse(parcel);
            case 6:
                // The parcel holds a framework MediaDescription, which is read first and then
                // wrapped in the compat type.
                return MediaDescriptionCompat.fromMediaDescription(MediaDescription.CREATOR.createFromParcel(parcel));
            case 7:
                return new MediaMetadataCompat(parcel);
            case 8:
                return new ParcelableVolumeInfo(parcel);
            case 9:
                return new PlaybackStateCompat(parcel);
            case 10:
                // The int must come before the float, matching the writer's order.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 11:
                return new ResultReceiver(parcel);
            case 12:
                DefaultFinishEvent event = new DefaultFinishEvent(0);
                // If any read fails, the event is still returned with the fields read so far; the
                // rest keep what the constructor gave them.
                try {
                    event.b = parcel.readInt();
                    event.c = parcel.readString();
                    event.d = (StatisticData) parcel.readSerializable();
                    return event;
                } catch (Throwable unused) {
                    return event;
                }
            case 13:
                return DefaultProgressEvent.readFromParcel(parcel);
            case 14:
                return NetworkResponse.readFromParcel(parcel);
            case 15:
                ParcelableHeader header = new ParcelableHeader();
                try {
                    // A leading 1 means a header map follows; any other value skips the map, but
                    // responseCode is still read next.
                    if (parcel.readInt() == 1) {
                        header.header = parcel.readHashMap(ParcelableHeader.class.getClassLoader());
                    }
                    header.responseCode = parcel.readInt();
                    return header;
                } catch (Throwable th) {
                    ALog.e("anet.ParcelableHeader", "[readFromParcel]", null, th, new Object[0]);
                    return header;
                }
            default:
                return ParcelableRequest.readFromParcel(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Must mirror createFromParcel, with the same default for unknown ids.
        switch (this.typeId) {
            case 0:
                return new BodyHandlerEntry[i];
            case 1:
                return new CameraVideoRecordConfig[i];
            case 2:
                return new CameraVideoRecordResult[i];
            case 3:
                return new IPCParameter[i];
            case 4:
                return new IPCRequest[i];
            case 5:
                return new IPCResponse[i];
            case 6:
                return new MediaDescriptionCompat[i];
            case 7:
                return new MediaMetadataCompat[i];
            case 8:
                return new ParcelableVolumeInfo[i];
            case 9:
                return new PlaybackStateCompat[i];
            case 10:
                return new RatingCompat[i];
            case 11:
                return new ResultReceiver[i];
            case 12:
                return new DefaultFinishEvent[i];
            case 13:
                return new DefaultProgressEvent[i];
            case 14:
                return new NetworkResponse[i];
            case 15:
                return new ParcelableHeader[i];
            default:
                return new ParcelableRequest[i];
        }
    }
}

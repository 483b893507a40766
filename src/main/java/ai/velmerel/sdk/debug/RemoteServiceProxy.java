/*
 * Client half of IRemoteService. Each call obtains a request Parcel and a reply Parcel, writes the
 * interface token and the arguments, and makes a synchronous transact call with code 1 or 2 on the
 * binder held in remote. It then reads the reply in the order Stub.onTransact wrote it, so remote
 * must be set before any call.
 */
package ai.velmerel.sdk.debug;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of {@link IRemoteService} that forwards calls to a remote binder.
 */
public final class RemoteServiceProxy implements IRemoteService {
    /**
     * Set by Stub.asInterface right after construction; a call made while it is still null fails
     * with NullPointerException.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final IPCResponse sendRequest(IPCRequest ipcRequest) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel fromParcel = Parcel.obtain();
        IPCResponse response;
        try {
            parcel.writeInterfaceToken("ai.velmerel.sdk.debug.IRemoteService");
            if (ipcRequest != null)  {
                parcel.writeInt(1);
                ipcRequest.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }

            this.remote.transact(1, parcel, fromParcel, 0);
            // Rethrows any exception the service side reported, before any result is read.
            fromParcel.readException();
            IPCResponse readResponse;
            if (fromParcel.readInt() !=0 )  {
                readResponse = (IPCResponse)IPCResponse.CREATOR.createFromParcel(fromParcel);
            } else {
                readResponse = null;
            }

            response = readResponse;
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            fromParcel.recycle();
            parcel.recycle();
        }

        return response;
    }

    @Override
    public final String getConfig() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel fromParcel = Parcel.obtain();

        String config;
        try {
            parcel.writeInterfaceToken("ai.velmerel.sdk.debug.IRemoteService");
            this.remote.transact(2, parcel, fromParcel, 0);
            fromParcel.readException();
            config = fromParcel.readString();
        } finally {
            fromParcel.recycle();
            parcel.recycle();
        }

        return config;
    }
}

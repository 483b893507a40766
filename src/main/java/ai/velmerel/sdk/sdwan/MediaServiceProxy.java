package ai.velmerel.sdk.sdwan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of {@link IMediaService} that forwards start and stop to a binder in another process.
 */
final class MediaServiceProxy implements IMediaService {
    static IMediaService defaultImpl;
    IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public void start() throws RemoteException {
        // Code 1 is start() in Stub.onTransact.
        if (!call(1) && defaultImpl != null) {
            defaultImpl.start();
        }
    }

    @Override
    public void stop() throws RemoteException {
        // Code 2 is stop() in Stub.onTransact.
        if (!call(2) && defaultImpl != null) {
            defaultImpl.stop();
        }
    }

    /** Sends a call without arguments; false when the remote side does not know the code. */
    private boolean call(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ai.velmerel.sdk.sdwan.IMediaService");
            if (!binder.transact(code, data, reply, 0)) {
                return false;
            }
            reply.readException();
            return true;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

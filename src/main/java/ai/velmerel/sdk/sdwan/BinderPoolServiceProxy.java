package ai.velmerel.sdk.sdwan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of {@link IBinderPoolService} that forwards calls to a binder in another process.
 */
final class BinderPoolServiceProxy implements IBinderPoolService {
    static IBinderPoolService defaultImpl;
    IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public IBinder getService(int service) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ai.velmerel.sdk.sdwan.IBinderPoolService");
            data.writeInt(service);
            // Code 1 is getService in Stub.onTransact. An unknown code falls back to the default.
            if (!binder.transact(1, data, reply, 0) && defaultImpl != null) {
                return defaultImpl.getService(service);
            }
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

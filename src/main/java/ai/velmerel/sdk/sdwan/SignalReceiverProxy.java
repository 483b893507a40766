/*
 * Marshals each onReceiveSignal call into a parcel, interface token first and then the signal
 * text, and sends it over the held binder. When the remote side does not handle the code, the
 * static defaultImpl, if one is set, gets the signal instead. Both parcels are recycled on every
 * exit path.
 */
package ai.velmerel.sdk.sdwan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of {@link ISignalReceiver} that forwards signals to a receiver in another process.
 */
final class SignalReceiverProxy implements ISignalReceiver {
    static ISignalReceiver defaultImpl;
    IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public void onReceiveSignal(String signal) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ai.velmerel.sdk.sdwan.ISignalReceiver");
            data.writeString(signal);
            // Code 1 is onReceiveSignal in Stub.onTransact.
            if (!binder.transact(1, data, reply, 0) && defaultImpl != null) {
                defaultImpl.onReceiveSignal(signal);
                // Returning here skips readException, because the remote side never wrote into the
                // reply.
                return;
            }
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

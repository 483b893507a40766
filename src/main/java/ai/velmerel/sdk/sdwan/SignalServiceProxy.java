/*
 * Turns each ISignalService call into a binder transaction. obtain starts a parcel with the
 * interface token, each method writes its arguments in the order the remote stub reads them, and
 * call sends the parcel, rethrows any remote exception, reads the result and recycles both
 * parcels. A null from call means the remote side did not handle the code. The method then falls
 * back to the static defaultImpl, or answers false or does nothing when none is set.
 */
package ai.velmerel.sdk.sdwan;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of {@link ISignalService} that forwards calls to a binder in another process. Codes
 * and argument order match the switch in ISignalService.Stub.onTransact.
 */
final class SignalServiceProxy implements ISignalService {
    /**
     * Fallback used only when a transaction comes back unhandled; one value shared by every proxy
     * instance.
     */
    static ISignalService defaultImpl;
    /**
     * Remote binder that every transaction goes through; call dereferences it, so it must be set
     * before the first call.
     */
    IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public boolean registerUdpSignalChannel(List<String> ips, long port) throws RemoteException {
        Parcel data = obtain();
        data.writeStringList(ips);
        data.writeLong(port);
        Boolean result = call(1, data, true);
        // Three outcomes: TRUE or FALSE from the remote side, or null when unhandled. With no
        // defaultImpl, the && chain then answers false.
        return result != null ? result : defaultImpl != null && defaultImpl.registerUdpSignalChannel(ips, port);
    }

    @Override
    public boolean registerSessionRelays(String sessionRelaysJson) throws RemoteException {
        Parcel data = obtain();
        data.writeString(sessionRelaysJson);
        Boolean result = call(2, data, true);
        return result != null ? result : defaultImpl != null && defaultImpl.registerSessionRelays(sessionRelaysJson);
    }

    @Override
    public boolean registerDeviceInfo(String deviceInfoJson) throws RemoteException {
        Parcel data = obtain();
        data.writeString(deviceInfoJson);
        Boolean result = call(3, data, true);
        return result != null ? result : defaultImpl != null && defaultImpl.registerDeviceInfo(deviceInfoJson);
    }

    @Override
    public boolean registerUserInfo(long timestamp, String sessionRelaysJson) throws RemoteException {
        Parcel data = obtain();
        data.writeLong(timestamp);
        data.writeString(sessionRelaysJson);
        Boolean result = call(4, data, true);
        return result != null ? result : defaultImpl != null && defaultImpl.registerUserInfo(timestamp, sessionRelaysJson);
    }

    @Override
    public boolean sendSignal(String signal) throws RemoteException {
        Parcel data = obtain();
        data.writeString(signal);
        Boolean result = call(5, data, true);
        return result != null ? result : defaultImpl != null && defaultImpl.sendSignal(signal);
    }

    @Override
    public boolean sendCustomSignal(String signal, long timeout) throws RemoteException {
        Parcel data = obtain();
        data.writeString(signal);
        data.writeLong(timeout);
        Boolean result = call(6, data, true);
        return result != null ? result : defaultImpl != null && defaultImpl.sendCustomSignal(signal, timeout);
    }

    @Override
    public void registerReceiver(ISignalReceiver receiver) throws RemoteException {
        Parcel data = obtain();
        // A null receiver travels as a null binder instead of raising a NullPointerException here.
        data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
        // Passing false skips reading a result int. Any non-null return, which is always TRUE
        // here, counts as handled.
        if (call(7, data, false) == null && defaultImpl != null) {
            defaultImpl.registerReceiver(receiver);
        }
    }

    @Override
    public void unregisterReceiver(ISignalReceiver receiver) throws RemoteException {
        Parcel data = obtain();
        data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
        if (call(8, data, false) == null && defaultImpl != null) {
            defaultImpl.unregisterReceiver(receiver);
        }
    }

    private static Parcel obtain() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("ai.velmerel.sdk.sdwan.ISignalService");
        return data;
    }

    /**
     * Sends the call and recycles data. Returns null when the remote side does not know the code,
     * else the boolean result (read as int 1 or 0), or TRUE for a call without result.
     */
    private Boolean call(int code, Parcel data, boolean hasResult) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // transact returns false when the remote onTransact did not recognise the code; the
            // finally block still recycles both parcels.
            if (!binder.transact(code, data, reply, 0)) {
                return null;
            }
            // Rethrows on this side an exception that the remote method wrote into the reply,
            // before any result is read.
            reply.readException();
            // The boolean travels as an int, so any non-zero value reads as true.
            return hasResult ? reply.readInt() != 0 : Boolean.TRUE;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

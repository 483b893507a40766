/*
 * Defines a two-call Binder interface and its server-side dispatcher. Stub.asInterface gives
 * callers the local object when the binder lives in the same process and a RemoteServiceProxy
 * otherwise. The proxy writes the descriptor token and the arguments. Stub.onTransact checks the
 * token, routes code 1 to sendRequest and code 2 to getConfig, and writes the reply. Default
 * returns null from every method.
 */
package ai.velmerel.sdk.debug;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * IPC interface of a service in another process ~ {@link Stub} / {@link RemoteServiceProxy}
 */
public interface IRemoteService extends IInterface {

    /**
     * Must equal the token string that RemoteServiceProxy writes, or enforceInterface rejects
     * every call in the user code range.
     */
    String DESCRIPTOR = "ai.velmerel.sdk.debug.IRemoteService";

    String getConfig() throws RemoteException;
    IPCResponse sendRequest(IPCRequest request) throws RemoteException;

    class _Parcel {}

    abstract class Stub extends Binder implements IRemoteService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // For a local binder, queryLocalInterface returns the object attached in the Stub
            // constructor, which skips parceling for same-process calls.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IRemoteService) {
                return (IRemoteService) iInterface;
            }

            RemoteServiceProxy proxy = new RemoteServiceProxy();
            proxy.remote = binder;
            return proxy;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION arrive without one and are dispatched without the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION &&
                    code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // A leading int of 1 means a request follows and 0 means null, matching what
                    // RemoteServiceProxy writes.
                    IPCResponse response = sendRequest(
                                    data.readInt() != 0 ? IPCRequest.CREATOR.createFromParcel(data) : null
                            );
                    // The no-exception header goes before the result because the proxy calls
                    // readException before reading anything else.
                    reply.writeNoException();
                    if (response != null) {
                        reply.writeInt(1);
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 2:
                    String collectorConfigJson = getConfig();
                    reply.writeNoException();
                    reply.writeString(collectorConfigJson);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class Default implements IRemoteService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getConfig() throws RemoteException {
            return null;
        }

        @Override
        public IPCResponse sendRequest(IPCRequest request) throws RemoteException {
            return null;
        }
    }
}

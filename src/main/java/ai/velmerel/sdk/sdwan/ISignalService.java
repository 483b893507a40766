/*
 * Defines the binder contract for a signalling service. Clients register a UDP channel (address
 * list plus port), string payloads for session relays, device and user info, send plain or timed
 * custom signals, and attach or detach ISignalReceiver callbacks. Stub turns each transaction code
 * into one interface call and writes boolean results back as integers. Receivers cross the
 * boundary as binders and are rebuilt with ISignalReceiver.Stub.asInterface. Default reports false
 * for every operation and ignores receivers.
 */
package ai.velmerel.sdk.sdwan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISignalService extends IInterface {
   /**
    * The methods map to transaction codes 1 through 8 in declaration order. Inserting or
    * reordering a method shifts the codes that both sides must agree on.
    */
   boolean registerUdpSignalChannel(List<String> ips, long port) throws RemoteException;

   boolean registerSessionRelays(String sessionRelaysJson) throws RemoteException;

   boolean registerDeviceInfo(String deviceInfoJson) throws RemoteException;

   boolean registerUserInfo(long timestamp, String sessionRelaysJson) throws RemoteException;

   boolean sendSignal(String signal) throws RemoteException;

   boolean sendCustomSignal(String signal, long timeout) throws RemoteException;

   void registerReceiver(ISignalReceiver receiver) throws RemoteException;

   void unregisterReceiver(ISignalReceiver receiver) throws RemoteException;

   public abstract static class Stub extends Binder implements ISignalService {

      public Stub() {
         this.attachInterface(this, "ai.velmerel.sdk.sdwan.ISignalService");
      }

      /**
       * Returns null for a null binder, the local object when it is in this process, and otherwise
       * a new proxy per call.
       */
      public static ISignalService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("ai.velmerel.sdk.sdwan.ISignalService");
            if (local != null && local instanceof ISignalService) {
               return (ISignalService)local;
            }
            // Remote binder: wrap it in a proxy
            SignalServiceProxy proxy = new SignalServiceProxy();
            proxy.binder = binder;
            return proxy;
         }
      }

      /**
       * Set once only: a second call throws even with null, a null first call returns false, and a
       * non-null one is stored.
       */
      public static boolean setDefaultImpl(ISignalService impl) {
         if (SignalServiceProxy.defaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            SignalServiceProxy.defaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public static ISignalService getDefaultImpl() {
         return SignalServiceProxy.defaultImpl;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // The descriptor query is checked first and answered without enforceInterface. Every
         // other code goes through the switch, and codes outside 1 to 8 fall back to
         // Binder.onTransact.
         if (code != 1598968902) {
            switch (code) {
               case 1:
                  data.enforceInterface("ai.velmerel.sdk.sdwan.ISignalService");
                  // Arguments are read in the order the sender wrote them: the address list first,
                  // then the port as a long. createStringArrayList yields null when a null list
                  // was written.
                  final boolean registerUdpSignalChannel = this.registerUdpSignalChannel(data.createStringArrayList(), data.readLong());
                  reply.writeNoException();
                  // A boolean result travels as an int after the exception header, 1 for true and
                  // 0 for false.
                  reply.writeInt(registerUdpSignalChannel ? 1 : 0);
                  return true;
               case 2:
                  data.enforceInterface("ai.velmerel.sdk.sdwan.ISignalService");
                  boolean registerSessionRelays = this.registerSessionRelays(data.readString());
                  reply.writeNoException();
                  reply.writeInt(registerSessionRelays ? 1 : 0);
                  return true;
               case 3:
                  data.enforceInterface("ai.velmerel.sdk.sdwan.ISignalService");
                  boolean registerDeviceInfo = this.registerDeviceInfo(data.readString());
                  reply.writeNoException();
                  reply.writeInt(registerDeviceInfo ? 1 : 0);
                  return true;
               case 4:
                  data.enforceInterface("ai.velmerel.sdk.sdwan.ISignalService");
                  // Here the long comes before the string, the reverse of case 6. Each case reads
                  // its fields in its own method's parameter order.
                  boolean registerUserInfo = this.registerUserInfo(data.readLong(), data.readString());
                  reply.writeNoException();
                  reply.writeInt(registerUserInfo ? 1 : 0);
                  return true;
               case 5:
                  data.enforceInterface("ai.velmerel.sdk.sdwan.ISignalService");
                  boolean sendSignal = this.sendSignal(data.readString());
                  reply.writeNoException();
                  reply.writeInt(sendSignal ? 1 : 0);
                  return true;
               case 6:
                  data.enforceInterface("ai.velmerel.sdk.sdwan.ISignalService");
                  boolean sendCustomeSignal = this.sendCustomSignal(data.readString(), data.readLong());
                  reply.writeNoException();
                  reply.writeInt(sendCustomeSignal ? 1 : 0);
                  return true;
               case 7:
                  data.enforceInterface("ai.velmerel.sdk.sdwan.ISignalService");
                  // The receiver arrives as a binder and is turned back into an ISignalReceiver. A
                  // null binder becomes a null receiver, a same-process binder the original
                  // object, and a remote one a new proxy.
                  this.registerReceiver(ISignalReceiver.Stub.asInterface(data.readStrongBinder()));
                  reply.writeNoException();
                  return true;
               case 8:
                  data.enforceInterface("ai.velmerel.sdk.sdwan.ISignalService");
                  // A remote receiver is wrapped in a fresh proxy here too, so the object passed
                  // to unregisterReceiver is never the same instance that registerReceiver got.
                  // Matching the two needs something other than object identity.
                  this.unregisterReceiver(ISignalReceiver.Stub.asInterface(data.readStrongBinder()));
                  reply.writeNoException();
                  return true;
               default:
                  return super.onTransact(code, data, reply, flags);
            }
         } else {
            reply.writeString("ai.velmerel.sdk.sdwan.ISignalService");
            return true;
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }
   }

   /**
    * Every boolean call returns false, both receiver calls do nothing and asBinder returns null,
    * so this reports failure instead of throwing.
    */
   public static class Default implements ISignalService {

      @Override
      public boolean registerUdpSignalChannel(List<String> ips, long port) throws RemoteException {
         return false;
      }

      @Override
      public boolean registerSessionRelays(String sessionRelaysJson) throws RemoteException {
         return false;
      }

      @Override
      public boolean registerDeviceInfo(String deviceInfoJson) throws RemoteException {
         return false;
      }

      @Override
      public boolean registerUserInfo(long timestamp, String sessionRelaysJson) throws RemoteException {
         return false;
      }

      @Override
      public boolean sendSignal(String signal) throws RemoteException {
         return false;
      }

      @Override
      public boolean sendCustomSignal(String signal, long timeout) throws RemoteException {
         return false;
      }

      @Override
      public void registerReceiver(ISignalReceiver receiver) throws RemoteException {

      }

      @Override
      public void unregisterReceiver(ISignalReceiver receiver) throws RemoteException {

      }

      @Override
      public IBinder asBinder() {
         return null;
      }
   }
}

/*
 * Defines a callback contract with one method, transaction code 1, that delivers a signal string.
 * ISignalService takes instances of it in registerReceiver and unregisterReceiver. A client
 * implements Stub and hands it over as a binder, and the service side reaches it through
 * asInterface. Default accepts and ignores every signal, and setDefaultImpl keeps a single
 * process-wide fallback.
 */
package ai.velmerel.sdk.sdwan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISignalReceiver extends IInterface {
   void onReceiveSignal(String signal) throws RemoteException;

   public abstract static class Stub extends Binder implements ISignalReceiver {

      public Stub() {
         this.attachInterface(this, "ai.velmerel.sdk.sdwan.ISignalReceiver");
      }

      /**
       * When ISignalService.Stub passes in a binder from another process, this returns a new proxy
       * each time, never the one made earlier for the same binder.
       */
      public static ISignalReceiver asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            android.os.IInterface local = binder.queryLocalInterface("ai.velmerel.sdk.sdwan.ISignalReceiver");
            if (local != null && local instanceof ISignalReceiver) {
               return (ISignalReceiver)local;
            }
            // Remote binder: wrap it in a proxy
            SignalReceiverProxy proxy = new SignalReceiverProxy();
            proxy.binder = binder;
            return proxy;
         }
      }

      /**
       * Set once only: a second call throws, a null first call returns false, and a non-null one
       * is stored and returns true.
       */
      public static boolean setDefaultImpl(ISignalReceiver impl) {
         if (SignalReceiverProxy.defaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            SignalReceiverProxy.defaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public static ISignalReceiver getDefaultImpl() {
         return SignalReceiverProxy.defaultImpl;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != 1) {
            if (code == 1598968902) {
               reply.writeString("ai.velmerel.sdk.sdwan.ISignalReceiver");
               return true;
            } else {
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            data.enforceInterface("ai.velmerel.sdk.sdwan.ISignalReceiver");
            // The signal is read as a single string; a null written by the sender arrives as null
            // and is passed on unchanged.
            this.onReceiveSignal(data.readString());
            // Only the exception header is written back, since the callback has no result.
            reply.writeNoException();
            return true;
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }
   }

   public static class Default implements ISignalReceiver {

      @Override
      public void onReceiveSignal(String signal) throws RemoteException {

      }

      @Override
      public IBinder asBinder() {
         return null;
      }
   }
}

/*
 * Defines a binder contract with two commands that take no arguments, start and stop, sent as
 * transaction codes 1 and 2. The serving side extends Stub and implements both methods.
 * asInterface gives a caller the local object or a proxy around a remote binder. A single
 * process-wide default can be stored with setDefaultImpl, and Default ignores both commands and
 * reports no binder.
 */
package ai.velmerel.sdk.sdwan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaService extends IInterface {
   void start() throws RemoteException;

   void stop() throws RemoteException;

   public abstract static class Stub extends Binder implements IMediaService {

      public Stub() {
         this.attachInterface(this, "ai.velmerel.sdk.sdwan.IMediaService");
      }

      /**
       * For a remote binder the returned object is not stable: each call builds a fresh proxy
       * instead of reusing an earlier one.
       */
      public static IMediaService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("ai.velmerel.sdk.sdwan.IMediaService");
            if (local != null && local instanceof IMediaService) {
               return (IMediaService)local;
            }
            // Remote binder: wrap it in a proxy
            MediaServiceProxy proxy = new MediaServiceProxy();
            proxy.binder = binder;
            return proxy;
         }
      }

      /**
       * Set once only: throws if a default already exists, stores the impl and returns true when
       * it is non-null, and returns false for null without storing anything.
       */
      public static boolean setDefaultImpl(IMediaService impl) {
         if (MediaServiceProxy.defaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            MediaServiceProxy.defaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public static IMediaService getDefaultImpl() {
         return MediaServiceProxy.defaultImpl;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Code 1 runs start and code 2 runs stop. Both carry no arguments and reply with only an
         // exception header. The extra code answers with the descriptor and skips the token check.
         if (code != 1) {
            if (code != 2) {
               if (code == 1598968902) {
                  reply.writeString("ai.velmerel.sdk.sdwan.IMediaService");
                  return true;
               } else {
                  return super.onTransact(code, data, reply, flags);
               }
            } else {
               // The token check runs before stop, so a parcel with a mismatched descriptor never
               // reaches the implementation.
               data.enforceInterface("ai.velmerel.sdk.sdwan.IMediaService");
               this.stop();
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("ai.velmerel.sdk.sdwan.IMediaService");
            this.start();
            reply.writeNoException();
            return true;
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }
   }

   public static class Default implements IMediaService {

      @Override
      public void stop() throws RemoteException {

      }

      @Override
      public void start() throws RemoteException {

      }

      @Override
      public IBinder asBinder() {
         return null;
      }
   }
}

/*
 * Defines a binder contract with one call that maps an integer to another IBinder, so a client can
 * fetch several services through one connection. The serving side extends Stub, which decodes
 * incoming transactions. asInterface gives callers either that local object or a proxy around a
 * remote binder. A process-wide default can be installed once through setDefaultImpl, and Default
 * is a do-nothing implementation whose methods all return null.
 */
package ai.velmerel.sdk.sdwan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderPoolService extends IInterface {
   IBinder getService(int service) throws RemoteException;

   public abstract static class Stub extends Binder implements IBinderPoolService {

      public Stub() {
         this.attachInterface(this, "ai.velmerel.sdk.sdwan.IBinderPoolService");
      }

      /**
       * Returns null for a null binder, and the object itself when the binder lives in this
       * process and implements the interface. Otherwise it builds a new proxy on every call, so
       * two calls for one remote binder give different objects.
       */
      public static IBinderPoolService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("ai.velmerel.sdk.sdwan.IBinderPoolService");
            if (local != null && local instanceof IBinderPoolService) {
               return (IBinderPoolService)local;
            }
            // Remote binder: wrap it in a proxy
            BinderPoolServiceProxy proxy = new BinderPoolServiceProxy();
            proxy.binder = binder;
            return proxy;
         }
      }

      /**
       * The default lives in a static field of the proxy class and can be set only once. A second
       * call throws even when its argument is null, while a null first call returns false and
       * leaves the field unset.
       */
      public static boolean setDefaultImpl(IBinderPoolService impl) {
         if (BinderPoolServiceProxy.defaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            BinderPoolServiceProxy.defaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public static IBinderPoolService getDefaultImpl() {
         return BinderPoolServiceProxy.defaultImpl;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // For the extra code the stub replies with its descriptor string without checking the
         // interface token; unknown codes go to Binder.
         if (code != 1) {
            if (code == 1598968902) {
               reply.writeString("ai.velmerel.sdk.sdwan.IBinderPoolService");
               return true;
            } else {
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            // enforceInterface rejects a parcel whose token does not match this descriptor before
            // the integer argument is read.
            data.enforceInterface("ai.velmerel.sdk.sdwan.IBinderPoolService");
            IBinder service = this.getService(data.readInt());
            // The reply holds an exception header followed by the binder, which is written even
            // when getService returns null.
            reply.writeNoException();
            reply.writeStrongBinder(service);
            return true;
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }
   }

   public static class Default implements IBinderPoolService {

      @Override
      public IBinder getService(int service) throws RemoteException {
         return null;
      }

      @Override
      public IBinder asBinder() {
         return null;
      }
   }
}

/*
 * Client and server halves of a binder call. asInterface gives callers either the service object
 * itself or a Proxy that parcels the arguments, and Stub.onTransact unpacks them on the service
 * side and calls execute. The Proxy's write order and onTransact's read order must stay identical:
 * interface token, then the bundle flag and bundle, then the callback binder. This call waits for
 * the service to return, while results travel back separately through SsoCallback.
 */
package com.cmcc.migusso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The SSO service's binder interface, in the shape aidl gives it: execute hands a request bundle
 * and the callback for its result to the service.
 */
public interface ISsoService extends IInterface {

    void execute(Bundle request, SsoCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ISsoService {
        /**
         * Must be equal on both sides of the binder, because enforceInterface rejects transactions
         * whose token differs.
         */
        static final String DESCRIPTOR = "com.cmcc.migusso.service.ISsoService";
        /**
         * The only transaction code this interface handles; any other code goes to Binder's
         * default handling.
         */
        static final int TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in this process, or a proxy that sends calls through the binder. */
        public static ISsoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Within the same process the local object is returned, so calls skip parceling
            // entirely.
            return local instanceof ISsoService ? (ISsoService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_execute) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // A leading 0 means the caller passed null; any other value means the bundle follows.
            Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            // The callback binder becomes either a local SsoCallback or a proxy to it; a null
            // binder gives a null callback.
            execute(request, SsoCallback.Stub.asInterface(data.readStrongBinder()));
            // Marks the reply as successful so that readException in Proxy.execute finds no error.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ISsoService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void execute(Bundle request, SsoCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    SsoCallback.Stub.writeBundle(data, request);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a blocking call that returns only after onTransact on the
                    // service side finishes.
                    remote.transact(TRANSACTION_execute, data, reply, 0);
                    // Rethrows any exception the service side recorded in the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a shared pool and are returned to it even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

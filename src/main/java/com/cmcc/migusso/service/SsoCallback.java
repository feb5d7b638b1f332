/*
 * Mirrors ISsoService for the reply path: the service holds a Proxy and calls onResult, which
 * sends the bundle one way without waiting, and Stub.onTransact on the client side reads it back
 * and calls the app's onResult. writeBundle is the shared encoder for a nullable bundle used by
 * both interfaces, so its format must match the readInt check in each onTransact.
 */
package com.cmcc.migusso.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback the SSO service answers each request through, in the shape aidl gives it (a
 * one-way call with the result bundle).
 */
public interface SsoCallback extends IInterface {

    void onResult(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements SsoCallback {
        /**
         * Differs from ISsoService's token, so a callback binder cannot be mistaken for the
         * service, nor the service for a callback.
         */
        static final String DESCRIPTOR = "com.cmcc.migusso.service.SsoCallback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SsoCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A callback in the same process is returned directly, with no proxy.
            return local instanceof SsoCallback ? (SsoCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_onResult) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // No reply is written because the call is one way and the caller passes no reply
            // parcel.
            onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            return true;
        }

        /** A bundle as aidl writes a nullable parcelable: a flag, then the bundle. */
        static void writeBundle(Parcel data, Bundle bundle) {
            // Writes 1 followed by the bundle, or only 0 for null; a null result is therefore a
            // single int 0.
            data.writeInt(bundle != null ? 1 : 0);
            if (bundle != null) {
                bundle.writeToParcel(data, 0);
            }
        }

        private static class Proxy implements SsoCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeBundle(data, result);
                    // FLAG_ONEWAY returns once the transaction is queued, so the service never
                    // waits on the client, and an exception in the client's onResult does not come
                    // back here.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Only one parcel is needed, because one-way calls have no reply.
                    data.recycle();
                }
            }
        }
    }
}

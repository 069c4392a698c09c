/*
 * Defines a Binder IPC contract with two calls, one returning a string and one a boolean, plus the
 * matching stub and proxy pair. A caller passes a service IBinder to Stub.asInterface, which
 * returns the local object when the binder lives in the same process and wraps it in a Proxy
 * otherwise. The Proxy writes DESCRIPTOR as the interface token, sends the transaction code and
 * reads the reply. The remote Stub's onTransact checks that token, runs the implementation and
 * writes a no-exception marker before the result. Both sides must agree on DESCRIPTOR and on the
 * two transaction codes.
 */
package com.bytedance.base_bdtracker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifier extends IInterface {

    abstract class Stub extends Binder implements OpenDeviceIdentifier {

        /**
         * Returns null for a null binder. The instanceof check means a local interface of some
         * other type registered under the same descriptor is not cast; a Proxy is built instead.
         */
        public static OpenDeviceIdentifier asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof OpenDeviceIdentifier) {
                return (OpenDeviceIdentifier) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes other than the three handled here go to Binder's default onTransact, and its
            // return value is passed back.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getOaid: {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from DESCRIPTOR, so the implementation never runs for a mismatched request.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isTrackLimited: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isTrackLimited();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy reads any
                    // nonzero value as true.
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static final class Proxy implements OpenDeviceIdentifier {
            /**
             * Every call from this proxy is sent through this binder, and asBinder returns it
             * unchanged.
             */
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public final String getOaid() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws; the result is read out before that
                // happens.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getOaid, _data, _reply, 0);
                    // readException rethrows an exception the remote side wrote in place of
                    // writeNoException, so the string is only read from a clean reply.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean isTrackLimited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_isTrackLimited, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final java.lang.String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION and must match on both ends; swapping
         * them would make each side run the other call.
         */
        static final int TRANSACTION_getOaid = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isTrackLimited = (FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Throws RemoteException when the binder call fails, for example when the hosting process has
     * died.
     */
    public String getOaid() throws RemoteException;

    public boolean isTrackLimited() throws RemoteException;
}

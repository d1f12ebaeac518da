/*
 * Defines a one-method binder interface that carries an int result code and an optional Bundle
 * between processes. Stub is the receiving side: it registers itself under DESCRIPTOR, and
 * onTransact turns a FIRST_CALL_TRANSACTION into an onResult call. asInterface returns the Stub
 * itself when the binder lives in this process, and otherwise wraps it in Proxy, whose onResult
 * writes the same layout and sends it one-way. Both sides must agree on the descriptor and on the
 * field order: interface token, int code, then a 0/1 presence flag followed by the Bundle.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    /**
     * Built by swapping each '$' for '.', so the token that Proxy writes and Stub checks is the
     * dotted form.
     */
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    void onResult(int i, Bundle bundle);

    abstract class ParcelHelper {
        /**
         * Reads the presence flag that Proxy writes: a nonzero int means an object follows and the
         * creator builds it, while 0 means null and nothing more is read.
         */
        private static <E> E readNullable(Parcel parcel, Parcelable.Creator<E> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    abstract class Stub extends Binder implements ResultCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ResultCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A Stub in this process is returned as is, so its calls skip parceling; any other
            // binder, or one whose local interface is of another type, is wrapped in a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ResultCallback)) {
                return new Proxy(iBinder);
            }
            return (ResultCallback) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only ordinary call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION arrive without one, so checking them would fail.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION is answered with the descriptor.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != IBinder.FIRST_CALL_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                // Reads in the order Proxy wrote: the code first, then the optional Bundle.
                onResult(data.readInt(), ParcelHelper.readNullable(data, Bundle.CREATOR));
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        private static class Proxy implements ResultCallback {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int i, Bundle bundle) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(i);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way with no reply parcel, so the call returns without waiting for the
                    // remote onResult to run.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

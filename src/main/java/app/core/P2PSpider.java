/*
 * Binder interface with five operations, plus a Stub that unpacks incoming transactions. For codes
 * 1 to 5, the Stub checks the interface token, reads any argument from the Parcel and calls the
 * matching method. It then writes a no-exception header, plus a string result for resolveUrl.
 * Unknown codes go to Binder's default handling.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface P2PSpider extends IInterface {
    String resolveUrl(String url);

    void seek(long position);

    void setSource(String source);

    void start2();

    void stop();

    abstract class Stub extends Binder implements P2PSpider {
        /**
         * Callers must write this same token first, because enforceInterface rejects a Parcel
         * whose token differs.
         */
        private static final String DESCRIPTOR = "com.ralredor.p2p.IP2PSpider";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The reserved code gets only the descriptor string, with no no-exception header. Each
            // method's number is fixed here, so a client must send the same numbers.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        start2();
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        seek(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        String result = resolveUrl(data.readString());
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        setSource(data.readString());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        stop();
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}

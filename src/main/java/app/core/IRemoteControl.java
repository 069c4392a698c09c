package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The channel remote-control interface that other apps bind to (RemoteControlService). Each call
 * returns 0 once the command is passed on.
 */
public interface IRemoteControl extends IInterface {
    int playChannelId(String dataSource, String channelId);

    int changeChannel(int channelNum);

    int nextChannel();

    int preChannel();

    /**
     * Server side of the binder interface. Transaction codes 1 to 4 and DESCRIPTOR form the
     * contract with the clients in other apps; changing either breaks their calls.
     */
    abstract class RemoteControlStub extends Binder implements IRemoteControl {
        public static final String DESCRIPTOR = "com.ralredor.newlive.console.IRemoteControl";

        public RemoteControlStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the client wrote them.
                    result = playChannelId(data.readString(), data.readString());
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    result = changeChannel(data.readInt());
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    result = nextChannel();
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    result = preChannel();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
    }
}

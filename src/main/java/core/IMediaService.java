package core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.view.Surface;

/**
 * The player service's binder interface: the client hands over its surface and drives playback.
 */
public interface IMediaService extends IInterface {
    void setSurface(Surface surface);

    void reopenVideo();

    int getCurrentState();

    void setVolume(float volume);

    void start();

    void pause();

    void stop();

    void release();

    void register(IMediaCallback callback);

    void unregister(IMediaCallback callback);

    /**
     * The service's side; a client in the app's process gets it back through queryLocalInterface.
     */
    abstract class Stub extends Binder implements IMediaService {
        public static final String DESCRIPTOR = "core.IMediaService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

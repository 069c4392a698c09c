package core;

import android.os.IInterface;

/**
 * A client of the player service that registers for its events.
 */
public interface IMediaCallback extends IInterface {
}

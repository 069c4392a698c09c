/*
 * Wraps a MediaSessionManager.RemoteUserInfo as a RemoteUserIdentity, built either from package
 * name, pid and uid or from an existing info, so equality and hash code follow that info.
 */
package app.core;

import android.media.session.MediaSessionManager;

public final class MediaUserKey implements RemoteUserIdentity {
  public final MediaSessionManager.RemoteUserInfo userInfo;

  public MediaUserKey(String packageName, int pid, int uid) {
    this.userInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Only another MediaUserKey can be equal; any other RemoteUserIdentity type never matches.
    if (!(obj instanceof MediaUserKey)) {
      return false;
    }
    return this.userInfo.equals(((MediaUserKey) obj).userInfo);
  }

  @Override
  public int hashCode() {
    return ObjectUtils.hashCodeCompat(this.userInfo);
  }

  public MediaUserKey(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
    this.userInfo = remoteUserInfo;
  }
}

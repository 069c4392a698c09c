package app.core;

import java.util.List;

/**
 * Outcome of a permission request: all granted, or some denied (the denied ones listed).
 */
public interface PermissionListener {
    void onGranted(int requestCode, List<String> permissions);

    void onDenied(int requestCode, List<String> permissions);
}

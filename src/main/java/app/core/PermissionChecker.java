/*
 * Checks a permission in two stages and returns 0 when granted. The first stage is the platform
 * check for a pid and uid. The second, run only when AppOpsHelper maps the permission to an app
 * op, notes that op for the package. It returns -1 when the first stage denies or no package
 * exists for the uid, and -2 when the app op is not allowed. A null package name falls back to the
 * first package listed for the uid.
 */
package app.core;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {

    public static int checkPermissionForUid(Context context, String permission, int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }
        String op = AppOpsHelper.permissionToOp(permission);
        if (op == null) {
            return 0;
        } else {
            if (packageName == null) {
                String[] names = context.getPackageManager().getPackagesForUid(uid);
                if (names == null || names.length <= 0) {
                    return -1;
                }
                packageName = names[0];
            }
            if (AppOpsHelper.noteProxyOp(context, op, packageName)
                    != AppOpsManager.MODE_ALLOWED) {
                return -2;
            }
            return 0;
        }
    }

    public static int checkPermission(Context context, String permission) {
        return checkPermissionForUid(context, permission,
                Process.myPid(), Process.myUid(), context.getPackageName());
    }

}

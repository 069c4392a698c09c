// Stand-in for Meituan Robust (not served by Maven): the patch loader; start() loads no patch.
package com.meituan.robust;

import android.content.Context;

public class PatchExecutor {
    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
    }

    public void start() {
    }
}

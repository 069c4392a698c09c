/*
 * Starts Robust patch loading only when AppConfig2 reports the patcher enabled, first resetting
 * the stored patch version to 1.
 */
package com.ralredor.tvcore.patchfix;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.PatchExecutor;

import app.core.AppConfig2;

public class RobustDsjLoader {
    public RobustDsjLoader()
    {
    }

    public void loadPather(Context context)
    {
        boolean isAnable = AppConfig2.getInstance().isPatcherEnabled();
        Log.v("RobustDsjLoader","isAnable"+ isAnable);
        if(isAnable == true) {
            new DsjConfigVer().initVerCode();
            // The executor receives the application context, PatchManipulateImp for the patch list
            // and RbCallBack for results.
            PatchExecutor patchExecutor = new PatchExecutor(context.getApplicationContext(), new PatchManipulateImp(), new RbCallBack());
            patchExecutor.start();
        }
    }

}

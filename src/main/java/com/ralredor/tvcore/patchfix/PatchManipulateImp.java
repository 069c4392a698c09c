/*
 * Supplies Robust with a single patch description whose files live in a robust folder. The folder
 * is under the app files directory, or under external storage when patcher debug mode is on. The
 * existence and verification hooks both return true for any patch.
 */
package com.ralredor.tvcore.patchfix;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig2;

public class PatchManipulateImp extends PatchManipulate {
    public static String TAG = "DsjPatchManipulateImp:";
    /**
     * Refreshed from AppConfig2 on each fetchPatchList call, so it mirrors the debug flag seen by
     * the last fetch.
     */
    public boolean isDebugModuDir = false;
    @Override
    public List<Patch> fetchPatchList(Context context) {
        Patch patch = new Patch();
        patch.setName("123");
        String baseDir = context.getFilesDir().getPath() + File.separator + "robust" + File.separator;
        // In patcher debug mode the patch is read from external storage instead
        isDebugModuDir = AppConfig2.getInstance().isPatcherDebug();
        if(isDebugModuDir) {
            baseDir = Environment.getExternalStorageDirectory()+ File.separator+"robust"+File.separator;
        }
        Log.v(TAG,"baseDir:"+ baseDir);
        File fileDir = new File(baseDir);
        // Creates the folder before the paths are handed out; mkdirs just returns false when the
        // folder already exists.
        fileDir.mkdirs();
        patch.setLocalPath(baseDir+ "patch.jar");
        patch.setTempPath(baseDir+ "patch");
        patch.setPatchesInfoImplClassFullName("com.ralredor.newlive.patch.PatchesInfoImpl");
        List<Patch> patches = new ArrayList<>();
        patches.add(patch);
        return patches;
    }


    @Override
    public boolean ensurePatchExist(Patch patch) {
        return true;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        return true;
    }
}

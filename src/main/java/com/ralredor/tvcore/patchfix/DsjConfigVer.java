/*
 * Stores patch version code 1 in AppConfig2 on construction or on initVerCode, and fetchVerCode
 * reads the stored value back.
 */
package com.ralredor.tvcore.patchfix;

import app.core.AppConfig2;

public class DsjConfigVer {
    public DsjConfigVer()
    {
        initVerCode();
    }

    public int fetchVerCode()
    {
        return AppConfig2.getInstance().getPatchVersionCode();
    }
    public void initVerCode()
    {
        AppConfig2.getInstance().setPatchVersionCode(1);
    }


}

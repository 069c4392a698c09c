// Stand-in for Meituan Robust (not served by Maven): the loader's callback type; PatchExecutor never reports, as it loads nothing.
package com.meituan.robust;

public interface RobustCallBack {
}

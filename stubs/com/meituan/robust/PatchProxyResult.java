// Stand-in for Meituan Robust (not served by Maven): the answer of PatchProxy.proxy.
package com.meituan.robust;

public class PatchProxyResult {
    /** True when a patch replaced the method; result then holds its return value. */
    public boolean isSupported;
    public Object result;
}

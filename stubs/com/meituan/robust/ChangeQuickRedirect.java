// Stand-in for Meituan Robust (not served by Maven): the type of the changeQuickRedirect fields, which stay null as no patch is loaded.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}

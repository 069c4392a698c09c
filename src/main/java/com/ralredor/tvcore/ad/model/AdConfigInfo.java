/*
 * Holds a list of ad config strings as a plain bean, with a toString that prints the list unless a
 * Robust patch supplies the string.
 */
package com.ralredor.tvcore.ad.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AdConfigInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> adConfigList;

    public List<String> getAdConfigList() {
        return this.adConfigList;
    }

    public void setAdConfigList(List<String> list) {
        this.adConfigList = list;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3940, new Class[0], String.class);
        // A null list prints as null, giving AdConfigInfo {adConfigList=null}.
        return proxy.isSupported ? (String) proxy.result : "AdConfigInfo {adConfigList=" + this.adConfigList + "}";
    }
}

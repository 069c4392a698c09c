// Stand-in for the Umeng push SDK (not served by Maven): the tag result type.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}

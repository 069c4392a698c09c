package com.ralredor.tvcore.patchfix;

import com.meituan.robust.RobustCallBack;

/**
 * The hot-patch loader's callback; patch results are only logged by the loader.
 */
public class RbCallBack implements RobustCallBack {
}

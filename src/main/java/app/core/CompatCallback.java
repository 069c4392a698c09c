package app.core;

/**
 * Compat 层回调接口
 */
public interface CompatCallback extends CompatCallbackBase {
}

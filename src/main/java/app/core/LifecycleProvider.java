package app.core;

/**
 * 提供 Lifecycle 引用的接口（已废弃）
 */
@Deprecated
public interface LifecycleProvider extends LifecycleOwner2 {
    /**
     * Declares getLifecycle with Lifecycle2 as its return type.
     */
    Lifecycle2 getLifecycle();
}

package app.core;

/**
 * Adds nothing to BaseFragment2.Callback; it only gives that callback another type.
 */
public interface AnimationListener extends BaseFragment2.Callback
{
}

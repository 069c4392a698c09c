package app.core;

/**
 * Adds nothing to BaseFragment.Callback; it only gives that callback another type.
 */
public interface AnimationListener extends BaseFragment.Callback
{
}

package app.core;

/**
 * Carries only its two type parameters; subclasses supply all behaviour.
 */
public abstract class BackgroundTask<Params, Result> {
}

/*
 * Pairs a SavedStateRegistry with its owner: performAttach wires the registry to the owner's
 * lifecycle and must run during initialization, while performRestore forwards a saved bundle to
 * the registry.
 */
package app.core;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateController {
    public final SavedStateRegistry savedStateRegistry;
    public final SavedStateOwner owner;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    public static SavedStateController create(SavedStateOwner owner) {
        return new SavedStateController(owner);
    }

    public SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    public void performRestore(Bundle bundle) {
        this.savedStateRegistry.a(bundle);
    }

    public void performAttach(Bundle bundle) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Only an owner still in INITIALIZED may attach; otherwise the exception is thrown before
        // the Recreator is added or the registry is touched.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(this.owner));
        this.savedStateRegistry.a(lifecycle, bundle);
    }
}

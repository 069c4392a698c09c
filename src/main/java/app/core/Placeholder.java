package app.core;

// Stub bodies: every call throws a NullPointerException.
public class Placeholder {

    /**
     * Never returns a value; every call ends in an exception.
     */
    public boolean isEnabled() {
        throw null;
    }

    public void reset() {
        throw null;
    }

}

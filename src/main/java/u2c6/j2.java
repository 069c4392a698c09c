/*
 * Declares three abstract methods: two take a Runnable and one returns a boolean.
 */
package u2c6;

public abstract class j2 {

    public abstract void a(Runnable runnable);

    public abstract boolean a();

    public abstract void b(Runnable runnable);
}

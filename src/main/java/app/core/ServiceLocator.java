/*
 * Returns the service object registered for the given class.
 */
package app.core;

public interface ServiceLocator {
    Object getService(Class <?> serviceClass);

}

/*
 * Deprecated marker interface that adds no members to LegacyContract.
 */
package app.core;

@Deprecated
public interface LegacyBridge extends LegacyContract {
}

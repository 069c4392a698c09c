/*
 * Two-valued result saying whether something matched or did not.
 */
package app.core;

public enum MatchState {
    MATCHED,
    NOT_MATCHED
}

/*
 * Two roles a peer can take: CLIENT or SERVER.
 */
package app.core;

public enum PeerRole {
    CLIENT,
    SERVER,
}

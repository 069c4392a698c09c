/*
 * Subclasses HttpClient2.HttpCallback without adding or overriding any members.
 */
package app.core;

public class PlaceholderBase extends HttpClient2.HttpCallback {
}

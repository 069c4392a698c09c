/*
 * Interface declaring text and name access, copy and reset, prefix and substring checks, and
 * attaching, adding or removing SocketFrame objects; attach may throw AttachException.
 */
package app.core;

public interface TextNode {

	String getText();

	String getName();

	void attach(final SocketFrame textNode) throws AttachException;

	TextNode copy();

	void reset();

	void add(final SocketFrame textHandler);

	void remove(final SocketFrame textNode);

	boolean startsWith(final String text);

	boolean contains(final String text);

	@Override
	public String toString();
}

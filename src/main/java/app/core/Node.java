/*
 * Tree node with a fixed parent that writes itself to a ByteSink. Its factory methods create
 * SliceNode or RangeNode children that point back at this node.
 */
package app.core;

public abstract class Node {

  /**
   * Shared parentless range node spanning 0 to 0.
   */
  public static final Node EMPTY = new RangeNode(null, 0, 0);

  public final Node parent;

  public Node(Node parent) {
    this.parent = parent;
  }

  public final Node getParent() {
    return parent;
  }

  public abstract void write(ByteSink sink, byte[] buf);

  public final Node newSliceNode(int start, int end) {
    return new SliceNode(this, start, end);
  }

  public final Node newRangeNode(int start, int end) {
    return new RangeNode(this, start, end);
  }

}

package util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * Node in the directory tree representing a directory entry.
 */
public abstract class DirTreeNode {

  /** Number of nodes created so far; also the id given to the next node. */
  protected static int numNodes = 0;


  /** Unique nodeId assigned in creation order to the tree node. */
  protected int nodeId;
  /** Name of the directory entry represented by the tree node (empty for the root). */
  protected String name;
  /** Index in the type table of the type assigned to this tree node. */
  protected int typeId;
  /** Assignment flags (e.g., recursive) of this node. */
  protected int flags;
  /** Children of this tree node, each of which may in turn have its own children. */
  protected LinkedList<DirTreeNode> children;

  /** Returns the number of nodes in the tree (including the root node). */
  public static int getNumNodes() {
    // Counts nodes created since the class was loaded, across all trees, not just one.
    return numNodes;
  }

  /** Prints nodes in breadth-first order. */
  protected static void printNodes(DirTreeNode node) {
    // Use breadth first search to generate tree nodes in breadth-first order
    LinkedList<DirTreeNode> queue = new LinkedList<DirTreeNode>();
    queue.add(node);
    while (!queue.isEmpty()) {
      // Print this node's information
      DirTreeNode dirNode = queue.remove();
      dirNode.printInfo();

      //add all children to the end of the queue
      queue.addAll(dirNode.children);
    }
  }

  /** Emits the directory tree rooted at 'node' in breadth-first order. */
  protected static void emitTreeNodes(DirTreeNode node) throws IOException {
    // Use breadth first search to generate tree nodes in breadth-first order
    LinkedList<DirTreeNode> queue = new LinkedList<DirTreeNode>();
    queue.add(node);
    while (!queue.isEmpty()) {
      // Emit this node's information
      DirTreeNode dirNode = queue.remove();
      dirNode.emitTreeNodeInfo();

      //add all children to the end of the queue
      queue.addAll(dirNode.children);
    }
  }

  /** Sets the provided type id and flags on the tree node.
   */
  public void setType(int typeId, int flags) {
    // Sets only this node, with no recursion into children.
    this.typeId = typeId;
    this.flags = flags;
  }

  /** Returns the id of this tree node.*/
  public int getId() {
    return nodeId;
  }

  /** Returns the name of the directory entry represented by the tree node.*/
  public String getName() {
    return name;
  }

  /** Returns the index in the type table of the type id associated with this node. */
  public int getTypeId() {
    return typeId;
  }

  /** Returns assignment values (e.g., recursive) assigned to this node. */
  public int getAssignType() {
    return flags;
  }

  /** Returns the child of this tree node with a given name, or null if no such entry 
   * exists. */
  public abstract DirTreeNode findChild(String name);

  /** Returns the root of the subtree corresponding to the provided path
   * (or null if no such path exists in the tree). 
   */
  public abstract DirTreeNode findSubTree(String path);

  /** Associates the provided type id and flags with the subtree rooted at this node.
   */
  public abstract void assignType(int typeId, int flags);

  /** Writes this node's id, child count, name length, name bytes, type id
   * and flags to standard output.
   */
  public void emitTreeNodeInfo()
          throws IOException {

    // Every int is written as 4 big-endian bytes, the ByteBuffer default. A record is 20 bytes
    // plus the name length, e.g. "lib" takes 23 bytes.
    ByteBuffer bb = ByteBuffer.allocate(4);

    // clear() resets the position to 0. Without it the second putInt would throw
    // BufferOverflowException.
    bb.clear();
    bb.putInt(nodeId);
    System.out.write(bb.array());

    bb.clear();
    // The child count includes leaf children.
    bb.putInt(children.size());
    System.out.write(bb.array());

    // Bytes use the platform default charset. The length prefix counts bytes, not characters, so a
    // non-ASCII name's length can differ from name.length().
    byte[] nameBytes = name.getBytes();
    bb.clear();
    bb.putInt(nameBytes.length);
    System.out.write(bb.array());
    System.out.write(nameBytes);

    bb.clear();
    bb.putInt(typeId);
    System.out.write(bb.array());

    bb.clear();
    bb.putInt(flags);
    System.out.write(bb.array());
  }

  /** Prints the contents of this node to standard output. */
  protected void printInfo() {
    System.out.println("Node Id: " + nodeId);
    System.out.println("\tNumber of children: " + children.size());
    System.out.println("\tNode name: " + name);
    System.out.println("\tType id: " + typeId);
    System.out.println("\tFlags: " + flags);
  }


  /** Adds the provided relative path below this entry to the tree.
   */
  public abstract void addToTree(String path);
}

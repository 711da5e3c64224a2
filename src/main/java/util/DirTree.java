package util;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Directory tree built from absolute path names. The root node has the
 *  empty name and stands for "/"; each path component below it is an
 *  interior node.
 */
public class DirTree {

  /** Reference to root directory of the tree implemented as a DirTreeInteriorNode.*/
  private DirTreeNode root = null;

  public DirTree() {
  }

  /** Returns the root of the tree, or null if no path has been added yet.
   */
  public DirTreeNode getRoot() {
    return root;
  }

  /** Adds an absolute path (starting with "/") to the tree, creating
   * any missing nodes. Throws DTELError if the path is not absolute.
   */
  public void addPath(String path) throws DTELError {
    // Relative paths are rejected. The root is created lazily on the first valid path, with the
    // empty name.
    if (path.startsWith("/")) {
      if (root == null) {
        //initialize tree with root node "/"
        root = new DirTreeInteriorNode("");
      }

      // recursively add path components to the tree
      path = path.substring(1);
      root.addToTree(path);
    } else {
      throw new DTELError("Invalid path: "
          + path);
    }

  }

  /** Returns the root of the tree representing the subdirectory hierarchy
   *  under the provided path or null if no such path exists in 
   *  the hierarchy.
   */
  public DirTreeNode findSubTree(String path) throws DTELError {

    // Requires at least one addPath call first, since root stays null until then.
    if (path.startsWith("/")) {
      path = path.substring(1);
      // "/" strips to "", which equals the root's empty name, so "/" returns the root itself.
      if (path.equals(root.getName())) {
        return root;
      }
      // recursively search the tree
      return root.findSubTree(path);
    } else {
      throw new DTELError("Invalid path: "
          + path);
    }
  }

  /** Assigns the specified type and flags to the node matching the 
   * provided absolute path name. Paths not present in the tree are
   * ignored, so this method should be called only after all pathnames
   * have been added using the addPath() method.
   */
  public void assignTypeToSubtree(String path, int typeId, int flags) throws DTELError {
    DirTreeNode node = findSubTree(path);
    // Paths never added are silently skipped, so types must be assigned after all addPath calls.
    if (null != node) {
      node.assignType(typeId, flags);
    }
  }

  /** Writes the number of nodes followed by every node of the tree in
   * breadth-first order to standard output.
   */
  public void emitTree()
          throws IOException {

    // Output the number of nodes in the tree
    ByteBuffer bb = ByteBuffer.allocate(4);
    bb.clear();
    // The count comes from the static counter, so it includes every node created by any tree,
    // leaves included. It is written as 4 big-endian bytes.
    bb.putInt(DirTreeNode.getNumNodes());
    System.out.write(bb.array());

    // Output each directory in the tree in top-down (breadth-first) order
    DirTreeNode.emitTreeNodes(root);

  }

  public void printTree() {
    DirTreeNode.printNodes(root);
  }
}

package util;

import java.util.LinkedList;

/** Node in the directory tree without any children that holds the type
 * of its parent DirTreeInteriorNode.
 */
public class DirTreeLeafNode extends DirTreeNode {

  public DirTreeLeafNode(String parentName) {
    // The leaf is named after its parent, e.g. "lib" gives "__leaf_lib", and the root's leaf is
    // "__leaf_".
    this.name = "__leaf_" + parentName;
    typeId = -1;
    flags = 0;
    children = new LinkedList<DirTreeNode>();

    nodeId = numNodes++;
  }

  public DirTreeNode findChild(String name) {
    // Leaves have no children, so every lookup below a leaf returns null.
    return null;
  }

  public DirTreeNode findSubTree(String path) {
    return null;
  }

  /** Sets the provided type id and flags on this node.
   */
  public void assignType(int typeId, int flags) {
    // Does not recurse, since a leaf has no children.
    setType(typeId, flags);
  }

  /** Adds directories below this entry to the tree. No new nodes are
   *  created by invoking this method. 
   */
  public void addToTree(String path) {
  }
}

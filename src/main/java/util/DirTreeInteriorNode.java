package util;

import dtel.DTELSpecification;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/** Node in the directory tree representing a directory entry named
 * in a path. The type of the directory itself is held by a
 * DirTreeLeafNode child.
 */
public class DirTreeInteriorNode extends DirTreeNode {

  public DirTreeInteriorNode(String name) {
    // A typeId of -1 marks a node with no type assigned yet.
    this.name = new String(name);
    typeId = -1;
    flags = 0;
    children = new LinkedList<DirTreeNode>();

    // Ids come from a counter shared by all nodes, so they follow creation order.
    nodeId = numNodes++;
  }

  /** Creates a child and adds it to the list of children of this node*/
  public DirTreeInteriorNode addChild(String name) {
    DirTreeInteriorNode child = new DirTreeInteriorNode(name);
    children.add(child);
    return child;
  }

  /** Creates a "leaf-node" child for the interior node,
   * identifying the type to be set on the interior node itself.
   */
  private void addLeaf(String name) {
    DirTreeLeafNode child = new DirTreeLeafNode(name);
    children.add(child);
  }

  /** Returns the first leaf child of this interior node, or null if none.
   */
  private DirTreeLeafNode getLeaf() {
    Iterator<DirTreeNode> cIter = children.iterator();
    // next() is called without checking first, so children must be non-empty or
    // NoSuchElementException is thrown. Nodes built through addToTree always have at least one
    // child.
    DirTreeNode child = cIter.next();
    while (cIter.hasNext() && !(child instanceof DirTreeLeafNode)) {
      child = cIter.next();
    }
    // The loop ends on the first leaf or on the last child, so the last child is tested again
    // here.
    if (child instanceof DirTreeLeafNode) {
      return (DirTreeLeafNode) child;
    } else {
      return null;
    }
  }

  /** Returns the part of the path before the first "/", or the whole
   * path if it contains no "/". For example, "lib/foo/bar" returns "lib".
   */
  private String getPrefix(String path) {
    String name;
    int slashIndex = path.indexOf('/');
    if (slashIndex == -1) {
      name = path;
    } else {
      name = path.substring(0, slashIndex);
    }
    return name;
  }

  /** Returns the part of the path after the first "/", or an empty
   * string if the path contains no "/". For example, "lib/foo/bar"
   * returns "foo/bar".
   */
  private String getSuffix(String path) {
    String tail;
    int slashIndex = path.indexOf('/');
    if (slashIndex == -1) {
      tail = "";
    } else {
      tail = path.substring(slashIndex + 1);
    }
    return tail;
  }

  public DirTreeNode findChild(String name) {
    DirTreeNode child = null;
    DirTreeNode node;
    Iterator<DirTreeNode> cIter = children.iterator();
    while (child == null && cIter.hasNext()) {
      node = cIter.next();
      if (name.equals(node.getName())) {
        child = node;
      }
    }
    return child;
  }

  /**  Returns the root of the subtree corresponding to the provided path
   * (or null if no such path exists in the tree). 
   */
  public DirTreeNode findSubTree(String path) {

    DirTreeNode subTree;
    String name = getPrefix(path);
    subTree = findChild(name);
    if (subTree == null) {
      return null;
    } else {
      path = getSuffix(path);
      // An empty suffix means the path ends at this child, e.g. "lib" or "lib/".
      if (!path.isEmpty()) {
        return subTree.findSubTree(path);
      }
      return subTree;
    }
  }

  /** Sets the type id and flags on this node. If the flags request
   * recursive assignment, all children are assigned as well; otherwise
   * only the leaf child is.
   */
  public void assignType(int typeId, int flags) {
    this.typeId = typeId;
    this.flags = flags;
    // A recursive assignment overwrites the leaf and every subdirectory. Otherwise only the leaf
    // changes, and subdirectories keep their own types.
    if ((flags & DTELSpecification.RECURSIVE)!=0) {
      Iterator<DirTreeNode> cIter = children.iterator();
      while (cIter.hasNext()) {
        cIter.next().assignType(typeId, flags);
      }
    } else {
      DirTreeLeafNode leaf = getLeaf();
      if (leaf != null) {
        leaf.assignType(typeId, flags);
      }
    }
  }

  /** Emits the directory tree rooted at 'node' in breadth-first order. */
  protected static void emitTreeNodes(DirTreeNode node) throws IOException {
    // Use breadth first search to generate tree nodes in breadth-first order
    LinkedList<DirTreeNode> queue = new LinkedList<DirTreeNode>();
    // Breadth-first order emits a parent before its children, and siblings in insertion order.
    queue.add(node);
    while (!queue.isEmpty()) {
      // Emit this node's information
      DirTreeNode dirNode = queue.remove();
      dirNode.emitTreeNodeInfo();

      //add all children to the end of the queue
      queue.addAll(dirNode.children);
    }
  }

  /** Adds the relative path below this entry to the tree. Existing
   *  nodes are reused; a leaf child is added where the path ends.
   */
  public void addToTree(String path) {
    // The path ends at this entry, so a leaf records its type. Adding the same path twice adds a
    // second leaf, and getLeaf uses only the first.
    if (path.isEmpty()) {
      addLeaf(getName());
      return;
    } else {
      String name = getPrefix(path);
      DirTreeNode child = findChild(name);
      if (child == null) {
        // Existing components are reused, so "/a/b" and "/a/c" share the node "a".
        child = addChild(name);
      }
      path = getSuffix(path);
      child.addToTree(path);
    }
  }
}

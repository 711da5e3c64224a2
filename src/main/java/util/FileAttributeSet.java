package util;

import java.util.BitSet;

/**
 * Bit attributes associated with a file type entry.
 */
public class FileAttributeSet {

  /**
   * Bit indices within attributes.
   */
  private static int READ = 0;
  private static int WRITE = 1;
  private static int EXECUTE = 2;
  
  /** Total number of elements in a bit set. */
  private static int NUM_ATTRIBUTES = 3;
  /**
   * NUM_ATTRIBUTES only sizes the initial BitSet. It grows if higher bits are set.
   */
  BitSet attributes = new BitSet(NUM_ATTRIBUTES);
  
  public FileAttributeSet() {
  }

  public void addReadPermission() {
    attributes.set(READ);
  }

  
  
}

/*
 * Holds a domain's five file permissions as bits of a BitSet, set and tested through one method
 * pair per flag, and packs them into an int for output, with read as the top of five bits and
 * create as the lowest.
 */
package dtel;

import java.util.BitSet;

/*
 * Represents the permissions a domain has over
 * operation on objects with a type to which the
 * permission set is bound.
 */
public class FilePermissionSet extends BitSet
{
	private static final long serialVersionUID = -3218901329627793824L;
	private final static int READ = 0;
	private final static int WRITE = 1;
	private final static int EXEC = 2;
	private final static int DIR = 3;
	private final static int CREATE = 4;
	
	
	private final static int NUM_PERMISSIONS = 5;
	
	/**
	 * Cached packed value, where zero means not yet computed, so a set with no flags recomputes to
	 * zero on every call.
	 */
	private int intRep = 0;
	
	public FilePermissionSet()
	{
		super(NUM_PERMISSIONS);
	}
	
	public FilePermissionSet(int nbits)
	{
		super(NUM_PERMISSIONS);
	}
	
	public void setReadPermission()
	{
		set(READ);
	}
	
	public void setWritePermission()
	{
		set(WRITE);
	}
	
	public void setExecPermission()
	{
		set(EXEC);
	}
	
	public void setDirPermission()
	{
		set(DIR);
	}
	
	public void setCreatePermission()
	{
		set(CREATE);
	}
	
	public boolean hasReadPermission()
	{
		return get(READ);
	}
	
	public boolean hasWritePermission()
	{
		return get(WRITE);
	}
	
	public boolean hasExecPermission()
	{
		return get(EXEC);
	}
	
	public boolean hasDirPermission()
	{
		return get(DIR);
	}
	
	public boolean hasCreatePermission()
	{
		return get(CREATE);
	}
	
	public int getIntRep()
	{
		// Computed only while zero, so every flag should be set before the first call that yields
		// nonzero. Example: with read and exec set, the value steps 1, 10, 101, 1010, 10100,
		// giving 20.
		if (intRep == 0)
		{
			if (hasReadPermission() == true)
				intRep = 0x1;
			if (hasWritePermission() == true)
				intRep = (intRep << 1) | 0x1;
			else
				intRep = (intRep << 1);
			if (hasExecPermission() == true)
				intRep = (intRep << 1) | 0x1;
			else
				intRep = (intRep << 1);
			if (hasDirPermission() == true)
				intRep = (intRep << 1) | 0x1;
			else
				intRep = (intRep << 1);
			if (hasCreatePermission() == true)
				intRep = (intRep << 1) | 0x1;
			else
				intRep = (intRep << 1);
		}
			
		return intRep;
	}
}

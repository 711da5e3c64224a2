/*
 * Holds one assign statement: the type name, its recursive and static options, and its paths. The
 * path list is copied, so later changes to the caller's list leave it unchanged.
 */
package dtel;

import java.util.LinkedList;

public class TypeAssignment
{
	private String type;
	private boolean recursive;
	private boolean staticOpt;
	private LinkedList<String> paths;
	
	public TypeAssignment(String type, boolean isRecursive, boolean isStatic,
			LinkedList<String> paths)
	{
		this.type = new String(type);
		this.recursive = isRecursive;
		this.staticOpt = isStatic;
		this.paths = new LinkedList<String>(paths);
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public boolean isRecursive()
	{
		return this.recursive;
	}
	
	public boolean isStatic()
	{
		return staticOpt;
	}
	
	public LinkedList<String> getPathList()
	{
		return paths;
	}
	
	
}

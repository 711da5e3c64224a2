package dtel;

import java.util.LinkedList;

/*
 * Class which holds a permission set and a type
 * portion. Read as, this permission set can be
 * used on objects with the type represented by
 * the string in the types list.
 */
public class PermissionAttribute
{
	private FilePermissionSet attributes;
	private LinkedList<String> types;
	
	/**
	 * Stores both references without copying, so later changes to the caller's set or list show up
	 * here.
	 */
	public PermissionAttribute(FilePermissionSet attributes, LinkedList<String> types)
	{
		this.attributes = attributes;
		this.types = types;
	}
	
	public int getPermissionRep()
	{
		return attributes.getIntRep();
	}
	
	public LinkedList<String> getTypes()
	{
		return types;
	}
}

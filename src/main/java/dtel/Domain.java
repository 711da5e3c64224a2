package dtel;

import java.util.LinkedList;

/*
 * Represents logically a Domain record in the XDR
 * specification. in reality, it can also represent
 * a structured domain definition.
 */

public class Domain 
{
	private String name;
	private LinkedList<PermissionAttribute> permissions;
	private LinkedList<EntryPointAttribute> entryPoints;
		//this is the real domain->entry type
	private LinkedList<TransitionAttribute> transitions;
	/**
	 * Emitted as a trailing 1 or 0 in each binary domain record.
	 */
	private	boolean setauth;
	
	/**
	 * Lists are copied, so later changes to the caller's lists do not show here, but the getters
	 * hand out these internal lists directly.
	 */
	public Domain(
			String name,
			LinkedList<EntryPointAttribute> entryPoints,
			LinkedList<PermissionAttribute> permissions,
			LinkedList<TransitionAttribute> transitions,
			boolean setauth)
	{
		this.name = name;
		this.entryPoints = new LinkedList<EntryPointAttribute>(entryPoints);
		this.permissions = new LinkedList<PermissionAttribute>(permissions);
		this.transitions = new LinkedList<TransitionAttribute>(transitions);
		this.setauth = setauth;
	}

	public String getName()
	{
		return name;
	}
	
	public LinkedList<EntryPointAttribute> getEntryPoints()
	{
		return entryPoints;
	}
	
	public LinkedList<PermissionAttribute> getPermissions()
	{
		return permissions;
	}
	
	public LinkedList<TransitionAttribute> getTransitions()
	{
		return transitions;
	}
	
	public boolean isSetAuth()
	{
		return setauth;
	}
}

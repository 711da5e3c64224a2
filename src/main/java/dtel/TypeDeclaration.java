package dtel;

import java.util.LinkedList;

/*
 * Represents a single component of the type_decl
 * productions.
 */
public class TypeDeclaration 
{
	/*
	 * Holds the list of identifiers (type names)
	 * mentioned in a single production.
	 */
	private LinkedList<String> typeList;
	
	/**
	 * List order fixes the type ids numbered in DTELSpecification.
	 */
	public TypeDeclaration(LinkedList<String> idList)
	{
		typeList = new LinkedList<String>(idList);
	}

	public LinkedList<String> getTypeList()
	{
		return typeList;
	}

}

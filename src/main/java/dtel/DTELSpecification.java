package dtel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import util.DTELError;
import util.DirTree;

/**
 * Holds a parsed DTEL specification, gives numeric ids to types and domains, and writes the result
 * as binary or text to standard output.
 */
public class DTELSpecification 
{
	/**
	 * Bit flags combined with OR and passed to the directory tree; a statement that is both
	 * recursive and static gets 0x3.
	 */
	public static int RECURSIVE = 0x2;
	public static int STATIC = 0x1;
	
	/*
	 * Root of DTEL specification.
	 */
	private LinkedList<TypeDeclaration> types;
	private LinkedList<Domain> domains;
	private LinkedList<TypeAssignment> assignments;
	private String initialDomain;
	private DirTree pathTree; //representation of the tree for directory information
	
	/**
	 * Ids come from declaration order, starting at 0.
	 */
	private HashMap<String, Integer> typeMap; 	//lookup table mapping type names to type ids
	private HashMap<String, Integer> domainMap; //lookup table mapping domain names to domain ids
	
	/**
	 * Lists are copied, so later changes to the caller's lists do not reach the spec. The type
	 * table must exist before the directory tree is built, since marking looks up type ids. Any
	 * DirTree error ends the process with status -1.
	 */
	public DTELSpecification(
			LinkedList<TypeDeclaration> types,
			LinkedList<Domain> domains,
			LinkedList<TypeAssignment> assignments,
			String initialDomain)
	{
		typeMap = new HashMap<String, Integer>();
		domainMap = new HashMap<String, Integer>();
		this.types = new LinkedList<TypeDeclaration>(types);
		this.domains = new LinkedList<Domain>(domains);
		this.assignments = new LinkedList<TypeAssignment>(assignments);
		this.initialDomain = new String(initialDomain);
		pathTree = new DirTree();
		
		/*
		 * Build up lookup tables for looking up types, domains, and directory
		 * type assignment information.
		 */
		
		buildTypeTable();
		buildDomainTable();
		
		try
		{
			buildDirectoryTree();
		}
		catch (DTELError e)
		{
			System.err.println("DTEL Spec Error:" + e.getMessage());
			System.exit(-1);
		}
	}
	
	/**
	 * Numbers every type name across all declarations in order, from 0. A repeated name keeps its
	 * last number and leaves a gap: declarations [a, b] and [b, c] give a=0, b=2, c=3, and the
	 * table holds three names.
	 */
	private void buildTypeTable()
	{
		Iterator<TypeDeclaration> typeDecls = types.iterator();
		
		int i = 0;
		//iterate over list of type declarations, adding each type to 
		//lookup table and enumerating.
		while (typeDecls.hasNext())
		{
			TypeDeclaration decl = typeDecls.next();
			Iterator<String> typeNames = decl.getTypeList().iterator();
			while (typeNames.hasNext())
			{
				String type = typeNames.next();
				typeMap.put(type, i++);
			}
		}
	}
	
	/**
	 * Domain ids are list positions from 0; a repeated name keeps its last position.
	 */
	private void buildDomainTable()
	{
		Iterator<Domain> domIter = domains.iterator();
		int i = 0;
		while (domIter.hasNext())
		{
			Domain domain = domIter.next();
			domainMap.put(domain.getName(), i++);
		}
	}
	
	/**
	 * Paths from every statement enter the tree before any subtree is marked, so marking runs over
	 * the complete tree.
	 */
	private void buildDirectoryTree() throws DTELError
	{
		/*
		 * First, add each path referenced in an assignment statement
		 * to the directory tree.
		 */
		
		Iterator<TypeAssignment> iter = assignments.iterator();
		while (iter.hasNext())
		{
			TypeAssignment type = iter.next();
			Iterator<String> pathIter = type.getPathList().iterator();
			while (pathIter.hasNext())
			{
				String path = pathIter.next();
				pathTree.addPath(path);
			}
		}
		
		/*
		 * Next, propagate type and mark subtrees iterating over assign
		 * statements again.
		 */
		
		iter = assignments.iterator();
		while (iter.hasNext())
		{
			TypeAssignment type = iter.next();
			int flags;
			if (type.isRecursive() == true)
				flags = RECURSIVE;
			else
				flags = 0;
			if (type.isStatic() == true)
				flags |= STATIC;
			
			/*
			 * Iterate over all paths in the current assign type statement,
			 * marking the subtree with the current type and flags.
			 */
			Iterator<String> pathIter = type.getPathList().iterator();
			while (pathIter.hasNext())
			{
				String path = pathIter.next();
				// An undeclared type stops the whole process with status -1. The check runs once
				// per path, so a statement with an empty path list is never checked.
				if (typeMap.get(type.getType()) == null)
				{
					System.err.println("Use of invalid identifier '" 
							+ type.getType() + "' with assign statement. Aborting" +
							" compilation.");
					System.exit(-1);
				}
				pathTree.assignTypeToSubtree(path, typeMap.get(type.getType()), flags);
			}
		}
		
	}

	/**
	 * Outputs a binary representation of the DTEL spec, abstracting
	 * away many of the size and format details.
	 * @throws IOException
	 */
	public void emitBinaryDTELSpec() throws IOException
	{
		//print type definitions
		emitTypeDefinitions();
		
		// Every integer goes out as four big-endian bytes, the ByteBuffer default. One buffer is
		// reused: clear() rewinds it, so each putInt overwrites the same backing array before it
		// is written whole. Output order is the type table, the domain count, each domain's
		// record, the initial domain, then the path tree.
		ByteBuffer bb = ByteBuffer.allocate(4);
		byte[] nameBytes;
		
		//print domain information
		bb.clear();
		bb.putInt(domains.size());
		System.out.write(bb.array());
		
		Iterator<Domain> domIter = domains.iterator();
		while (domIter.hasNext())
		{
			Domain domain = domIter.next();
			bb.clear();
			bb.putInt(domainMap.get(domain.getName()));
			System.out.write(bb.array());
			
			//output name length followed by name string
			bb.clear();
			// The length is a character count, while getBytes() uses the platform charset; the two
			// agree only when every character encodes to one byte.
			bb.putInt(domain.getName().length());
			System.out.write(bb.array());
			
			nameBytes = domain.getName().getBytes();
			System.out.write(nameBytes);

			//print domain entry points
			emitDomainEntryPoints(domain);
			
			//print domain permissions
			emitDomainPermissions(domain);

			//print domain transition information
			emitDomainTransitions(domain);
			
			bb.clear();
			// setauth goes out as 1 or 0 and ends each domain record.
			if (domain.isSetAuth() == true)
				bb.putInt(1);
			else
				bb.putInt(0);
			System.out.write(bb.array());
		}
		
		//output initial domain name length followed by name string
		bb.clear();
		// Same character-count rule as for domain names.
		bb.putInt(initialDomain.length());
		System.out.write(bb.array());
		
		nameBytes = initialDomain.getBytes();
		System.out.write(nameBytes);
		
		//print path information
		pathTree.emitTree();
	}
	
	/**
	 * Writes the entry count, then for each entry its byte length and bytes; here the length is
	 * measured in bytes, unlike domain and type names.
	 */
	private void emitDomainEntryPoints(Domain domain) throws IOException
	{
		ByteBuffer bb = ByteBuffer.allocate(4);
		byte[] entryBytes;
		
		bb.clear();
		bb.putInt(domain.getEntryPoints().size());
		System.out.write(bb.array());
		
		Iterator<EntryPointAttribute> entryIter = domain.getEntryPoints().iterator();
		while (entryIter.hasNext())
		{
			EntryPointAttribute entryAttr = entryIter.next();
			entryBytes = entryAttr.getEntryPoint().getBytes();
			bb.clear();
			bb.putInt(entryBytes.length);
			System.out.write(bb.array());
			System.out.write(entryBytes);
		}
	}

	/**
	 * Writes the permission count, then for each permission its bit value, type count and type
	 * ids. An undeclared type name makes unboxing the null lookup throw NullPointerException;
	 * errorCheck reports such names when run first.
	 */
	private void emitDomainPermissions(Domain domain) throws IOException
	{
		ByteBuffer bb = ByteBuffer.allocate(4);
		
		Iterator<PermissionAttribute> permIter = domain.getPermissions().iterator();
		bb.clear();
		bb.putInt(domain.getPermissions().size());
		System.out.write(bb.array()); //numEntries
		
		while (permIter.hasNext())
		{
			PermissionAttribute permission = permIter.next();
			bb.clear();
			bb.putInt(permission.getPermissionRep());
			System.out.write(bb.array()); //entry
			
			Iterator<String> typeIter = permission.getTypes().iterator();
			bb.clear();
			bb.putInt(permission.getTypes().size());
			System.out.write(bb.array()); //numTypes
			
			while (typeIter.hasNext())
			{
				String type = typeIter.next();
				bb.clear();
				bb.putInt(typeMap.get(type));
				System.out.write(bb.array()); //type id
			}
		}
	}

	/**
	 * Writes the transition count, then each rule's kind, target count and target domain ids. An
	 * undefined target name throws NullPointerException in the same way.
	 */
	private void emitDomainTransitions(Domain domain) throws IOException
	{
		ByteBuffer bb = ByteBuffer.allocate(4);
		
		Iterator<TransitionAttribute> transIter = domain.getTransitions().iterator();
		
		//print out number of transition entries in this domain
		bb.clear();
		bb.putInt(domain.getTransitions().size());
		System.out.write(bb.array());
		
		while (transIter.hasNext())
		{
			//for each transition rule:
				// output type of transition (auto/exec)
				// output number of destinations
				// for each destination, output ID
			
			TransitionAttribute transition = transIter.next();
			
			//output transition type
			bb.clear();
			bb.putInt(transition.getTransTypeRep());
			System.out.write(bb.array());
			
			//output number of destination domains
			bb.clear();
			bb.putInt(transition.getDomains().size());
			System.out.write(bb.array());
			
			Iterator<String> dIter = transition.getDomains().iterator();
			while (dIter.hasNext())
			{
				String dName = dIter.next();
				bb.clear();
				bb.putInt(domainMap.get(dName));
				System.out.write(bb.array());
			}
		}
	}

	/**
	 * The count is the number of distinct type names, and entries follow HashMap order, not id
	 * order, so a reader must pair names by the written id rather than by position.
	 */
	private void emitTypeDefinitions() throws IOException
	{
		ByteBuffer bb = ByteBuffer.allocate(4);
		//print out type definitions
		
		//type count
		bb.clear();
		bb.putInt(typeMap.size());
		System.out.write(bb.array());
		
		Iterator<String> keyIter = typeMap.keySet().iterator();
		while (keyIter.hasNext())
		{
			//output type value, then the length of the type string, then the
			// type string
			String key = keyIter.next();
			bb.clear();
			bb.putInt(typeMap.get(key)); //ID
			System.out.write(bb.array());
			
			bb.clear();
			// Same character-count rule as for domain names.
			bb.putInt(key.length()); //length
			System.out.write(bb.array());
			
			byte[] keyBytes = key.getBytes();
			System.out.write(keyBytes); //type name
		}
	}
	
	/**
	 * Text form of the same content in the same order, without counts or lengths.
	 */
	public void printDTELSpec() throws IOException
	{
		//print type definitions
		printTypeDefinitions();
		
		//print domain information
		System.out.println("\nNumber of Domains: " + domains.size());
		Iterator<Domain> domIter = domains.iterator();
		while (domIter.hasNext())
		{
			Domain domain = domIter.next();
			System.out.println("\nDomain: " + domainMap.get(domain.getName()));
			System.out.println("\tName: " + domain.getName());

			//print domain entry points
			printDomainEntryPoints(domain);
			
			//print domain permissions
			printDomainPermissions(domain);

			//print domain transition information
			printDomainTransitions(domain);
			
			if (domain.isSetAuth() == true)
				System.out.println("\tsetauth");
		}
		
		//print initial domain name
		System.out.println("Initial domain: " + initialDomain);
		
		//print path information
		pathTree.printTree();
	}
	
	private void printTypeDefinitions() throws IOException
	{
		Iterator<String> keyIter = typeMap.keySet().iterator();
		while (keyIter.hasNext())
		{
			String key = keyIter.next();
			//output type value followed by the type string
			System.out.println("Type " + typeMap.get(key) + ": " + key);
		}
	}
	
	private void printDomainEntryPoints(Domain domain) throws IOException
	{
		Iterator<EntryPointAttribute> entryIter = domain.getEntryPoints().iterator();
		while (entryIter.hasNext())
		{
			EntryPointAttribute entryAttr = entryIter.next();
			System.out.println("\t\tEntry point: " + entryAttr.getEntryPoint());
		}
	}

	private void printDomainPermissions(Domain domain) throws IOException
	{
		Iterator<PermissionAttribute> permIter = domain.getPermissions().iterator();
		
		while (permIter.hasNext())
		{
			PermissionAttribute permission = permIter.next();
			System.out.println("\t\tPermissions: " + permission.getPermissionRep());
			
			Iterator<String> typeIter = permission.getTypes().iterator();
			
			while (typeIter.hasNext())
			{
				String type = typeIter.next();
				System.out.println("\t\t\tType: " + typeMap.get(type));
			}
		}
	}

	private void printDomainTransitions(Domain domain) throws IOException
	{
		Iterator<TransitionAttribute> transIter = domain.getTransitions().iterator();
		
		while (transIter.hasNext())
		{
			//for each transition rule:
				// output type of transition (auto/exec)
				// for each destination, output ID
			TransitionAttribute transition = transIter.next();
			System.out.println("\t\tTransition: " + transition.getTransTypeRep());
			
			Iterator<String> dIter = transition.getDomains().iterator();
			while (dIter.hasNext())
			{
				String dName = dIter.next();
				System.out.println("\t\t\t Domain: " + domainMap.get(dName));
			}
		}
	}

	/**
	 * Collects every error before reporting, then exits with status -1 if any were found. Types
	 * named in assign statements are not checked here; the constructor already aborts on those.
	 */
	public void errorCheck()
	{
		System.err.println("Performing error checking...");
		
		List<String> errorMessages = new ArrayList<String>();
		Boolean errorsFound = false;
		
		//make sure the type name space and domain name space are 
		//orthogonal
		Iterator<String> it = domainMap.keySet().iterator();
		
		/*
		 * Check to see if the type and domain name spaces are non-overlapping.
		 */
		while(it.hasNext())
		{
			String itn = it.next();
			if (typeMap.get(itn) != null)
			{
				errorMessages.add("Type and domain lists both contain identifier '"
						+ itn + "'");
				errorsFound = true;
			}		
		}
	
		/*
		 * Check that the initial domain was defined as a domain.
		 */
		
		if (domainMap.get(initialDomain) == null)
		{
			errorMessages.add("initial_domain set to '" + initialDomain
					+ "' which is not defined as a domain");
			errorsFound = true;
		}
		
		/*
		 * Go through all the domains and check to see that all types referenced
		 * in the permissions section were declared and all domains referenced
		 * for auto and exec transitions were defined.
		 */

		Iterator<Domain> domIter = domains.iterator();
		while (domIter.hasNext())
		{
			Domain domain = domIter.next();
			
			/*
			 * Check the permissions section to see if all types referenced
			 * were declared or not.
			 */
			Iterator<PermissionAttribute> permIter = domain.getPermissions().iterator();
			while (permIter.hasNext())
			{
				PermissionAttribute permission = permIter.next();
				Iterator<String> typeIter = permission.getTypes().iterator();
				while (typeIter.hasNext())
				{
					String type = typeIter.next();
					if (typeMap.get(type) == null)
					{
						errorMessages.add("Permissions tried to reference undefined"
								+ " type '" + type + "'");
						errorsFound = true;
					}
				}
			}
			
			/*
			 * Check the transitions section to see if all domains referenced
			 * were declared.
			 */
			Iterator<TransitionAttribute> transIter = domain.getTransitions().iterator();
			while (transIter.hasNext())
			{
				TransitionAttribute transition = transIter.next();
				Iterator<String> dIter = transition.getDomains().iterator();
				while (dIter.hasNext())
				{
					String dName = dIter.next();
					if (domainMap.get(dName) == null)
					{
						errorMessages.add("Attempted exec or auto transition to '"
								+ dName + "' which is not defined as a domain");
						errorsFound = true;
					}
				}
			}
		}
		
		if (errorsFound == true)
		{
			System.err.println("The following errors were found:");
			Iterator<String> err_iter = errorMessages.iterator();
			while (err_iter.hasNext())
			{
				System.err.println(err_iter.next());
			}
			System.exit(-1);
		}
		
		System.err.println("No semantic errors found.");
		
	}
	
	public void emitJSM() throws IOException
	{
		//declare class
		System.out.println("class DTESecurityManager extends SecurityManager {");
		System.out.println("}");
	}
}

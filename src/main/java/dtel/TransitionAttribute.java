/*
 * Holds one auto or exec transition rule and the names of the domains it leads to, copied at
 * construction.
 */
package dtel;

import java.util.LinkedList;

/*
 * Represents a transition specification (auto or exec type
 * transitions)
 */
public class TransitionAttribute 
{
	private boolean exec;
	private boolean auto;
	
	private LinkedList<String> domains;
	
	public TransitionAttribute(
			boolean auto,
			boolean exec,
			LinkedList<String> domains)
	{
		this.auto = auto;
		this.exec = exec;
		this.domains = new LinkedList<String>(domains);
	}
	
	public int getTransTypeRep()
	{
		// Auto takes precedence, giving 2 whenever auto is set and 1 otherwise, whatever exec
		// holds.
		if (auto == true)
			return 2;
		else
			return 1;
	}
	
	public LinkedList<String> getDomains()
	{
		return domains;
	}
	
}

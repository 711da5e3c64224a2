package dtel;

/*
 * Represents the entry point and associated
 * metadata for a domain.
 */
public class EntryPointAttribute
{
	private String entryPoint;
	
	/**
	 * path must be non-null; the copy throws NullPointerException otherwise.
	 */
	public EntryPointAttribute(String path)
	{
		entryPoint = new String(path);
	}
	
	public String getEntryPoint()
	{
		return entryPoint;
	}
}

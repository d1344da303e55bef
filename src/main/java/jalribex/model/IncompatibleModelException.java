package jalribex.model;

/**
 * Exception to be thrown when an attempt is made to insert a Node or Relation
 * into a Model which does not allow that type of object.
 * 
 */
public class IncompatibleModelException extends Exception
{
	/**
	 * Uses an empty message rather than a null one.
	 */
	public IncompatibleModelException()
	{
		this("");
	}

	public IncompatibleModelException(String e)
	{
		super(e);
	}
}

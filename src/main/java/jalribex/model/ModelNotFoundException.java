package jalribex.model;

/**
 * Exception to throw when a model is not found for a get request.
 * 
 */
public class ModelNotFoundException extends Exception
{
	/**
	 * Thrown by Project.getModelByName when no model has the requested name.
	 */
	public ModelNotFoundException(String exception)
	{
		super(exception);
	}

}

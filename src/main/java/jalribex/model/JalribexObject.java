package jalribex.model;

import java.util.Date;

/**
 * Base class for all other Jalribex objects. Contains a GUID field used for
 * identification of saved objects by other related saved objects.
 * 
 */
public class JalribexObject
{
	private String GUID;

	/**
	 * Creates a JalribexObject. GUID is set to the object's hash code and the current system
	 * time. This should be sufficiently unique in most cases.
	 */
	public JalribexObject()
	{
		// Hash code plus creation time in milliseconds; reading a project file replaces it through
		// setGUID with the saved value.
		GUID = hashCode() + " " + (new Date()).getTime();
	}
	
	public String getGUID()
	{
		return GUID;
	}
	
	public void setGUID(String guid)
	{
		GUID = guid;
	}
}

package jalribex.model;

/**
 * Interface for reacting to changes in a Model
 * 
 */
public interface ModelChangeListener
{
	/**
	 * Called on Constituent insertion.
	 * 
	 * @param mdl
	 *            the model in which a Constituent was inserted
	 * @param cons
	 *            the Constituent that was inserted
	 */
	public void constituentInsert(Model mdl, Constituent cons);

	/**
	 * Called on Constituent deletion.
	 * 
	 * @param mdl
	 *            the model in which a Constituent was removed
	 * @param cons
	 *            the Constituent that was removed
	 */
	public void constituentDelete(Model mdl, Constituent cons);

	/**
	 * Called on Constituent replacement
	 * 
	 * @param mdl
	 *            the model in which a Constituent was replaced
	 * @param cons
	 *            the Constituent that was replaced
	 * @param oldCons
	 *            the old Constituent that was replaced
	 */
	public void constituentObjectReplace(Model mdl, Constituent cons,
			Constituent oldCons);

	/**
	 * Called on Constituent text change
	 * 
	 * @param mdl
	 *            the model in which a Constituent had its text changed
	 * @param cons
	 *            the Constituent whose text was changed
	 */
	public void constituentSetText(Model mdl, Constituent cons);

	/**
	 * Called on model name change
	 * 
	 * @param mdl
	 *            the model that was renamed
	 */
	public void modelRenamed(Model mdl);

	/**
	 * Called on Constituent selection
	 * 
	 * @param mdl
	 *            the model in which a Constituent was selected
	 * @param cons
	 *            the Constituent that was selected
	 */
	public void constituentSelect(Model mdl, Constituent cons);
}

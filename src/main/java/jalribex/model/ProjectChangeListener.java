/*
 * Callbacks that Project calls on each registered listener as models are added or removed.
 */
package jalribex.model;

public interface ProjectChangeListener
{
	public void modelAdded(Project prj, Model m);

	public void modelRemoved(Project prj, Model m, int index);
}

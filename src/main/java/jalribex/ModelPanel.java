/*
 * Tabbed panel with tabs on the left that shows one model in two views, a graph view and a table
 * view, both registered as listeners on that model so each refreshes when it changes.
 */
package jalribex;

import jalribex.graphview.GraphViewPanel;
import jalribex.model.Model;
import jalribex.tableview.TableViewPanel;
import jalribex.util.DropTarget;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class ModelPanel extends JTabbedPane implements DropTarget {

	public ModelPanel(Model mdl, JFrame parent) {
		super(JTabbedPane.LEFT);

		GraphViewPanel gvp = new GraphViewPanel(mdl, parent);
		TableViewPanel tvp = new TableViewPanel(mdl, parent);

		mdl.addModelChangeListener(gvp);
		mdl.addModelChangeListener(tvp);

		// The tabs have no titles, only icons loaded from file paths relative to the working
		// directory.
		this.addTab("", new ImageIcon("../images/diagram.gif"), gvp);
		this.addTab("", new ImageIcon("../images/table.gif"), tvp);
	}

	/**
	 * Hands the drop to the selected view when it is a drop target (the graph view).
	 */
	public void drop(int x, int y, Object o) {
		if (getSelectedComponent() instanceof DropTarget)
			((DropTarget) getSelectedComponent()).drop(x, y, o);
	}
}

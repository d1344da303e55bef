package jalribex;

import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.ModelChangeListener;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.ProjectChangeListener;
import jalribex.model.ProjectModelPropertyEditor;
import jalribex.util.DragDropManager;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree layout: hidden project root, then one node per model, then a nodes group (index 0) and a
 * relations group (index 1), then one node per constituent. Lookups match user objects by
 * reference.
 */
public class ProjectTreePanel
	extends JPanel
	implements ModelChangeListener,
		MouseListener,
		MouseMotionListener,
		ProjectChangeListener {

	private JFrame parent;

	//drag and drop
	private DragDropManager dropMan;
	private Object dragObject = null; //TO-DO: make this independent of app

	private JTree tree;
	private DefaultTreeModel treeModel;
	private Project currentProj;
	private BelMutableTreeNode root;

	private String nodeString,relationString;

	private ResourceBundle props = Jalribex4.getResources();

	/**
	 * Constructor
	 * @param parent The initial frame
	 */
	public ProjectTreePanel(JFrame parent) {
		super(new BorderLayout());
		this.parent = parent;
		// The frame must implement DragDropManager or construction fails with a
		// ClassCastException.
		dropMan = (DragDropManager)parent;
		nodeString = props.getString("NODES");
		relationString = props.getString("RELATIONS");
		setUpUI();
	}

	/**
	 * Remove a tree node from the model
	 * @param m The affected model
	 * @param c The removed constituent
	 */
	public void constituentDelete(Model m, Constituent c){
		// The model and constituent must already be in the tree. locateChild returns null
		// otherwise, and removeNodeFromParent(null) throws.
		BelMutableTreeNode modelNode = locateChild(root, m);
		BelMutableTreeNode parentNode;
		if(c instanceof Node)
			parentNode = locateChild(modelNode, nodeString);
		else
			parentNode = locateChild(modelNode, relationString);
		BelMutableTreeNode constNode = locateChild(parentNode, c);
		treeModel.removeNodeFromParent(constNode);
	}

	/**
	 * Insert a tree node into the model (at the end of the given node's parent)
	 * @param m The affected model
	 * @param c The inserted constituent
	 */
	public void constituentInsert(Model m, Constituent c){
		BelMutableTreeNode modelNode = locateChild(root, m);
		BelMutableTreeNode parentNode;
		if(c instanceof Node)
			parentNode = locateChild(modelNode, nodeString);
		else
			parentNode = locateChild(modelNode, relationString);
		// New constituents are appended last in their group.
		treeModel.insertNodeInto(new BelMutableTreeNode(c), parentNode, parentNode.getChildCount());
	}

	/**
	 * Replaces the branch node(s) of one constituent with another
	 * @param m The affected model
	 * @param oldCons The replaced constituent
	 * @param newCons The new constituent
	 */
	public void constituentObjectReplace(Model m, Constituent oldCons, Constituent newCons){
		BelMutableTreeNode modelNode = locateChild(root, m);
		BelMutableTreeNode parentNode;
		if(oldCons instanceof Node)
			parentNode = locateChild(modelNode, nodeString);
		else
			parentNode = locateChild(modelNode, relationString);
		BelMutableTreeNode constNode = locateChild(parentNode, oldCons);
		// The index is read before removal so the replacement returns to the same slot.
		int position = parentNode.getIndex(constNode);
		treeModel.removeNodeFromParent(constNode);
		treeModel.insertNodeInto(new BelMutableTreeNode(newCons), parentNode, position);
	}

	/**
	 * Unused
	 * @param m Unused parameter
	 * @param c Unused parameter
	 */
	public void constituentSelect(Model m, Constituent c){}

	/**
	 * Set the text of a tree node
	 * @param m The affected model
	 * @param c The changed constituent
	 */
	public void constituentSetText(Model m, Constituent c){
		BelMutableTreeNode modelNode = locateChild(root, m);
		BelMutableTreeNode parentNode;
		if(c instanceof Node)
			parentNode = locateChild(modelNode, nodeString);
		else
			parentNode = locateChild(modelNode, relationString);
		BelMutableTreeNode constNode = locateChild(parentNode, c);
		// Removing and reinserting the same constituent at its old index makes the tree redraw the
		// row with the new text without moving it.
		int position = parentNode.getIndex(constNode);
		treeModel.removeNodeFromParent(constNode);
		treeModel.insertNodeInto(new BelMutableTreeNode(c), parentNode, position);
	}

	/**
	 * TO-DO: implement
	 */
	private void doubleClick(){
	}

	/**
	 * Reload all model trees
	 */
	public void forceReload(){
		treeModel.reload();
	}

	/**
	 * Find node with given parent and user object
	 * @param parent The parent of the searched node
	 * @param obj The user object of the searched node
	 * @return The found node, or null if no node was found
	 */
	private BelMutableTreeNode locateChild(BelMutableTreeNode parent, Object obj){
		// Matching uses ==, so equal but distinct objects are not found.
		Enumeration e = parent.children();
		BelMutableTreeNode child;
		while(e.hasMoreElements()){
			child = (BelMutableTreeNode)e.nextElement();
			if(child.getUserObject() == obj)
				return child;
		}
		return null;
	}

	/**
	 * Add nodes for a new model
	 * @param p (unused)
	 * @param m The new model
	 */
	public void modelAdded(Project p, Model m){
		//add tree
		BelMutableTreeNode modelNode = new BelMutableTreeNode(m);
		// Groups are inserted in a fixed order, nodes then relations, each filled from the model's
		// current vertices and edges.
		treeModel.insertNodeInto(modelNode, root, root.getChildCount());
		BelMutableTreeNode grandChild = new BelMutableTreeNode(nodeString);
		treeModel.insertNodeInto(grandChild, modelNode, modelNode.getChildCount());
		Constituent c;
		Iterator vertices = m.vertices();
		while(vertices.hasNext()){
			c = (Constituent)vertices.next();
			treeModel.insertNodeInto(new BelMutableTreeNode(c), grandChild, grandChild.getChildCount());
		}
		grandChild = new BelMutableTreeNode(relationString);
		treeModel.insertNodeInto(grandChild, modelNode, modelNode.getChildCount());
		Iterator edges = m.edges();
		while(edges.hasNext()){
			c = (Constituent)edges.next();
			treeModel.insertNodeInto(new BelMutableTreeNode(c), grandChild, grandChild.getChildCount());
		}
		// Registered only after the branch exists, so later model events can locate their nodes.
		m.addModelChangeListener(this);
		//if we added our first model, let project tree be visible
		if(currentProj.getModels().size() == 1)	//if this is the first model we've added to an empty project
			treeModel.reload();
		tree.setVisible(true);
	}

	/**
	 * Remove nodes for a removed model
	 * @param p (unused)
	 * @param m The model being removed
	 * @param index (unused)
	 */
	public void modelRemoved(Project p, Model m, int index){
		BelMutableTreeNode modelNode = locateChild(root, m);
		treeModel.removeNodeFromParent(modelNode);
	}

	/**
	 * Unused
	 * @param m Unused parameter
	 */
	public void modelRenamed(Model m){}

	/**
	 * Unused
	 * @param e Unused parameter
	 */
	public void mouseClicked(MouseEvent e){}

	/**
	 * Handles dragging of nodes
	 * @param e The originating event
	 */
	public void mouseDragged(MouseEvent e){
		// The first drag event starts a drag from the row under the cursor. Later events go to the
		// glass pane until release clears dragObject.
		if(dragObject == null){
			int selRow = tree.getRowForLocation(e.getX(), e.getY());
			if(selRow != -1){
				tree.setSelectionRow(selRow);
				BelMutableTreeNode mt = (BelMutableTreeNode)tree.getLastSelectedPathComponent();
				Object selected = mt.getUserObject();
				// Only models and Nodes can be dragged. A model is passed itself, while a Node is
				// cloned so the drop inserts a copy.
				if(selected instanceof Model){
					dragObject = selected;
					dropMan.startDrag(dragObject, e);
				}
				else if(selected instanceof Constituent && selected instanceof Node){
					dragObject = ((Node)selected).clone();
					dropMan.startDrag(dragObject,e);
				}
			}
		}
		else
			parent.getGlassPane().dispatchEvent(SwingUtilities.convertMouseEvent(this, e, parent.getGlassPane()));
	}

	/**
	 * Unused
	 * @param e Unused parameter
	 */
	public void mouseEntered(MouseEvent e){}

	/**
	 * Unused
	 * @param e Unused parameter
	 */
	public void mouseExited(MouseEvent e){}

	/**
	 * Unused
	 * @param e Unused parameter
	 */
	public void mouseMoved(MouseEvent e){}

	/**
	 * Handles clicks and double-clicks on node(tree) items
	 * @param e The originating event
	 */
	public void mousePressed(MouseEvent e){
		int selRow = tree.getRowForLocation(e.getX(), e.getY());
		if(selRow != -1){
			tree.setSelectionRow(selRow);
			// Exact comparison: a right click with a modifier key held does not open the editor.
			if(e.getModifiers() == e.BUTTON3_MASK){
				rightClick();
			}
			else if(e.getClickCount() == 1)
				singleClick();
			else if(e.getClickCount() == 2)
				doubleClick();
		}
	}

	/**
	 * Handles drop events (if dropped on TreePanel)
	 * @param e The originating event
	 */
	public void mouseReleased(MouseEvent e){
		// forwardDrop takes screen coordinates. Tree at (100,200) with the event at (15,30) gives
		// (115,230).
		Point p = tree.getLocationOnScreen();
		if(dragObject != null)
			dropMan.forwardDrop((int)p.getX() + e.getX(), (int)p.getY() + e.getY(), dragObject);
		// Cleared on every release so the next drag starts with a fresh hit test.
		dragObject = null;
	}

	/**
	 * Bring up the changeable items of a model or constituent, in a property editor.
	 */
	private void rightClick(){
		BelMutableTreeNode mtn = (BelMutableTreeNode)tree.getLastSelectedPathComponent();
		Object selected = mtn.getUserObject();
		if(selected instanceof Model){
			ProjectModelPropertyEditor p = new ProjectModelPropertyEditor(parent, props.getString("MODEL_PROPS"), (Model)selected);
	            	p.showEditor();
		}
		else if(selected instanceof Constituent){
			// A constituent's path is root, model, group, constituent. With a path count of 4,
			// index 4-3=1 is the model node.
			mtn = (BelMutableTreeNode)tree.getSelectionPath().getPathComponent(tree.getSelectionPath().getPathCount() - 3);
			Model m = (Model)mtn.getUserObject();
			((Constituent)selected).showPropEditor(parent, m);
		}
	}

	/**
	 * Set the active project and give the tree a new model rooted at it
	 * @param prj The new project to set
	*/
	public void setProject(Project prj){
		// Must run before any model event, since every handler uses root and treeModel. The old
		// tree model is dropped, not carried over.
		currentProj = prj;
		root = new BelMutableTreeNode(currentProj);
		treeModel = new DefaultTreeModel(root);
		tree.setModel(treeModel);
	}

	/**
	 * UI setup - creates all UI components for the panel
	 */
	private void setUpUI(){
		tree = new JTree();
		// Stays hidden until modelAdded shows it.
		tree.setVisible(false);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setOpenIcon(null); //no icons 
		renderer.setClosedIcon(null); //no icons 
		renderer.setLeafIcon(null); //no icons 
		tree.setCellRenderer(renderer);
		JScrollPane pane = new JScrollPane(tree);
		this.add(pane, BorderLayout.CENTER);
		// The project root is hidden, so models appear as top-level rows.
		tree.setRootVisible(false);
		tree.addMouseListener(this);
		tree.addMouseMotionListener(this);
	}

	/**
	 * TO-DO: implement
	 */
	private void singleClick(){}
}

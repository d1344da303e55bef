package jalribex.graphview;

import jalribex.model.Constituent;
import jalribex.model.IncompatibleModelException;
import jalribex.model.Model;
import jalribex.model.ModelChangeListener;
import jalribex.model.Node;
import jalribex.model.Relation;
import jalribex.util.CursorFactory;
import jalribex.util.DragDropManager;
import jalribex.util.ObjectFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;


/**
 * Hit tests walk vertices before edges, each in reverse order. paint draws vertices forward, so
 * the topmost vertex is found first and a vertex wins over an overlapping edge.
 */
public class GraphPanel
	extends JPanel
	implements MouseMotionListener, MouseListener, ModelChangeListener {

	private Model mdl;
	/**
	 * Layout always sees 1000x1000, and drag positions are clamped to this size.
	 */
	private Dimension size = new Dimension(1000, 1000);
	private int diffX, diffY;
	private VisualNode draggedNode = null;
	private VisualRelation newRelation = null;
	private boolean addingRelation = false;
	private String relationType;
	private int newRelationDestX, newRelationDestY;
	private Constituent hoverConstituent = null;
	private Cursor cursorRelation = null;
	private Iterator iter;

	protected JFrame parent;

	//drag and drop
	protected DragDropManager dropMan;
	private Object dragObject = null; //TO-DO: make this independent of app

	public GraphPanel(Model mdl, JFrame parent) {
		super();
		this.mdl = mdl;
		this.parent = parent;
		// The frame must implement DragDropManager or construction fails with a
		// ClassCastException.
		dropMan = (DragDropManager)parent;
		this.addMouseMotionListener(this);
		this.addMouseListener(this);

		cursorRelation = CursorFactory.getCursor("../images/relcursor.gif", "relation cursor", new Point(0, 0), this);
	}

	public void addNode(String nodeType, String text) {
		mdl.insertNode(nodeType, text);
	}

	/**
	 * Indicates whether we are in "add relation" mode
	 * @param relationType The type of relation to add
	 * @param adding Whether or not we are add a relation
	 */
	public void addRelationMode(String relationType, boolean adding) {
		addingRelation = adding;
		this.relationType = relationType;

		if (addingRelation) {
			this.setCursor(cursorRelation);
		}
		else {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Repaints on deletion of a constituent
	 * @param m  The model affected - unused
	 * @param c  The deleted constituent - unused
	 */
	public void constituentDelete(Model m, Constituent c) {
		this.repaint();
	}

	/**
	 * Paints new components on insertion of a new constituent
	 * @param m The affected model - unused
	 * @param c The inserted constituent - unused
	 */
	public void constituentInsert(Model m, Constituent c) {
		this.repaint();
	}

	/**
	 * Update vertices/edges on replacement of a constituent
	 * @param m The affected model - unused
	 * @param oldCons The replaced constituent - unused
	 * @param newCons The new constituent - unused
	 */
	public void constituentObjectReplace(Model m, Constituent oldCons, Constituent newCons) {
		this.repaint();
	}

	/**
	 * Repaint on selection of a constituent
	 * @param m The affected model - unused
	 * @param c The selected constituent - unused
	 */
	public void constituentSelect(Model m, Constituent c) {
		this.repaint();
	}

	/**
	 * Update vertices/edges on change of a constituent's text
	 * @param m The affected model - unused
	 * @param c The changed constituent
	 */
	public void constituentSetText(Model m, Constituent c) {
		this.repaint();
	}

	/**
	 * Performs a drop operation (adds a new node onto the model, or adds an
	 * entire existing model onto the current model
	 * @param x x-coordinate of drop
	 * @param y y-coordinate of drop
	 * @param o Object being dropped (a Node or a Model)
	 */
	public void drop(int x, int y, Object o){
		// Dropping the panel's own model does nothing. An IncompatibleModelException is ignored,
		// leaving the model unchanged.
		if(o instanceof Model){	//copy model as contained implementation in present model
			if(o == mdl)		//ignore this condition
				return;
			try{
				mdl.addModel((Model)o);
			}
			catch(IncompatibleModelException e){
			}
		}
		else if(o instanceof Node){
			// x and y are screen coordinates. With the panel at (300,100), a drop at (450,260)
			// places the node at (150,160). The node is cloned so the dropped object is never
			// shared with the model.
			Point p = this.getLocationOnScreen();
			int dropX = x - (int)p.getX();
			int dropY = y - (int)p.getY();
			Node newNode = (Node)((Node)o).clone();
			mdl.insertVertex(newNode);
			newNode.setX(dropX);
			newNode.setY(dropY);
		}
	}

	public Dimension getMaximumSize() {
		return (size);
	}

	public Dimension getMinimumSize() {
		return (size);
	}

	public Dimension getPreferredSize() {
		return (size);
	}

	/**
	 * Unused
	 * @param m Unused parameter
	 */
	public void modelRenamed(Model m){}

	public void mouseClicked(MouseEvent e) {
		int currX = e.getX();
		int currY = e.getY();
		VisualConstituent currConstituent = null;
		boolean clickedOnConstituent = false;
		iter = mdl.verticesReverse();
		while (iter.hasNext()) {
			currConstituent = (Constituent)iter.next();
			if (currConstituent.withinBounds(currX, currY)) {
				clickedOnConstituent = true;
				break;
			}
		}
		if (!clickedOnConstituent) {
			iter = mdl.edgesReverse();
			while (iter.hasNext()) {
				currConstituent =  (VisualConstituent)iter.next();
				if (currConstituent.withinBounds(currX, currY)) {
					clickedOnConstituent = true;
					break;
				}			
			}
		}
		if (clickedOnConstituent) {
			// Hover is cleared so the selected constituent is not also highlighted as hovered.
			setHover(null);
			mdl.setSelection((Constituent)currConstituent);
			// Exact modifier comparison: only a plain right click opens the property editor.
			if (e.getModifiers() == e.BUTTON3_MASK) {
				currConstituent.showPropEditor(parent,mdl);
			}
		}
		else {
			mdl.setSelection(null);
		}
	}

	/**
	 * Creates and highlights relations being dragged onto vertices.  If not in
	 * relation mode, drags the selected vertex (using an offset from that vertex),
	 * or drags and drop a Node/Model onto another program component (using shift)
	 * @param e The originating event
	 */
	public void mouseDragged(MouseEvent e) {
		int currX = e.getX();
		int currY = e.getY();
		VisualConstituent vc = null;
		boolean needHover;
		// In relation mode, the first drag over a vertex or edge starts a relation from it. Later
		// drags move the loose end and hover the target under the cursor.
		if (addingRelation) {
			if (newRelation == null) {
				boolean startingNewRelation = false;
				iter = mdl.verticesReverse();
				while (iter.hasNext()) {
					vc = (VisualConstituent)iter.next();
					if (vc.withinBounds(currX,currY)) {
						startingNewRelation = true;
						break;
					}
				}
				if (!startingNewRelation) {
					iter = mdl.edgesReverse();
					while (iter.hasNext()) {
						vc = (VisualConstituent)iter.next();
						if (vc.withinBounds(currX,currY)) {
							startingNewRelation = true;
							break;
						}
					}
				}
				if (startingNewRelation) {
					// relationType must name a type ObjectFactory builds as both VisualRelation
					// and Relation.
					newRelation = (VisualRelation)ObjectFactory.createObject(relationType);
					((Relation)newRelation).setOrigin((Constituent)vc);
					
					newRelationDestX = currX;
					newRelationDestY = currY;
					setHover(null);
				}
				if (newRelation == null) {
					setHover(null);
					mdl.setSelection(null);
				}
			}
			else {
				setHover(null);
				needHover = false;
				iter = mdl.verticesReverse();
				while (iter.hasNext()) {
					vc = (VisualConstituent)iter.next();
					if (vc.withinBounds(currX,currY)) {
						needHover = true;
						break;
					}
				}
				if (!needHover) {
					iter = mdl.edgesReverse();
					while (iter.hasNext()) {
						vc = (VisualConstituent)iter.next();
						if (vc.withinBounds(currX,currY)) {
							needHover = true;
							break;
						}
					}
				}
				// The selected constituent is never set as the hover target.
				if (needHover && vc != mdl.getSelection()) {
					setHover((Constituent)vc);
				}
				newRelationDestX = currX;
				newRelationDestY = currY;
			}
		}
		else {
			// A shift-drag in progress bypasses clamping and node moving; events go to the glass
			// pane.
			if(dragObject != null){ //for shift-drag
				parent.getGlassPane().dispatchEvent(SwingUtilities.convertMouseEvent(this, e, parent.getGlassPane()));
				return;
			}
			// Clamp to the canvas: x and y stay within 0..1000.
			if (currX < 0) {
				currX = 0;
			}
			if (currY < 0) {
				currY = 0;
			}
			if (currX > size.getWidth()) {
				currX = (int)size.getWidth();
			}
			if (currY > size.getHeight()) {
				currY = (int)size.getHeight();
			}
			if (draggedNode == null) {
				needHover = false;
				iter = mdl.verticesReverse();
				while (iter.hasNext()) {
					vc = (VisualConstituent)iter.next();
					if (vc.withinBounds(currX, currY)) {
						// Shift starts drag-and-drop with a clone. Otherwise the grab offset is
						// kept so the node does not jump: a grab at (120,80) on a node at (100,70)
						// gives offset (20,10), so a drag to (200,150) puts the node at (180,140).
						if(e.isShiftDown()){
							dragObject = ((Node)vc).clone();
							dropMan.startDrag(dragObject, e);
						}
						else{
							needHover = true;
							diffX = currX - ((Node) vc).getX();
							diffY = currY - ((Node) vc).getY();
							draggedNode = (Node)vc;
							setHover(null);
							mdl.setSelection((Constituent) vc);
						}
						break;
					}
				}
				// Also reached after a shift-drag start, since needHover stays false, so the
				// selection is cleared then too.
				if (!needHover) {
					setHover(null);
					mdl.setSelection(null);
				}
			}
			else {
				draggedNode.setX(currX-diffX);
				draggedNode.setY(currY-diffY);
			}
		}
		mdl.setSelection(mdl.getSelection());
	}

	/**
	 * Unused
	 * @param e Unused parameter
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Unused
	 * @param e Unused parameter
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Display text description of vertex when moused over
	 * @param e The originating event
	 */
	public void mouseMoved(MouseEvent e) {
		// draggedNode is reset only here, so after a mouse move the next drag does a fresh hit
		// test.
		draggedNode = null;
		int currX = e.getX();
		int currY = e.getY();
		VisualConstituent vc = null;
		iter = mdl.verticesReverse();
		while (iter.hasNext()) {
			vc = (VisualConstituent)iter.next();
			if(vc.withinBounds(currX, currY)) {
				// Hover is left alone if it is unchanged or the target is selected; the panel
				// repaints either way.
				if(hoverConstituent != vc && vc != mdl.getSelection()) {
					setHover((Constituent)vc);
				}
				repaint();
				return;
			}
		}
		iter = mdl.edgesReverse();
		while (iter.hasNext()) {
			vc = (VisualConstituent)iter.next();
			if(vc.withinBounds(e.getX(), e.getY())) {
				if(hoverConstituent != vc && vc != mdl.getSelection()) {
					setHover((Constituent)vc);
				}
				repaint();
				return;
			}
		}
		// Repaints only when an existing hover is cleared.
		if (hoverConstituent != null)
		{
			setHover(null);
			repaint();
		}
	}

	/**
	 * Unused
	 * @param e Unused parameter
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Creates a new relation between two objects if in relation mode, and
	 * handles drag and drop events
	 * @param e The originating event
	 */
	public void mouseReleased(MouseEvent e) {
		int currX = e.getX();
		int currY = e.getY();
		VisualConstituent vc = null;
		
		// A pending shift-drag drop is forwarded in screen coordinates, and relation handling is
		// skipped.
		if(dragObject != null){
			Point p = this.getLocationOnScreen();
			dropMan.forwardDrop((int)p.getX() + currX, (int)p.getY() + currY, dragObject);
			dragObject = null;
		}
		else if (addingRelation) {
			if (newRelation != null) {
				boolean releasedOnConstituent = false;
				iter = mdl.verticesReverse();
				while (iter.hasNext()) {
					vc = (VisualConstituent)iter.next();
					// The origin is skipped, so releasing over it selects whatever lies beneath or
					// nothing.
					if (vc.withinBounds(currX,currY) && ((Relation)newRelation).getOrigin() != vc) {
						releasedOnConstituent = true;
						break;
					}
				}
				if (!releasedOnConstituent) {
					iter = mdl.edgesReverse();
					while (iter.hasNext()) {
						vc = (VisualConstituent)iter.next();
						if (vc.withinBounds(currX,currY) && ((Relation)newRelation).getOrigin() != vc) {
							releasedOnConstituent = true;
							break;
						}
					}				
				}

				// Releasing away from any other constituent discards the unfinished relation.
				if (releasedOnConstituent) {
					((Relation)newRelation).setDestination((Constituent)vc);
					mdl.insertEdge((Relation)newRelation);
					setHover(null);
					mdl.setSelection((Constituent)vc);
				}
				newRelation = null;
				this.repaint();
			}
		}
		mdl.setSelection(mdl.getSelection());
	}

	/**
	 * Paints edges, vertices, current relation
	 * @param g The default graphics for this component
	 */
	public void paint(Graphics g) {
		VisualConstituent vc;
		g.setColor(Color.white);
		// Paint order: background, edges, vertices, the selected node again so it stays on top,
		// then the unfinished relation drawn to the cursor.
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		g.setColor(Color.black);
		iter = mdl.edgesReverse();
		while (iter.hasNext()) {
			vc = (VisualConstituent)iter.next();
			vc.paint(g);
		}
		iter = mdl.vertices();
		while (iter.hasNext()) {
			vc = (VisualConstituent)iter.next();
			vc.paint(g);
		}
		VisualConstituent selected = mdl.getSelection();
		if(selected != null && selected instanceof VisualNode){
			selected.paint(g);
		}
		if (newRelation != null) {
			newRelation.paint(g, newRelationDestX, newRelationDestY);
		}
	}

	/**
	 * The previous hover target is deselected only when it changes. Null clears the hover.
	 */
	private void setHover(Constituent c) {
		if (hoverConstituent != null && hoverConstituent != c) {
			hoverConstituent.deselect();
		}
		hoverConstituent = c;
		if (hoverConstituent != null) {
			hoverConstituent.hover();
		}
	}
}

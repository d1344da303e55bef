package jalribex.model;

import jalribex.util.ButtonDescriptor;
import jalribex.util.ObjectFactory;
import jalribex.util.ReverseIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A simple model: a graph of Nodes (the vertices) and Relations (the edges).
 * Subclasses name the kinds of Node and Relation they offer through their
 * button descriptors.
 * 
 */
public class Model extends JalribexObject {
	/**
	 * Width given to a new node whose class leaves it at 0, so that it can be
	 * seen and hit.
	 */
	private static final int DEFAULT_NODE_WIDTH = 125;

	protected String name = "";

	private String creator = "";

	private String creationDate = "";

	private String description = "";

	/**
	 * Listeners are called in registration order.
	 */
	private ArrayList modelChangeListeners = new ArrayList();

	private ArrayList vertices = new ArrayList();

	private ArrayList edges = new ArrayList();

	private Constituent selection = null;

	private boolean dirty = false;

	public void addModelChangeListener(ModelChangeListener mc) {
		modelChangeListeners.add(mc);
	}

	/**
	 * Merges a copy of <MERGINGMODEL> into this model. Each relation of the copy
	 * ends at the copies of its origin and destination.
	 */
	public void addModel(Model mergingModel) throws IncompatibleModelException {
		// copies of the merging model's constituents, by original
		HashMap copies = new HashMap();
		Iterator iter = mergingModel.vertices();
		while (iter.hasNext()) {
			Node n = (Node) iter.next();
			copies.put(n, n.clone());
		}
		// Relations can end at relations, so all are copied before any is attached.
		iter = mergingModel.edges();
		while (iter.hasNext()) {
			Relation r = (Relation) iter.next();
			copies.put(r, r.clone());
		}

		iter = mergingModel.vertices();
		while (iter.hasNext())
			insertVertex((Node) copies.get(iter.next()));
		iter = mergingModel.edges();
		while (iter.hasNext()) {
			Relation r = (Relation) iter.next();
			Relation copy = (Relation) copies.get(r);
			copy.setOrigin((Constituent) copies.get(r.getOrigin()));
			copy.setDestination((Constituent) copies.get(r.getDestination()));
			insertEdge(copy);
		}
	}

	/**
	 * Removes the selection and every relation that ends at it, or at such a
	 * relation, then clears the selection.
	 */
	public void deleteSelected() {
		if (selection == null)
			return;
		ArrayList deleted = new ArrayList();
		deleted.add(selection);
		for (int i = 0; i < deleted.size(); i++)
			for (int j = 0; j < edges.size(); j++) {
				Relation r = (Relation) edges.get(j);
				if ((r.getOrigin() == deleted.get(i) || r.getDestination() == deleted.get(i))
						&& !deleted.contains(r))
					deleted.add(r);
			}

		for (int i = 0; i < deleted.size(); i++) {
			Constituent c = (Constituent) deleted.get(i);
			if (!vertices.remove(c))
				edges.remove(c);
			fireConstituentDelete(c);
		}
		setDirty(true);
		setSelection(null);
	}

	/**
	 * Returns the edges (Relations) in insertion order.
	 */
	public Iterator edges() {
		return edges.iterator();
	}

	public Iterator edgesReverse() {
		return new ReverseIterator(edges);
	}

	protected void fireConstituentDelete(Constituent c) {
		for (int i = 0; i < modelChangeListeners.size(); i++)
			((ModelChangeListener) modelChangeListeners.get(i))
					.constituentDelete(this, c);
	}

	protected void fireConstituentInsert(Constituent c) {
		for (int i = 0; i < modelChangeListeners.size(); i++)
			((ModelChangeListener) modelChangeListeners.get(i))
					.constituentInsert(this, c);
	}

	protected void fireConstituentObjectReplace(Constituent oldCons,
			Constituent newCons) {
		for (int i = 0; i < modelChangeListeners.size(); i++)
			((ModelChangeListener) modelChangeListeners.get(i))
					.constituentObjectReplace(this, oldCons, newCons);
	}

	protected void fireConstituentSelect(Constituent c) {
		for (int i = 0; i < modelChangeListeners.size(); i++)
			((ModelChangeListener) modelChangeListeners.get(i))
					.constituentSelect(this, c);
	}

	protected void fireConstituentSetText(Constituent c) {
		for (int i = 0; i < modelChangeListeners.size(); i++)
			((ModelChangeListener) modelChangeListeners.get(i))
					.constituentSetText(this, c);
	}

	protected void fireModelRenamed() {
		for (int i = 0; i < modelChangeListeners.size(); i++)
			((ModelChangeListener) modelChangeListeners.get(i))
					.modelRenamed(this);
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getCreator() {
		return creator;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public ArrayList getNodeButtonDescriptors() {
		ArrayList al = new ArrayList();
		ButtonDescriptor bd = new ButtonDescriptor("jalribex.model.Node",
				"../images/node.gif", "Add Node");
		al.add(bd);
		return al;
	}

	public ArrayList getRelationButtonDescriptors() {
		ArrayList al = new ArrayList();
		ButtonDescriptor bd = new ButtonDescriptor("jalribex.model.Relation",
				"../images/relation.gif", "Add Relation");
		al.add(bd);
		return al;
	}

	/**
	 * Returns the selected Constituent, or null when nothing is selected.
	 */
	public Constituent getSelection() {
		return selection;
	}

	public void insertEdge(Relation r) {
		edges.add(r);
		setDirty(true);
		fireConstituentInsert(r);
	}

	/**
	 * Inserts a new node of the class named by <NODETYPE>, with <TEXT> as its
	 * text.
	 */
	public void insertNode(String nodeType, String text) {
		Node n = (Node) ObjectFactory.createObject(nodeType);
		if (n == null)
			return;
		if (n.getWidth() == 0)
			n.setWidth(DEFAULT_NODE_WIDTH);
		n.setText(text);
		insertVertex(n);
	}

	public void insertVertex(Node n) {
		vertices.add(n);
		setDirty(true);
		fireConstituentInsert(n);
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Puts <NEWCONS> in the place of <OLDCONS>; the relations that ended at
	 * the old one end at the new one, and a selection stays on it.
	 */
	public void replaceConstituent(Constituent oldCons, Constituent newCons) {
		int index = vertices.indexOf(oldCons);
		if (index != -1)
			vertices.set(index, newCons);
		else
			edges.set(edges.indexOf(oldCons), newCons);
		for (int i = 0; i < edges.size(); i++) {
			Relation r = (Relation) edges.get(i);
			if (r.getOrigin() == oldCons)
				r.setOrigin(newCons);
			if (r.getDestination() == oldCons)
				r.setDestination(newCons);
		}
		setDirty(true);
		fireConstituentObjectReplace(oldCons, newCons);
		if (selection == oldCons)
			setSelection(newCons);
	}

	public void setConstituentText(Constituent c, String text) {
		c.setText(text);
		fireConstituentSetText(c);
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDirty(boolean d) {
		dirty = d;
	}

	public void setName(String name) {
		this.name = name;
		fireModelRenamed();
	}

	/**
	 * Listeners are told every time, also when <C> is already the selection,
	 * so that they can repaint.
	 */
	public void setSelection(Constituent c) {
		if (selection != null)
			selection.deselect();
		selection = c;
		if (selection != null)
			selection.select();
		fireConstituentSelect(selection);
	}

	/**
	 * Returns the vertices (Nodes) in insertion order.
	 */
	public Iterator vertices() {
		return vertices.iterator();
	}

	public Iterator verticesReverse() {
		return new ReverseIterator(vertices);
	}
}

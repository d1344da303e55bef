/*
 * GUI tests that drive the started program with synthetic mouse and key events on its graph panel
 * and answer its modal dialogs. They then check the Model and the project tree. Each test starts
 * with a new project holding one model named "Case", of the kind that Jalribex4Test.EVIDENCE
 * names, and picks out the lower tab's graph view, graph panel and first text field. After each
 * test every frame is closed.
 */
package jalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jalribex.graphview.GraphPanel;
import jalribex.graphview.GraphViewPanel;
import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.Node;
import jalribex.model.Relation;
import jalribex.model.evidence.AgainstRelation;
import jalribex.model.evidence.DataNode;
import jalribex.model.evidence.ForRelation;
import jalribex.model.evidence.HypothesisNode;
import jalribex.model.evidence.UnspecifiedNode;
import jalribex.model.evidence.UnspecifiedRelation;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Editing a model's graph and the properties of its parts, in the started
 * program's lower tab.
 */
public class GraphEditTest {
	Jalribex4 frame;
	Model mdl;
	GraphViewPanel view;
	GraphPanel graph;
	JTextField textField;

	@Before
	public void start() throws Exception {
		frame = Gui.startWithModel(Jalribex4Test.EVIDENCE, "Case");
		mdl = Jalribex4Test.model(frame, 0);
		view = (GraphViewPanel) Gui.find(frame.pnlBottom, GraphViewPanel.class).get(0);
		graph = (GraphPanel) Gui.find(view, GraphPanel.class).get(0);
		textField = (JTextField) Gui.find(view, JTextField.class).get(0);
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/**
	 * The tree's first row has the node rows as its first child and the relation rows as its
	 * second.
	 */
	TreeNode nodeRows() {
		return Jalribex4Test.tree(frame).getChildAt(0).getChildAt(0);
	}

	TreeNode relationRows() {
		return Jalribex4Test.tree(frame).getChildAt(0).getChildAt(1);
	}

	/**
	 * Dispatch goes through invokeAndWait, so the panel has handled the event before mouse
	 * returns.
	 */
	void mouse(int id, int x, int y, int modifiers) throws Exception {
		Gui.onEdt(() -> {
			graph.dispatchEvent(new MouseEvent(graph, id, 0, modifiers, x, y, 1, false));
			return null;
		});
	}

	/**
	 * For example, drag(10, 10, 310, 30) moves to (10,10), drags with button 1 at (10,10) and then
	 * at (310,30), and releases at (310,30).
	 */
	void drag(int fromX, int fromY, int toX, int toY) throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, fromX, fromY, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, fromX, fromY, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, toX, toY, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, toX, toY, InputEvent.BUTTON1_DOWN_MASK);
	}

	void press(String toolTip) throws Exception {
		Gui.onEdt(() -> {
			Gui.button(view, toolTip).doClick();
			return null;
		});
	}

	/** Adds a node with this text, then drags it from where new nodes appear to (x, y). */
	Node addNode(String toolTip, String text, int x, int y) throws Exception {
		// The new node's text comes from this field, so it is set before the button is pressed.
		Gui.onEdt(() -> {
			textField.setText(text);
			return null;
		});
		press(toolTip);
		// The drag shifts the node by (x, y), so new nodes are expected at (0,0); addNode(...,
		// 300, 20) leaves the node at (300,20).
		drag(10, 10, x + 10, y + 10);
		mouse(MouseEvent.MOUSE_CLICKED, 500, 500, InputEvent.BUTTON1_MASK);
		// Vertices keep insertion order, so the first item in reverse order is the node just
		// added.
		return (Node) mdl.verticesReverse().next();
	}

	/** Right-clicks at (x, y); returns the property editor that opens. */
	Dialog rightClick(int x, int y) throws Exception {
		// The click is posted later because the editor is modal and would block the calling thread
		// until it closes.
		EventQueue.invokeLater(() -> graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_CLICKED, 0,
				InputEvent.BUTTON3_MASK, x, y, 1, false)));
		return Gui.dialog("Edit Properties");
	}

	@Test
	public void addsMovesEditsDeletesNodesAndDrawsRelations() throws Exception {
		Node data = addNode("Add Data Node", "fact", 20, 20);
		Node hypothesis = addNode("Add Hypothesis Node", "guess", 300, 20);
		Node unspecified = addNode("Add Unspecified Node", "maybe", 20, 300);
		assertTrue(data instanceof DataNode);
		assertTrue(hypothesis instanceof HypothesisNode);
		assertTrue(unspecified instanceof UnspecifiedNode);
		assertEquals(300, hypothesis.getX());
		assertEquals(20, hypothesis.getY());
		assertEquals("guess", nodeRows().getChildAt(1).toString());

		String[] kinds = { "Add For Relation", "Add Against Relation", "Add Unspecified Relation" };
		// Each relation is dragged from (30,30) inside the data node to (310, 30 + 5i) inside the
		// hypothesis node, giving a For, an Against and an Unspecified relation in that order.
		for (int i = 0; i < kinds.length; i++) {
			press(kinds[i]);
			drag(30, 30, 310, 30 + i * 5);
			press(kinds[i]);
		}
		Iterator edges = mdl.edges();
		assertTrue(edges.next() instanceof ForRelation);
		assertTrue(edges.next() instanceof AgainstRelation);
		Relation last = (Relation) edges.next();
		assertTrue(last instanceof UnspecifiedRelation);
		assertSame(data, last.getOrigin());
		assertSame(hypothesis, last.getDestination());
		assertEquals(3, relationRows().getChildCount());
		// The three relations join the same two nodes, and the assertion expects the last one
		// inserted to be chosen.
		mouse(MouseEvent.MOUSE_CLICKED, (data.getCenterX() + hypothesis.getCenterX()) / 2, data.getCenterY() + 3,
				InputEvent.BUTTON1_MASK);
		assertSame("a click just off a level relation", last, mdl.getSelection());

		mouse(MouseEvent.MOUSE_CLICKED, 30, 30, InputEvent.BUTTON1_MASK);
		assertEquals("fact", textField.getText());
		// The KEY_RELEASED event is what carries the field's text to the selected node and to its
		// tree row.
		Gui.onEdt(() -> {
			textField.setText("facts");
			textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_S, 's'));
			return null;
		});
		assertEquals("facts", data.getText());
		assertEquals("facts", nodeRows().getChildAt(0).toString());

		// Deleting the hypothesis node also removes all three relations that end at it, leaving
		// two nodes.
		mouse(MouseEvent.MOUSE_CLICKED, 310, 30, InputEvent.BUTTON1_MASK);
		press("Delete");
		assertFalse(mdl.edges().hasNext());
		assertEquals(2, nodeRows().getChildCount());
		assertEquals(0, relationRows().getChildCount());
		assertNull(mdl.getSelection());
	}

	@Test
	public void propertyEditorsApplyOnOkAndChangeNothingOnCancel() throws Exception {
		Node data = addNode("Add Data Node", "fact", 20, 20);
		Node hypothesis = addNode("Add Hypothesis Node", "guess", 300, 20);
		press("Add For Relation");
		drag(30, 30, 310, 30);
		press("Add For Relation");
		Relation relation = (Relation) mdl.edges().next();
		// Dirty is cleared so that the Cancel step can show nothing marked the model.
		mdl.setDirty(false);

		// Text is the first field and URL the second, and index 4 is "Strongly believe".
		Dialog editor = rightClick(30, 30);
		Gui.onEdt(() -> {
			((JTextField) Gui.find(editor, JTextField.class).get(0)).setText("changed");
			((JComboBox) Gui.find(editor, JComboBox.class).get(0)).setSelectedIndex(4);
			return null;
		});
		Gui.click(Gui.button(editor, "Cancel"));
		Gui.waitFor(() -> !editor.isShowing());
		assertEquals("fact", data.getText());
		assertEquals(Constituent.NEUTRALLY_BELIEVE, data.getStrength());
		assertFalse(mdl.isDirty());

		Dialog nodeEditor = rightClick(30, 30);
		Gui.onEdt(() -> {
			((JTextField) Gui.find(nodeEditor, JTextField.class).get(0)).setText("changed");
			((JTextField) Gui.find(nodeEditor, JTextField.class).get(1)).setText("http://x");
			((JComboBox) Gui.find(nodeEditor, JComboBox.class).get(0)).setSelectedIndex(4);
			return null;
		});
		Gui.click(Gui.button(nodeEditor, "OK"));
		Gui.waitFor(() -> !nodeEditor.isShowing());
		assertEquals("changed", data.getText());
		assertEquals("http://x", data.getURL());
		// Index 4 plus STRONGLY_UNBELIEVE gives STRONGLY_BELIEVE.
		assertEquals(Constituent.STRONGLY_BELIEVE, data.getStrength());
		assertEquals("changed", nodeRows().getChildAt(0).toString());
		assertTrue(mdl.isDirty());

		int middleX = (data.getCenterX() + hypothesis.getCenterX()) / 2 + 20;
		Dialog relationEditor = rightClick(middleX, data.getCenterY());
		Gui.onEdt(() -> {
			((JComboBox) Gui.find(relationEditor, JComboBox.class).get(1)).setSelectedIndex(1);
			return null;
		});
		Gui.click(Gui.button(relationEditor, "OK"));
		Gui.waitFor(() -> !relationEditor.isShowing());
		Relation replaced = (Relation) mdl.edges().next();
		assertTrue(replaced instanceof AgainstRelation);
		// The GUID carries over with the copied attributes, so the replacement keeps the old one's
		// identity.
		assertEquals(relation.getGUID(), replaced.getGUID());
		assertSame(data, replaced.getOrigin());
		assertSame(hypothesis, replaced.getDestination());
		assertSame(replaced, mdl.getSelection());
		// The tree row now holds the new object instead of the old one.
		assertSame(replaced, ((DefaultMutableTreeNode) relationRows().getChildAt(0)).getUserObject());
	}

	@Test
	public void projectAndModelPropertiesApplyAndARenamedModelRetitlesItsTabs() throws Exception {
		Gui.click(frame.menuitemProjectProperties);
		Gui.answer("Properties", "Study", "OK");
		Gui.waitFor(() -> "Study".equals(frame.prj.getName()));
		assertTrue(frame.prj.isDirty());

		JTree tree = (JTree) Gui.find(frame.pnlLeft, JTree.class).get(0);
		// The right-button press is posted later because it opens the modal Model Properties
		// dialog.
		EventQueue.invokeLater(() -> {
			Rectangle r = tree.getRowBounds(0);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK,
					r.x + 5, r.y + 5, 1, false));
		});
		Gui.answer("Model Properties", "Renamed", "OK");
		Gui.waitFor(() -> "Renamed".equals(mdl.getName()));
		// setName tells the model's listeners, and both the upper and the lower tab take the new
		// name.
		assertEquals("Renamed", frame.pnlTop.getTitleAt(0));
		assertEquals("Renamed", frame.pnlBottom.getTitleAt(0));
	}
}

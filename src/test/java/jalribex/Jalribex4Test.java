/*
 * Drives the application end to end through its real Swing components. Each test starts a frame
 * with the Gui helpers, clicks menu items, toolbar buttons and dialog buttons, and then checks the
 * frame's project, tab panes and model tree. Direct changes to models go through Gui.onEdt. Checks
 * that follow a click wait on a Gui.waitFor condition instead of reading the frame at once. Test
 * files live in a per-test TemporaryFolder: some are written as raw XML by write, others are saved
 * through Project.
 */
package jalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jalribex.graphview.GraphPanel;
import jalribex.io.FileVersioner;
import jalribex.model.Model;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.Relation;
import jalribex.model.concept.ConceptualModel;
import jalribex.model.concept.ConceptualNode;
import jalribex.model.evidence.AgainstRelation;
import jalribex.model.evidence.EvidenceModel;
import jalribex.model.evidence.ForRelation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's jobs, run through its menus, toolbar and dialogs.
 */
public class Jalribex4Test {
	/**
	 * Fully qualified class names of the three model kinds, handed to the new-model dialog through
	 * Gui.createModel.
	 */
	static final String SIMPLE = "jalribex.model.Model";
	static final String CONCEPT = "jalribex.model.concept.ConceptualModel";
	static final String EVIDENCE = "jalribex.model.evidence.EvidenceModel";

	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards, so files from one
	 * test never meet another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * After methods run whether the test passes or fails, so Gui.closeAll is reached on every path
	 * before the next test starts a frame.
	 */
	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/**
	 * Relies on getModels iterating in the order models were added, since the tests expect index 1
	 * to be the model added second. An index past the end throws ArrayIndexOutOfBoundsException.
	 */
	static Model model(Jalribex4 frame, int index) {
		return (Model) frame.prj.getModels().toArray()[index];
	}

	/** The tree's hidden root: one child a model, each with its nodes and relations groups. */
	static TreeNode tree(Jalribex4 frame) {
		// Uses the first JTree found in the left panel. The root's i-th child is the row of the
		// i-th model.
		return (TreeNode) ((JTree) Gui.find(frame.pnlLeft, JTree.class).get(0)).getModel().getRoot();
	}

	/**
	 * TemporaryFolder.newFile fails if the name already exists. FileWriter uses the platform
	 * default encoding, and closing it before returning makes sure the text is on disk when the
	 * file is read.
	 */
	File write(String name, String content) throws Exception {
		File f = folder.newFile(name);
		FileWriter out = new FileWriter(f);
		out.write(content);
		out.close();
		return f;
	}

	@Test
	public void startsInTheDefaultLanguageOrInTheOneGiven() throws Exception {
		// Started without arguments, the frame comes up in English.
		Jalribex4 frame = Gui.start();
		assertEquals("File", frame.menuMain.getMenu(0).getText());
		// These calls only look the welcome buttons up by their labels; none is clicked, so the
		// dialog stays open until closeAll.
		Gui.button(Gui.dialog(Gui.WELCOME), "Create a new project");
		Gui.button(Gui.dialog(Gui.WELCOME), "Open an existing project");
		Gui.button(Gui.dialog(Gui.WELCOME), "Exit");
		// Ends the English session before a second one is started in French within the same test.
		Gui.closeAll();

		frame = Gui.start("fr", "FR");
		assertEquals("Fichier", frame.menuMain.getMenu(0).getText());
		// The title joins the version text and the display name of the chosen locale.
		assertEquals("Jalribex 4.0 " + Locale.FRANCE.getDisplayName(), frame.getTitle());
		Gui.button(Gui.dialog(Gui.WELCOME), "Creez un nouveau projet");
		Gui.button(Gui.dialog(Gui.WELCOME), "Quitte");
	}

	@Test
	public void newProjectAddsTheModelNamedAtThePromptAndNothingForABlankName() throws Exception {
		// The model named at the prompt appears under the same name on the top and bottom tabs and
		// as the first tree row.
		Jalribex4 frame = Gui.startWithModel(CONCEPT, "Ideas");
		assertTrue(model(frame, 0) instanceof ConceptualModel);
		assertEquals("Ideas", frame.pnlTop.getTitleAt(0));
		assertEquals("Ideas", frame.pnlBottom.getTitleAt(0));
		assertEquals("Ideas", tree(frame).getChildAt(0).toString());

		// The old project is kept so the wait below can tell when New has replaced it.
		Project old = frame.prj;
		Gui.click(frame.buttonNew);
		// A name of only spaces counts as blank: a new project is still created, but with no model
		// in it, and so with no tab and no tree row.
		Gui.createModel(EVIDENCE, "  ");
		// Waits both for the replaced project and for the prompt to close, so the checks below do
		// not read the frame before it has changed.
		Gui.waitFor(() -> frame.prj != old && !Gui.showing("Create a New Model"));
		assertEquals(0, frame.prj.getModels().size());
		assertEquals(0, frame.pnlBottom.getTabCount());
		assertEquals(0, tree(frame).getChildCount());
	}

	@Test
	public void addModelAddsASecondModelToTheProject() throws Exception {
		Jalribex4 frame = Gui.startWithModel(EVIDENCE, "Case");
		Gui.click(frame.menuitemAddModel);
		Gui.createModel(SIMPLE, "Plain");
		// The added model comes second, at index 1, in the project, in both tab panes and in the
		// tree.
		Gui.waitFor(() -> frame.prj.getModels().size() == 2);
		// assertSame on the class rather than instanceof, so a concept or evidence model would
		// fail; SIMPLE must give exactly Model.
		assertSame(Model.class, model(frame, 1).getClass());
		assertEquals("Plain", frame.pnlTop.getTitleAt(1));
		assertEquals("Plain", frame.pnlBottom.getTitleAt(1));
		assertEquals("Plain", tree(frame).getChildAt(1).toString());
	}

	@Test
	public void removeModelTakesItOutOfTheProjectTabsAndTree() throws Exception {
		Jalribex4 frame = Gui.startWithModel(EVIDENCE, "Case");
		Gui.click(frame.menuitemRemoveModel);
		Dialog remover = Gui.dialog("Remove Model");
		// The list selection and the Remove press are made in one Gui.onEdt block, so Remove acts
		// on the entry just selected.
		Gui.onEdt(() -> {
			((JList) Gui.find(remover, JList.class).get(0)).setSelectedIndex(0);
			Gui.button(remover, "Remove").doClick();
			return null;
		});
		// Done closes the dialog, and the checks wait for that first. Removing the only model must
		// leave no tab in either pane and no tree row.
		Gui.click(Gui.button(remover, "Done"));
		Gui.waitFor(() -> !remover.isShowing());
		assertEquals(0, frame.prj.getModels().size());
		assertEquals(0, frame.pnlTop.getTabCount());
		assertEquals(0, frame.pnlBottom.getTabCount());
		assertEquals(0, tree(frame).getChildCount());
	}

	@Test
	public void saveAsAsksForAFileAndSaveWritesToItAgain() throws Exception {
		Jalribex4 frame = Gui.startWithModel(EVIDENCE, "Case");
		// Inserting a node makes the project dirty, so the dirty flag clearing later shows that
		// the save really happened.
		Gui.onEdt(() -> {
			model(frame, 0).insertNode("jalribex.model.evidence.DataNode", "fact");
			return null;
		});
		File file = new File(folder.getRoot(), "case.xml");
		// With no file name set yet, the Save button asks for one through the Save chooser.
		Gui.click(frame.buttonSave);
		Gui.chooseFile("Save", file);
		Gui.waitFor(() -> !frame.prj.isDirty());
		// After the first save the frame keeps the absolute path of the chosen file.
		assertEquals(file.getAbsolutePath(), frame.filename);

		// The second insert makes the project dirty again. save_Action is then called directly
		// with a null event, and with a file name already set it writes without a chooser: dirty
		// is already clear when onEdt returns.
		Gui.onEdt(() -> {
			model(frame, 0).insertNode("jalribex.model.evidence.HypothesisNode", "guess");
			frame.save_Action(null);
			return null;
		});
		assertFalse(frame.prj.isDirty());
		// The file on disk is in format version 4 and reads back into a fresh Project with both
		// nodes in insertion order.
		assertEquals(FileVersioner.VERSION_4, FileVersioner.getVersion(file.getPath()));
		Project read = new Project();
		read.read(file.getPath());
		Iterator nodes = read.getModelByName("Case").vertices();
		assertEquals("fact", ((Node) nodes.next()).getText());
		assertEquals("guess", ((Node) nodes.next()).getText());
	}

	@Test
	public void opensAVersion4FileAndConvertsAVersion3File() throws Exception {
		// The version-4 file is made by saving a one-model project through Project.save, not
		// through the GUI.
		Project saved = new Project("Saved");
		ConceptualModel ideas = new ConceptualModel("Ideas");
		ideas.insertNode("jalribex.model.concept.ConceptualNode", "idea");
		saved.addModel(ideas);
		File v4 = folder.newFile("v4.xml");
		saved.save(v4.getPath());
		// A version-3 file in the BelML layout, written raw. Data and Hypothesis become evidence
		// nodes, Consistency becomes a for relation and Inconsistency an against relation. The
		// source of r2 is r1, so the against relation starts at another relation.
		File v3 = write("v3.xml", "<BelML><Project><Model Model_ID='m' Model_Name='Old'>"
				+ "<Data ConstituentID='d' Postion_X='10' Postion_Y='20' URL='' Modifier='' Creator='' Notes='' Strength='4'>seen</Data>"
				+ "<Hypothesis ConstituentID='h' Postion_X='200' Postion_Y='20' URL='' Modifier='' Creator='' Notes='' Strength='3'>thought</Hypothesis>"
				+ "<Consistency RelationID='r1' SourceID='d' TargetID='h' URL='' Modifier='' Creator='' Notes='' Strength='3'/>"
				+ "<Inconsistency RelationID='r2' SourceID='r1' TargetID='h' URL='' Modifier='' Creator='' Notes='' Strength='3'/>"
				+ "</Model></Project></BelML>");

		Jalribex4 frame = Gui.start();
		// Opening from the welcome dialog loads the file and leaves nothing dirty.
		Gui.click(Gui.button(Gui.dialog(Gui.WELCOME), "Open an existing project"));
		Gui.chooseFile("Open...", v4);
		Gui.waitFor(() -> frame.prj != null);
		assertEquals("Saved", frame.prj.getName());
		assertEquals("Ideas", frame.pnlBottom.getTitleAt(0));
		// Tree path: the model row, then its first group, then that group's first entry, the node
		// idea.
		assertEquals("idea", tree(frame).getChildAt(0).getChildAt(0).getChildAt(0).toString());
		assertFalse(frame.prj.isDirty());

		Gui.click(frame.menuitemOpen);
		Gui.chooseFile("Open...", v3);
		// A version-3 file shows a Version 3 notice, and it must be confirmed before the frame
		// takes the file name.
		Gui.click(Gui.button(Gui.dialog("Version 3"), "OK"));
		Gui.waitFor(() -> v3.getPath().equals(frame.filename));
		Model old = model(frame, 0);
		assertTrue(old instanceof EvidenceModel);
		assertEquals("Old", frame.pnlBottom.getTitleAt(0));
		Iterator nodes = old.vertices();
		Node seen = (Node) nodes.next();
		Node thought = (Node) nodes.next();
		assertEquals("seen", seen.getText());
		// Postion_Y 20 becomes y 20, and Strength 4 is carried over as strength 4.
		assertEquals(20, seen.getY());
		assertEquals(4, seen.getStrength());
		Iterator edges = old.edges();
		// Edges come out in file order: r1 first, then r2.
		Relation forRelation = (Relation) edges.next();
		Relation againstRelation = (Relation) edges.next();
		assertTrue(forRelation instanceof ForRelation);
		assertSame(seen, forRelation.getOrigin());
		assertSame(thought, forRelation.getDestination());
		assertTrue(againstRelation instanceof AgainstRelation);
		// The against relation's origin is the converted r1 itself, so ids that point at relations
		// are resolved to the relation objects.
		assertSame(forRelation, againstRelation.getOrigin());
	}

	@Test
	public void aFileThatCannotBeReadLeavesTheOpenProjectAsItWas() throws Exception {
		Jalribex4 frame = Gui.startWithModel(EVIDENCE, "Case");
		Project open = frame.prj;
		// A file name is set by hand so the test can show that a failed open leaves it unchanged.
		frame.filename = "case.xml";
		// Well-formed XML that is not a project file, so reading it ends in the I/O Error dialog.
		File other = write("other.xml", "<other/>");

		Gui.click(frame.menuitemOpen);
		Gui.chooseFile("Open...", other);
		Gui.click(Gui.button(Gui.dialog("I/O Error"), "OK"));
		Gui.waitFor(() -> !Gui.showing("I/O Error"));
		// The frame keeps the same Project object, the same file name and its single tab.
		assertSame(open, frame.prj);
		assertEquals("case.xml", frame.filename);
		assertEquals(1, frame.pnlBottom.getTabCount());
	}

	@Test
	public void importsAPicoMapFileAsAConceptModelThatSavesAndReadsBack() throws Exception {
		// A PicoMap file: nodes keyed by id, and one relation from id 0 to id 1 with the text
		// gives.
		File pico = write("pico.xml", "<PicoBel><model name='Map' creator='me'>"
				+ "<Node id='0' text='sun' x='10' y='5'/><Node id='1' text='light' x='60' y='5'/>"
				+ "<Relation sourceId='0' targetId='1' text='gives'/></model></PicoBel>");
		Jalribex4 frame = Gui.startWithModel(EVIDENCE, "Case");
		Gui.click(frame.menuitemImportModel);
		Gui.chooseFile("Open PicoMap XML File", pico);
		Gui.waitFor(() -> frame.prj.getModels().size() == 2);
		Model map = model(frame, 1);
		assertTrue(map instanceof ConceptualModel);
		// Unlike opening a file, an import leaves the project dirty.
		assertTrue(frame.prj.isDirty());
		Relation gives = (Relation) map.edges().next();
		assertEquals("sun", gives.getOrigin().getText());
		assertEquals("light", gives.getDestination().getText());
		// The import does not copy x as written: the file's 10 becomes 30.
		assertEquals(30, ((Node) gives.getOrigin()).getX());

		// Save As writes the imported map. Reading it back keeps the model kind, the relation
		// text, the node kinds and the relation's ends.
		File saved = new File(folder.getRoot(), "saved.xml");
		Gui.click(frame.menuitemSaveAs);
		Gui.chooseFile("Save", saved);
		Gui.waitFor(() -> !frame.prj.isDirty());
		Project read = new Project();
		read.read(saved.getPath());
		Model readMap = read.getModelByName("Map");
		assertTrue(readMap instanceof ConceptualModel);
		Relation readGives = (Relation) readMap.edges().next();
		assertEquals("gives", readGives.getText());
		assertTrue(readGives.getOrigin() instanceof ConceptualNode);
		assertEquals("light", readGives.getDestination().getText());

		// Ids out of order, 5 before 2, so the relation has to be matched to nodes by id and not
		// by their position in the file.
		File numbered = write("numbered.xml", "<PicoBel><model name='Ids' creator='me'>"
				+ "<Node id='5' text='rain' x='0' y='0'/><Node id='2' text='wet' x='0' y='0'/>"
				+ "<Relation sourceId='5' targetId='2' text='makes'/></model></PicoBel>");
		Gui.click(frame.menuitemImportModel);
		Gui.chooseFile("Open PicoMap XML File", numbered);
		Gui.waitFor(() -> frame.prj.getModels().size() == 3);
		Relation makes = (Relation) frame.prj.getModelByName("Ids").edges().next();
		assertEquals("rain", makes.getOrigin().getText());
		assertEquals("wet", makes.getDestination().getText());
	}

	@Test
	public void dragsFromTheTreeDropCopiesOnTheGraphUnderTheDropPoint() throws Exception {
		Jalribex4 frame = Gui.startWithModel(EVIDENCE, "Case");
		Model source = model(frame, 0);
		Gui.onEdt(() -> {
			source.insertNode("jalribex.model.evidence.DataNode", "fact");
			return null;
		});
		Gui.click(frame.menuitemAddModel);
		Gui.createModel(EVIDENCE, "Target");
		Gui.waitFor(() -> frame.prj.getModels().size() == 2);
		Model target = model(frame, 1);
		JTree tree = (JTree) Gui.find(frame.pnlLeft, JTree.class).get(0);
		// The graph is the GraphPanel inside the tab selected in the bottom pane, which must be
		// Target, since the drops land there.
		Component graph = (Component) Gui.find((Container) frame.pnlBottom.getSelectedComponent(),
				GraphPanel.class).get(0);

		Gui.onEdt(() -> {
			// Expanding row 0, the first model, and then row 1, its first group, puts the node
			// fact at row 2.
			tree.expandRow(0);
			tree.expandRow(1);
			// The drop point is given in graph coordinates, turned into screen coordinates, and
			// then made relative to the tree, because the release event is sent to the tree.
			Point onGraph = new Point(60, 70);
			SwingUtilities.convertPointToScreen(onGraph, graph);
			Point treeOrigin = tree.getLocationOnScreen();
			// the node row "fact" of the first model, then the first model's own row
			for (int row = 2; row >= 0; row -= 2) {
				// Each pass sends a drag on the row and then a release over the graph with click
				// count 1. The loop runs twice, row 2 and then row 0, because row -= 2 takes it to
				// -2 and stops.
				Rectangle r = tree.getRowBounds(row);
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
						r.x + 5, r.y + 5, 0, false));
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK,
						onGraph.x - treeOrigin.x, onGraph.y - treeOrigin.y, 1, false));
			}
			return null;
		});
		// Dropping the node row puts a copy of fact at exactly (60, 70). Dropping the model row
		// merges the whole first model, which adds a second fact that is a copy, not the source
		// node.
		Iterator nodes = target.vertices();
		Node dropped = (Node) nodes.next();
		Node merged = (Node) nodes.next();
		assertEquals("fact", dropped.getText());
		assertEquals(new Point(60, 70), new Point(dropped.getX(), dropped.getY()));
		assertEquals("fact", merged.getText());
		assertNotSame(source.vertices().next(), merged);
		// The glass pane is not left visible once the drops are over.
		assertFalse(frame.glassPane.isVisible());
	}

	@Test
	public void exitAsksFirstWhenThereAreUnsavedChanges() throws Exception {
		Jalribex4 frame = Gui.startWithModel(EVIDENCE, "Case");
		Gui.onEdt(() -> {
			model(frame, 0).insertNode("jalribex.model.evidence.DataNode", "fact");
			return null;
		});
		Gui.click(frame.menuitemExit);
		// Answering No to the Exit question keeps the frame showing, so the unsaved project is
		// still there.
		Gui.click(Gui.button(Gui.dialog("Exit"), "No"));
		Gui.waitFor(() -> !Gui.showing("Exit"));
		assertTrue(frame.isShowing());
	}

	@Test
	public void aboutShowsFromTheMenuAndTheToolbar() throws Exception {
		Jalribex4 frame = Gui.startWithModel(EVIDENCE, "Case");
		// Each About dialog is closed and awaited before the next one is opened, so the second
		// showing check cannot see the first dialog.
		Gui.click(frame.menuitemAbout);
		Gui.click(Gui.button(Gui.dialog("About..."), "OK"));
		Gui.waitFor(() -> !Gui.showing("About..."));
		Gui.click(frame.buttonAbout);
		Gui.click(Gui.button(Gui.dialog("About..."), "OK"));
		Gui.waitFor(() -> !Gui.showing("About..."));
	}
}

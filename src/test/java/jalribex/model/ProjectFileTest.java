/*
 * Saves a project holding one model of each kind, plain, concept and evidence, to a temporary file
 * and reads it back into a new Project. It then checks the file version and the project's name and
 * creator, and for each model its class, name, node classes, texts, positions, widths and the
 * relation between its two nodes. fill builds every model the same way, so only the model, node
 * and relation kinds differ.
 */
package jalribex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import jalribex.io.FileVersioner;
import jalribex.model.concept.ConceptualModel;
import jalribex.model.evidence.EvidenceModel;

import java.io.File;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A project saved as a version-4 file reads back the same.
 */
public class ProjectFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Inserts two nodes by class name, moves the second one to (250, 40), and links the first to
	 * the second with a relation created by class name. relationType must name a Relation class,
	 * or the cast fails.
	 */
	static Model fill(Model m, String nodeType, String relationType) {
		m.insertNode(nodeType, "first");
		m.insertNode(nodeType, "second");
		Iterator nodes = m.vertices();
		Node first = (Node) nodes.next();
		Node second = (Node) nodes.next();
		second.setX(250);
		second.setY(40);
		Relation r = (Relation) jalribex.util.ObjectFactory.createObject(relationType);
		r.setText("link");
		r.setOrigin(first);
		r.setDestination(second);
		m.insertEdge(r);
		return m;
	}

	@Test
	public void aSavedProjectReadsBackWithTheSameKindsTextsPositionsAndRelations() throws Exception {
		Project prj = new Project("Study");
		prj.setCreator("me");
		prj.addModel(fill(new Model(), "jalribex.model.Node", "jalribex.model.Relation"));
		prj.addModel(fill(new ConceptualModel("Ideas"), "jalribex.model.concept.ConceptualNode",
				"jalribex.model.concept.ConceptualRelation"));
		prj.addModel(fill(new EvidenceModel("Case"), "jalribex.model.evidence.UnspecifiedNode",
				"jalribex.model.evidence.AgainstRelation"));
		File file = folder.newFile("study.jal");
		prj.save(file.getPath());

		assertEquals(FileVersioner.VERSION_4, FileVersioner.getVersion(file.getPath()));
		Project read = new Project();
		read.read(file.getPath());
		assertEquals("Study", read.getName());
		assertEquals("me", read.getCreator());
		// The saved and read models are walked side by side, which assumes reading keeps the saved
		// order.
		Iterator saved = prj.getModels().iterator();
		for (Iterator i = read.getModels().iterator(); i.hasNext();) {
			Model expected = (Model) saved.next();
			Model m = (Model) i.next();
			assertSame(expected.getClass(), m.getClass());
			assertEquals(expected.getName(), m.getName());
			Iterator expectedNodes = expected.vertices();
			Iterator nodes = m.vertices();
			Node first = (Node) nodes.next();
			Node second = (Node) nodes.next();
			// The class is compared on the first node. Text, position and width are compared on
			// the second, whose width must come back though it was never set here.
			assertSame(expectedNodes.next().getClass(), first.getClass());
			assertEquals("second", second.getText());
			assertEquals(250, second.getX());
			assertEquals(40, second.getY());
			assertEquals(((Node) expectedNodes.next()).getWidth(), second.getWidth());
			Relation r = (Relation) m.edges().next();
			assertSame(expected.edges().next().getClass(), r.getClass());
			assertEquals("link", r.getText());
			assertSame(first, r.getOrigin());
			assertSame(second, r.getDestination());
		}
	}
}

/*
 * Checks what an evidence model reports to its listeners as it changes. The test itself is the
 * listener: each callback appends a line of text to told, and the tests compare that list with the
 * expected sequence of inserts, deletes, replaces and selects. Every test gets a fresh model of
 * three nodes and three relations, one of which ends at another relation.
 */
package jalribex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import jalribex.model.concept.ConceptualModel;
import jalribex.model.evidence.DataNode;
import jalribex.model.evidence.EvidenceModel;
import jalribex.model.evidence.ForRelation;
import jalribex.model.evidence.HypothesisNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The changes the project tree follows: each one tells the listeners what
 * changed, in the order the tree reads it.
 */
public class ModelTest implements ModelChangeListener {
	/**
	 * The listener's log, in the order the callbacks arrive. Text-change and rename callbacks add
	 * nothing to it.
	 */
	List told = new ArrayList();
	EvidenceModel mdl = new EvidenceModel("Case");
	Node fact = new DataNode("fact", "", "", "", "", 3, 0, 0, 100);
	Node guess = new HypothesisNode("guess", "", "", "", "", 3, 200, 0, 100);
	Node other = new DataNode("other", "", "", "", "", 3, 0, 200, 100);
	/**
	 * supports runs from fact to guess. onRelation runs from other to the relation supports. kept
	 * runs from guess to other.
	 */
	Relation supports = relation("s", fact, guess);
	Relation onRelation = relation("o", other, supports);
	Relation kept = relation("k", guess, other);

	/**
	 * Builds a for relation with the given text and empty remaining strings, then sets both ends.
	 */
	static Relation relation(String text, Constituent origin, Constituent destination) {
		Relation r = new ForRelation(text, "", "", "", "", 3);
		r.setOrigin(origin);
		r.setDestination(destination);
		return r;
	}

	@Before
	public void fill() {
		mdl.insertVertex(fact);
		mdl.insertVertex(guess);
		mdl.insertVertex(other);
		mdl.insertEdge(supports);
		mdl.insertEdge(onRelation);
		mdl.insertEdge(kept);
		// The listener is registered only after the inserts, so told starts empty and holds only
		// what the test itself causes.
		mdl.addModelChangeListener(this);
	}

	public void constituentInsert(Model m, Constituent c) {
		told.add("insert " + c.getText());
	}

	public void constituentDelete(Model m, Constituent c) {
		told.add("delete " + c.getText());
	}

	public void constituentObjectReplace(Model m, Constituent oldCons, Constituent newCons) {
		told.add("replace " + oldCons.getText() + " by " + newCons.getText());
	}

	public void constituentSetText(Model m, Constituent c) {
	}

	public void modelRenamed(Model m) {
	}

	public void constituentSelect(Model m, Constituent c) {
		// A cleared selection is logged as select null.
		told.add("select " + (c == null ? null : c.getText()));
	}

	@Test
	public void mergingCopiesTheOtherModelWithItsRelationsOnTheCopies() throws Exception {
		EvidenceModel target = new EvidenceModel("Target");
		target.addModelChangeListener(this);
		// addModel copies nodes first and then relations, each in source order, and announces
		// every insert to the target's listeners.
		target.addModel(mdl);
		assertEquals("[insert fact, insert guess, insert other, insert s, insert o, insert k]", told.toString());
		Iterator nodes = target.vertices();
		Node factCopy = (Node) nodes.next();
		Node guessCopy = (Node) nodes.next();
		Iterator edges = target.edges();
		Relation supportsCopy = (Relation) edges.next();
		Relation onRelationCopy = (Relation) edges.next();
		assertNotSame(fact, factCopy);
		// Copies keep positions: guess was at x 200.
		assertEquals(200, guessCopy.getX());
		assertSame(factCopy, supportsCopy.getOrigin());
		assertSame(guessCopy, supportsCopy.getDestination());
		// The copy of onRelation points at the copy of supports, so relation ends are remapped to
		// the copies, even when an end is itself a relation.
		assertSame(supportsCopy, onRelationCopy.getDestination());

		try {
			// Merging a concept model into an evidence model must throw
			// IncompatibleModelException; reaching the next line fails the test.
			target.addModel(new ConceptualModel());
			throw new AssertionError("a concept model merged into an evidence model");
		} catch (IncompatibleModelException e) {
		}
	}

	@Test
	public void deletingTheSelectionTakesTheRelationsThatEndAtItAlong() {
		mdl.setSelection(fact);
		told.clear();
		mdl.deleteSelected();
		// Deleting fact also deletes s, which starts at fact, and then o, which ends at s, before
		// the selection is cleared. kept, between guess and other, stays.
		assertEquals("[delete fact, delete s, delete o, select null]", told.toString());
		Iterator edges = mdl.edges();
		assertSame(kept, edges.next());
		assertEquals(false, edges.hasNext());
		assertEquals(2, count(mdl.vertices()));
		assertNull(mdl.getSelection());
	}

	@Test
	public void replacingKeepsThePlaceTheRelationsAndTheSelection() {
		Node replacement = new HypothesisNode("new", "", "", "", "", 3, 0, 0, 100);
		mdl.setSelection(guess);
		// Dirty is cleared first so that the true checked later proves replaceConstituent set it.
		mdl.setDirty(false);
		told.clear();
		mdl.replaceConstituent(guess, replacement);
		// Since the old node was selected, the replacement is announced and then selected.
		assertEquals("[replace guess by new, select new]", told.toString());
		// The replacement takes the second place in vertex order, where guess was, and takes over
		// both relation ends that were guess.
		assertSame(replacement, nextOf(mdl.vertices(), 1));
		assertSame(replacement, supports.getDestination());
		assertSame(replacement, kept.getOrigin());
		assertSame(replacement, mdl.getSelection());
		assertEquals(true, mdl.isDirty());
	}

	/**
	 * Counts the remaining elements by stepping the iterator to its end; the iterator is used up
	 * afterwards.
	 */
	static int count(Iterator i) {
		int n = 0;
		for (; i.hasNext(); i.next())
			n++;
		return n;
	}

	/**
	 * Skips index elements and returns the next one, so index 0 gives the first and index 1 the
	 * second.
	 */
	static Object nextOf(Iterator i, int index) {
		for (int n = 0; n < index; n++)
			i.next();
		return i.next();
	}
}

/*
 * A property editor that adds a Kind row to the evidence constituent editor. It picks one of two
 * parallel lists, for relations or for nodes, and preselects the entry whose class name matches
 * the constituent's class. When OK is pressed with a different kind chosen, it builds an instance
 * of that class, copies the attributes and a relation's ends onto it, and has the model swap it
 * in.
 */
package jalribex.model.evidence;

import jalribex.model.Constituent;
import jalribex.model.ConstituentPropertyEditor;
import jalribex.model.Relation;
import jalribex.util.ObjectFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFrame;

/**
 * The constituent editor plus the kind of the evidence constituent. Choosing
 * another kind puts a constituent of that class, with the same attributes, in
 * the old one's place.
 */
public class EvidenceConstituentPropertyEditor extends ConstituentPropertyEditor {
  /**
   * Entry i of a KINDS array labels the class at entry i of the matching CLASSES array, and the
   * combo index chooses between them.
   */
  private static final String[] NODE_KINDS = { "Data", "Hypothesis", "Unspecified" };
  private static final String[] NODE_CLASSES = { "jalribex.model.evidence.DataNode",
                                                 "jalribex.model.evidence.HypothesisNode",
                                                 "jalribex.model.evidence.UnspecifiedNode" };
  private static final String[] RELATION_KINDS = { "For", "Against", "Unspecified" };
  private static final String[] RELATION_CLASSES = { "jalribex.model.evidence.ForRelation",
                                                     "jalribex.model.evidence.AgainstRelation",
                                                     "jalribex.model.evidence.UnspecifiedRelation" };

  private String[] kindClasses;
  private int kind;
  private JComboBox cmbKind;

  /**
   * The super constructor has already built every row, so Kind is added last, after Strength.
   */
  public EvidenceConstituentPropertyEditor(JFrame parent, String title, Constituent c) {
    super(parent, title, c);
    if (c instanceof Relation) {
      kindClasses = RELATION_CLASSES;
      cmbKind = new JComboBox(RELATION_KINDS);
    } else {
      kindClasses = NODE_CLASSES;
      cmbKind = new JComboBox(NODE_KINDS);
    }
    // If the class is in neither list, indexOf gives -1 and the combo starts blank; unless a kind
    // is then picked, the constituent is kept.
    kind = Arrays.asList(kindClasses).indexOf(c.getClass().getName());
    cmbKind.setSelectedIndex(kind);
    addField("Kind", cmbKind);
  }

  protected void applyChanges() {
    // The super call runs first, so the old constituent already holds the dialog's edits when its
    // attributes are copied.
    super.applyChanges();
    if (cmbKind.getSelectedIndex() == kind)
      return;
    Constituent newCons = (Constituent) ObjectFactory.createObject(kindClasses[cmbKind.getSelectedIndex()]);
    for (Iterator i = cons.getAttributes().entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      newCons.setAttribute((String) e.getKey(), (String) e.getValue());
    }
    if (cons instanceof Relation) {
      ((Relation) newCons).setOrigin(((Relation) cons).getOrigin());
      ((Relation) newCons).setDestination(((Relation) cons).getDestination());
    }
    // replaceConstituent repoints the relations that ended at the old constituent, tells
    // listeners, and moves the selection.
    mdl.replaceConstituent(cons, newCons);
  }
}

/*
 * An abstract base for the evidence nodes that forwards its three constructors to Node and, when
 * its properties are edited, opens an EvidenceConstituentPropertyEditor on itself.
 */
package jalribex.model.evidence;

import jalribex.model.Model;
import jalribex.model.Node;

import javax.swing.JFrame;

public abstract class EvidenceNode extends Node {

  public EvidenceNode() { 
    super("","","","","",NEUTRALLY_BELIEVE);       // Call the parent constructor
  }

  public EvidenceNode(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
    super(text,URL,notes,creator,modifier,strength);       // Call the parent constructor
  }

  public EvidenceNode(String text, String URL, String notes, String creator,
		  String modifier, int strength, int x, int y, int w) {
    super(text,URL,notes,creator,modifier,strength,x,y,w);       // Call the parent constructor
  }

  /**
   * The editor is built on the given frame with this node, then shown against the model m, which
   * is passed through as it is.
   */
  public void showPropEditor(JFrame parent,Model m) {
    EvidenceConstituentPropertyEditor p = new EvidenceConstituentPropertyEditor(parent,"Edit Properties",this);
    p.showEditor(m);
  }
}

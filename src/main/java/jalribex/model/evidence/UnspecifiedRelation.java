/*
 * A blue evidence relation marked with "?" in the midpoint circle; both paint variants pass the
 * symbol to EvidenceRelation.
 */
package jalribex.model.evidence;

import java.awt.Color;
import java.awt.Graphics;

public class UnspecifiedRelation extends EvidenceRelation {
  
  public UnspecifiedRelation() {
    // With empty text EvidenceRelation counts no associated text, so the midpoint circle is drawn
    // white with a blue outline.
    super("","","","","",NEUTRALLY_BELIEVE);
    regBorderColor = Color.blue;
    borderColor = regBorderColor;
  }
  
  public UnspecifiedRelation(String text, String URL, String notes, String creator,
		  String modifier, int strength) {
    super(text,URL,notes,creator,modifier,strength);
    regBorderColor = Color.blue;
    borderColor = regBorderColor;
  }

  public Object clone() { return new UnspecifiedRelation(text,URL,notes,creator,modifier,strength); }

  public void paint(Graphics g) {
    super.paint(g,"?");
  }
  public void paint(Graphics g,int x,int y) {
    super.paint(g,x,y,"?");
  }
}

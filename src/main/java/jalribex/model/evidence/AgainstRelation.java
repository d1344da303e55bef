/*
 * A red evidence relation; both paint methods hand the drawing to EvidenceRelation with the symbol
 * "-", which is written inside the circle at the line's midpoint.
 */
package jalribex.model.evidence;

import java.awt.Color;
import java.awt.Graphics;

public class AgainstRelation extends EvidenceRelation {
  
  public AgainstRelation() {
    super("","","","","",NEUTRALLY_BELIEVE);
    regBorderColor = Color.red;
    borderColor = regBorderColor;
  }

  public AgainstRelation(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
    super(text,URL,notes,creator,modifier,strength);
    regBorderColor = Color.red;
    borderColor = regBorderColor;
  }

  public Object clone() { return new AgainstRelation(text,URL,notes,creator,modifier,strength); }  
  
  public void paint(Graphics g) {
    super.paint(g,"-");
  }
  /**
   * Used while the relation is still being drawn, with x,y standing in for the destination's
   * centre as the free end.
   */
  public void paint(Graphics g,int x,int y) {
    super.paint(g,x,y,"-");
  }
}

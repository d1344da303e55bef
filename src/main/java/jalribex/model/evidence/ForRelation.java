/*
 * A green evidence relation that writes "+" in the midpoint circle; paint(g) runs to the
 * destination's centre, while paint(g,x,y) uses x,y as the end point.
 */
package jalribex.model.evidence;

import java.awt.Color;
import java.awt.Graphics;

public class ForRelation extends EvidenceRelation {
  
  public ForRelation() {
    super("","","","","",NEUTRALLY_BELIEVE);
    regBorderColor = Color.green;
    borderColor = regBorderColor;
  }

  public ForRelation(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
    super(text,URL,notes,creator,modifier,strength);
    regBorderColor = Color.green;
    borderColor = regBorderColor;
  }
  /**
   * The clone carries only text and attributes; its origin and destination stay unset until set
   * again.
   */
  public Object clone() { return new ForRelation(text,URL,notes,creator,modifier,strength); }

  public void paint(Graphics g) {
    super.paint(g,"+");
  }
  public void paint(Graphics g,int x,int y) {
    super.paint(g,x,y,"+");
  }
}

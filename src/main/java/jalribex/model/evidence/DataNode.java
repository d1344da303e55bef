/*
 * A green evidence node; each constructor sets regBackColor to green after the parent constructor
 * has run and copies it into backColor, so the node starts in its regular color.
 */
package jalribex.model.evidence;

import java.awt.Color;

public class DataNode extends EvidenceNode {

  public DataNode() {
    super("","","","","",NEUTRALLY_BELIEVE);
    regBackColor = Color.green;
    backColor = regBackColor;
  }

  public DataNode(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
    super(text,URL,notes,creator,modifier,strength);       // Call the parent constructor
    regBackColor = Color.green;
    backColor = regBackColor;
  }

  public DataNode(String text, String URL, String notes, String creator,
		  String modifier, int strength, int x, int y, int w) {
    super(text,URL,notes,creator,modifier,strength,x,y,w);       // Call the parent constructor
    regBackColor = Color.green;
    backColor = regBackColor;
  }

  /**
   * The copy keeps position and width but is built by a constructor, so it gets the green colors
   * again, not the original's current backColor.
   */
  public Object clone() { return new DataNode(text,URL,notes,creator,modifier,strength,posX,posY,width); }  
}

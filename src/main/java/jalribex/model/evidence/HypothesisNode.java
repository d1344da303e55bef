/*
 * A pink evidence node painted as a rounded box holding text over several lines. paint fills the
 * box with backColor, outlines it in borderColor with the current borderStroke, then draws each
 * entry of displayText one line below the last.
 */
package jalribex.model.evidence;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class HypothesisNode extends EvidenceNode {
  

  public HypothesisNode() {
    super("","","","","",NEUTRALLY_BELIEVE);
    regBackColor = Color.pink;
    backColor =regBackColor;
  }

  public HypothesisNode(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
    super(text,URL,notes,creator,modifier,strength);    // Call parent constructor
    regBackColor = Color.pink;
    backColor =regBackColor;
  }

  public HypothesisNode(String text, String URL, String notes, String creator,
		  String modifier, int strength, int x, int y, int w) {
    super(text,URL,notes,creator,modifier,strength,x,y,w);    // Call parent constructor
    regBackColor = Color.pink;
    backColor =regBackColor;
  }

  public Object clone() { return new HypothesisNode(text,URL,notes,creator,modifier,strength,posX,posY,width); }

  /** Paint the Hypothesis node.
  This allows multiple lines in one node */
  public void paint(Graphics g) {
    Graphics2D g2D = (Graphics2D)g;
    
    g2D.setStroke(borderStroke);
    // Paint the box for the hypothesis node
    g2D.setColor(backColor);
    // The last two arguments are the corner arc width and height, 10 pixels each.
    g2D.fillRoundRect(posX,posY,width,height,10,10);
    g2D.setColor(borderColor);
    g2D.drawRoundRect(posX,posY,width,height,10,10);

    // Draw the text
    g2D.setColor(textColor);
    g2D.setFont(textFont);
    int textPosX = posX+textInset;
    // The first baseline sits textAscent below the inset top edge, so the tops of the first line's
    // letters start at the inset.
    int textPosY = posY+textAscent+textInset;
    for (int i=0;i<displayText.size();i++) {
      // Each line is textHeight lower than the last; with textHeight 15 the third line, i=2, sits
      // 30 pixels below the first.
      g2D.drawString((String)displayText.get(i),textPosX,textPosY+i*textHeight);
    }
  }
}

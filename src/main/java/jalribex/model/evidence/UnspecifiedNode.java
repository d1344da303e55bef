/*
 * A white evidence node painted as a cloud with its text over several lines. Each paint reuses the
 * one Cloud object: it is reset, sized to the node's posX, posY, width and height, traced as a
 * border and drawn in borderColor, then turned into a fill shape and filled with backColor, and
 * the text lines are drawn last, on top.
 */
package jalribex.model.evidence;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class UnspecifiedNode extends EvidenceNode {
  
  /**
   * One Cloud per node, made in every constructor and reshaped on each paint.
   */
  private Cloud cloud;

  public UnspecifiedNode() {
    super("","","","","",NEUTRALLY_BELIEVE);
    regBackColor = Color.white;
    backColor = regBackColor;
    cloud = new Cloud();
  }

  public UnspecifiedNode(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
    super(text,URL,notes,creator,modifier,strength);    // Call the parent constructor
    regBackColor = Color.white;
    backColor = regBackColor;
    cloud = new Cloud();
  }

  public UnspecifiedNode(String text, String URL, String notes, String creator,
		  String modifier, int strength, int x, int y, int w) {
    super(text,URL,notes,creator,modifier,strength,x,y,w);    // Call the parent constructor
    regBackColor = Color.white;
    backColor = regBackColor;
    cloud = new Cloud();
  }

  public Object clone() { return new UnspecifiedNode(text,URL,notes,creator,modifier,strength,posX,posY,width); }
  
  /** Paint the cloud. */
  public void paint(Graphics g) {
    Graphics2D g2D = (Graphics2D)g;
    g2D.setStroke(borderStroke);
   
    // Paint the cloud for the Unspecified node
    ////// First draw the cloud outline, then fill it
    g2D.setColor(backColor);
    // The outline is drawn before the fill, so the backColor fill is painted over the border
    // wherever the two overlap.
    cloud.reset();
    cloud.setBounds(posX,posY,width,height);
    cloud.setBorder();
    g2D.setColor(borderColor);
    g2D.draw(cloud);
    cloud.fillShape();
    g2D.setColor(backColor);
    g2D.fill(cloud);

    // Draw the text
    g2D.setColor(textColor);
    g2D.setFont(textFont);
    int textPosX = posX+textInset;
    int textPosY = posY+textAscent+textInset;
    // Text starts textInset in from the left and top, and each further line is textHeight lower,
    // as in HypothesisNode.
    for (int i=0;i<displayText.size();i++) {
      g2D.drawString((String)displayText.get(i),textPosX,textPosY+i*textHeight);
    }
  }
}

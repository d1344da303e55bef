package jalribex.model.evidence;

import jalribex.model.Model;
import jalribex.model.Relation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JFrame;

/**
 * A Relation drawn with a 30-pixel circle at its midpoint that holds the symbol each subclass
 * passes in.
 */
public abstract class EvidenceRelation extends Relation {
  // Static variables
  protected static final int FONT_SIZE = 28;
  protected static final Font font = new Font("Courier",Font.BOLD,FONT_SIZE);
  
  // Global Variables
  private boolean associatedText;  // This variable flags whether the for/against node has text associated with 
                                   // it.

  // some constants
  private static final int DEFAULT_CIRCLE_DIAMETER=30;

  public EvidenceRelation(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
    super(text,URL,notes,creator,modifier,strength);       // Call the parent constructor
    // text must not be null. Any non-empty text switches to the filled circle.
    associatedText = !(text.equals(""));
  }

  public void paint(Graphics g, int x2, int y2, String rel) {
    // first paint the relation as a plain labeless relation
    super.paint(g,x2,y2);

    // super.paint runs first, so the line lies under the circle and the symbol.
    int x1=origin.getCenterX();
    int y1=origin.getCenterY();
    
    // Get the midpoint of the line that will be drawn
    int midx=(x1+x2)/2 - DEFAULT_CIRCLE_DIAMETER/2;
    int midy=(y1+y2)/2 - DEFAULT_CIRCLE_DIAMETER/2;

    // Paint a circle at the midpoint of the relation
    Graphics2D g2D = (Graphics2D)g;
    // Without text the circle is white with a borderColor outline. With text it is filled in
    // borderColor.
    if (!associatedText) {
      g2D.setColor(Color.white);
      g2D.fillOval(midx,midy,DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
      g.setColor(borderColor);
      g2D.drawOval(midx,midy,DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
    } else {
      g2D.setColor(borderColor);
      g2D.fillOval(midx,midy,DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
    }
    g2D.setColor(Color.black);
    g2D.setFont(font);
    // The -8 and +9 offsets are fixed pixels and do not follow FONT_SIZE or the font's metrics.
    g2D.drawString(rel,(x1+x2)/2 - 8,(y1+y2)/2 + 9);
  }

  /** Paints the relation with a different symbol depending on the symbol sent
      in the string given rel */
  public void paint(Graphics g, String rel) {
    // first paint the relation as a plain labeless relation
    super.paint(g);

    int x1=origin.getCenterX();
    int y1=origin.getCenterY();
    int x2=destination.getCenterX();
    int y2=destination.getCenterY();
    
    // Get the midpoint of the line that will be drawn
    int midx=(x1+x2)/2 - DEFAULT_CIRCLE_DIAMETER/2;
    int midy=(y1+y2)/2 - DEFAULT_CIRCLE_DIAMETER/2;

    // Paint a circle at the midpoint of the relation
    Graphics2D g2D = (Graphics2D)g;
    if (!associatedText) {
      g2D.setColor(Color.white);
      g2D.fillOval(midx,midy,DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
      g.setColor(borderColor);
      g2D.drawOval(midx,midy,DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
    } else {
      g2D.setColor(borderColor);
      g2D.fillOval(midx,midy,DEFAULT_CIRCLE_DIAMETER, DEFAULT_CIRCLE_DIAMETER);
    }
    g2D.setColor(Color.black);
    g2D.setFont(font);
    g2D.drawString(rel,(x1+x2)/2 - 8,(y1+y2)/2 + 9);
  }

  public void setText(String text) {
    super.setText(text);
    // Keeps the circle style in step with the new text.
    associatedText = !(text.equals(""));
  }

  public void showPropEditor(JFrame parent,Model m) {
    EvidenceConstituentPropertyEditor p = new EvidenceConstituentPropertyEditor(parent,"Edit Properties",this);
    p.showEditor(m);
  }
}

package jalribex.model.concept;

import jalribex.model.Relation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class ConceptualRelation extends Relation {
  // Static global variables
  private static final int MAX_CHAR_DISPLAY = 10;
  private static final int DEFAULT_STRENGTH = 3;
  private static final Color DEFAULT_BORDER_COLOR = new Color(0,200,0);
  private static final Color SELECTED_ARROW_COLOR = Color.yellow;
  private static final Color DEFAULT_TEXT_COLOR = new Color(0,0,200);
  private static final int DEFAULT_ARROW_LENGTH = 20;
  private static final int DEFAULT_ARROW_WIDTH = 12;
  private static final int DEFAULT_ARROW_OFFSET = 10;

  // global variables
  private int arrowOffset = DEFAULT_ARROW_OFFSET;
  private int arrowWidth = DEFAULT_ARROW_WIDTH;
  private int arrowLength = DEFAULT_ARROW_LENGTH;
  private int relationCount;
  private String displayString;
  private Polygon arrow;            // The arrow (triangle) which models direction
  private boolean associatedText;   // Is there associated text for this relation?
  private Color textColor;          // The color of the text for the relation
  /**
   * Horizontal offsets of the arrow's three corners before rotation, {-10, 0, 10}. They are built
   * once from arrowOffset, so this must stay declared after it and does not follow later changes
   * to it.
   */
  int x[] = { -arrowOffset, 0, arrowOffset };

  /**
   * The Constructor
   */
  public ConceptualRelation() {
    // displayString stays null here. associatedText is false, so paintArrow never draws the string
    // until setText supplies text.
    super("","","","","",DEFAULT_STRENGTH); // Call parent constructor
    associatedText = false;
    regBorderColor = DEFAULT_BORDER_COLOR;
    selBorderColor = SELECTED_ARROW_COLOR;
    borderColor = regBorderColor;
    borderStroke = regBorderStroke;
    // The arrow is empty until the first paint, so withinBounds reports no hit before then. After
    // that it reflects the last painted position, not the current node positions.
    arrow = new Polygon();
    textColor = DEFAULT_TEXT_COLOR;
    relationCount=0;
  }
  
  /**
   * The Constructor
   */
  public ConceptualRelation(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
    super(text,URL,notes,creator,modifier,strength); // Call parent constructor
    // Text under 10 characters is shown whole. Longer text keeps its first 6 characters plus
    // "...", e.g. "relationship" becomes "relati...".
    if (text.length()<MAX_CHAR_DISPLAY)
      displayString = text;
    else
      displayString = text.substring(0,MAX_CHAR_DISPLAY-4) + "...";
    associatedText = !(text.equals(""));
    regBorderColor = DEFAULT_BORDER_COLOR;
    selBorderColor = SELECTED_ARROW_COLOR;
    borderColor = regBorderColor;
    borderStroke = regBorderStroke;
    arrow = new Polygon();
    textColor = DEFAULT_TEXT_COLOR;
    relationCount=0;
  } 
  /**
   * The copy has no origin or destination; the caller must set them.
   */
  public Object clone() { return new ConceptualRelation(text,URL,notes,creator,modifier,strength); }  

  /** Get the angle for an arrow given an (x1,y1) and (x2,y2). */
  private double getAngle(int x1,int y1,int x2,int y2){
    // Returns the angle in degrees that turns the upward-pointing arrow template toward (x2,y2).
    // atan only covers -90..90, so 90 is added when the target is right of or straight above or
    // below the origin, and 270 when it is to the left. A target due right gives 0+90 = 90, and a
    // target straight up gives -90+90 = 0.
    double theta1,theta,xdist,ydist;
    double rads2deg = 57.29577951308232;
    int quadrant;
	
    xdist = x2 - x1;
    ydist = y2 - y1;
    if (xdist != 0.0) {
      theta1 = Math.atan(ydist / xdist);
    } else {     // xdist is 0 so set to +-90 degrees
      if (ydist >= 0.0)
        theta1 = Math.PI / 2.0;
      else
        theta1 = -Math.PI / 2.0;
    }
    theta1 = rads2deg * theta1;     // radians to degrees
	
    // Pick the rotation according to the quadrant
    if (xdist >= 0.0 && ydist >= 0.0)
      quadrant = 0;
    else if (xdist < 0.0)
      quadrant = 2;                 // quadrants 2 & 3
    else
      quadrant = 0;
    theta = theta1;
    switch (quadrant) {             // + 90 rotation ( + atan)
      case 0: theta += 90.0; break; // quadrants 1 & 4
      case 2: theta += 270.0; break; // quadrants 2 & 3
      default: break;
     }
     return theta;
  }
   
  public int getRelCount() { return relationCount; }
      
  /** Paints the relation line (only when relationCount is 0) and
      the arrow showing its direction */
  public void paint(Graphics g) {
    // The line is drawn only while relationCount is 0, and always in regBorderColor. The arrow is
    // drawn in every case in borderColor, so only the arrow shows a changed borderColor.
    int x1=origin.getCenterX();
    int y1=origin.getCenterY();
    int x2=destination.getCenterX();
    int y2=destination.getCenterY();
    Graphics2D g2D = (Graphics2D)g;
    
    g2D.setStroke(borderStroke);
    
    // Now paint the relation as a plain arrow link
    if (relationCount==0){
      // 1. Draw the line
      g2D.setColor(regBorderColor);
      g2D.drawLine(x1,y1,x2,y2);
    }
    // 2. Draw the arrow that points to the destination point
    g2D.setColor(borderColor);
    paintArrow(g2D,x1,y1,x2,y2);
  }
  
  
  /** Paints the Relation without the destination point, connected to the origin.  This is used
      for relations still in the process of being drawn */
  public void paint(Graphics g, int x2,int y2) { 
    // Draw it
    int x1=origin.getCenterX();
    int y1=origin.getCenterY();
    Graphics2D g2D = (Graphics2D)g;

    g2D.setStroke(borderStroke);
    
    // Now paint the relation as a plain arrow link
    if (relationCount==0){
      // 1. Draw the line
      g2D.setColor(regBorderColor);
      g2D.drawLine(x1,y1,x2,y2);
    }

    // 2. Draw the arrow that points to the destination point
    g2D.setColor(borderColor);
    paintArrow(g2D,x1,y1,x2,y2);  
  }
  
  /** Paints an arrow pointing toward the destination, with its tip three quarters
      of the way from the origin to the destination coordinate. */
  private void paintArrow(Graphics2D g,int x1,int y1,int x2,int y2) {
    // Now it should be possible to determine the angle of the arrow
    // 1. Get the distance from the origin to the arrow tip
    int xLen = Math.abs(x1-x2);
    int yLen = Math.abs(y1-y2);
    // The tip sits three quarters along the line. From (0,0) to (300,400) the length is 500, so
    // tipDistance is 375.
    int tipDistance = (int)(0.75 *Math.sqrt(xLen*xLen+yLen*yLen));

    // 2. Make the arrow shape
    int arrowX[] = new int[3];
    int arrowY[] = new int[3];
    // Before rotation the arrow points straight up from the origin. Its tip is at -tipDistance and
    // its two base corners sit 40 pixels behind, at x -10 and +10.
    arrowY[0] = 40-tipDistance;
    arrowY[1] = -tipDistance;
    arrowY[2] = 40-tipDistance;

    // 3. Rotate the Arrow according to the angle we've found
    double theta = getAngle(x1,y1,x2,y2);
    double radians = theta * Math.PI / 180.0;   // degrees to radians
    double cosTheta = Math.cos(radians);
    double sinTheta = Math.sin(radians);

    // Each corner is rotated by theta, then moved to the origin point. The int casts truncate to
    // whole pixels.
    for (int i=0;i<3;i++) {
      arrowX[i] = (int)(x1 + x[i] * cosTheta - arrowY[i] * sinTheta);
      arrowY[i] = (int)(y1 + x[i] * sinTheta + arrowY[i] * cosTheta);
    }
    
    // Create the polygon so the user can see if they are clicking in the region of the
    // arrow.
    arrow = new Polygon(arrowX,arrowY,3);
    // If there is no text, just draw the arrow polygon.
    if (!associatedText) {
      // 4. Paint the Arrow
      g.setColor(Color.white);
      // Without text the arrow is white with a borderColor outline. With text it is filled in
      // borderColor and the label is drawn from the first base corner.
      g.fill(arrow);
      g.setColor(borderColor);
      g.draw(arrow);
    } else {  // There is text draw just the polygon and put text in it
      // 4'. Paint the Arrow with text
      g.setColor(borderColor);
      g.fill(arrow);
      g.setColor(textColor);
      g.drawString(displayString,arrowX[0],arrowY[0]);
    }
  }
  
  /** Sets the relationCount for this relation */
  public void setRelCount(int c) { relationCount = c; } 

  public void setText(String text) { 
    // Keeps displayString and associatedText in step with the new text, using the same truncation
    // as the constructor. text must not be null.
    super.setText(text);
    if (text.length()<MAX_CHAR_DISPLAY)
      displayString = text;
    else
      displayString = text.substring(0,MAX_CHAR_DISPLAY-4) + "...";
    associatedText = !(text.equals(""));
  }
  
  /** Determines if an x,y coordinate is within the arrow of this relation. */
  public boolean withinBounds(int startx, int starty, int x2, int y2, int x, int y) { 
    // 1. Now check if we are within the bounds of the arrow
    return arrow.contains(x,y);
  }
}

package jalribex.model;

import jalribex.graphview.VisualRelation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.HashMap;

/** A class which defines a Relation in Jalribex.
 *  Currently, a relation is considered to link two Nodes together, although
 *  this might change in the future.
 */

public class Relation extends Constituent implements VisualRelation {
  // global variables
  protected Constituent origin;
  /**
   * origin and destination must both be set before any centre, paint, bounds or getAttributes
   * call, because each of these reads them without a check.
   */
  protected Constituent destination;

  // Static variables
  public static int sensitivity = 3000;

  /** Constructor with no arguments */
  public Relation() { 
    super("","","","","",NEUTRALLY_BELIEVE);  // Call parent constructor
    // borderColor starts as regBorderColor. Subclasses that replace regBorderColor after this
    // constructor must copy it into borderColor again.
    borderColor=regBorderColor;
    borderStroke=regBorderStroke;
  }

  /** The Constructor */
  public Relation(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
         
    super(text,URL,notes,creator,modifier,strength);  // Call parent constructor
    borderColor=regBorderColor;
    borderStroke=regBorderStroke;
  }		  
						    
  /**
   * The copy keeps the text fields and strength but not origin or destination, so the caller must
   * set them.
   */
  public Object clone() { return new Relation(text,URL,notes,creator,modifier,strength); }

  public HashMap getAttributes() {
    HashMap h = super.getAttributes();
    h.put("origin_guid",origin.getGUID());
    h.put("destination_guid",destination.getGUID());
    return h;
  }

  /** Returns the centerX coordinate of this Constituent */
  public int getCenterX() { return (origin.getCenterX()+destination.getCenterX())/2; }

  /** Returns the centerY coordinate of this Constituent */
  public int getCenterY() { return (origin.getCenterY()+destination.getCenterY())/2; }

  /** Return the destination Node */
  public Constituent   getDestination() { return destination; }

  /** Return the origin Node */
  public Constituent   getOrigin()      { return origin;      }

  /** Paints the Relation.  This function should be overridden by subclasses. 
      Since superclasses always paint the relation in the proper color, they should
      be called first before any additional painting. */
  public void paint(Graphics g) { 
    int x1=getOrigin().getCenterX();
    int y1=getOrigin().getCenterY();
    int x2=getDestination().getCenterX();
    int y2=getDestination().getCenterY();

    // Draw the line
    Graphics2D g2D = (Graphics2D)g;
    g2D.setColor(borderColor);
    g2D.setStroke(borderStroke);
    g2D.drawLine(x1,y1,x2,y2);
  }

  /** Paints the Relation without the destination point, connected to the origin.  This is used
      for relations still in the process of being drawn */
  public void paint(Graphics g,int x2,int y2) {
    // Draw it
    int x1=getOrigin().getCenterX();
    // Only the origin is read here, so this works before a destination has been set.
    int y1=getOrigin().getCenterY();

    Graphics2D g2D = (Graphics2D)g;
    g2D.setColor(borderColor);
    g2D.setStroke(borderStroke);
    g2D.drawLine(x1,y1,x2,y2);
  }
  
  /** Sets the destination Node */
  public void setDestination(Constituent c) { destination = c; }

  /** Sets the origin Node */
  public void setOrigin(Constituent c) { origin = c; }

  /** Determines if an x,y coordinate is within the bounds of this constituent.  This
      might change depending on the subclass. */
  public boolean withinBounds(int x, int y) {
    // The cross product below is the point's distance from the line times the line's length. With
    // sensitivity 3000, a 300-pixel line accepts points about 10 pixels off it and a 100-pixel
    // line about 30. The box checks after it limit hits to the segment between the two centres,
    // whichever way the segment runs; the box is m pixels wider on each side, so a horizontal or
    // vertical segment, whose box is flat, still takes points just off it.
    int x1=origin.getCenterX();
    int y1=origin.getCenterY();
    int x2=destination.getCenterX();
    int y2=destination.getCenterY();
    int m=5;

    // 1. Check if we are within the bounds of the line
    if (Math.abs( (y-y1) * (x2-x) - (x-x1)*(y2-y)) < sensitivity)
       if (x1<=x2)
        if (y1<=y2)
          return (x>=x1-m && x<=x2+m && y>=y1-m && y<=y2+m);
        else
          return (x>=x1-m && x<=x2+m && y<=y1+m && y>=y2-m);
      else
        if (y1<=y2)
          return (x<=x1+m && x>=x2-m && y>=y1-m && y<=y2+m);
        else return (x<=x1+m && x>=x2-m && y<=y1+m && y>=y2-m);
    else return false;
  }
}

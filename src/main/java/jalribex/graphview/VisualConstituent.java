package jalribex.graphview;

import jalribex.model.Model;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;

/**
 * Interface for classes implementing a constituent within a GraphPanel
 */
public interface VisualConstituent {
    /**
     * Called when constituent is deselected. Causes constituent to
     *  update its appearance to match state.
     */
    public void deselect() ;
    
    /**
     * Get the X coordinate at the center of the constituent.
     *
     * @return  X coordinate at center.
     */
    public int getCenterX() ;
    
    /**
     * Get the Y coordinate at the center of the constituent.
     *
     * @return  Y coordinate at center.
     */
    public int getCenterY() ;
    
    /**
     * Called when mouse hovers over constituent.
     */
    public void hover() ;
    
    /**
     * Paint the constituent in the passed graphics environment.
     *
     * @param   g   The graphics to paint into.
     */
    public void paint(Graphics g) ;
    
    /**
     * Called when constituent is selected in GraphPanel. Causes constituent
     *  to update its appearance to match state.
     */
    public void select() ;
    
    /**
     * Set the border color for this node.
     */
    public void setBorderColor(Color color) ;
    
    /**
     * Set the stroke strength of the border.
     *  @param  strength    The strength of the stroke.
     */
    public void setBorderStrokeStrength(int strength) ;
   
    /**
     * Set the color of the border when hovering over the node.
     */
    public void setHoverBorderColor(Color color) ;
   
    /**
     * Set the border color for when the node is selected.
     */
    public void setSelBorderColor(Color color) ;
   
    /**
     * Show the constituent's property editor.
     *
     * @param   frame   The frame to be the parent of the editor.
     * @param   mdl     Reference to model (required.)
     */
    public void showPropEditor(JFrame frame, Model mdl) ;
    
    /**
     * Check if X,Y coordinate is within the visual bounds of the constituent
     *  and return true or false.
     *
     * @param   x   X coordinate of point to check
     * @param   y   Y coordinate of point to check
     * @return  true if the point is within the bounds.
     */
    public boolean withinBounds(int x, int y) ;
}

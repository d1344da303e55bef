package jalribex.graphview;

import java.awt.Color;

/**
 * Interface for node classes within a GraphPanel
 */
public interface VisualNode extends VisualConstituent {
    /**
     * Get the current height of the node.
     * @return  node height in pixels.
     */
    public int getHeight() ;
    /**
     * Get the current width of the node.
     * @return  node width in pixels.
     */
    public int getWidth() ;
    /**
     * Get the current X coordinate of the node.
     * @return  node x coordinate in pixels, relative to containing GraphPanel
     */
    public int getX() ;
    /**
     * Get the current Y coordinate of the node.
     * @return  node y coordinate in pixels, relative to containing GraphPanel
     */
    public int getY() ;
    /**
     * Set the current background color for the node when it is unselected
     *  or deselected.
     *
     * @param   color   The color to set the background to.
     */
    public void setBackColor(Color color) ;
    /**
     * Set the current height of the node.
     * @param   height  New height of the node in pixels.
     */
    public void setHeight(int height) ;
    /**
     * Set the current hover background color for the node.
     *
     * @param   color   The color to set the background to.
     */
    public void setHoverBackColor(Color color) ;
    /**
     * Set the current background color for the node when it is selected.
     *
     * @param   color   The color to set the background of the node to.
     */
    public void setSelBackColor(Color color) ;
    /**
     * Set the current width of the node.
     * @param   width  New width of the node in pixels.
     */
    public void setWidth(int width) ;
    /**
     * Set the current X position of the node.
     * @param   x  New x position of the node in pixels.
     */
    public void setX(int x) ;
    /**
     * Set the current Y position of the node.
     * @param   y  New Y position of the node in pixels.
     */
    public void setY(int y) ;
}

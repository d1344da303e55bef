package jalribex.graphview;

import java.awt.Graphics;

/**
 * Interface for relation classes.
 */
public interface VisualRelation extends VisualConstituent {
    /**
     * Paint the relation in the passed graphics environment, including
     *  information about the width and height of the target and origin.
     *
     * @param   g   The graphics to paint into.
     * @param   originWidth     The width of the origin node.
     * @param   originHeight    The height of the origin node.
     */
    public void paint(Graphics g, int originWidth, int originHeight) ;
}

package jalribex;

import jalribex.graphview.VisualNode;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;


/**
 * Custom GlassPane for dragging.
 *
 */
public class JalribexGlassPane
	extends JComponent
	implements MouseMotionListener{

	private Object dragObject;

	/**
	 * Initializes listeners
	 */
	public JalribexGlassPane() {
		super();
		// Listens to its own drag events; the tree and graph panels forward their drag events
		// here, converted to glass-pane coordinates.
		this.addMouseMotionListener( this );
	}

	/**
	 * Updates position of the drag object
	 * @param e The originating event
	 */
    public void mouseDragged( MouseEvent e ) {
        // With no drag object, or one that is not a VisualNode, the cast or call throws and the
        // event is ignored.
        try {
            ( ( VisualNode )dragObject ).setX( e.getX() );
            ( ( VisualNode )dragObject ).setY( e.getY() );
            this.repaint();
        }
        catch ( Exception ex ) {
        }
    }

	/**
	 * Does nothing
	 * @param e Unused parameter
	 */
    public void mouseMoved( MouseEvent e ) { }

	/**
	 * Paints the drag object
	 * @param g The default graphics for this component
	 */
    public void paint( Graphics g ) {
        // Nothing is painted unless the drag object is a VisualNode.
        try {
            ( ( VisualNode )dragObject ).paint( g );
        }
        catch ( Exception ex ) {
        }
    }

	/**
	 * Sets the drag object
	 * @param dragObject The object being dragged
	 */
    public void setDragObject( Object dragObject ) {
        this.dragObject = dragObject;
    }
}

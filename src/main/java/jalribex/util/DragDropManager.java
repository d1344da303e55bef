package jalribex.util;

import java.awt.event.MouseEvent;

/**
 * This DragDropManager interface defines a component that is capable of
 * beginning a drag, and forwarding drop events to the appropriate DropTarget
 */
public interface DragDropManager
{

   public void startDrag(Object o, MouseEvent e);

   /**
    * The arguments match those of DropTarget.drop(int, int, Object).
    */
   public void forwardDrop(int x, int y, Object o); 

}

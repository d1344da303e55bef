package jalribex.util;

/**
 * The DropTarget can handle drops from a DragDropManager
 */
public interface DropTarget
{

   /**
    * Whenever there is a drop for the drop target, the DragDropManager
    * will pass on the x,y location of the drop along with the Object
    * that is being dragged
    */
   public void drop(int x, int y, Object o);

}

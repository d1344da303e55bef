package jalribex.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
* Implements iterator interface:  returns objects in ArrayList from last to first
*/
public class ReverseIterator implements Iterator
{

   /**
   *  Sets up the  ArrayList and  index counter to start at the end
   */
   public ReverseIterator(ArrayList al)
   {
      this.al = al;
      // An empty list gives -1, so hasNext is false at once. The size is read only here, so later
      // changes to the list are not tracked.
      index = al.size()-1;
   }


   /**
   *  Has elements if  index counter is not negative
   */
   public boolean hasNext()
   {
      return index > -1;
   }


   /**
   * Returns the next elements in ArrayList by decrementing and using index count
   */
   public Object next()
   {
      // Calling next past the first element asks ArrayList.get for index -1, which throws
      // IndexOutOfBoundsException.
      return al.get(index--);
   }


   /**
   * We don't use this method here...not implemented
   */
   public void remove()
   {
   }

   private ArrayList al = null;
   private int index = 0;

}

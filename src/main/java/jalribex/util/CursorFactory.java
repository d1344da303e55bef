package jalribex.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
*  CursorFactory provides a static method to construct a cursor from a
*  given image file.  If the file cannot be found the default cursor is used.
*/
public class CursorFactory
{

   /**
    * Get the cursor from the given image file path
    */
   public static Cursor getCursor(String filePath, String name, Point p, Component comp)
   {
      Cursor newCursor;
      
      // Any exception from the toolkit, including a NullPointerException when comp is null, yields
      // the default cursor instead of propagating. p is the cursor hotspot.
      try
      {
         Toolkit tk = comp.getToolkit();
         Image img = tk.getImage(filePath);
         newCursor = tk.createCustomCursor(img, p, name);
      }
      catch (Exception e)
      {
         newCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
      }
      return newCursor;
   }

}

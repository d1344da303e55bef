package jalribex.util;

/**
* ObjectFactory provides a static method to construct an object from the
* name of its class.
*/
public class ObjectFactory
{

   /**
    * Make an instance of the named class with its no-argument constructor.
    * Returns null if the class cannot be found or instantiated.
    */
   public static Object createObject(String className)
   {
      Object newObject;

      try
      {
         newObject = Class.forName(className).newInstance();
      }
      catch (Exception e)
      {
         newObject = null;
      }
      return newObject;
   }

}

package jalribex.resources;

import java.util.ListResourceBundle;

/**
 * This class extends ListRessourceBundle for I18n of Jalribex  in French.
 *
 */
public class JalribexProperties_fr extends ListResourceBundle    {
   /**
    * Override of getContents() method from ListRessourceBundle.
    */
   public Object[][] getContents()
   {
      // Only a subset of the English keys is listed here. The trailing comma after the last row is
      // legal in a Java array initializer and adds no empty row. Icon paths repeat the English
      // values.
      return contents;
   }

   /**
    * This is the bundle, in French.
    */
   static Object[][] contents = {
      {"FILE", "Fichier"},
      {"OPEN", "Ouvert..."},
      {"OPEN_TIP", "Ouvrez un projet"},
      {"CLOSE", "Se ferment"},
      {"NEW", "Nouveau"},
      {"NEW_TIP", "Creez un nouveau projet"},
      {"EXIT", "Quitte"},
      {"SAVE", "Economiser"},
      {"SAVE_TIP", "Economiser en cours le projet"},
      {"SAVE_AS", "Economiser comme..."},
      {"HELP", "Aide"},
      {"ABOUT", "au sujet de..."},
      {"ABOUT_TIP", "l'information de programme d'affichage"},
      {"EXIT_DIALOG", "voulez-vous quitter?"},
      {"ICON_NEW", "../images/new.gif"},
      {"ICON_SAVE","../images/save.gif"},
      {"ICON_OPEN","../images/open.gif"},
      {"ICON_ABOUT", "../images/about.gif"},
   };
}

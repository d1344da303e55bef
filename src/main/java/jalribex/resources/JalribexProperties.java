/*
 * Supplies the English text for menus, tooltips, dialogs and messages, plus relative image paths
 * for icons and a drag cursor, as key/value pairs read through the standard ResourceBundle lookup.
 * The inherited getString and getObject calls reach the table through getContents, so looking up
 * "SAVE_TIP" returns "Save the active project". As the base bundle of its family, it supplies the
 * value whenever a locale bundle lacks a key, as the French bundle lacks "ERROR". The _en and
 * _en_US bundles reuse this same table unchanged.
 */
package jalribex.resources;

import java.util.ListResourceBundle;

/**
 * This class extends ListRessourceBundle for I18n of Jalribex
 *
 */
public class JalribexProperties extends ListResourceBundle
{

   /**
    * Override of getContents() method from ListRessourceBundle.
    */
   public Object[][] getContents()
   {
      // The one static array is returned on every call and shared by the subclasses that do not
      // override this method. ListResourceBundle copies it into its own map on the first lookup,
      // so each key and value must be non-null. A change to the array after that point is not seen
      // by that bundle instance.
      return contents;
   }

   /**
    * This is the bundle, in English.
    */
   static Object[][] contents = {
      {"APP_DIALOG", "WOULD YOU LIKE TO: "},
      {"WELCOME", "Welcome to Jalribex! "},
      {"FILE", "File"},
      {"OPEN", "Open..."},
      {"OPEN_TIP", "Open an existing project"},
      {"CLOSE", "Close"},
      {"NEW", "New"},
      {"NEW_TIP", "Create a new project"},
      {"EXIT", "Exit"},
      {"SAVE", "Save"},
      {"CANCEL", "Cancel"},
      {"SAVE_TIP", "Save the active project"},
      {"SAVE_AS", "Save as..."},
      {"PROJECT", "Project"},
      {"PROJECT_PROPERTIES","Properties"},
      {"CREATE_NEW_MODEL", "Create a New Model"},
      {"NEW_MODEL", "New Model"},
      {"ADD_MODEL", "Add Model"},
      {"IMPORT_MODEL", "Import Model"},
      {"REMOVE_MODEL", "Remove Model"},
      {"MODEL_NAME", "Model Name: "},
      {"HELP", "Help"},
      {"ABOUT", "About..."},
      {"CONTINUE", "Continue?"},
      {"ERROR", "Error"},
      {"IO_ERROR", "I/O Error"},
      {"BAD_FILE_TYPE", "Incorrect File Type"},
      {"ABOUT_TIP", "Display Program Information"},
      {"EXIT_DIALOG", "Do you really want to exit?"},
      {"REMOVE_MODEL_DIALOG",
         "Do you really want to remove the current model from this project?"},
      {"LOSE_CHANGES_EXIT",
         "Changes to the current project will be lost, are you sure you want to exit?"},
      {"LOSE_CHANGES_NEW",
         "Changes to the current project will be lost, are you sure you want to continue?"},
      {"OPEN_ERROR_MSG", "An error occured while opening the file."},
      {"IO_ERROR_SAVE", "An I/O error occured while attempting to save the file."},
      {"IO_ERROR_OPEN", "An I/O error occured while attempting to open the file."},
      {"BAD_FILE_MSG", "The file does not appear to be of the correct type."},
      {"VERSION_3_TITLE", "Version 3"},
      {"VERSION_3_MSG",
         "The file you are opening is a Jalribex Version 3 file.  If you save it, it will be saved as a Version 4 file."},
      {"MODEL_CREATE_DIALOG", "WHICH MODEL TYPE WOULD YOU LIKE TO CREATE?"},
      {"SIMPLE_MODEL", "Simple Model"},
      {"CONCEPT_MODEL", "Concept Model"},
      {"EVIDENCE_MODEL", "Evidence Model"},
      {"SIMPLE_MAP_ICON", "../images/simplemap.gif"},
      {"CONCEPT_MAP_ICON", "../images/conceptmap.gif"},
      {"EVIDENCE_MAP_ICON", "../images/evidencemap.gif"},
      {"CREATE_SIMPLE_MODEL", "Create a new Simple Model"},
      {"CREATE_CONCEPT_MODEL", "Create a new Concept Model"},
      {"CREATE_EVIDENCE_MODEL", "Create a new Evidence Model"},
      {"NODES", "Nodes:"},
      {"RELATIONS","Relations:"},
      {"MODEL_PROPS", "Model Properties"},
      {"ICON_NEW", "../images/new.gif"},
      {"ICON_SAVE","../images/save.gif"},
      {"ICON_OPEN","../images/open.gif"},
      {"ICON_ABOUT", "../images/about.gif"},
      {"NEW_PROJ_ICON", "../images/newprjct.gif"},
      {"OPEN_PROJ_ICON", "../images/openprjct.gif"},
      {"DRAG_CURSOR", "../images/dragcursor.gif"}
   };
}

package jalribex.util;

/**
The ButtonDescriptor class can be used like a C-style struct.  It simply
holds the parameters that describe a JButton.
*/
public class ButtonDescriptor
{
   /**
   * Constructor for C-style structure
   */
   public ButtonDescriptor(String actionCommand, String imageIcon, String toolTipText)
   {
      // Values are stored as given, with no null check, and there are no setters, so a descriptor
      // never changes after construction. imageIcon is a String, not a loaded icon.
      this.actionCommand = actionCommand;
      this.imageIcon = imageIcon;
      this.toolTipText = toolTipText;
   }


   /**
   * Accessor for Action Command property
   */
   public String getActionCommand()
   {
      return actionCommand;
   }


   /**
   * Accessor for ImageIcon property
   */
   public String getImageIcon()
   {
      return imageIcon;
   }


   /**
   * Accessor for ToolTipText property
   */
   public String getToolTipText()
   {
      return toolTipText;
   }


   private String actionCommand = null;
   private String imageIcon = null;
   private String toolTipText = null;

}

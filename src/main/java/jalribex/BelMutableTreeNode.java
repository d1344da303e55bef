/*
 * Tree node whose label comes from its user object: a Model shows its name, a Constituent shows
 * its text or "---" when that text is blank, any other object uses its own toString, and a null
 * object gives a null label.
 */
package jalribex;

import jalribex.model.Constituent;
import jalribex.model.Model;

import javax.swing.tree.DefaultMutableTreeNode;

public class BelMutableTreeNode extends DefaultMutableTreeNode {

    public BelMutableTreeNode() {
        this(null);
    }

    public BelMutableTreeNode(Object userObject) {
        this(userObject, true);
    }


    public BelMutableTreeNode(Object userObject, boolean allowsChildren) {
          super(userObject, allowsChildren);
    }

    public String toString() {
        if ( userObject == null)  {
            return null;
        }
        if ( userObject instanceof Model) {
            return ((Model)userObject).getName();
        }
        if ( userObject instanceof Constituent) {
            String text = ((Constituent)userObject).getText();
            // trim() makes whitespace-only text count as blank, so a Constituent with text "  " is
            // shown as "---".
            if ( text.trim().equals("") ) {
                return "---";
            }
            else {
                return text;
            }
        }
        return userObject.toString();
    }
}

/*
 * Implements the model-change listener methods with empty bodies, so it can stand where a panel
 * listening to a Model is expected, while showing nothing and ignoring every notification.
 */
package jalribex.tableview;

import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.ModelChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class currently exists only to serve as a place holder.
 */
public class TableViewPanel extends JPanel implements ModelChangeListener
{
/**
 * Neither the model nor the parent frame is stored or used.
 */
public TableViewPanel(Model mdl, JFrame parent)
   {
   }
   
   public void constituentDelete(Model m, Constituent c)
   {
   }
   
   public void constituentInsert(Model m, Constituent c)
   {
   }
   
   public void constituentObjectReplace(Model m, Constituent oldCons, 
                                         Constituent newCons)
   {
   }
   
   public void constituentSelect(Model m, Constituent c)
   {
   }
   
   public void constituentSetText(Model m, Constituent c)
   {
   }
   
   public void modelRenamed(Model m)
   {
   }
}

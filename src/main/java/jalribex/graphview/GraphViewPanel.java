package jalribex.graphview;

import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.ModelChangeListener;
import jalribex.util.ButtonDescriptor;
import jalribex.util.DropTarget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Panel for viewing the contents of the model in graph form.
 */
public class GraphViewPanel extends JPanel
                            implements KeyListener , ModelChangeListener ,
                                       DropTarget , ActionListener {
    private Model mdl ;
    private ArrayList addNodeButtons = new ArrayList() ;
    private ArrayList addRelationButtons = new ArrayList() ;
    private JButton btnDelete ;
    private GraphPanel pnlGraph ;
    private JTextField txtTextEditor ;
    
    /**
     * Builds toolbar, text editor and scrolled graph; mdl must be set first because tbAddButtons
     * reads the button descriptors from it.
     */
    public GraphViewPanel(Model mdl, JFrame parent)  {
        this.mdl = mdl ;
        
        setLayout(new BorderLayout());
        
        // TOOLBAR
        JToolBar tb = new JToolBar() ;
        tb.setFloatable(false) ;
        // This also creates btnDelete, which constituentSelect and actionPerformed use.
        tbAddButtons(tb) ;
        add("North", tb) ;
        
        JPanel pnlMain = new JPanel(new BorderLayout(0,5)) ;
        
        // TEXT EDITOR
        txtTextEditor = new JTextField() ;
        txtTextEditor.addKeyListener(this) ;
        pnlMain.add("North", txtTextEditor) ;
        
        // GRAPH
        pnlGraph = new GraphPanel(mdl, parent) ;
        // Only the graph panel is registered with the model here.
        this.mdl.addModelChangeListener(pnlGraph);
        
        JScrollPane graphScroll = new JScrollPane(pnlGraph,
                                                  JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                  JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS) ;
        pnlMain.add("Center", graphScroll) ;
        add("Center", pnlMain) ;
    }
    
    /**
     * Respond to actions from the toolbar.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource() ;

        // btnDelete is itself a JButton, so it must be tested before the generic JButton branch,
        // or delete would be handled as an add-node press.
        if (object == btnDelete) 
            // Delete the currently selected constituent.
            mdl.deleteSelected() ;
        else if (object instanceof JButton) {
            // One of the add node buttons pressed: add the specified node.
            pnlGraph.addNode(((JButton) object).getActionCommand(),
                             txtTextEditor.getText()) ;
        }
        else if (object instanceof JToggleButton) {
            // One of the add relation buttons pressed: de-toggle the
            //  other buttons, then toggle the specified button.
            detoggleRelationButtons((JToggleButton) object) ;
            // isSelected is read after the click has toggled the button, so clicking an active
            // relation button passes false and leaves relation mode.
            pnlGraph.addRelationMode(((JToggleButton) object).getActionCommand(),
                                     ((JToggleButton) object).isSelected()) ;
        }
    }
    
    /**
     * Constituent delete handler.
     */    
    public void constituentDelete(Model m, Constituent c) { }
    
    /**
     * Constituent insert handler.
     */
    public void constituentInsert(Model m, Constituent c) { }
    
    /**
     * Constituent object replace handler.
     */    
    public void constituentObjectReplace(Model m, Constituent oldCons, Constituent newCons) { }
    
    /**
     * Constituent 'select' handler. Enable the appropriate buttons 
     *  and copy selected node's text to the text editor (if there's
     *  a selected node).
     */
    public void constituentSelect(Model m, Constituent c) {
        if (c == null) 
            txtTextEditor.setText("") ;
        else
            txtTextEditor.setText(c.getText()) ;
        // Delete is possible only with a selection, and new nodes only without one.
        btnDelete.setEnabled(c != null) ;
        setEnableNodeButtons(c == null) ;
    }
    
    /**
     * Constituent 'set text' handler. Update the text editor if the
     *  text is changed when the editor doesn't have the focus (i.e.
     *  someone other than the user has changed the text).
     */
    public void constituentSetText(Model m, Constituent c) {
        // While the editor has focus the user is typing and keyReleased is already writing this
        // text to the model; resetting the field then would fight the typing. Only the selected
        // constituent's text is mirrored.
        if (!txtTextEditor.hasFocus() && (c == mdl.getSelection()))
            txtTextEditor.setText(c.getText()) ;
    }
    
    /**
     * Untoggle all relation buttons but the indicated button.
     */
    private void detoggleRelationButtons(JToggleButton tb) {
        for (int i = 0 ; i < addRelationButtons.size() ; i++) {
            JToggleButton temp = (JToggleButton) addRelationButtons.get(i) ;
            // Compared by identity; the pressed button keeps the state its click gave it.
            if (temp != tb)
                temp.setSelected(false) ;
        }
    }
    
    /**
     * Handle a drop event.
     */    
    public void drop(int x, int y, Object o) {
        // The drop y is compared with the panel's screen position, so x and y are expected in
        // screen coordinates. Only y is checked; x and y reach pnlGraph unchanged.
        Point p = pnlGraph.getLocationOnScreen() ;
        // The drop will be accepted only if its y coordinate is below
        //  the top of the graph panel.
        if (y > p.getY()) 
             pnlGraph.drop(x, y, o) ;
    }

    /**
     * Key pressed handler.
     */    
    public void keyPressed(KeyEvent e) { }
    
    /**
     * Key released handler.
     */    
    public void keyReleased(KeyEvent e) {
        // Every key release, including non-editing keys, copies the whole field into the selected
        // constituent and marks the model dirty. With no selection, typing changes nothing.
        Constituent selected = mdl.getSelection() ;
        if (selected != null) {
            mdl.setConstituentText(selected, txtTextEditor.getText()) ;
            mdl.setDirty(true) ; }
    }
    
    /**
     * Key typed handler.
     */    
    public void keyTyped(KeyEvent e) { }
    
    /**
     * Model renamed handler.
     */    
    public void modelRenamed(Model m) { }
    
    /**
     * Enable/disable the 'add node' buttons.
     *  @param  b   True to enable them, false to disable them.
     */
    private void setEnableNodeButtons(boolean b) {
        for (int i = 0 ; i < addNodeButtons.size() ; i++) {
            ((JButton) addNodeButtons.get(i)).setEnabled(b) ;
        }
    }
    
    /**
     * Add the addNode and addRelation buttons to the toolbar.
     */
    protected void tbAddButtons(JToolBar toolbar) {
        // Node buttons all get x = 2; each relation button moves x by the width, so with three of
        // them x is 42, 82, 122, and the delete button reuses the last value.
        Rectangle bounds = new Rectangle() ;
        bounds.x = 2 ;
        bounds.y = 2 ;
        bounds.width = 40 ;
        bounds.height = 40 ;
        Dimension separator = new Dimension(5,5) ;
        Dimension buttonsize = new Dimension(bounds.width, bounds.height) ;
        
        // For each button, retrieve its icon image and create a new button
        //  of the indicated type (add node or add relation buttons).
        //  Configure each button so that it has the indicated size and name,
        //  and add it to the toolbar and the array of buttons.
        ArrayList buttonArray = mdl.getNodeButtonDescriptors() ;
        for (int i = 0 ; i < buttonArray.size() ; i++) {
            ButtonDescriptor btnDescriptor = (ButtonDescriptor) buttonArray.get(i) ;
   	        ImageIcon icon = new ImageIcon(btnDescriptor.getImageIcon()) ;
            JButton btnAddNode = new JButton(icon) ;
            btnAddNode.setActionCommand(btnDescriptor.getActionCommand()) ;
            btnAddNode.setToolTipText(btnDescriptor.getToolTipText()) ;
               //   Apply the actionPerformed code in this file to the button
            btnAddNode.addActionListener(this) ;
            toolbar.add(btnAddNode) ;
            btnAddNode.setBounds(bounds) ;
            // Minimum, maximum and preferred sizes are equal so the toolbar keeps every button at
            // 40 by 40.
            btnAddNode.setMinimumSize(buttonsize) ;
            btnAddNode.setMaximumSize(buttonsize) ;
            btnAddNode.setPreferredSize(buttonsize) ;
            // Kept so setEnableNodeButtons can switch all add-node buttons together.
            addNodeButtons.add(btnAddNode) ;
        }
        
        toolbar.addSeparator(separator) ;
        
        buttonArray = mdl.getRelationButtonDescriptors() ;
        for (int i = 0 ; i < buttonArray.size() ; i++) {
            ButtonDescriptor btnDescriptor = (ButtonDescriptor) buttonArray.get(i) ;
   	        ImageIcon icon = new ImageIcon(btnDescriptor.getImageIcon());
            // Toggle buttons stay pressed while their relation mode is on; detoggleRelationButtons
            // keeps at most one pressed.
            JToggleButton btnAddRelation = new JToggleButton(icon) ;
            btnAddRelation.setActionCommand(btnDescriptor.getActionCommand()) ;
            btnAddRelation.setToolTipText(btnDescriptor.getToolTipText()) ;
            btnAddRelation.addActionListener(this) ;
            toolbar.add(btnAddRelation) ;
            bounds.x += bounds.width ;
            btnAddRelation.setBounds(bounds) ;
            btnAddRelation.setMinimumSize(buttonsize) ;
            btnAddRelation.setMaximumSize(buttonsize) ;
            btnAddRelation.setPreferredSize(buttonsize) ;
            addRelationButtons.add(btnAddRelation) ;
        }
        
        toolbar.addSeparator(separator) ;
        
        // Add a 'delete' button to the toolbar.
        ImageIcon icon = new ImageIcon("../images/delete.gif") ;
        btnDelete = new JButton(icon) ;
        // Keeps the button from becoming the root pane's default button, so Enter cannot trigger a
        // delete.
        btnDelete.setDefaultCapable(false) ;
        // Disabled until constituentSelect reports a selection.
        btnDelete.setEnabled(false) ;
        btnDelete.setToolTipText("Delete") ;
        btnDelete.addActionListener(this) ;
        toolbar.add(btnDelete) ;
        btnDelete.setBounds(bounds) ;
        btnDelete.setMinimumSize(buttonsize) ;
        btnDelete.setMaximumSize(buttonsize) ;
        btnDelete.setPreferredSize(buttonsize) ;
        
        // Add a glue piece after all the buttons, so they hug the left side of
        //  the toolbar. 
        toolbar.add(Box.createHorizontalGlue());
    }
}

package jalribex.io;

import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.concept.ConceptualModel;
import jalribex.model.concept.ConceptualNode;
import jalribex.model.concept.ConceptualRelation;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads and imports a PicoMap XML file.
 *
 */

public class PicoMapImporter {
    private Frame parent ;
    private ConceptualModel picoModel ;
    private Document picoDoc ;
    private Element root ;
    
    public PicoMapImporter(Frame parent) {
        this.parent = parent ;
    }
    
    /**
     * Build the conceptual model from the parsed document's "model" element.
     */
    @SuppressWarnings("unchecked")
	private void constructModel() throws JDOMException {
        // A missing model element is reported to the user as a bad file.
        Element model = root.getChild("model") ;
        if (model == null)
            throw (new JDOMException("No valid model.")) ;
        
        String name = model.getAttributeValue("name") ;
        String creator = model.getAttributeValue("creator") ;
        
        // picoModel is replaced here, so if a later step throws, importModel returns this partly
        // built model.
        picoModel = new ConceptualModel(name) ;
        
        List nodes = model.getChildren("Node") ;

        // Construct a map from node id to the newly created node so that we can
        //  use them later when creating the relations, whatever numbers the ids take.
        HashMap constituents = new HashMap() ;
        
        for (Iterator i = nodes.iterator() ; i.hasNext() ; ) {
            Element node = (Element) i.next() ;
            String text = node.getAttributeValue("text") ;
            // A missing attribute gives a NullPointerException, reported as a parse error; a
            // non-integer value throws a JDOMException subclass, reported as a bad file.
            int nodeId = node.getAttribute("id").getIntValue() ;
            // File coordinates are scaled by three, so x = 40 places the node at 120.
            int posX = 3 * node.getAttribute("x").getIntValue() ;
            int posY = 3 * node.getAttribute("y").getIntValue() ;
            ConceptualNode picoNode = new ConceptualNode(text, "", "", creator, "", Constituent.NEUTRALLY_BELIEVE,
                                                         posX, posY, 200) ;
            picoModel.insertVertex(picoNode) ;
            constituents.put(Integer.valueOf(nodeId), picoNode) ;
        }
        
        // Construct the conceptual relations between the nodes created above.
        List relations = model.getChildren("Relation") ;
        for (Iterator i = relations.iterator() ; i.hasNext() ; ) {
            Element relation = (Element) i.next() ;
            String text = relation.getAttributeValue("text") ;
            int sourceId = relation.getAttribute("sourceId").getIntValue() ;
            int destId = relation.getAttribute("targetId").getIntValue() ;
            ConceptualRelation picoRelation = new ConceptualRelation(text, "", "", creator, "", Constituent.NEUTRALLY_BELIEVE) ;
            // An id with no node gives the relation a null origin or destination.
            picoRelation.setOrigin((Constituent) constituents.get(Integer.valueOf(sourceId))) ;
            picoRelation.setDestination((Constituent) constituents.get(Integer.valueOf(destId))) ;
            picoModel.insertEdge(picoRelation) ;
        }
    }
    
    /**
     * Import Model
     *  @return the imported model
     *  
     *  Import the model.
     */
    public Model importModel() {
    	// Null until a file has been parsed.
    	return picoModel;
    }
    
    /**
     * Open PicoMap XML Doc File
     * 
     * Opens and imports the Picomap XML doc file.  
     */
    public void openPicoMapFile() {
        FileDialog openFileDialog = new FileDialog(parent, "Open PicoMap XML File", FileDialog.LOAD) ;
        openFileDialog.setModal(true) ;
        // The dialog is modal, so this call returns only after it closes.
        openFileDialog.setVisible(true) ;
 
        // getFile is null when the dialog is cancelled.
        if(openFileDialog.getFile() != null) {
            
            try {
                File picoFile = new File(openFileDialog.getDirectory() + openFileDialog.getFile());
                parsePicoMapFile(picoFile) ;
            }
            catch (JDOMException je) {
              JOptionPane.showMessageDialog(parent, je.getMessage(),
                  "Bad File", JOptionPane.ERROR_MESSAGE) ;
            }
            catch (IOException ioe) {
                JOptionPane.showMessageDialog(parent,
                    "Unable to open file " + ioe.getMessage(),
                    "Error opening File",
                    JOptionPane.ERROR_MESSAGE) ; 
            }
            catch (NullPointerException npe) {
                JOptionPane.showMessageDialog(parent,
                    "Unable to parse file " + npe.getMessage(),
                    "Error parsing File",
                    JOptionPane.ERROR_MESSAGE) ; 
                npe.printStackTrace() ;
            }
        }
    }
    
    /**
     * Parse PicoMap XML File
     * @param   picoFile    The PICOMAP XML file.
     * 
     * Called when opening a PicoMap XML file. 
     */
    private void parsePicoMapFile(File picoFile) throws IOException, JDOMException {
        SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
	      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	      picoDoc = builder.build(picoFile);
	      root  = picoDoc.getRootElement();
	      // The root name is compared ignoring case, so "PicoBel" is accepted.
	      if (!root.getName().toLowerCase().equals("picobel"))
	          throw (new JDOMException("Not a valid picomap xml file.")) ;
	      constructModel() ;
    }
}

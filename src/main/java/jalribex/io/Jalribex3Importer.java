/*
 * Turns an older XML file into a Project holding evidence models. readFromXML parses the file,
 * treats the root's first child as the project and each of that child's children as a model, and
 * builds nodes and relations from each model's children in document order. A map from ID string to
 * constituent, shared across all models in one call, lets each relation find its origin and
 * destination among the constituents already read.
 */
package jalribex.io;

import jalribex.model.Constituent;
import jalribex.model.Node;
import jalribex.model.Project;
import jalribex.model.Relation;
import jalribex.model.evidence.AgainstRelation;
import jalribex.model.evidence.DataNode;
import jalribex.model.evidence.EvidenceModel;
import jalribex.model.evidence.ForRelation;
import jalribex.model.evidence.HypothesisNode;
import jalribex.model.evidence.UnspecifiedNode;
import jalribex.model.evidence.UnspecifiedRelation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads the Jalribex 3 format BelML file and imports it as a Jalribex 4 <code>Project</code>.
 *
 */

public class Jalribex3Importer {
	
	public static final String JALRIBEX_ROOT = "BelML";
	private static final String PROJECT_ROOT = "Project";
	
	private static final String MODEL_TYPE = "Evidence_Model";
	private static final String MODEL_ID = "Model_ID";
	private static final String MODEL_NAME = "Model_Name";
	
	private static final String XML_VERSION = "1.0";
	
	private static final String SOURCE_NODE_ID = "SourceID";
	private static final String TARGET_NODE_ID = "TargetID";	
	private static final String RELATION_ID = "RelationID";
	private static final String CONSTITUENT_ID = "ConstituentID";
	
	/**
	 * Attribute names are matched exactly as spelled here, so they must agree with the spelling
	 * used in the files being read.
	 */
	private static final String POSITION_X = "Postion_X" ;
	private static final String POSITION_Y = "Postion_Y" ;
	
	private static final String MODELCOMPONENT_URL = "URL";
	private static final String MODELCOMPONENT_MODIFIER = "Modifier";
	private static final String MODELCOMPONENT_CREATOR = "Creator";
	private static final String MODELCOMPONENT_NOTES = "Notes";
	private static final String MODELCOMPONENT_STRENGTH = "Strength";
	private static final String MODELCOMPONENT_JUSTIFICATION = "Justification";
	
	private static final String RELATION_SOURCE_NAME = "SourceName";
	private static final String RELATION_TARGET_NAME = "TargetName";
	private static final String RELATION_SOURCE_TYPE = "SourceType";
	private static final String RELATION_TARGET_TYPE = "TargetType";

	private static final String RELATION_SOURCE_X = "SOURCE_X";
	private static final String RELATION_SOURCE_Y = "SOURCE_Y";
	private static final String RELATION_TARGET_X = "TARGET_X";
	private static final String RELATION_TARGET_Y = "TARGET_Y";
	
	private static final String DATA_CONSTITUENT = "Data";
	private static final String HYPO_CONSTITUENT = "Hypothesis";
	private static final String UNSPEC_NODE_CONSTITUENT = "UnspecifiedConstituent";

	private static final String CONSISTENCY_CONSTITUENT = "Consistency";
	private static final String INCONSISTENCY_CONSTITUENT = "Inconsistency";
	private static final String UNSPEC_RELATION_CONSTITUENT = "UnspecifiedRelation";
    
    // Width given to every imported node
	private static final int NODE_WIDTH = 125 ;
	
	
	public Jalribex3Importer() {
	}
	
	/**
	 * Returns a new Project for each call; parser and I/O errors propagate as declared, while a
	 * missing or non-numeric number attribute throws NumberFormatException from parseInt.
	 */
	public Project readFromXML(String fileName) throws JDOMException, IOException {
	    
	    // Create a hashmap to keep track of constituents as they're added, so we can 
	    // look up the constituents associated with the origin and destination GUIDs
	    // of a relation.
	    HashMap constituentMap = new HashMap();
	    
	    File belFile = new File(fileName);
		SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
		// Turning off both external-entity features keeps the parser from fetching or expanding
		// entity references to outside resources while it reads the file.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(belFile);
		Element root = doc.getRootElement();
		
		// Only the first child of the root is read: a root with no children throws
		// IndexOutOfBoundsException, and any further children are ignored.
		Element projElement = (Element) root.getChildren().get(0);
		
		Project proj = new Project();

		// Iterate through model children of the project
		List modelElements = projElement.getChildren();
		Iterator iModels =  modelElements.iterator();
		// Every child of the project element is treated as a model, whatever its element name.
		while(iModels.hasNext()) {
		    Element aModelElement = (Element) iModels.next();
		    
		    // Create a new evidence model and set the name and GUID from the model's attributes			
			EvidenceModel evModel = new EvidenceModel();
			// JDOM returns null for an absent attribute, so a model element without these
			// attributes gets a null name or GUID.
			evModel.setName(aModelElement.getAttributeValue(MODEL_NAME));
			evModel.setGUID(aModelElement.getAttributeValue(MODEL_ID));
			
			// Get the constituent children of this model
			List modelConstituents = aModelElement.getChildren();
			Iterator iConstituents = modelConstituents.iterator();
			// Document order matters: a relation can only link to constituents that come before
			// it, in this model or an earlier one, because the map is filled as elements are read.
			while (iConstituents.hasNext()) {
			    Element aConstituentElement = (Element) iConstituents.next();
			    
			    // See if the constituent is a node
			    if (aConstituentElement.getName().equals(DATA_CONSTITUENT) ||
			            aConstituentElement.getName().equals(HYPO_CONSTITUENT) ||
			            aConstituentElement.getName().equals(UNSPEC_NODE_CONSTITUENT)) {
			        // Elements whose names match none of the six constituent names are skipped
			        // without error.
			        Node n = null ; 
				    if (aConstituentElement.getName().equals(DATA_CONSTITUENT))
				        n = new DataNode();
				    else if (aConstituentElement.getName().equals(HYPO_CONSTITUENT))
					    n = new HypothesisNode();
				    else if (aConstituentElement.getName().equals(UNSPEC_NODE_CONSTITUENT))
				        n = new UnspecifiedNode();
				    
				    // Set the node attributes from the attribute values
				    n.setGUID(aConstituentElement.getAttributeValue(CONSTITUENT_ID));
				    // For example a Postion_X of "40" puts the node at x 40; the value is used as
				    // read, with no scaling.
				    n.setX(Integer.parseInt(aConstituentElement.getAttributeValue(POSITION_X)));
				    n.setY(Integer.parseInt(aConstituentElement.getAttributeValue(POSITION_Y)));
				    n.setURL(aConstituentElement.getAttributeValue(MODELCOMPONENT_URL));
				    n.setModifier(aConstituentElement.getAttributeValue(MODELCOMPONENT_MODIFIER));
				    n.setCreator(aConstituentElement.getAttributeValue(MODELCOMPONENT_CREATOR));
				    n.setNotes(aConstituentElement.getAttributeValue(MODELCOMPONENT_NOTES));
				    n.setStrength(Integer.parseInt(aConstituentElement.getAttributeValue(MODELCOMPONENT_STRENGTH)));
				    // The node text comes from the element's text content, not from an attribute.
				    n.setText(aConstituentElement.getText());
				    // Every imported node gets the fixed width of 125, because no width attribute
				    // is read.
				    n.setWidth(NODE_WIDTH) ;
				    				    
				    // Insert node and add to constituent map.
				    evModel.insertVertex(n);
				    // A later constituent with the same GUID replaces the earlier map entry, so
				    // relations read after it link to the newer one.
				    constituentMap.put(n.getGUID(), n);
			    }
			    // See if the constituent is a relation.
			    else if (aConstituentElement.getName().equals(CONSISTENCY_CONSTITUENT) ||
			            aConstituentElement.getName().equals(INCONSISTENCY_CONSTITUENT) ||
			            aConstituentElement.getName().equals(UNSPEC_RELATION_CONSTITUENT)) {
				    Relation r = null;
				    if (aConstituentElement.getName().equals(CONSISTENCY_CONSTITUENT))
				        r = new ForRelation();
				    else if (aConstituentElement.getName().equals(INCONSISTENCY_CONSTITUENT))
					    r = new AgainstRelation();
				    else  if (aConstituentElement.getName().equals(UNSPEC_RELATION_CONSTITUENT))
				        r = new UnspecifiedRelation();
				        
				    r.setGUID(aConstituentElement.getAttributeValue(RELATION_ID));
				    r.setURL(aConstituentElement.getAttributeValue(MODELCOMPONENT_URL));
				    r.setModifier(aConstituentElement.getAttributeValue(MODELCOMPONENT_MODIFIER));
				    r.setCreator(aConstituentElement.getAttributeValue(MODELCOMPONENT_CREATOR));
				    r.setNotes(aConstituentElement.getAttributeValue(MODELCOMPONENT_NOTES));
				    r.setStrength(Integer.parseInt(aConstituentElement.getAttributeValue(MODELCOMPONENT_STRENGTH)));
				    
				    // Retrieve the origin and destination constituents's based on the ID's stored
				    //  in the attributes.
				    Constituent orig = (Constituent) constituentMap.get(aConstituentElement.getAttributeValue(SOURCE_NODE_ID));
				    // An ID that has no entry in the map yields null, and the relation is then
				    // inserted with a null origin or destination.
				    Constituent dest = (Constituent) constituentMap.get(aConstituentElement.getAttributeValue(TARGET_NODE_ID));
				    r.setOrigin(orig) ;
				    r.setDestination(dest) ;
				    
				    // Add the edge (relation), add it to the constituent map using its GUID.
				    evModel.insertEdge(r);
				    // Relations are stored in the map as well, so a later relation may name a
				    // relation as its origin or destination.
				    constituentMap.put(r.getGUID(), r);
				}
			}
		
			// Add the model to the project.
			proj.addModel(evModel);
		}
		
		return proj;
	}	


}

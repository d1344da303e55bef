package jalribex.model;

import jalribex.util.ObjectFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Container class for Model objects; a Jalribex project.
 * 
 */
public class Project extends JalribexObject {
	/**
	 * Root element name; read rejects any file whose root has another name.
	 */
	public static final String PROG_NAME_KEY = "jalribex";

	public static final String PROG_VER_KEY = "version";

	public static final String NAME_KEY = "name";

	public static final String CREATOR_KEY = "creator";

	public static final String CREATION_DATE_KEY = "creation_date";

	public static final String DESCR_KEY = "description";

	public static final String TEXT_KEY = "text";

	public static final String URL_KEY = "url";

	public static final String NOTES_KEY = "notes";

	public static final String MODIFIER_KEY = "modifier";

	public static final String STRENGTH_KEY = "strength";

	public static final String XCOOR_KEY = "xcoor";

	public static final String YCOOR_KEY = "ycoor";

	public static final String WIDTH_KEY = "width";

	public static final String ORIGIN_GUID_KEY = "origin_guid";

	public static final String DEST_GUID_KEY = "destination_guid";

	public static final String NODES_KEY = "nodes";

	public static final String RELATIONS_KEY = "relations";

	public static final String GUID_KEY = "guid";

	/**
	 * Listeners are called in registration order. A listener added during a notification is also
	 * called, because size is re-read on each pass.
	 */
	private ArrayList projectChangeListeners = new ArrayList();

	/**
	 * Project-level flag only; isDirty also reports true when any model is dirty.
	 */
	private boolean dirty = false;

	// length of the "class " prefix returned by Class.toString()
	private static final int CLASS_SKIP = 6;

	private static final String XML_INDENT = "  ";

	private static final String VERSION = "4.0";

	private ArrayList models = new ArrayList();

	private String name;

	private String creator;

	private String creationDate;

	private String description;

	/**
	 * Empty constructor. Use <NAME = ""> as the project name.
	 */
	public Project() {
		this("");
	}

	/**
	 * Creates an empty project.
	 */
	public Project(String name) {
		this.name = name;
		creator = "";
		creationDate = "";
		description = "";
	}

	/**
	 * Listeners are told only after the model is in the list.
	 */
	public void addModel(Model newModel) {
		models.add(newModel);
		fireModelAdded(newModel);
	}

	public void addProjectChangeListener(ProjectChangeListener pc) {
		projectChangeListeners.add(pc);
	}

	protected void fireModelAdded(Model m) {
		for (int i = 0; i < projectChangeListeners.size(); i++)
			((ProjectChangeListener) projectChangeListeners.get(i))
					.modelAdded(this, m);
	}

	protected void fireModelRemoved(Model m, int index) {
		for (int i = 0; i < projectChangeListeners.size(); i++)
			((ProjectChangeListener) projectChangeListeners.get(i))
					.modelRemoved(this, m, index);
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getCreator() {
		return creator;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The first model with a matching name wins if names repeat.
	 */
	public Model getModelByName(String name) throws ModelNotFoundException {
		Model temp;
		for (int i = 0; i < models.size(); i++)
			if ((temp = (Model) models.get(i)).getName().equals(name))
				return temp;
		throw new ModelNotFoundException(
"The requested model could not be found in this project");
	}

	/**
	 * Returns the live list rather than a copy; changes made through it reach no listener.
	 */
	public Collection getModels() {
		return models;
	}

	public String getName() {
		return name;
	}

	public boolean isDirty() {
		if (dirty)
			return true;
		else {
			// check models for dirtiedness
			for (int i = 0; i < models.size(); i++)
				if (((Model) models.get(i)).isDirty())
					return true;

			// we got this far, nothing must be dirty
			return false;
		}
	}

	/**
	 * Loads a saved project (model file) from disk.
	 */
	public void read(String filename) throws IOException, JDOMException {
		// we need a hash so we can match up the GUIDs of the Nodes and
		// Relations to their Java objects
		HashMap constituentMap = new HashMap();

		File belFile = new File(filename);

		// Names the Xerces SAX parser, which must be on the classpath.
		SAXBuilder builder = new SAXBuilder(
				"org.apache.xerces.parsers.SAXParser");
		// do not resolve external entities from the file
		builder.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(belFile);
		Element root = doc.getRootElement();

		// make sure we've got a valid file here
		if (!root.getName().equals(PROG_NAME_KEY))
			throw new JDOMException(
"File does not appear to be a valid Jalribex file");

		// set project values
		setName(root.getAttributeValue(NAME_KEY));
		setCreator(root.getAttributeValue(CREATOR_KEY));
		setCreationDate(root.getAttributeValue(CREATION_DATE_KEY));
		setDescription(root.getAttributeValue(DESCR_KEY));
		// Attributes missing from the file come back as null and are stored as null.
		setGUID(root.getAttributeValue(GUID_KEY));

		// grab the model Elements
		List modelElements = root.getChildren();
		Iterator iModels = modelElements.iterator();
		// Every root child must be a model element named by a fully qualified class. Each model is
		// fully built before addModel notifies listeners.
		while (iModels.hasNext()) {
			Element aModelElement = (Element) iModels.next();

			// instantiate proper model
			Model model = (Model) createConstituentObject(aModelElement.getName(), Model.class);
			if (model == null)
				throw new JDOMException("File is invalid");

			// set model attributes
			model.setName(aModelElement.getAttributeValue(NAME_KEY));
			model.setCreator(aModelElement.getAttributeValue(CREATOR_KEY));
			model.setCreationDate(aModelElement
					.getAttributeValue(CREATION_DATE_KEY));
			model.setDescription(aModelElement.getAttributeValue(DESCR_KEY));
			model.setGUID(aModelElement.getAttributeValue(GUID_KEY));

			// grab the Node Elements
			Element nodeHolder = aModelElement.getChild(NODES_KEY);
			// The nodes and relations children are required; without them getChild returns null
			// and this throws NullPointerException.
			List nodeElements = nodeHolder.getChildren();
			Iterator iNodes = nodeElements.iterator();
			while (iNodes.hasNext()) {
				Element aNodeElement = (Element) iNodes.next();

				// instantiate the correct Node subclass
				Node node = (Node) createConstituentObject(aNodeElement.getName(), Node.class);
				if (node == null)
					throw new JDOMException("File is invalid");

				// set Node attributes from the Element
				Iterator iAttributes = aNodeElement.getAttributes().iterator();
				while (iAttributes.hasNext()) {
					Attribute a = (Attribute) iAttributes.next();
					// Attributes are applied in file order. The saved guid replaces the generated
					// one before the node is put in the map.
					node.setAttribute(a.getName(), a.getValue());
				}

				// add the Node to the model
				model.insertVertex(node);

				// put node in map for later use in Relations
				constituentMap.put(node.getGUID(), node);
			}

			// grab the Relation Elements
			Element relationHolder = aModelElement.getChild(RELATIONS_KEY);
			// All nodes of this model are mapped by now. The map spans the whole file, so earlier
			// models' nodes are visible too.
			List relationElements = relationHolder.getChildren();
			Iterator iRelations = relationElements.iterator();
			while (iRelations.hasNext()) {
				// Relations are handled in file order and also mapped by GUID, so a relation can
				// end at an earlier relation but not at a later one.
				Element aRelationElement = (Element) iRelations.next();

				// instantiate the correct Relation subclass
				Relation relation = (Relation) createConstituentObject(aRelationElement.getName(), Relation.class);
				if (relation == null)
					throw new JDOMException("File is invalid");

				// set Relation attributes from the Element
				Iterator iAttributes = aRelationElement.getAttributes()
						.iterator();
				while (iAttributes.hasNext()) {
					Attribute a = (Attribute) iAttributes.next();
					relation.setAttribute(a.getName(), a.getValue());
				}

				// get origin and destination objects
				Constituent orig = (Constituent) constituentMap
						.get(aRelationElement
								.getAttributeValue(ORIGIN_GUID_KEY));
				// A GUID absent from the map yields a null origin or destination.
				Constituent dest = (Constituent) constituentMap
						.get(aRelationElement
								.getAttributeValue(DEST_GUID_KEY));

				// attach relation to Nodes and insert into model
				relation.setOrigin(orig);
				relation.setDestination(dest);
				model.insertEdge(relation);

				// put relation in map for any further Relations
				constituentMap.put(relation.getGUID(), relation);
			}

			// add the model to this project
			addModel(model);
		}
	}

	/**
	 * Instantiates the class named by an element of a project file, provided
	 * that it is of the expected type.
	 */
	private static Object createConstituentObject(String className,
			Class expected) throws JDOMException {
		try {
			// Loads without initializing, so no static code runs before the class is checked
			// against the expected type.
			Class c = Class.forName(className, false, Project.class
					.getClassLoader());
			if (!expected.isAssignableFrom(c))
				throw new JDOMException("File is invalid");
		} catch (ClassNotFoundException e) {
			throw new JDOMException("File is invalid");
		} catch (LinkageError e) {
			// Covers class files that exist but fail to link or load.
			throw new JDOMException("File is invalid");
		}
		return ObjectFactory.createObject(className);
	}

	/**
	 * Listeners hear of the removal before it happens, while the model is still at its index. A
	 * bad index throws before any notification.
	 */
	public Model removeModel(int index) {
		fireModelRemoved((Model) models.get(index), index);
		return (Model) models.remove(index);
	}

	public boolean removeModel(Model oldModel) {
		// If the model is absent, listeners are still notified with index -1, and false is
		// returned.
		fireModelRemoved(oldModel, models.indexOf(oldModel));
		return models.remove(oldModel);
	}

	/**
	 * Saves this project to <FILENAME>. If there is a problem saving, an
	 * IOException is thrown.
	 */
	public void save(String filename) throws IOException {
		// create the root element
		Element projectElement = new Element(PROG_NAME_KEY);
		projectElement.setAttribute(PROG_VER_KEY, VERSION);
		projectElement.setAttribute(NAME_KEY, getName());
		projectElement.setAttribute(CREATOR_KEY, getCreator());
		projectElement.setAttribute(CREATION_DATE_KEY, getCreationDate());
		projectElement.setAttribute(DESCR_KEY, getDescription());
		projectElement.setAttribute(GUID_KEY, getGUID());

		// run through the models and populate
		// the model Elements
		Iterator iModels = models.iterator();
		while (iModels.hasNext()) {
			// Element name is the class name without the "class " prefix, e.g. "class
			// jalribex.model.Node" becomes "jalribex.model.Node"; read loads the class by this
			// name.
			Model aModel = (Model) iModels.next();
			// get the fully qualified name of this class and put it in the
			// XML
			Element modelElement = new Element(aModel.getClass().toString()
					.substring(CLASS_SKIP));
			modelElement.setAttribute(NAME_KEY, aModel.getName());
			modelElement.setAttribute(CREATOR_KEY, aModel.getCreator());
			modelElement
					.setAttribute(CREATION_DATE_KEY, aModel.getCreationDate());
			modelElement.setAttribute(DESCR_KEY, aModel.getDescription());
			modelElement.setAttribute(GUID_KEY, aModel.getGUID());

			// get the Nodes from the Model and populate the
			// Node Elements
			Element nodeElements = new Element(NODES_KEY);
			// Nodes are written before relations, because read must map node GUIDs before
			// relations look them up.
			Iterator iNodes = aModel.vertices();
			while (iNodes.hasNext()) {
				Node n = (Node) iNodes.next();
				// get the fully qualified name of this class and put it in the
				// XML
				Element nodeElement = new Element(n.getClass().toString()
						.substring(CLASS_SKIP));
				// Keys are the names setAttribute accepts on reading. Their order follows HashMap
				// iteration and is not fixed.
				HashMap attributes = n.getAttributes();
				Iterator iAttributes = attributes.entrySet().iterator();
				while (iAttributes.hasNext()) {
					Map.Entry e = (Map.Entry) iAttributes.next();
					nodeElement.setAttribute(e.getKey().toString(), e
							.getValue().toString());
				}
				nodeElements.addContent(nodeElement);
			}
			// add the list of Nodes to the model Element
			modelElement.addContent(nodeElements);

			// get the Relations from the model and populate
			// the Relation Elements
			Element relationElements = new Element(RELATIONS_KEY);
			Iterator iRelations = aModel.edges();
			while (iRelations.hasNext()) {
				Relation r = (Relation) iRelations.next();
				// get the fully qualified name of this class and put it in the
				// XML
				Element relationElement = new Element(r.getClass().toString()
						.substring(CLASS_SKIP));
				// read takes origin_guid and destination_guid from these attributes to reattach
				// the relation.
				HashMap attributes = r.getAttributes();
				Iterator iAttributes = attributes.entrySet().iterator();
				while (iAttributes.hasNext()) {
					Map.Entry e = (Map.Entry) iAttributes.next();
					relationElement.setAttribute(e.getKey().toString(), e
							.getValue().toString());
				}
				relationElements.addContent(relationElement);
			}
			// add the list of Relations to the model Element
			modelElement.addContent(relationElements);
			// add the model Element to the project Element
			projectElement.addContent(modelElement);
		}
		// create a new JDOM document with the project root
		Document doc = new Document(projectElement);

		// Two-space indent, with a newline between elements.
		XMLOutputter out = new XMLOutputter(XML_INDENT, true);
		FileOutputStream stream = new FileOutputStream(filename);
		// Opening the stream empties an existing file, so a failed write leaves a partial file;
		// the stream is closed either way.
		try {
			out.output(doc, stream);
		} finally {
			stream.close();
		}
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Clearing the flag also clears every model's flag; setting it to true marks only the project.
	 */
	public void setDirty(boolean d) {
		dirty = d;
		if (!d)
			// set models clean
			for (int i = 0; i < models.size(); i++)
				((Model) models.get(i)).setDirty(d);
	}

	public void setName(String name) {
		this.name = name;
	}

}

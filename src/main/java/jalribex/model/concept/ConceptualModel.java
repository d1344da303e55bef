/*
 * A Model for conceptual graphs. Its name starts as "Concept Model" unless the constructor is
 * given one, and it accepts a merge only from another ConceptualModel. Each of its two button
 * lists holds a single descriptor that names a conceptual node or relation class.
 */
package jalribex.model.concept;

import jalribex.model.IncompatibleModelException;
import jalribex.model.Model;
import jalribex.util.ButtonDescriptor;

import java.util.ArrayList;

public class ConceptualModel extends Model {

  public ConceptualModel() {
    name = "Concept Model";
  }

  public ConceptualModel(String name) {
    this.name = name;
  }

  /**
   * Only another ConceptualModel can be merged. Anything else, including null, raises
   * IncompatibleModelException.
   */
  public void addModel(Model mergingModel) throws jalribex.model.IncompatibleModelException {
    if (mergingModel instanceof ConceptualModel)
      super.addModel(mergingModel);
    else throw new IncompatibleModelException("The model being added is not a Concept Model");
  }

  public ArrayList getNodeButtonDescriptors() {
    ArrayList al = new ArrayList();
    // The class is named in full, the form that Class.forName in ObjectFactory needs; the other
    // two arguments are an image path and a label.
    ButtonDescriptor bd = new ButtonDescriptor("jalribex.model.concept.ConceptualNode",
					       "../images/concept.gif",
					       "Add Concept Node");
    al.add(bd);
    return al;
  }

  public ArrayList getRelationButtonDescriptors() {
    ArrayList al = new ArrayList();
    ButtonDescriptor bd = new ButtonDescriptor("jalribex.model.concept.ConceptualRelation",
					       "../images/conceptrel.gif",
					       "Add Concept Relation");
    al.add(bd);
    return al;
  }

}

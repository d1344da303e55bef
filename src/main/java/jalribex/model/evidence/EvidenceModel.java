/*
 * A Model for evidence diagrams that merges only with other EvidenceModels and describes the
 * buttons for its three node types and three relation types. Each ButtonDescriptor pairs a fully
 * qualified class name with an image path and a label, and the class names are those of the node
 * and relation classes in this package.
 */
package jalribex.model.evidence;

import jalribex.model.IncompatibleModelException;
import jalribex.model.Model;
import jalribex.util.ButtonDescriptor;

import java.util.ArrayList;

public class EvidenceModel extends Model {

  public EvidenceModel() {
    name = "Evidence Model";
  }

  public EvidenceModel(String name) {
    this.name = name;
  }

  /**
   * Any other kind of Model is refused with IncompatibleModelException before anything is merged;
   * subclasses of EvidenceModel pass, and a null argument fails the instanceof test and throws.
   */
  public void addModel(Model mergingModel) throws jalribex.model.IncompatibleModelException {
    if (mergingModel instanceof EvidenceModel) 
      super.addModel(mergingModel);
    else throw new IncompatibleModelException("The model being added is not an Evidence Model");
  }

  /**
   * A fresh list is built on each call, in the order data, hypothesis, unspecified, so a caller
   * changing it does not affect later calls.
   */
  public ArrayList getNodeButtonDescriptors() {
    ArrayList al = new ArrayList();
    ButtonDescriptor bd = new ButtonDescriptor("jalribex.model.evidence.DataNode",
					       "../images/data.gif",
					       "Add Data Node");
    al.add(bd);
    bd = new ButtonDescriptor("jalribex.model.evidence.HypothesisNode",
			      "../images/hypo.gif",
			      "Add Hypothesis Node");
    al.add(bd);
    bd = new ButtonDescriptor("jalribex.model.evidence.UnspecifiedNode",
			      "../images/unspec.gif",
			      "Add Unspecified Node");
    al.add(bd);
    return al;
  }

  /**
   * Same pattern for relations, in the order for, against, unspecified.
   */
  public ArrayList getRelationButtonDescriptors() {
    ArrayList al = new ArrayList();
    ButtonDescriptor bd = new ButtonDescriptor("jalribex.model.evidence.ForRelation",
					       "../images/for.gif",
					       "Add For Relation");
    al.add(bd);
    bd = new ButtonDescriptor("jalribex.model.evidence.AgainstRelation",
					       "../images/against.gif",
					       "Add Against Relation");
    al.add(bd);
    bd = new ButtonDescriptor("jalribex.model.evidence.UnspecifiedRelation",
			       "../images/unknown.gif",
			       "Add Unspecified Relation");
    al.add(bd);
    return al;
  }

}

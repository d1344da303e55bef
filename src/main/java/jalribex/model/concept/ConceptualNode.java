/*
 * A Node for concept maps whose constructors all end by forcing the width to 160 pixels; clone
 * copies text, attributes, position and width into a new ConceptualNode.
 */
package jalribex.model.concept;

import jalribex.model.Node;

public class ConceptualNode extends Node {
  
  private static final int DEFAULT_CONCEPT_WIDTH = 160;

  /**
   * The Constructor
   */
  public ConceptualNode() {
    super("","","","","",NEUTRALLY_BELIEVE);
    width = DEFAULT_CONCEPT_WIDTH;
  }
  /**
   * The Constructor
   */
  public ConceptualNode(String text, String URL, String notes, String    creator,
		  String modifier, int strength) {
    super(text, URL, notes, creator, modifier, strength);
    width = DEFAULT_CONCEPT_WIDTH;
  }
  
  /**
   * The Constructor
   */
  public ConceptualNode(String text, String URL, String notes, String creator,
		  String modifier, int strength, int x, int y, int w) {
    // The w argument reaches the parent first but is then replaced by the default width, so a
    // clone also comes back 160 pixels wide.
    super(text, URL, notes, creator, modifier, strength, x, y, w);
    setWidth(DEFAULT_CONCEPT_WIDTH);
  }
  
  public Object clone() { return new ConceptualNode(text,URL,notes,creator,modifier,strength,posX,posY,width); }  

}

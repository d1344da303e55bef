package jalribex.resources;

/**
 * This class extends JalribexProperties for resource functionality.
 *
 */
public class JalribexProperties_en extends JalribexProperties    {

/**
 * No overrides.  contents is set in JalribexProperties.
 */

}

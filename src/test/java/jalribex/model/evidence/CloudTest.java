/*
 * Paints an unspecified node onto a gray image and samples the pixels: the inside must be white,
 * the node's left strip must hold some black, and nothing left of the node may change.
 */
package jalribex.model.evidence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * An unspecified node paints itself as a cloud: its back colour inside, its
 * border colour on the outline.
 */
public class CloudTest {
	@Test
	public void anUnspecifiedNodePaintsAFilledCloudWithinItsBounds() {
		// Placed at x 20, y 20 with width 120, and given height 60 below, so the node spans x 20
		// to 140 and y 20 to 80. Row 50 crosses its middle, and x 80 is its centre.
		UnspecifiedNode node = new UnspecifiedNode("", "", "", "", "", 3, 20, 20, 120);
		node.setHeight(60);
		BufferedImage image = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.gray);
		g.fillRect(0, 0, 200, 120);
		node.paint(g);

		assertEquals(Color.white.getRGB(), image.getRGB(80, 50));
		boolean border = false;
		// Any black pixel among the first 20 columns inside the node counts, since the curved
		// outline need not cross row 50 exactly at x 20.
		for (int x = 20; x < 40; x++)
			border |= image.getRGB(x, 50) == Color.black.getRGB();
		assertTrue("no outline at the left edge", border);
		// Every pixel left of x 20 must still be the gray background.
		for (int x = 0; x < 20; x++)
			assertEquals("painted left of the node", Color.gray.getRGB(), image.getRGB(x, 50));
	}
}

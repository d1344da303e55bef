/*
 * Breaks "ab cd" into rows no wider than "ab" plus one pixel, allowing one row. Because cd is left
 * over, the single row shows the ellipsis instead of ab.
 */
package jalribex.util;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * A node's text broken into the rows it shows.
 */
public class StringParserTest {
	@Test
	public void aShortLastRowThatLeavesTextOverIsReplacedByTheEllipsis() {
		FontMetrics fm = new JPanel().getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
		// One pixel more than the width of ab lets ab fit, but ab cd does not.
		ArrayList rows = StringParser.parseFromFront("ab cd", fm, fm.stringWidth("ab") + 1, 1);
		assertEquals(1, rows.size());
		assertEquals("...", rows.get(0));
	}
}

package jalribex.model;

import jalribex.graphview.VisualNode;
import jalribex.util.StringParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Node type class; has a location and height. Displays itself as a line-broken
 * rectangle.
 * 
 */
public class Node extends Constituent implements VisualNode {
	protected int posX;

	protected int posY;

	protected int width;

	protected int height;

	protected Font textFont = new Font("Courier", Font.PLAIN, 12);

	protected FontMetrics textFontMetrics;

	protected int textHeight;

	protected int textAscent;

	protected int textInset = 5;

	protected Color backColor;

	protected Color textColor;

	protected Color regBackColor = Color.green;

	protected Color regTextColor = Color.black;

	protected Color selBackColor = Color.yellow;

	protected Color selTextColor = Color.black;

	protected Color hovBackColor = Color.cyan;

	protected Color hovTextColor = Color.black;

	// broken lines of text to be displayed in the Node
	protected ArrayList displayText = new ArrayList();

	/**
	 * Constructs an empty node.
	 */
	public Node() {
		// constituent starts with no text and neutral strength.
		super("", "", "", "", "", NEUTRALLY_BELIEVE);
		// Selection and hover show through the background color, so the border stays black in
		// those states.
		selBorderColor = Color.black;
		hovBorderColor = Color.black;

		borderColor = regBorderColor;
		backColor = regBackColor;
		textColor = regTextColor;
		borderStroke = regBorderStroke;

	}

	/**
	 * Constructs a node and sets all its fields to the provided values.
	 */
	public Node(String text, String URL, String notes, String creator,
			String modifier, int strength) {
		// This constructor leaves position, width and height at zero and does not break the text
		// into lines; the nine-argument constructor does.
		super(text, URL, notes, creator, modifier, strength);
		selBorderColor = Color.black;
		hovBorderColor = Color.black;

		borderColor = regBorderColor;
		backColor = regBackColor;
		textColor = regTextColor;
		borderStroke = regBorderStroke;

	}

	public Node(String text, String URL, String notes, String creator,
			String modifier, int strength, int x, int y, int width) {
		this(text, URL, notes, creator, modifier, strength);
		this.posX = x;
		this.posY = y;
		this.width = width;

		// text needs to be re-parsed
		setDisplayText();
	}

	/**
	 * Copies only the saved fields. Colors are not copied, and the clone gets a freshly generated
	 * GUID.
	 */
	public Object clone() {
		return new Node(text, URL, notes, creator, modifier, strength, posX,
				posY, width);
	}

	/**
	 * Leaves the stroke as it is, since select and hover never change it.
	 */
	public void deselect() {
		borderColor = regBorderColor;
		backColor = regBackColor;
		textColor = regTextColor;
	}

	/**
	 * @see jalribex.model.Constituent#getAttributes()
	 */
	public HashMap getAttributes() {
		HashMap h = super.getAttributes();
		h.put("xcoor", String.valueOf(getX()));
		h.put("ycoor", String.valueOf(getY()));
		h.put("width", String.valueOf(getWidth()));
		return h;
	}

	/**
	 * Returns the center X coordinate of the Node
	 */
	public int getCenterX() {
		// Integer division, e.g. x 10 and width 101 give 60.
		return posX + width / 2;
	}

	/**
	 * Returns the center Y coordinate of the Node
	 */
	public int getCenterY() {
		return posY + height / 2;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Returns the X coordinate of the node.
	 */
	public int getX() {
		return posX;
	}

	/**
	 * Returns the Y coordinate of the node.
	 */
	public int getY() {
		return posY;
	}

	public void hover() {
		borderColor = hovBorderColor;
		backColor = hovBackColor;
		textColor = hovTextColor;
	}

	public void paint(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;

		// set line thickness for border
		g2D.setStroke(borderStroke);

		// color Node
		g2D.setColor(backColor);
		g2D.fillRect(posX, posY, width, height);

		// color border
		g2D.setColor(borderColor);
		// drawRect covers width+1 by height+1 pixels, so the border reaches one pixel past the
		// fill.
		g2D.drawRect(posX, posY, width, height);

		// write text
		g2D.setColor(textColor);
		g2D.setFont(textFont);

		int textPosX = posX + textInset;
		// Baseline of the first line, e.g. y 100, ascent 11 and inset 5 give 116. Each following
		// line is textHeight lower.
		int textPosY = posY + textAscent + textInset;
		for (int i = 0; i < displayText.size(); i++) {
			g2D
					.drawString((String) displayText.get(i), textPosX, textPosY
							+ i * textHeight);
		}

	}

	/**
	 * Tells the <CODE>Node</CODE> that it's been selected.
	 */
	public void select() {
		borderColor = selBorderColor;
		backColor = selBackColor;
		textColor = selTextColor;
	}

	public void setAttribute(String name, String value) {
		super.setAttribute(name, value);
		// Text and width each re-break the lines, so whichever one a file sets last leaves the
		// display current.
		if (name.equals("xcoor"))
			setX(Integer.parseInt(value));
		else if (name.equals("ycoor"))
			setY(Integer.parseInt(value));
		else if (name.equals("width"))
			setWidth(Integer.parseInt(value));
	}

	/**
	 * Sets the regular background color of this Node to <CODE>c</CODE>.
	 */
	public void setBackColor(Color c) {
		regBackColor = c;
	}

	/**
	 * Recomputes the font metrics, line breaks and height from the current text and width.
	 */
	private void setDisplayText() {
		// a component is needed to obtain the font metrics
		JPanel temp = new JPanel();
		textFontMetrics = temp.getFontMetrics(textFont);
		textHeight = textFontMetrics.getHeight();
		textAscent = textFontMetrics.getAscent();

		// Usable width excludes the inset on both sides, e.g. 100 leaves 90. Height then becomes
		// lines times line height plus both insets, e.g. 3 lines of 15 give 55.
		displayText = StringParser.parseFromFront(text, textFontMetrics, width
				- (2 * textInset), 5);

		// now set the height to match
		height = (displayText.size() * (textFontMetrics.getHeight()))
				+ (2 * textInset);
	}

	/**
	 * Overwritten the next time the text or width changes.
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	public void setHoverBackColor(Color c) {
		hovBackColor = c;
	}

	public void setSelBackColor(Color c) {
		selBackColor = c;
	}

	public void setSelTextColor(Color c) {
		selTextColor = c;
	}

	public void setText(String text) {
		this.text = text;
		setDisplayText();
	}

	/**
	 * Sets the current color only; the next select, hover or deselect replaces it.
	 */
	public void setTextColor(Color c) {
		textColor = c;
	}

	public void setWidth(int width) {
		this.width = width;
		setDisplayText();
	}

	/**
	 * Sets the <CODE>Node</CODE>'s X coordinate.
	 */
	public void setX(int x) {
		posX = x;
	}

	/**
	 * Sets the <CODE>Node</CODE>'s Y coordinate.
	 */
	public void setY(int y) {
		posY = y;
	}

	public boolean withinBounds(int x, int y) {
		// Strict comparisons, so points on the border itself count as outside.
		return ((x > posX) && (x < (posX + width)) && (y > posY) && (y < (posY + height)));
	}
}

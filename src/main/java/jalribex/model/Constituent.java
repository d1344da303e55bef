/*
 * Base for graph items that carry text, a link, notes, author fields and a belief strength, along
 * with the border colors and stroke that subclasses paint with. select, hover and deselect switch
 * borderColor between the regular, selected and hovered colors, and the strength also sets the
 * border line width. getAttributes and setAttribute use the same string keys, so a map read back
 * from a save can be applied one attribute at a time.
 */
package jalribex.model;

import jalribex.graphview.VisualConstituent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * Abstract class for Nodes and Relations.
 * 
 */
public abstract class Constituent extends JalribexObject implements VisualConstituent, Cloneable {
	/**
	 * Belief scale from 1 to 5; setStrength also uses the value as the border width, so
	 * STRONGLY_BELIEVE draws a 5-unit border.
	 */
	public final static int STRONGLY_BELIEVE = 5;
	public final static int MODERATELY_BELIEVE = 4;
	public final static int NEUTRALLY_BELIEVE = 3;
	public final static int MODERATELY_UNBELIEVE = 2;
	public final static int STRONGLY_UNBELIEVE = 1;

	protected String text = "";
	protected String URL = "";
	protected String notes = "";
	protected String creator = "";
	protected String modifier = "";
	protected int strength = NEUTRALLY_BELIEVE;
	protected Color borderColor = Color.black;
	protected Color regBorderColor = Color.black;
	protected Color selBorderColor = Color.yellow;
	protected Color hovBorderColor = Color.cyan;
	
	/**
	 * Built from the field default of NEUTRALLY_BELIEVE (3) before the constructor runs; the
	 * constructor's setStrength call then replaces it.
	 */
	protected BasicStroke regBorderStroke = new BasicStroke(strength);
	protected BasicStroke borderStroke = regBorderStroke;

	public Constituent(String text, String URL, String notes, String creator,
			String modifier, int strength) {
		this.text = text;
		this.URL = URL;
		this.notes = notes;
		this.creator = creator;
		this.modifier = modifier;
		setStrength(strength);
	}

	/**
	 * Restores both color and stroke, while select and hover change only the color.
	 */
	public void deselect() {
		borderColor = regBorderColor;
		borderStroke = regBorderStroke;
	}

	public HashMap getAttributes() {
		HashMap h = new HashMap();
		h.put("text", getText());
		h.put("url", getURL());
		h.put("notes", getNotes());
		h.put("creator", getCreator());
		h.put("modifier", getModifier());
		h.put("strength", String.valueOf(getStrength()));
		h.put("guid", getGUID());
		return h;
	}

	public abstract int getCenterX();

	public abstract int getCenterY();

	public String getCreator() {
		return creator;
	}

	public String getModifier() {
		return modifier;
	}

	public String getNotes() {
		return notes;
	}

	public int getStrength() {
		return strength;
	}

	public String getText() {
		return text;
	}

	public String getURL() {
		return URL;
	}

	public void hover() {
		borderColor = hovBorderColor;
	}

	public abstract void paint(Graphics g);

	public void select() {
		borderColor = selBorderColor;
	}

	/**
	 * Unknown names are ignored; a non-numeric "strength" value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void setAttribute(String name, String value) {
		if (name.equals("text"))
			setText(value);
		else if (name.equals("url"))
			setURL(value);
		else if (name.equals("notes"))
			setNotes(value);
		else if (name.equals("creator"))
			setCreator(value);
		else if (name.equals("modifier"))
			setModifier(value);
		else if (name.equals("strength"))
			setStrength(Integer.parseInt(value));
		else if (name.equals("guid"))
			setGUID(value);
	}

	/**
	 * Changes only the regular color, so a visible change waits until the next deselect copies it
	 * into borderColor.
	 */
	public void setBorderColor(Color c) {
		regBorderColor = c;
	}

	public void setBorderStrokeStrength(int n) {
		setStrength(n);
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setHoverBorderColor(Color c) {
		hovBorderColor = c;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setSelBorderColor(Color c) {
		selBorderColor = c;
	}

	/**
	 * Resets borderStroke as well, so the new width shows at once even while selected or hovered.
	 */
	public void setStrength(int n) {
		strength = n;
		regBorderStroke = new BasicStroke(n);
		borderStroke = regBorderStroke;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public void showPropEditor(JFrame parent, Model mdl)
	{
		ConstituentPropertyEditor p = new ConstituentPropertyEditor(parent,
				"Edit Properties", this);
		p.showEditor(mdl);
	}

	/**
	 * Empty text shows as "---" so the item still has a visible label in lists.
	 */
	public String toString() {
		if (text.equals(""))
			return ("---");
		else
			return text;
	}

	public abstract boolean withinBounds(int x, int y);
}

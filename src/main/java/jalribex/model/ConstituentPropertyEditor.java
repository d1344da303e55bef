package jalribex.model;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that edits the properties of a Node or Relation. OK applies
 * them and marks the model dirty; Cancel changes nothing.
 */
public class ConstituentPropertyEditor extends JDialog implements ActionListener
{
	/**
	 * Strength names, from STRONGLY_UNBELIEVE (index 0) to STRONGLY_BELIEVE.
	 */
	private static final String[] STRENGTHS = { "Strongly unbelieve",
			"Moderately unbelieve", "Neutral", "Moderately believe",
			"Strongly believe" };

	protected JButton btnOK;
	protected JButton btnCancel;
	protected JPanel pnlFields;
	protected JTextField txtText;
	protected JTextField txtURL;
	protected JTextField txtNotes;
	protected JTextField txtCreator;
	protected JTextField txtModifier;
	protected JComboBox cmbStrength;
	protected Constituent cons;
	protected Model mdl;

	public ConstituentPropertyEditor(JFrame parent, String title, Constituent c)
	{
		super(parent, title, true);
		cons = c;
		setUpUI();
	}

	/**
	 * Any source other than OK is treated as Cancel; both hide the dialog.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == btnOK)
			applyChanges();
		setVisible(false);
	}

	/**
	 * The text goes through the model, so its listeners (tree, graph, text
	 * field) follow.
	 */
	protected void applyChanges()
	{
		mdl.setConstituentText(cons, txtText.getText());
		cons.setURL(txtURL.getText());
		cons.setNotes(txtNotes.getText());
		cons.setCreator(txtCreator.getText());
		cons.setModifier(txtModifier.getText());
		cons.setStrength(cmbStrength.getSelectedIndex() + Constituent.STRONGLY_UNBELIEVE);
		mdl.setDirty(true);
	}

	/**
	 * Adds a labelled row to the fields panel.
	 */
	protected void addField(String label, JComponent field)
	{
		pnlFields.add(new JLabel(label));
		pnlFields.add(field);
	}

	private void setUpUI()
	{
		getContentPane().setLayout(new BorderLayout());
		pnlFields = new JPanel(new GridLayout(0, 2, 5, 5));

		txtText = new JTextField(cons.getText(), 20);
		addField("Text", txtText);
		txtURL = new JTextField(cons.getURL(), 20);
		addField("URL", txtURL);
		txtNotes = new JTextField(cons.getNotes(), 20);
		addField("Notes", txtNotes);
		txtCreator = new JTextField(cons.getCreator(), 20);
		addField("Creator", txtCreator);
		txtModifier = new JTextField(cons.getModifier(), 20);
		addField("Modifier", txtModifier);
		cmbStrength = new JComboBox(STRENGTHS);
		cmbStrength.setSelectedIndex(cons.getStrength() - Constituent.STRONGLY_UNBELIEVE);
		addField("Strength", cmbStrength);

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnOK = new JButton("OK");
		btnOK.addActionListener(this);
		pnlButtons.add(btnOK);
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);
		pnlButtons.add(btnCancel);

		getContentPane().add(pnlFields, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	}

	/**
	 * Because the dialog is modal, this blocks until the dialog is hidden.
	 */
	public void showEditor(Model mdl)
	{
		this.mdl = mdl;
		pack();
		setResizable(false);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
}

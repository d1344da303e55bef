/*
 * Builds a four-row form of labels and text fields, prefilled from either a project or a model,
 * above right-aligned OK and Cancel buttons. Each public constructor reads the current values and
 * passes them to the private one, which lays out, packs and positions the dialog. The target field
 * is assigned only after that, and actionPerformed picks the target by testing prj for null.
 * showEditor only shows the dialog, and it blocks until a button hides it.
 */
package jalribex.model;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that edits the name, creator, creation date and description of
 * a Project or of a Model. OK applies them and marks it dirty; Cancel changes
 * nothing.
 */
public class ProjectModelPropertyEditor extends JDialog implements ActionListener
{
	protected JButton btnOK;
	protected JButton btnCancel;
	protected JTextField txtName;
	protected JTextField txtCreator;
	protected JTextField txtCreationDate;
	protected JTextField txtDescription;
	/**
	 * One of the two is set, the other stays null.
	 */
	protected Project prj;
	protected Model mdl;

	public ProjectModelPropertyEditor(JFrame parent, String title, Project prj)
	{
		// The private constructor runs first, so prj is still null while the form is built and is
		// set only afterwards.
		this(parent, title, prj.getName(), prj.getCreator(), prj
				.getCreationDate(), prj.getDescription());
		this.prj = prj;
	}

	public ProjectModelPropertyEditor(JFrame parent, String title, Model mdl)
	{
		this(parent, title, mdl.getName(), mdl.getCreator(), mdl
				.getCreationDate(), mdl.getDescription());
		this.mdl = mdl;
	}

	/**
	 * Takes plain strings so that one layout serves both targets; sizing happens here, once,
	 * before anything is shown.
	 */
	private ProjectModelPropertyEditor(JFrame parent, String title, String name,
			String creator, String creationDate, String description)
	{
		super(parent, title, true);
		setUpUI(name, creator, creationDate, description);
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
	}

	/**
	 * Any source other than OK is treated as Cancel; both hide the dialog.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == btnOK)
		{
			// With both public constructors, exactly one target is non-null, so the else branch
			// always has a model.
			if (prj != null)
			{
				prj.setName(txtName.getText());
				prj.setCreator(txtCreator.getText());
				prj.setCreationDate(txtCreationDate.getText());
				prj.setDescription(txtDescription.getText());
				prj.setDirty(true);
			}
			else
			{
				// setName tells the model's listeners, so its tabs are retitled.
				mdl.setName(txtName.getText());
				mdl.setCreator(txtCreator.getText());
				mdl.setCreationDate(txtCreationDate.getText());
				mdl.setDescription(txtDescription.getText());
				mdl.setDirty(true);
			}
		}
		// Hiding ends the modal wait in showEditor; the dialog is hidden, not disposed.
		setVisible(false);
	}

	private void setUpUI(String name, String creator, String creationDate,
			String description)
	{
		getContentPane().setLayout(new BorderLayout());
		// Zero rows lets the grid grow one row per label and field pair; the two columns keep each
		// label beside its field.
		JPanel pnlFields = new JPanel(new GridLayout(0, 2, 5, 5));

		txtName = new JTextField(name, 20);
		pnlFields.add(new JLabel("Name"));
		pnlFields.add(txtName);
		txtCreator = new JTextField(creator, 20);
		pnlFields.add(new JLabel("Creator"));
		pnlFields.add(txtCreator);
		txtCreationDate = new JTextField(creationDate, 20);
		pnlFields.add(new JLabel("Creation date"));
		pnlFields.add(txtCreationDate);
		txtDescription = new JTextField(description, 20);
		pnlFields.add(new JLabel("Description"));
		pnlFields.add(txtDescription);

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
	 * Returns only after OK or Cancel hides the dialog, because the dialog is modal.
	 */
	public void showEditor()
	{
		setVisible(true);
	}
}

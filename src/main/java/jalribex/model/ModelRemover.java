/*
 * Modal dialog that lists the project's model names and removes the chosen one. The list is filled
 * once from prj.getModels(), so position i in the list names the model at index i. Remove deletes
 * that index from both the project and the list, keeping the two in step. Done hides the dialog.
 */
package jalribex.model;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ModelRemover extends JDialog implements ActionListener
{
	protected JButton btnRemove;
	protected JButton btnDone;
	protected JList lstModels;
	protected DefaultListModel lstModel;
	protected Project prj;

	public ModelRemover(JFrame parent, String title, Project prj)
	{
		// Modal, so the show() call in showModelRemover blocks until Done hides the dialog.
		super(parent, title, true);
		this.prj = prj;
		setUpUI(title);
		pack();
		// Runs after pack, so the dialog is always 300 by 200 whatever its packed size.
		resize(300, 200);
		setResizable(false);
		setLocationRelativeTo(parent);
	}

	public void actionPerformed(ActionEvent evt)
	{
		Object src = evt.getSource();
		if (src == btnRemove)
		{
			// -1 means nothing is selected, and the click does nothing.
			int index = lstModels.getSelectedIndex();
			if (index != -1)
			{
				// Removing the same index from both sides shifts later entries down together, so
				// the indexes stay matched.
				prj.removeModel(index);
				lstModel.remove(index);
			}
		}
		else
			// done button
			setVisible(false);
	}

	private void setUpUI(String borderString)
	{
		getContentPane().setLayout(new BorderLayout());
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel pnlMain = new JPanel(gb);

		lstModel = new DefaultListModel();
		// Names are read only here; models added later will not appear in this dialog.
		Iterator i = prj.getModels().iterator();
		while (i.hasNext())
			lstModel.addElement(((Model) i.next()).getName());

		lstModels = new JList(lstModel);
		lstModels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane sp = new JScrollPane(lstModels);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		// The list spans five rows, so the two buttons stack in rows 0 and 1 beside it.
		gbc.gridheight = 5;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(sp, gbc);
		pnlMain.add(sp);

		btnRemove = new JButton("Remove");
		btnRemove.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(btnRemove, gbc);
		pnlMain.add(btnRemove);

		btnDone = new JButton("Done");
		btnDone.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(btnDone, gbc);
		pnlMain.add(btnDone);

		getContentPane().add(pnlMain, BorderLayout.CENTER);
	}

	public void showModelRemover()
	{
		show();
	}

}

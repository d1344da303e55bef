/*
 * Builds and runs the main Swing window for editing a project of models: a tree panel on the left,
 * and on the right two tabbed panes that each get their own ModelPanel for every model. Menu items
 * and toolbar buttons all pass through one listener into the *_Action handlers. Those handlers
 * create, open (converting older files), import, save and remove models while tracking one current
 * Project, its file name and its dirty flag. The window listens to its Project so that model
 * additions, removals and renames keep the tab order in step with the project's model list. Drag
 * and drop runs through startDrag, which shows the glass pane, and forwardDrop, which hands the
 * object to the tab under the drop point.
 */
package jalribex;

import jalribex.io.Jalribex3Importer;
import jalribex.io.FileVersioner;
import jalribex.io.PicoMapImporter;
import jalribex.model.Constituent;
import jalribex.model.Model;
import jalribex.model.ModelChangeListener;
import jalribex.model.ModelRemover;
import jalribex.model.Project;
import jalribex.model.ProjectChangeListener;
import jalribex.model.ProjectModelPropertyEditor;
import jalribex.util.CursorFactory;
import jalribex.util.DragDropManager;
import jalribex.util.DropTarget;
import jalribex.util.ObjectFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Main application window of Jalribex 4.
 */
public class Jalribex4 extends JFrame implements DragDropManager, ModelChangeListener, ProjectChangeListener {

	/**
	 * The current project; null until New or Open succeeds, and the start-up dialog stays open
	 * while it is still null.
	 */
	Project prj = null;
	/**
	 * Path the project was last opened from or saved to; Save writes here directly and falls back
	 * to Save As while it is null, and New resets it.
	 */
	String filename = null;

	/**
	 * A 'drag' cursor.
	 */
	private Cursor dragCursor;

	/**
	 * Upper and lower editing areas; each holds one tab per model in the same order as the
	 * project's model list, which is what lets modelRemoved and modelRenamed address tabs by
	 * index.
	 */
	JTabbedPane pnlTop;
	JTabbedPane pnlBottom;
	JPanel pnlToolbar;
	ProjectTreePanel pnlLeft;
	JalribexGlassPane glassPane;
	JMenuBar menuMain;
	JMenuItem menuitemNew;
	JMenuItem menuitemOpen;
	JMenuItem menuitemSave;
	JMenuItem menuitemSaveAs;
	JMenuItem menuitemExit;
	JMenuItem menuitemAddModel;
	JMenuItem menuitemImportModel;
	JMenuItem menuitemProjectProperties;
	JMenuItem menuitemRemoveModel;
	JMenuItem menuitemAbout;
	JToolBar tbMain;
	JButton buttonNew;
	JButton buttonOpen;
	JButton buttonSave;
	JButton buttonAbout;

	// File dialogs
	FileDialog openFileDialog;
	FileDialog saveFileDialog;

	// Icons
	ImageIcon iconNew;
	ImageIcon iconOpen;
	ImageIcon iconSave;
	ImageIcon iconAbout;

	private static final String DEFAULT_PROPERTIES =
		"jalribex.resources.JalribexProperties";
	/**
	 * Filled only by main and handed to other classes through getResources; a key missing from the
	 * bundle makes getString throw MissingResourceException.
	 */
	private static ResourceBundle properties;

	/**
	 * The frame uses DO_NOTHING_ON_CLOSE, so this listener is the only path from the close box to
	 * exitApplication, where a dirty project can still cancel the exit.
	 */
	static class EvtListener extends WindowAdapter {
		private final Jalribex4 frame;

		EvtListener(Jalribex4 frame) {
			this.frame = frame;
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == frame)
				frame.Jalribex4_windowClosing(event);
		}
	}

	/**
	 * Dispatches by comparing the event source with each stored component rather than by action
	 * command, so the localized command strings set in menuAddItems play no part; a menu item and
	 * a toolbar button that do the same job call the same handler.
	 */
	class ActListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == menuitemNew)
				new_Action(event);
			else if (object == menuitemAddModel)
				create_Model_Action(event);
			else if (object == menuitemOpen)
				open_Action(event);
			else if (object == menuitemImportModel)
				import_Action(event);
			else if (object == menuitemProjectProperties)
				properties_Action(event);
			else if (object == menuitemRemoveModel)
				remove_Action(event);
			else if (object == menuitemSave)
				save_Action(event);
			else if (object == menuitemSaveAs)
				saveAs_Action(event);
			else if (object == menuitemExit)
				exit_Action(event);
			else if (object == menuitemAbout)
				about_Action(event);
			else if (object == buttonNew)
				new_Action(event);
			else if (object == buttonOpen)
				open_Action(event);
			else if (object == buttonSave)
				save_Action(event);
			else if (object == buttonAbout)
				about_Action(event);
		}
	}

	public Jalribex4() {
		this("Jalribex 4.0");
	}

	/**
	 * Jalribex4 Constructor
	 */
	public Jalribex4(String title) {
		// Icons must be loaded before menuAddItems and tbAddButtons, which attach them to the menu
		// items and buttons.
		LoadCommonImages();
		dragCursor = CursorFactory.getCursor(properties.getString("DRAG_CURSOR"), "drag cursor", new Point(0, 0), this);

		setTitle(title);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setSize(600, 600);
		setVisible(false);

		menuMain = new JMenuBar();
		setJMenuBar(menuMain);

		menuAddItems(menuMain);
		getContentPane().setLayout(new BorderLayout(0, 0));
		pnlTop = new JTabbedPane();
		pnlBottom = new JTabbedPane();
		JSplitPane pnlRight = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnlTop, pnlBottom);
		pnlRight.setOneTouchExpandable(true);
		pnlRight.setDividerLocation(0.0);
		pnlLeft = new ProjectTreePanel(this);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pnlLeft, pnlRight);
		split.setOneTouchExpandable(true);
		split.setDividerLocation(200);
		getContentPane().add("Center", split);

		pnlToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		getContentPane().add("North", pnlToolbar);
		pnlToolbar.setBounds(0, 0, 475, 30);

		tbMain = new JToolBar();
		tbMain.setFloatable(false);
		pnlToolbar.add(tbMain);
		tbMain.setBounds(0, 0, 375, 30);

		tbAddButtons(tbMain);

		glassPane = new JalribexGlassPane();

		setGlassPane(glassPane);

		// Both file dialogs are modal, so setVisible(true) in open_Action and saveAs_Action
		// returns only after the user picks a file or cancels, and getFile is read afterwards.
		openFileDialog =
			new FileDialog(this, properties.getString("OPEN"), FileDialog.LOAD);
		openFileDialog.setModal(true);

		saveFileDialog =
			new FileDialog(this, properties.getString("SAVE"), FileDialog.SAVE);
		saveFileDialog.setModal(true);

		EvtListener elWindow = new EvtListener(this);
		addWindowListener(elWindow);

		ActListener alMenuToolbar = new ActListener();
		menuitemNew.addActionListener(alMenuToolbar);
		menuitemOpen.addActionListener(alMenuToolbar);
		menuitemSave.addActionListener(alMenuToolbar);
		menuitemSaveAs.addActionListener(alMenuToolbar);
		menuitemExit.addActionListener(alMenuToolbar);
		menuitemAddModel.addActionListener(alMenuToolbar);
		menuitemImportModel.addActionListener(alMenuToolbar);
		menuitemProjectProperties.addActionListener(alMenuToolbar);
		menuitemRemoveModel.addActionListener(alMenuToolbar);
		buttonNew.addActionListener(alMenuToolbar);
		buttonOpen.addActionListener(alMenuToolbar);
		buttonSave.addActionListener(alMenuToolbar);
		menuitemAbout.addActionListener(alMenuToolbar);
		buttonAbout.addActionListener(alMenuToolbar);

		// The start-up dialog is modal, so the constructor does not return until the user has
		// started a new project, opened one, or exited; the frame is shown first so the dialog can
		// centre on it.
		setVisible(true);
		new OpenApplicationFrame(this, this, properties.getString("WELCOME"));
	}

	protected void AboutApplication() {
		try {
			JOptionPane.showMessageDialog(this,
				"Jalribex 4.0",
				properties.getString("ABOUT"),
				JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {

		}
	}

	void Jalribex4_windowClosing(WindowEvent event) {
		exitApplication();
	}

	/**
	 * Loads the icons shared by the menus and the toolbar, so they
	 * are kept in one place and loaded only once.
	 */
	protected void LoadCommonImages() {
		iconNew = new ImageIcon(properties.getString("ICON_NEW"));
		iconOpen = new ImageIcon(properties.getString("ICON_OPEN"));
		iconSave = new ImageIcon(properties.getString("ICON_SAVE"));
		iconAbout = new ImageIcon(properties.getString("ICON_ABOUT"));
	}

	void about_Action(ActionEvent event) {
		try {
			AboutApplication();
		} catch (Exception ex) {
		}
	}

	/**
	 * Add a new model to the project.
	 */
	void addModel_Action(ActionEvent event) {
		// showInputDialog returns null on cancel; that, and a name that is empty after trimming,
		// adds nothing. The action command is the fully qualified class name set on the pressed
		// ModelCreationFrame button, which ObjectFactory instantiates; a null result also adds
		// nothing.
		String modelName =
			JOptionPane.showInputDialog(this, properties.getString("MODEL_NAME"));
		if ((modelName != null) && (!modelName.trim().equals(""))) {
			Model mdl =
				(Model) ObjectFactory.createObject(event.getActionCommand());
			if (mdl != null) {
				mdl.setName(modelName);
				prj.addModel(mdl);
			}
		}
	}

	boolean addNotify_done = false;

	@Override
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		// addNotify can run again when the frame becomes displayable after a removeNotify, so the
		// flag keeps the size from being enlarged a second time.
		if (addNotify_done)
			return;

		// Adjust size of frame according to the insets and menu bar
		int menubarheight = 0;
		JMenuBar menubar = getRootPane().getJMenuBar();
		if (menubar != null)
			menubarheight = menubar.getPreferredSize().height;
		Insets insets = getInsets();
		// The 600 by 600 set in the constructor is treated as the client area; for example, insets
		// of 4 left, 4 right, 30 top and 4 bottom plus a 20-pixel menu bar give 608 by 658.
		setSize(
			insets.left + insets.right + d.width,
			insets.top + insets.bottom + d.height + menubarheight);

		addNotify_done = true;
	}

	/**
	 * Implementation of the ModelChangeListener interface
	 * @see jalribex.model.ModelChangeListener
	 */

	public void constituentDelete(Model m, Constituent c) {
	}

	/**
	 * These constituent callbacks are empty, so constituent changes reported to the frame have no
	 * effect here.
	 */
	public void constituentInsert(Model m, Constituent c) {
	}

	public void constituentObjectReplace(
		Model m,
		Constituent oldCons,
		Constituent newCons) {
	}

	public void constituentSelect(Model m, Constituent c) {
	}

	public void constituentSetText(Model m, Constituent c) {
	}

	void create_Model_Action(ActionEvent event) {
		// Opens the modal model-type chooser; the call blocks until a type is picked, which leads
		// to addModel_Action, or the chooser is cancelled.
		new ModelCreationFrame(this, this, properties.getString("CREATE_NEW_MODEL"));
	}

	/**
	 * Perform any clean-up necessary and exit the application.
	 */
	protected void exitApplication() {
		// Only an explicit No keeps the application running; Yes, or closing the confirmation box,
		// goes on to exit. The question is skipped when there is no project or it has no unsaved
		// changes.
		if (prj != null && prj.isDirty()) {
			int reply =
				JOptionPane.showConfirmDialog(
					this,
					properties.getString("LOSE_CHANGES_EXIT"),
					properties.getString("EXIT"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (reply == JOptionPane.NO_OPTION)
				return;
		}
		setVisible(false);
		dispose();
		System.exit(0);
	}

	/**
	 * Exit the application.
	 */
	void exit_Action(ActionEvent event) {
		exitApplication();
	}

	/**
	 * Implementation of the DragDropManager interface.
	 */
	public void forwardDrop(int x, int y, Object o) {
		// Drop coordinates are in screen space, but contains expects panel-local ones, so the
		// pane's screen origin is subtracted; a pane at screen (300, 100) and a drop at (350, 180)
		// tests (50, 80).
		Point p = pnlTop.getLocationOnScreen();
		if (pnlTop.contains(x - (int) p.getX(), y - (int) p.getY())) {
			((DropTarget) pnlTop.getSelectedComponent()).drop(x, y, o);
		}
		// Both panes are tested independently, and the selected tab of a pane that is hit must
		// implement DropTarget for the cast to succeed.
		p = pnlBottom.getLocationOnScreen();
		if (pnlBottom.contains(x - (int) p.getX(), y - (int) p.getY())) {
			((DropTarget) pnlBottom.getSelectedComponent()).drop(x, y, o);
		}
		// The cursor and glass pane are reset whether or not either pane was hit, ending the drag
		// begun in startDrag.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		glassPane.setDragObject(null);
		glassPane.setVisible(false);
	}

	public static ResourceBundle getResources() {
		return properties;
	}

	void import_Action(ActionEvent event) {
		// The importer asks for the file first; importModel yields null when nothing was imported,
		// and only a real model is added and marks the project as changed.
		PicoMapImporter importer = new PicoMapImporter(this);
		importer.openPicoMapFile();
		Model mdl = importer.importModel();
		if (mdl != null) {
			prj.addModel(mdl);
			prj.setDirty(true);
		}
	}

	public static void main(String[] args) {
		// Create the main Jalribex 4 window
		try {
			Locale locale;
			// Two arguments are read as a language and a country code, for example "de" "DE"; any
			// other count falls back to the platform default locale.
			if (args.length == 2) {
				locale = new Locale(args[0], args[1]);
			} else {
				locale = Locale.getDefault();
			}
			// This bundle must be loaded before any Jalribex4 is built, because the constructor
			// and both dialogs read it.
			properties = ResourceBundle.getBundle(DEFAULT_PROPERTIES, locale);
			// The title appends the chosen locale's name rendered in the default locale;
			// setVisible here runs only after the constructor's modal start-up dialog has closed.
			new Jalribex4("Jalribex 4.0 " + locale.getDisplayName(Locale.getDefault()))
				.setVisible(true);
		} catch (Exception e) {
			// Any start-up failure, including a missing bundle, is printed and ends the process
			// with status 1.
			System.err.println(e); // Print error onto Java Console
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * This function creates the menu bar and associated menu items.
	 */
	protected void menuAddItems(JMenuBar hmenu) {
		// Each top-level menu gets an Alt mnemonic, and New, Open and Save also get Ctrl
		// accelerators that match the toolbar button mnemonics.
		JMenu menu = new JMenu(properties.getString("FILE"));
		menu.setActionCommand(properties.getString("FILE"));
		menu.setBorderPainted(false);
		menu.setMnemonic('F');
		hmenu.add(menu);

		menuitemNew = new JMenuItem(properties.getString("NEW"));
		menuitemNew.setHorizontalTextPosition(JMenuItem.RIGHT);
		menuitemNew.setActionCommand(properties.getString("NEW"));
		menuitemNew.setBorderPainted(false);
		menuitemNew.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		menuitemNew.setMnemonic(KeyEvent.VK_N);
		menuitemNew.setIcon(iconNew);
		menu.add(menuitemNew);

		menuitemOpen = new JMenuItem(properties.getString("OPEN"));
		menuitemOpen.setHorizontalTextPosition(JMenuItem.RIGHT);
		menuitemOpen.setActionCommand(properties.getString("OPEN"));
		menuitemOpen.setBorderPainted(false);
		menuitemOpen.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		menuitemOpen.setMnemonic(KeyEvent.VK_O);
		menuitemOpen.setIcon(iconOpen);
		menu.add(menuitemOpen);

		menuitemSave = new JMenuItem(properties.getString("SAVE"));
		menuitemSave.setHorizontalTextPosition(JMenuItem.RIGHT);
		menuitemSave.setActionCommand(properties.getString("SAVE"));
		menuitemSave.setBorderPainted(false);
		menuitemSave.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		menuitemSave.setMnemonic(KeyEvent.VK_S);
		menuitemSave.setIcon(iconSave);
		menu.add(menuitemSave);

		menuitemSaveAs = new JMenuItem(properties.getString("SAVE_AS"));
		menuitemSaveAs.setActionCommand(properties.getString("SAVE_AS"));
		menuitemSaveAs.setBorderPainted(false);
		// VK_A is also the mnemonic of Add Model, but that item sits in the Project menu, so the
		// two do not clash.
		menuitemSaveAs.setMnemonic(KeyEvent.VK_A);
		menu.add(menuitemSaveAs);

		menu.add(new JSeparator());

		menuitemExit = new JMenuItem(properties.getString("EXIT"));
		menuitemExit.setActionCommand(properties.getString("EXIT"));
		menuitemExit.setBorderPainted(false);
		menuitemExit.setMnemonic(KeyEvent.VK_X);
		menu.add(menuitemExit);

		menu = new JMenu(properties.getString("PROJECT"));
		menu.setActionCommand(properties.getString("PROJECT"));
		menu.setBorderPainted(false);
		menu.setMnemonic('P');
		hmenu.add(menu);

		menuitemAddModel = new JMenuItem(properties.getString("ADD_MODEL"));
		menuitemAddModel.setHorizontalTextPosition(JMenuItem.RIGHT);
		menuitemAddModel.setActionCommand(properties.getString("ADD_MODEL"));
		menuitemAddModel.setBorderPainted(false);
		menuitemAddModel.setMnemonic(KeyEvent.VK_A);
		menuitemAddModel.setIcon(iconNew);
		menu.add(menuitemAddModel);

		// Import, project properties and remove carry only a label: no icon, mnemonic or
		// accelerator.
		menuitemImportModel = new JMenuItem(properties.getString("IMPORT_MODEL"));
		menu.add(menuitemImportModel);

		menuitemProjectProperties =
			new JMenuItem(properties.getString("PROJECT_PROPERTIES"));
		menu.add(menuitemProjectProperties);

		menuitemRemoveModel = new JMenuItem(properties.getString("REMOVE_MODEL"));
		menu.add(menuitemRemoveModel);

		menu = new JMenu(properties.getString("HELP"));
		menu.setActionCommand(properties.getString("HELP"));
		menu.setBorderPainted(false);
		menu.setMnemonic('H');
		hmenu.add(menu);

		menuitemAbout = new JMenuItem(properties.getString("ABOUT"));
		menuitemAbout.setHorizontalTextPosition(JMenuItem.RIGHT);
		menuitemAbout.setActionCommand(properties.getString("ABOUT"));
		menuitemAbout.setBorderPainted(false);
		menuitemAbout.setIcon(iconAbout);
		menu.add(menuitemAbout);
	}

	/**
	 * Implementation of the ProjectChangeListener interface.
	 */
	public void modelAdded(Project p, Model m) {
		// Two separate views are built for the same model, one per pane, because a Swing component
		// can sit in only one container at a time.
		ModelPanel mpTop = new ModelPanel(m, this);
		ModelPanel mpBottom = new ModelPanel(m, this);
		m.addModelChangeListener(this);
		// Tabs are appended, so a model's tab index equals its position in the project's list as
		// long as models arrive in list order; the new tab is then selected in both panes.
		pnlTop.addTab(m.getName(), mpTop);
		pnlBottom.addTab(m.getName(), mpBottom);
		pnlTop.setSelectedIndex(pnlTop.getTabCount() - 1);
		pnlBottom.setSelectedIndex(pnlBottom.getTabCount() - 1);
	}

	public void modelRemoved(Project p, Model m, int index) {
		// index is the model's former position in the project's list, which matches the tab index
		// in both panes because the tabs are kept in list order.
		pnlTop.removeTabAt(index);
		pnlBottom.removeTabAt(index);
	}

	public void modelRenamed(Model m) {
		int index = 0;
		// Finds the model's position by identity, counting up until a match; with models [A, B, C]
		// and B renamed, index is 1 and both tab titles at 1 change. A model that is not found
		// changes nothing.
		for (Iterator i = prj.getModels().iterator(); i.hasNext();) {
			if (i.next() == m) {
				pnlTop.setTitleAt(index, m.getName());
				pnlBottom.setTitleAt(index, m.getName());
				break;
			}
			index++;
		}
	}

	void new_Action(ActionEvent event) {
		// As on exit, only an explicit No keeps the current project; any other reply discards
		// unsaved changes.
		if (prj != null && prj.isDirty()) {
			int reply =
				JOptionPane.showConfirmDialog(
					this,
					properties.getString("LOSE_CHANGES_NEW"),
					properties.getString("CONTINUE"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (reply == JOptionPane.NO_OPTION)
				return;
		}
		filename = null;
		// Old tabs are cleared before the new project is attached, so both panes start empty and
		// stay in step with the new, empty model list.
		pnlTop.removeAll();
		pnlBottom.removeAll();
		prj = null;
		prj = new Project("New Project");
		// The tree panel gets the project before both listeners are registered; from then on the
		// frame and the tree each receive the model changes the project reports.
		pnlLeft.setProject(prj);
		prj.addProjectChangeListener(this);
		prj.addProjectChangeListener(pnlLeft);

		// A new project always goes straight on to the model-type chooser, so the user is asked
		// for a first model.
		create_Model_Action(event);
	}

	void open_Action(ActionEvent event) {
		Project prjOpen = null;

		if (prj != null && prj.isDirty()) {
			int reply =
				JOptionPane.showConfirmDialog(
					this,
					properties.getString("LOSE_CHANGES_NEW"),
					properties.getString("CONTINUE"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (reply == JOptionPane.NO_OPTION)
				return;
		}
		openFileDialog.setVisible(true);
		if (openFileDialog.getFile() != null) {
			try {
				// The path is the chosen directory joined with the file name; FileVersioner
				// decides which reader handles it.
				switch (FileVersioner.getVersion(openFileDialog.getDirectory() + openFileDialog.getFile())) {
					case FileVersioner.VERSION_3 : {
						Jalribex3Importer importer = new Jalribex3Importer();
						prjOpen = importer.readFromXML(openFileDialog.getDirectory() + openFileDialog.getFile());
						// The warning is shown after a Jalribex 3 file has been read and
						// converted.
						JOptionPane.showMessageDialog(this, properties.getString("VERSION_3_MSG"), properties.getString("VERSION_3_TITLE"), JOptionPane.WARNING_MESSAGE);
					} break;
					case FileVersioner.VERSION_4 : {
						prjOpen = new Project();
						prjOpen.read(openFileDialog.getDirectory() + openFileDialog.getFile());
					} break;
					case FileVersioner.INVALID_FILE : {
						// An unrecognised file is thrown at once so it reaches the same error
						// dialog as a read failure.
						throw new Exception();
					}
					default :
						break;
				}
				// The current display is torn down only after the file has been read, so a failure
				// while reading keeps the old project and its tabs in place.
				pnlTop.removeAll();
				pnlBottom.removeAll();
				prj = prjOpen;
				pnlLeft.setProject(prj);
				prj.addProjectChangeListener(this);
				prj.addProjectChangeListener(pnlLeft);
				// Loaded or converted content is marked unchanged, so the unsaved-changes prompt
				// does not appear until the user edits something.
				prj.setDirty(false);
				// The models were already in the project before the listeners were registered, so
				// each one is replayed by hand into both the frame's tab panes and the tree panel.
				for (Iterator i = prj.getModels().iterator(); i.hasNext();) {
					Model mdl = (Model) i.next();
					this.modelAdded(prj, mdl);
					pnlLeft.modelAdded(prj, mdl);
				}
				pnlLeft.forceReload();
				// The file name is recorded last, so a failed open keeps the previous name.
				filename = openFileDialog.getDirectory() + openFileDialog.getFile();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(
						this,
						properties.getString("IO_ERROR_OPEN"),
						properties.getString("IO_ERROR"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * View the project properties in a property editor.
	 **/
	void properties_Action(ActionEvent event) {
		ProjectModelPropertyEditor p =
			new ProjectModelPropertyEditor(
				this,
				properties.getString("PROJECT_PROPERTIES"),
				prj);
		p.showEditor();
	}

	/**
	 * Remove a model from the project.
	 * 
	 * @param event the current event. 
	 **/
	void remove_Action(ActionEvent event) {
		ModelRemover mr =
			new ModelRemover(this, properties.getString("REMOVE_MODEL"), prj);
		mr.showModelRemover();
	}

	/**
	 * Saves the project to the given file.
	 * 
	 * @param filename String the absolute path and file name.
	 */
	void save(String filename) {
		try {
			// The dirty flag is cleared only after a successful write; on IOException it stays
			// set, and the exception message is appended to the localized error text.
			prj.save(filename);
			prj.setDirty(false);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(
				this,
				properties.getString("IO_ERROR_SAVE") + e.getMessage(),
				properties.getString("IO_ERROR"),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Save changes made to this projects to a new file.
	 * 
	 * @param event the current event.
	 */
	void saveAs_Action(ActionEvent event) {
		// With no project there is nothing to save; a cancelled dialog leaves getFile null and
		// skips the write.
		if (prj == null) {
			return;
		}
		saveFileDialog.setVisible(true);
		if (saveFileDialog.getFile() != null) {
			save(saveFileDialog.getDirectory() + saveFileDialog.getFile());
			// The chosen path becomes the target for later Save commands.
			filename = saveFileDialog.getDirectory() + saveFileDialog.getFile();
		}
	}

	/**
	 * This function saves the project.
	 *
	 * @param event the current event.
	 */
	void save_Action(ActionEvent event) {
		if (filename != null) {
			save(filename);
		} else {
			saveAs_Action(event);
		}
	}
	/**
	 * Implementation of the DragDropManager interface.
	 */
	public void startDrag(Object o, MouseEvent e) {
		// Starts the drag that forwardDrop ends: the drag cursor is set, and the glass pane is
		// shown over the content and given the dragged object.
		setCursor(dragCursor);
		glassPane.setVisible(true);
		glassPane.setDragObject(o);
		// map x, y relative to glass pane
		e = SwingUtilities.convertMouseEvent(e.getComponent(), e, glassPane);
		glassPane.dispatchEvent(e);
	}

	protected void tbAddButtons(JToolBar toolbar) {
		// Explicit bounds place the buttons side by side from x = 2: New at 2, Open at 27, Save at
		// 52, and About at 52 + 25 + 2 × 5 = 87, leaving room for the two separators. Minimum,
		// maximum and preferred sizes are all pinned to 25 by 25 so the toolbar layout keeps the
		// buttons square.
		Rectangle bounds = new Rectangle();
		bounds.x = 2;
		bounds.y = 2;
		bounds.width = 25;
		bounds.height = 25;
		Dimension separator = new Dimension(5, 5);
		Dimension buttonsize = new Dimension(bounds.width, bounds.height);

		buttonNew = new JButton(iconNew);
		// setDefaultCapable(false) keeps a toolbar button from becoming the root pane's default
		// button activated by Enter.
		buttonNew.setDefaultCapable(false);
		buttonNew.setToolTipText(properties.getString("NEW_TIP"));
		buttonNew.setMnemonic(KeyEvent.VK_N);
		toolbar.add(buttonNew);
		buttonNew.setBounds(bounds);
		buttonNew.setMinimumSize(buttonsize);
		buttonNew.setMaximumSize(buttonsize);
		buttonNew.setPreferredSize(buttonsize);

		buttonOpen = new JButton(iconOpen);
		buttonOpen.setDefaultCapable(false);
		buttonOpen.setToolTipText(properties.getString("OPEN_TIP"));
		buttonOpen.setMnemonic(KeyEvent.VK_O);
		toolbar.add(buttonOpen);
		bounds.x += bounds.width;
		buttonOpen.setBounds(bounds);
		buttonOpen.setMinimumSize(buttonsize);
		buttonOpen.setMaximumSize(buttonsize);
		buttonOpen.setPreferredSize(buttonsize);

		buttonSave = new JButton(iconSave);
		buttonSave.setDefaultCapable(false);
		buttonSave.setToolTipText(properties.getString("SAVE_TIP"));
		buttonSave.setMnemonic(KeyEvent.VK_S);
		toolbar.add(buttonSave);
		bounds.x += bounds.width;
		buttonSave.setBounds(bounds);
		buttonSave.setMinimumSize(buttonsize);
		buttonSave.setMaximumSize(buttonsize);
		buttonSave.setPreferredSize(buttonsize);

		toolbar.addSeparator(separator);
		toolbar.addSeparator(separator);

		buttonAbout = new JButton(iconAbout);
		buttonAbout.setDefaultCapable(false);
		buttonAbout.setToolTipText(properties.getString("ABOUT_TIP"));
		toolbar.add(buttonAbout);
		bounds.x += bounds.width + 2 * separator.width;
		buttonAbout.setBounds(bounds);
		buttonAbout.setMinimumSize(buttonsize);
		buttonAbout.setMaximumSize(buttonsize);
		buttonAbout.setPreferredSize(buttonsize);
	}

	/**
	 * ModelCreationFrame
	 */

	static class ModelCreationFrame extends JDialog {
		private final Jalribex4 frame;

		JPanel northPanel;
		JPanel centerPanel;
		JPanel mainPanel;
		JPanel simplePanel;
		JPanel conceptPanel;
		JPanel evidencePanel;
		JPanel cancelPanel;

		ImageIcon simpleIcon;
		ImageIcon conceptIcon;
		ImageIcon evidenceIcon;

		JButton simpleButton;
		JButton conceptButton;
		JButton evidenceButton;
		JButton cancelButton;

		JLabel dialogLabel;
		JLabel simpleLabel;
		JLabel conceptLabel;
		JLabel evidenceLabel;
		JLabel spacer;

		/**
		 * Any source other than cancel is treated as a type button, so a new model type needs only
		 * one more button with a class-name action command wired to this listener.
		 */
		class CreateModelActListener implements ActionListener {
			public void actionPerformed(ActionEvent event) {
				Object object = event.getSource();
				if (object == cancelButton)
					close_Action(event);
				else
					create_Action(event);
			}
		}

		public ModelCreationFrame(Jalribex4 frame, JFrame parent, String title) {
			super(parent, title, true); // boolean modal
			this.frame = frame;
			spacer = new JLabel("");

			setVisible(false);
			CreateModelActListener modListener = new CreateModelActListener();

			northPanel = new JPanel();
			centerPanel = new JPanel();
			mainPanel = new JPanel();
			simplePanel = new JPanel();
			conceptPanel = new JPanel();
			evidencePanel = new JPanel();
			cancelPanel = new JPanel();

			mainPanel.setLayout(new BorderLayout());
			// Four rows of button plus description; the last row pairs the cancel button with an
			// empty spacer label.
			centerPanel.setLayout(new GridLayout(4, 2, 0, 0));

			// loadImages must run before addButtons, which builds the type buttons from those
			// icons, and both must run before the buttons are wired and placed below.
			loadImages();

			addLabels();
			addButtons();

			northPanel.add(dialogLabel);

			simpleButton.addActionListener(modListener);
			conceptButton.addActionListener(modListener);
			evidenceButton.addActionListener(modListener);
			cancelButton.addActionListener(modListener);

			simplePanel.add(simpleButton);
			conceptPanel.add(conceptButton);
			evidencePanel.add(evidenceButton);
			cancelPanel.add(cancelButton);

			centerPanel.add(simplePanel);
			centerPanel.add(simpleLabel);
			centerPanel.add(conceptPanel);
			centerPanel.add(conceptLabel);
			centerPanel.add(evidencePanel);
			centerPanel.add(evidenceLabel);
			centerPanel.add(cancelPanel);
			centerPanel.add(spacer);

			mainPanel.add(northPanel, "North");
			mainPanel.add(centerPanel, "Center");

			getContentPane().add(mainPanel);

			pack();
			setResizable(false);
			setLocationRelativeTo(parent);
			setVisible(true);
		}

		public void addButtons() {
			simpleButton = new JButton(simpleIcon);
			// These class names are passed unchanged to ObjectFactory.createObject by
			// addModel_Action and must name Model types, since the result is cast to Model.
			simpleButton.setActionCommand("jalribex.model.Model");
			simpleButton.setBorder(BorderFactory.createRaisedBevelBorder());

			conceptButton = new JButton(conceptIcon);
			conceptButton.setActionCommand("jalribex.model.concept.ConceptualModel");
			conceptButton.setBorder(BorderFactory.createRaisedBevelBorder());

			evidenceButton = new JButton(evidenceIcon);
			evidenceButton.setActionCommand("jalribex.model.evidence.EvidenceModel");
			evidenceButton.setBorder(BorderFactory.createRaisedBevelBorder());

			cancelButton = new JButton(properties.getString("CANCEL"));
			cancelButton.setFont(new Font("Times", Font.BOLD, 20));
			cancelButton.setBorder(BorderFactory.createRaisedBevelBorder());
		}
		public void addLabels() {
			dialogLabel = new JLabel(properties.getString("MODEL_CREATE_DIALOG"));
			simpleLabel = new JLabel(properties.getString("SIMPLE_MODEL"));
			conceptLabel = new JLabel(properties.getString("CONCEPT_MODEL"));
			evidenceLabel = new JLabel(properties.getString("EVIDENCE_MODEL"));
		}

		public void close_Action(ActionEvent event) {
			dispose();
		}

		/**
		 * Create a new model of this type.
		 *
		 * @param event the current event.
		 */
		public void create_Action(ActionEvent event) {
			// The event is passed on unchanged so addModel_Action can read the class name from its
			// action command; the chooser is disposed even when the name prompt is cancelled.
			frame.addModel_Action(event);
			dispose();
		}

		public void loadImages() {
			// The second ImageIcon argument is the icon's description, taken from the bundle like
			// the image path.
			simpleIcon =
				new ImageIcon(
					properties.getString("SIMPLE_MAP_ICON"),
					properties.getString("CREATE_SIMPLE_MODEL"));
			conceptIcon =
				new ImageIcon(
					properties.getString("CONCEPT_MAP_ICON"),
					properties.getString("CREATE_CONCEPT_MODEL"));
			evidenceIcon =
				new ImageIcon(
					properties.getString("EVIDENCE_MAP_ICON"),
					properties.getString("CREATE_EVIDENCE_MODEL"));
		}
	}

	/**
	 * OpenApplicationFrame
	 */

	static class OpenApplicationFrame extends JDialog {
		private final Jalribex4 frame;
		private JPanel northPanel;
		private JPanel centerPanel;
		private JPanel mainPanel;
		private JPanel openProjPanel;
		private JPanel newProjPanel;
		private JPanel exitAppPanel;
		private JPanel openButtonPanel;
		private JPanel newButtonPanel;
		private JPanel exitButtonPanel;
		private JLabel belLabel;
		private JLabel dialogLabel;
		private JLabel newProjLabel;
		private JLabel openProjLabel;
		private JLabel spacer;
		private ImageIcon newProjIcon;
		private ImageIcon openProjIcon;
		private JButton newProjButton;
		private JButton openProjButton;
		private JButton exitAppButton;
		private OpenAppActListener buttonListener;
		private FileDialog openFileDialog;

		public OpenApplicationFrame(Jalribex4 frame, JFrame parent, String title) {
			super(parent, title, true); // boolean modal
			this.frame = frame;
			spacer = new JLabel(" ");

			northPanel = new JPanel();
			centerPanel = new JPanel();
			mainPanel = new JPanel();
			openButtonPanel = new JPanel();
			newButtonPanel = new JPanel();
			exitButtonPanel = new JPanel();
			openProjPanel = new JPanel();
			newProjPanel = new JPanel();
			exitAppPanel = new JPanel();

			mainPanel.setLayout(new BorderLayout());
			centerPanel.setLayout(new GridLayout(3, 2, 0, 0));
			openProjPanel.setLayout(new GridLayout(1, 2, 0, 0));
			newProjPanel.setLayout(new GridLayout(1, 2, 0, 0));
			exitAppPanel.setLayout(new GridLayout(1, 2, 0, 0));

			loadImages();
			addButtons();
			addLabels();

			// Closing this dialog's window ends the process at once, without the confirmation that
			// the Exit button asks for.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});

			// Event Listeners
			buttonListener = new OpenAppActListener();

			newProjButton.addActionListener(buttonListener);
			openProjButton.addActionListener(buttonListener);
			exitAppButton.addActionListener(buttonListener);

			// Add Components To Main Panels
			northPanel.add(dialogLabel);
			openButtonPanel.add(openProjButton);
			newButtonPanel.add(newProjButton);
			openProjPanel.add(openButtonPanel);
			openProjPanel.add(openProjLabel);
			newProjPanel.add(newButtonPanel);
			newProjPanel.add(newProjLabel);
			exitButtonPanel.add(exitAppButton);
			exitAppPanel.add(exitButtonPanel);
			exitAppPanel.add(spacer);
			centerPanel.add(newProjPanel);
			centerPanel.add(openProjPanel);
			centerPanel.add(exitAppPanel);
			mainPanel.add(northPanel, "North");
			mainPanel.add(centerPanel, "Center");

			getContentPane().add(mainPanel);
			// Show Window and set Size
			pack();
			setResizable(false);
			setLocationRelativeTo(parent);
			setVisible(true);
		}

		protected void addButtons() {
			newProjButton = new JButton(newProjIcon);
			newProjButton.setBorder(BorderFactory.createRaisedBevelBorder());

			openProjButton = new JButton(openProjIcon);
			openProjButton.setBorder(BorderFactory.createRaisedBevelBorder());

			exitAppButton = new JButton(properties.getString("EXIT"));
			exitAppButton.setFont(new Font("Times", Font.BOLD, 24));
			exitAppButton.setBorder(BorderFactory.createRaisedBevelBorder());
		}
		protected void addLabels() {
			dialogLabel = new JLabel(properties.getString("APP_DIALOG"));

			newProjLabel = new JLabel(properties.getString("NEW_TIP"));

			openProjLabel = new JLabel(properties.getString("OPEN_TIP"));
		}
		private void exit_App_Action(ActionEvent event) {
			int reply =
				JOptionPane.showConfirmDialog(
					this,
					properties.getString("EXIT_DIALOG"),
					properties.getString("EXIT"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			// Only an explicit No cancels; a confirmed exit goes through exitApplication, which
			// asks again only if a project with unsaved changes exists.
			if (reply == JOptionPane.NO_OPTION)
				return;
			frame.exit_Action(event);
		}
		protected void loadImages() {
			newProjIcon =
				new ImageIcon(
					properties.getString("NEW_PROJ_ICON"),
					properties.getString("NEW_TIP"));
			openProjIcon =
				new ImageIcon(
					properties.getString("OPEN_PROJ_ICON"),
					properties.getString("OPEN_TIP"));
		}
		private void new_App_Action(ActionEvent event) {
			// At start-up there is no project yet, so new_Action asks nothing and always creates
			// one, and the dialog closes once the model chooser returns.
			frame.new_Action(event);
			if (frame.prj != null)
				dispose();
		}
		private void open_App_Action(ActionEvent event) {
			// A cancelled or failed open leaves prj null at start-up, so the dialog stays up for
			// another choice.
			frame.open_Action(event);
			if (frame.prj != null)
				dispose();
		}
		/**
		 * Dispatches by comparing the event source with each of the three buttons; any other
		 * source is ignored.
		 */
		class OpenAppActListener implements ActionListener {
			public void actionPerformed(ActionEvent event) {
				Object object = event.getSource();
				if (object == newProjButton)
					new_App_Action(event);
				else if (object == openProjButton)
					open_App_Action(event);
				else if (object == exitAppButton)
					exit_App_Action(event);
			}
		}
	}
}

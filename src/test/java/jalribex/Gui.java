package jalribex;

import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 * Drives the program as a user does: starts it as main does, and answers its
 * modal dialogs from the test thread while they wait for input.
 */
public final class Gui {
	public static final String WELCOME = "Welcome to Jalribex! ";

	/** The thread that runs main; it ends once the welcome dialog is gone. */
	private static Thread main;

	private Gui() {
	}

	/**
	 * Starts the program as main does; returns its frame once the welcome dialog
	 * shows.
	 */
	public static Jalribex4 start(final String... args) throws Exception {
		main = new Thread(() -> Jalribex4.main(args));
		main.start();
		return (Jalribex4) dialog(WELCOME).getOwner();
	}

	/**
	 * Starts the program and makes a new project with one model, through the
	 * welcome dialog's New button.
	 */
	public static Jalribex4 startWithModel(String modelClass, String name) throws Exception {
		Jalribex4 frame = start();
		click(button(dialog(WELCOME), "Create a new project"));
		createModel(modelClass, name);
		waitFor(() -> frame.prj != null && frame.prj.getModels().size() == 1);
		return frame;
	}

	/** Answers the model-creation dialog and the name prompt. */
	public static void createModel(String modelClass, String name) throws Exception {
		click(button(dialog("Create a New Model"), modelClass));
		answer("Input", name, "OK");
	}

	/** Types into the first text field of a dialog, then presses a button. */
	public static void answer(String title, String text, String buttonText) throws Exception {
		Dialog d = dialog(title);
		onEdt(() -> {
			((JTextField) find(d, JTextField.class).get(0)).setText(text);
			return null;
		});
		click(button(d, buttonText));
	}

	/** Chooses a file in the platform's file dialog as a user does: its name, then OK. */
	public static void chooseFile(String title, File file) throws Exception {
		FileDialog d = (FileDialog) dialog(title);
		// its peer may still be adding its fields and buttons
		waitFor(() -> find(d, Button.class).size() == 3);
		List fields = find(d, TextField.class);
		TextField selection = (TextField) fields.get(fields.size() - 1);
		// OK (Save in a save dialog) comes before Filter and Cancel
		Button okButton = (Button) find(d, Button.class).get(0);
		EventQueue.invokeLater(() -> {
			selection.setText(file.getAbsolutePath());
			okButton.dispatchEvent(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, okButton.getActionCommand()));
		});
		waitFor(() -> !d.isShowing());
	}

	/** Waits for a showing dialog with this title. */
	public static Dialog dialog(String title) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return (Dialog) w;
			Thread.sleep(50);
		}
		fail("no dialog titled " + title);
		return null;
	}

	/** Is a dialog with this title showing now? */
	public static boolean showing(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
				return true;
		return false;
	}

	/** The button whose text, action command, tool tip or icon description is <KEY>. */
	public static AbstractButton button(Container c, String key) {
		for (Object o : find(c, AbstractButton.class)) {
			AbstractButton b = (AbstractButton) o;
			if (key.equals(b.getText()) || key.equals(b.getActionCommand())
					|| key.equals(b.getToolTipText())
					|| (b.getIcon() instanceof ImageIcon
							&& key.equals(((ImageIcon) b.getIcon()).getDescription())))
				return b;
		}
		fail("no button " + key);
		return null;
	}

	/** Every component of this class inside <C>, in depth-first order. */
	public static List find(Container c, Class type) {
		List found = new ArrayList();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** Clicks later on the event thread, so that a modal dialog it opens doesn't block the test. */
	public static void click(AbstractButton b) {
		EventQueue.invokeLater(b::doClick);
	}

	public static Object onEdt(Callable task) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		EventQueue.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		return result[0];
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitFor(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!(Boolean) onEdt(c::holds)) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(50);
		}
	}

	/** Closes every window; the program's own dialogs must be answered first. */
	public static void closeAll() throws Exception {
		for (int i = 0; i < 2; i++) {
			onEdt(() -> {
				for (Frame f : Frame.getFrames())
					f.dispose();
				return null;
			});
			// main shows its frame again once the welcome dialog has gone
			main.join(10000);
		}
	}
}

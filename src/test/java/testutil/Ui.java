package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import hoststub.HostMain;
import hoststub.Store;

/** Runs jobs the way the host does and drives their windows. */
public class Ui {
	static {
		// MouseEvent's set-up takes the toolkit lock. Done here, before a window shows, it can't meet the toolkit
		// thread handling a mouse crossing, which deadlocks when a test's first MouseEvent is made on the event thread.
		MouseEvent.getMouseModifiersText(0);
	}

	/** Copies a sample data file (stubs/data/NAME) into dir and starts the host stand-in on it with targets. */
	public static Store site(File dir, String dataName, String... targets) throws Exception {
		// f exists only after the loop below copies it, so dataName must name a file in
		// stubs/data.
		File f = new File(dir, dataName);
		// Copies every sample file, not just dataName. The relative path resolves against the
		// working directory, and listFiles gives null there if stubs/data is missing.
		for (File src : new File("stubs/data").listFiles()) {
			Files.copy(src.toPath(), new File(dir, src.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return HostMain.start(f, targets);
	}

	/** Builds and executes a command (or handler) as the host does. */
	public static Object run(String className, String actionInfo) throws Exception {
		return HostMain.run(className, actionInfo);
	}

	/**
	 * Searches depth first, including the children of a matching container. c itself is never
	 * tested.
	 */
	public static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/** The first showing window that matches, waiting up to 10 s for it. */
	public static Window window(Predicate<Window> match) throws InterruptedException {
		// 100 tries of 100 ms is about 10 s. Gives null rather than failing, so callers must
		// check.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && match.test(w)) {
					return w;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** The window of this type showing now, or null. */
	public static Window showing(Class<?> type) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && type.isInstance(w)) {
				return w;
			}
		}
		return null;
	}

	public static Window window(Class<?> type) throws InterruptedException {
		return window(w -> type.isInstance(w));
	}

	public static Window window(String title) throws InterruptedException {
		// Only dialogs and frames have titles; any other window compares against null and never
		// matches.
		return window(w -> title.equals(w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null));
	}

	/** Clicks the button with this text on the event thread and waits for its action to end. */
	public static void click(Container c, String text) throws Exception {
		// Takes the first button, in find order, whose text is exactly equal. If its action shows
		// a modal dialog, this call does not return until that dialog closes.
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Expands the tree until a node whose text contains text shows (waiting up to 10 s), then clicks it with the mouse, clicks times. */
	public static void clickNode(JTree tree, String text, int clicks) throws Exception {
		// A one-slot array, because the lambda cannot assign a local variable.
		TreePath[] node = new TreePath[1];
		for (int i = 0; i < 100 && node[0] == null; i++) {
			Thread.sleep(100);
			edt(() -> {
				// getRowCount is re-read each pass, so rows added by an expansion are expanded
				// too, and the whole tree ends up open.
				for (int r = 0; r < tree.getRowCount(); r++) {
					tree.expandRow(r);
				}
				for (int r = 0; r < tree.getRowCount(); r++) {
					// Later rows overwrite earlier ones, so the last matching row is the one
					// clicked.
					if (tree.getPathForRow(r).getLastPathComponent().toString().contains(text)) {
						node[0] = tree.getPathForRow(r);
					}
				}
			});
		}
		// If nothing matched in about 10 s, node[0] is still null here.
		edt(() -> {
			Rectangle at = tree.getPathBounds(node[0]);
			// Sends only MOUSE_CLICKED, with no press or release, 2 px inside the node's bounds.
			// clicks = 2 reads as a double click.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, at.x + 2, at.y + 2, clicks, false));
		});
	}

	/** Runs code on the event thread and waits for it. */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Disposes every window on the event thread (disposing from another thread can hang while a window is being shown). */
	private static final String[] PROXY_SETTINGS = { "http.proxyHost", "http.proxyPort", "http.nonProxyHosts" };
	private static String[] proxy;

	/** Sends the code's HTTP (its fixed addresses too) to the stand-in endpoint on this port, until {@link #closeAll()}. */
	public static void proxyTo(int port) {
		// Saves the old values only on the first call since closeAll, so repeated calls still
		// restore the settings from before the first one.
		if (proxy == null) {
			proxy = new String[PROXY_SETTINGS.length];
			for (int i = 0; i < proxy.length; i++) {
				proxy[i] = System.getProperty(PROXY_SETTINGS[i]);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Keeps requests to the local endpoint itself off the proxy. Only http: URLs are affected;
		// https uses its own properties.
		System.setProperty("http.nonProxyHosts", "localhost|127.*");
	}

	/** Closes every window, and gives back the proxy settings that {@link #proxyTo(int)} changed. */
	public static void closeAll() {
		for (int i = 0; proxy != null && i < proxy.length; i++) {
			// A saved null means the property was unset, so it is cleared rather than set.
			if (proxy[i] == null) {
				System.clearProperty(PROXY_SETTINGS[i]);
			} else {
				System.setProperty(PROXY_SETTINGS[i], proxy[i]);
			}
		}
		// Reset so the next proxyTo saves the settings afresh.
		proxy = null;
		Runnable close = () -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		};
		try {
			// invokeAndWait throws when called from the event thread, so the disposal runs
			// directly there.
			if (SwingUtilities.isEventDispatchThread()) {
				close.run();
			} else {
				SwingUtilities.invokeAndWait(close);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

// Stand-in for the host program's start: loads the data file, selects the targets, builds and executes one
// command (or calls a handler's execute, or shows a form rendering), and writes the store back to the data file
// when the program ends.
package hoststub;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.stylesheet.AbstractRendering;

public class HostMain {

	/**
	 * Usage: HostMain data.json Class actionInfo [targetUid ...] ("-" for no action code)
	 * <ul>
	 * <li>a command class: new Class(app, commandId, actionInfo), then executeModal();</li>
	 * <li>an Eclipse handler (AbstractHandler): execute(event), the event's command id being actionInfo
	 * (or the class name when actionInfo is "" or "-");</li>
	 * <li>a form rendering (AbstractRendering): built on the first target and shown in a window with Save.</li>
	 * </ul>
	 * A target "bom:REV[/CHILDREV...]" is a BOM line in the structure viewer (see start).
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: HostMain <data.json> <command class> [actionInfo] [target uid ...]");
			System.err.println("  (the class may also be an Eclipse handler, actionInfo then being its command id, or a form rendering;"
					+ " a target may also be bom:REV[/CHILDREV...], a BOM line in the structure viewer)");
			System.exit(2);
		}
		// a database made during the run gets the sample rows that lie beside the data file (dbstub.H2Databases)
		if (System.getProperty("db.rows.dir") == null) {
			System.setProperty("db.rows.dir", new File(args[0]).getAbsoluteFile().getParent());
		}
		Store store = start(new File(args[0]), args.length > 3 ? java.util.Arrays.copyOfRange(args, 3, args.length) : new String[0]);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				store.save();
				System.out.println("[host] saved " + store.getFile());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		run(args[1], args.length > 2 ? args[2] : "");
		waitForWindows();
		System.exit(0);
	}

	/** The structure manager's perspective, current when a target is a BOM line. */
	public static final String PSE_PERSPECTIVE = "com.teamcenter.rac.pse.PSEPerspective";

	/**
	 * Loads the data file, makes the session and the application with the targets selected. A target
	 * "bom:REV" is the top BOM line of revision REV's structure opened in the structure viewer (the application
	 * is then a structure viewer and the perspective the structure manager's); "bom:REV/CHILDREV/..." goes down to
	 * the child line of that revision under each line in turn.
	 */
	public static Store start(File data, String[] targetUids) throws Exception {
		Store store = Store.load(data);
		AbstractAIFUIApplication app = new AbstractAIFUIApplication(store.getSession());
		for (String uid : targetUids) {
			if (uid.startsWith("bom:")) {
				app = new AbstractBOMLineViewerApplication(store.getSession());
				if (System.getProperty("host.perspective") == null) {
					AIFUtility.setCurrentPerspective(PSE_PERSPECTIVE);
				}
				break;
			}
		}
		List<InterfaceAIFComponent> targets = new ArrayList<InterfaceAIFComponent>();
		for (String uid : targetUids) {
			InterfaceAIFComponent c = uid.startsWith("bom:") ? bomLine((AbstractBOMLineViewerApplication) app, store, uid.substring(4))
					: store.find(uid);
			if (c == null) {
				throw new IllegalArgumentException("no object with uid " + uid);
			}
			targets.add(c);
		}
		app.setTargetComponents(targets.toArray(new InterfaceAIFComponent[0]));
		AIFUtility.setCurrentApplication(app);
		return store;
	}

	/** The line at the path REV/CHILDREV/... in the viewer (the first path opens the viewer's window). */
	private static TCComponentBOMLine bomLine(AbstractBOMLineViewerApplication app, Store store, String path) throws Exception {
		String[] uids = path.split("/");
		if (app.getBOMWindow() == null) {
			TCComponent rev = store.find(uids[0]);
			if (!(rev instanceof TCComponentItemRevision)) {
				throw new IllegalArgumentException("no item revision with uid " + uids[0]);
			}
			app.open((TCComponentItemRevision) rev);
		}
		TCComponentBOMLine line = app.getBOMWindow().getTopBOMLine();
		if (!line.getItemRevision().getUid().equals(uids[0])) {
			throw new IllegalArgumentException("the viewer shows " + line.getItemRevision().getUid() + ", not " + uids[0]);
		}
		for (int i = 1; i < uids.length && line != null; i++) {
			TCComponentBOMLine next = null;
			for (AIFComponentContext child : line.getChildren()) {
				TCComponentBOMLine l = (TCComponentBOMLine) child.getComponent();
				if (next == null && l.getItemRevision() != null && l.getItemRevision().getUid().equals(uids[i])) {
					next = l;
				}
			}
			line = next;
		}
		return line;
	}

	/** Runs the class as the host does with its kind: a command, a handler or a form rendering. */
	public static Object run(String className, String actionInfo) throws Exception {
		Class<?> c = Class.forName(className);
		AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
		if (isA(c, "org.eclipse.core.commands.AbstractHandler")) {
			return runHandler(c, actionInfo == null || actionInfo.isEmpty() || "-".equals(actionInfo) ? className : actionInfo);
		}
		if (AbstractRendering.class.isAssignableFrom(c)) {
			return showRendering(c, (TCComponent) app.getTargetComponent());
		}
		AbstractAIFCommand command;
		try {
			Constructor<?> k = c.getConstructor(com.teamcenter.rac.aif.AbstractAIFApplication.class, String.class, String.class);
			command = (AbstractAIFCommand) k.newInstance(app, c.getSimpleName(), "-".equals(actionInfo) ? "" : actionInfo);
		} catch (NoSuchMethodException e) {
			// a command in the host's own style is built on the contexts of the selected objects
			InterfaceAIFComponent[] targets = app.getTargetComponents();
			AIFComponentContext[] contexts = new AIFComponentContext[targets == null ? 0 : targets.length];
			for (int i = 0; i < contexts.length; i++) {
				contexts[i] = new AIFComponentContext(null, targets[i], "");
			}
			command = (AbstractAIFCommand) c.getConstructor(AIFComponentContext[].class).newInstance((Object) contexts);
		}
		command.executeModal();
		return command;
	}

	/** By name, so that a run of a plain command needs no Eclipse classes. */
	private static boolean isA(Class<?> c, String name) {
		for (Class<?> x = c; x != null; x = x.getSuperclass()) {
			if (x.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Calls the handler's execute with an event whose application context holds the active workbench window
	 * ("activeWorkbenchWindow", whose getShell() is an SWT shell of this run) and the active shell; the window
	 * answers other calls with nothing. Needs org.eclipse.core.expressions on the class path (HandlerUtil reads
	 * the context through it). The SWT shell is only a parent: SWT dialogs run their own loops.
	 */
	static Object runHandler(Class<?> c, String commandId) throws Exception {
		Object handler = c.getDeclaredConstructor().newInstance();
		// The SWT shell is made only when the handler asks for it: once SWT holds the display, JavaFX can't start.
		org.eclipse.swt.widgets.Shell[] made = new org.eclipse.swt.widgets.Shell[1];
		java.util.function.Supplier<Object> shell = () -> {
			if (made[0] == null) {
				made[0] = new org.eclipse.swt.widgets.Shell(org.eclipse.swt.widgets.Display.getDefault());
				made[0].setText("Host");
			}
			return made[0];
		};
		Object window = Proxy.newProxyInstance(HostMain.class.getClassLoader(), new Class<?>[] { org.eclipse.ui.IWorkbenchWindow.class },
				(proxy, method, args) -> answer(proxy, method, args, "getShell".equals(method.getName()) ? shell.get() : null));
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("activeWorkbenchWindow", window);
		variables.put("activeShell", shell);
		variables.put("selection", null);
		Object context = evaluationContext(variables);
		org.eclipse.core.commands.Command command = new org.eclipse.core.commands.CommandManager().getCommand(commandId);
		org.eclipse.core.commands.ExecutionEvent event = new org.eclipse.core.commands.ExecutionEvent(command, new HashMap<Object, Object>(), null, context);
		try {
			return ((org.eclipse.core.commands.AbstractHandler) handler).execute(event);
		} finally {
			if (made[0] != null) {
				made[0].dispose();
			}
			// Swing windows the handler opened keep the program alive (waitForWindows); SWT ones ran their own loop.
		}
	}

	/** An IEvaluationContext over the variables (by reflection: the interface comes from org.eclipse.core.expressions). */
	private static Object evaluationContext(Map<String, Object> variables) throws Exception {
		Class<?> type = Class.forName("org.eclipse.core.expressions.IEvaluationContext");
		Object undefined = type.getField("UNDEFINED_VARIABLE").get(null);
		InvocationHandler h = (proxy, method, args) -> {
			switch (method.getName()) {
			case "getVariable":
			case "resolveVariable":
				Object value = variables.get(args[0]);
				value = value instanceof java.util.function.Supplier ? ((java.util.function.Supplier<?>) value).get() : value;
				return value != null ? value : undefined;
			case "addVariable":
				variables.put((String) args[0], args[1]);
				return null;
			case "removeVariable":
				return variables.remove(args[0]);
			case "getDefaultVariable":
				return variables.get("selection");
			case "getRoot":
				return proxy;
			default:
				return answer(proxy, method, args, null);
			}
		};
		return Proxy.newProxyInstance(HostMain.class.getClassLoader(), new Class<?>[] { type }, h);
	}

	/** Object's methods for a proxy, else the given value (or false/0 for a primitive result). */
	private static Object answer(Object proxy, Method method, Object[] args, Object value) {
		switch (method.getName()) {
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return "host " + method.getDeclaringClass().getSimpleName();
		default:
			break;
		}
		Class<?> r = method.getReturnType();
		if (value != null || !r.isPrimitive() || r == void.class) {
			return value;
		}
		return r == boolean.class ? (Object) false : r == char.class ? (Object) '\0' : (Object) 0;
	}

	/** Builds the rendering on the object as the host does when it opens a form, and shows it with a Save button. */
	static Object showRendering(Class<?> c, TCComponent target) throws Exception {
		if (target == null) {
			throw new IllegalArgumentException("a form rendering needs the uid of the object it shows");
		}
		AbstractRendering rendering = (AbstractRendering) c.getConstructor(TCComponent.class).newInstance(target);
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame(String.valueOf(target));
			JButton save = new JButton("Save");
			save.addActionListener(e -> rendering.saveRendering());
			JPanel buttons = new JPanel();
			buttons.add(save);
			frame.getContentPane().add(new JScrollPane(rendering), BorderLayout.CENTER);
			frame.getContentPane().add(buttons, BorderLayout.SOUTH);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
		return rendering;
	}

	/** Returns when the user has closed every window the command opened. */
	static void waitForWindows() throws InterruptedException {
		while (true) {
			Thread.sleep(300);
			try {
				// let windows already queued to be shown (a message box posted last) come up first
				SwingUtilities.invokeAndWait(() -> {
				});
			} catch (java.lang.reflect.InvocationTargetException e) {
				throw new IllegalStateException(e);
			}
			boolean open = false;
			for (Window w : Window.getWindows()) {
				open |= w.isDisplayable() && w.isVisible();
			}
			if (!open && !jobThreadRunning()) {
				return;
			}
		}
	}

	/** Whether a thread the job started on its own (new Thread(...), unnamed) still runs, e.g. one that builds a window. */
	private static boolean jobThreadRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t != Thread.currentThread() && t.isAlive() && !t.isDaemon() && t.getName().startsWith("Thread-")) {
				return true;
			}
		}
		return false;
	}
}

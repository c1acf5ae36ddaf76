/*
 * On the first CreateInstance call, builds one shared chain of LogicCommand handlers described by
 * the Erp.properties resource beside this class, and hands out the chain's head. Each property
 * whose name is "Class" plus more characters holds "className@Level". That class is created
 * reflectively, given that level, and linked to the next one. The chain order follows
 * Properties.propertyNames, which does not keep file order.
 */
package com.ixvedex.chint.sap2.bom.logicCommand;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 
 * This is Class is singleton
 *
 */
public class CommandFactory {
	private static ArrayList<LogicCommand> _listCommands = null;
	private static CommandFactory _self = null;
	private ArrayList<String> _ClassName = null;
	private ArrayList<String> _LeveList = null;

	@SuppressWarnings("rawtypes")
	private void ReadPropertyFromFile() {

		Properties p = new Properties();
		InputStream is = this.getClass().getResourceAsStream("Erp.properties");

		try {
			p.load(is);

			final Enumeration en = p.propertyNames();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				// E.g. "Class1=pkg.Foo@Suspend" gives class pkg.Foo with level Suspend. Values
				// that do not split into exactly two parts are skipped.
				if (key.indexOf("Class") == 0 && key.length() > 5) {
					String Property = p.getProperty(key);
					String[] tmp = Property.split("@");
					if (tmp.length == 2) {
						_ClassName.add(tmp[0]);
						_LeveList.add(tmp[1]);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void CreateCommandFromList() throws Exception {
		int i = 0;

		for (i = 0; i < _ClassName.size(); i++) {
			LogicCommand _cmd = (LogicCommand) Class.forName(_ClassName.get(i)).newInstance();
			// An unknown level text falls back to Execute. Each class must extend LogicCommand and
			// implement ICommand for these casts to succeed.
			switch (_LeveList.get(i)) {
			case "Skip":
				((ICommand) _cmd).SetLevel(CommandLevel.ProcessLevel.Skip);
				break;
			case "Execute":
				((ICommand) _cmd).SetLevel(CommandLevel.ProcessLevel.Execute);
				break;
			case "Stop":
				((ICommand) _cmd).SetLevel(CommandLevel.ProcessLevel.Stop);
				break;
			case "Suspend":
				((ICommand) _cmd).SetLevel(CommandLevel.ProcessLevel.Suspend);
				break;
			default:
				((ICommand) _cmd).SetLevel(CommandLevel.ProcessLevel.Execute);
				break;
			}

			_listCommands.add(_cmd);
		}
	}

	private CommandFactory() {
		_listCommands = new ArrayList<LogicCommand>();
		_ClassName = new ArrayList<String>();
		_LeveList = new ArrayList<String>();

		try {
			ReadPropertyFromFile();
			CreateCommandFromList();
			// Linking runs only after every class was created. Each command points to the next in
			// list order, and the last points to none.
			for (int i = 0; i < _listCommands.size(); i++) {
				if (i < _listCommands.size() - 1) {
					_listCommands.get(i).SetNext(_listCommands.get(i + 1));
				}
			}
		} catch (Exception e) {
		}
	}

	public static final LogicCommand CreateInstance() {
		if (_self == null) {
			_self = new CommandFactory();
		}
		// Returns null when no command was loaded, e.g. when the resource is missing or has no
		// usable key.
		if (_listCommands.size() > 0) {
			return _listCommands.get(0);
		}
		return null;
	}

}

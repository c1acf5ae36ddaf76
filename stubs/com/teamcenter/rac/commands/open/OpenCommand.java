// Stand-in for the host's open command: shows the object's properties in a small window that does not block.
package com.teamcenter.rac.commands.open;

import java.awt.Frame;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;

public class OpenCommand extends AbstractAIFCommand {

	public OpenCommand(Frame parent, TCComponent component) {
		setRunnable(() -> {
			System.out.println("[host] open " + component);
			Map<String, Object> props = new TreeMap<String, Object>(component.props());
			Object[][] rows = new Object[props.size()][];
			int i = 0;
			for (Map.Entry<String, Object> e : props.entrySet()) {
				rows[i++] = new Object[] { e.getKey(), e.getValue() };
			}
			JDialog d = new JDialog(parent, String.valueOf(component), false);
			d.getContentPane().add(new JScrollPane(new JTable(rows, new Object[] { "property", "value" })));
			d.setSize(480, 360);
			d.setLocationRelativeTo(parent);
			d.setVisible(true);
		});
	}
}

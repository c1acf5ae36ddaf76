// Stand-in for the host's form rendering base: a panel built on one object (or a type) that the host loads,
// saves and switches between read-only and read-write.
package com.teamcenter.rac.stylesheet;

import javax.swing.JPanel;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;

public abstract class AbstractRendering extends JPanel {
	private static final long serialVersionUID = 1L;
	/** The object rendered (null for a rendering of a type). */
	protected TCComponent component;

	public AbstractRendering() throws Exception {
	}

	public AbstractRendering(TCComponent component) throws Exception {
		this.component = component;
	}

	public AbstractRendering(TCComponentType type) throws Exception {
	}

	public abstract void loadRendering() throws TCException;

	public abstract void saveRendering();

	public abstract boolean isRenderingModified();

	/** Lays the panel out again after its content changed. */
	public void updateRendering() {
		revalidate();
		repaint();
	}

	/** The host's own part of the switch is nothing here: the subclass makes its fields read-only. */
	public void setRenderingReadOnly() {
	}

	/** The host's own part of the switch is nothing here: the subclass makes its fields editable. */
	public void setRenderingReadWrite() {
	}
}

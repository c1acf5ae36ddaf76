/*
 * Groups the cached entries under one parent item so that each distinct key appears once, with the
 * quantities of repeats summed into the first stored entry.
 */
package com.ixvedex.chint.sap2.bom.deprecated;

import com.teamcenter.rac.kernel.TCComponentItem;

import java.util.ArrayList;

public class CachesBomNodes {
	private String m_ParentKey;
	private TCComponentItem pParentComponentItem;

	public void SetParent(TCComponentItem _Parent) {
		pParentComponentItem = _Parent;
	}

	public TCComponentItem GetParent() {
		return pParentComponentItem;
	}

	private ArrayList<CachesBomLine> m_lstBomLines = new ArrayList<CachesBomLine>();

	public void SetParentKey(String _Key) {
		m_ParentKey = _Key;
	}

	public String GetParentKey() {
		return m_ParentKey;
	}

	/**
	 * Incoming entries are merged or appended in order, so duplicates within the given list also
	 * collapse, e.g. two "P@C" entries of 1.0 and 2.0 end as one entry of 3.0.
	 */
	public void AddRange(ArrayList<CachesBomLine> _lstBomLines) {
		for (int i = 0; i < _lstBomLines.size(); i++) {
			if (Contains(_lstBomLines.get(i))) {
				this.AddBomLine(_lstBomLines.get(i));
			} else {
				m_lstBomLines.add(_lstBomLines.get(i));
			}
		}
	}

	public boolean Contains(CachesBomLine _bomline) {
		for (int i = 0; i < m_lstBomLines.size(); i++) {
			if (_bomline.CompareLine(m_lstBomLines.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this node.
	 */
	public ArrayList<CachesBomLine> GetChildrens() {
		return m_lstBomLines;
	}

	/**
	 * When a key matches, the stored entry is updated in place and the incoming object is not
	 * kept.
	 */
	public void AddBomLine(CachesBomLine _bomline) {
		if (m_lstBomLines.size() == 0) {
			m_lstBomLines.add(_bomline);
			return;
		}
		for (int i = 0; i < m_lstBomLines.size(); i++) {
			if (_bomline.CompareLine(m_lstBomLines.get(i))) {
				m_lstBomLines.get(i).Add(_bomline);
				return;
			}
		}
		m_lstBomLines.add(_bomline);
	}
}

/*
 * Collects the BOM lines under a structure node and, optionally, the item revision of each
 * collected line. QueryBomLine records the top line, then enum_tree walks the node tree depth
 * first. In leaf mode it records only the lines where descent stops; otherwise it records every
 * child line it visits. Descent stops at a node with no children, or at a non-virtual node whose
 * revision has rt4BOMPass set to TRUE. ConvertBomLineToRevItem then maps the collected lines,
 * index for index, to revisions.
 */
package com.ixvedex.chint.sap2.bom.util;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;

import java.util.ArrayList;
import java.util.List;

public class BomLineQuery {

	public enum Status {
		lastworking, Released
	};

	 /**
	  * QueryBomLine appends to both instance lists and the result shares them, so reusing one
	  * object keeps earlier calls' entries.
	  */
	 private  ArrayList<TCComponentBOMLine> m_relation = new ArrayList<TCComponentBOMLine>();
	 private  ArrayList<TCComponentItemRevision> m_item = new ArrayList<TCComponentItemRevision>();

	private boolean m_OnlyLeaf = false;
	private Status m_Status;

	public class QueryResult {
		private ArrayList<TCComponentBOMLine> m_relation;
		private ArrayList<TCComponentItemRevision> m_item;

		public ArrayList<TCComponentBOMLine> getrelation() {
			return m_relation;
		}

		public void setrelation(ArrayList<TCComponentBOMLine> m_relation) {
			this.m_relation = m_relation;
		}

		public ArrayList<TCComponentItemRevision> getitem() {
			return m_item;
		}

		public void setitem(ArrayList<TCComponentItemRevision> m_item) {
			this.m_item = m_item;
		}
	}

	public QueryResult QueryBomLine(BOMLineNode toplinenode,
			boolean _OnlyLeaf, Status _status) throws TCException {
		TCComponentBOMLine root = toplinenode.getBOMLine();
		m_Status = _status;
		m_OnlyLeaf = _OnlyLeaf;
		// The top line is added in both modes, so index 0 of the lines is always the root. With a
		// null status, the item list is returned unchanged.
		m_relation.add(root);
		enum_node(toplinenode);
		
		QueryResult result = new QueryResult();
		
		result.setrelation(m_relation);

		if (_status != null) {
			ConvertBomLineToRevItem(_status);
		}
		result.setitem(m_item);

		return result;
	}

	/**
	 * For Released, index 0 of the released revisions is taken; an item with no released revision
	 * gives null, so the items stay in step with the lines.
	 */
	protected void ConvertBomLineToRevItem(Status _status) throws TCException {
		for (int i = 0; i < m_relation.size(); i++) {
			if (_status == Status.lastworking) {
				m_item.add(m_relation.get(i).getItem().getLatestItemRevision());
			} else if (_status == Status.Released) {
				TCComponentItemRevision[] released = m_relation.get(i).getItem()
						.getReleasedItemRevisions();
				m_item.add(released.length > 0 ? released[0] : null);
			}
		}
	}

	public void enum_node(BOMLineNode toplinenode) throws TCException {
		enum_tree(toplinenode);
	}

	public void enum_tree(BOMLineNode linenode) throws TCException {

		List<AbstractViewableNode> child = linenode.getChildrenInTree();
		TCComponentBOMLine Line = linenode.getBOMLine();
		TCComponentItemRevision itemRevision = Line.getItemRevision();
		// A childless node is recorded here only in leaf mode, because in full mode its parent's
		// loop has already added it. A childless root is therefore recorded twice in leaf mode.
		if (child.size() == 0) {
			if (m_OnlyLeaf) {
				m_relation.add(Line);
			}
			return;
		} else {

			// Only RT4ItemRevision and RT4OutDrawingRevision revisions can be virtual. Such a node
			// stays virtual unless its master form's process type appears among the ProcessType
			// server option values, or rt4Unfold is "是" (yes). Every other revision type counts as
			// real.
			boolean IsVirtual = true;
			String revtype = itemRevision.getType();
			if (revtype.equals("RT4ItemRevision")
					|| revtype.equals("RT4OutDrawingRevision")) {

				TCComponentForm form = (TCComponentForm) itemRevision
						.getRelatedComponent("IMAN_master_form_rev");
				String unfold = form.getProperty("rt4Unfold");
				String processType = form.getProperty("rt4ProcessType");

				// a configured process type means the part is not virtual
				String[] infomation = ServerOption.CreateInstance()
						.GetSvrOptionStringValues("ProcessType");
				if (infomation != null) {
					for (int j = 0; j < infomation.length; j++) {
						String tempInfo = infomation[j];
						if (processType.equals(tempInfo)) {
							IsVirtual = false;
						}
					}
				}
				if (unfold.equals("是")) {
					IsVirtual = false;
				}
			} else {
				IsVirtual = false;
			}
			String bompass = itemRevision.getProperty("rt4BOMPass");
			// A real node with rt4BOMPass TRUE is not expanded: in leaf mode it is recorded as a
			// leaf, and its children are never visited. A virtual node with rt4BOMPass TRUE is
			// still expanded.
			if (bompass.equals("TRUE") && !IsVirtual) {
				if (m_OnlyLeaf) {
					m_relation.add(Line);
				}
				return;
			} else {
				// In full mode each child line is added before recursing into it, which gives
				// parent-before-descendant order.
				for (AbstractViewableNode aifComponentContext : child) {
					if (m_OnlyLeaf) {

					} else {
						m_relation.add(aifComponentContext.getBOMLine());
					}
					enum_node((BOMLineNode) aifComponentContext);
				}
			}
		}
	}
}

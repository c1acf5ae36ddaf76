/*
 * Node of a BOM difference tree: it pairs a child item's old and new BOM lines and revisions with
 * the parent's revision, material number and description, a level and quantities. Nodes nest
 * through childs, and addChilds merges lists while skipping beans already present. oldQuantity and
 * newQuantity start at 0 and accumulate through addOldQuantity and addNewQuantity, whereas their
 * setters overwrite. Several fields are public and the two BOM lines are package-visible, so code
 * in this package can change them without the setters.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayList;
import java.util.List;

public class BOMDifferenceBean {
    
	public TCComponentItemRevision oldRev;// 原材料/外协件 IR 版本
	public TCComponentItemRevision newRev;// 原材料/外协件 最新版本
	
	public TCComponentItemRevision oldPartRev;// 使用的IR版本
	public TCComponentItemRevision newPartRev;// 使用最新版本 同老版本同样
	
	public TCComponentItemRevision parentPartRev;// 父件版本
	public String zt2_MaterialNo_Parent;
	public String object_desc_Parent;
	
	/**
	 * The child item this node describes.
	 */
	public TCComponentItem item;// 子件
	
	/**
	 * Package-visible, so classes in this package can read or assign both lines directly.
	 */
	TCComponentBOMLine oldBOMLine; // 老BOM行
	TCComponentBOMLine newBOMLine; // 新BOM行
	
	private String rev_object_type;
	
	private TCComponentItemRevision rev;
	
	public TCComponentItem getItem() {
		return item;
	}
	public void setItem(TCComponentItem item) {
		this.item = item;
	}
	
	public TCComponentBOMLine getOldBOMLine() {
		return oldBOMLine;
	}
	public void setOldBOMLine(TCComponentBOMLine oldBOMLine) {
		this.oldBOMLine = oldBOMLine;
	}
	public TCComponentBOMLine getNewBOMLine() {
		return newBOMLine;
	}
	public void setNewBOMLine(TCComponentBOMLine newBOMLine) {
		this.newBOMLine = newBOMLine;
	}
	public String getRev_object_type() {
		return rev_object_type;
	}
	public void setRev_object_type(String rev_object_type) {
		this.rev_object_type = rev_object_type;
	}
	public TCComponentItemRevision getOldRev() {
		return oldRev;
	}
	public void setOldRev(TCComponentItemRevision oldRev) {
		this.oldRev = oldRev;
	}
	public TCComponentItemRevision getNewRev() {
		return newRev;
	}
	public void setNewRev(TCComponentItemRevision newRev) {
		this.newRev = newRev;
	}
	@Override
	public String toString() {
		// Appends childs, which prints every child through its own toString, so the whole subtree
		// is rendered. A child list that contained an ancestor would recurse without end.
		return "BOMDifferenceBean [oldRev=" + oldRev + ", newRev=" + newRev
				+ ", oldPartRev=" + oldPartRev + ", newPartRev=" + newPartRev
				+ ", parentPartRev=" + parentPartRev
				+ ", zt2_MaterialNo_Parent=" + zt2_MaterialNo_Parent
				+ ", object_desc_Parent=" + object_desc_Parent + ", item="
				+ item + ", oldBOMLine=" + oldBOMLine + ", newBOMLine="
				+ newBOMLine + ", rev_object_type=" + rev_object_type
				+ ", level=" + level + ", Quantity=" + Quantity
				+ ", oldQuantity=" + oldQuantity + ", newQuantity="
				+ newQuantity + ", m_virtualNode=" + m_virtualNode
				+ ", current_rev=" + current_rev + ", childs=" + childs + "]";
	}
	/**
	 * Depth in the tree; only stored, never derived here.
	 */
	private int level;// 层级
	/**
	 * Separate from oldQuantity and newQuantity; it is only set and read, never accumulated.
	 */
	private double Quantity = 0;// 数量
	
	private double oldQuantity = 0;// 原材料合并数量
	private double newQuantity = 0;// 最新版数量
	
	
	/**
	 * Defaults to false; it is protected, so subclasses can set it directly.
	 */
	protected boolean m_virtualNode;    // virtual node
    
	private TCComponentItemRevision current_rev;
    
    /**
     * Starts as an empty list, so getChilds never returns null unless setChilds is given null.
     */
    private List<BOMDifferenceBean> childs = new ArrayList<BOMDifferenceBean>();// 子节点

	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public double getQuantity() {
		return Quantity;
	}
	public void setQuantity(double quantity) {
		this.Quantity = quantity;
	}

	  public boolean isM_virtualNode()
	    {
	        return m_virtualNode;
	    }

	    public void setM_virtualNode(boolean m_virtualNode)
	    {
	        this.m_virtualNode = m_virtualNode;
	    }

	    public TCComponentItemRevision getCurrent_rev()
	    {
	        return current_rev;
	    }

	    public void setCurrent_rev(TCComponentItemRevision current_rev)
	    {
	        this.current_rev = current_rev;
	    }
	public List<BOMDifferenceBean> getChilds() {
		return childs;
	}
	/**
	 * Keeps the caller's list object, so addChilds afterwards appends into that list.
	 */
	public void setChilds(List<BOMDifferenceBean> childs) {
		this.childs = childs;
	}
	/**
	 * indexOf compares with equals, which this class does not override, so only the same object
	 * counts as a duplicate. Because each bean is checked after earlier ones were added, repeats
	 * inside the argument are skipped too. Example: childs [a] merged with [a, b, b] gives [a, b].
	 */
	public void addChilds(List<BOMDifferenceBean> list){
		int len =list.size();
		BOMDifferenceBean bean = null;
		for(int i=0;i<len;i++){
			bean = list.get(i);
			if(childs.indexOf(bean) == -1){
				childs.add(bean);
			}
		}
	}
	public TCComponentItemRevision getOldPartRev() {
		return oldPartRev;
	}
	public void setOldPartRev(TCComponentItemRevision oldPartRev) {
		this.oldPartRev = oldPartRev;
	}
	public TCComponentItemRevision getNewPartRev() {
		return newPartRev;
	}
	public void setNewPartRev(TCComponentItemRevision newPartRev) {
		this.newPartRev = newPartRev;
	}
	public double getOldQuantity() {
		return oldQuantity;
	}
	public void setOldQuantity(double oldQuantity) {
			this.oldQuantity = oldQuantity;
	}
	public double getNewQuantity() {
		return newQuantity;
	}
	public void setNewQuantity(double newQuantity) {
			this.newQuantity = newQuantity;
	}
	/**
	 * Sums onto the current value. From a fresh bean, adding 1.5 and then 2 gives 3.5.
	 */
	public void addOldQuantity(double num){
		this.oldQuantity += num;
	}
	public void addNewQuantity(double num){
		this.newQuantity += num;
	}
	public TCComponentItemRevision getParentPartRev() {
		return parentPartRev;
	}
	public void setParentPartRev(TCComponentItemRevision parentPartRev) {
		this.parentPartRev = parentPartRev;
	}
	public String getZt2_MaterialNo_Parent() {
		return zt2_MaterialNo_Parent;
	}
	public void setZt2_MaterialNo_Parent(String zt2_MaterialNo_Parent) {
		this.zt2_MaterialNo_Parent = zt2_MaterialNo_Parent;
	}
	public String getObject_desc_Parent() {
		return object_desc_Parent;
	}
	public void setObject_desc_Parent(String object_desc_Parent) {
		this.object_desc_Parent = object_desc_Parent;
	}
	public TCComponentItemRevision getRev() {
		return rev;
	}
	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}
	
	
}

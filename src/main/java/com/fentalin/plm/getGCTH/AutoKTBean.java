/*
 * Carries the data for one automatic part-creation entry, which AutoKTOp keys by a CCP folder
 * item's name: the target folder name, the material code, the process code, the child material
 * codes and quantities, and the factory-number arrays. The two child lists are read pairwise by
 * index. The factory-number list starts empty so AutoKTOp can append to it directly, while the
 * other fields stay null until set.
 */
package com.fentalin.plm.getGCTH;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储自动开台数据
 */
public class AutoKTBean {
	
	/**
	 * CCP文件夹名称
	 */
	private String ccpName;
	
	/**
	 * 项目执行文件夹名称
	 */
	private String folderName;
	
	/**
	 * 物料编码
	 */
	private String fabmCode;
	
	/**
	 * 工序编码
	 */
	private String gxbm;
	
	/**
	 * 存储子项物料编码
	 */
	private List<String> childWlbm;
	
	/**
	 * 存储子项数量
	 */
	private List<String> childQty;
	
	/**
	 * 存储出厂编号TC对象（多个）
	 */
	private List<TCComponent[]> ccbhList = new ArrayList<>();

	/**
	 * Returns the live list: AutoKTOp appends queued factory-number arrays to it and later
	 * attaches every array in it to the part it creates.
	 */
	public List<TCComponent[]> getCcbhList() {
		return ccbhList;
	}

	public void setCcbhList(List<TCComponent[]> ccbhList) {
		this.ccbhList = ccbhList;
	}

	public String getCcpName() {
		return ccpName;
	}

	public void setCcpName(String ccpName) {
		this.ccpName = ccpName;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getFabmCode() {
		return fabmCode;
	}

	public void setFabmCode(String fabmCode) {
		this.fabmCode = fabmCode;
	}

	public String getGxbm() {
		return gxbm;
	}

	public void setGxbm(String gxbm) {
		this.gxbm = gxbm;
	}

	public List<String> getChildWlbm() {
		return childWlbm;
	}

	public void setChildWlbm(List<String> childWlbm) {
		this.childWlbm = childWlbm;
	}

	public List<String> getChildQty() {
		return childQty;
	}

	public void setChildQty(List<String> childQty) {
		this.childQty = childQty;
	}
}

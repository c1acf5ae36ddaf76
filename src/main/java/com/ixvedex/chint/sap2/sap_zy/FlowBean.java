/*
 * Holds one branch of a process as an ordered list of BOM lines, with its split, combine and end
 * points, two string fields, main/other flags and a scratch list of combine points. print writes
 * the split and combine points and then each line to standard output.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FlowBean {
	public List<TCComponentBOMLine> flowList = new ArrayList<TCComponentBOMLine>();
	public TCComponentBOMLine flow_split;
	public TCComponentBOMLine flow_combine;
	public TCComponentBOMLine flow_end;
	public String BEZFL = "";
	public String PLNFL = "";
	public boolean isMain = true;
	public boolean isOther = false;
	// 临时储存合流点
	public List<TCComponentBOMLine> flow_combine_list = new ArrayList<TCComponentBOMLine>();

	public boolean isOther() {
		return isOther;
	}

	public void setOther(boolean isOther) {
		this.isOther = isOther;
	}

	public FlowBean(boolean isMain) {
		this.isMain = isMain;
	}

	public void setIsMain(boolean flag) {
		this.isMain = flag;
	}

	/**
	 * The copy is marked as not main and gets a new list holding the same BOM lines. It keeps only
	 * the split and combine points; flow_end, BEZFL, PLNFL, isOther and flow_combine_list keep
	 * their defaults.
	 */
	public FlowBean getClone() {
		FlowBean newBean = new FlowBean(false);
		newBean.flow_combine = this.flow_combine;
		newBean.flow_split = this.flow_split;
		newBean.flowList.addAll(this.flowList);
		return newBean;
	}

	public void print() throws IOException {
		System.out.println(">> 分离点：<" + flow_split + "> 汇合点：<" + flow_combine + "> ");

		for (TCComponentBOMLine b1 : flowList) {
			System.out.print("流程：" + " -> " + b1);
		}
		System.out.println();
	}

}

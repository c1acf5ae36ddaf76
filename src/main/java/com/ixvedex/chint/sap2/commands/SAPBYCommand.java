/*
 * Runs SAPBYOperation for the current application and reports any exception in a message box and
 * on the console. A private trace routine also splits the operation PERT graph under a selected
 * BOM line into one FlowBean per path, with the successor walk in readGXFlow, and prints each
 * path.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.sap_by.SAPBYOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

public class SAPBYCommand extends KCommand {

	public SAPBYCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
		super(app, menu_cmd_id, option);
	}

	@Override
	public void executeModal() {
		try {
			SAPBYOperation operation = new SAPBYOperation(app);
			operation.executeOperation();
			
		} catch (Exception e) {
			MessageBox.post(e);
			e.printStackTrace();
		}

	}
	
	/**
	 * Treats the selected BOM line's children as operations and starts the walk at the first
	 * child, whatever its predecessors; a line without children returns before anything is
	 * printed.
	 */
	private void Test() throws Exception {
		TCComponentBOMLine topLine = (TCComponentBOMLine)app.getTargetComponent();
		AIFComponentContext[] cLines = topLine.getChildren(); // 工序集合
		if (cLines == null || cLines.length == 0)
			return;
		List<FlowBean> flowBeans = new ArrayList<>();
		readGXFlow((TCComponentBOMLine)cLines[0].getComponent(), flowBeans, null);
		if (flowBeans.size() > 0) {
			System.out.println("---已加载PERT数据---");
			for (FlowBean b : flowBeans)
				b.print();
			System.out.println("-----------------");
		} else {
			System.out.println("无PERT数据");
			FlowBean bean = new FlowBean();
			for (int j = 0; j < cLines.length; j++) {
				TCComponentBOMLine gxLine = (TCComponentBOMLine)cLines[j].getComponent();
				bean.flowList.add(gxLine);
			}
			bean.print();
			flowBeans.add(bean);
		}
	}
	
	/**
	 * Path record built by the walk: lines in order, the line this path split from, and the first
	 * line with several predecessors; getClone copies the list so later additions stay apart.
	 */
	private class FlowBean {
		List<TCComponentBOMLine> flowList = new ArrayList<>();
		TCComponentBOMLine flow_split;
		TCComponentBOMLine flow_combine;
		FlowBean getClone() {
			FlowBean newBean = new FlowBean();
			newBean.flow_combine = this.flow_combine;
			newBean.flow_split = this.flow_split;
			newBean.flowList.addAll(this.flowList);
			return newBean;
		}
		public void print() {
			System.out.println(">> 分离点：<" + flow_split + "> 汇合点：<" + flow_combine + "> ");
			for (TCComponentBOMLine line : flowList) {
				System.out.print("流程： -> " + line);
			}
			System.out.println();
		}
	}
	
	/**
     * 读取工序PERT图中的流程数据以及分离点
     *
     * @param gxLine
     * @param flowBeans
     * @param currentFlow
     * @throws Exception
     */
    private void readGXFlow(TCComponentBOMLine gxLine, List<FlowBean> flowBeans, FlowBean currentFlow)
            throws Exception {
        // Depth-first: successors after the first each get a clone of the path so far, marked with
        // this line as split point, and are walked before the first successor continues the
        // current bean. For example, A→B and A→C give [A, B] and [A, C] split at A.
        TCComponent[] suc = gxLine.getReferenceListProperty("Mfg0successors"); // 后继
        TCComponent[] pre = gxLine.getReferenceListProperty("Mfg0predecessors"); // 前序

        int sucCnt = suc == null ? 0 : suc.length;
        int preCnt = pre == null ? 0 : pre.length;

        if (currentFlow == null) {
            currentFlow = new FlowBean();
            flowBeans.add(currentFlow);
        }

        currentFlow.flowList.add(gxLine);
        if(preCnt > 1 && currentFlow.flow_combine == null)
            currentFlow.flow_combine = gxLine; // 汇合点只取第一条记录

        if (sucCnt == 0) // 没有下级，无需继续
            return;

        for (int i = 1; i < sucCnt; i++) { // 处理分支
            FlowBean newFlow = currentFlow.getClone();
            newFlow.flow_split = gxLine;
            flowBeans.add(newFlow);
            readGXFlow((TCComponentBOMLine)suc[i], flowBeans, newFlow);
        }

        // 主流程接续
        readGXFlow((TCComponentBOMLine)suc[0], flowBeans, currentFlow);
    }
}

/*
 * Runs a test export for a selected item revision. It finds the process revision that targets the
 * revision and lets SAPUtil.readBopInfoTest fill a list of process-route requests. It then prints
 * each request and writes it to a text file named after today's date. Alongside this sit helpers
 * for changing ownership and granting WRITE access through the session's access-control service,
 * for creating table-row objects through DataManagementService with partial-error checks, and for
 * walking operation successor links to split a PERT graph into one FlowBean per path.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

public class KTestCommand extends KCommand {

    private  TCSession session;
    private TCAccessControlService accessService;
    public KTestCommand(AbstractAIFApplication app, String menu_cmd_id, String option) {
        super(app, menu_cmd_id, option);

        session=(TCSession) app.getSession();
        accessService=session.getTCAccessControlService();
    }


    @Override
    public void executeModal() throws Exception {
        // A missing selection and a non-revision selection both end with the same warning, before
        // any file is created.
        InterfaceAIFComponent comp=app.getTargetComponent();
        if(comp==null) {
            MessageBox.post("请选择版本对象","",2);
            return;
        }
        if(!(comp instanceof TCComponentItemRevision)){
            MessageBox.post("请选择版本对象","",2);
            return;
        }
        TCComponentItemRevision rev=(TCComponentItemRevision) comp;
        // Finds process revisions that point at this revision through IMAN_METarget; only the
        // first match is read below.
        AIFComponentContext[] meops=rev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"},new String[] {"IMAN_METarget"});
        String groupName=SAPUtil.getGroupID(session);
        String now="";
        String txtPath="";
        String txtName="";
        // The yyyy-MM-dd stamp serves as both the text file name and the date passed to
        // readBopInfoTest, so runs on the same day pass the same name to createTxt.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        now=format.format(new Date());
        txtName=now;
        // createTxt runs before the meops check, so it is called even when no process revision is
        // found; the loop below then writes nothing.
        txtPath=TXTUtil.createTxt(txtName);
        List<DT_PROCESSROUTE_S4_REQLIST> proclist=new ArrayList();
        if(meops!=null&&meops.length>0) {
            SAPUtil.readBopInfoTest((TCComponentMEProcessRevision)meops[0].getComponent(),rev,session, now,txtPath,proclist,groupName);
        }
        for(DT_PROCESSROUTE_S4_REQLIST req:proclist) {
            System.out.println(req.toString());
            TXTUtil.writeTXT(txtPath, req.toString());
        }
    }

    /**
     * Makes user the owner of comp and of the object in its structure_revisions property, with the
     * user's default_group as the new group. Each object is skipped when it already belongs to
     * user, and a null owner counts as a different owner. Lock, changeOwner and save sit in
     * try/finally so the unlock still runs if the save throws; WRITE access is granted afterwards.
     */
    private void changeOwner(TCComponent comp,TCComponentUser user) throws TCException {
        TCComponentUser o_user = (TCComponentUser) comp.getRelatedComponent("owning_user");
        TCComponentGroup group = (TCComponentGroup) user.getRelatedComponent("default_group");
        TCComponent bom= comp.getRelatedComponent("structure_revisions");
        if(bom!=null) {
            TCComponentUser o_user2 = (TCComponentUser) bom.getRelatedComponent("owning_user");
            if(o_user2==null||!o_user2.equals(user)) {
                bom.lock();
                try {
                    bom.changeOwner(user, group);
                    bom.save();
                } finally {
                    bom.unlock();
                }
                privilege(bom, user, new String[] {"READ", "WRITE"});
            }

        }
        // This return comes after the structure revision step, so that object is still updated
        // when comp itself needs no change.
        if(o_user!=null&&o_user.equals(user)) return;
        comp.lock();
        try {
            comp.changeOwner(user,group);
            comp.save();
        } finally {
            comp.unlock();
        }
        privilege(comp, user, new String[] {"READ", "WRITE"});
    }

    /**
     * Grants WRITE and saves the access-manager tree so the grant is stored; a TCException is
     * printed and not rethrown, so changeOwner carries on.
     */
    private void privilege(TCComponent comp, TCComponentUser user, String[] priviledges) {

        try {
            // 给用户赋予WRITE权限
            System.out.println("开始给对象"+comp+"增加读写权限");
            accessService.grantPrivilege(comp, user, new String[] {"WRITE"});
            accessService.saveAMTree();
        } catch (TCException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] srgs){
        String value = "2";
        if(value.equals("1")){
            System.out.println("是1");
        }else{
            System.out.println("不是1");
        }
    }

    /**
     * Creates two ZC2_tablerow objects and sets them as the zc2_tablerow reference list of the
     * selection, replacing its contents. Null rows are dropped, so the list holds 0 to 2 entries;
     * a partial error stops the method before anything is set.
     */
    public void testTableRow() throws Exception {
        InterfaceAIFComponent comp = app.getTargetComponent();
        TCSession session = (TCSession) app.getSession();
        DataManagementService dmService = DataManagementService.getService(session);
        List<TCComponent> taskStrs = new ArrayList<>();
        for(int i = 0; i < 2; i ++) {
            TCComponent row = getTableRow(dmService, "ZC2_tablerow");
            if(row != null) {
                taskStrs.add(row);
            }
        }
        setRefProperty((TCComponent) comp, "zc2_tablerow", taskStrs.toArray(new TCComponent[0]));
    }



    /**
     * Joins every message of every partial error, one per line, into a single Exception; with no
     * partial errors it returns normally. Example: errors with messages [a, b] and [c] give the
     * text of a, b and c, each followed by a newline.
     */
    public static void throwServiceDataError(final ServiceData serviceData) throws Exception {
        if (serviceData.sizeOfPartialErrors() > 0) {
            final StringBuilder errInfo = new StringBuilder();
            for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++) {
                final String[] messages = serviceData.getPartialError(i).getMessages();
                for (final String msg : messages) {
                    errInfo.append(msg + "\n");
                }
            }
            throw new Exception(errInfo.toString());
        }
        return;
    }
    /**
     * 设置引用属性对象
     *
     * @param comp
     *            要更新版本对象
     * @param propName
     *            更新属性名称
     * @param propVal
     *            属性值
     */
    public static void setRefProperty(TCComponent comp, String propName, TCComponent[] propVal) throws Exception {
        // A null component or an empty name is a silent no-op; a missing property is only reported
        // on the console. Otherwise the whole reference array is replaced and written back.
        if (comp == null || KUtil.isEmpty(propName)) {
            return;
        }
        System.out.println(comp + " -> 设置引用属性：" + propName + " = " + Arrays.toString(propVal));
        final TCProperty tcProp = comp.getTCProperty(propName);
        if (tcProp == null) {
            System.out.println("属性不存在");
            return;
        }
        tcProp.setReferenceValueArray(propVal);
        comp.setTCProperty(tcProp);
    }

    /**
     * @param dmService
     * @param rowType 表格数据类型
     * @return
     * @throws Exception
     */
    public TCComponent getTableRow(DataManagementService dmService, String rowType) throws Exception {

        // Builds a single CreateIn for rowType with fixed test strings and the current time. It
        // throws on any partial error and returns the first created object, or null when none was
        // created.
        DataManagement.CreateIn rowIn = new DataManagement.CreateIn();
        DataManagement.CreateInput rowInput = new DataManagement.CreateInput();

        rowInput.boName = rowType;
        Map<String, String> rowStringProps = new HashMap<>();
        Map<String, Calendar> rowDateProps = new HashMap<>();

        rowStringProps.put("zc2_k0", "ddd测试");
        rowStringProps.put("zc2_k1", "ggg测试");
        rowStringProps.put("zc2_k2", "ggg测试");
        // 日期属性
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        rowDateProps.put("zc2_k2", cal);
        rowInput.stringProps = rowStringProps;
        rowInput.dateProps = rowDateProps;
        rowIn.data = rowInput;
        //调用函数创建
        DataManagement.CreateResponse res = dmService.createObjects(new DataManagement.CreateIn[] {rowIn});
        // 有部分错误时抛出异常
        throwServiceDataError(res.serviceData);
        if (res.serviceData.sizeOfCreatedObjects() > 0) {
            return res.serviceData.getCreatedObject(0);
        }
        return null;
    }

    /**
     * One path through the PERT graph: flowList holds the lines in walk order, flow_split the line
     * where the path branched off, and flow_combine the first line on it with more than one
     * predecessor.
     */
    private class FlowBean {
        List<TCComponentBOMLine> flowList = new ArrayList<>();
        TCComponentBOMLine flow_split;
        TCComponentBOMLine flow_combine;
        boolean isMain = false;
        public FlowBean(boolean isMain) {
            this.isMain = isMain;
        }
        /**
         * Copies the path into a new list, so lines later appended to the clone stay out of the
         * original; the clone is never marked main.
         */
        FlowBean getClone() {
            FlowBean newBean = new FlowBean(false);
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
     * 获取工序集合中流程的起始工序（无前序且有后继）
     *
     * @param cLines
     * @return
     * @throws Exception
     */
    private List<TCComponentBOMLine> getFlowStarts(AIFComponentContext[] cLines) throws Exception {
        // A start needs no predecessors and at least one successor. For example, A→B plus an
        // unlinked C gives [A], and a null array gives an empty list.
        List<TCComponentBOMLine> starts = new ArrayList<>();
        int len = cLines == null ? 0 : cLines.length;
        for (int i = 0; i < len; i++) {
            TCComponentBOMLine gxLine = (TCComponentBOMLine)cLines[i].getComponent();
            TCComponent[] suc = gxLine.getReferenceListProperty("Mfg0successors");
            TCComponent[] pre = gxLine.getReferenceListProperty("Mfg0predecessors");

            int sucCnt = suc == null ? 0 : suc.length;
            int preCnt = pre == null ? 0 : pre.length;
            if (preCnt == 0 && sucCnt > 0)
                starts.add(gxLine);
        }
        return starts;
    }

    /**
     * 读取工序PERT图中的流程数据以及分离点
     *
     * @param gxLine
     * @param flowBeans
     * @param currentFlow
     * @param isMainFlow
     * @throws Exception
     */
    private void readGXFlow(TCComponentBOMLine gxLine, List<FlowBean> flowBeans, FlowBean currentFlow, boolean isMainFlow)
            throws Exception {
        // Depth-first walk that keeps no visited set, so a line reached by several paths is walked
        // once per path. For example, A→B, A→C, B→D and C→D yield [A, B, D] and [A, C, D] split at
        // A, and both take D as the merge point.
        TCComponent[] suc = gxLine.getReferenceListProperty("Mfg0successors"); // 后继
        TCComponent[] pre = gxLine.getReferenceListProperty("Mfg0predecessors"); // 前序

        int sucCnt = suc == null ? 0 : suc.length;
        int preCnt = pre == null ? 0 : pre.length;

        // Only the first call passes null, so this bean is added first in flowBeans and is the
        // only one that can take isMainFlow.
        if (currentFlow == null) {
            currentFlow = new FlowBean(isMainFlow);
            flowBeans.add(currentFlow);
        }

        currentFlow.flowList.add(gxLine);
        if(preCnt > 1 && currentFlow.flow_combine == null)
            currentFlow.flow_combine = gxLine; // 汇合点只取第一条记录

        if (sucCnt == 0) // 没有下级，无需继续
            return;

        // Branches are walked before the main path continues, so each clone holds only the lines
        // up to and including gxLine.
        for (int i = 1; i < sucCnt; i++) { // 处理分支
            FlowBean newFlow = currentFlow.getClone();
            newFlow.flow_split = gxLine;
            flowBeans.add(newFlow);
            readGXFlow((TCComponentBOMLine)suc[i], flowBeans, newFlow, false);
        }

        // 主流程接续
        readGXFlow((TCComponentBOMLine)suc[0], flowBeans, currentFlow, false);
    }

}

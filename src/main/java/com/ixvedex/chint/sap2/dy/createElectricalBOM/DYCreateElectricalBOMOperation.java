package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemEb;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemFactoryBean;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemFn;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.tempuri.ErpWebService;
import org.tempuri.ErpWebServiceLocator;
import org.tempuri.ErpWebServiceSoap;

public class DYCreateElectricalBOMOperation extends AbstractAIFOperation
{
    /**
     * Top-level rows (EbUpperId '0') of one scheme whose EbTeRe is empty or null; their goods
     * codes become the children of the single parent with the fixed goods code 9900000135. The two
     * placeholders are bound in order from obj: scheme code first, SOA code second.
     */
    public static String SQL_QUERY_Ccem_Eb_Special  = "SELECT EbGoodsCode,EbQty,EbSign FROM [dbo].[CcemEb] where EbUpperId='0' and  (EbTeRe='' or EbTeRe is null) and EbCnCode =? and EbSoaCode = ? ";
    /**
     * The "1=1" condition lets callers append further "and ..." clauses without checking whether a
     * WHERE already exists; both getFnCnCodes methods append an IN list of factory numbers.
     */
    public static String SQL_QUERY_CcemFn           = "select t.FnCode,t.FnCnCode,t.FnSoaCode from CcemFn t where 1=1 ";
    /**
     * t1 holds the distinct top-level rows of one scheme and SOA code with a non-empty EbTeRe;
     * each is joined to its child rows, which have EbUpperId equal to the parent's EbId in the
     * same scheme. The LEFT JOIN keeps a parent that has no children as one row whose child
     * columns are null. Result columns: parent code, child code, parent EbTeRe, parent EbId, child
     * quantity, parent EbSign; rows come out sorted by EbTeRe.
     */
    public static String SQL_QUERY_CcemEb           = "select t1.EbGoodsCode parentCode,t2.EbGoodsCode childCode,t1.EbTeRe parentTeRe,t1.EbId parentEbLine,t2.EbQty childQty,t1.EbSign  from "
            + "(select DISTINCT EbGoodsCode,EbCnCode,EbTeRe,EbId,EbQty,EbUpperId,EbSign from CcemEb where EbCnCode= ? and EbSoaCode = ? and EbUpperId='0' and EbTeRe !='') t1 "
            + "LEFT JOIN CcemEb t2 on t1.EbCnCode = t2.EbCnCode and t1.EbId = t2.EbUpperId "
            + "ORDER BY t1.EbTeRe ";
    /**
     * The WHERE clause is followed by GROUP BY, separated by a space.
     */
    public static String SQL_CHECK_CcemEb = "SELECT EbGoodsCode,EbCnCode,EbTeRe,EbId,EbQty,EbUpperId,COUNT(*) FROM CcemEb " +
            " where EbUpperId='0' and EbCnCode =? and EbSoaCode = ? " +
            "GROUP BY EbGoodsCode,EbCnCode,EbTeRe,EbId,EbQty,EbUpperId HAVING COUNT(*)> 1";
    /**
     * Source of the selected target component and of the session used for every Teamcenter query
     * and save.
     */
    private volatile AbstractAIFApplication app;
    /**
     * Read from the selected project in executeOperation before any BOM is built; getTypeNumber
     * filters existing material numbers by it, and each new parent revision gets it as zt2_WBSNo.
     */
    private volatile String                 zt2_WBSNo = "";

    /**
     * Last material-number suffix handed out per goods code during this operation. Only the first
     * parent of a goods code asks the server for a starting number; later parents add one to the
     * stored value, so numbers within one run never repeat.
     */
    private Map<String, Integer> type_indexs = new HashMap<>();

    /**
     * Set once in the constructor from the application; getBOM5 and getTypeNumber use this field
     * rather than a parameter.
     */
    private volatile TCSession session;
    /**
     * Path of the text log created in executeOperation. It is static, so every instance of the
     * operation sees and overwrites the same value, and savaLogAtClient reads it.
     */
    public static String       cc_log = "";

    /**
     * Passed to every DYCreateBOMTask2 and shown after the completion message, so anything added
     * to it during creation reaches the user.
     */
    private StringBuilder     errorMeg = new StringBuilder();
    /**
     * Formats the timestamp that is part of the names of both text logs.
     */
    private SimpleDateFormat  sdf      = new SimpleDateFormat("yyyy-MM-dd HH：mm：ss");

    /**
     * The application must return a TCSession from getSession, since the cast here throws
     * otherwise.
     */
    public DYCreateElectricalBOMOperation(AbstractAIFApplication app)
    {
        this.app = app;
        this.session = (TCSession) app.getSession();
    }

    /**
     * Runs the whole import in sequence: validate the selection and its folders, open the log,
     * filter factory numbers, read scheme codes, build and create the BOMs, then save the log.
     * Each failed check shows a message and returns before any data is written; any exception is
     * caught below and shown as a message instead of being passed on.
     */
    public void executeOperation() throws Exception
    {
        System.out.println("DYCreateElectricalBOMOperation");
        MyProgressBarCompent my = null;
        Connection conn = null;
        try
        {
            TCComponent project = null;
            TCComponentFolder ccbh_folder = null;
            // A null target or a target that is not a TCComponent skips the whole body silently,
            // with no message.
            InterfaceAIFComponent target = app.getTargetComponent();
            TCSession session = (TCSession) app.getSession();
            if (target != null && target instanceof TCComponent)
            {
                String type = target.getType();
                // Only a ZT2_ProjectItem is accepted; any other type leaves project null and ends
                // with the message below.
                if (type.equals("ZT2_ProjectItem"))
                {
                    project = (TCComponent) target;
                    zt2_WBSNo = project.getProperty("zt2_WBSNo");
                }
                if (project == null)
                {
                    MessageBox.post("请选择项目对象", "", 2);
                    return;
                }
                // The factory-number, project-execution and project-monitoring folders are all
                // looked up before any database access, so a project missing one of them changes
                // nothing.
                ccbh_folder = KUtil.getCCBHFolderFromProject(project);
                if (ccbh_folder == null)
                {
                    MessageBox.post("未找到出厂编号文件夹,请检查项目数据", "", 2);
                    return;
                }

                TCComponentFolder xxzx_folder = KUtil.getXMZXFolderFromProject(project);
                if (xxzx_folder == null)
                {
                    MessageBox.post("未找到项目执行文件夹,请检查项目数据 ", "", 2);
                    return;
                }
                TCComponentFolder xxjk_folder = KUtil.getXMJKFolderFromProject(project);
                if (xxjk_folder == null)
                {
                    MessageBox.post("未找到项目监控文件夹,请检查项目数据 ", "", 2);
                    return;
                }
                //查找电气设计文件夹-电气bom父类
                AIFComponentContext[] childs = xxzx_folder.getChildren();
                TCComponent folder = null;
                int len = childs.length;
                // Takes the first child of the execution folder that is a folder and whose name
                // contains the design keyword; folder is set back to null at the end of every
                // non-matching pass, so it stays null when nothing matches.
                for (int i = 0; i < len; i++)
                {
                    folder = (TCComponent) childs[i].getComponent();
                    if (folder.getProperty("object_name").contains("电气设计") && folder instanceof TCComponentFolder)
                    {
                        break;
                    }
                    folder = null;
                }
                if (folder == null)
                {
                    MessageBox.post("未找到电气设计文件夹,请检查项目数据 ", "", 2);
                    return;
                }

                // Only checks that a database connection can be obtained; the returned connection
                // is not kept here.
                if (SqlUtil.getCCConnection() == null)
                {
                    MessageBox.post("无法连接诚创数据库", "", 2);
                    return;
                }
                // The log path goes into the static cc_log, which savaLogAtClient uploads at the
                // end.
                cc_log = TXTUtil.createTxt(new StringBuilder("诚创提取成功日志-").append(sdf.format(new Date())).toString());

                /*
                 * 筛选出厂编号：被多个版本引用且其中含固定单元/抽屉单元的跳过
                 */
                AIFComponentContext[] children = ccbh_folder.getChildren();

                // Factory-number items that survive the filter, keyed by item_id;
                // getFnCnCodes(Map) uses these ids as its IN list.
                Map<String, TCComponent> factoryNos = new HashMap<>();
                String factoryNo_itemid = "";

                boolean flag = false;
                String object_name = "";
                for (AIFComponentContext child : children)
                {
                    // Finds the Part Revisions that refer to this factory-number item through the
                    // ZT2_FactoryNumber relation.
                    AIFComponentContext[] refContexts = ((TCComponent) child.getComponent())
                            .whereReferencedByTypeRelation(new String[] { "Part Revision" },

                                    new String[] { "ZT2_FactoryNumber" });
                    // Reset for every factory number. With zero or one referring revision the item
                    // is always kept; with two or more it is kept only if none of their names
                    // contains either unit keyword. Example: three referring revisions, one named
                    // with the drawer keyword, means this factory number is skipped.
                    flag = true;
                    if (refContexts.length > 1)
                    {
                        int refCount = refContexts.length;
                        for (int j = 0; j < refCount; j++)
                        {
                            object_name = refContexts[j].getComponent().getProperty("object_name");
                            if (object_name.contains("固定单元") || object_name.contains("抽屉单元"))
                            {
                                flag = false;
                                break;
                            }

                        }
                        if (flag)
                        {
                            factoryNo_itemid = child.getComponent().getProperty("item_id");
                            // A second child with the same item_id replaces the first in the map,
                            // so each id is imported once.
                            factoryNos.put(factoryNo_itemid, (TCComponent) child.getComponent());
                        }
                    }
                    else
                    {
                        factoryNo_itemid = child.getComponent().getProperty("item_id");
                        factoryNos.put(factoryNo_itemid, (TCComponent) child.getComponent());
                    }
                }
                System.out.println("factoryNos:" + factoryNos);
                // Stops before the progress bar opens when every factory number was filtered out
                // or the folder was empty.
                if (factoryNos.size() == 0)
                {
                    MessageBox.post("不存在符合条件的出厂编号,请检查项目数据。", "", 2);
                    return;
                }

                long startTime = System.currentTimeMillis();

                // The progress bar is closed in both the catch and the finally block, so it
                // disappears on every exit from the try.
                my = new MyProgressBarCompent("", "正在检索电气BOM数据......");
                my.setVisible(true);

                // Gives one bean per factory number that has at least one row with a non-empty
                // scheme code; factory numbers with no such rows drop out here.
                List<CcemFactoryBean> beans = getFnCnCodes(factoryNos);
                System.out.println("beans size:" + beans.size());
                if (beans.size() == 0)
                {
                    my.setVisible(false);
                    MessageBox.post("未提取到项目出厂编号所对应的规范书信息。", "", 2);
                    return;
                }
                my.setShowLabel("正在读取电气BOM。。。。。。");
                my.setAlwaysOnTop(false);
                // Reads the rows, checks the materials, and creates all structures; it returns
                // only after every queued creation task has released the latch.
                getBOM5(beans, folder, my);
                long endTime = System.currentTimeMillis();
                System.out.println("耗时 : " + (endTime - startTime) / 1000 + "s");
                my.setVisible(false);
                // Anything the creation tasks added to errorMeg is shown under the completion
                // text.
                MessageBox.post("电气BOM搭建完成\n" + errorMeg.toString(), "", 2);

                // Reached only on the success path; an exception thrown above skips the log
                // upload.
                savaLogAtClient(xxjk_folder);

            }
        }
        catch (Exception e)
        {
            // Errors from every step above, including missing materials reported by getBOM5, end
            // up in this message box and are not rethrown.
            KUtil.closeMyProgressBar(my);
            MessageBox.post("异常:" + e.getMessage(), "", 2);
            e.printStackTrace();
        }
        finally
        {
            // Runs on every exit, including the early returns inside the try.
            SqlUtil.free(conn);
            KUtil.closeMyProgressBar(my);
        }
    }

    /**
     * Uploads the log at cc_log as a Text dataset into the project's monitoring folder. The
     * dataset name is the last 32 characters of the path, so the path must be at least 32
     * characters long or substring throws.
     */
    private void savaLogAtClient(TCComponentFolder xxjk_folder) throws TCException
    {
        // cc_log is set only in executeOperation, so this check passes whenever a log was created
        // there.
        if (cc_log != null)/* 将日志存入项目下监控文件夹中  */
        {

            // Dataset type lookup and create run against the session field, not the one
            // executeOperation read.
            TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType) session
                    .getTypeComponent("Dataset");
            TCComponentDataset tccomponentDataset = tccomponentDatasetType
                    .create(cc_log
                            .substring(cc_log.length() - 32),
                            "", "Text");
            // The dataset is locked before its file is attached and saved, and unlocked after the
            // save.
            tccomponentDataset.lock();
            tccomponentDataset.setFiles(new String[] { cc_log }, new String[] { "Text" });
            tccomponentDataset.save();
            tccomponentDataset.unlock();
            // Linking to the folder is the last step; a failure before it leaves a dataset that no
            // folder contains.
            xxjk_folder.add("contents", tccomponentDataset);
            TCComponentDataset dataset = new TCComponentDataset();
            System.out.println(cc_log);

        }
    }

    /**
     * Sequential variant of the import, in three phases: a duplicate check on every scheme code,
     * building the in-memory trees and checking that materials exist, and creating each structure
     * with createBOM on the calling thread. Errors from the first two phases are collected across
     * all inputs and thrown as one exception before anything is created.
     */
    public void getBOM(List<CcemFactoryBean> lists, TCComponent folder, TCSession session, MyProgressBarCompent my)
            throws Exception
    {
        //1.查询所有所需BOM
        Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
        // Start time used only for the duration printed after the reading phase.
        long startTime1 = System.currentTimeMillis();

        // Shared parameter array, refilled for every query.
        Object[] obj = new Object[1];

        Map<String, CcemEb> parents = new HashMap<>();
        CcemEb parent = null;
        CcemEb child = null;
        int count = 0;

        StringBuffer errBuff = new StringBuffer();
        List<String> error = new ArrayList<>();
        {

            int len = lists.size();
            String parentCode = "";
            String childCode = "";
            String parentTeRe = "";
            String parentEbLine = "";
            String childEbQty = "";
            String ebSign = "";
            ResultSet rs = null;
            for (int i = 0; i < len; i++)
            {
                // Cleared per factory bean so the message for a factory number lists only its own
                // schemes.
                error.clear();
                List<String> list_FnCnCodes = lists.get(i).getList_FnCnCodes();
                int codeCount = list_FnCnCodes.size();
                for (int j = 0; j < codeCount; j++)
                {
                    parents.clear();
                    obj[0] = list_FnCnCodes.get(j);

                    // SQL_CHECK_CcemEb groups top-level rows on all their columns and keeps groups
                    // with more than one row, so any row returned means the scheme has a
                    // duplicated parent line.
                    rs = SqlUtil.read(obj, SQL_CHECK_CcemEb);
                    // Only the first row is tested; one duplicate is enough to report the scheme.
                    if (rs.next())
                    {
                        error.add(list_FnCnCodes.get(j));
                    }
                    SqlUtil.free();

                }
                // A message is appended per factory number, and the loop goes on, so every
                // duplicate is listed before anything is thrown.
                if (error.size() > 0)
                {
                    errBuff.append("\n出厂编号[").append(lists.get(i).getFactoryNo_id()).append("]中方案")
                            .append(error.toString()).append("BOM方案存在重复值;");
                }
            }
            // Nothing is read or created when any scheme has duplicates.
            if (errBuff.toString().length() > 0)
            {
                throw new Exception(errBuff.toString());
            }

            String key = "";
            parent = null;
            child = null;

            String ebCnCode = "";
            int index = 1;
            int ylt_num = 0;
            for (int i = 0, listCount = lists.size(); i < listCount; i++)
            {

                List<String> list_FnCnCodes = lists.get(i).getList_FnCnCodes();
                for (int j = 0, codeCount = list_FnCnCodes.size(); j < codeCount; j++)
                {
                    // Parent keys are goods code plus EbId, which is only unique within one
                    // scheme, so the map starts empty for each scheme code.
                    parents.clear();
                    ebCnCode = list_FnCnCodes.get(j);

                    obj[0] = list_FnCnCodes.get(j);
                    rs = SqlUtil.read(obj, SQL_QUERY_CcemEb);
                    while (rs.next())
                    {
                        parentCode = rs.getString(1);
                        childCode = rs.getString(2);
                        parentTeRe = rs.getString(3);
                        parentEbLine = rs.getString(4);
                        childEbQty = rs.getString(5);
                        ebSign = rs.getString(6);

                        // Example: goods code A with EbId 17 gives the key "A-17"; every joined
                        // child row of that parent maps back to the same CcemEb.
                        key = new StringBuilder(String.valueOf(parentCode)).append("-").append(parentEbLine).toString();
                        if (parents.containsKey(key))
                        {
                            parent = parents.get(key);
                        }
                        else
                        {
                            // A new parent always has quantity "1"; count tallies all parents for
                            // the progress label.
                            parent = new CcemEb(ebCnCode, parentEbLine, parentCode, "1");
                            count++;
                            parent.setEbTeRe(parentTeRe);
                            // Example: if getTypeNumber finds A-00007 as the highest existing
                            // number, the first parent becomes A-00008 and stores 8; the next
                            // parent A in this run becomes A-00009.
                            if (type_indexs.containsKey(parentCode))
                            {
                                index = type_indexs.get(parentCode);
                                index++;
                                type_indexs.put(parentCode, new Integer(index));
                                parent.setZt2_MaterialNo(
                                        new StringBuilder(String.valueOf(parentCode)).append("-").append(String.format("%05d", index)).toString());
                            }
                            else//查询类型中最大值
                            {
                                int num = getTypeNumber(session, parentCode);
                                System.out.println(new StringBuilder("最大值:").append(num).toString());
                                type_indexs.put(parentCode, new Integer(num));
                                parent.setZt2_MaterialNo(
                                        new StringBuilder(String.valueOf(parentCode)).append("-").append(String.format("%05d", num)).toString());
                            }

                            parents.put(key, parent);
                            lists.get(i).addCcemEbs(parent);
                        }
                        // map_revs collects every distinct goods code with a null value; phase 2
                        // fills in the revisions.
                        map_revs.put(parentCode, null);

                        // With the LEFT JOIN a childless parent comes with a null child code; the
                        // parent is still recorded but gets no child.
                        if (!KUtil.isEmpty(childCode))//存在子件
                        {
                            child = new CcemEb(ebCnCode, "0", childCode, childEbQty);
                            child.setEbSign(ebSign);
                            parent.addChild(child);
                            map_revs.put(childCode, null);
                        }
                    }
                    SqlUtil.free();

                    //查询柜原理BOM(9900000135)
                    rs = SqlUtil.read(obj, SQL_QUERY_Ccem_Eb_Special);
                    // A special parent is built for every scheme code and given a material number
                    // before its children are read, so the 9900000135 counter moves on even for
                    // schemes whose parent ends up without children.
                    parent = new CcemEb("1", "");
                    String parentCode2 = "9900000135";
                    parent.setEbTeRe(new StringBuilder(String.valueOf(ebCnCode)).append("(柜原理)").toString());
                    // Same counter scheme as for ordinary parents, keyed by the fixed goods code.
                    if (type_indexs.containsKey(parentCode2))
                    {
                        index = type_indexs.get(parentCode2);
                        index++;
                        type_indexs.put(parentCode2, new Integer(index));
                        parent.setZt2_MaterialNo(
                                new StringBuilder(parentCode2).append("-").append(String.format("%05d", index)).toString());
                    }
                    else//查询类型中最大值
                    {
                        int num = getTypeNumber(session, parentCode2);
                        type_indexs.put(parentCode2, new Integer(num));
                        parent.setZt2_MaterialNo(
                                new StringBuilder(parentCode2).append("-").append(String.format("%05d", num)).toString());
                    }
                    while (rs.next())
                    {
                        childCode = rs.getString(1);
                        childEbQty = rs.getString(2);
                        ebSign = rs.getString(3);
                        child = new CcemEb(ebCnCode, "0", childCode, childEbQty);// EbGoodsCode,EbQty,EbSign
                        child.setEbSign(ebSign);
                        parent.addChild(child);
                        map_revs.put(childCode, null);
                    }
                    // The fixed code is added whether or not any child was found, so phase 2
                    // requires it to exist in Teamcenter.
                    map_revs.put("9900000135", null);
                    // Only a special parent with at least one child gets its goods code and is
                    // stored on the factory bean; the others are discarded.
                    if (parent.getChilds().size() > 0)
                    {
                        parent.setEbGoodsCode("9900000135");
                        ylt_num++;
                        lists.get(i).setGyl_ccemEb(parent);
                    }
                }
            }
            // Special parents are added so that the progress label's total covers them.
            count += ylt_num;
            System.out.println(new StringBuilder("开始查找对象;共").append(count).append("个BOM").toString());
            long endTime2 = System.currentTimeMillis();
            System.out.println("耗时 : " + (endTime2 - startTime1) / 1000 + "s");

            //2. 检查所有BOM物料是否存在于teamcenter中
            List<String> keys = new ArrayList<>(map_revs.keySet());

            // One saved-query lookup per distinct goods code. The first hit is cast to an item
            // revision; codes with no hit are collected and reported together.
            Map<String, String> fields = new HashMap<>();
            TCComponentContextList coutList = null;
            TCComponentItemRevision rev = null;
            error.clear();

            // The cast assumes the query returns item revisions; the loop fills map_revs in place.
            for (int i = 0, keyCount = keys.size(); i < keyCount; i++)//检查对象是否创建，放入map
            {
                fields.put("ID", keys.get(i));
                //查询物料 
                coutList = KUtil.query(session, "chint_query_item", fields);

                if (coutList.getListCount() > 0)
                {
                    rev = (TCComponentItemRevision) coutList.get(0).getComponent();
                    map_revs.put(keys.get(i), rev);
                }
                else
                {
                    error.add(keys.get(i));
                }
            }
            System.out.println("检查对象结束");
            // Nothing has been created yet, so an unsynchronized material aborts the run with no
            // partial BOMs.
            if (error.size() > 0)
            {
                errBuff.append("BOM物料").append(error.toString()).append("未同步到TC中");
                throw new Exception(errBuff.toString());
            }

        }

        //3. 开始创建BOM对象
        {
            System.out.println("list size:" + lists.size());
            long startTime = System.currentTimeMillis();

            // One service instance is reused for every structure created below.
            StructureManagementService service = StructureManagementService.getService(session);

            int num = 1;
            for (int i = 0, parentListCount = lists.size(); i < parentListCount; i++)
            {
                List<CcemEb> list_parents = lists.get(i).getList_CcemEbs();
                for (int j = 0, parentCount = list_parents.size(); j < parentCount; j++)
                {
                    my.setShowLabel(new StringBuilder("正在创建第 ").append(num).append("/").append(count).append(" 个BOM").toString());
                    createBOM(lists.get(i), list_parents.get(j), session, map_revs, folder, service);
                    num++;
                }
                // Each factory bean's special parent is created after all its ordinary parents,
                // which keeps the running number in the label in step with count.
                parent = lists.get(i).getGyl_ccemEb();
                if (parent != null)//存在柜原理BOM
                {
                    System.out.println(new StringBuilder("parent:").append(parent).toString());
                    my.setShowLabel(new StringBuilder("正在创建第 ").append(num).append("/").append(count).append(" 个(柜原理)BOM").toString());
                    createBOM(lists.get(i), parent, session, map_revs, folder, service);
                    num++;
                }
            }

            long endTime = System.currentTimeMillis();
            System.out.println("耗时 : " + (endTime - startTime) / 1000.0 + "s");
            System.out.println("创建结束");
        }
    }

    /**
     * Variant used by executeOperation. It reads parents and children per scheme and SOA code
     * pair, assigns material numbers, and checks that every goods code exists as a revision,
     * throwing before any write if one does not. For each parent with children, it saves a copy of
     * the parent's revision as a new item on this thread and submits a DYCreateBOMTask2 to a pool.
     * It then waits until the latch, sized to the number of parents, reaches zero. Unlike getBOM
     * it makes no duplicate check.
     */
    @SuppressWarnings("resource")
    public void getBOM5(List<CcemFactoryBean> lists, TCComponent folder, MyProgressBarCompent my)
            throws Exception
    {
        //1.查询所有所需BOM
        Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
        Date start = new Date();
        long startTime1 = System.currentTimeMillis();

        // Holds the scheme code and SOA code in the order of the placeholders in SQL_QUERY_CcemEb
        // and SQL_QUERY_Ccem_Eb_Special.
        Object[] obj = new Object[2];

        // Per-scheme lookup of parents by goods code and EbId; cleared before each scheme.
        Map<String, CcemEb> parents = new HashMap<>();
        CcemEb parent = null;
        CcemEb child = null;

        StringBuffer errBuff = new StringBuffer();
        List<String> error = new ArrayList<>();
        {

            int len = lists.size();
            String parentCode = "";
            String childCode = "";
            String parentTeRe = "";
            String parentEbLine = "";
            String childEbQty = "";
            String ebSign = "";
            ResultSet rs = null;
            String key = "";
            parent = null;
            child = null;

            String ebCnCode = "";
            // Number of parents including kept special parents; it becomes the latch count, so
            // every parent counted here must later either submit a task or count the latch down,
            // or await never returns.
            int count = 0;
            int ylt_num = 0;
            List<CcemFn> list_fns = null;
            for (int i = 0; i < len; i++)
            {
                list_fns = lists.get(i).getList_CcemFns();
                for (int j = 0, fnCount = list_fns.size(); j < fnCount; j++)
                {
                    // Keys repeat across schemes, so parents from an earlier scheme must not be
                    // reused.
                    parents.clear();
                    CcemFn cf = list_fns.get(j);
                    ebCnCode = cf.getFnCnCode();

                    // Both queries of this scheme are bound to the same pair.
                    obj[0] = cf.getFnCnCode();
                    obj[1] = cf.getFnSoaCode();
                    rs = SqlUtil.read(obj, SQL_QUERY_CcemEb);
                    while (rs.next())
                    {
                        parentCode = rs.getString(1);
                        childCode = rs.getString(2);
                        parentTeRe = rs.getString(3);
                        parentEbLine = rs.getString(4);
                        childEbQty = rs.getString(5);
                        ebSign = rs.getString(6);

                        // Example: goods code A with EbId 17 gives "A-17"; all child rows of that
                        // parent join it.
                        key = new StringBuilder(String.valueOf(parentCode)).append("-").append(parentEbLine).toString();
                        if (parents.containsKey(key))
                        {
                            parent = parents.get(key);
                        }
                        else
                        {
                            // A new parent always has quantity "1"; only new parents raise count,
                            // so a parent with five child rows counts once.
                            parent = new CcemEb(ebCnCode, parentEbLine, parentCode, "1");
                            count++;
                            parent.setEbTeRe(parentTeRe);
                            // Like getBOM, only the first parent of a goods code queries the
                            // server; later ones continue from the counter kept in type_indexs.
                            int num = type_indexs.containsKey(parentCode) ? type_indexs.get(parentCode) + 1
                                    : getTypeNumber(session, parentCode);
                            System.out.println(new StringBuilder("最大值:").append(num).toString());
                            // Example: highest existing A-00041 makes getTypeNumber return 42, so
                            // this parent becomes A-00042 and the next A in this run A-00043.
                            type_indexs.put(parentCode, new Integer(num));
                            parent.setZt2_MaterialNo(
                                    new StringBuilder(String.valueOf(parentCode)).append("-").append(String.format("%05d", num)).toString());

                            parents.put(key, parent);
                            lists.get(i).addCcemEbs(parent);
                        }
                        // Every distinct goods code, parent or child, goes into map_revs with a
                        // null value until the existence check fills it.
                        map_revs.put(parentCode, null);

                        // A parent whose only row has a null child code (no children) stays in the
                        // list and is counted, but is not submitted later.
                        if (!KUtil.isEmpty(childCode))//存在子件
                        {
                            child = new CcemEb(ebCnCode, "0", childCode, childEbQty);
                            child.setEbSign(ebSign);
                            parent.addChild(child);
                            map_revs.put(childCode, null);
                        }
                    }
                    SqlUtil.free();

                    //查询柜原理BOM(9900000135)
                    rs = SqlUtil.read(obj, SQL_QUERY_Ccem_Eb_Special);
                    // Built for each scheme; its goods code is set only if it turns out to have
                    // children.
                    parent = new CcemEb("1", "");
                    String parentCode2 = "9900000135";
                    parent.setEbTeRe(new StringBuilder(String.valueOf(ebCnCode)).append("(柜原理)").toString());
                    // Advances the shared counter for the fixed code for every scheme code, kept
                    // or not.
                    int num = type_indexs.containsKey(parentCode2) ? type_indexs.get(parentCode2) + 1
                            : getTypeNumber(session, parentCode2);
                    type_indexs.put(parentCode2, new Integer(num));
                    parent.setZt2_MaterialNo(
                            new StringBuilder(parentCode2).append("-").append(String.format("%05d", num)).toString());
                    while (rs.next())
                    {
                        childCode = rs.getString(1);
                        childEbQty = rs.getString(2);
                        ebSign = rs.getString(3);
                        child = new CcemEb(ebCnCode, "0", childCode, childEbQty);// EbGoodsCode,EbQty,EbSign
                        child.setEbSign(ebSign);
                        parent.addChild(child);
                        map_revs.put(childCode, null);
                    }
                    // Added unconditionally, so the existence check below always requires this
                    // fixed code.
                    map_revs.put("9900000135", null);
                    // setGyl_ccemEb runs only here, so a bean whose schemes yield no special
                    // children keeps whatever it held before, null for a new bean.
                    if (parent.getChilds().size() > 0)
                    {
                        parent.setEbGoodsCode("9900000135");
                        ylt_num++;
                        lists.get(i).setGyl_ccemEb(parent);
                    }
                }
            }
            // Final total used for both the progress label and the latch size.
            count += ylt_num;
            System.out.println(new StringBuilder("开始查找对象;共").append(count).append("个BOM").toString());
            long endTime2 = System.currentTimeMillis();
            System.out.println("耗时 : " + (endTime2 - startTime1) / 1000 + "s");

            //2. 检查所有BOM物料是否存在于teamcenter中
            List<String> keys = new ArrayList<>(map_revs.keySet());

            // Reused for every query; only the ID entry changes between calls.
            Map<String, String> fields = new HashMap<>();
            TCComponentContextList coutList = null;
            TCComponentItemRevision rev = null;
            error.clear();
            // Holds only the revisions that were found and is handed to every task; it is a
            // concurrent map because tasks may read it on pool threads.
            Map<String, TCComponentItemRevision> map_Parts = new ConcurrentHashMap<>();
            // Missing codes are gathered and reported together after the loop.
            for (int i = 0, keyCount = keys.size(); i < keyCount; i++)//检查对象是否创建，放入map
            {
                fields.put("ID", keys.get(i));
                //查询物料 
                coutList = KUtil.query(session, "chint_query_item", fields);

                if (coutList.getListCount() > 0)
                {
                    rev = (TCComponentItemRevision) coutList.get(0).getComponent();
                    map_revs.put(keys.get(i), rev);
                    map_Parts.put(keys.get(i), rev);
                }
                else
                {
                    error.add(keys.get(i));
                }
            }
            System.out.println("检查对象结束");
            // Only queries have run so far, so this abort leaves Teamcenter unchanged.
            if (error.size() > 0)
            {
                errBuff.append("BOM物料").append(error.toString()).append("未同步到TC中");
                throw new Exception(errBuff.toString());
            }

            //3. 开始创建BOM对象
            {
                System.out.println("list size:" + lists.size());
                long startTime = System.currentTimeMillis();

                // Service for structure calls; it is not passed to the tasks.
                StructureManagementService service = StructureManagementService.getService(session);
                List<StructureManagement.RelativeStructureChildInfo> childInfos = new Vector<>();

                int num = 1;
                long createStart = System.currentTimeMillis();

                TCComponent factoryNo = null;
                // Twice the processor count, capped at 10.
                int cpuNum = Runtime.getRuntime().availableProcessors() * 2;
                cpuNum = cpuNum > 10 ? 10 : cpuNum;

                // This assignment replaces the computed value, so the pool runs one thread and
                // tasks are created one at a time.
                cpuNum = 1;
                System.out.println(new StringBuilder("启动线程数:").append(cpuNum).toString());
                // Bounded queue of 5000; with CallerRunsPolicy a task that finds the queue full
                // runs on the submitting thread instead of being rejected.
                ThreadPoolExecutor pool = new ThreadPoolExecutor(cpuNum, cpuNum, 10, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(5000), new ThreadPoolExecutor.CallerRunsPolicy());
                try
                {
                    // Starts the single core thread before the first submit.
                    pool.prestartCoreThread();
                    // Sized to count; each ordinary or special parent releases one unit, either
                    // below or through its task.
                    CountDownLatch sign = new CountDownLatch(count);

                    List<TCComponent> items = new ArrayList<>();
                    String userName = session.getUserName();
                    // A second log, named with timestamp and user name, records each factory
                    // number and parent as it is processed.
                    String txtName = new StringBuilder("诚创提取日志-").append(sdf.format(new Date())).append(userName).toString();
                    String txtPath = TXTUtil.createTxt(txtName);
                    StringBuilder builder = new StringBuilder();

                    Map<TCComponentItem, TCComponent> map_item_factory = new HashMap<>();
                    List<CcemEb> list_parents = new ArrayList<>();
                    for (int i = 0, listCount = lists.size(); i < listCount; i++)
                    {
                        list_parents = lists.get(i).getList_CcemEbs();
                        factoryNo = lists.get(i).getFactoryNo_item();
                        // The builder is cleared before each entry so every write holds one line
                        // of text.
                        builder.setLength(0);
                        builder.append("出厂编号->").append(factoryNo);
                        TXTUtil.writeTXT(txtPath, builder.toString());
                        for (int j = 0, parentCount = list_parents.size(); j < parentCount; j++)
                        {
                            my.setShowLabel(new StringBuilder("正在创建第 ").append(num).append("/").append(count)
                                    .append(" 个BOM").toString());

                            parent = list_parents.get(j);
                            builder.setLength(0);
                            builder.append(j).append("--子项-->").append(parent);
                            TXTUtil.writeTXT(txtPath, builder.toString());
                            // Parents with children get their item copy and a task here; others
                            // only release their latch unit.
                            if (parent.getChilds().size() > 0)
                            {
                                TCComponentItemRevision rev2 = map_revs.get(parent.getEbGoodsCode());
                                // The new item ID comes from the item type of the parent's
                                // goods-code item, so the copy has the same type.
                                String newID = rev2.getItem().getTypeComponent().getNewID();
                                System.out.println(new StringBuilder("子件newID=").append(newID).toString());
                                // The copy is made on this thread, before the task is queued, and
                                // the task receives it through the parent's item.
                                TCComponentItem item = rev2.saveAsItem(newID, "");
                                items.add(item);
                                parent.setItem(item);
                                map_item_factory.put(item, factoryNo);
                                DYCreateBOMTask2 task2 = new DYCreateBOMTask2(sign, map_Parts, parent, zt2_WBSNo, factoryNo,
                                        folder, session, errorMeg);
                                // The latch goes to the task; since await below returns only at
                                // zero, each submitted task has to count it down once.
                                pool.submit(task2);
                            }
                            else
                            {
                                // A childless parent still holds a latch unit, and it is released
                                // here.
                                sign.countDown();
                            }
                            num++;
                        }
                        // The special parent follows the same rules: copy and task if it has
                        // children, otherwise release its unit.
                        parent = lists.get(i).getGyl_ccemEb();
                        if (parent != null)//存在柜原理BOM
                        {
                            builder.setLength(0);
                            builder.append("--柜原理-->").append(parent);
                            TXTUtil.writeTXT(txtPath, builder.toString());
                            my.setShowLabel(new StringBuilder("正在创建第 ").append(num).append("/").append(count)
                                    .append(" 个(柜原理)BOM").toString());
                            if (parent.getChilds().size() > 0)
                            {
                                TCComponentItemRevision rev2 = map_revs.get(parent.getEbGoodsCode());
                                String newID = rev2.getItem().getTypeComponent().getNewID();
                                System.out.println(new StringBuilder("母件newID=").append(newID).toString());
                                TCComponentItem item = rev2.saveAsItem(newID, "");
                                items.add(item);
                                parent.setItem(item);
                                map_item_factory.put(item, factoryNo);
                                DYCreateBOMTask2 task2 = new DYCreateBOMTask2(sign, map_Parts, parent, zt2_WBSNo, factoryNo,
                                        folder, session, errorMeg);
                                pool.submit(task2);
                            }
                            else
                            {
                                sign.countDown();
                            }
                            num++;
                        }
                    }
                    // Blocks the operation thread until every parent is accounted for; the log end
                    // marker is written only after that.
                    sign.await();//全部遍历完成后，让锁放行
                    builder.setLength(0);
                    builder.append("---提取结束---");
                    TXTUtil.writeTXT(txtPath, builder.toString());
                    // Only called after the latch reaches zero, so no queued work is dropped.
                    pool.shutdown();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Interrupts running tasks and drops queued ones, then passes the exception to
                    // executeOperation, which shows it.
                    pool.shutdownNow();
                    throw e;
                }
                long createEnd = System.currentTimeMillis();

                System.out.println("创建耗时 : " + (createEnd - createStart) / 1000.0 + "s");

                long endTime = System.currentTimeMillis();
                System.out.println("耗时 : " + (endTime - startTime) / 1000.0 + "s");
                System.out.println("创建结束");
            }
        }

    }

    /**
     * Creates one BOM for a parent: saves a copy of the parent's goods-code item with a new ID and
     * renames it to its old name, a space, and EbTeRe. It sets the material number and WBS number
     * on the latest revision, puts the item in the folder, and relates the revision to the factory
     * number. It then makes a single structure call with one occurrence per child. All child
     * revisions must already be in map_revs.
     */
    public void createBOM(CcemFactoryBean factoryBean, CcemEb parent, TCSession session,
            Map<String, TCComponentItemRevision> map_revs, TCComponent folder, StructureManagementService service)
            throws Exception
    {
        List<CcemEb> childs = parent.getChilds();
        // Returns with nothing created when the parent has no children.
        if (childs.size() == 0)
        {
            return;
        }
        // Filled with one entry per child, in list order.
        List<StructureManagement.RelativeStructureChildInfo> childInfos = new ArrayList<>();

        String newID = "";
        String zt2_MaterialNo = parent.getZt2_MaterialNo();//父项物料号
        System.out.println(new StringBuilder("getEbGoodsCode:").append(parent.getEbGoodsCode()).toString());
        TCComponentItemRevision rev = map_revs.get(parent.getEbGoodsCode());//获取父项

        // Example of the name built below: an item named "Cabinet" with EbTeRe "AH1" becomes
        // "Cabinet AH1".
        newID = rev.getItem().getTypeComponent().getNewID();
        TCComponentItem newItem = rev.saveAsItem(newID, "");

        String object_name = new StringBuilder(String.valueOf(newItem.getProperty("object_name"))).append(" ")
                .append(parent.getEbTeRe()).toString();
        // The item is added to the folder before the structure is created, so it stays there even
        // if the structure call fails.
        folder.add("contents", newItem);
        newItem.setProperty("object_name", object_name);
        newItem.getLatestItemRevision().setProperty("zt2_MaterialNo", zt2_MaterialNo);
        newItem.getLatestItemRevision().setProperty("object_name", object_name);
        newItem.getLatestItemRevision().setProperty("zt2_WBSNo", zt2_WBSNo);
        // The revision is saved and unlocked before the item itself.
        newItem.getLatestItemRevision().save();
        newItem.getLatestItemRevision().unlock();
        newItem.save();
        newItem.unlock();
        TCComponentItemRevision parentRev = newItem.getLatestItemRevision();

        // Links the new revision to the factory-number item of the bean.
        parentRev.add("ZT2_FactoryNumber", factoryBean.getFactoryNo_item());//项目出厂编号

        for (int i = 0, len = childs.size(); i < len; i++)
        {
            StructureManagement.RelativeStructureChildInfo childInfo = new StructureManagement.RelativeStructureChildInfo();
            StructureManagement.RelOccInfo occInfo = new StructureManagement.RelOccInfo();

            StructureManagement.AttributesInfo attr = new StructureManagement.AttributesInfo();
            attr.name = "bl_quantity";//数量
            // A quantity that parses to 0 becomes 1; "3" stays 3.
            int num = POIUtil.getIntValue(childs.get(i).getEbQty());
            num = (num == 0) ? 1 : num;
            attr.value = new StringBuilder(String.valueOf(num)).toString();

            StructureManagement.AttributesInfo attr1 = new StructureManagement.AttributesInfo();
            attr1.name = "bl_sequence_no";//查找号
            // Find numbers follow list position: 10, 20, 30 for the first three children.
            attr1.value = new StringBuilder(String.valueOf((i + 1) * 10)).toString();

            StructureManagement.AttributesInfo attr2 = new StructureManagement.AttributesInfo();
            attr2.name = "bl_ref_designator";//序号
            // The reference designator is the child row's EbSign value.
            attr2.value = childs.get(i).getEbSign();

            occInfo.attrsToSet = new StructureManagement.AttributesInfo[] { attr, attr1, attr2 };

            // A goods code missing from map_revs gives a null child here; the existence checks in
            // getBOM and getBOM5 rule that out for their codes.
            childInfo.child = map_revs.get(childs.get(i).getEbGoodsCode());
            childInfo.occInfo = occInfo;
            childInfos.add(childInfo);
        }

        StructureManagement.CreateOrUpdateRelativeStructurePref sPref = new StructureManagement.CreateOrUpdateRelativeStructurePref();
        StructureManagement.CreateOrUpdateRelativeStructureInfo srtuctInfo = new StructureManagement.CreateOrUpdateRelativeStructureInfo();
        srtuctInfo.childInfo = childInfos.toArray(new StructureManagement.RelativeStructureChildInfo[0]);
        srtuctInfo.parent = parentRev;
        // precise false requests an imprecise structure, whose occurrences refer to items rather
        // than fixed revisions.
        srtuctInfo.precise = false;

        // Structure errors are printed and passed to the caller. The new item stays in the folder
        // without a BOM.
        try
        {
            // All children are set in one call under the "view" BOM view type.
            StructureManagement.CreateOrUpdateRelativeStructureResponse resp = service.createOrUpdateRelativeStructure(
                    new StructureManagement.CreateOrUpdateRelativeStructureInfo[] { srtuctInfo }, "view", true, sPref);
            KUtil.throwServiceDataError(resp.serviceData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Maps each scheme code to the factory numbers that use it. The IN list gets one placeholder
     * per code, and the closing parenthesis comes with the last one, so at least one code is
     * expected; three codes give "? ,? ,? )".
     */
    public static Map<String, List<String>> getFnCnCodes(List<String> factorys_list) throws Exception
    {
        Map<String, List<String>> maps = new HashMap<>();
        StringBuffer sql = new StringBuffer();
        // Appended to the "1=1" base query, which needs no WHERE handling here.
        sql.append(SQL_QUERY_CcemFn).append("and  t.FnCode in (");
        int len = factorys_list.size();
        for (int i = 0; i < len; i++)
        {
            if (i < len - 1)
            {
                sql.append("? ,");
            }
            else
            {
                sql.append("? )");
            }
        }
        ResultSet rs = null;
        // The codes are bound in list order, one per placeholder.
        rs = SqlUtil.read(sql.toString(), factorys_list.toArray(new Object[0]));

        String fnCode = "";
        String fnCnCode = "";
        while (rs.next())
        {
            fnCode = rs.getString(1);
            fnCnCode = rs.getString(2);
            // Rows are grouped by scheme code; a factory number listed twice for a scheme appears
            // twice in its list.
            if (maps.containsKey(fnCnCode))
            {
                maps.get(fnCnCode).add(fnCode);
            }
            else
            {
                List<String> list = new ArrayList<>();
                list.add(fnCode);
                maps.put(fnCnCode, list);
            }
        }
        SqlUtil.free();
        System.out.println(new StringBuilder("maps:").append(maps).toString());
        return maps;
    }

    /**
     * Groups CcemFn rows by factory number into CcemFactoryBean objects, each holding the
     * factory-number component from maps and its scheme and SOA code pairs. Beans come back in the
     * order their first row arrives, and the placeholders are built as in the other overload.
     */
    public static List<CcemFactoryBean> getFnCnCodes(Map<String, TCComponent> maps) throws Exception
    {
        // Both collections hold the same beans: the list keeps the order and the map finds a
        // factory number's bean.
        List<CcemFactoryBean> beans = new ArrayList<>(8);
        Map<String, CcemFactoryBean> map_beans = new HashMap<>(8);//编号+bean
        StringBuffer sql = new StringBuffer();
        List<String> factorys_list = new ArrayList<>(maps.keySet());
        sql.append(SQL_QUERY_CcemFn).append("and  t.FnCode in (");
        int len = factorys_list.size();
        for (int i = 0; i < len; i++)
        {
            if (i < len - 1)
            {
                sql.append("? ,");
            }
            else
            {
                sql.append("? )");
            }
        }
        ResultSet rs = null;
        rs = SqlUtil.read(sql.toString(), factorys_list.toArray(new Object[0]));

        String fnCode = "";
        String fnCnCode = "";
        String fnSoaCode = "";
        while (rs.next())
        {
            fnCode = rs.getString(1);
            fnCnCode = rs.getString(2);
            fnSoaCode = rs.getString(3);
            // Rows with an empty scheme code are skipped, so a factory number whose rows are all
            // empty gets no bean.
            if (KUtil.isEmpty(fnCnCode))
            {
                continue;
            }
            // Example: rows (F1, C1, S1), (F1, C2, S2), (F2, C3, S3) give two beans, F1 with two
            // pairs and F2 with one.
            if (map_beans.containsKey(fnCode))
            {
                CcemFactoryBean bean = map_beans.get(fnCode);
                bean.addFnCnCodes(fnCnCode, fnSoaCode);
            }
            else
            {
                // The component comes from maps by the same code used in the IN list.
                CcemFactoryBean bean = new CcemFactoryBean(maps.get(fnCode), fnCode);
                bean.addFnCnCodes(fnCnCode, fnSoaCode);
                map_beans.put(fnCode, bean);
                beans.add(bean);
            }
        }
        SqlUtil.free();
        return beans;
    }

    /**
     * Adds the parent's children as lines under an existing BOM top line, in place of a structure
     * service call. Each child revision comes from the revs cache, or else from the item query;
     * query results are not stored back into revs, so a repeated code is queried again.
     */
    public void createBOM(CcemEb parent, TCComponentBOMLine topLine, Map<String, TCComponentItemRevision> revs,
            TCSession session, Map<String, String> fields, TCComponentBOMWindowType bomWinType) throws Exception
    {
        // Refreshed first so lines are added to the current server state.
        topLine.refresh();

        List<CcemEb> children = parent.getChilds();
        // Find numbers go up by 10 only when a line is added, so a child that cannot be found
        // leaves no gap.
        int bl_sequence_no = 10;
        TCComponentItemRevision childRev = null;

        TCComponentBOMLine childLine = null;
        TCComponentContextList coutList = null;
        for (CcemEb child : children)
        {
            childRev = null;
            String childGoodsCode = child.getEbGoodsCode();
            // Cached revisions are used as they are, without a query.
            if (revs.containsKey(childGoodsCode))
            {
                childRev = revs.get(childGoodsCode);
            }
            else
            {
                // fields is passed in and reused; only its ID entry changes.
                fields.put("ID", childGoodsCode);
                //查询物料 
                coutList = KUtil.query(session, "chint_query_item", fields);
                if (coutList.getListCount() > 0)
                {
                    // The query can return an item or a revision; an item is replaced by its
                    // latest revision.
                    if (coutList.get(0).getComponent() instanceof TCComponentItemRevision)
                    {
                        childRev = (TCComponentItemRevision) coutList.get(0).getComponent();
                    }
                    else if (coutList.get(0).getComponent() instanceof TCComponentItem)
                    {
                        childRev = ((TCComponentItem) coutList.get(0).getComponent()).getLatestItemRevision();
                    }
                }
            }
            // childRev is reset for every child, so a code that cannot be found adds no line.
            if (childRev != null)
            {
                childLine = null;
                // Adds the child by item and revision.
                childLine = topLine.add(childRev.getItem(), childRev, null, false, "");

                int num = POIUtil.getIntValue(child.getEbQty());
                num = (num == 0) ? 1 : num;

                childLine.setProperty("bl_quantity", new StringBuilder(String.valueOf(num)).toString());//数量
                childLine.setProperty("bl_sequence_no", String.valueOf(bl_sequence_no));//查找号
                // Each line is saved and unlocked before the next child is added.
                bl_sequence_no += 10;
                childLine.save();
                childLine.unlock();
            }
        }
        // The top line is saved, unlocked and refreshed once after all children.
        topLine.save();
        topLine.unlock();
        topLine.refresh();
    }

    /**
     * Returns the next free suffix for material numbers "type-NNNNN" within the current WBS
     * number: it queries existing materials matching "type-*", takes the highest zt2_MaterialNo,
     * and adds one to the number after its first hyphen. When nothing matches, or the found number
     * has no hyphen, it returns 1. zt2_WBSNo must be set before this is called.
     */
    public int getTypeNumber(TCSession session, String type) throws Exception
    {
        Map<String, String> fields = new HashMap<>();
        // Restricts the search to the project's WBS number so numbering is per project.
        fields.put("WBS号", zt2_WBSNo);
        // The wildcard matches every material number starting with the goods code and a hyphen.
        fields.put("materialno", new StringBuilder(String.valueOf(type)).append("-*").toString());
        System.out.println(new StringBuilder("WBS号：").append(zt2_WBSNo).toString());
        System.out.println(new StringBuilder("materialno：").append(type).append("-*").toString());

        // Materials are found by the saved query chint_query_material.
        TCComponentContextList querys = KUtil.query(session, "chint_query_material", fields);

        List<InterfaceAIFComponent> list = querys.toComponentVector();
        int size = list.size();
        System.out.println(new StringBuilder("size=").append(size).toString());
        // 按物料号降序排序
        Collections.sort(list, new Comparator<InterfaceAIFComponent>()
        {
            // Sorts descending by zt2_MaterialNo as a string; this matches numeric order only
            // while suffixes keep the same width, as the five-digit format used by this class
            // does.
            @Override
            public int compare(InterfaceAIFComponent o1, InterfaceAIFComponent o2)
            {
                try
                {
                    // A property read that throws makes the pair compare equal instead of stopping
                    // the sort.
                    return o2.getProperty("zt2_MaterialNo").compareTo(o1.getProperty("zt2_MaterialNo"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        // After sorting, the first element holds the highest material number.
        if (size > 0)
        {
            String zt2_MaterialNo = list.get(0).getProperty("zt2_MaterialNo");
            // Splits at the first hyphen, so everything after it is parsed as the counter.
            int index = zt2_MaterialNo.indexOf("-");
            if (index != -1)
            {
                int value = POIUtil.getIntValue(zt2_MaterialNo.substring(index + 1));
                System.out.println(new StringBuilder(String.valueOf(type)).append("--最大值:").append(value).toString());
                // A parsed 0 gives 1; otherwise the result is one more than the highest, so
                // A-00012 gives 13.
                return value == 0 ? 1 : value + 1;
            }
        }

        // No existing material for this goods code starts numbering at 1.
        return 1;
    }

    /**
     * Sends a BOM JSON string to the ERP web service operation createBom2 and writes both the
     * request and the returned text to the given log file.
     */
    public static void createBOM(String json, String txtPath) throws Exception
    {
        TXTUtil.writeTXT(txtPath, new StringBuilder("json:").append(json).toString());
        // A new service locator and stub are created on every call.
        ErpWebService service = new ErpWebServiceLocator();
        ErpWebServiceSoap stub = service.getErpWebServiceSoap();
        String mess = stub.createBom2(json);
        TXTUtil.writeTXT(txtPath, new StringBuilder("返回结果:").append(mess).toString());

    }

    /**
     * Same call without logging; the returned text is discarded and the JSON is printed to the
     * console afterwards.
     */
    public static void createBOM(String json) throws Exception
    {
        ErpWebService service = new ErpWebServiceLocator();
        ErpWebServiceSoap stub = service.getErpWebServiceSoap();
        // Any service exception is passed to the caller.
        stub.createBom2(json);
        System.out.println(json);
    }

    /**
     * Like createBOM, but the folder link and the factory-number relation are made together in one
     * createRelations call after the structure succeeds. So if the structure call fails, the new
     * item stays outside the folder and unrelated.
     */
    public void createBOM7(CcemFactoryBean factoryBean, CcemEb parent, TCSession session,
            Map<String, TCComponentItemRevision> map_revs, TCComponent folder, StructureManagementService service,
            DataManagementService dmService) throws Exception
    {
        List<CcemEb> childs = parent.getChilds();
        if (childs.size() == 0)
        {
            return;
        }
        List<StructureManagement.RelativeStructureChildInfo> childInfos = new ArrayList<>();

        String newID = "";
        String zt2_MaterialNo = parent.getZt2_MaterialNo();//父项物料号
        System.out.println(new StringBuilder("getEbGoodsCode:").append(parent.getEbGoodsCode()).toString());
        TCComponentItemRevision rev = map_revs.get(parent.getEbGoodsCode());//获取父项

        newID = rev.getItem().getTypeComponent().getNewID();
        TCComponentItem newItem = rev.saveAsItem(newID, "");

        String object_name = new StringBuilder(String.valueOf(newItem.getProperty("object_name"))).append(" ")
                .append(parent.getEbTeRe()).toString();
        // The copy is renamed and its revision saved and unlocked before any children are
        // attached.
        newItem.setProperty("object_name", object_name);
        newItem.getLatestItemRevision().setProperty("zt2_MaterialNo", zt2_MaterialNo);
        newItem.getLatestItemRevision().setProperty("object_name", object_name);
        newItem.getLatestItemRevision().setProperty("zt2_WBSNo", zt2_WBSNo);
        newItem.getLatestItemRevision().save();
        newItem.getLatestItemRevision().unlock();
        newItem.save();
        newItem.unlock();
        TCComponentItemRevision parentRev = newItem.getLatestItemRevision();

        for (int i = 0, len = childs.size(); i < len; i++)
        {
            StructureManagement.RelativeStructureChildInfo childInfo = new StructureManagement.RelativeStructureChildInfo();
            StructureManagement.RelOccInfo occInfo = new StructureManagement.RelOccInfo();

            StructureManagement.AttributesInfo attr = new StructureManagement.AttributesInfo();
            attr.name = "bl_quantity";//数量
            int num = POIUtil.getIntValue(childs.get(i).getEbQty());
            num = (num == 0) ? 1 : num;
            attr.value = new StringBuilder(String.valueOf(num)).toString();

            StructureManagement.AttributesInfo attr1 = new StructureManagement.AttributesInfo();
            attr1.name = "bl_sequence_no";//查找号
            attr1.value = new StringBuilder(String.valueOf((i + 1) * 10)).toString();

            StructureManagement.AttributesInfo attr2 = new StructureManagement.AttributesInfo();
            attr2.name = "bl_ref_designator";//序号
            attr2.value = childs.get(i).getEbSign();

            occInfo.attrsToSet = new StructureManagement.AttributesInfo[] { attr, attr1, attr2 };

            childInfo.child = map_revs.get(childs.get(i).getEbGoodsCode());
            childInfo.occInfo = occInfo;
            childInfos.add(childInfo);
        }

        StructureManagement.CreateOrUpdateRelativeStructurePref sPref = new StructureManagement.CreateOrUpdateRelativeStructurePref();
        StructureManagement.CreateOrUpdateRelativeStructureInfo srtuctInfo = new StructureManagement.CreateOrUpdateRelativeStructureInfo();
        srtuctInfo.childInfo = childInfos.toArray(new StructureManagement.RelativeStructureChildInfo[0]);
        srtuctInfo.parent = parentRev;
        srtuctInfo.precise = false;
        // Structure errors and relation errors are both printed and rethrown.
        try
        {
            StructureManagement.CreateOrUpdateRelativeStructureResponse resp = service.createOrUpdateRelativeStructure(
                    new StructureManagement.CreateOrUpdateRelativeStructureInfo[] { srtuctInfo }, "view", true, sPref);
            KUtil.throwServiceDataError(resp.serviceData);

            // Index 0 links the folder to the new item, index 1 links the new revision to the
            // factory number.
            DataManagement.Relationship[] rels = new DataManagement.Relationship[2];
            DataManagement.Relationship rel = new DataManagement.Relationship();
            rel.clientId = "";
            rel.primaryObject = folder;
            rel.secondaryObject = newItem;
            rel.relationType = "contents";
            rel.userData = null;
            rels[0] = rel;

            // A new Relationship object is built for the second entry, so the first is not
            // changed.
            rel = new DataManagement.Relationship();
            rel.clientId = "";
            rel.primaryObject = parentRev;
            rel.secondaryObject = factoryBean.getFactoryNo_item();
            rel.relationType = "ZT2_FactoryNumber";
            rel.userData = null;
            rels[1] = rel;

            // Errors in the relation response's service data become an exception.
            DataManagement.CreateRelationsResponse resp2 = dmService.createRelations(rels);
            KUtil.throwServiceDataError(resp2.serviceData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

    }
}

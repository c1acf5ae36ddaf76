/*
 * For a selected project, finds the tasks named 铜排设计 in the project's single schedule. It then
 * queries a database table for the first pending JSON path recorded for the project or those
 * tasks. It asks a remote service to build design datasets, or a BOM when the action info is
 * "BOM", into a named folder under the project execution folder, and finally marks the project's
 * pending rows as processed. The action info decides the table, folder name, endpoint and update
 * statement together. Database access goes through SqlUtil's static read, write and free calls,
 * with free run in the finally block.
 */
package com.ixvedex.chint.sap2.lijc;

import com.alibaba.fastjson2.JSON;
import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.WebApiUtil;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:提取利驰端提交的铜排设计数据或BOM
 */
public class GetDesignDsCommand extends KCommand {

    private AbstractAIFApplication app;
    /**
     * Compared against "BOM": an exact match selects the BOM table, folder and endpoint, and any
     * other value selects the design-data ones.
     */
    private String actionInfo;

    public GetDesignDsCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
        super(app, commandId, actionInfo);
        this.app = app;
        this.actionInfo = actionInfo;
    }

    // 单引号转义，用于拼接SQL字符串字面量
    private static String escapeSql(String value) {
        // Doubles each single quote so a value fits inside a quoted SQL literal, e.g. a'b becomes
        // a''b; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void executeModal() throws Exception {
        InterfaceAIFComponent targetComponent = this.app.getTargetComponent();
        TCSession session = (TCSession)this.app.getSession();
        System.out.println("actionInfo==>"+this.actionInfo);
        // No selection, or a selection that is not a TCComponent, gets the same prompt as a
        // non-project selection.
        if (targetComponent != null && targetComponent instanceof TCComponent) {
            TCComponent project = null;
            String type = targetComponent.getType();
            if (type.equals("ZT2_ProjectItem")) {
                project = (TCComponent)targetComponent;
                // The plan folder holds the schedule; the execution folder, checked next, receives
                // the output folder.
                TCComponentFolder xmjh_folder = KUtil.getPlanFolderFromProject(project);
                if (xmjh_folder == null) {
                    MessageBox.post("未找到项目计划文件夹,请检查项目数据 ", "", 2);
                } else {
                    TCComponentFolder xmzx_folder = KUtil.getXMZXFolderFromProject( project);
                    if (xmzx_folder == null) {
                        MessageBox.post("未找到项目执行文件夹,请检查项目数据", "", 2);
                    } else {
                        TCComponentSchedule schedule = null;
                        AIFComponentContext[] children = xmjh_folder.getChildren();
                        // Two or more children are rejected. With no children, the loop below
                        // finds nothing and the "no schedule" message is shown.
                        if (children.length >= 2) {
                            MessageBox.post("项目计划文件夹下存在多个时间表,请检查项目数据", "", 2);
                        } else {
                            AIFComponentContext[] contexts = children;
                            int length = children.length;

                            // The first child that is a schedule is taken; a single non-schedule
                            // child leaves schedule null.
                            for(int i = 0; i < length; ++i) {
                                AIFComponentContext con = contexts[i];
                                InterfaceAIFComponent component = con.getComponent();
                                if (component instanceof TCComponentSchedule) {
                                    schedule = (TCComponentSchedule)component;
                                    break;
                                }
                            }

                            if (schedule == null) {
                                MessageBox.post("项目计划文件夹下未找到时间表，请检查数据", "", 2);
                                return;
                            }

                            TCComponent[] allTasks = schedule.getAllTasks();
                            // A null task list, or one with fewer than two tasks, skips the query
                            // and shows the "no tasks" message at the else branch.
                            if (allTasks != null && allTasks.length >= 2) {
                                List<String> idList = new ArrayList();
                                TCComponent[] tasks = allTasks;
                                int taskCount = allTasks.length;

                                for(int i = 0; i < taskCount; ++i) {
                                    TCComponent allTask = tasks[i];
                                    String stringProperty = allTask.getStringProperty("object_name");
                                    // Only tasks whose name is exactly 铜排设计 add their escaped item
                                    // IDs to the TASKID filter.
                                    if (stringProperty.equals("铜排设计")) {
                                        String task_id = allTask.getProperty("item_id");
                                        idList.add(escapeSql(task_id));
                                    }
                                }

                                // The project ID is escaped before it is embedded in both the
                                // select and the update statements.
                                String projectId = escapeSql(project.getStringProperty("item_id"));
                                String selectSql = "select JSONPATH from(select JSONPATH,STATUS from CHINT_LICHI_DESIGNDS where PROJECTID = '" + projectId + "' ";
                                if (this.actionInfo.equals("BOM")) {
                                    selectSql = "select JSONPATH from(select JSONPATH,STATUS from CHINT_LICHI_BOM where PROJECTID = '" + projectId + "' ";
                                }

                                // With project P1 and tasks T1 and T2, the final text is: select
                                // JSONPATH from(select JSONPATH,STATUS from CHINT_LICHI_DESIGNDS
                                // where PROJECTID = 'P1' or TASKID in ('T1','T2') order by CODE
                                // desc)where STATUS = '0'.
                                if (idList.size() > 0) {
                                    selectSql = selectSql + "or TASKID in (";
                                    for (String mes : idList) {
                                        selectSql = selectSql + "'" + mes + "',";
                                    }

                                    // Drops the trailing comma left by the loop before the list is
                                    // closed.
                                    selectSql = selectSql.substring(0, selectSql.length() - 1);
                                    selectSql = selectSql + ")";
                                }

                                // The rows are ordered by CODE descending inside the subquery, and
                                // the STATUS filter is applied to its result.
                                selectSql = selectSql + " order by CODE desc)where STATUS = '0'";
                                // The connection settings come from the database_tc preference. A
                                // null connection throws at the else branch, outside the inner
                                // try, so the exception leaves executeModal instead of being shown
                                // in a message box.
                                String[] database_tc = ChintPreferenceUtil.getPreferences("database_tc", session);
                                Object tcDataConnection = SqlUtil.getTCDataConnection(database_tc);
                                if (tcDataConnection != null) {
                                    Map<String, Object> esbMap = new HashMap();

                                    try {
                                        System.out.println("selectSql==>" + selectSql);
                                        ResultSet rs = SqlUtil.read(selectSql);
                                        List<String> pathList = new ArrayList();
                                        String string;
                                        // Only the first row is read, so pathList holds at most
                                        // one path even when several pending rows match.
                                        if (rs.next()) {
                                            string = rs.getString("JSONPATH");
                                            pathList.add(string);
                                        }

                                        // No pending row makes this exception, which the catch
                                        // below shows as an error message.
                                        if (pathList.size() == 0) {
                                            throw new Exception("提取失败，利驰端未提交设计数据");
                                        }

                                        TCComponentFolder tptz = null;
                                        // Searches the execution folder's contents relation for
                                        // the output folder; objects of other kinds are ignored by
                                        // the type check below.
                                        TCComponent[] relatedComponents = xmzx_folder.getRelatedComponents("contents");
                                        String folderName = "铜排图纸";
                                        if (this.actionInfo.equals("BOM")) {
                                            folderName = "铜排设计";
                                        }

                                        TCComponent[] contents = relatedComponents;
                                        int contentCount = relatedComponents.length;

                                        for(int i = 0; i < contentCount; ++i) {
                                            TCComponent relatedComponent = contents[i];
                                            String cName = relatedComponent.getProperty("object_name");
                                            System.out.println(">> 找到子对象：" + cName);
                                            // Matches a folder whose name equals the target name.
                                            // The last match wins.
                                            if (relatedComponent instanceof TCComponentFolder && folderName.equals(cName)) {
                                                tptz = (TCComponentFolder)relatedComponent;
                                            }
                                        }

                                        if (tptz == null) {
                                            // A missing folder is created with the target name.
                                            TCComponentFolder createFolder = KUtil.createFolder(session, folderName, "ZT2_ProjectFolder");
                                            // The new folder is attached to the execution folder's
                                            // contents before it is used, so a later run finds it
                                            // by name.
                                            xmzx_folder.add("contents", createFolder);
                                            tptz = createFolder;
                                        }


                                        TCPreferenceService service = session.getPreferenceService();
                                        // The service base URL is the chint_createBomUrl
                                        // preference, and the endpoint path is appended to it.
                                        String values = service.getStringValue("chint_createBomUrl");

                                        // The key xmzx carries the output folder found or created
                                        // above, not the execution folder. Both UID strings are
                                        // the session's string form with every "AAAAAAAAAAAAA"
                                        // removed.
                                        String xmzxUid = session.componentToString(tptz).replaceAll("AAAAAAAAAAAAA", "");
                                        String projectUid = session.componentToString(project).replaceAll("AAAAAAAAAAAAA", "");
                                        esbMap.put("xmzx", xmzxUid);
                                        esbMap.put("project", projectUid);
                                        esbMap.put("wbsno",project.getStringProperty( "zt2_WBSNo" ));
                                        // path is sent as a JSON array even though it holds a
                                        // single entry.
                                        esbMap.put("path", pathList);
                                        String jsonString = JSON.toJSONString(esbMap);
                                        System.out.println("jsonString==>"+jsonString);
                                        // The same payload goes to createBOM for "BOM" and to
                                        // createDesignDateset otherwise.
                                        if (this.actionInfo.equals("BOM")) {
                                            WebApiUtil.httpSapRequest(values + "/connor/Clone/createBOM", "POST", jsonString, 1);
                                        } else {
                                            WebApiUtil.httpSapRequest(values + "/connor/Clone/createDesignDateset", "POST", jsonString, 1);
                                        }

                                        // All STATUS '0' rows for the project are marked 1 after
                                        // the remote call returns. Rows matched only by TASKID
                                        // are not updated.
                                        string = "update CHINT_LICHI_DESIGNDS set STATUS = '1' where PROJECTID = '" + projectId + "' and STATUS ='0'";
                                        if (this.actionInfo.equals("BOM")) {
                                            string = "update CHINT_LICHI_BOM set STATUS = '1' where PROJECTID = '" + projectId + "' and STATUS ='0'";
                                        }

                                        // If the request throws, this update is skipped, the rows
                                        // stay '0', and the next run selects them again.
                                        SqlUtil.write(string);

                                        MessageBox.post("提取完成", "提示", 2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Failures in the query, the folder handling, the request
                                        // or the update all end here and are shown to the user.
                                        MessageBox.post("错误：" + e, "提示", 1);
                                    } finally {
                                        // Runs after both success and failure, so the connection
                                        // opened through SqlUtil is released on either path.
                                        SqlUtil.free();
                                    }
                                } else {
                                    throw new Exception("TC数据库连接失败");
                                }
                            } else {
                                // The message includes the schedule's string form to identify
                                // which schedule had too few tasks.
                                MessageBox.post(schedule + "时间表下未找到任务，请检查数据", "", 2);
                            }
                        }
                    }
                }
            } else {
                MessageBox.post("请选择项目对象进行下发。", "提示", 2);
            }

        } else {
            MessageBox.post("请选择项目对象进行下发。", "提示", 2);
        }
    }
}

/*
 * Sends the selected project's finished products to an external CAD tool service. It reads the
 * latest revision of each Part in the project's finished-product folder and groups them by
 * material number, collecting a name and a set of factory IDs for each group. It then builds one
 * JSON payload holding the project fields and a Products array sorted by material number. That
 * payload is posted to a URL taken from the session's API context, and the reply is reported in a
 * message box. On each normal outcome of the project path, the progress bar is hidden before the
 * message is shown.
 */
package com.ixvedex.chint.sap2.electrical_task;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.fentalin.plm.common.context.ApiContext;
import com.fentalin.plm.common.util.HttpUtils;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: (深化)电气任务下发
 **/
public class DYSHElectricalTasksOperationV2 extends AbstractAIFOperation {

    /**
     * Source of both the session and the selected target component read in executeOperation.
     */
    private AbstractAIFApplication app;

    public DYSHElectricalTasksOperationV2(AbstractAIFApplication app) {
        this.app = app;
    }

    @Override
    public void executeOperation() throws Exception {
        MyProgressBarCompent my = null;
        try {
            TCSession session = (TCSession) app.getSession();
            InterfaceAIFComponent target = app.getTargetComponent();
            // Only a ZT2_ProjectItem target goes on; no selection or any other type gets a prompt,
            // and on that path no progress bar is created, so my stays null.
            if (target != null && target.getType().equals("ZT2_ProjectItem")) {
                my = new MyProgressBarCompent("任务下发", "(深化)电气任务传递中......");
                //1.获取零件
                TCComponent project = (TCComponent) target;
                // A project without a finished-product folder stops here with a message and sends
                // nothing.
                TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(project);
                if (ccpFolder == null) {
                    my.setVisible(false);
                    MessageBox.post("未找到产成品信息,请检查项目数据", "", 2);
                    return;
                }
                // These three project properties become PLMId, Code and Name at the top level of
                // the payload.
                String itemId = project.getProperty("item_id");
                String projectCode = project.getProperty("zt2_ProjectNo");
                String projectName = project.getProperty("object_name");
                //产成品类型
                Map<String, String> ccp_types = new HashMap<>(16);
                //工厂ID集合
                Map<String, List<String>> ccp_factoryNos = new HashMap<>(16);
                // Maps a material number to the object name of its revision; when two Parts share
                // a material number, the later child's name replaces the earlier one.
                Map<String, String> ccp_names = new HashMap<>(16);
                //工厂-产成品
                Map<String, String> map_factory_ccp = new HashMap<>(32);

                AIFComponentContext[] ccpChilds = ccpFolder.getChildren();
                int len = ccpChilds.length;
                // Children whose type is not exactly "Part" are skipped; each Part contributes
                // through its latest revision only.
                for (int i = 0; i < len; i++) {
                    if (ccpChilds[i].getComponent().getType().equals("Part")) {
                        TCComponentItemRevision rev = ((TCComponentItem) ccpChilds[i].getComponent()).getLatestItemRevision();
                        String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
                        int idx = zt2_MaterialNo.indexOf("-");
                        // The group key is the whole material number, so two Parts with material
                        // number "M1" fall into one group and share one Products entry.
                        String type = zt2_MaterialNo;
                        // The factory IDs are the item_id values of the components related through
                        // ZT2_FactoryNumber.
                        TCComponent[] meops = rev.getRelatedComponents("ZT2_FactoryNumber");
                        String object_name = rev.getProperty("object_name");
                        ccp_names.put(zt2_MaterialNo, object_name);

                        // Because the key equals the material number, the value already stored for
                        // an existing key is that same number.
                        if (ccp_types.containsKey(type)) {
                            String value = ccp_types.get(type);
                            if (zt2_MaterialNo.compareTo(value) < 0) {
                                ccp_types.put(type, zt2_MaterialNo);
                            }
                            // Merges this Part's factory IDs into the group's list without
                            // duplicates, e.g. an existing [F2] plus F1 and F2 becomes [F2, F1].
                            List<String> factoryNos = ccp_factoryNos.get(type);
                            for (int j = 0; j < meops.length; j++) {
                                String factoryID = meops[j].getProperty("item_id");
                                map_factory_ccp.put(factoryID, zt2_MaterialNo);
                                if (!factoryNos.contains(factoryID)) {
                                    factoryNos.add(factoryID);
                                }
                            }
                        } else {
                            ccp_types.put(type, zt2_MaterialNo);
                            // A new group takes its factory IDs as they come, without a duplicate
                            // check inside this first Part's relation.
                            List<String> factoryNos = new ArrayList<>();
                            for (int j = 0; j < meops.length; j++) {
                                String factoryID = meops[j].getProperty("item_id");
                                factoryNos.add(factoryID);
                                map_factory_ccp.put(factoryID, zt2_MaterialNo);
                            }
                            ccp_factoryNos.put(type, factoryNos);
                        }
                    }
                }
                List<String> keys = new ArrayList<>(ccp_types.keySet());
                // Sorting the keys makes the Products array come out in ascending material-number
                // order.
                Collections.sort(keys);
                // A folder with no Part children leaves the map empty and ends with the "not
                // found" message instead of a request.
                if (ccp_types.size() > 0) {
                    JSONObject param = new JSONObject();
                    JSONArray products = new JSONArray();
                    param.put("PLMId", itemId);
                    param.put("Code", projectCode);
                    param.put("Name", projectName);
                    for (String key : keys) {
                        String materialCode = key;
                        String materialCodePart = ccp_types.get(key);
                        List<String> factoryNos = ccp_factoryNos.get(materialCode);
                        String factoryId = "";
                        // A group with no factory IDs is sent with an empty FactoryId.
                        if (factoryNos.size() > 0) {
                            // The list is sorted before it is used, so the same set of IDs always
                            // gives the same FactoryId; for example, [F3, F1] is sent as F1 when
                            // only one ID remains after merging, or is combined in the order F1,
                            // F3.
                            Collections.sort(factoryNos);
                            if (factoryNos.size() == 1) {
                                factoryId = factoryNos.get(0);
                            } else {
                                // Two or more IDs are combined by ZYFactoryUtil.getFactory2 from
                                // the sorted list, using the arguments 4 and "~".
                                factoryId = ZYFactoryUtil.getFactory2(factoryNos, 4, "~");
                            }
                        }
                        JSONObject product = new JSONObject();
                        product.put("PartId", materialCode);
                        product.put("PartName", ccp_names.get(materialCodePart));
                        product.put("FactoryId", factoryId);
                        //项目阶段状态
                        product.put("Status", "0");
                        //流水号默认传-00001
                        product.put("FlowNo", "-00001");
                        products.add(product);
                    }
                    param.put("Products", products);
                    // The service base URL is looked up under the key CHINT_EX_CADTOOL_URL, and
                    // the fixed path is appended to it.
                    String cadUrl = ApiContext.getApiUrl(session, "CHINT_EX_CADTOOL_URL");
                    String urlString = cadUrl + "/api/PLM/ReceiveProject";
                    // The body is the JSON text of param; the raw response string is kept for
                    // display if it cannot be parsed.
                    String resp = HttpUtils.post(urlString, param.toString());
                    try{
                        // A response that is not a JSON object makes parsing fail, and the raw
                        // text is shown by the inner catch.
                        JSONObject respObject = JSONObject.parseObject(resp);
                        // Success requires isOK to be present and true; any other reply shows its
                        // message field.
                        if (respObject.containsKey("isOK") && respObject.getBoolean("isOK")){
                            my.setVisible(false);
                            MessageBox.post("(深化)电气任务下发成功", "", 2);
                        }else {
                            my.setVisible(false);
                            MessageBox.post("调用接口响应："+respObject.getString("message"), "", 2);
                        }
                    }catch (Exception e){
                        my.setVisible(false);
                        MessageBox.post("调用接口响应："+resp, "", 2);
                    }
                } else {
                    my.setVisible(false);
                    MessageBox.post("未找到产成品信息,请检查项目数据", "", 2);
                }
            } else {
                MessageBox.post("请选择项目对象", "", 2);
            }
        } catch (Exception e) {
            // Any exception from the lookups or the request lands here: the progress bar is closed
            // through KUtil, the trace is printed, and the exception text is shown.
            KUtil.closeMyProgressBar(my);
            e.printStackTrace();
            MessageBox.post("异常:"+e.getMessage(),"",2);
        }
    }
}

/*
 * Sends the selected parts' factory numbers, BOMs and process routes to SAP through web-service
 * stubs, then marks the transferred drawings and the project. executeOperation first checks the
 * login group against a preference and resolves the SAP-state LOV value. For each PartBean it
 * opens a BOM window on the part's design revision, and SAPUtil gathers the BOM and route rows,
 * which are then posted and logged to a text dataset. partMess, txtPath, degignRev and the
 * factory-number list persist across parts. Only when no part failed does the project get a
 * ZT2_Green status and an AM push; KUtil.setByPass is reset on every exit.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatusType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQ;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQBASEINFO;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

/**
 * Runs as an AIF operation, so all the work happens in executeOperation; the constructor only
 * captures its inputs.
 */
public class SAPZYGG2Operation extends AbstractAIFOperation {
	private TCSession session;
	/**
	 * Starts as the selected part each iteration and may be replaced by the 3D design revision
	 * that references its first factory number. It is the BOM window top, the log attachment
	 * target and the object whose zt2_SapState is set.
	 */
	private TCComponentItemRevision degignRev;
	/**
	 * Produces the yyyyMMdd stamp stored in now, which is handed to the SAPUtil readers.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Used only to timestamp the log file name; txtName is this timestamp followed by the user
	 * name.
	 */
	private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
	/**
	 * Shared by all parts; any text recurZYGGSAP appends for one part stops the whole run at that
	 * part.
	 */
	private StringBuffer partMess = new StringBuffer();
	private String now;
	private String txtPath;
	private String txtName;
	private String groupName = "";
	/**
	 * Default mark, replaced by the preference's code mark when that is non-empty; it feeds
	 * getIcsId and recurZYGGSAP.
	 */
	private String codeMark = "ICM0801";
	/**
	 * Stays empty when the LOV is missing or no display value matches.
	 */
	private String sapState = "";
	private int icsId = 0;
	private List<PartBean> selectedParts;
	/**
	 * Never changed in this class, so recurZYGGSAP always receives false.
	 */
	private boolean isZT = false;
	/**
	 * Supplies zt2_ProjectNo and zt2_WBSNo for factory numbers and receives the release status and
	 * the AM push.
	 */
	private TCComponent project;

	public SAPZYGG2Operation(AbstractAIFApplication app, List<PartBean> selectedParts, TCComponent project) {
		session = (TCSession) app.getSession();
		// Fixed at construction, so every row in one run carries the same date.
		now = format.format(new Date());
		this.project = project;
		this.selectedParts = selectedParts;
	}

	/**
	 * Scans every real value of the zt2_SapState LOV and keeps the one whose display value is
	 * "已传"; if several match, the last one wins.
	 */
	public void getSapState() throws TCException {
		TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
				if (disval.equals("已传")) {
					sapState = realval[i];
				}
			}
		}
	}

	public String getUserName(TCSession session) throws TCException {
		TCComponentUser user = session.getUser();
		// This result is discarded; the name returned comes from the user_name property's display
		// value.
		session.getUserName();
		return user.getTCProperty("user_name").getDisplayValue();
	}

	@Override
	public void executeOperation() throws Exception {
		MyProgressBarCompent comp = null;
		try {
			// An empty group or "dba" falls to the final else branch and is refused.
			groupName = SAPUtil.getGroupID(session);
			if (!KUtil.isEmpty(groupName) && !groupName.equalsIgnoreCase("dba")) {
				CreateProcBean bean = CreateProcController.getProcPres(session,
						"CHINT_ORG_TechnologyClassification", groupName);
				if (bean == null) {
					// 未找到数据配置
					System.out.println("groupID:" + groupName);
					MessageBox.post("未找到[" + groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
					return;
				} else {
					// Both branches only print; neither changes the operation's state.
					if (bean.getType() == null || bean.getType().equals("DB")) {
					} else {
						System.out.println("原材来库:" + bean.getCodeReark() + "bean.getType()" + bean.getType());
					}
					// An empty code mark leaves the default ICM0801 in place.
					if (!bean.getCodeReark().equals(""))
						codeMark = bean.getCodeReark();
				}
				// Declared outside the part loop, so entries added for earlier parts remain and
				// are sent again with each later part's factory-number request.
				List<DT_FACTORY_NUMBER_REQITEMSITEM> list_Factorys = new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();// 记录出厂编号数据包
				TCComponentItemType itemType = (TCComponentItemType) session.getTypeService()
						.getTypeComponent("Item");
				getSapState();
				txtName = format2.format(new Date()) + getUserName(session);
				txtPath = TXTUtil.createTxt(txtName);
				// Cleared by any per-part exception or transfer error; it gates the release status
				// and the AM push after the loop.
				boolean flag = true;
				for (int tt = 0; tt < selectedParts.size(); tt++) {
					TCComponentBOMWindow win = null;
					try {
						List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
						List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
						Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();
						degignRev = selectedParts.get(tt).getPart();// 不是真正的设计图纸
						Map<String, TCComponentItemRevision> zy_materials = new HashMap<String, TCComponentItemRevision>();
						TCComponent[] relatedComponent = degignRev.getRelatedComponents("ZT2_FactoryNumber");
						if (relatedComponent != null && relatedComponent.length > 0) {

							List<TCComponent> copmList = new ArrayList<TCComponent>(Arrays.asList(relatedComponent));
							// Sorts by item_id ascending so rows are appended in ID order; if a
							// property read fails, the comparator returns 0 and treats the pair as
							// equal.
							Collections.sort(copmList, new Comparator<TCComponent>() {
								// 升序排序
								public int compare(TCComponent a1, TCComponent a2) {
									try {
										String itemId1 = a1.getProperty("item_id");
										String itemId2 = a2.getProperty("item_id");
										return itemId1.compareTo(itemId2);
									} catch (Exception e) {
										e.printStackTrace();
										return 0;
									}
								}
							});
							// Appends one request row per factory number, tagged with the project
							// number, group and WBS number.
							SAPUtil.getFactoryNoList(degignRev, copmList.toArray(new TCComponent[0]), project.getProperty("zt2_ProjectNo"),
									groupName, list_Factorys, project.getProperty("zt2_WBSNo"));
							// Looks up the design from the first element of the unsorted array,
							// not the first element of the sorted list.
							AIFComponentContext[] whereReferencedByTypeRelation = relatedComponent[0]
									.whereReferencedByTypeRelation(new String[] { "ZT2_Design3DRevision" },
											new String[] { "ZT2_FactoryNumber" });

							// When no ZT2_Design3DRevision references that factory number,
							// degignRev stays the selected part.
							if (whereReferencedByTypeRelation.length > 0) {
								degignRev = (TCComponentItemRevision) whereReferencedByTypeRelation[0].getComponent();
							}
						}
						System.out.println("degignRev:" + degignRev);
						System.out.println("图纸是否发布:" + KUtil.isTCM(degignRev));
						// A new progress bar is created for each part; comp holds only the latest
						// one.
						comp = new MyProgressBarCompent("", "开始读取BOM信息");
						SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
						SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();
						String REQ_TRACE_ID2 = "123456";
						DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID2);
						DT_FACTORY_NUMBER_REQITEMSITEM[] request = list_Factorys
								.toArray(new DT_FACTORY_NUMBER_REQITEMSITEM[list_Factorys.size()]);
						TXTUtil.writeTXT(txtPath, "出厂编号------->记录开始");
						for (DT_FACTORY_NUMBER_REQITEMSITEM l : request) {
							System.out.println(l);
							TXTUtil.writeTXT(txtPath, l.toString());
						}
						TXTUtil.writeTXT(txtPath, "出厂编号------->记录结束");
						TXTUtil.writeTXT(txtPath, "request:");
						DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo, request);
						// The request is sent before the BOM is read, even when it is empty; the
						// response is only printed, and a failure jumps to the per-part catch.
						DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
						SAPUtil.printResp(resp);
						degignRev.refresh();
						// 创建BOM窗口
						TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
								.getTypeComponent("BOMWindow");
						// The window is closed in the finally block whatever happens below.
						win = bomWinType.create(null);
						win.setWindowTopLine(degignRev.getItem(), degignRev, null, null);
						TCComponentBOMLine topLine = win.getTopBOMLine();
						Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);// 工艺uid+工艺
						List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
						List<String> bomIsExist = new ArrayList<String>();// 已读取过的BOM信息
						// Recomputed for each part from codeMark.
						icsId = SAPUtil.getIcsId(codeMark, "材料标记", session);
						StringBuffer buff = new StringBuffer();
						// buff collects the messages from getSAPPart and is passed on to
						// recurZYGGSAP.
						TCComponentItemRevision partRev = SAPUtil.getSAPPart(topLine, session, groupName, buff);
						AIFComponentContext[] meops = null;
						meops = degignRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
								new String[] { "IMAN_METarget" });
						// When degignRev was swapped for the 3D design, routes and BOM rows are
						// built for the selected part instead of what getSAPPart found. Example:
						// part P has factory number F referenced by design D; the window top is D,
						// but partRev is P.
						if (degignRev != selectedParts.get(tt).getPart()) { // 处理不是正真的设计图纸的情况
							partRev = selectedParts.get(tt).getPart();

						}
						// 取MEOP
						if (partRev != null && meops.length > 0) {
							// 获取本组工艺
							TCComponent mpComp = SAPUtil.getSameGroupProc(meops, session);
							// Reads the route of the process owned by the login group into
							// proclist, gy_meops and needTCM_meops.
							SAPUtil.readBopInfo1((TCComponentMEProcessRevision) mpComp, partRev, session, now, txtPath,
									proclist, groupName, gy_meops, needTCM_meops, false);
						} else if (meops.length == 0 && groupName.equals("M040")) {
							// Group M040 fallback: the material number up to the first "-" is the
							// search ID, so "ABC-01" becomes "ABC". A value with no "-" is used
							// whole, and the first item found supplies its latest revision's
							// process.
							String materialNo = selectedParts.get(tt).getPart().getProperty("zt2_MaterialNo");
							TCComponentItem[] items = itemType.findItems(materialNo.split("-")[0]);
							if (items != null && items.length > 0) {
								TCComponentItem find = items[0];
								if (find != null) {
									// 获取本组工艺
									TCComponentMEProcessRevision glMeop = KUtil
											.getGlMeop(find.getLatestItemRevision(), session);

									if (glMeop != null) {
										SAPUtil.readBopInfo1(glMeop, partRev, session, now, txtPath, proclist, groupName,
												gy_meops, needTCM_meops, false);
									}
								}
							}
						}
						System.out.println("degignRev==>" + degignRev + "partRev==>" + partRev);
						// Walks the BOM from topLine and fills list, proclist, bomIsExist,
						// zy_materials, material_revs and partMess.
						SAPUtil.recurZYGGSAP(topLine, degignRev, partRev, gy_meops, needTCM_meops, session,
								groupName, now, txtPath, list, proclist, bomIsExist, codeMark, icsId, zy_materials,
								partMess, buff, material_revs, isZT);
						SAPUtil.removeNull(list);
						// 处理BOM 汇总数量，设计图纸编号，汇总的BOM。
						if (list.size() > 0 && degignRev.getType().equals("Part Revision")
								&& degignRev.getProperty("zt2_BOMScheme").equals("汇总")) {
							// Only the last row in list gets the design's zt2_Quantity as its
							// BMENG.
							String quantity = POIUtil.getDouValue(degignRev.getProperty("zt2_Quantity"));
							int size = list.size();
							list.get(size - 1).getHEAD().setBMENG(quantity + "");
						}

						// 输出异常信息
						if (partMess.toString().length() > 0) {
							// Before stopping, logs the problems together with the rows that were
							// built so the dataset shows what would have been sent.
							TXTUtil.writeTXT(txtPath, "----------------BOM异常--------------");
							TXTUtil.writeTXT(txtPath, partMess.toString());
							TXTUtil.writeTXT(txtPath, "----------BOM信息-----------");
							for (DT_BOM_PLM_REQLIST l : list) {
								System.out.println(l);
								TXTUtil.writeTXT(txtPath, l);
							}
							TXTUtil.writeTXT(txtPath, "----------工艺信息-----------");
							for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
								TXTUtil.writeTXT(txtPath, l.toString());
							}
							TXTUtil.writeTXT(txtPath, ">---------打印-----<");
							TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
							System.out.println("日志所挂对象:" + degignRev);
							KUtil.setByPass(true);
							TXTUtil.addTxttoTarget(degignRev, dataset);
							comp.setVisible(false);
							new SAPMessageUtil("", "BOM物料异常:\n" + partMess.toString());
							// Ends the whole operation, not just this part. Later parts are
							// skipped, and no release status or "传递结束" message follows, though the
							// window closes and bypass is reset in the finally blocks.
							return;
						}
						StringBuffer errMessage = new StringBuffer();
						comp.setShowLabel("通用BOM、工艺信息传递中......");
						List<String> matnrs = null;
						// A BOM failure is recorded in errMessage rather than thrown, so the route
						// transfer below still runs.
						if (list.size() > 0) {
							try {
								SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
								SI_BOM_PLM_OUT_SYN stub1 = service.getHTTP_Port();
								String REQ_TRACE_ID = "123456";
								DT_BOM_PLM_REQBASEINFO baseInfo1 = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
								DT_BOM_PLM_REQLIST[] request1 = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
								TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
								System.out.println("BOM request:");
								for (int i = 0; i < request1.length; i++) {
									System.out.println("request:" + request1[i]);
									TXTUtil.writeTXT(txtPath, request1[i]);
								}
								DT_BOM_PLM_REQ req1 = new DT_BOM_PLM_REQ(baseInfo1, request1);
								DT_BOM_PLM_RSP resp1 = stub1.SI_BOM_PLM_OUT_SYN(req1);
								System.out.println("执行结束4");
								TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
								// These material numbers are used later to update the states of
								// the matching drawings.
								matnrs = SAPUtil.printResp(resp1, txtPath);
							} catch (Exception e) {
								errMessage.append("BOM传递异常:" + e.getMessage() + "\n");
								TXTUtil.writeTXT(txtPath, "发送BOM时发生异常：" + e.getMessage());
								e.printStackTrace();
							}
						}
						TXTUtil.writeTXT(txtPath, "-------------BOM传递结束----------");
						TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
						if (proclist.size() > 0) {
							try {
								SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
								SI_PROCESSROUTE_PLM_OUT_SYN stub1 = service.getHTTP_Port();
								String REQ_TRACE_ID = "123456";
								DT_PROCESSROUTE_S4_REQBASEINFO baseInfo1 = new DT_PROCESSROUTE_S4_REQBASEINFO(
										REQ_TRACE_ID);
								DT_PROCESSROUTE_S4_REQLIST[] request1 = proclist
										.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
								TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
								for (int i = 0; i < request1.length; i++) {
									System.out.println(request1[i]);
									TXTUtil.writeTXT(txtPath, request1[i].toString());
								}
								DT_PROCESSROUTE_S4_REQ req1 = new DT_PROCESSROUTE_S4_REQ(baseInfo1, request1);
								DT_PROCESSROUTE_S4_RSP resp1 = stub1.SI_PROCESSROUTE_PLM_OUT_SYN(req1);
								TXTUtil.writeTXT(txtPath, "工艺数据传递结束");
								SAPUtil.printResp(resp1, txtPath);
								// Only this second printResp result is used; a non-empty list
								// makes createProcessSAP act on the gy_meops entries, which map a
								// process UID to its process.
								List<String> list_meop = SAPUtil.printResp(resp1, txtPath);
								if (list_meop.size() > 0) {
									comp.setShowLabel("开始发布工艺路线");
									KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
								}
							} catch (Exception e) {
								errMessage.append("工艺传递异常:" + e.getMessage() + "\n");
								TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
								e.printStackTrace();
							}
						}
						TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
						// The log is attached to degignRev whether or not a transfer error
						// occurred.
						TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
						System.out.println("日志所挂对象:" + degignRev);
						KUtil.setByPass(true);
						TXTUtil.addTxttoTarget(degignRev, dataset);
						comp.setVisible(false);
						// A transfer error clears flag and returns, which also skips the remaining
						// parts.
						if (errMessage.length() > 0) {
							TXTUtil.writeTXT(txtPath, "传递异常，不允许修改");
							flag = false;
							new SAPMessageUtil("", "传递异常:\n" + errMessage.toString());
							return;
						}
						// The state is written only after both transfers succeeded without error.
						degignRev.setProperty("zt2_SapState", sapState);
						if (matnrs != null) {
							// Each returned number is mapped through material_revs; numbers
							// without a revision, or revisions without a design, are skipped.
							for (String id : matnrs) {
								TCComponentItemRevision rev = material_revs.get(id);
								if (rev != null) {
									TCComponent part_design = KUtil.getSAPPartDesign(rev);
									if (part_design != null) {
										TXTUtil.writeTXT(txtPath, "修改图纸" + part_design + "状态");
										part_design.setProperty("zt2_SapState", sapState);
									}
								}
							}
						}
					} catch (Exception e) {
						// A per-part exception clears flag, but the loop continues with the next
						// part.
						flag = false;
						e.printStackTrace();
					} finally {
						System.out.println("开始关闭BOM窗口：" + (win == null ? null : win.getTopBOMLine()));
						if (win != null) {
							// Fires a change event, refreshes and closes the window, then requests
							// garbage collection and yields before dropping the reference.
							win.fireChangeEvent();
							win.refresh();
							win.close();
							System.gc();
							for (int j = 0; j < 100; j++) {
								Thread.sleep(0);
							}
							win = null;
						}
					}
				}

				// True only if every part finished without an exception or transfer error.
				if (flag) {
					KUtil.setByPass(true);
					TCComponentReleaseStatusType releaseType = (TCComponentReleaseStatusType) session
							.getTypeComponent("ReleaseStatus");
					// Creates, saves and unlocks a new ZT2_Green status; a failure to add it to
					// the project is only printed.
					TCComponent released_Green = releaseType.create("ZT2_Green");
					released_Green.save();
					released_Green.unlock();
					KUtil.setByPass(true);
					try {
						project.add("release_status_list", released_Green);
					} catch (Exception e) {
						e.printStackTrace();
					}
					List<TCComponentItemRevision> ccps = new ArrayList<>();
					for (int i = 0; i < selectedParts.size(); i++) {
						ccps.add(selectedParts.get(i).getPart());
					}
					String design_user = session.getUser().getProperty("user_name");
					// Starts a separate log for the AM push, replacing txtPath.
					txtPath = TXTUtil.createTxt("BOM传递成功AM推送记录");
					System.out.println("BOM传递成功AM推送记录 SAPZYGG2Operation");
					SAPUtil.sendAM8("", project, session, ccps, design_user, txtPath); // 传递BOM与工艺成功信息推送AM
				}
				MessageBox.post("传递结束", "", 2);
			} else {
				MessageBox.post("当前登录组[" + groupName + "]不可使用该功能", "", 2);
			}
		} catch (Exception e) {
			// Hides only the most recent progress bar before reporting the error.
			if (comp != null)
				comp.setVisible(false);
			e.printStackTrace();
			MessageBox.post("传递异常:\n" + e.getMessage(), "", 2);
		} finally {
			// Runs on every exit, including the early returns, so bypass is switched off.
			KUtil.setByPass(false);
		}
	}

}

-- Sample rows of the tcdb database: the PLM database of the preferences database_tc and CHINT_SRM_SQL_CONNECT (Oracle stand-in).
-- Plain INSERTs, run once, right after schema.sql, when the database is made (dbstub.H2Databases); tests read them too.

-- areaK.json, information sheets.
-- Options of the voltage-transformer sheet (CHINT_XXD_PZ_004), one list per column, in XH order.
INSERT INTO CHINT_XXD_PZ_004 (XH, XXD000_FWBM, XXD000_CPXH, XXD000_CPMC, XXD017_CPXH, XXD018_BZ, XXD018_DRQWDLB, XXD018_HB, XXD018_HJWD, XXD018_HYSP, XXD018_PL, XXD018_WDDYYS, XXD018_WHDJ, XXD018_WX, XXD019_GXMC, XXD019_RZFS)
 VALUES ('01', '技术部', 'JDZX9-10', '电压互感器', 'JDZX9-10', 'GB/T 20840.3', '-25/B', '1000', '-25~+40', '12/42/75', '50', '1.2倍连续', 'III', '户内型', '一次线圈绕制', '平绕');
INSERT INTO CHINT_XXD_PZ_004 (XH, XXD000_FWBM, XXD000_CPXH, XXD000_CPMC, XXD017_CPXH, XXD018_BZ, XXD018_DRQWDLB, XXD018_HB, XXD018_HJWD, XXD018_HYSP, XXD018_PL, XXD018_WDDYYS, XXD018_WHDJ, XXD018_WX, XXD019_GXMC, XXD019_RZFS)
 VALUES ('02', '生产部', 'JDZ10-35', '电容式电压互感器', 'JDZ10-35', 'IEC 61869-3', '-40/C', '2000', '-40~+40', '40.5/95/185', '60', '1.9倍8h', 'IV', '户外型', '二次线圈绕制', '乱绕');
INSERT INTO CHINT_XXD_PZ_004 (XH, XXD000_FWBM) VALUES ('03', '质量部');
INSERT INTO CHINT_XXD_PZ_004 (XH, XXD000_FWBM) VALUES ('04', '采购部');
-- Sheet numbers already given (YHX260001-01 ... YHX260003-01 in areaK.json): the year's counter stands at 0003.
INSERT INTO CHINT_SCXXCDTZD (TYPE, TIME, FLOW) VALUES ('YHX', '26total', '0003');
INSERT INTO CHINT_SCXXCDTZD (TYPE, TIME, FLOW, FLOW2, WBS, ITEMID) VALUES ('YHX', '26', '0001', '01', 'P2026201-HGQ', 'P2026201');
INSERT INTO CHINT_SCXXCDTZD (TYPE, TIME, FLOW, FLOW2, WBS, ITEMID) VALUES ('YHX', '26', '0002', '01', 'P2026202-HGQ', 'P2026202');
INSERT INTO CHINT_SCXXCDTZD (TYPE, TIME, FLOW, FLOW2, WBS, ITEMID) VALUES ('YHX', '26', '0003', '01', 'P2026203-HGQ', 'P2026203');
-- The sheets in areaK.json: the header row (CHINT_XXD_000) and one contract-parameter row of each.
INSERT INTO CHINT_XXD_000 (CPXH, CPMC, HTMC, HTH, SL, FWBM, XXDH, XXDBB, XXDID, XXDLX) VALUES ('JDZX9-10', '电压互感器', '宁波某风电场35kV升压站', 'HT2026-301', '6', '技术部;生产部', 'YHX260001-01', 'A', 'REV_K_xxd_rel_A', '中压电压互感器信息单');
INSERT INTO CHINT_XXD_017 (XH, WLBM, JSCS, SL, XXDBH, XXDBB, XXDID, XXDLX) VALUES ('1', '2000300101', '10/0.1kV 0.5/3P', '6', 'YHX260001-01', 'A', 'REV_K_xxd_rel_A', '中压电压互感器信息单');
INSERT INTO CHINT_XXD_000 (CPXH, CPMC, HTMC, HTH, SL, FWBM, XXDH, XXDBB, XXDID, XXDLX) VALUES ('JDZX9-10', '电压互感器', '宁波某风电场35kV升压站', 'HT2026-301', '6', '质量部', 'YHX260002-01', 'A', 'REV_K_xxd_wip_A', '中压电压互感器信息单');
INSERT INTO CHINT_XXD_017 (XH, WLBM, JSCS, SL, XXDBH, XXDBB, XXDID, XXDLX) VALUES ('1', '2000300101', '10/0.1kV 0.5/3P', '6', 'YHX260002-01', 'A', 'REV_K_xxd_wip_A', '中压电压互感器信息单');
INSERT INTO CHINT_XXD_000 (CPXH, CPMC, HTMC, HTH, SL, FWBM, XXDH, XXDBB, XXDID, XXDLX) VALUES ('LZZBJ9-10', '电流互感器', '宁波某风电场35kV升压站', 'HT2026-301', '12', '技术部;生产部', 'YHX260003-01', 'A', 'REV_K_xxd_ct_A', '中压电流互感器信息单');
INSERT INTO CHINT_XXD_007 (XH, CPXH, DLB, ZQJ, RL, SL, BZ, XXDBH, XXDBB, XXDID, XXDLX) VALUES ('1', 'LZZBJ9-10', '600/5', '0.2S/10P20', '15/15', '12', '', 'YHX260003-01', 'A', 'REV_K_xxd_ct_A', '中压电流互感器信息单');

-- The host's users (PPOM_USER) whose names the jobs show.
INSERT INTO PPOM_USER ("puser_id", "puser_name") VALUES ('zhangwei', '张伟');
INSERT INTO PPOM_USER ("puser_id", "puser_name") VALUES ('lisi', '李四');
INSERT INTO PPOM_USER ("puser_id", "puser_name") VALUES ('liqiang', '李强');

-- areaC.json, material codes: material applications of areaC.json's parts (CHINT_MATERIAL), the spec formulas of 型号规格设置
-- (CHINT_M008_MATERIAL), the enclosure schemes (CHINT_SCHEME) and the scheme codes of the groups (CHINT_XBFAH).
INSERT INTO CHINT_MATERIAL ("Code", "GoodsName", "GoodsCode", "BpNo", "Spec", "TeRe", "Condition", "Time", "User", PUID) VALUES ('12', '铜排', '2000200101', 'TMY', '80×8', 'T2', '已拒绝', DATE '2026-11-20', 'zhangwei', 'REV_MAT_rej1_A');
INSERT INTO CHINT_MATERIAL ("Code", "GoodsName", "GoodsCode", "BpNo", "Spec", "TeRe", "Condition", "Time", "User", PUID) VALUES ('11', '真空断路器', '2000100002', 'VS1', '12kV/1250A', '', '已通过', DATE '2026-11-20', 'zhangwei', 'REV_VS1_A');
INSERT INTO CHINT_MATERIAL ("Code", "GoodsName", "GoodsCode", "BpNo", "Spec", "TeRe", "Condition", "Time", "User", PUID) VALUES ('13', '绝缘子', '2000200102', 'ZN', '10kV', '', '已拒绝', DATE '2026-11-20', 'lisi', '');
INSERT INTO CHINT_M008_MATERIAL ("TYPE", "FORMULA", "FORMAT", "KEY") VALUES ('钢板', '厚*宽*长*7.85/1000000', 'δ厚×宽×长', '厚;宽;长');
INSERT INTO CHINT_M008_MATERIAL ("TYPE", "FORMULA", "FORMAT", "KEY") VALUES ('圆钢', '直径*直径*长*0.00617/1000', 'Φ直径×长', '直径;长');
INSERT INTO CHINT_SCHEME ("CompanyCode", "GoodsName", "GoodsCode", "UnitCode", "PmpcCode") VALUES ('M005', 'KYN28A-12 壳体(800宽)', 'ZK26', 'TAI', 'Z02');
INSERT INTO CHINT_SCHEME ("CompanyCode", "GoodsName", "GoodsCode", "UnitCode", "PmpcCode") VALUES ('M005', 'KYN28A-12 壳体(1000宽)', 'ZL26', 'TAI', 'Z02');
INSERT INTO CHINT_SCHEME ("CompanyCode", "GoodsName", "GoodsCode", "UnitCode", "PmpcCode") VALUES ('M060', 'XGN15-12 壳体', 'XG26', 'TAI', 'Z02');
INSERT INTO CHINT_XBFAH ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', 'ZY26-001', 'KYN28A-12 一次方案(进线)', '', 'KYN28A-12/1250A-31.5kA 进线柜', '', 'TAI', 'Z01');
INSERT INTO CHINT_XBFAH ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', 'ZY26-002', 'KYN28A-12 一次方案(出线)', '', 'KYN28A-12/630A-31.5kA 出线柜', '', 'TAI', 'Z01');
INSERT INTO CHINT_XBFAH ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M060', 'ZY26-009', 'KYN28A-12 一次方案(计量)', '', 'KYN28A-12 计量柜', '', 'TAI', 'Z01');
INSERT INTO CHINT_XBFAH ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', 'ZC26-001', 'KYN28A-12 进线柜成套方案', NULL, 'KYN28A-12/1250A 进线柜柜体及附件', NULL, 'TAI', NULL);
INSERT INTO CHINT_XBFAH ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M040', '9900001560-01', 'GW结构方案(GW22B-252 单柱垂直伸缩)', NULL, 'GW22B-252/3150-50 结构方案', NULL, 'TAI', '990101002');
INSERT INTO CHINT_XBFAH ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', '9900001560-09', 'GW结构方案(中压)', NULL, '', NULL, 'TAI', '990101002');

-- areaB.json, project and drawing numbers: the HG project-number counter of 2026 (HG26005 is given in areaB.json) and the
-- drawing-number counters of the enclosure types.
INSERT INTO CHINT_M006_PROJNO (type, time, flow) VALUES ('HG', '26', '007');
INSERT INTO CHINT_M007_DRAWINGNO (type, drawingno, drawingnog) VALUES ('KYN28', '0120', '0041');
INSERT INTO CHINT_M007_DRAWINGNO (type, drawingno, drawingnog) VALUES ('7ZDN', '1000', '1000');

-- areaE.json, BOM tools: the standard drawing DQ-ZT-001 and its non-standard copies already numbered (PITEM), and the frame
-- classification of the 高开 product 2000300009.
INSERT INTO PITEM (pitem_id, puid) VALUES ('DQ-ZT-001', 'PDQ-ZT-001');
INSERT INTO PITEM (pitem_id, puid) VALUES ('DQ-ZT-001-00002', 'PDQ-ZT-001-00002');
INSERT INTO PITEM (pitem_id, puid) VALUES ('DQ-ZT-001-00003', 'PDQ-ZT-001-00003');
INSERT INTO CHINT_M006_CLASSIFICATIONCODE (goodscode, goodschildcode, classificationcode, code) VALUES ('2000300009', '3000100101', '3101', 'K1');

-- areaE.json, 通用类零件管理 (GeneralManagementCommand): the standard parts' drawing numbers and specs.
INSERT INTO CHINT_M005_DESIGN ("DWGNO", "DWGNAME", "DIMENSIONS", "USER", "TIME") VALUES ('1ZDB.710.001', '接地螺栓', 'M12×40', 'zhangwei', '2026-03-02');
INSERT INTO CHINT_M005_DESIGN ("DWGNO", "DWGNAME", "DIMENSIONS", "USER", "TIME") VALUES ('1ZDB.710.001', '接地螺栓', 'M16×50', 'zhangwei', '2026-03-03');
INSERT INTO CHINT_M005_DESIGN ("DWGNO", "DWGNAME", "DIMENSIONS", "USER", "TIME") VALUES ('1ZDB.725.003', '吊攀', '20t', 'zhangwei', '2026-03-05');

-- areaF.json, ECN: the medium-voltage ECN type with its template, the change-request counter, and the host's relation rows of
-- factory number WZ2026-0101 (the ECN and two revisions related to it).
INSERT INTO CHINT_ECN_TYPE (TYPE, CODE, DATASET, PART, REASON, MANAGE) VALUES ('中压更改单', 'M005', 'DS_F_ecn_tpl', '生产部;质量部;采购部', '设计错误;客户需求变更', '返工;报废;继续使用');
INSERT INTO CHINT_ECR_FLOW (FLOW) VALUES ('0007');
INSERT INTO PIMANTYPE (PUID, PTYPE_NAME) VALUES ('T_fno', 'ZT2_FactoryNumber');
INSERT INTO PITEM (PUID, PITEM_ID) VALUES ('ITM_F_fno1', 'WZ2026-0101');
INSERT INTO PIMANRELATION (PUID, RPRIMARY_OBJECTU, RRELATION_TYPEU, RSECONDARY_OBJECTU) VALUES ('R1', 'ITM_F_ecn1', 'T_fno', 'ITM_F_fno1');
INSERT INTO PIMANRELATION (PUID, RPRIMARY_OBJECTU, RRELATION_TYPEU, RSECONDARY_OBJECTU) VALUES ('R2', 'REV_F_panel_B', 'T_fno', 'ITM_F_fno1');
INSERT INTO PIMANRELATION (PUID, RPRIMARY_OBJECTU, RRELATION_TYPEU, RSECONDARY_OBJECTU) VALUES ('R3', 'REV_F_scheme_B', 'T_fno', 'ITM_F_fno1');
INSERT INTO PWORKSPACEOBJECT (PUID, POBJECT_TYPE, POBJECT_NAME) VALUES ('REV_F_panel_B', 'Part Revision', 'KYN28A-12 进线柜');
INSERT INTO PWORKSPACEOBJECT (PUID, POBJECT_TYPE, POBJECT_NAME) VALUES ('REV_F_scheme_B', 'Part Revision', '进线柜二次方案');

-- areaH.json, projects: the QMS inspection item of M005, the RDM orders (one created, one to create with its team), the
-- projects of the project plan system not yet created in PLM (CHINT_PM_PROJECT, with a product), the virtual material of
-- the 箱变 products, and the copper-bar BOM of P2026102 submitted to the clone service.
INSERT INTO CHINT_QMS_INSPECIFICATION_CODE_RULE ("code", "factory", "qmsinspectioncode", "qmsinspectionname", "qmsinspectionschemename", "qmspushuser") VALUES (9101, 'M005', 'QMS-ZY-0101', '额定电压', 'KYN28 出厂检验', '王芳');
INSERT INTO CHINT_RDM_PROJECT ("ordernumber", "projectno", "rdmprojectno", "projectname", "projectleader", "projectleaderid", "factory", "status", "pushuser", "pushuserid", "pushdate", "createdate") VALUES ('RD2026-H01', 'YF2026-08', 'RDM-2026-0815', '40.5kV环保气体柜研发', '赵敏', NULL, 'M005', '已创建', '钱进', NULL, DATE '2026-11-20', DATE '2026-11-18');
INSERT INTO CHINT_RDM_PROJECT ("ordernumber", "projectno", "rdmprojectno", "projectname", "projectleader", "projectleaderid", "factory", "status", "pushuser", "pushuserid", "pushdate", "createdate") VALUES ('RD2026-H02', 'YF2026-09', 'RDM-2026-0902', '12kV固体绝缘环网柜研发', '赵敏', 'zhaomin', 'M005', '未创建', '钱进', 'qianjin', DATE '2026-12-02', DATE '2026-12-01');
INSERT INTO CHINT_RDM_PROJECT_PDTTEAMS ("ordernumber", "USERID", "USER", "FACTORY") VALUES ('RD2026-H02', 'zhaomin', '赵敏', 'M005');
INSERT INTO CHINT_RDM_PROJECT_PDTTEAMS ("ordernumber", "USERID", "USER", "FACTORY") VALUES ('RD2026-H02', 'sunli', '孙立', 'M005');
INSERT INTO CHINT_PM_PROJECT (projectname, projectno, projectstate, wbsname, wbsno, networkno, networkname, deliverydate, state, factory, projectmanager) VALUES ('温州某35kV开关站', 'HT2026-201', '执行中', '开关站WBS', 'WBS-2026-201', 'N2026201', '开关站一期', '20261230', '未创建', 'M005', '李强');
INSERT INTO CHINT_PM_PROJECT (projectname, projectno, projectstate, wbsname, wbsno, networkno, networkname, deliverydate, state, factory, projectmanager) VALUES ('金华某10kV配电工程', 'HT2026-301', '执行中', '配电WBS', 'WBS-2026-301', 'N2026301', '配电一期', '20261215', '未创建', 'M005', '李强');
INSERT INTO CHINT_PM_PRODUCT (networkno, materialno, materialname, site, tankno, unit) VALUES ('N2026201', '2000100301', 'KYN61-40.5 出线柜', '1#', 'G01', 'TAI');
INSERT INTO CHINT_M031_PRODUCT ("GoodsCode", "GoodsName", "GoodsFullInfo", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('9900103101', 'YB6-12 箱变虚拟物料', 'YB6-12/0.4-630kVA 箱变', 'TAI', '310101');
INSERT INTO CHINT_LICHI_BOM (PROJECTID, TASKID, JSONPATH, STATUS, CODE) VALUES ('P2026102', 'SOA2026102-02', '/lichi/P2026102/tpbom-1.json', '0', 1);

-- areaI.json, reports: the raw materials of the M043 quote BOM, by mark, with their utilization.
INSERT INTO "CHINT_M043_MATERIAL" ("materialmark", "materialno", "materialunit", "materialutilization") VALUES ('Q235', '5000000235', 'kg', '0.9');
INSERT INTO "CHINT_M043_MATERIAL" ("materialmark", "materialno", "materialunit", "materialutilization") VALUES ('敷铝锌板', '5000000101', 'kg', '0.85');

-- areaJ.json, files: the code rules with their next serials (PCD9_CODENEXTID).
INSERT INTO PCD9_CODENEXTID (puid, pcd9_name, pcd9_nextid) VALUES ('CN_8ZDK003', '8ZDK.003.$3$1$999$1', 12);
INSERT INTO PCD9_CODENEXTID (puid, pcd9_name, pcd9_nextid) VALUES ('CN_8ZDK002', '8ZDK.002.$3$1$999$1', 7);
INSERT INTO PCD9_CODENEXTID (puid, pcd9_name, pcd9_nextid) VALUES ('CN_1ZKY710', '1ZKY.710.#$4$1$9999$1', 35);

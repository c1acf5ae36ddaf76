-- Sample rows of the ccem database: master data and code templates, DB.MAIN of util.properties (Oracle stand-in).
-- Plain INSERTs, run once, right after schema.sql, when the database is made (dbstub.H2Databases); tests read them too.

-- areaC.json, material codes: the master data's materials (CcemVW_Cgd; GoodsUsed 3 is a one-off material), the scheme codes
-- of the code jobs (低压 fixed units and terminal programs of M030, 中压 specifications of M005, 高压 GCB of M040).
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode", "GoodsUsed") VALUES ('M005;M060', '2000100002', '真空断路器', '', 'VS1-12/1250-31.5', '弹簧操作机构 DC220V', 'TAI', 'Z01', '1');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode", "GoodsUsed") VALUES ('M060', '2000100005', '真空断路器', '', 'VD4-12/630-25', '', 'TAI', 'Z01', '1');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode", "GoodsUsed") VALUES ('M005', '2000100006', '真空断路器', '', 'VS1-12/4000-40', '', 'TAI', 'Z01', '3');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M030', '9900000135-01', '固定单元(GCS 进线)', '', 'GCS 进线固定单元 2500A', '', 'TAI', '990101002');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M030', '9900000136-01', '固定单元(GCS 母联)', '', 'GCS 母联固定单元', '', 'TAI', '990101002');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M030', '9900000138-01', '端钮程序(GCS 进线)', '', 'GCS 进线固定单元端钮程序', '', 'TAI', '990101002');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M030', '9900000138-02', '端钮程序(GCS 母联)', '', 'GCS 母联固定单元端钮程序', '', 'TAI', '990101002');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', '2990101201', '一次规范书(KYN28A-12出线)', '', 'KYN28A-12/630A 出线柜一次方案', '', 'TAI', '990101002');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', '2990101301', '二次规范书(KYN28A-12出线)', '', 'KYN28A-12 出线柜二次方案', '', 'TAI', '990101002');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsBpNo", "GoodsFullInfo", "GoodsTeRe", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M040', '9900001573-01', 'GCB结构方案', '', 'LW58-252 GCB 结构方案', '', 'TAI', '990101002');

-- The classes of 物料申请 and 物料批量申请 (CcemVW_Pmpc: 开关柜结构件 > 封板, sheet metal, purchased indicators) and the features
-- of their code templates (CcemVW_Prd), and the technical-requirement feature 表面处理.
INSERT INTO CcemVW_Pmpc ("PmpcCode", "PmpcCompanyCode", "PmpcName", "PmpcUpperCode", "PmpcItem", "PmpcPrhCode", "PmpcEnd", "PmpcCanzz", "PmpcPType", "PmpcMType") VALUES ('2301', 'M005', '开关柜结构件', '', '', '', 0, '', '', '');
INSERT INTO CcemVW_Pmpc ("PmpcCode", "PmpcCompanyCode", "PmpcName", "PmpcUpperCode", "PmpcItem", "PmpcPrhCode", "PmpcEnd", "PmpcCanzz", "PmpcPType", "PmpcMType") VALUES ('230101004', 'M005', '封板', '2301', '', 'PRH230101004', 1, '', '', 'E');
INSERT INTO CcemVW_Pmpc ("PmpcCode", "PmpcCompanyCode", "PmpcName", "PmpcUpperCode", "PmpcItem", "PmpcPrhCode", "PmpcEnd", "PmpcCanzz", "PmpcPType", "PmpcMType") VALUES ('230101001', 'M005', '钣金件', '', '', 'PRH230101001', 1, '', 'E', 'E');
INSERT INTO CcemVW_Pmpc ("PmpcCode", "PmpcCompanyCode", "PmpcName", "PmpcUpperCode", "PmpcItem", "PmpcPrhCode", "PmpcEnd", "PmpcCanzz", "PmpcPType", "PmpcMType") VALUES ('220103001', 'M005', '通用结构件', '', '', 'PRH220103001', 1, '', 'E', 'E');
INSERT INTO CcemVW_Pmpc ("PmpcCode", "PmpcCompanyCode", "PmpcName", "PmpcUpperCode", "PmpcItem", "PmpcPrhCode", "PmpcEnd", "PmpcCanzz", "PmpcPType", "PmpcMType") VALUES ('2302', 'M005', '开关柜外购件', '', '', '', 0, '', '', '');
INSERT INTO CcemVW_Pmpc ("PmpcCode", "PmpcCompanyCode", "PmpcName", "PmpcUpperCode", "PmpcItem", "PmpcPrhCode", "PmpcEnd", "PmpcCanzz", "PmpcPType", "PmpcMType") VALUES ('230201003', 'M005', '带电显示装置', '2302', '', 'PRH230201003', 1, '', 'F', 'F');
INSERT INTO CcemVW_Pmpc ("PmpcCode", "PmpcCompanyCode", "PmpcName", "PmpcUpperCode", "PmpcItem", "PmpcPrhCode", "PmpcEnd", "PmpcCanzz", "PmpcPType", "PmpcMType") VALUES ('230101003', 'M007', '箱变钣金件', '', '', 'PRH230101003', 1, '', 'E', 'E');
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput", "PrdSign") VALUES ('PRH230101004', '封板', 1, 1, 'F001', '名称', 1, '');
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput", "PrdSign") VALUES ('PRH230101004', '封板', 1, 2, 'F064', '型号规格', 1, '');
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput", "PrdSign") VALUES ('PRH230101004', '封板', 1, 3, 'F002', '图号', 1, '');
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230101001', '钣金件', 1, 1, 'F001', '名称', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230101001', '钣金件', 1, 2, 'F064', '型号规格', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230101001', '钣金件', 1, 3, 'F002', '图样代号', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230101001', '钣金件', 1, 4, 'F010', '材质', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230201003', '带电显示装置', 1, 1, 'F001', '名称', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230201003', '带电显示装置', 1, 2, 'F064', '型号规格', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230201003', '带电显示装置', 1, 3, 'F002', '图样代号', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230201003', '带电显示装置', 1, 4, 'F010', '材质', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230101003', '箱变钣金件', 1, 1, 'F001', '名称', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230101003', '箱变钣金件', 1, 2, 'F064', '型号规格', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230101003', '箱变钣金件', 1, 3, 'F002', '图样代号', 1);
INSERT INTO CcemVW_Prd ("prhcode", "PrhName", "PrdLine", "PrdNo", "PrdFeatureCode", "FeatureName", "PrdCanInput") VALUES ('PRH230101003', '箱变钣金件', 1, 4, 'F010', '材质', 1);
INSERT INTO CcemVW_Feature ("FeatureCode", "FeatureName") VALUES ('F067', '表面处理');

-- areaE.json, BOM tools: the enclosures of the housing BOM and the companies of the project BOM's parts (2000100005 above is not M005's).
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsFullInfo", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005,M007', '2000900-002', 'KYN28A-12 壳体', 'KYN28A-12 壳体 800×1500×2300', 'TAI', '3101');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsFullInfo", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', '2000900-001', 'KYN28A-12 壳体', 'KYN28A-12 壳体 650×1500×2300', 'TAI', '3101');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsFullInfo", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M010', '2000900-003', 'KYN28A-12 壳体', 'KYN28A-12 壳体 1000×1500×2300', 'TAI', '3101');
INSERT INTO CcemVW_Cgd ("GoodsCode", "GoodsName", "CompanyCodeStr") VALUES ('2000200001', 'KYN28A-12 进线柜', 'M005,M007');
INSERT INTO CcemVW_Cgd ("GoodsCode", "GoodsName", "CompanyCodeStr") VALUES ('3000100101', '柜体骨架', 'M005');
INSERT INTO CcemVW_Cgd ("GoodsCode", "GoodsName", "CompanyCodeStr") VALUES ('3000100102', '侧板', 'M005,M010');

-- areaH.json, projects: the switchgear products of the project products job and the copper-bar schemes of the LEADS task.
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsFullInfo", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005,M006', '2000100101', 'KYN28A-12 进线柜', 'KYN28A-12 进线柜 1250A', 'TAI', '100101');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsFullInfo", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', '2000100102', 'KYN28A-12 馈线柜', 'KYN28A-12 馈线柜 630A', 'TAI', '100101');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsFullInfo", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', '2101-000101', 'KYN28A-12 进线柜铜排方案', 'KYN28A-12 进线柜 主母线 TMY-80×8', 'TAI', '210101');
INSERT INTO CcemVW_Cgd ("CompanyCodeStr", "GoodsCode", "GoodsName", "GoodsFullInfo", "GoodsUnitCode", "GoodsPmpcCode") VALUES ('M005', '2101-000102', 'KYN28A-12 馈线柜铜排方案', 'KYN28A-12 馈线柜 主母线 TMY-80×8', 'TAI', '210101');

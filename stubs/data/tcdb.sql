-- Sample rows of the tcdb database: the PLM database of the preferences database_tc and CHINT_SRM_SQL_CONNECT (Oracle stand-in).
-- Plain INSERTs, run once, right after schema.sql, when the database is made (dbstub.H2Databases); tests read them too.

-- areaK.json, information sheets.
-- Options of the voltage-transformer sheet (CHINT_XXD_PZ_004), one list per column, in XH order.
INSERT INTO CHINT_XXD_PZ_004 (XH, XXD000_FWBM, XXD000_CPXH, XXD000_CPMC, XXD017_CPXH, XXD018_BZ, XXD018_DRQWDLB, XXD018_HB, XXD018_HJWD, XXD018_HYSP, XXD018_PL, XXD018_WDDYYS, XXD018_WHDJ, XXD019_GXMC, XXD019_RZFS)
 VALUES ('01', '技术部', 'JDZX9-10', '电压互感器', 'JDZX9-10', 'GB/T 20840.3', '-25/B', '1000', '-25~+40', '12/42/75', '50', '1.2倍连续', 'III', '一次线圈绕制', '平绕');
INSERT INTO CHINT_XXD_PZ_004 (XH, XXD000_FWBM, XXD000_CPXH, XXD000_CPMC, XXD017_CPXH, XXD018_BZ, XXD018_DRQWDLB, XXD018_HB, XXD018_HJWD, XXD018_HYSP, XXD018_PL, XXD018_WDDYYS, XXD018_WHDJ, XXD019_GXMC, XXD019_RZFS)
 VALUES ('02', '生产部', 'JDZ10-35', '电容式电压互感器', 'JDZ10-35', 'IEC 61869-3', '-40/C', '2000', '-40~+40', '40.5/95/185', '60', '1.9倍8h', 'IV', '二次线圈绕制', '乱绕');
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
INSERT INTO CHINT_XXD_000 (CPXH, CPMC, HTMC, HTH, SL, FWBM, XXDH, XXDBB, XXDID, XXDLX) VALUES ('JDZX9-10', '电压互感器', '宁波某风电场35kV升压站', 'HT2026-301', '6', '技术部;生产部', 'YHX260002-01', 'A', 'REV_K_xxd_wip_A', '中压电压互感器信息单');
INSERT INTO CHINT_XXD_017 (XH, WLBM, JSCS, SL, XXDBH, XXDBB, XXDID, XXDLX) VALUES ('1', '2000300101', '10/0.1kV 0.5/3P', '6', 'YHX260002-01', 'A', 'REV_K_xxd_wip_A', '中压电压互感器信息单');
INSERT INTO CHINT_XXD_000 (CPXH, CPMC, HTMC, HTH, SL, FWBM, XXDH, XXDBB, XXDID, XXDLX) VALUES ('LZZBJ9-10', '电流互感器', '宁波某风电场35kV升压站', 'HT2026-301', '12', '技术部;生产部', 'YHX260003-01', 'A', 'REV_K_xxd_ct_A', '中压电流互感器信息单');
INSERT INTO CHINT_XXD_007 (XH, CPXH, DLB, ZQJ, RL, SL, BZ, XXDBH, XXDBB, XXDID, XXDLX) VALUES ('1', 'LZZBJ9-10', '600/5', '0.2S/10P20', '15/15', '12', '', 'YHX260003-01', 'A', 'REV_K_xxd_ct_A', '中压电流互感器信息单');

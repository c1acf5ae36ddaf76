/*
 * Checks that the user's group may run the batch part-number feature, then loads material
 * classification records for that group's codes. executeOperation maps the session group ID to a
 * fixed non-standard classification code and adds one generic code. It also adds every standard
 * code that getStandardMap reads from the CHINT_SELF_MADE preference. All of these go into one IN
 * query over CcemVW_Pmpc. Each row becomes a PMPC keyed by its code, and its PrhCode is recorded
 * as a key in a second map with no value yet.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.materialno.bean.PMPC;
import com.ixvedex.chint.sap2.materialno.bean.PRD;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class DesignPartNoBatchOperation extends AbstractAIFOperation {
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Ends with "in" so the caller appends a parenthesised, comma-separated code list; the codes
	 * are appended unquoted.
	 */
	public static String Sql1 = "select t.PmpcPrhCode, t.PmpcPType,t.PmpcMType,t.PmpcCode from CcemVW_Pmpc t where t.PmpcCode in";
	public static String Sql2 = "select t.PrhName,t.PrdLine,t.PrdNo,t.PrdFeatureCode,t.FeatureName,t.PrdCanInput,t.PrdSign,t.prhcode  from CcemVW_Prd t where t.prhcode = ? order by t.PrdNo";

	public DesignPartNoBatchOperation(AbstractAIFApplication app) {
		this.app = app;
		session = (TCSession) app.getSession();
	}

	public void executeOperation() throws Exception {

		String groupID = SAPUtil.getGroupID(session);
		Map<String, String> group_pmpcCode_NonStandard = new HashMap<>(8);// 非标组与物料分类码
		Map<String, String> group_pmpcCode_Standard = getStandardMap();// 标准组与物料分类码

		// Groups without an entry here are refused below; M034 and M032 share the same code.
		group_pmpcCode_NonStandard.put("M005", "230101001");// 电器组
		group_pmpcCode_NonStandard.put("M034", "230101004");// 箱柜组
		group_pmpcCode_NonStandard.put("M032", "230101004");// 箱柜组
		group_pmpcCode_NonStandard.put("M006", "230101009");// 变压器组
		group_pmpcCode_NonStandard.put("M030", "230101010");// 母排组
		group_pmpcCode_NonStandard.put("M007", "230101003");// 开关柜组

		if (!group_pmpcCode_NonStandard.containsKey(groupID)) {
			MessageBox.post("当前组[" + groupID + "]不可使用该功能", "警告", 4);
			return;
		}
		Map<String, PMPC> map_pmpcs = new HashMap<>();
		Map<String, PRD> map_prds = new HashMap<>();
		try {
			String nonStandard_PmpcCode = group_pmpcCode_NonStandard.get(groupID);
			System.out.println("非标件普通物料分类码:" + nonStandard_PmpcCode);
			String nonStandard_PmpcCode_Generic = "220103001";
			StringBuilder sqlBuilder = new StringBuilder(Sql1);
			// For group M005 with one standard value X, the finished SQL ends in
			// "in(230101001,220103001,X)".
			sqlBuilder.append("(").append(nonStandard_PmpcCode).append(",").append(nonStandard_PmpcCode_Generic);
			for (Map.Entry<String, String> entry : group_pmpcCode_Standard.entrySet()) {
				sqlBuilder.append(",").append(entry.getValue());
			}
			sqlBuilder.append(")");
			System.out.println("获取模板SQL:" + sqlBuilder.toString());
			ResultSet rs = SqlUtil.read(sqlBuilder.toString());
			sqlBuilder.setLength(0);
			while (rs.next()) {
				String pmpcPrhCode = rs.getString(1);// 分类码代号
				String pmpcPType = rs.getString(2);// 物料组
				String pmpcMType = rs.getString(3);// 物料类型
				String pmpcCode = rs.getString(4);
				PMPC pmpc = new PMPC(pmpcCode, pmpcPrhCode, pmpcPType, pmpcMType);
				map_pmpcs.put(pmpcCode, pmpc);
				// Only the PrhCode keys are collected here; duplicates collapse to one key.
				map_prds.put(pmpcPrhCode, null);
			}

			SqlUtil.free();
			
		} catch (Exception e) {
			// Any failure while querying is only printed, so the operation ends without a message
			// to the user.
			e.printStackTrace();
		}

	}

	/**
	 * Builds the standard code map from preference entries of the form key:value; a later entry
	 * with the same key replaces an earlier one.
	 */
	public Map<String, String> getStandardMap() {
		Map<String, String> maps = new HashMap<String, String>();
		String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_SELF_MADE");
		for (String pre : prefs) {
			String[] vals = pre.split(":");
			// Entries without a colon, or with more than one, are skipped.
			if (vals.length == 2) {
				maps.put(vals[0], vals[1]);
			}
		}
		return maps;
	}
}

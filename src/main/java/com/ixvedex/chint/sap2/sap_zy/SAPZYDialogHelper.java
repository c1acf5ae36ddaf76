/*
 * Turns one item revision of a project into pass-control records, one record per scheme revision
 * listed for it in itemRevisionSchemes. The project must have a WBS number and the revision must
 * have a quantity. The scheme quantities are then summed and checked against the product quantity.
 * Each check failure is thrown as a RuntimeException.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.fentalin.plm.common.util.CollectionUtils;
import com.fentalin.plm.common.util.DateUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class SAPZYDialogHelper {

	/**
	 * Adds one bean per scheme to bomPasscontrolBeans while summing the scheme quantities. A blank
	 * scheme quantity throws in the middle of the loop. The total is checked only after all beans
	 * are added. For example, product quantity 10 with schemes of 4 and 5 gives 9 and passes, but
	 * 6 and 5 give 11 and throw with two beans already in the list. If no schemes are mapped,
	 * nothing is added and nothing is thrown. Non-numeric quantity text fails in the BigDecimal
	 * constructor.
	 */
	public static void processBomPasscontrolBeans(TCSession session, String groupId, TCComponent project, TCComponentItemRevision itemRevision, Map<TCComponentItemRevision, List<TCComponentItemRevision>> itemRevisionSchemes, List<BomPasscontrolBean> bomPasscontrolBeans) throws TCException {
		String zt2_WBSNo = project.getProperty("zt2_WBSNo");
		if(StringUtils.isBlank(zt2_WBSNo)){
			throw new RuntimeException("请项目零组件进行操作");
		}
		String object_id = session.componentToString(project);
		String object_name = project.getProperty("object_name");
		String zt2_MaterialNo = itemRevision.getProperty("zt2_MaterialNo");
		String zt2_Quantity = itemRevision.getProperty("zt2_Quantity");
		BigDecimal qty = BigDecimal.ZERO;
		if(StringUtils.isNotBlank(zt2_Quantity)) {
			qty = new BigDecimal(zt2_Quantity);
			List<TCComponentItemRevision> schemes = itemRevisionSchemes.get(itemRevision);
			if(CollectionUtils.isNotEmpty(schemes)){
				BigDecimal total = BigDecimal.ZERO;
				for (TCComponentItemRevision sch : schemes) {
					String fananno = sch.getProperty("zt2_MaterialNo");
					BigDecimal fananqty = BigDecimal.ZERO;
					String fananqty_zt2_Quantity = sch.getProperty("zt2_Quantity");
					if(StringUtils.isNotBlank(fananqty_zt2_Quantity)) {
						fananqty =  new BigDecimal(fananqty_zt2_Quantity);
						total = total.add(fananqty);
					}else{
						throw new RuntimeException("请维护正确的设计数量");
					}
					BomPasscontrolBean bean = new BomPasscontrolBean();
					bean.setCompanycode(groupId);
					bean.setWbsno(zt2_WBSNo);
					bean.setProjectid(object_id);
					bean.setProjectname(object_name);
					bean.setProductno(zt2_MaterialNo);
					bean.setQty(qty);
					bean.setFananno(fananno);
					bean.setFananqty(fananqty);
					bean.setPstate("2");
					bean.setSjuser(sch.getSession().getUserName());
					bean.setPasstime(DateUtils.now());
					bean.setPassuser(session.getUserName());
					bean.setJhuser("");
					bean.setJhtime("");
					bomPasscontrolBeans.add(bean);
				}
				if(qty.doubleValue() < total.doubleValue()){
					throw new RuntimeException("设计总数量不能大于产品数量");
				}
				return;
			}
		}else {
			throw new RuntimeException("请维护正确的设计数量");
		}
	}
}

/*
 * Dialog class whose only code is a main method that builds a ZYApplyCodeBean, calls
 * ZYApplyCodeBean's static index setters, and prints the bean's fields and the column indexes.
 */
package com.ixvedex.chint.sap2.programm;

import com.teamcenter.rac.aif.AbstractAIFDialog;

public class ApplyProgramDialog extends AbstractAIFDialog{

	public static void main(String[] args) {
		ZYApplyCodeBean bean=new ZYApplyCodeBean(null, "aaa", "1000863");
		ZYApplyCodeBean.setINDEX_BEAN(1);
		ZYApplyCodeBean.setINDEX_CPGY(6);
		printf(bean);
	}
	
	/**
	 * Takes any ApplyCodeBean, so the ZYApplyCodeBean passed from main must be a subtype of it.
	 */
	public static void printf(ApplyCodeBean bean){
		System.out.println(bean.getObject_name());
		System.out.println(bean.getZt2_MaterialNo());
		System.out.println(ApplyCodeBean.getINDEX_BEAN());
		System.out.println(ApplyCodeBean.getINDEX_CPGY());
	}

	
}

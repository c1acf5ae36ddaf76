package com.ixvedex.chint.sap2.fetchchanges;

import com.teamcenter.rac.aif.AbstractAIFDialog;

/**
 * 变更提取类
 */
public class ZT2_ChangeGrabDialog extends AbstractAIFDialog{

}

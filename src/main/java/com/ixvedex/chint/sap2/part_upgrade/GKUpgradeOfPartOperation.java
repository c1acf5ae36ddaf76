/*
 * Creates a new revision of a selected Item Revision by saving it under a raised revision id.
 * executeOperation rejects a missing target, a non-revision target, or one for which KUtil.isTCM
 * is false, and posts a message in each case. For the rest it splits the id with readRevID into a
 * letter prefix and a numeric suffix. actionInfo "001" raises the suffix through versionNoUpgrade,
 * and "002" raises the prefix through versionUpgrade. Both paths call saveAs and then refresh the
 * item.
 */
package com.ixvedex.chint.sap2.part_upgrade;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GKUpgradeOfPartOperation extends AbstractAIFOperation{
	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponentItemRevision rev;
	/**
	 * Only "001" and "002" lead to an upgrade. Any other value leaves the revision untouched.
	 */
	private String actionInfo;
	
	public GKUpgradeOfPartOperation(AbstractAIFApplication app,String actionInfo) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.actionInfo = actionInfo;
	}

	@Override
	public void executeOperation() throws Exception {
		try {
			//1：读取对象
			InterfaceAIFComponent comp = app.getTargetComponent();
			if(comp==null) {
				MessageBox.post("请选择部件版本对象", "", 2);
				return;
			}
			
			//2.读取零件
			if(!(comp instanceof TCComponentItemRevision)) {
				MessageBox.post("请选择部件版本对象", "", 2);
				return;
			}
			
			rev =(TCComponentItemRevision)comp;
			
			//是否是已发布状态
			if(!KUtil.isTCM(rev)) {
				MessageBox.post("当前版本未发布，不可升版", "", 2);
				return;
			}
			
			List<String> vers = readRevID(rev);
			
			if(actionInfo.equals("001")) {
				versionNoUpgrade(rev, vers.get(0), vers.get(1));
			}else if(actionInfo.equals("002")){
				versionUpgrade(rev, vers.get(0), vers.get(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("部件升版异常,ERROR:"+e.getMessage(), "", 2);
		}
	}
	
	//获取版本与小版本
	public List<String> readRevID(TCComponentItemRevision rev) throws Exception{
		// Splits at the first digit and returns [prefix, suffix]. For example, A01 gives [A, 01]
		// and VA08 gives [VA, 08]. An id with no digit gives [id, ""], and one starting with a
		// digit gives ["", id].
		List<String> lists = new ArrayList<>();
		String item_revision_id = rev.getProperty("item_revision_id");// A01
		
		String version = "";//版本
		String versionNo = "";//版本号

		int index = -1;
		char[] chs = item_revision_id.toCharArray();
		
		int len = chs.length;
		for(int i=0;i<len;i++) {
			if(chs[i]>='0' && chs[i]<='9') {
				index = i;
				break;
			}
		}
		
		if(index!=-1) {
			version = item_revision_id.substring(0, index);
			versionNo = item_revision_id.substring(index);
		}else {
			version = item_revision_id;
		}
		
		lists.add(version);
		lists.add(versionNo);
		
		return lists;
	}
		
	//升大版本
	public void versionUpgrade(TCComponentItemRevision rev,String version,String versionNo) throws TCException{
		System.out.println("原版本["+version+versionNo+"]");
		
		char[] chs = version.toCharArray();
		int size = chs.length;
		
		// Adds one to the code of the last prefix character, keeping the suffix as it is. A01
		// becomes B01, and VA08 becomes VB08.
		chs[size-1] = (char) (chs[size-1]+1);
		
		version = String.valueOf(chs);
		
		System.out.println("新版本["+version+versionNo+"]");
		
		rev.saveAs(version+versionNo);
		
		// Refreshing the owning item makes the client see the revision just created.
		rev.getItem().refresh();
	}
	
	//升小版本
	public void versionNoUpgrade(TCComponentItemRevision rev,String version,String versionNo) throws TCException{
		System.out.println("原版本["+version+versionNo+"]");
		
		if(KUtil.isEmpty(versionNo)) {
			// A bare letter id such as A therefore becomes A01.
			versionNo = "01";
		}else {
			int ver_no = Integer.parseInt(versionNo);
			ver_no+=1;
			
			// Zero-padding to the old width keeps the format: 08 becomes 09 and 09 becomes 10. 99
			// becomes 100, because the format pads but never truncates.
			versionNo = String.format("%0"+versionNo.length()+"d", ver_no);
			
		}
		
		System.out.println("新版本["+version+versionNo+"]");
		
		rev.saveAs(version+versionNo);
		
		rev.getItem().refresh();
	}
	
	/**
	 * Runs the readRevID split on VA08, giving VA and 08, then increments the suffix and prints 9
	 * and 09.
	 */
	public static void main(String[] args) {
		String item_revision_id = "VA08";// A01
		
		String version = "";//版本
		String versionNo = "";//版本号

		int index = -1;
		char[] chs = item_revision_id.toCharArray();
		
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println("开始:"+form.format(new Date()));
		new Date();
		
		int len = chs.length;
		for(int i=0;i<len;i++) {
			if(chs[i]>='0' && chs[i]<='9') {
				index = i;
				break;
			}
		}
		
		if(index!=-1) {
			version = item_revision_id.substring(0, index);
			versionNo = item_revision_id.substring(index);
		}else {
			version = item_revision_id;
		}
		
		System.out.println("版本:"+version+";版本号["+versionNo+"]");
		
		int no = Integer.parseInt(versionNo)+1;
		versionNo = String.format("%0"+versionNo.length()+"d", no);
		
		System.out.println(no);
		System.out.println(versionNo);
	}
}

/*
 * Sets zt2_Source to the purchased value on each ZT2_Design3DRevision in a revision's structure
 * whose item_id contains w or W. executeModal opens a BOM window with the selected revision on top
 * and hands its top line to reline. reline walks the lines depth-first while bypass is on. The
 * stored value to write is looked up once, on the first matching line, and reused after that.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

/**
 * 将结构中ID含w的图纸版本的自制/外购属性改为外购
 */
public class SourceChangeCommand extends KCommand{
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Empty until the first match. Once getValue fills it, it is kept for later runs of this same
	 * command object.
	 */
	private String value="";//要修改为的值
	
	public SourceChangeCommand(AbstractAIFApplication app, String commandId,
			String actionInfo) {
		super(app, commandId, actionInfo);
		this.app=app;
		this.session=(TCSession) app.getSession();
	}

	@Override
	public void executeModal() throws Exception {
		InterfaceAIFComponent comp=app.getTargetComponent();
		if(comp!=null&&comp instanceof TCComponentItemRevision){
			
			TCComponentItemRevision rev=(TCComponentItemRevision) comp;
			TCComponentBOMLine line=getNewBOMLine(rev);
			if(line!=null){
				// Bypass is turned on so the writes in reline are not blocked; it is reset on both
				// paths, and an exception from reline is passed on to the caller.
				KUtil.setByPass(true);
				try{
					reline(line);
				}catch(Exception e){
					KUtil.setByPass(false);
					throw e;
				}
				KUtil.setByPass(false);
			}
			
			// Posted even when no BOM line could be made.
			MessageBox.post("自制/外购刷新成功","提示",2);
		}else{
			MessageBox.post("请选择版本对象","",4);
		}
		
	}
	
	/**
	 * line下的对象递归遍历
	 * @param line
	 * @throws TCException
	 */
	public void reline(TCComponentBOMLine line)throws TCException  {
		// A line is handled before its children, so the selected revision itself changes if it
		// qualifies.
		TCComponentItemRevision rev=line.getItemRevision();
		
		String type=rev.getType();
		System.out.println("rev:"+rev+";type:"+type);
		
		if(type.equals("ZT2_Design3DRevision")){
			String item_id=rev.getProperty("item_id");
			// The w may sit anywhere in the id, so AB12w and W5 both match.
			if(item_id.indexOf("w")!=-1||item_id.indexOf("W")!=-1){//包含w,不管图纸或者零件
				
				// The two branches differ only in the one-time lookup. Both write by lock,
				// setProperty, save, unlock, and a throw from setProperty or save skips the unlock
				// and leaves reline.
				if(value.equals("")){//仅一次取得图纸映射的“外购”真实值，用于后面修改
					TCProperty property=rev.getTCProperty("zt2_Source");
					value=getValue(property);
					System.out.println("value:"+value);
					
					//修改
					rev.lock();
					rev.setProperty("zt2_Source",value);
					rev.save();
					rev.unlock();
				}else{//直接修改
					rev.lock();
					rev.setProperty("zt2_Source",value);
					rev.save();
					rev.unlock();
				}
				
			}
		}
		
		AIFComponentContext[] childrens=line.getChildren();
		int len=childrens.length;
		for(int i=0;i<len;i++){
			TCComponentBOMLine childLine=(TCComponentBOMLine) childrens[i].getComponent();
			reline(childLine);
		}
		
	}
	
	/**
	 * 取得外购真实存储值
	 * @param property
	 * @return
	 */
	private String getValue(TCProperty property)throws TCException {
		TCComponentListOfValues lov=property.getLOV();
		// Returns the stored value whose display text is 外购, and with no LOV or no such entry
		// returns the text 外购 itself. For stored values {A, B} shown as {自制, 外购}, the loop returns
		// B.
		if(lov!=null){
			System.out.println("是LOV");
			ListOfValuesInfo listOfValues = lov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for(int i=0;i<realval.length;i++){
				String disval=listOfValues.getDisplayableValue(realval[i]);//显示值
				System.out.println("显示值:"+disval+";真实值:"+realval[i]);
				if(disval.equals("外购")){
					return realval[i];}
			}
			return "外购";
		}else{
			return "外购";
		}
	}
	
	/**
	 * 以版本为顶层创建BOM窗口，返回顶层BOM行
	 * @param itemR
	 * @return
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR) {
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(itemR.getItem(), itemR, null, null);
			return win.getTopBOMLine();
		} catch (TCException e) {
			// null tells executeModal that no window could be built, and the walk is then skipped.
			e.printStackTrace();
			return null;
		}
	}
	
}

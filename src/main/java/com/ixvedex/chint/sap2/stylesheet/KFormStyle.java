/*
 * Base for form renderings: the constructor calls loadRendering, which runs the subclass's loadUI,
 * and each rendering hook delegates to one abstract method. Exceptions from loadUI and saveData
 * are printed and shown in a message box instead of propagating.
 */
package com.ixvedex.chint.sap2.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;

/**
 * 表单渲染基类，子类实现界面加载、保存及只读/读写切换
 */
public abstract class KFormStyle extends AbstractRendering{

	public KFormStyle(TCComponent target) throws Exception {
		super(target);
		// Because this runs inside the constructor, a subclass's loadUI executes before that
		// subclass's field initializers and constructor body.
		loadRendering();//进行初始化
	}
	/**
	 * 加载窗体界面
	 * @throws Exception
	 */
	public abstract void loadUI() throws Exception;
	
	/**
	 * 加载渲染内容
	 */
	public void loadRendering() throws TCException {
		try {
			loadUI();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post(e);
 		}
	}
	/**
	 * 保存数据
	 * @throws Exception
	 */
	public abstract void saveData() throws Exception;
	/**
	 * 保存渲染内容
	 */
	public void saveRendering(){
		try {
			saveData();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post(e);
		}
	}
	/**
	 * 是否修改
	 * @return
	 */
	public abstract boolean isModified();
	/**
	 * 待渲染的内容是否修改过
	 */
	public boolean isRenderingModified() {
		return isModified();
	}
	
	/**
	 * 更新界面的业务逻辑
	 */
	public abstract void updateData();
	/**
	 * 更新渲染内容
	 */
	public void updateRendering() {
		super.updateRendering();
		updateData();
	}
	/**
	 * 在签入时设为只读
	 */
	public abstract void setReadOnly();
	/**
	 * 设为只读
	 */
	public void setRenderingReadOnly() {
		super.setRenderingReadOnly();
		setReadOnly();
	}
	
	/**
	 * 在签出时设为读写
	 */
	public abstract void setReadWrite();
	
	/**
	 * 设为读写
	 */
	public void setRenderingReadWrite() {
		super.setRenderingReadWrite();
		setReadWrite();
		
	}
	
}

/*
 * Base for FXML controllers driven by KFXPanel: subclasses fill the view in initData, and
 * setCoverVisible toggles an optional overlay pane on the JavaFX thread.
 */
package com.fentalin.plm.rdmCreate;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.layout.AnchorPane;

/**
* 通用JavaFX的FXML控制接口类
 */
public abstract class KFXPanelController {

	@FXML
	protected AnchorPane coverPane;
	
	//初始化数据方法，由KFXPanel调用
	public abstract void initData(KFXPanel panel) throws Exception;	
	
	/**
	 * 设置控件遮盖层的可见性
	 */
	public void setCoverVisible(final boolean visible){
		if(coverPane != null){
			Platform.runLater(new Runnable(){
				@Override
				public void run(){
					coverPane.setVisible(visible);
				}
			});
			
			try {
				// The 10 ms pause does not wait for the visibility change to be applied.
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

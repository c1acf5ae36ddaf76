/*
 * Loads an FXML view with its controller and passes the panel to the controller's initData, giving
 * embedded and standalone JavaFX screens one setup path. getScene builds the scene from root on
 * demand for hosting, for example in a JFXPanel. Failures are printed and shown through post.
 */
package com.fentalin.plm.rdmCreate;

import com.teamcenter.rac.util.MessageBox;

import java.awt.Window;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

/**
 * 通用JavaFX的Panel类，继承自Application，加载独立的FXML内容
 */
public abstract class KFXPanel extends Application {
	
	static {
		//最后一个JavaFX窗口关闭时不退出JavaFX平台
		Platform.setImplicitExit(false);
	}
	
	protected Scene scene;
	protected KFXPanelController aifController;
	protected Parent root;
	protected String cssForm;
	
	//父窗口
	protected Window parentDialog;

	public KFXPanel(Window dialog, String fxmlName){
	
		// The parent is set first because initUI and initData report failures through post using
		// parentDialog.
		setParentDialog(dialog);
		initUI(fxmlName);
		initData();
		
	}
	
	//有Css文件的的构造函数
	public KFXPanel(Window dialog, Class<?> clazz, String css){

		setParentDialog(dialog);
		// cssForm must be set before initUI, which adds it only when non-null; the path resolves
		// against clazz, not against this panel's class.
		cssForm = clazz.getResource(css).toExternalForm();
		initUI();
		initData();
	}
	
	public void setParentDialog(Window dialog){
		parentDialog = dialog;
	}
	
	public Window getParentDialog(){
		return parentDialog;
	}
	
	public Parent getRoot(){
		return this.root;
	}
	
	public KFXPanelController getController(){
		return this.aifController;
	}
	
	public Scene getScene(){
		// Built once on first call; a null fill leaves the scene background transparent.
		if(scene == null){
			scene = new Scene(root);
			scene.setFill(null);
		}
		
		return scene;
	}

	
	/**
	 * 初始化数据，在Controller类里定义
	 */
	public void initData(){
		
		try {
			// aifController stays null when initUI failed, so this call then throws and that
			// failure is posted too.
			aifController.initData(this);
		} catch (Exception e) {
			e.printStackTrace();	
			post(parentDialog, e.getMessage(), "", 1);
		}
	}
	
	protected void initUI(String fxmlName){
		try {
			
			//加载独立的FXML
			FXMLLoader fxmlLoader = new FXMLLoader();
			// Resolved relative to the runtime subclass, so QMSPanel finds QMS.fxml in its own
			// package.
			fxmlLoader.setLocation(this.getClass().getResource(fxmlName));
			
			// The FXML controller must extend KFXPanelController, or the cast below fails and the
			// error is posted.
			root = (Parent) fxmlLoader.load();
			//获取FXML的控制器对象
			aifController = (KFXPanelController)fxmlLoader.getController();
			
			//加载独立的Css文件
			if(cssForm != null)
				root.getStylesheets().add(cssForm);
			
		} catch (Exception e) {				
			e.printStackTrace();	
			post(parentDialog, e.getMessage(), "", 1);
		}
	}
	
	/**
	 * 加载SearchSapResultPanel.fxml并应用Css文件的初始化UI方法
	 */
	protected void initUI() {
		try {
			//加载独立的FXML
			FXMLLoader fxmlLoader = new FXMLLoader();
			fxmlLoader.setLocation(this.getClass().getResource("SearchSapResultPanel.fxml"));
			
			root = (Parent) fxmlLoader.load();
			//获取FXML的控制器对象
			aifController = (KFXPanelController)fxmlLoader.getController();
			
			//加载独立的Css文件
			if(cssForm != null)
				root.getStylesheets().add(cssForm);
			
		} catch (Exception e) {				
			e.printStackTrace();	
			post(parentDialog, e.getMessage(), "", 1);
		}
		
	}
	
	/**
	 * 如果父窗口Dialog为空，则在JavaFX线程里用Alert显示提示，
	 * 否则使用Teamcenter的MessageBox。
	 * @param dialog
	 * @param msg
	 * @param title
	 * @param msgType
	 */
	public static void post(Window dialog, final String msg, final String title, int msgType){
		// msgType reaches only MessageBox; the Alert is always informational and is queued onto
		// the JavaFX thread.
		if(dialog == null){
			Platform.runLater(new Runnable(){
				@Override
				public void run(){
					Alert alert = new Alert(Alert.AlertType.INFORMATION);
					alert.setTitle(title);
					alert.setHeaderText("");
					alert.setContentText(msg);

					alert.showAndWait();
				}
			});
		}else{
			MessageBox.post(dialog, msg, title, msgType);
		}
	}
	
	@Override
	public void start(Stage primaryStage) throws Exception {

		initUI();
		initData();
		
		primaryStage.setScene(getScene());
		primaryStage.show();
		
	}	
	
	public static void main(String[] args){
		launch(args);
	}
}

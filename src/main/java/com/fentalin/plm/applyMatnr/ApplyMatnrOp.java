/*
 * Checks the selection before the self-made part batch application runs. The target must be an
 * item revision, and for scope "user" its owning user must be the logged-in user. Each failed
 * check shows a message and stops. Otherwise the batch operation runs synchronously with the same
 * app and scope.
 */
package com.fentalin.plm.applyMatnr;

import com.ixvedex.chint.sap2.operation.SelfMPartNoBatchOperation;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

/**
 * 图纸物料批量申请：scope "all" 申请所选结构的全部图纸，"user" 只允许申请本人的图纸。
 * The application itself is the self-made part batch application on the selected revision.
 */
public class ApplyMatnrOp extends AbstractAIFOperation {

	private AbstractAIFApplication app;
	private TCSession session;
	private String scope;

	public ApplyMatnrOp(AbstractAIFApplication app, String scope) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.scope = scope;
	}

	@Override
	public void executeOperation() throws Exception {
		InterfaceAIFComponent target = app.getTargetComponent();
		if (!(target instanceof TCComponentItemRevision)) {
			MessageBox.post("请选中版本对象", "", 4);
			return;
		}
		if ("user".equals(scope)) {
			// 个人图纸：所选图纸须为当前用户所有
			TCComponent owner = ((TCComponentItemRevision) target).getReferenceProperty("owning_user");
			// A revision without an owning user is refused just like one owned by someone else.
			if (owner == null || !owner.equals(session.getUser())) {
				MessageBox.post("所选图纸不是个人图纸,无法申请", "", 4);
				return;
			}
		}
		new SelfMPartNoBatchOperation(app, scope).executeOperation();
	}
}

/*
 * Backs the material spec dialog. It checks the database link named by the database_tc preference
 * and accepts only a ZT2_Design3DRevision, selected directly or through a BOM line. It then loads
 * the material table rows into models. The dialog calls checkConnection, checkTarget and
 * getMaterials in that order, then reads tzRev, line and models directly.
 */
package com.ixvedex.chint.sap2.material_spec;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ModelSpecZYController {

	private ModelSpecZYDialog	dialog;

	private String				actionInfo;

	private AbstractAIFApplication app;

	private TCSession			session;

	/**
	 * Set only when checkTarget succeeds; the dialog writes the spec and weight to this revision.
	 */
	protected TCComponentItemRevision tzRev;

	private static String		MATERIAL_QUERY	= "select FORMULA,FORMAT,KEY,TYPE FROM CHINT_M008_MATERIAL where 1=1";

	private static String		PSEID			= "com.teamcenter.rac.pse.PSEPerspective";

	protected List<ModelBean>	models			= new ArrayList<>();
	
	private String DESIGN_TYPE="ZT2_Design3DRevision";
	
	/**
	 * Kept so the dialog can refresh the BOM line after saving; null when an item revision was
	 * selected.
	 */
	protected TCComponentBOMLine line=null;

	public ModelSpecZYController(ModelSpecZYDialog dialog, AbstractAIFApplication app) {
		super();
		this.dialog = dialog;
		this.app = app;
		this.session = (TCSession) this.app.getSession();
	}

	/**
	 * 校验连接
	 * @return
	 * @throws Exception
	 */
	public boolean checkConnection() throws Exception {
		String[] prefs = this.session.getPreferenceService().getStringValues(
				"database_tc");
		if (SqlUtil.getTCDataConnection(prefs) != null) {
			return true;
		}
		return false;
	}

	/**
	 * A BOM line is resolved to its item revision, an item revision is used as is, and any other
	 * target fails. The line field is assigned before the type test, so it can be set even when
	 * the check returns false.
	 */
	public boolean checkTarget() throws TCException {
		TCComponent comp = (TCComponent) this.app.getTargetComponent();
		TCComponentItemRevision rev=null;
		if (comp == null) {					
			return false;
		}
		if(comp instanceof TCComponentBOMLine){
			line=(TCComponentBOMLine) comp;
			rev=line.getItemRevision();
		}else if(comp instanceof TCComponentItemRevision){
			rev=(TCComponentItemRevision)comp;
		}else{
			return false;
		}
		String type=rev.getType();
		if(!this.DESIGN_TYPE.equals(type)){
			return false;
		}		
		this.tzRev=rev;				
		return true;
	}

	/**
	 * 获取材料列表，
	 * @throws Exception
	 */
	public void getMaterials() throws Exception {
		// Columns are read by position in SELECT order: formula, format, key, type. Each bean's
		// index is its 1-based position in models, and rows are appended, so a second call adds
		// duplicates.
		ResultSet rs = SqlUtil.read(MATERIAL_QUERY);
		while (rs.next()) {
			ModelBean bean = new ModelBean(models.size() + 1, null);
			String formula = rs.getString(1);
			String format = rs.getString(2);
			String key = rs.getString(3);
			String type = rs.getString(4);
			bean.setType(type);
			bean.setFormat(format);
			bean.setFormula(formula);
			bean.setKeys(key);
			models.add(bean);
		}

	}


	/**
	 * 
	 * @param key
	 *            KEY
	 * @return 对应的value
	 * @throws TCException
	 */
	public String getClassificationLovValue(int lovId, String key)
			throws TCException {
		// Returns null for an empty key, or when no entry in the key LOV numbered lovId has that
		// key. Otherwise returns the value of the first matching entry.
		if (key == null || key.length() == 0) {
			return null;
		}
		TCClassificationService classificationService = session
				.getClassificationService();
		ICSKeyLov.KeyLov[] keyLovs = classificationService.getKeyLov(lovId);

		for (ICSKeyLov.KeyLov keyLov : keyLovs) {
			System.out.println(keyLov.getKey() + "-" + keyLov.getValue());
			if (key.equals(keyLov.getKey())) {
				return keyLov.getValue();
			}
		}
		return null;
	}


}

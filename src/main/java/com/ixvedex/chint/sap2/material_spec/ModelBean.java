/*
 * Holds one raw-material row for the spec dialog: its type, weight formula, spec format template,
 * key parameter names and density. The controller fills one bean per database row through the
 * setters, and setKeys splits the semicolon list. The combo box shows each bean by toString, which
 * returns the type. getICSProperty can fill type and density from the material revision's
 * classification instead. getPanel builds a Swing panel with one input field per key, and those
 * fields are read back through getJts.
 */
package com.ixvedex.chint.sap2.material_spec;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModelBean {
	private int index;
	private TCComponentItemRevision material;
	/**
	 * 类型，应用于下拉菜单 
	 */
	private String type;
	/**
	 * 计算公式
	 */
	private String formula;
	/**
	 * 规格公式
	 */
	private String format;
	/**
	 * 关键字集合
	 */
	private List<String> keys;
	/**
	 * 密度
	 */
	private String density;
	/**
	 * 面板信息
	 */
	private JPanel panel;
	private List<JTextField> jfs;//关键参数的文本框
	private List<JTextField> jts;//输入的关键参数值文本框
	private double trans=1d;
	
	public ModelBean(int index,TCComponentItemRevision material) {
		super();
		this.material =material;
		this.index = index;
	}
	/**
	 * 从分类属性中获取原材料类型和密度值
	 * @param classId 分类ID
	 * @throws Exception
	 */
	public void getICSProperty(String classId) throws Exception{
		// Scans each classification object of the material and handles only those whose class ID
		// equals classId. Property descriptions are matched by display name, then paired with
		// values by numeric ID, so with several matches the last one wins. Returns with nothing
		// changed when there are no objects or classId is empty.
		TCComponentICO[] icos = this.material.getClassificationObjects();
		if(icos==null||KUtil.isEmpty(classId))return;
		
		for (int i = 0; i < icos.length; i++) {
			TCComponentICO ico= icos[i];
			System.out.println("找到分类："+ico.getClassId());
			if(ico.getClassId()==null||(!classId.equals(ico.getClassId()))){
				continue;
			}
			//找到分类信息
			//获取有效分类属性
			ICSProperty[] ics = ico.getICSProperties(true);
			//获取所有分类属性描述
			ICSPropertyDescription[] icsp = ico.getICSPropertyDescriptors();
			// Descriptors carry the display names and properties carry the values; the shared ID
			// is the only link between the two arrays.
			for(ICSPropertyDescription icsPropertyDescription:icsp){
				String name = icsPropertyDescription.getDisplayName();
				System.out.println(">> 找到分类属性："+name);
				//获取原材料类型
				if(name.equals("原材料类型")){
					int icsId = icsPropertyDescription.getId();
					for(ICSProperty icsProperty:ics){//循环属性列表
						if(icsProperty.getId()==icsId){
							this.type = icsProperty.getValue();
						}
					}
				}
				//获取密度
				else if (name.equals("密度")) {
					int icsId = icsPropertyDescription.getId();
					for(ICSProperty icsProperty:ics){//循环属性列表
						if(icsProperty.getId()==icsId){
							System.out.println(">> "+name+" = "+icsProperty.getValue());
							this.density = icsProperty.getValue();
						}
					}
				}
			}
		}
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public TCComponentItemRevision getMaterial() {
		return material;
	}

	public void setMaterial(TCComponentItemRevision material) {
		this.material = material;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public List<String> getKeys() {
		return keys;
	}

	/**
	 * Each call replaces jfs and jts with new lists and builds a fresh panel, so getJts returns
	 * only the fields of the latest panel. Keys must be set first, because the loop reads
	 * keys.size().
	 */
	public JPanel getPanel() {
		jfs=new ArrayList<JTextField>();
		jts=new ArrayList<JTextField>();
		this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 50, 20));
		this.panel.setPreferredSize(new Dimension(510, 400));
		JPanel panel2;
		for (int i = 0; i < this.keys.size(); i++) {
			panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 10));
			panel2.setPreferredSize(new Dimension(500, 40));
			JTextField jf = new JTextField(this.keys.get(i)+":   ",10);
			jf.setEditable(false);
			jfs.add(jf);
			JTextField jt = new JTextField(10);
			jts.add(jt);
			panel2.add(jf);
			panel2.add(jt);
			this.panel.add(panel2);
		}
		return this.panel ;
	}
	
	/**
	 * A null or empty density comes back as "0", so a caller that parses it gets zero weight
	 * rather than a parse error for a missing value.
	 */
	public String getDensity() {
		if(this.density==null||this.density.equals("")){
			return "0";
		}
		return this.density;
	}
	public void setDensity(String density) {
		this.density = density;
	}
	public List<JTextField> getJts() {
		return jts;
	}
	public void setJts(List<JTextField> jts) {
		this.jts = jts;
	}
	public void setKeys(List<String> keys) {
		this.keys = keys;
	}
	/**
	 * Splits on ';', so "L;W;H" gives [L, W, H]. That list comes from Arrays.asList and is
	 * fixed-size, while null or empty input gives an empty modifiable ArrayList.
	 */
	public void setKeys(String key) {
		if(key==null||key.equals("")){
			this.keys=new ArrayList<>();
			return;
		}
		this.keys = Arrays.asList(key.split(";"));
	}
	
	/**
	 * JComboBox renders items through toString, so each entry in the dialog's list appears as its
	 * type.
	 */
	@Override
	public String toString() {
		return type;
	}
	
	
}

/*
 * Plain data holder for a goods record that MyBatis maps under the alias CcemVW_Cgd; the three
 * constructors differ in which string fields they fill and leave the rest null. An extra index,
 * which no constructor sets, is what toString returns. getSearchRowData puts the object itself in
 * the first cell of a search-result row, so a table shows the index there while the whole record
 * stays reachable from that cell.
 */
package com.ixvedex.chint.sap2.mybatis;

import org.apache.ibatis.type.Alias;

@Alias("CcemVW_Cgd")
public class CcemVW_Cgd {
	private String companyCodeStr;// 公司简写
	private String goodsCode;// 商品编号
	private String goodsName;// 商品名称
	private String goodsBpno;// 商品品牌
	private String goodsFullInfo;// 商品型号
	private String goodsTere;// 详细描述
	private String goodsUnitCode;// 单位编号

	private String goodsPmpcCode;// 货号编号
	/**
	 * Defaults to 0 until setIndex is called; it is what toString shows.
	 */
	private int index = 0;

	public CcemVW_Cgd(String companyCodeStr, String goodsCode, String goodsName, String goodsBpNo,
			String goodsFullInfo, String goodsTeRe, String goodsUnitCode, String goodsPmpcCode) {
		super();
		this.companyCodeStr = companyCodeStr;
		this.goodsCode = goodsCode;
		this.goodsName = goodsName;
		this.goodsBpno = goodsBpNo;
		this.goodsFullInfo = goodsFullInfo;
		this.goodsTere = goodsTeRe;
		this.goodsUnitCode = goodsUnitCode;

		this.goodsPmpcCode = goodsPmpcCode;
	}

	public CcemVW_Cgd(String goodsCode, String goodsName, String goodsBpNo, String goodsFullInfo, String goodsTeRe,
			String goodsUnitCode, String goodsPmpcCode) {
		super();
		this.goodsCode = goodsCode;
		this.goodsName = goodsName;
		this.goodsBpno = goodsBpNo;
		this.goodsFullInfo = goodsFullInfo;
		this.goodsTere = goodsTeRe;
		this.goodsUnitCode = goodsUnitCode;
		this.goodsPmpcCode = goodsPmpcCode;
	}

	/**
	 * Leaves companyCodeStr, goodsBpno and goodsPmpcCode null.
	 */
	public CcemVW_Cgd(String goodsCode, String goodsName, String goodsFullInfo, String goodsTere, String goodsUnitCode) {
		super();
		this.goodsCode = goodsCode;
		this.goodsName = goodsName;
		this.goodsFullInfo = goodsFullInfo;
		this.goodsTere = goodsTere;
		this.goodsUnitCode = goodsUnitCode;
	}

	public String getcompanyCodeStr() {
		return companyCodeStr;
	}

	public void setcompanyCodeStr(String companyCodeStr) {
		this.companyCodeStr = companyCodeStr;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsBpNo() {
		return goodsBpno;
	}

	public void setGoodsBpNo(String goodsBpNo) {
		this.goodsBpno = goodsBpNo;
	}

	public String getGoodsFullInfo() {
		return goodsFullInfo;
	}

	public void setGoodsFullInfo(String goodsFullInfo) {
		this.goodsFullInfo = goodsFullInfo;
	}

	public String getGoodsTeRe() {
		return goodsTere;
	}

	public void setGoodsTeRe(String goodsTeRe) {
		this.goodsTere = goodsTeRe;
	}

	public String getGoodsUnitCode() {
		return goodsUnitCode;
	}

	public void setGoodsUnitCode(String goodsUnitCode) {
		this.goodsUnitCode = goodsUnitCode;
	}

	public String getGoodsPmpcCode() {
		return goodsPmpcCode;
	}

	public void setGoodsPmpcCode(String goodsPmpcCode) {
		this.goodsPmpcCode = goodsPmpcCode;
	}

	/**
	 * Returns the index as text; for example, index 3 gives "3", so a table cell holding this
	 * object shows 3.
	 */
	@Override
	public String toString() {
		return index + "";
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	// 查询结果表格的一行数据
	public Object[] getSearchRowData() {
		// Five cells: this record, code, model, description and unit; brand, name, company code
		// and item number are left out.
		return new Object[] { this, goodsCode, goodsFullInfo, goodsTere, getGoodsUnitCode() };
	}

}

/*
 * Declares MyBatis mapper queries over goods data, filtered by company code and optionally by
 * goods code or model, plus two whole-table reads for M007 and M008 materials; the SQL binds
 * arguments through the @Param keys.
 */
package com.ixvedex.chint.sap2.mybatis.dao;

import com.ixvedex.chint.sap2.bean.CHINT_M007_MATERIAL;
import com.ixvedex.chint.sap2.bean.CHINT_M008_MATERIAL;
import com.ixvedex.chint.sap2.mybatis.CcemVW_Cgd;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CcemVW_CgdDao {

	/**
	 * Returns every goods record with no filter.
	 */
	public List<CcemVW_Cgd> queryMaterialAll();

	// 该接口查询对应公司代码的所有货物数据
	public List<CcemVW_Cgd> queryMaterialByCode(@Param("companyCode") String companyCode);

	// 按公司代码和商品编号查询
	public List<CcemVW_Cgd> queryMaterialByCode1(@Param("companyCode") String companyCode,
			@Param("goodsCode") String goodsCode);

	// 按公司代码和商品型号查询所有物品信息
	public List<CcemVW_Cgd> queryAllMaterialByDesc(@Param("companyCode") String companyCode,
			@Param("goodsFullInfo") String goodsFullInfo);

	// 按公司代码和商品型号查询
	public List<CcemVW_Cgd> queryMaterialByDesc1(@Param("companyCode") String companyCode,
			@Param("goodsFullInfo") String goodsFullInfo);

	// 查询 M007 物料数据
	public List<CHINT_M007_MATERIAL> queryM007MaterialAll();

	// 查询 M008 物料数据
	public List<CHINT_M008_MATERIAL> queryM008MaterialAll();
}

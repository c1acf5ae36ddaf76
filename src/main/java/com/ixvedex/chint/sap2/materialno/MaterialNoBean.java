/*
 * Carries the fields of one material-number request as a plain value holder: a numeric serial code
 * plus string codes, names and creation details. Each setter stores its argument unchanged and
 * each getter returns the stored field. There is no validation, so strings read null and the code
 * reads 0 until set.
 */
package com.ixvedex.chint.sap2.materialno;

import java.io.Serializable;

/**
 * Every field is a String or an int, so default serialization includes every field.
 */
public class MaterialNoBean implements Serializable
{
    /**
     * A primitive int, so an unset code reads 0 rather than null.
     */
    private int code; // 流水码
    private String PUID; // 物料申请编码
    private String pmpcCode; // PMPC编码
    private String GoodsCode; // 物料编码
    private String GoodsName; // 物料名称
    private String UnitCode; // 单位编码
    private String CompanyCode; // 组织编码
    private String BpNo; // 供应商
    private String Spec; // 规格型号
    private String State; // 状态
    private String WBS; // WBS编码
    private String Product; // 产品编码
    private String User; // 创建用户
    /**
     * The creation time is held as text, in whatever format the caller sets.
     */
    private String Time; // 创建时间
    private String Condition; // 描述字段

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public String getPUID()
    {
        return PUID;
    }

    /**
     * The parameter name differs from the field only in case, so the plain assignment reaches the
     * field without this.
     */
    public void setPUID(String pUID)
    {
        PUID = pUID;
    }

    public String getPmpcCode()
    {
        return pmpcCode;
    }

    public void setPmpcCode(String pmpcCode)
    {
        this.pmpcCode = pmpcCode;
    }

    public String getGoodsCode()
    {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode)
    {
        GoodsCode = goodsCode;
    }

    public String getGoodsName()
    {
        return GoodsName;
    }

    public void setGoodsName(String goodsName)
    {
        GoodsName = goodsName;
    }

    public String getUnitCode()
    {
        return UnitCode;
    }

    public void setUnitCode(String unitCode)
    {
        UnitCode = unitCode;
    }

    public String getCompanyCode()
    {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode)
    {
        CompanyCode = companyCode;
    }

    public String getBpNo()
    {
        return BpNo;
    }

    public void setBpNo(String bpNo)
    {
        BpNo = bpNo;
    }

    public String getSpec()
    {
        return Spec;
    }

    public void setSpec(String spec)
    {
        Spec = spec;
    }

    public String getState()
    {
        return State;
    }

    public void setState(String state)
    {
        State = state;
    }

    public String getWBS()
    {
        return WBS;
    }

    public void setWBS(String wBS)
    {
        WBS = wBS;
    }

    public String getProduct()
    {
        return Product;
    }

    public void setProduct(String product)
    {
        Product = product;
    }

    public String getUser()
    {
        return User;
    }

    public void setUser(String user)
    {
        User = user;
    }

    public String getTime()
    {
        return Time;
    }

    public void setTime(String time)
    {
        Time = time;
    }

    public String getCondition()
    {
        return Condition;
    }

    public void setCondition(String condition)
    {
        Condition = condition;
    }

}

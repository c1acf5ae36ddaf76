/*
 * Holds the data for an information-sheet spreadsheet as seven lists of string-keyed maps plus one
 * list of strings. Each section is a separate nullable field with a plain getter and setter. No
 * field is set at construction, so every getter returns null until its setter has been called.
 */
package com.fentalin.plm.modules.custom.informationsheet.pojo;

import java.util.List;
import java.util.Map;

/**
 * 信息表excel
 *
 */
public class InformationsheetExcelVO {
    /**
     * 工程信息
     */
    private List<Map<String, Object>> projectInfo;
    /**
     * 合同参数
     */
    private List<Map<String, Object>> contractParam;
    /**
     * 基础资料
     */
    private List<Map<String, Object>> techData;
    /**
     * 技术要求
     */
    private List<Map<String, Object>> systemRequire;
    /**
     * 备注
     */
    private List<Map<String, Object>> notes;
    /**
     * 零部件列表
     */
    private List<Map<String, Object>> nameplateForm;
    /**
     * 铭牌列表
     */
    private List<Map<String, Object>> nameplateTable;
    /**
     * 存放附件物料编码数据集合
     */
    private List<String> fwbms;


    /**
     * Getters return the stored list itself rather than a copy, so changes made through the
     * returned list are visible through this object.
     */
    public List<Map<String, Object>> getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(List<Map<String, Object>> projectInfo) {
        this.projectInfo = projectInfo;
    }

    public List<Map<String, Object>> getContractParam() {
        return contractParam;
    }

    public void setContractParam(List<Map<String, Object>> contractParam) {
        this.contractParam = contractParam;
    }

    public List<Map<String, Object>> getTechData() {
        return techData;
    }

    public void setTechData(List<Map<String, Object>> techData) {
        this.techData = techData;
    }

    public List<Map<String, Object>> getSystemRequire() {
        return systemRequire;
    }

    public void setSystemRequire(List<Map<String, Object>> systemRequire) {
        this.systemRequire = systemRequire;
    }

    public List<Map<String, Object>> getNotes() {
        return notes;
    }

    public void setNotes(List<Map<String, Object>> notes) {
        this.notes = notes;
    }

    public List<Map<String, Object>> getNameplateForm() {
        return nameplateForm;
    }

    public void setNameplateForm(List<Map<String, Object>> nameplateForm) {
        this.nameplateForm = nameplateForm;
    }

    public List<Map<String, Object>> getNameplateTable() {
        return nameplateTable;
    }

    public void setNameplateTable(List<Map<String, Object>> nameplateTable) {
        this.nameplateTable = nameplateTable;
    }

    /**
     * Unlike the other sections, this holds plain strings (attachment material codes, per the
     * field comment) rather than row maps.
     */
    public List<String> getFwbms() {
        return fwbms;
    }

    public void setFwbms(List<String> fwbms) {
        this.fwbms = fwbms;
    }
}

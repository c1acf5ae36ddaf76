/*
 * Plain data holder with 24 String fields and two lists, PiJsonTask items in zt2productinformation
 * and PiJsonAPS items in zt2APSMasterPlan, each exposed by a getter and setter pair. It declares
 * no constructor, so it starts empty and every field is null until its setter runs. The accessors
 * do no conversion or checking, so values such as zt2DeliveryDate and zt2Numberofunits stay the
 * strings they were given.
 */
package com.ixvedex.chint.sap2.projectTest;

import java.util.List;

public class PiJsonBean {
	private String tcid;
	private String objectName;
	private String owningUser;
	
	private String zt2ShortName;
	
	private String zt2WBSNo;
	private String zt2ProjectNo;
	private String zt2ProductModel;
	private String zt2ProjectCode;
	private String zt2ProjectPhase;
	private String zt2DeliveryDate;
	
	private String zt2DrawingNo;
	private String zt2model;
	private String zt2Code;
	private String zt2Numberofunits;
	
	private String zt2Productionscheduling;
	private String zt2agreementsigned;
	private String zt2classification;
	private String zt2Productcategory;
	private String zt2assessor;
	private String zt2BElectromagnetic;
	private String zt2StructuralSupervisor;
	private String zt2schedule;
	private String zt2month;
	private String zt2notes;
	
	/**
	 * The setter stores the list reference it receives without copying, so later changes to that
	 * list are visible through the getter.
	 */
	private List<PiJsonTask> zt2productinformation;
	/**
	 * Kept by reference in the same way as zt2productinformation.
	 */
	private List<PiJsonAPS> zt2APSMasterPlan;
	
	
	public String getTcid() {
		return tcid;
	}
	/**
	 * Returns the stored list itself, or null if the setter was never called.
	 */
	public List<PiJsonTask> getZt2productinformation() {
		return zt2productinformation;
	}
	public void setZt2productinformation(List<PiJsonTask> zt2productinformation) {
		this.zt2productinformation = zt2productinformation;
	}
	
	
	public List<PiJsonAPS> getZt2APSMasterPlan() {
		return zt2APSMasterPlan;
	}
	/**
	 * The parameter differs from the field only in letter case, so the assignment works without a
	 * this prefix; setZt2WBSNo and setZt2BElectromagnetic follow the same pattern.
	 */
	public void setZt2APSMasterPlan(List<PiJsonAPS> zt2apsMasterPlan) {
		zt2APSMasterPlan = zt2apsMasterPlan;
	}
	public void setTcid(String tcid) {
		this.tcid = tcid;
	}
	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public String getOwningUser() {
		return owningUser;
	}
	public void setOwningUser(String owningUser) {
		this.owningUser = owningUser;
	}
	public String getZt2ShortName() {
		return zt2ShortName;
	}
	public void setZt2ShortName(String zt2ShortName) {
		this.zt2ShortName = zt2ShortName;
	}
	public String getZt2WBSNo() {
		return zt2WBSNo;
	}
	public void setZt2WBSNo(String zt2wbsNo) {
		zt2WBSNo = zt2wbsNo;
	}
	public String getZt2ProjectNo() {
		return zt2ProjectNo;
	}
	public void setZt2ProjectNo(String zt2ProjectNo) {
		this.zt2ProjectNo = zt2ProjectNo;
	}
	public String getZt2ProductModel() {
		return zt2ProductModel;
	}
	public void setZt2ProductModel(String zt2ProductModel) {
		this.zt2ProductModel = zt2ProductModel;
	}
	public String getZt2ProjectCode() {
		return zt2ProjectCode;
	}
	public void setZt2ProjectCode(String zt2ProjectCode) {
		this.zt2ProjectCode = zt2ProjectCode;
	}
	public String getZt2ProjectPhase() {
		return zt2ProjectPhase;
	}
	public void setZt2ProjectPhase(String zt2ProjectPhase) {
		this.zt2ProjectPhase = zt2ProjectPhase;
	}
	public String getZt2DeliveryDate() {
		return zt2DeliveryDate;
	}
	public void setZt2DeliveryDate(String zt2DeliveryDate) {
		this.zt2DeliveryDate = zt2DeliveryDate;
	}
	public String getZt2DrawingNo() {
		return zt2DrawingNo;
	}
	public void setZt2DrawingNo(String zt2DrawingNo) {
		this.zt2DrawingNo = zt2DrawingNo;
	}
	public String getZt2model() {
		return zt2model;
	}
	public void setZt2model(String zt2model) {
		this.zt2model = zt2model;
	}
	public String getZt2Code() {
		return zt2Code;
	}
	public void setZt2Code(String zt2Code) {
		this.zt2Code = zt2Code;
	}
	public String getZt2Numberofunits() {
		return zt2Numberofunits;
	}
	public void setZt2Numberofunits(String zt2Numberofunits) {
		this.zt2Numberofunits = zt2Numberofunits;
	}
	public String getZt2Productionscheduling() {
		return zt2Productionscheduling;
	}
	public void setZt2Productionscheduling(String zt2Productionscheduling) {
		this.zt2Productionscheduling = zt2Productionscheduling;
	}
	public String getZt2agreementsigned() {
		return zt2agreementsigned;
	}
	public void setZt2agreementsigned(String zt2agreementsigned) {
		this.zt2agreementsigned = zt2agreementsigned;
	}
	public String getZt2classification() {
		return zt2classification;
	}
	public void setZt2classification(String zt2classification) {
		this.zt2classification = zt2classification;
	}
	public String getZt2Productcategory() {
		return zt2Productcategory;
	}
	public void setZt2Productcategory(String zt2Productcategory) {
		this.zt2Productcategory = zt2Productcategory;
	}
	public String getZt2assessor() {
		return zt2assessor;
	}
	public void setZt2assessor(String zt2assessor) {
		this.zt2assessor = zt2assessor;
	}
	public String getZt2BElectromagnetic() {
		return zt2BElectromagnetic;
	}
	public void setZt2BElectromagnetic(String zt2bElectromagnetic) {
		zt2BElectromagnetic = zt2bElectromagnetic;
	}
	public String getZt2StructuralSupervisor() {
		return zt2StructuralSupervisor;
	}
	public void setZt2StructuralSupervisor(String zt2StructuralSupervisor) {
		this.zt2StructuralSupervisor = zt2StructuralSupervisor;
	}
	public String getZt2schedule() {
		return zt2schedule;
	}
	public void setZt2schedule(String zt2schedule) {
		this.zt2schedule = zt2schedule;
	}
	public String getZt2month() {
		return zt2month;
	}
	public void setZt2month(String zt2month) {
		this.zt2month = zt2month;
	}
	public String getZt2notes() {
		return zt2notes;
	}
	public void setZt2notes(String zt2notes) {
		this.zt2notes = zt2notes;
	}
	
	
}

/*
 * Holds one common part's drawing number, name, dimensions, user and time, plus the table row it
 * sits in. getRowData(n) records n as the index and puts the bean itself first, followed by the
 * five fields. Because toString() returns the index, that first cell shows the row number; for
 * example getRowData(4) makes the cell read "4".
 */
package com.ixvedex.chint.sap2.general;

/**
 * 通用件bean
 */
public class GenPartBean {

	private String dwgno;
	private String dwgname;
	private String dimensions;
	private String user;
	private String time;
	private int index;
	
	public GenPartBean(String dwgno, String dwgname, String dimensions, String user, String time) {
		this.dwgno=dwgno;
		this.dwgname=dwgname;
		this.dimensions=dimensions;
		this.user=user;
		this.time=time;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getDwgno() {
		return dwgno;
	}

	public void setDwgno(String dwgno) {
		this.dwgno = dwgno;
	}

	public String getDwgname() {
		return dwgname;
	}

	public void setDwgname(String dwgname) {
		this.dwgname = dwgname;
	}

	public String getDimensions() {
		return dimensions;
	}

	public void setDimensions(String dimensions) {
		this.dimensions = dimensions;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	
	
	public Object[] getRowData(int index){
        this.index=index;
        return new Object[]{this,dwgno,dwgname,dimensions,user,time};
    }
	
	@Override
	public String toString(){
		return ""+index;
	}
	
}

/*
 * Holds one row of a batch import: a row number, three string codes, and the manual, machine and
 * setup times as Double values. It has plain getters and setters with no checks or conversions.
 */
package com.ixvedex.chint.sap2.gylxgs;

/**
 * @description: 导入bean
 **/

public class GylxGsBatchImportBean {
    private int no;
    private String tydh;//通用代号
    private String gyh;//工艺号
    private String gxh;//工序号
    /**
     * The times are boxed Double, so a time that was never set reads as null rather than 0.
     */
    private Double rgTime;//人工时间
    private Double jqTime;//机器时间
    private Double zbTime;//准备时间


    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getTydh() {
        return tydh;
    }

    public void setTydh(String tydh) {
        this.tydh = tydh;
    }

    public String getGyh() {
        return gyh;
    }

    public void setGyh(String gyh) {
        this.gyh = gyh;
    }

    public String getGxh() {
        return gxh;
    }

    public void setGxh(String gxh) {
        this.gxh = gxh;
    }

    public Double getRgTime() {
        return rgTime;
    }

    public void setRgTime(Double rgTime) {
        this.rgTime = rgTime;
    }

    public Double getJqTime() {
        return jqTime;
    }

    public void setJqTime(Double jqTime) {
        this.jqTime = jqTime;
    }

    public Double getZbTime() {
        return zbTime;
    }

    public void setZbTime(Double zbTime) {
        this.zbTime = zbTime;
    }
}

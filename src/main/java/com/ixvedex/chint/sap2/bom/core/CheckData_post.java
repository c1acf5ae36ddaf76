/*
 * Keeps one shared static CheckData_post that maps tree components to string lists for the
 * post-submit check, along with a root BOM line and its BOM code. getCheckData_post returns null
 * until createdta runs, and each later createdta call replaces the shared instance with an empty
 * one.
 */
package com.ixvedex.chint.sap2.bom.core;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

import java.util.HashMap;
import java.util.Vector;

//提交检查校验信息
public class CheckData_post {
    private static CheckData_post c_post = null;
    protected HashMap<Component,Vector<String>> c_data = new HashMap();
    protected TCComponentBOMLine m_rootLine;
    protected String m_rootline_BOMcode = null;

    public static CheckData_post getCheckData_post() { return c_post; }
    public static void createdta() {
        c_post = new CheckData_post();
    }


    public void set_rootLine(TCComponentBOMLine line) { this.m_rootLine = line; }
    public TCComponentBOMLine get_rootLine() { return this.m_rootLine; }

    public void set_rootline_BOMcode(String BOMcode) { this.m_rootline_BOMcode = BOMcode; }
    public String get_rootline_BOMcode() { return this.m_rootline_BOMcode; }


    public void adddata(Component comp, Vector<String> post_childdata) {
        // put replaces the list of a component already present, so each component keeps only its
        // latest list.
        this.c_data.put(comp, post_childdata);
    }

    public HashMap<Component,Vector<String>> getata() {
        return this.c_data;
    }

    public void clearmap() {
        this.c_data.clear();
    }
}

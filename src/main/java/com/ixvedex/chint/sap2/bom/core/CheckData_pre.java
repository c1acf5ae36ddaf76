/*
 * Keeps one shared static CheckData_pre that maps tree components to string lists for the
 * pre-submit check, plus a compare flag and a change-transport flag. getCheckData_pre returns null
 * until createCheckData_pre runs, and each call swaps in a fresh instance with an empty map and
 * both flags false.
 */
package com.ixvedex.chint.sap2.bom.core;

import java.util.HashMap;
import java.util.Vector;

//提交检查校验信息
public class CheckData_pre {
    private static CheckData_pre c_pre = null;
    protected HashMap<Component,Vector<String>> c_data = new HashMap();
    protected boolean iscompare = false;
    protected boolean ischangetransport = false;

    public static CheckData_pre getCheckData_pre() { return c_pre; }
    public static void createCheckData_pre() {
        c_pre = new CheckData_pre();
    }

    public void set_ischangetransport(boolean changetransport) { this.ischangetransport = changetransport; }
    public boolean get_ischangetransport() { return this.ischangetransport; }

    public void set_iscompare(boolean need) { this.iscompare = need; }
    public boolean get_iscompare() { return this.iscompare; }

    public void adddata(Component cos, Vector<String> data) {
        // A component added twice keeps only the latest list.
        this.c_data.put(cos, data);
    }

    public HashMap<Component,Vector<String>> getata() {
        return this.c_data;
    }

    public void clearmap() {
        this.c_data.clear();
    }
}

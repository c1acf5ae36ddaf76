/*
 * One row of a material table: a position index, a BOM revision and two optional revisions, with
 * getRowData turning their properties into the cells of that row.
 */
package com.ixvedex.chint.sap2.material_m;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class MaterialBean {

    private int index;
    private TCComponentItemRevision bztycl;
    private TCComponentItemRevision cptycl;
    private TCComponentItemRevision bomRev;

    public MaterialBean(int index, TCComponentItemRevision bomRev, TCComponentItemRevision bztycl,  TCComponentItemRevision cptycl) {
        this.index = index;
        this.bztycl = bztycl;
        this.cptycl = cptycl;
        this.bomRev =bomRev;
    }


    /**
     * The first cell is the bean itself, so the row keeps a handle to its source. The next cells
     * are the BOM revision's id, name and zt2_Source, then each optional revision's
     * zt2_MaterialNo, or "" when that revision is null; any property read can throw.
     */
    public Object[] getRowData() throws Exception {
        String th = bomRev.getStringProperty("item_id");
        String mc = bomRev.getStringProperty("object_name");
        String jglx = bomRev.getProperty("zt2_Source"); //加工类型
        String bzt = bztycl == null ? "" : bztycl.getProperty("zt2_MaterialNo");
        String cpt = cptycl == null ? "" : cptycl.getProperty("zt2_MaterialNo");
        System.out.println("--->" + new Object[]{this, th, mc, jglx, bzt, cpt});
        return new Object[]{this, th, mc, jglx, bzt, cpt};
    }

    @Override
    public String toString() {
        // Shows the bean in its cell as its index, e.g. 3 displays as "3".
        return "" + index;
    }

    public TCComponentItemRevision getBomRev() {
        return bomRev;
    }

    public int getIndex() {
        return index;
    }

    public TCComponentItemRevision getBztycl() {
        return bztycl;
    }

    public void setBztycl(TCComponentItemRevision bztycl) {
        this.bztycl = bztycl;
    }

    public TCComponentItemRevision getCptycl() {
        return cptycl;
    }
}

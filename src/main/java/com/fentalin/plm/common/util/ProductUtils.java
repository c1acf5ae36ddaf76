/*
 * Finds a product code for an item revision by walking Teamcenter references. The path runs from
 * the revision's ZT2_FactoryNumber related components, to the part revisions that reference them,
 * to each part's item, and on to whatever references that item. The first part whose item is
 * referenced by a ZT2_ProjectFolder of object type 公共文件夹 named 产成品 supplies its zt2_MaterialNo.
 * Without such a match, an empty string is returned.
 */
package com.fentalin.plm.common.util;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class ProductUtils {
    public static String getProductCode(TCComponentItemRevision itemRevision) throws Exception {
        String code = "";
        TCComponent[] comps = itemRevision.getRelatedComponents("ZT2_FactoryNumber");
        if (comps != null && comps.length > 0) {
            for (TCComponent comp : comps) {
                AIFComponentContext[] factRefContexts = comp.whereReferenced();
                for (AIFComponentContext factRefContext : factRefContexts) {
                    TCComponent factRefComp = (TCComponent) factRefContext.getComponent();
                    // Either test is enough to treat the referencer as a part revision: the
                    // object_type property value or the type name.
                    if ("零件版本".equals(factRefComp.getProperty("object_type")) || "Part Revision".equals(factRefComp.getType())) {
                        TCComponentItemRevision itemRev = (TCComponentItemRevision) factRefComp;
                        TCComponentItem partItem = itemRev.getItem();

                        AIFComponentContext[] partRefContexts = partItem.whereReferenced();
                        for (AIFComponentContext partRefContext : partRefContexts) {
                            TCComponent partRefComp = (TCComponent) partRefContext.getComponent();
                            String type = partRefComp.getType();
                            String otype = partRefComp.getProperty("object_type");
                            String oname = partRefComp.getProperty("object_name");

                            if ("ZT2_ProjectFolder".equals(type) && "公共文件夹".equals(otype) && "产成品".equals(oname)) {
                                String materialNo = factRefComp.getProperty("zt2_MaterialNo");
                                if (StringUtils.isNotBlank(materialNo)) {
                                    // Only the text before the first hyphen is returned, so
                                    // "ABC-01" gives "ABC". A material number that fails
                                    // isNotBlank skips this folder and the search continues.
                                    return materialNo.split("-")[0];
                                }
                            }
                        }
                    }
                }
            }
        }
        return code;
    }
}

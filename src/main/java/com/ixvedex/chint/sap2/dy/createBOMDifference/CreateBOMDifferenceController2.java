/*
 * Pairs revisions from an old and a new BOM by their owning item, keeping only items found in
 * both, with Part Revision types listed first. getRevMap fills an item-keyed map from the old
 * revisions, attaches new revisions to items already in it, drops beans missing either side, then
 * sorts. main prints three hand-built beans before and after the same sort.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pairs revisions of the same item found in an old and a new BOM.
 */
public class CreateBOMDifferenceController2 {

    /**
     * Each array element must be an item revision or the cast throws ClassCastException; empty
     * arrays give an empty list.
     */
    public static List<BOMDifferenceBean> getRevMap(TCComponent[] oldRevs,TCComponent[] newRevs) throws TCException {
        // only items present in both BOMs are returned
        List<BOMDifferenceBean> listBeans=new ArrayList<BOMDifferenceBean>();
        // Keyed by item so both revisions of one item share a bean; HashMap order is unspecified,
        // so order within each type group is not fixed.
        Map<TCComponentItem,BOMDifferenceBean> map_difs=new HashMap<TCComponentItem,BOMDifferenceBean>();
        // collect the revisions of the old BOM into the map
        for(TCComponent comp:oldRevs){
            TCComponentItemRevision rev=(TCComponentItemRevision)comp;
            TCComponentItem item=rev.getItem();
            BOMDifferenceBean bean=map_difs.get(item);
            // The first old revision of an item sets the bean's type; a later one of the same item
            // only replaces oldRev, so the last wins.
            if(null==bean){
                String object_type=rev.getType();
                bean=new BOMDifferenceBean();
                bean.setItem(item);
                bean.setOldRev(rev);
                bean.setRev_object_type(object_type);
            }else{
                bean.setOldRev(rev);
            }
            map_difs.put(item, bean);
        }

        for(TCComponent comp:newRevs){
            TCComponentItemRevision newrev=(TCComponentItemRevision)comp;
            TCComponentItem item=newrev.getItem();
            BOMDifferenceBean bean=map_difs.get(item);
            // New revisions whose item is absent from the old BOM are skipped; repeats for one
            // item overwrite newRev.
            if(null!=bean){
                bean.setNewRev(newrev);
                map_difs.put(item, bean);
            }
        }

        Iterator iter = map_difs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            BOMDifferenceBean bean=(BOMDifferenceBean) entry.getValue();
            if(null!=bean.getOldRev() && null!=bean.getNewRev()){
                listBeans.add(bean);
            }
        }

        // Part Revision beans first
        Collections.sort(listBeans,new Comparator<BOMDifferenceBean>(){
            @Override
            public int compare(BOMDifferenceBean o1, BOMDifferenceBean o2) {
                String rev_object_type1=o1.getRev_object_type();
                String rev_object_type2=o2.getRev_object_type();
                // Part Revision ranks -1 and any other type, null included, ranks 1, so Part
                // versus other gives -1-1=-2 and the Part bean sorts first; the stable sort keeps
                // equal-ranked beans in map order.
                int index1="Part Revision".equals(rev_object_type1)?-1:1;
                int index2="Part Revision".equals(rev_object_type2)?-1:1;
                return index1-index2;
            }
        });
        return listBeans;
    }

    public static void main(String[] args) {
        List<BOMDifferenceBean> listBeans=new ArrayList<BOMDifferenceBean>();

        BOMDifferenceBean bean=new BOMDifferenceBean();
        bean.setRev_object_type("ZT2_Design3DRevision");
        listBeans.add(bean);
        bean=new BOMDifferenceBean();
        bean.setRev_object_type("Part Revision");
        listBeans.add(bean);

        bean=new BOMDifferenceBean();
        bean.setRev_object_type("ZT_Change");
        listBeans.add(bean);


        int len=listBeans.size();
        for(int i=0;i<len;i++){
            System.out.println(i+"----"+listBeans.get(i));
        }


        System.out.println("--------\u6392\u5e8f---------");
        // Part Revision beans first
        Collections.sort(listBeans,new Comparator<BOMDifferenceBean>(){
            @Override
            public int compare(BOMDifferenceBean o1, BOMDifferenceBean o2) {
                String rev_object_type1=o1.getRev_object_type();
                String rev_object_type2=o2.getRev_object_type();
                int index1="Part Revision".equals(rev_object_type1)?-1:1;
                int index2="Part Revision".equals(rev_object_type2)?-1:1;
                return index1-index2;
            }
        });
        // Input order Design3D, Part, Change sorts to Part, Design3D, Change.
        len=listBeans.size();
        for(int i=0;i<len;i++){
            System.out.println(i+"----"+listBeans.get(i));
        }
    }
}

/*
 * Writes process data onto a Teamcenter BOM and sizes process dialogs. manualFeeding opens a BOM
 * window rooted at the given revision. For each selected table row, it may first stamp a
 * classification code on the row's design revision. It then calls serBomLine, which walks the
 * whole tree and writes ZT2_ClassificationNo, taken from the component's item_id, onto every line
 * matching the row's bean. The window is saved and closed once after all rows are processed.
 * feeding and serSource write single properties, setProcSize sizes dialogs from the desktop frame,
 * and openPDF hands files to the Windows shell.
 */
package com.ixvedex.chint.sap2.proc;

import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTable;

public class CreateProcessController {
    
    //投料操作
    public static void manualFeeding(ProgressBar pb,int[]sels,TCComponent comp,JTable t_part,
            TCComponentItemRevision bomrev,TCSession session,AbstractAIFDialog dialog) throws Exception{
        
        KUtil.stopTableEditing(t_part);
        pb.showDialog();
        
        StringBuilder err=new StringBuilder();
        
        // A fresh window rooted at bomrev supplies the top line that every row is searched from,
        // and all edits are saved together at the end.
        TCComponentBOMWindowType bomWinType=(TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
        TCComponentBOMWindow win = bomWinType.create(null);
        win.setWindowTopLine(bomrev.getItem(), bomrev, null, null);
        TCComponentBOMLine topLine = win.getTopBOMLine();
        
        for(int i=0;i<sels.length;i++){
            // Column 0 must hold a BYProcBean; any other cell type throws ClassCastException here.
            BYProcBean bean=(BYProcBean) t_part.getValueAt(sels[i], 0);
            String item_id=comp.getProperty("item_id");
            TCComponentItemRevision rev=bean.getBomRev();
            // This stamp runs before the top-row guards below, so a skipped row's design revision
            // can still be stamped.
            if(rev.getType().equals("ZT2_Design3DRevision")){
                String design_item_id=rev.getProperty("item_id");
                String zt2_ClassificationCode=rev.getProperty("zt2_ClassificationCode");
                // Pattern.matches needs the whole ID to fit, so "AB-12345" matches and is left
                // alone. "AB-1234", or an ID containing a space, does not match; only such an ID
                // with an empty code gets the component's item_id.
                if(!Pattern.matches("(\\S+)-\\d{5}$", design_item_id) && KUtil.isEmpty(zt2_ClassificationCode) ){//不为标准件
                    // Lock, write, save and unlock run in that order; if setProperty or save
                    // throws, unlock is not reached.
                    rev.lock();
                    rev.setProperty("zt2_ClassificationCode",item_id );
                    rev.save();
                    rev.unlock();
                }
            }
            
            
            // Two guards keep the root untouched: a row whose revision is the BOM root, and row 0,
            // which is skipped whatever it holds.
            if(bomrev.equals(rev)){
                System.out.println("BOM顶行不可修改-------->");
                continue;
            }
            if(sels[i]==0){//不能修改顶行
                System.out.println("BOM顶行不可修改");
                continue;
            }
            
            pb.setText("第"+(i+1)+"个对象|"+rev+"投料中......");
            
            String object_name=comp.getProperty("object_name");
            
            Map<String,String>fields=new HashMap<>();
            fields.put("ZT2_ClassificationNo", item_id);
            // The search starts at level 0 with bomrev as parent, and level 0 never matches, so
            // only descendants are edited. Every matching line in the tree is updated, not only
            // the first.
            serBomLine(topLine, bean, false, fields,0,bomrev);
            
            // Column 7 of the fed row then shows the component's object_name.
            t_part.setValueAt(object_name, sels[i], 7);
        }  
        win.save();
        win.refresh();
        win.close();
        
        if(err.length()>0){
            err.setLength(err.length()-1);
            throw new Exception(err.toString());
        }
        
        // The progress dialog is closed and success reported only when nothing above has thrown.
        pb.disposeDialog();
        KUtil.info(dialog, "投料完成");
    }
           
    //投料
    public static void serBomLine(TCComponentBOMLine bomLine,BYProcBean bean,boolean flag,Map<String,String>fileds,int level,TCComponentItemRevision parentRev) throws TCException{
        String bl_sequence_no=bomLine.getProperty("bl_sequence_no");
        
        // A line matches only below the root, when its parent revision and its own revision are
        // the same objects as the bean's and its sequence number text equals the bean's.
        if(level!=0 && parentRev==bean.getParentRev() && bomLine.getItemRevision()==bean.getBomRev() && bl_sequence_no.equals(bean.getBl_sequence_no())){
            bomLine.getProperty("ZT2_ClassificationNo");
            bomLine.setProperties(fileds);                

            
            // For a packed line, each hidden occurrence is locked, given the same fields, saved
            // and unlocked one by one.
            if(bomLine.isPacked()){
                TCComponentBOMLine[] packs = bomLine.getPackedLines();
                int len=packs.length;
                for(int j=0;j<len;j++){
                    packs[j].lock();
                    packs[j].setProperties(fileds);
                    packs[j].save();
                    packs[j].unlock();
                }
   
            }
            
             // The line is left unpacked afterwards; unlike feeding, no pack() follows.
             bomLine.unpack();
            
            // Returning skips the matched line's children, but its siblings are still visited by
            // the caller's loop.
            return;
        }
        
        
        AIFComponentContext[] cLines = bomLine.getChildren();
        // This line's revision becomes the parent that its children compare against in the match
        // test.
        TCComponentItemRevision parentRev2=bomLine.getItemRevision();
        int length=cLines.length;
        for(int i=0;i<length;i++){
            TCComponentBOMLine cLine=(TCComponentBOMLine) cLines[i].getComponent();
            serBomLine(cLine,bean,flag,fileds,level+1,parentRev2);
        }
    }
    
    //打开pdf
    public static void openPDF(String[]paths) throws IOException{
       Runtime runtime=Runtime.getRuntime();
       int len=paths.length;
       for(int i=0;i<len;i++){
           // Each path is appended after a space and passed to rundll32 url.dll
           // FileProtocolHandler, which opens it with its registered program; the started
           // processes are not waited on.
           runtime.exec("rundll32 url.dll FileProtocolHandler "+paths[i]);
       }
    }
    
    //设置proc默认宽高
    public static void setProcSize(AbstractAIFDialog dialog,Frame parent){
        Dimension dim=parent.getSize();
        double x=dim.getWidth();
        double y=dim.getHeight();
        System.out.println(new StringBuilder("x:").append(x).append(";y:").append(y).toString());
        // Width is 70% and height half of the parent frame, then raised to at least 900×600. A
        // 1000×800 frame gives 700×400, clamped to 900×600, while a 2000×1400 frame gives 1400×700
        // unchanged.
        int d_x=(int) (x*0.7);
        int d_y=(int) (y/2);
        System.out.println(new StringBuilder("d_x:").append(d_x).append(";d_y").append(d_y).toString());
        d_x=d_x>900?d_x:900;
        d_y=d_y>600?d_y:600;
        
        dialog.setPreferredSize(new Dimension(d_x,d_y));
    }
    
    public static void setProcSize(AbstractAIFDialog dialog){
        Frame parent=AIFUtility.getActiveDesktop();
        Dimension dim=parent.getSize();
        double x=dim.getWidth();
        double y=dim.getHeight();
        // Same 70%/50% ratio against the active desktop frame, but with no minimum size.
        int d_x=(int) (x*0.7);
        int d_y=(int) (y/2);
        dialog.setPreferredSize(new Dimension(d_x,d_y));
    }
    
    public static void setProcSize(AbstractAIFDialog dialog,double s_x,double s_y){
        Frame parent=AIFUtility.getActiveDesktop();
        Dimension dim=parent.getSize();
        double x=dim.getWidth();
        double y=dim.getHeight();
        // The factors are fractions of the desktop size, so 0.5 and 0.8 on a 1600×1000 desktop
        // give 800×800; the casts truncate.
        int d_x=(int) (x*s_x);
        int d_y=(int) (y*s_y);
        dialog.setPreferredSize(new Dimension(d_x,d_y));
    }
    


    //投料
    public static void feeding(TCComponentBOMLine line,String value) throws Exception{
        // Each occurrence behind a packed line gets the value first. The line is then unpacked,
        // set itself and packed again, so it ends packed as it started.
        if(line.isPacked()){
            TCComponentBOMLine[] packs=line.getPackedLines();
            int len=packs.length;
            for(int j=0;j<len;j++){
                packs[j].setProperty("ZT2_ClassificationNo", value);
            }
            line.unpack();
            line.setProperty("ZT2_ClassificationNo", value);
            line.pack();
        }else{
            line.setProperty("ZT2_ClassificationNo", value);
        }
    }
    
    public static void serSource(TCComponentItemRevision rev,JTable t_part,int row,int col,boolean flag) throws TCException{
        // When KUtil.isTCM is true nothing is written; flag only decides whether the warning box
        // is shown.
        if(KUtil.isTCM(rev)){
            if(flag){
                MessageBox.post("图纸已发布,请升版后再修改自制/外购", "", 2);
            }
            rev.getProperty("zt2_Source");
            return;
        }
        // The cell must hold a String, and a null cell throws at equals. 自制 becomes S1 and 外购
        // becomes S2; any other text, such as an existing S1, is written unchanged.
        String zt2_Source=(String) t_part.getValueAt(row, col);
        if(zt2_Source.equals("自制")){
            zt2_Source="S1";
        }else if(zt2_Source.equals("外购")){
            zt2_Source="S2";
        }
        System.out.println("zt2_Source:"+zt2_Source);
        // No lock or save is issued around this write; refresh follows directly.
        rev.setProperty("zt2_Source", zt2_Source);
        rev.refresh();
    }


}

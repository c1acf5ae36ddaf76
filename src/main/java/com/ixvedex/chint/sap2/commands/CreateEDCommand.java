/*
 * Copies a selected standard drawing revision (type ZT2_Design3DRevision, with an item_id that
 * does not end in a dash and five digits) into a new item. The new item's ID is the old ID plus
 * the next free five-digit suffix, which getMaxValue finds from a query for "<id>-*". On the copy,
 * the drawing number is cleared. Specification datasets named after the old ID are renamed, and
 * their files are renamed by changeRef (AutoCAD) or changeRef2 (ProPrt/ProAsm/ProDrw); all other
 * datasets are detached. The new item goes into the user's New Stuff folder and its ID onto the
 * clipboard. If the selection was a non-top BOM line and the user may write its parent's BOM view,
 * a confirmation can replace that line with the new item.
 */
package com.ixvedex.chint.sap2.commands;

import com.ixvedex.chint.sap2.KCommand;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateEDCommand extends KCommand {
	private AbstractAIFApplication app;
    private TCSession session;
    
    /**
     * Set only when the selection is a BOM line; read again after the copy when the line is
     * replaced.
     */
    private TCComponentBOMLine line;

    
    public CreateEDCommand(AbstractAIFApplication app, String commandId, String actionInfo) {
        super(app, commandId, actionInfo);
        this.app = app;
        this.session = (TCSession)app.getSession();
    }
    /**
     * The copy, its ID and the replace flag are declared outside the try because the replace step
     * after it still needs them once the creation block has finished.
     */
    public void executeModal() throws Exception {
    	boolean canReplace = false;
    	TCComponentItem saveAsItem = null;
    	TCComponentItemRevision newRev = null;
    	String newID = "";
    	try {
            InterfaceAIFComponent comp = this.app.getTargetComponent();
            TCComponent target = null;
            TCComponentItemRevision rev = null;
            if (comp == null) {
                MessageBox.post("请选择一个标准图版本对象", "", 4);
                return;
            }
            target = (TCComponent)comp;
            // A revision selected directly never sets canReplace, so only a BOM-line selection can
            // lead to the replace prompt.
            if (target instanceof TCComponentItemRevision) {
                rev = (TCComponentItemRevision)target;
            }else if (target instanceof TCComponentBOMLine) {
                rev = ((TCComponentBOMLine)target).getItemRevision();
                this.line = (TCComponentBOMLine)target;
                TCAccessControlService accessService = session.getTCAccessControlService();
                TCComponentUser user = session.getUser();
                // getParent returns null for the top line, so a top-level line is copied but never
                // offered for replacement.
                TCComponentBOMLine parentLine = this.getParent(this.line);
                if (parentLine != null) {
                    // Replacement needs WRITE on the parent's BOM view revision, because replacing
                    // a child edits the parent's structure.
                    boolean canWrite = accessService.checkUsersPrivilege(user, parentLine.getBOMViewRevision(), "WRITE");
                    System.out.println("顶层父项:" + parentLine);
                    if (canWrite) {
                        canReplace = true;
                    }else {
                        System.out.println("无权限");
                    }
                }else {
                    System.out.println("是BOM顶层，不予替换");
                }
            }else {
                MessageBox.post("请选择一个标准图版本对象", "", 4);
                return;
            }
            String type = rev.getType();
            if (!type.equals("ZT2_Design3DRevision")) {
                MessageBox.post("请选择标准图图纸版本", "警告", 4);
                return;
            }
            String item_id = rev.getProperty("item_id");
            // An ID that already ends in a dash and exactly five digits is treated as a copy
            // rather than a standard drawing: "X-0211-00003" matches and is rejected, while
            // "X-0211" passes.
            Pattern pattern = Pattern.compile("-\\d{5}$");
            Matcher matcher = pattern.matcher(item_id);
            if (matcher.find()) {
                System.out.println("是非标图");
                MessageBox.post("请选择标准图图纸版本", "警告", 4);
                return;
            }
            System.out.println("是标准图");
            Map<String, String> fields = new HashMap<String, String>();
            String value = String.valueOf(item_id) + "-*";
            fields.put("ID", value);
            TCComponentContextList cons = null;
            // The bypass flag stays on through the query and all later saves; every exit after
            // this point (the two early returns, the catch at the end and normal completion)
            // switches it off again.
            KUtil.setByPass(true);
            try {
                cons = KUtil.query(this.session, "chint_query_item", fields);
            }
            catch (Exception e) {
            	MessageBox.post("查询对象时发生意外:" + e.getMessage(), "", 1);
            	KUtil.setByPass(false);
                return;
            }
            // getMaxValue always appends "-" and a padded number, e.g. results "X-0211-00002" and
            // "X-0211-00007" give "X-0211-00008", and no results give "X-0211-00001".
            newID = this.getMaxValue(cons, item_id);
            System.out.println("newID:" + newID);
            if (newID.equals(item_id)) {
            	MessageBox.post("无法根据ID查询到其他图纸对象，请检查数据", "", 1);
            	KUtil.setByPass(false);
                return;
            }
            //另存版本
            saveAsItem = rev.saveAsItem(newID, null);
            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();  
            clip.setContents(new StringSelection(newID), null);
            // 获取New Stuff文件夹
            TCComponentFolder newStuffFolder = session.getUser().getNewStuffFolder();
            //修改DrawingNo
            newRev = saveAsItem.getLatestItemRevision();
            // The revision must be locked for setProperty and save to succeed; refresh reloads it
            // before its datasets are read.
            newRev.lock();
            newRev.setProperty("zt2_DrawingNo", "");
            newRev.save();
            newRev.unlock();
            newRev.refresh();
            
            // Every kept dataset is renamed to exactly the new item ID.
            String datasetName = newID;
            //获取新版本的所有规格数据集
            TCComponent[] comps = newRev.getRelatedComponents("IMAN_specification");
            for (int i = 0; i < comps.length; ++i) {
                if (comps[i] instanceof TCComponentDataset) {
                	String type2 = comps[i].getType();
                    System.out.println("数据集type2:" + type2);
                    String datasetName2 = comps[i].getProperty("object_name");
                    TCComponentDataset dataset = (TCComponentDataset)comps[i];
                    //是否是原图纸的数据集
                    if (datasetName2.contains(item_id)) {
                    	// Only AutoCAD and Creo part/assembly/drawing datasets are kept and
                    	// renamed; a dataset of any other type is detached even if its name
                    	// contains the old ID.
                    	switch (type2) {
						case "ZT2Autocad":
							
							//重命名引用文件
							dataset.lock();
							// changeRef can throw a RuntimeException when re-attaching files
							// fails; that skips the unlock and lands in the outer catch, which
							// reports the creation as failed.
							changeRef(dataset, datasetName, newID, item_id);
							//修改主数据集名称
							dataset.setProperty("object_name",datasetName);
							dataset.save();
							dataset.unlock();
							break;
						case "ProPrt":
						case "ProAsm":
						case "ProDrw":
							//重命名引用文件
							dataset.lock();
							changeRef2(dataset, datasetName, newID, item_id);
							//修改主数据集名称
							dataset.setProperty("object_name",datasetName);
							dataset.save();
							dataset.unlock();
							break;
						default:
							//断开数据集
	                		newRev.remove("IMAN_specification", comps[i]);
							break;
                    	}
                        
                        System.out.println(dataset + "是否签出:" + dataset.isCheckedOut());
                    }else {
                        //断开数据集
                        newRev.remove("IMAN_specification", comps[i]);
                    }
                }
            }
            //放入New Stuff文件夹
            newStuffFolder.add("contents", (TCComponent)saveAsItem);
            KUtil.setByPass(false);
            
        }
        catch (Exception e2) {
        	KUtil.setByPass(false);
        	MessageBox.post("工程图创建失败，" + e2.getMessage(), "", 2);
            e2.printStackTrace();
            return;
        }
    	// Reached only when the creation block ran to its end, since each failure path above
    	// returns.
    	System.out.println("工程图纸新建成功,新图纸ID:" + newID);
    	// Replacement has its own try so that a failed replace still reports the new ID, which
    	// already exists at this point.
    	try {
    		if (canReplace) {
    			boolean check = new ConfirmDialogUtil("图纸替换", "是否替换原图纸", null).getResult();
    			if (check) {
    				// Swaps the selected BOM line to the new item and revision; the third argument
    				// is passed as null.
    				line.replace(saveAsItem, newRev, null);
        			line.refresh();
        			System.out.println("替换");
    			}else {
    				System.out.println("不替换");
				}
    		}
    		MessageBox.post("工程图纸新建成功,新图纸ID:" + newID,"提示",2);
    	}catch (Exception e) {
    		MessageBox.post("工程图纸新建成功,新图纸ID:" + newID + "\n图纸替换失败:" + e.getMessage(),"提示",2);
    		e.printStackTrace();
		}
    	// Runs after both the success and the failed-replace messages.
    	newRev.unlock();
    	saveAsItem.unlock();
    }

    /**
     * For each named reference type, downloads the files to %TEMP%\<item_id>, discards every
     * non-.dwg copy, renames each .dwg by replacing the first case-insensitive match of
     * old_item_id with item_id, and re-attaches the renamed files under the same type.
     */
    public static void changeRef(TCComponentDataset dataset, String dataName, String item_id, String old_item_id) {
    	String type = null;
        String filePath = System.getenv("TEMP") + File.separator + item_id;

        // 检查文件夹是否存在
        File folder = new File(filePath);
        // The test reduces to "folder missing"; mkdir creates only the last level, so TEMP itself
        // must already exist.
        if ((!folder.exists() && !folder.isDirectory())) {
            System.out.println("不存在文件夹:" + filePath);
            folder.mkdir();
        }

        try {
            type = dataset.getProperty("ref_names");
            // Entries are split on commas but not trimmed, unlike in changeRef2.
            String[] types = type.split(",");
            for (int l = 0; l < types.length; ++l) {
                List<String> newFiles = new ArrayList<>();
                // Reset for each reference type so that an attach failure is tied to the type
                // being processed.
                Exception attachError = null;
                try {
                    File[] files = dataset.getFiles(types[l], filePath);
                    File[] fileArray = files;
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        File file = fileArray[i];                       
                        if (!file.exists()) {
                            continue;
                        }
                        // Only the downloaded copy is deleted; if a type yields no .dwg, newFiles
                        // stays empty and that reference is not touched on the dataset.
                        if (file.exists() && !file.getName().endsWith(".dwg")) {
                            file.delete();
                            System.out.println("删除文件");
                            continue;
                        }
                        String absolutePath = file.getAbsolutePath();            
                        // Splits on the last backslash; with none, lastIndexOf is -1, giving an
                        // empty path and the whole string as the name.
                        String path = absolutePath.substring(0, absolutePath.lastIndexOf("\\") + 1);
                        String fileName = absolutePath.substring(absolutePath.lastIndexOf("\\") + 1);
                        // old_item_id is used as a regex. Example: old "1ZDB-0211", new
                        // "1ZDB-0211-00001", file "1zdb-0211.dwg" becomes "1ZDB-0211-00001.dwg".
                        String newFileName = fileName.replaceFirst("(?i)" + old_item_id, item_id);
                        System.out.println("newFileName:" + newFileName);
                        
                        //修改文件名
                        file.renameTo(new File(path + newFileName));
                        
                        newFiles.add(path + newFileName);
                    }
                    //重新插入文件
                    if (!newFiles.isEmpty()) {
                        // setFiles pairs files and types by position, so each renamed file gets
                        // the same reference type.
                        String[] newTypes = new String[newFiles.size()];
                        Arrays.fill(newTypes, types[l]);
                        // The old reference is removed first, so the type ends up holding only the
                        // renamed files.
                        dataset.removeNamedReference(types[l]);
                        try {
                            dataset.setFiles(newFiles.toArray(new String[newFiles.size()]), newTypes);
                        } catch (Exception e4) {
                            // Kept instead of thrown here because the catch below would swallow
                            // it; it is rethrown after the try.
                            attachError = e4;
                        }
                    }
                    System.out.println("success");
                }
                catch (Exception e2) {
                    System.out.println("failed");                   
                }
                if (attachError != null) {
                    // A RuntimeException is not caught by the TCException handler below, so it
                    // leaves changeRef and reaches executeModal's catch.
                    throw new RuntimeException(attachError.getMessage(), attachError);
                }
            }            
        }
        catch (TCException e3) {
            e3.printStackTrace();
        }
        finally {
        	// Runs on every exit, including the rethrown attach failure.
        	dataset.clearCache();
        }
    }
    
    
    /**
     * Returns the direct parent line, or null when the line is the top of the BOM.
     */
    private TCComponentBOMLine getParent(TCComponentBOMLine line)
            throws Exception {
        if (line.parent() == null) {
            return null;
        }
        return line.parent();
    }
    
    /**
     * Renames every downloaded file of every reference type (no extension filter) and re-attaches
     * them all with one setFiles call. Types whose download failed get their original reference
     * component back. TCException is rethrown so the caller reports the failure.
     */
    public static void changeRef2(TCComponentDataset dataset, String dataName, String item_id, String old_item_id) throws TCException {
        String type = null;
        String filePath = System.getenv("TEMP") + File.separator + item_id;

        // 检查文件夹是否存在
        File folder = new File(filePath);
        if ((!folder.exists() && !folder.isDirectory())) {
            System.out.println("不存在文件夹:" + filePath);
            folder.mkdir();
        }
        try {
            type = dataset.getProperty("ref_names");
            String[] types = type.split(",");
            Map<String, TCComponent> references = new HashMap<>();
            //重命名后的文件存放的文件类型
            List<String> ref_types = new ArrayList<>();
            List<String> ref_files = new ArrayList<>();
            System.out.println(Arrays.toString(types));
            for (int l = 0; l < types.length; ++l) {
            	// Trimmed because ref_names entries can carry spaces after the commas.
            	String ref_name = types[l].trim();
            	//遍历每种数据类型时，保存原来的引用对象
            	TCComponent ref_component = dataset.getNamedRefComponent(ref_name);
                try {
                	System.out.println(ref_name + "-----------------");
                    
                    File[] files = dataset.getFiles(ref_name, filePath);
                    File[] fileArray = files;
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        File file = fileArray[i];                       
                        if (!file.exists()) {
                            continue;
                        }
                        String absolutePath = file.getAbsolutePath();            
                        String path = absolutePath.substring(0, absolutePath.lastIndexOf("\\") + 1);
                        String fileName = absolutePath.substring(absolutePath.lastIndexOf("\\") + 1);
                        String newFileName = fileName.replaceFirst("(?i)" + old_item_id, item_id);
                        
                        //修改文件名
                        file.renameTo(new File(path + newFileName));
                        
                        //保存文件类型和新文件名
                        ref_types.add(ref_name);
                        // ref_types and ref_files grow together, so index i of each forms one
                        // type/file pair for setFiles.
                        ref_files.add(path + newFileName);
                    }
                    System.out.println("success");
                }
                catch (Exception e2) {
                    System.out.println("failed");
                    //保存原来的对象
                    references.put(ref_name, ref_component);
                    e2.printStackTrace();
                }finally {
                	//删除引用
                	dataset.removeNamedReference(ref_name);
				}
            }
            // A single call attaches all renamed files, pairing them with their types by position.
            if (ref_types.size() > 0)
                //重新插入文件
            	dataset.setFiles(ref_files.toArray(new String[ref_files.size()]), ref_types.toArray(new String[ref_types.size()]));
            
            //恢复非改变的文件
            for (String key : references.keySet()) {
            	dataset.addNamedReference(references.get(key), key);
            }
            
        }
        catch (TCException e3) {
            e3.printStackTrace();
            // Rethrown after printing so executeModal's catch reports the failure and resets the
            // bypass flag.
            throw e3;
        }
        finally {
        	dataset.clearCache();
        }
    }
    
    /**
     * Like changeRef, but each reference type must hold exactly one file. Zero or several files
     * are only logged; a single file is downloaded, renamed and put back as the only file of its
     * type. Errors are printed and never thrown.
     */
    public static void changeRef3(TCComponentDataset dataset, String dataName, String item_id, String old_item_id) {
        String type = null;
        String filePath = System.getenv("TEMP") + File.separator + item_id;

        // 检查文件夹是否存在
        File folder = new File(filePath);
        if ((!folder.exists() && !folder.isDirectory())) {
            System.out.println("不存在文件夹:" + filePath);
            folder.mkdir();
        }
        try {
            type = dataset.getProperty("ref_names");
            String[] types = type.split(",");           
            System.out.println(Arrays.toString(types));
            for (int l = 0; l < types.length; ++l) {
                try {
                	System.out.println(l + "--[" + types[l] + "]");
                    // 获取该引用类型下的所有文件名
                	String[] fileNames = dataset.getFileNames(types[l].trim());
                	System.out.println(Arrays.toString(fileNames));
                	// Types with no file or several files are left unchanged on the dataset.
                	if (fileNames.length == 0) {
                		System.out.println("目标模板"+ dataset + "数据集下没有找到excel文件");
                	} else if (fileNames.length > 1) {
                		System.out.println("目标模板"+ dataset + "数据集下存在多个excel文件，请联系管理员检查");
                	} else {
						File file = dataset.getFile(types[l].trim(), fileNames[0], filePath);
                        String absolutePath = file.getAbsolutePath();            
                        String path = absolutePath.substring(0, absolutePath.lastIndexOf("\\") + 1);
                        String fileName = absolutePath.substring(absolutePath.lastIndexOf("\\") + 1);
                        String newFileName = fileName.replaceFirst("(?i)" + old_item_id, item_id);
                        System.out.println("newFileName:" + newFileName);
                        
                        //修改文件名
                        file.renameTo(new File(path + newFileName));
                        
                        //重新插入文件
                        dataset.removeNamedReference(types[l].trim());
                        dataset.setFiles(new String[] {path + newFileName}, new String[] {types[l].trim()});
						System.out.println("success");
					}

                }
                catch (Exception e2) {
                    System.out.println("failed");  
                    e2.printStackTrace();
                }              
            }            
        }
        catch (TCException e3) {
            e3.printStackTrace();
        }
        finally {
        	dataset.clearCache();
        }
    }
    
    /**
     * Shows case-insensitive removal: "1ZDB-0211-45556-555126" with token "1zdb" prints
     * "-0211-45556-555126".
     */
    public static void main(String[] args) {
    	String text = "1ZDB-0211-45556-555126";
		String token = "1zdb";
		System.out.println(text.replaceAll("(?i)"+ token,""));
	}
    
    /**
     * Finds the largest number after the last dash among the query results and returns itemID plus
     * "-" and that number plus one, padded to five digits.
     */
    private String getMaxValue(TCComponentContextList lists, String itemID) throws TCException
    {
        int index = 0;
        String id = itemID;

        for (int i = 0; i < lists.getListCount(); ++i) {
            int value;
            TCComponent comp = (TCComponent)lists.get(i).getComponent();
            String item_id = comp.getProperty("item_id");
            // IDs without a dash have no suffix and are skipped.
            if (item_id.indexOf("-") == -1) {
                continue;
            }
            try
            {
                // A suffix that is not an integer is only logged and does not count toward the
                // maximum.
                item_id = item_id.substring(item_id.lastIndexOf("-") + 1, item_id.length());
                value = Integer.parseInt(item_id);
                index = index > value ? index : value;
            } catch (Exception e) {
                System.out.println("转换ID出现异常:" + e.getMessage());
            }
        }
        // With an empty list the index stays 0, so the first copy gets suffix 00001.
        index++;
        return String.valueOf(id) + "-" + String.format("%05d", new Object[] { Integer.valueOf(index) });
    }
}

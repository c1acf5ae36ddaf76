/*
 * Opens a legacy Word .doc file at a fixed path with Apache POI HWPF. It prints the page count
 * from the file's summary information, the number of document summary sections and the list-tables
 * result. Any exception, such as a missing file, is caught and printed.
 */
package com.ixvedex.chint.sap2.test;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hpsf.Section;

public class WordTest {

	public static void main(String[] args) {
		try {
			String path = "C:\\Users\\devuser\\Desktop\\示例代码\\配电顶级文件.doc";
			
			FileInputStream fileInputStream = new FileInputStream(new File(path));
			
			HWPFDocument doc = new HWPFDocument(fileInputStream);
			
			System.out.println("文件读取成功");
			
			doc.getRange();
			
			// The page count comes from metadata stored in the file, not from laying out the
			// document.
			int pageNums = doc.getSummaryInformation().getPageCount();
			
			List<Section> sels = doc.getDocumentSummaryInformation().getSections();
			for(int i=0; i<sels.size(); i++){
				 
			}
			System.out.println(doc.getDocumentSummaryInformation().getSectionCount());
			 
			
			// Prints the string form of the object returned by getListTables.
			System.out.println("表格数量:"+doc.getListTables());
			
			
			System.out.println("共"+pageNums+"页");
			
		} catch (Exception e) {
			System.out.println(e);
		}
		
	}

}

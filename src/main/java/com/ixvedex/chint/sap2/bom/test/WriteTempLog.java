/*
 * Writes diagnostic text files: a dump of an in-memory component tree, the collected command error
 * messages, and grouped SQL statements. The tree and SQL dumps go to a RuiteErpLog folder under
 * the user's home, which GetLogFolder creates on demand. The error dump goes to the system temp
 * directory and is then opened in Notepad. Each file name carries a timestamp, is opened in append
 * mode and written as UTF-8 with CRLF line endings, ending with a fixed completion marker line.
 */
package com.ixvedex.chint.sap2.bom.test;

import com.ixvedex.chint.sap2.bom.core.Component;
import com.ixvedex.chint.sap2.bom.core.Composite;
import com.ixvedex.chint.sap2.bom.core.Leaf;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponse;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponseCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class WriteTempLog {
	
	/**
	 * Returns the folder path with a trailing slash. An empty user.home yields "C:" with no slash,
	 * so the caller's file name is appended directly after the drive.
	 */
	private static String GetLogFolder()
	{
		String userHome = System.getProperty("user.home");
		if (userHome.equals("")) {
			return "C:";
		} else {
			File files = new File(userHome + "/RuiteErpLog");
			if (files.exists() || files.isDirectory()) {

			} else {
				files.mkdir();
			}
		}
		
		return userHome+"/RuiteErpLog/";
	}
	
	/**
	 * Pairs child i with getChildrenBomInfo entry i for its quantity. Composite children are
	 * recursed into before their own line is written, so a subtree's lines come before the line
	 * linking that subtree to its parent.
	 */
	private static void PrintMemtree(Composite Root, BufferedWriter bw)
			throws IOException {
		for (int i = 0; i < Root.getChildren().size(); i++) {
			Component c = Root.getChildren().get(i);
			if (c instanceof Leaf) {

				bw.write(String.format("父件%s 子件%s 数量%f", Root.GetId(),
						c.GetId(), Root.getChildrenBomInfo().get(i)
								.getQuantity())
						+ "\r\n");
			} else {
				PrintMemtree((Composite) c, bw);

				bw.write(String.format("父件%s 子件%s 数量%f 虚件%s 展开%s",
						Root.GetId(), c.GetId(), Root.getChildrenBomInfo()
								.get(i).getQuantity(), c.isVirtualNode(),
						c.isExpendNode())
						+ "\r\n");
			}
		}
	}

	/**
	 * Casts root to Composite, so the root must be a Composite. Only parent-child lines are
	 * written, never a line for the root alone.
	 */
	public static void PrintMemoryTree(Component root, String PreName) throws Exception {
		FileOutputStream fos = null;
		String FileName =  GetLogFolder() + PreName + new SimpleDateFormat( "yyyyMMddhhmmss").format(new Date()) + ".txt";
		fos = new FileOutputStream(new File(FileName), true);
		OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
		BufferedWriter bw = new BufferedWriter(osw);
		
		
		PrintMemtree((Composite) root, bw);
		bw.write("***输出完毕***" + "\r\n");
    	bw.close();
        osw.close();
        fos.close();
	}
	
	/**
	 * Skips responses whose message is empty. An IOException is only printed, and in that case
	 * Notepad is not launched.
	 */
	public static void WriteErrorToFile()
	{
		try {
			String sysTemp = System.getProperty("java.io.tmpdir") + File.separator + "Erp" + new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()) + ".txt";  
			FileOutputStream fos = new FileOutputStream(new File(sysTemp), true);
			 OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");  
			 BufferedWriter bw = new BufferedWriter(osw);  
			 for(CommandResponse response : CommandResponseCollection.Singleton().GetAllErrors())
			 {
				 if(!response.getErrorMessage().equalsIgnoreCase("")) {
				 bw.write(response.getErrorMessage() + "\r\n");
				 }
			 }
			 bw.write("***输出完毕***" + "\r\n");
			 bw.close();
			 osw.close();
			 fos.close();
			 Runtime.getRuntime().exec(new String[] { "Notepad.exe", sysTemp });
		} catch (IOException e) {
			e.printStackTrace();
		}
	 
	}
	
	/**
	 * Each map entry writes a header line with its key, one line per statement, then a separator
	 * line, in the map's iteration order.
	 */
	public static void WriteSQLTOFile(Map<String,ArrayList<String>> sql)
	{
		String sysTemp = GetLogFolder() + "SQL" + new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()) + ".txt";  
		try{
		FileOutputStream fos = new FileOutputStream(new File(sysTemp), true);
		 OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");  
		 BufferedWriter bw = new BufferedWriter(osw);  
		  Iterator<Map.Entry<String, ArrayList<String>>> iter = sql.entrySet().iterator();
		  while (iter.hasNext()) {
			  Map.Entry<String, ArrayList<String>> entry = iter.next();
			  String key = entry.getKey();
			  ArrayList<String> _sqlList = entry.getValue();
			  bw.write("***Composite***" + key +"\r\n");
			  for(String _s : _sqlList)
			  {
				  bw.write("***Composite***" + _s +"\r\n"); 
			  }
			  bw.write("************" + "\r\n");
		  }
		  bw.write("***输出完毕***" + "\r\n");
		bw.close();
		 osw.close();
		 fos.close();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
}

/*
 * Keeps plain-text transfer logs in a fixed subfolder of the TEMP directory and turns them into
 * Teamcenter Text datasets. createTxt or checkText prepares the log file for a name. The write
 * methods then rewrite the whole file in GBK as its old content plus a new entry, and mergeTxt
 * joins several logs into one new file. createDataset or savaLogAtClient wraps a file in a
 * dataset, and addTxttoTarget or addTxttoTarget2 relates that dataset to an item, revision or
 * folder. Read and write failures inside the write methods and the merge loop are printed, not
 * thrown.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;

public class TXTUtil {
	
	/**
	 * 根据日期创建 存放日志文件txt
	 */
	public static String createTxt(String now) throws IOException {
		// The folder is resolved from the TEMP environment variable on each call; if TEMP is
		// unset, getenv returns null and the path begins with the text "null".
		String path =System.getenv("TEMP")+File.separator+"TC传SAP日志";
		File pathFile =new File(path);
		if(!pathFile.exists())
		{
			// mkdir creates only the last level, so TEMP itself must already exist; its boolean
			// result is not checked.
			pathFile.mkdir();
		}
		// For example, now = "run1" gives <TEMP>/<log folder>/run1.txt.
		path =path+File.separator+now+".txt";
		File file=new File(path);
		// An existing file is kept as it is, so later writes add to its content instead of
		// starting empty.
		if(!file.exists())
		{
			file.createNewFile();
		}
		return path;
	}
	/**
	 * 删除已存在的同名日志文件txt
	 */
	public static void checkText(String txtName) throws IOException {
		String path =System.getenv("TEMP")+File.separator+"TC传SAP日志";
		File pathFile =new File(path);
		if(!pathFile.exists())
		{
			pathFile.mkdir();
		}
		path =path+File.separator+txtName+".txt";
		File file=new File(path);
		// After deletion, createTxt must make the file again before writing. Otherwise the write
		// methods fail to open it, print the FileNotFoundException and write nothing.
		if(file.exists())
		{
			file.delete();
		}
	}
	/**
	 * 追加模式写入txt
	 */
	public static boolean writeTXT(String path,String mess)
	{
		boolean flag=false;
		String readStr="";
		RandomAccessFile randomFile=null;
		File file=new File(path);
		try {
			// The whole file is read into memory and then rewritten, so each call costs time in
			// proportion to the log size.
			InputStreamReader fileread=new InputStreamReader(new FileInputStream(file),"gbk");
			BufferedReader bufread=new BufferedReader(fileread);
			String read;
			try {
				while((read=bufread.readLine())!=null)
				{
					// readLine strips line ends, so each line is ended again with CRLF; lines that
					// ended in LF only now end in CRLF.
					readStr=readStr+read+"\r\n";
				}
				bufread.close();
				// The pattern ends with four spaces that separate the timestamp from the message.
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss    ");//时间 yyyy-MM-dd HH:mm:ss
		    	String now=format.format(new Date());
				// Each entry is preceded by an extra CRLF. With old content "a" and message "x",
				// the file becomes "a\r\n\r\n<time>    x".
				String filein=readStr+"\r\n"+now+mess;
				// FileOutputStream without append truncates the file; the old text survives only
				// because it is already inside filein.
				OutputStreamWriter write=new OutputStreamWriter(new FileOutputStream(file),"gbk");
				BufferedWriter writer=new BufferedWriter(write);
				writer.write(filein);
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(randomFile!=null){
					randomFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	/**
	 * 追加写入txt，原有内容去掉换行
	 */
	public static boolean writeTXTNoEnter(String path,String mess)
	{
		boolean flag=false;
		InputStreamReader fileread=null;String readStr="";
		RandomAccessFile randomFile=null;
		File file=new File(path);
		try {
			fileread=new InputStreamReader(new FileInputStream(file),"gbk");
			BufferedReader bufread=new BufferedReader(fileread);
			String read;
			try {
				while((read=bufread.readLine())!=null)
				{
					// Lines are joined with no separator, so any line breaks already in the file
					// are removed: "a\r\nb" plus "c" gives "abc".
					readStr=readStr+read;
				}
				String filein=readStr+mess;
				OutputStreamWriter write=new OutputStreamWriter(new FileOutputStream(file),"gbk");
				BufferedWriter writer=new BufferedWriter(write);
				writer.write(filein);
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// The reader is closed only here, which covers both a completed rewrite and a failed
			// read.
			if(fileread!=null){
				try {
					fileread.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				if(randomFile!=null){
					randomFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	/**
	 * 追加写入txt，原有内容去掉换行
	 */
	public static boolean writeTXTLine(String path,String mess)
	{
		boolean flag=false;
		String readStr="";
		RandomAccessFile randomFile=null;
		File file=new File(path);
		try {
			InputStreamReader fileread=new InputStreamReader(new FileInputStream(file),"gbk");
			BufferedReader bufread=new BufferedReader(fileread);
			String read;
			try {
				while((read=bufread.readLine())!=null)
				{
					// Works like writeTXTNoEnter: old lines are joined without breaks and mess is
					// appended as given, with no timestamp, so mess must carry any line break it
					// needs.
					readStr=readStr+read;
				}
				bufread.close();
				String filein=readStr+mess;
				OutputStreamWriter write=new OutputStreamWriter(new FileOutputStream(file),"gbk");
				BufferedWriter writer=new BufferedWriter(write);
				writer.write(filein);
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(randomFile!=null){
					randomFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	/**
	 * 追加DT_BOM_PLM_REQLIST写入txt
	 */
	public static boolean writeTXT(String path,DT_BOM_PLM_REQLIST list)
	{
		boolean flag=false;
		String readStr="";
		RandomAccessFile randomFile=null;
		File file=new File(path);
		try {
			InputStreamReader fileread=new InputStreamReader(new FileInputStream(file),"gbk");
			BufferedReader bufread=new BufferedReader(fileread);
			String read;
			try {
				while((read=bufread.readLine())!=null)
				{
					readStr=readStr+read+"\r\n";
				}
				bufread.close();
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss    ");//时间 yyyy-MM-dd HH:mm:ss
		    	String now=format.format(new Date());
		    	// The header and every item are written through their toString, so the log layout
		    	// follows those classes.
		    	String mess=list.getHEAD().toString();
				// Items are wrapped in square brackets, and each is followed by CRLF and a space,
				// so two items give "[i1\r\n i2\r\n ]".
				String filein=readStr+"\r\n"+now+mess+"\r\n[";
				System.out.println("mess:"+filein);
				// A null items array makes the loop throw NullPointerException; the outer catch
				// prints it and the file is left unchanged.
				DT_BOM_PLM_REQLISTITEMSITEM[] items = list.getITEMS();
				for (DT_BOM_PLM_REQLISTITEMSITEM item :items){
					filein=filein+item.toString()+"\r\n ";
				}
				filein=filein+"]";
				System.out.println("mess:"+filein);
				OutputStreamWriter write=new OutputStreamWriter(new FileOutputStream(file),"gbk");
				BufferedWriter writer=new BufferedWriter(write);
				writer.write(filein);
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(randomFile!=null){
					randomFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	/**
	 * 将dataset附加给对应TCComponentItem、TCComponentItemRevision、TCComponentFolder
	 */
	public static void addTxttoTarget(TCComponent comp,TCComponentDataset dataset) throws TCException
	{
		TCComponentItem item = null;
		if(dataset!=null){
			// Items and revisions receive the log under ZT2_Logs and folders under contents; any
			// other type, or a null dataset, is ignored.
			if(comp instanceof TCComponentItem)
			{
				item=(TCComponentItem)comp;
				item.add("ZT2_Logs", dataset);
			}
			else if(comp instanceof TCComponentItemRevision)
			{
				comp.add("ZT2_Logs", dataset);
			}
			else if(comp instanceof TCComponentFolder)
			{
				comp.add("contents", dataset);
			}
			else
			{
				return;
			}
		}
	}
	/**
	 * 将dataset附加到对象的TC_Attaches关系下，并移除同名的旧数据集
	 */
	public static void addTxttoTarget2(TCComponent comp,TCComponentDataset dataset,String datasetName,String path) throws TCException
	{
		if(comp==null) return;
		if(dataset!=null){
			// changOwnerByCom runs before any relation is changed.
			KUtil.changOwnerByCom(comp,dataset);
			TCComponent[] txts = comp.getRelatedComponents("TC_Attaches"); 
			// Every attachment whose object_name equals datasetName is detached before the new
			// dataset is added, so repeated runs replace logs of that name instead of piling them
			// up.
			for (int i = 0; i < txts.length; i++) {
				String object_name = txts[i].getProperty("object_name");
				if(object_name.equals(datasetName)){
					comp.remove("TC_Attaches", txts[i]);
				}
			}
			comp.add("TC_Attaches",dataset);
		}
	}
	/**
	 * 创建TCComponentDataset
	 */
	public static TCComponentDataset createDataset(String path,String datasetName,TCSession session) throws TCException
	{
		// setFiles and save run between lock and unlock; the file is imported under the Text named
		// reference.
		TCComponentDatasetType datasetType = (TCComponentDatasetType)session.getTypeComponent("Text");
		TCComponentDataset dataset =  datasetType.create(datasetName, "", "Text");
		dataset.lock();
		dataset.setFiles(new String[]{path}, new String[]{"Text"});
		dataset.save();
		dataset.unlock();
		return dataset;
	}
	/**
	 * 合并Txt
	 */
	public static String mergeTxt(String  mergeName ,List<String> logPathList) throws IOException{
		//1.创建需要被合并的txt
		String mergePath=createTxt(mergeName);
		File mergeFile =new File(mergePath);
		try {
			// All inputs are collected, in list order, into one string before anything is written,
			// so memory grows with their total size.
			String readStr="";
			InputStreamReader fileread=null;
			//2.将所有的txt的内容读取到被合并的txt
			for(String logPath :logPathList){
				File file=new File(logPath);
				// A missing input throws out of the loop into the catch below. Nothing is written,
				// and the merge file keeps its earlier content, which is empty if createTxt just
				// made it.
				fileread=new InputStreamReader(new FileInputStream(file),"gbk");
				BufferedReader bufread=new BufferedReader(fileread);
				String read;
				while((read=bufread.readLine())!=null)
				{
					readStr=readStr+read+"\r\n";
				}
				bufread.close();
			}
			OutputStreamWriter write=new OutputStreamWriter(new FileOutputStream(mergeFile),"gbk");
			BufferedWriter writer=new BufferedWriter(write);
			writer.write(readStr);
			writer.close();
			write.close();
			System.out.println();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// The path is returned even when merging failed.
		return mergePath;
	}
	/**
	 * 将合并后的扔到监控文件夹中
	 */
	public static void savaLogAtClient(TCComponent projectMonitorFolder,String mergeTxtPath,TCSession session) throws TCException{
		TCComponentDatasetType datasetType = (TCComponentDatasetType)session.getTypeComponent("Dataset");
		// The dataset name is the last 35 characters of the path; a shorter path makes substring
		// throw StringIndexOutOfBoundsException.
		TCComponentDataset dataset =  datasetType.create(mergeTxtPath.substring(mergeTxtPath.length()-35), "", "Text");
		dataset.lock();
		dataset.setFiles(new String[]{mergeTxtPath}, new String[]{"Text"});
		dataset.save();
		dataset.unlock();
		// The dataset is saved with its file before it is placed in the folder's contents
		// relation.
		projectMonitorFolder.add("contents", dataset);
	}
	
}

/*
 * Writes key=value data files, runs Windows Script Host (.wsf) scripts with file arguments, copies
 * class resources to disk and builds paths beside the running jar. main shows the order the pieces
 * need. First the data file is created and filled through createInfo. Then runWsf starts wscript
 * with the script path followed by the caller's arguments and waits for it to exit. Only after
 * that is the data file deleted, since the script reads it by the path it was given.
 */
package com.ixvedex.chint.sap2.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

public class VBUtil {

	public static void main(String[] args) {
		  try {
			  
				TXTUtil.checkText("data");
				String file = TXTUtil.createTxt("data");
				TXTUtil.writeTXTLine(file, "产品型号=铠装移开式交流金属封闭开关设备 KYN28A-12(Z);合同号=P1908217.01.01.0002;工作号=test;日期=2021-06-08;图纸代号=6ZDN30000P-70000G;项目名称=裕龙岛临时搅拌站配电室项目\r\n");
				  
			  String wsfPath = "C:\\Users\\user\\Desktop\\MSWord-PChange.wsf";
			  wsfPath = "C:\\Users\\user\\Desktop\\SubstMacros-MSWord-copy.wsf";
			  String docPath = "C:\\Users\\user\\Desktop\\生产信息传递通知单 - 副本.doc";
			  String dataPath = "C:\\Users\\user\\Desktop\\域更新.txt";
			  Map<String, String> fields=new HashMap<>();
			                                                                                                        
			  String item_id="99000-00001";
			  String product_name = "K3-X型避雷器";
			  String product_model = "低压";
			  String product_num = "6";
			  String createTime = "2022-05-11";
			  
			  fields.put("信息单ID", item_id);
			  fields.put("产品名称", product_name);
			  fields.put("产品型号", product_model);
			  fields.put("创建时间", createTime);
			  fields.put("合同名称", "测试合同2222");
			  fields.put("合同编号", "19020111111");
			  fields.put("数量", product_num);
			  long start = System.currentTimeMillis();
			  File f = new File(dataPath);
			  // createNewFile leaves an existing file untouched and just returns false, so the
			  // file is only guaranteed to exist here.
			  f.createNewFile();
	          createInfo(fields, dataPath);
			  SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");  
			  // Reformatting createTime here only affects the printout; the map already holds the
			  // earlier value.
			  createTime = sdf.format(new Date());
			  System.out.println("createTime:" + createTime);
			  String fileName = "test";
			  String targetPath = "D:\\APP" + File.separator + fileName + ".doc";
			  
			  // The script receives the document path, the data file path and the quantity, in
			  // that order, after its own path.
			  runWsf(wsfPath, new String[] {docPath, dataPath, product_num});
			  System.out.println(f.delete());
              System.out.println("结束");
			  
			 
			 long end = System.currentTimeMillis();
			 System.out.println("耗时:" + (end-start) / 1000D + "秒");
			  
		  } catch(Exception e) {
			  e.printStackTrace();
		  }
		  

	}
	/**
	 * Each entry becomes key=value followed by "|", including after the last one, e.g. {a=1, b=2}
	 * gives "a=1|b=2|". HashMap iteration order is not fixed, so pair order can vary, and an empty
	 * map writes an empty string.
	 */
	public static void createInfo(Map<String, String> fields, String dataPath) {

		StringBuilder sb = new StringBuilder();
		for(Iterator<Entry<String, String>> it = fields.entrySet().iterator(); it.hasNext();){
			Entry<String, String> entry = it.next();
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("|");
		}
		TXTUtil.writeTXTNoEnter(dataPath, sb.toString());
	}
	
	/**
	 * 运行wsf文件
	 */
	public static void runWsf(String wsfPath, String[] paras) {
		try {
			// Arguments are kept as separate array elements so exec does not split paths that
			// contain spaces, as exec(String) would.
			Vector<String> cmdVector = new Vector<String>();
			cmdVector.add("wscript");
			cmdVector.add(wsfPath);

			for (String para : paras) {
				cmdVector.add(para);
			}
			
			String[] cmd = cmdVector.toArray(new String[cmdVector.size()]);
			for (int i = 0; i < cmd.length; i++) {
				System.out.println(cmd[i]);
			}
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(cmd);
			
			// Blocks the calling thread until wscript exits; the exit value is not examined, and
			// any failure only prints a stack trace.
			process.waitFor();
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * @param cls 获取文件的class对象(如：XXX.class)
	 * @param name 目标文件名(如：template.docx)
	 * @param path 复制文件到的目标文件夹
	 */
	public static String getFileFromClass(Class<?> cls, String name, String path) throws Exception {
		// The directory and name are joined with a backslash, so the result is a Windows-style
		// path.
		String filePath = path + "\\" + name;
		System.out.println(filePath);
		File file = new File(filePath);
		// Any existing file is deleted and recreated empty, so the copy fully replaces old content
		// instead of appending.
		if(file.exists()) {
			file.delete();
		}
		file.createNewFile();
		// The name resolves relative to cls's package unless it starts with "/"; a missing
		// resource yields null and the read below then throws.
		InputStream inputStream = cls.getResourceAsStream(name);
		OutputStream os = new FileOutputStream(filePath);
		
		// 开始复制文件到目标文件夹
		int readLen = 0;
		// Copies in 100 KB chunks until read returns -1, writing only readLen bytes so the final
		// partial chunk is not padded.
		byte[] buf = new byte[1024 * 100];
		while ((readLen = inputStream.read(buf)) != -1) {
			os.write(buf, 0, readLen);
		}
		
		os.flush();
		inputStream.close();
		os.close();
		
		return filePath;
	}
	/**
	 * 获取系统下的jar包所在目录
	 * @param wsfFileName 要拼接的文件名
	 * @return 返回jar包所在目录的拼接后完整路径
	 */
	public static String getJarPath(String wsfFileName) {
		
		// 获取类路径
		String filePath = System.getProperty("java.class.path");
		// Example with ";" as separator: "C:\app\tool.jar;C:\x.jar" keeps "C:\app\tool.jar", trims
		// to "C:\app\", and with "run.wsf" returns "C:\app\run.wsf". An empty class path returns
		// just the file name.
		String pathSplit = System.getProperty("path.separator");
		// With several classpath entries only the first is kept. A .jar entry is cut back to its
		// directory, keeping the trailing separator.
		if (filePath.contains(pathSplit)) {
			// 类路径包含多个条目时，取第一个
			filePath = filePath.substring(0, filePath.indexOf(pathSplit));
		}
		if (filePath.endsWith(".jar")) {
			// 如果获取的结果以.jar结尾，认为是在jar下运行，需要截取掉jarName
			filePath = filePath.substring(0, filePath.lastIndexOf(File.separator) + 1);
		}
		
		// A separator is added before the file name when the directory does not end with one.
		if (!filePath.isEmpty() && !filePath.endsWith(File.separator)) {
			filePath += File.separator;
		}
		filePath += wsfFileName;
		System.out.println("jar包所在目录：" + filePath);
		return filePath;
	}
	
}

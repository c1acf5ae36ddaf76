/*
 * Reads and writes whole text files as UTF-8 through java.nio.file.Files.
 */
package com.fentalin.plm.ztdz.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class FileHelper {
	/**
	 * 读文本文件
	 * @param path
	 * @return
	 * @throws IOException 
	 */
	public static String[] openTextFile(String path) throws IOException {
        // Every line is read with its terminator stripped; an empty file yields a zero-length
        // array, and bytes that are not valid UTF-8 make the call throw.
        List<String> resList = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        String[] results = new String[resList.size()];
        if (resList.size() > 0) {
        	results = resList.toArray(results);
        }
        return results;
	}
	
	/**
	 * 写文件
	 * @param filePath
	 * @param context
	 * @throws IOException
	 */
	public static void writeFile(String filePath, String context) throws IOException {
        // Creates the file, or truncates an existing one, before writing the whole string.
        Files.write(Paths.get(filePath), context.getBytes(StandardCharsets.UTF_8));
	}
}

/*
 * Copies the first file of a Teamcenter dataset into a Teamcenter folder under the Windows TEMP
 * directory and returns the new file's path. downLoadFile reads the file from the dataset, takes
 * its extension with getFileTypeSuffix, and builds a millisecond timestamp name through
 * getTCTempFilePath. getTCTempFilePath calls getTCTempDir, which creates the folder if it is
 * missing.
 */
package com.fentalin.plm.common.util.tc;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.util.FileUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据集操作工具类
 */
public class TCComponentDatasetUtils {

    /**
     * 获取临时文件路径
     *
     * @return eg：C:\Users\admin\AppData\Local\Temp\
     */
    public static String getTempDir() {
        // The path comes from the TEMP environment variable and is joined with a backslash, so it
        // has the Windows form.
        return System.getenv("TEMP") + "\\";
    }

    /**
     * 获取Teamcenter临时路径
     *
     * @return eg：C:\Users\admin\AppData\Local\Temp\Teamcenter\
     */
    public static String getTCTempDir() {
        String dirPath = getTempDir() + "Teamcenter\\";
        File file = new File(dirPath);
        // Creates the folder and any missing parents on first use, so callers can write to the
        // returned path at once.
        if (!file.exists()) {
            file.mkdirs();
        }

        return dirPath;
    }

    /**
     * 获取临时文件路径
     *
     * @param fileTypeSuffix 文件类型后缀格式：.doc
     * @return 返回地址：eg：C:\Users\admin\AppData\Local\Temp\Teamcenter\20201231153547123.pdf
     */
    public static String getTCTempFilePath(String fileTypeSuffix) {
        // The name is a 17-digit timestamp down to the millisecond plus the given suffix, so the
        // suffix must include its dot.
        String fileName = (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date()) + fileTypeSuffix;
        return getTCTempDir() + fileName;
    }

    /**
     * 截取文件类型后缀格式
     *
     * @param fileName 文件名称
     * @return 返回后缀格式：.doc
     */
    public static String getFileTypeSuffix(String fileName) {
        // The suffix keeps the last dot, so "a.b.doc" gives ".doc". A name without a dot makes
        // substring throw, and downLoadFile then returns null.
        return fileName.substring(fileName.lastIndexOf("."), fileName.length());
    }


    /**
     * 将数据集中的文件下载到临时目录
     *
     * @param component 数据集
     * @return 文件名称，如果文件不存在则返回Null
     */
    public static String downLoadFile(TCComponent component) {
        if (null == component || !(component instanceof TCComponentDataset)) {
            return null;
        }

        try {
            TCComponentTcFile[] datasetFiles = ((TCComponentDataset) component).getTcFiles();
            if (datasetFiles == null || datasetFiles.length == 0){
                return null;
            }
            // Only the first attached file is copied, even if the dataset holds more.
            File srcFile = datasetFiles[0].getFmsFile();
            String srcFileName = srcFile.getName();
            // 文件后缀类型
            String fileTypeSuffix = getFileTypeSuffix(srcFileName);
            // 目标文件地址
            String tarFileName = getTCTempFilePath(fileTypeSuffix);
            File tarFile = new File(tarFileName);
            FileUtility.copyFile(srcFile, tarFile);

            // This is the full target path, not just a file name.
            return tarFileName;
        } catch (Exception ex) {
            // Any failure, including a missing extension or a failed copy, is printed here, and
            // the method then returns null.
            ex.printStackTrace();
        }

        return null;
    }
}

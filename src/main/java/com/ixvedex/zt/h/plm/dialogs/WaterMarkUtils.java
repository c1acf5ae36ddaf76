/*
 * Draws text onto a copy of a source image and saves it as a PNG file. The two addWaterMark
 * methods pick the target path and hand off to a drawTextInImg overload, then return that path.
 * Each drawTextInImg loads the source through ImageIcon, paints it onto a translucent image of the
 * same size, draws text at fixed pixel offsets plus a four-row grid, encodes the result to PNG in
 * memory and copies those bytes to the target file. getNullListValue supplies blanks for missing
 * grid cells, while getColor and getScaledImage are standalone helpers.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

/**
 * 给图片添加水印
 */
public class WaterMarkUtils {
	// 图标文件夹路径
    public static final String ICONSPATH = "icons/";
	/**
	 * 参数说明 path：图片路径 tarImgPath：输出图片路径 zxbz：执行标准
	 */
	public void drawTextInImg(String path, String tarImgPath,
			String xh, String zxbz, String edycdy, String eddr, String edjysp, String wdfw, String sjdrbh, String pgjl, String hb, String xjdrbh,
			String edpl, String zzl, String cpbh, String zzrq, String eddyys, String upr, String[] ECRZs, String[] EDDYs, String[] ZQJs, String[] EDSCs) {
		System.out.println("path====" + path);
		// 时间日期格式化
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startTime = sdf.format(date);
		System.out.println("startTime====" + startTime);
		// 读取图章图片
		ImageIcon imgIcon = new ImageIcon(path);
		// 得到java.awt.image.BufferedImage需要的Image
		Image img = imgIcon.getImage();
		// 宽 与高
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		// 缓存中的图片
		BufferedImage bimage = new BufferedImage(width / 2, height / 2,
				BufferedImage.TYPE_INT_RGB);
		// The half-size RGB image is only used to get a Graphics2D whose device configuration can
		// create the full-size translucent image; that context is disposed and replaced right
		// after.
		Graphics2D g = bimage.createGraphics();
		/** 创建与原图同尺寸的透明图像 */
		bimage = g.getDeviceConfiguration().createCompatibleImage(width, height,
				Transparency.TRANSLUCENT);
		g.dispose();
		// The source is drawn unscaled at the origin, so all text coordinates below are pixels of
		// the source image.
		g = bimage.createGraphics();
		g.drawImage(img, 0, 0, null);
		/** 设置画笔颜色 */
		g.setColor(new Color(0, 0, 0));
		/** 创建字体格式 */
		Font font = new Font("新宋体", Font.BOLD, 18);
		g.setFont(font);

		/** 设置反锯齿 */
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Every field is placed relative to this origin, e.g. zxbz lands at (585, 155) and eddr at
		// (585, 205); moving the base shifts the whole block.
		int left_base = 210;
		int top_base = 155;
		g.drawString(null == xh ? "" : xh, left_base, top_base);
		g.drawString(null == zxbz ? "" : zxbz, left_base+ 375, top_base);
		g.drawString(null == edycdy ? "" : edycdy, left_base + 45, top_base + 50);
		g.drawString(null == eddr ? "" : eddr, left_base + 375, top_base + 50);
		g.drawString(null == edjysp ? "" : edjysp, left_base + 45, top_base + 98);
		g.drawString(null == wdfw ? "" : wdfw, left_base + 375, top_base + 98);
		g.drawString(null == sjdrbh ? "" : sjdrbh, left_base + 45, top_base + 145);
		g.drawString(null == pgjl ? "" : pgjl, left_base + 375, top_base + 145);
		g.drawString(null == hb ? "" : hb, left_base + 500, top_base + 145);
		g.drawString(null == xjdrbh ? "" : xjdrbh, left_base + 45, top_base + 190);
		g.drawString(null == edpl ? "" : edpl, left_base + 375, top_base + 190);
		g.drawString(null == zzl ? "" : zzl, left_base + 500, top_base + 190);
		g.drawString(null == cpbh ? "" : cpbh, left_base + 45, top_base + 235);
		g.drawString(null == zzrq ? "" : zzrq, left_base + 375, top_base + 235);
		g.drawString(null == eddyys ? "" : eddyys, left_base + 45, top_base + 280);
		g.drawString(null == upr ? "" : upr, left_base + 223, top_base + 280);
		// The grid origin becomes (260, 478): columns are 92 px apart and the four rows sit at +0,
		// +50, +100 and +140, so row 3, column 2 is drawn at (444, 618).
		left_base+=50;
		top_base+=323;
		for(int i =0;i<4;i++)
		{
			// The column count comes from EDSCs alone, so EDSCs must be non-null; the other three
			// arrays may be shorter or null and their missing cells print as empty strings.
			for(int j=0;j<EDSCs.length;j++)
			{
				if(i==0)
				{
					g.drawString(getNullListValue(ECRZs, j), left_base+j*92, top_base);
				}
				else if (i==1)
				{
					g.drawString(getNullListValue(EDDYs, j), left_base+j*92, top_base+50);
				}
				else if (i==2)
				{
					g.drawString(getNullListValue(ZQJs, j), left_base+j*92, top_base+100);
				}
				else if (i==3)
				{
					g.drawString(getNullListValue(EDSCs, j), left_base+j*92, top_base+140);
				}
			}
		}
		g.dispose();
		img.getScaledInstance(img.getWidth(null), img.getHeight(null),
				Image.SCALE_DEFAULT);
		/** 将图片转为字节流 */
		try {
			// 在内存中写出图片
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// 创建图片输出流通道
			ImageOutputStream imageOutput = ImageIO
					.createImageOutputStream(byteArrayOutputStream);
			// 写(图片流，格式，地址)
			ImageIO.write(bimage, "png", imageOutput);
			// The PNG bytes are reread from memory and copied in 1024-byte chunks until the copied
			// count reaches the length reported by the image output stream.
			InputStream inputStream = new ByteArrayInputStream(
					byteArrayOutputStream.toByteArray());
			// 图片的长度
			long length = imageOutput.length();
			// 1024单位字节
			byte[] bytes = new byte[1024];
			// 保存图片的全路径
			try (FileOutputStream outImgStream = new FileOutputStream(tarImgPath)) {
				long count = 0;
				while (count < length) {
					int len = inputStream.read(bytes, 0, 1024);
					count = count + len;
					outImgStream.write(bytes, 0, len);
				}
				outImgStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns "" when the array is null, the index is out of range or the element is null; the
	 * catch absorbs both the null-pointer and the out-of-bounds exception.
	 */
	private String getNullListValue(String[] ecrzList, int i) {
		String listValue  = "";
		try 
		{
			listValue = ecrzList[i]==null ? "" : ecrzList[i];
		} 
		catch (Exception e)
		{
			return "";
		}
		return listValue;
		
	}


	/**
	 * 功能：十六进制转换颜色 参数：16进制字符串 返回：Color
	 **/
	public static Color getColor(String color) {
		// A leading '#' is optional, but the input must be non-empty because charAt(0) runs first;
		// "#FF8000" yields (255, 128, 0), while a wrong length or non-hex digits yield null.
		if (color.charAt(0) == '#') {
			color = color.substring(1);
		}
		if (color.length() != 6) {
			return null;
		}
		try {
			int r = Integer.parseInt(color.substring(0, 2), 16);
			int g = Integer.parseInt(color.substring(2, 4), 16);
			int b = Integer.parseInt(color.substring(4), 16);
			return new Color(r, g, b);
		} catch (NumberFormatException nfe) {
			return null;
		}
	}

	/**
	 * 功能：实现图片缩放 参数：width 宽度，heigth 高度
	 **/
	public static Image getScaledImage(Image srcImg, int width, int heigth) {
		// The target is TYPE_INT_RGB, so alpha is dropped and transparent source pixels end up
		// over the image's initial black; bilinear interpolation smooths the resize.
		BufferedImage resizedImg = new BufferedImage(width, heigth,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = resizedImg.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(srcImg, 0, 0, width, heigth, null);
		g2.dispose();
		srcImg.getScaledInstance(srcImg.getWidth(null), srcImg.getHeight(null),
				Image.SCALE_DEFAULT);
		return resizedImg;
	}

	/**
	 * 测试
	 **/
	public static void main(String[] args) {
		// 图片的路径
		String srcImgPath = "C:\\Users\\user\\Desktop\\plugins\\铭牌.png";
		// 输出图片的路径
		String tarImgPath = "C:\\Users\\user\\Desktop\\plugins\\铭牌2.png";
		// Runs the caption-only overload, so the output shows where each field label falls on the
		// source image.
		WaterMarkUtils drawTextInImg = new WaterMarkUtils();
		drawTextInImg.drawTextInImg(srcImgPath,tarImgPath);
	}
	
	/**
	 * Always writes to the same fixed target path, so each call overwrites the previous output.
	 */
	public static String addWaterMark(String srcImgPath)
	{
		String tarImgPath = "C:\\Users\\user\\Desktop\\plugins\\铭牌2.png";
		WaterMarkUtils drawTextInImg = new WaterMarkUtils();
		drawTextInImg.drawTextInImg(srcImgPath,tarImgPath);
		return tarImgPath;
	}
	
	/**
	 * Uses the same pipeline as the value-filling overload but draws fixed captions with a
	 * 23-point font. A few x offsets differ slightly: 370 instead of 375 in the middle column and
	 * 91 instead of 92 px column spacing in the last grid row.
	 */
	public void drawTextInImg(String path, String tarImgPath) {
		System.out.println("path====" + path);
		// 时间日期格式化
		Date date = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startTime = sdf.format(date);
		System.out.println("startTime====" + startTime);
		// 读取图章图片
		ImageIcon imgIcon = new ImageIcon(path);
		// 得到java.awt.image.BufferedImage需要的Image
		Image img = imgIcon.getImage();
		// 宽 与高
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		// 缓存中的图片
		BufferedImage bimage = new BufferedImage(width / 2, height / 2,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bimage.createGraphics();

		/** 创建与原图同尺寸的透明图像 */
		bimage = g.getDeviceConfiguration().createCompatibleImage(width, height,
				Transparency.TRANSLUCENT);

		g.dispose();

		g = bimage.createGraphics();

		g.drawImage(img, 0, 0, null);

		/** 设置画笔颜色 */
		g.setColor(new Color(0, 0, 0));

		/** 创建字体格式 */
		Font font = new Font("新宋体", Font.BOLD, 23);

		g.setFont(font);

		/** 设置反锯齿 */
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		int left_base = 210;
		int top_base = 155;
		// Each caption sits where the matching parameter value is drawn by the other overload.
		String cpxh = "型号";
		String zxbz = "执行标准";
		String edycdy = "额定一次电压";
		String eddr = "额定电容";
		String edjysp = "额定绝缘水平";
		String wdfw = "温度范围";
		String sjdrbh = "上节电容编号";
		String pgjl = "爬高距离";
		String hb = "海拔";
		String xjdrbh = "下节电容编号";
		String edpl = "额定频率";
		String zzl = "总重量";
		String cpbh = "产品编号";
		String zzrq = "制造日期";
		String eddyys = "额定电压因数";
		String edsj = "额定时间";
		g.drawString(cpxh, left_base, top_base);// 第一行
		g.drawString(zxbz, left_base + 375, top_base);
		g.drawString(edycdy, left_base + 45, top_base + 50);
		g.drawString(eddr, left_base + 375, top_base + 50);
		g.drawString(edjysp, left_base + 45, top_base + 98);
		g.drawString(wdfw, left_base + 375, top_base + 98);
		g.drawString(sjdrbh, left_base + 45, top_base + 145);
		g.drawString(pgjl, left_base + 370, top_base + 145);
		g.drawString(hb, left_base + 500, top_base + 145);
		g.drawString(xjdrbh, left_base + 45, top_base + 190);
		g.drawString(edpl, left_base + 370, top_base + 190);
		g.drawString(zzl, left_base + 500, top_base + 190);
		g.drawString(cpbh, left_base + 45, top_base + 235);
		g.drawString(zzrq, left_base + 370, top_base + 235);
		g.drawString(eddyys, left_base + 45, top_base + 280);
		g.drawString(edsj, left_base + 223, top_base + 280);
		
		// Six entries per array give the grid six columns, since the column loop runs over
		// edsc.length.
		String [] ecrz = {"二次绕组1","二次绕组2","二次绕组3","二次绕组4","二次绕组5","二次绕组6"};
		String [] eddy = {"额定电压1","额定电压2","额定电压3","额定电压4","额定电压5","额定电压6"};
		String [] zqj = {"准确级1","准确级2","准确级3","准确级4","准确级5","准确级6"};
		String [] edsc = {"额定输出1","额定输出2","额定输出3","额定输出4","额定输出5","额定输出6"};
		left_base+=50;
		top_base+=323;
		for(int i =0;i<4;i++)
		{
			for(int j=0;j<edsc.length;j++)
			{
				if(i==0)
				{
					g.drawString(ecrz[j], left_base+j*92, top_base);
				}
				else if (i==1)
				{
					g.drawString(eddy[j], left_base+j*92, top_base+50);
				}
				else if (i==2)
				{
					g.drawString(zqj[j], left_base+j*92, top_base+100);
				}
				else if (i==3)
				{
					g.drawString(edsc[j], left_base+j*91, top_base+140);
				}
			}

		}
		g.dispose();
		img.getScaledInstance(img.getWidth(null), img.getHeight(null),
				Image.SCALE_DEFAULT);
		/** 将图片转为字节流 */

		try {
			// 在内存中写出图片
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// 创建图片输出流通道
			ImageOutputStream imageOutput = ImageIO
					.createImageOutputStream(byteArrayOutputStream);
			// 写(图片流，格式，地址)
			ImageIO.write(bimage, "png", imageOutput);
			InputStream inputStream = new ByteArrayInputStream(
					byteArrayOutputStream.toByteArray());
			// 图片的长度
			long length = imageOutput.length();
			// 1024单位字节
			byte[] bytes = new byte[1024];

			// 保存图片的全路径
			try (FileOutputStream outImgStream = new FileOutputStream(tarImgPath)) {

				long count = 0;
				while (count < length) {
					int len = inputStream.read(bytes, 0, 1024);
					count = count + len;
					outImgStream.write(bytes, 0, len);
				}
				outImgStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same parameters as the value-drawing overload, so callers fill the image and get back the
	 * generated file path.
	 */
	public static String addWaterMark(String srcImgPath, String xh, String zxbz, String edycdy, String eddr, String edjysp, String wdfw, String sjdrbh, String pgjl, String hb, String xjdrbh, String edpl,
			String zzl, String cpbh, String zzrq, String eddyys, String upr, String[] ECRZs, String[] EDDYs, String[] ZQJs, String[] EDSCs)
	{
		// 当前Temp目录
		String tempPath = System.getenv ("TEMP");
		if(tempPath==null)
		{
			tempPath="";
		}
		else if(!tempPath.endsWith("\\"))
		{
			// A backslash is appended only when missing, so a TEMP value that already ends with
			// one is not doubled.
			tempPath=tempPath+"\\";
		}
		// 生成图片的时间来命名
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The timestamp has 17 digits down to milliseconds followed by "sign.png"; two calls
		// within the same millisecond would write the same file.
		String tarImgPath = tempPath + sdf.format(new Date())+"sign.png";

		WaterMarkUtils drawTextInImg = new WaterMarkUtils();
		// Output is written synchronously before returning, so the returned path refers to a
		// finished file unless writing failed and was only printed.
		drawTextInImg.drawTextInImg(srcImgPath,tarImgPath,xh, zxbz, edycdy, eddr, edjysp, wdfw, sjdrbh, pgjl, hb, xjdrbh, edpl,
				zzl, cpbh, zzrq, eddyys, upr, ECRZs, EDDYs, ZQJs, EDSCs);
		return tarImgPath;
	}
}

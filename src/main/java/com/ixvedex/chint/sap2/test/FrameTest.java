/*
 * Shows a progress component, relabels it once a second for 100 seconds with a countdown from 100
 * to 1, then hides it.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.util.MyProgressBarCompent;

public class FrameTest {

	public static void main(String[] args) {
		MyProgressBarCompent my = new MyProgressBarCompent("测试", "正在进行测试");
		my.setAlwaysOnTop(false);
		for(int i= 0;i<100;i++){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int num = 100-i;
			my.setShowLabel("倒计时--" + num);
			
		}
		my.setVisible(false);
	}

}

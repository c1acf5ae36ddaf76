/*
 * Times a loop of 1000 iterations that each sleep 100 ms, so at least about 100 seconds. It prints
 * the elapsed milliseconds divided by 1000 as seconds.
 */
package com.ixvedex.chint.sap2.test;

import java.util.Date;

public class ThreadTestUtil {
	public static void main(String[] args) throws InterruptedException {
		
		double time1 = (double) (new Date().getTime());
		int count = 1000;
		
		for(int i=0;i<count;i++){
			System.out.println("i="+i);
			Thread thread = new Thread();
			Thread.sleep(100);
		}
		
		double time2 = (double) (new Date().getTime());
		
		System.out.println("耗时:"+((time2-time1)/1000)+"秒");
		
		
	}
}

package com.ixvedex.chint.sap2.test;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Callable form of RTask1; call() always returns null, so results are read from the shared map.
 */
class Task1 implements Callable<String> {
	CountDownLatch taskSignal;
	
	String name;
	private Map<String,Integer> map;
	public Task1(CountDownLatch taskSignal, String name,Map<String,Integer> map) {
		this.taskSignal = taskSignal;
		this.map = map;
		this.name = name;
	}
	@Override
	public String call() throws Exception{
		int sum = 0;
		for(int i=0;i<10000;i++){
			if(i%2==0){
				sum=sum+i;
			}
		}
		
		System.out.println("sum:"+sum+";current Name:"+Thread.currentThread().getName());
		// The map is written before the latch is counted down, so waiters see this entry.
		map.put(this.name, new Integer(sum));
		taskSignal.countDown();
		return null;
	}

}

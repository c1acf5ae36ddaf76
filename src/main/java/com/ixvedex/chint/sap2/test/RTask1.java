package com.ixvedex.chint.sap2.test;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Runnable form of Task1; it shares the caller's latch and result map across worker threads.
 */
class RTask1 implements Runnable {
    CountDownLatch taskSignal;
    String name;
    private Map<String, Integer> map;

    public RTask1(CountDownLatch taskSignal, String name, Map<String, Integer> map) {
        this.taskSignal = taskSignal;
        this.map = map;
        this.name = name;
    }

    @Override
    public void run() {
        int sum = 0;
        // Sums the even numbers 0..9998: 0+2+...+9998 = 2 * (0+1+...+4999) = 24,995,000, which
        // fits in an int.
        for (int i = 0; i < 10000; i++) {
            if (i % 2 == 0) {
                sum = sum + i;
            }
        }

        System.out.println("sum:" + sum + ";current Name:" + Thread.currentThread().getName());
        // The map is written before the latch is counted down, so a thread woken by await() sees
        // this entry.
        // The map is written from several threads, so it must be a concurrent map or be externally
        // synchronized.
        map.put(this.name, new Integer(sum));
        taskSignal.countDown();

    }
    
    

	 /**
	  * Recursively applies the same properties to every descendant line, not to bl itself; packed
	  * lines are expanded so each hidden line gets them too.
	  */
	 public  void setBomproperties(TCComponentBOMLine bl,Map<String,String> props) throws TCException{
		  AIFComponentContext[] childs = bl.getChildren();
		  for(AIFComponentContext child:childs){ 
			  TCComponentBOMLine cbl = (TCComponentBOMLine)child.getComponent();
			  cbl.setProperties(props);
			  if(cbl.isPacked()){
				  TCComponentBOMLine[] packedbls = cbl.getPackedLines();
				  for(TCComponentBOMLine pbl:packedbls){
					  // Each packed line is locked, set, saved and unlocked in that order; the
					  // line is unlocked even if an exception occurs in between.
					  pbl.lock();
					  try {
						  pbl.setProperties(props);
						  pbl.save();
					  } finally {
						  pbl.unlock();
					  }
				  }
				  // Re-packs after the packed lines were edited so the display grouping is
				  // restored.
				  cbl.pack();
			  }
			  // Recursion depth equals the BOM depth; a line with no children ends the descent.
			  setBomproperties(cbl,props);
		  }
	  }

}

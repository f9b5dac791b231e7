/*
 * Tallies results: each upateStatByResult call adds one to total and, for result "1", to
 * rightCount.
 */
package com.up366.logic.homework.logic.markservice.bizmodel;

public class QueStat {

	private int rightCount;

	private int total;
	
	public void upateStatByResult(String result){
		total++;
		if("1".equals(result))
			rightCount++;
	}

	public int getTotal() {
		return total;
	}

	public int getRightCount() {
		return rightCount;
	}
	
	
}

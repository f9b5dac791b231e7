/*
 * A named holder whose getDatas returns a fresh list of three fixed, numbered help question
 * strings on each call, so a caller can change its copy without affecting later calls.
 */
package com.up366.mobile.user;

import java.util.ArrayList;
import java.util.List;

public class HelpAndFeedBack {
	private String name;

	public HelpAndFeedBack(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public List<String> getDatas(){
		List<String> datas = new ArrayList<String>();
		datas.add("1.作业自动提交了，在已结束作业列表？");
		datas.add("2.登上账号，作在已结束作业列表，得分为零？");
		datas.add("3.如何退款，余额冲多了，不能退回，重复购买 怎么退回？");
		return datas;
	}
}

/*
 * Oral question model that adds a base URL, its own attachment field and a list of NetData
 * entries, whose file lists getNetfiles flattens.
 */
package com.up366.logic.homework.logic.engine.question.oral;

import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;

import java.util.ArrayList;
import java.util.List;

public class OralQuestion extends BaseQuestion {

    private String baseurl;

    private String attachment;

    private List<NetData> netDatas;

	public List<String> getNetfiles() {
		// Always returns a new list, empty when netDatas is null or empty; each entry's files are
		// appended in list order, and duplicates are kept.
		List<String> netfiles = new ArrayList<>();
		if(netDatas == null || netDatas.size() == 0)
			return netfiles;
		for (NetData data : netDatas) {
			netfiles.addAll(data.getNetfiles());
		}
		return netfiles;
	}
	/**
	 * Reads this class's attachment field, which the overridden setAttachment fills, not the field
	 * in BaseQuestion.
	 */
	public  String getAttachment(){
		return attachment;
	}

	@Override
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	class NetData {

        private List<String> netfiles;
        private String content;

        public List<String> getNetfiles() {
            return netfiles;
        }

        public void setNetfiles(List<String> netfiles) {
            this.netfiles = netfiles;
        }

        public String getContent() {

            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    public void setNetDatas(List<NetData> netDatas) {
        this.netDatas = netDatas;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

	@Override
	public String gainAttachment(){
		return attachment;
	}
}

/*
 * Plain bean that pairs a search word with its hot value, both kept as strings.
 */
package com.alibaba.aliwork.framework.domains.search;

public class HotSearchDomain {

	private String hot;

	private String word;

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

}

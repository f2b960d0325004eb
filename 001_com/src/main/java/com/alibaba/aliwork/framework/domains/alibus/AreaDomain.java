/*
 * Holds one bus area as a numeric id and a name, set and read only through its getters and
 * setters.
 */
package com.alibaba.aliwork.framework.domains.alibus;

/**
 * One bus area of AreaDomainResult's list.
 */
public class AreaDomain {

	private int id;

	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

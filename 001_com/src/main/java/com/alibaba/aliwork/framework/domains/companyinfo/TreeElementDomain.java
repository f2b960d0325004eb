/*
 * Holds one person of the organisation tree by employee id, name and department, plus whether that
 * person is a leader.
 */
package com.alibaba.aliwork.framework.domains.companyinfo;

/**
 * A person of the organisation tree.
 */
public class TreeElementDomain {

	private String emplId;

	private String name;

	private String dept;

	/**
	 * A primitive boolean, so a person with no leader value set reads as false.
	 */
	private boolean leader;

	public String getEmplId() {
		return emplId;
	}

	public void setEmplId(String emplId) {
		this.emplId = emplId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public boolean isLeader() {
		return leader;
	}

	public void setLeader(boolean leader) {
		this.leader = leader;
	}
}

/*
 * Holds one list of RelationPersonInfo entries behind a getter and setter; the list reference is
 * stored and returned as given.
 */
package com.alibaba.aliwork.framework.domains.person;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.RelationPersonInfo;
import java.util.List;

/**
 * Content of PersonTeamDomainResult: the members of a team.
 */
public class PersonTeamDomain {

	/**
	 * Stays null until setValues runs; no empty list is created here.
	 */
	private List<RelationPersonInfo> values;

	public List<RelationPersonInfo> getValues() {
		return values;
	}

	public void setValues(List<RelationPersonInfo> values) {
		this.values = values;
	}
}

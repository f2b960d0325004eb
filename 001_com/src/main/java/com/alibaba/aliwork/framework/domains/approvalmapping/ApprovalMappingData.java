/*
 * Groups three maps from string keys to ApprovalMap entries, named u, r and a; each is null until
 * set, is stored by reference and gets no key checks.
 */
package com.alibaba.aliwork.framework.domains.approvalmapping;

import java.util.Map;

/**
 * ApprovalMaping数据类型
 */
public class ApprovalMappingData {
	private Map<String, ApprovalMap> u;
	private Map<String, ApprovalMap> r;
	private Map<String, ApprovalMap> a;

	public Map<String, ApprovalMap> getU() {
		return u;
	}

	public void setU(Map<String, ApprovalMap> u) {
		this.u = u;
	}

	public Map<String, ApprovalMap> getR() {
		return r;
	}

	public void setR(Map<String, ApprovalMap> r) {
		this.r = r;
	}

	public Map<String, ApprovalMap> getA() {
		return a;
	}

	public void setA(Map<String, ApprovalMap> a) {
		this.a = a;
	}
}

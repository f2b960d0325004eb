package com.alibaba.work.android.net.model.entity;

import com.alibaba.aliwork.framework.domains.weekly.model.Model;

/**
 * A credit (score) given to an aliway post or reply. pid is "0" for a score on the thread itself,
 * which tid then names.
 */
public class ZhimaComment extends Model<ZhimaComment> {

	private String name;

	private String pid;

	private String tid;

	private String point;

	private String record;

	private String time;

	private String workId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}
}

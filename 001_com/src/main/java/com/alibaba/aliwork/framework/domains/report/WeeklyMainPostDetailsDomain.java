/*
 * Wraps a WorkReportDomain together with a PostPublisher and a repository flag. Report fields are
 * exposed as this object's own properties by delegating to the wrapped report. Only postRepository
 * and postPublisher are stored here; scope, begin and end times, post id, sender, summary and
 * tasks are all read from or written to workReportDomain.
 */
package com.alibaba.aliwork.framework.domains.report;

import com.alibaba.aliwork.framework.domains.post.PostPublisher;

import java.util.List;

public class WeeklyMainPostDetailsDomain {
	private boolean postRepository;
	private PostPublisher postPublisher;
	private WorkReportDomain workReportDomain;
	/**
	 * Every delegating accessor dereferences workReportDomain, so setWorkReportDomain must run
	 * first or these calls throw NullPointerException.
	 */
	public String getScope() {return workReportDomain.getScope();}
	public String getBeginTime() {return workReportDomain.getGmtBegin();}
	public String getEndTime() {return workReportDomain.getGmtEnd();}
	public boolean isPostRepository() {return postRepository;}
	public String getPostId() {return workReportDomain.getPostId();}
	public String getSenderId() {return workReportDomain.getSender();}
	public String getSummaryContent() { return workReportDomain.getSummaryContent();}
	
	/**
	 * Writes through to the wrapped report instead of keeping a copy here.
	 */
	public void setSummaryContent(String summaryContent) { workReportDomain.setSummaryContent(summaryContent);}
	
	public void setPostRepository(boolean postRepository) {
		this.postRepository = postRepository;
	}
	public PostPublisher getPostPublisher() {
		return postPublisher;
	}
	public void setPostPublisher(PostPublisher postPublisher) {
		this.postPublisher = postPublisher;
	}
	public WorkReportDomain getWorkReportDomain() {
		return workReportDomain;
	}
	public void setWorkReportDomain(WorkReportDomain workReportDomain) {
		this.workReportDomain = workReportDomain;
	}
	public List<Tasks> getTasks(){
		return workReportDomain.getTasks();
	}
}

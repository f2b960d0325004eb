/*
 * Holds one share group: its id, title, type and cover picture, when and by whom it was created, a
 * description, and its post and follower counts. The creator reuses RelationPersonInfo from the
 * approve task detail package.
 */
package com.alibaba.aliwork.framework.domains.event;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.RelationPersonInfo;

/**
 * A share group (event).
 */
public class EventDomain {

	private String id;

	private String title;

	private String type;

	/**
	 * The cover picture is kept as a string as given; nothing here loads or checks it.
	 */
	private String coverPic;

	/**
	 * A long, so an unset creation time reads as 0.
	 */
	private long createdAt;

	private RelationPersonInfo creator;

	private String description;

	/**
	 * The counts are primitive ints and read as 0 when they are not set.
	 */
	private int postCount;

	private int totalFollowCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public RelationPersonInfo getCreator() {
		return creator;
	}

	public void setCreator(RelationPersonInfo creator) {
		this.creator = creator;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPostCount() {
		return postCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public int getTotalFollowCount() {
		return totalFollowCount;
	}

	public void setTotalFollowCount(int totalFollowCount) {
		this.totalFollowCount = totalFollowCount;
	}
}

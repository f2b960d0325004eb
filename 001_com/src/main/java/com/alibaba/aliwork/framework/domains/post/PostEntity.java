/*
 * Holds one feed post as a mutable bean: its text, scope and location, the publisher, attachments,
 * counters, per-user flags and an optional nested source post. Each field has a plain getter and
 * setter pair, and no method computes or validates anything. Every setter stores the given value
 * or reference as is, and every getter returns it, so lists and nested objects are shared with the
 * caller. Nothing ties related fields together, such as a count and its list or the two identifier
 * fields, so whoever fills the bean must keep them consistent.
 */
package com.alibaba.aliwork.framework.domains.post;

import com.alibaba.aliwork.framework.domains.report.WorkReportDomain;

import java.util.List;

/**
 * Numeric and boolean fields start at zero or false and object fields at null, so an unset counter
 * reads as 0, an unset flag reads as false and an unset list reads as null rather than empty.
 */
public class PostEntity {

	private String location;
	/**
	 * id and the later postId are separate fields; setting one leaves the other unchanged, so a
	 * reader must know which of them the filler set.
	 */
	private String id;
	private String content;
	private String extra;
	private String source;
	private String scope;
	private PostExtension extension;
	private String client;
	/**
	 * createdAt is a long, like currentTime and distance; the bean fixes no unit or epoch, so the
	 * code that fills it and the code that reads it must agree on one.
	 */
	private long createdAt;
	/**
	 * publisher is a Commentor, held apart from postPublisher and publisherEmplId; all three are
	 * set independently, and none is filled from another.
	 */
	private Commentor publisher;
	/**
	 * The setter keeps the caller's own list, so later changes to that list show through
	 * getAttachments, and changes made through the getter reach the caller's list.
	 */
	private List<PostAttachment> attachments;
	/**
	 * commentCount is not derived from comments or postComments; it is only what the setter last
	 * stored, so it can differ from either list's size.
	 */
	private int commentCount;
	private List<Comment> comments;
	private int shareCount;
	private boolean ref;
	private int emotionCount;
	private String emotions;
	private boolean favor;
	private String publisherEmplId;
	private long distance;
	/**
	 * sourcePost has this same type, so a shared post can carry the post it shares, which can in
	 * turn carry its own; nothing here links it to sharePostId, ref or original.
	 */
	private PostEntity sourcePost;

	private String pollDomain;
	/**
	 * singCount, favoriteCount, forwardingCount, shareCount and emotionCount are plain ints that
	 * setters overwrite; no method increments them, so any counting happens before the value is
	 * set.
	 */
	private int singCount;
	private String shareUser;
	private int favoriteCount;
	private String postId;
	private int forwardingCount;
	private long currentTime;
	private String sharePostId;
	private String sourceScene;
	private String postBizType;
	/**
	 * topics, praises, emotions, postSingers and postForwarders are each held as a single string;
	 * any inner format is left to the code that fills and reads them.
	 */
	private String topics;
	private WorkReportDomain workReportDomain;
	private boolean original;
	private PostPublisher postPublisher;
	private String localScope;
	private String sourceSceneId;
	/**
	 * postComments and comments are two separate lists with different element types; filling one
	 * does not fill the other.
	 */
	private List<PostComment> postComments;
	private boolean sharedByMe;
	private String sourceSceneExt;
	private String postSingers;
	private String postForwarders;

	private boolean postRepository;
	private boolean pollType;
	private boolean praiseType;
	private String praises;
	private boolean singByMe;
	private boolean approveEnable;

	/**
	 * Holds a per-user record with userId plus favourite, sing, vote and admin flags, kept apart
	 * from the flat flags favor, singByMe and sharedByMe; the two sets are not synced.
	 */
	private PostUserInteractiveContextModel postUserInteractiveContextModel;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public String getSourceSceneId() {
		return sourceSceneId;
	}

	public void setSourceSceneId(String sourceSceneId) {
		this.sourceSceneId = sourceSceneId;
	}

	public List<PostComment> getPostComments() {
		return postComments;
	}

	public void setPostComments(List<PostComment> postComments) {
		this.postComments = postComments;
	}

	public String getLocalScope() {
		return localScope;
	}

	public void setLocalScope(String localScope) {
		this.localScope = localScope;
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

	public String getSourceScene() {
		return sourceScene;
	}

	public void setSourceScene(String sourceScene) {
		this.sourceScene = sourceScene;
	}

	public String getPostBizType() {
		return postBizType;
	}

	public void setPostBizType(String postBizType) {
		this.postBizType = postBizType;
	}

	public String getTopics() {
		return topics;
	}

	public void setTopics(String topics) {
		this.topics = topics;
	}

	public String getPublisherEmplId() {
		return publisherEmplId;
	}

	public void setPublisherEmplId(String publisherEmplId) {
		this.publisherEmplId = publisherEmplId;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getSingCount() {
		return singCount;
	}

	public void setSingCount(int singCount) {
		this.singCount = singCount;
	}

	public int getForwardingCount() {
		return forwardingCount;
	}

	public void setForwardingCount(int forwardingCount) {
		this.forwardingCount = forwardingCount;
	}

	public String getPollDomain() {
		return pollDomain;
	}

	public void setPollDomain(String pollDomain) {
		this.pollDomain = pollDomain;
	}

	public PostUserInteractiveContextModel getPostUserInteractiveContextModel() {
		return postUserInteractiveContextModel;
	}

	public void setPostUserInteractiveContextModel(PostUserInteractiveContextModel postUserInteractiveContextModel) {
		this.postUserInteractiveContextModel = postUserInteractiveContextModel;
	}

	public PostEntity getSourcePost() {
		return sourcePost;
	}

	/**
	 * Stores the reference without copying, so later changes to the passed post show through this
	 * one.
	 */
	public void setSourcePost(PostEntity sourcePost) {
		this.sourcePost = sourcePost;
	}

	public String getPostSingers() {
		return postSingers;
	}

	public void setPostSingers(String postSingers) {
		this.postSingers = postSingers;
	}

	public String getPostForwarders() {
		return postForwarders;
	}

	public void setPostForwarders(String postForwarders) {
		this.postForwarders = postForwarders;
	}

	public String getSourceSceneExt() {
		return sourceSceneExt;
	}

	public void setSourceSceneExt(String sourceSceneExt) {
		this.sourceSceneExt = sourceSceneExt;
	}

	/**
	 * Boolean getters use the is prefix, so bean tools see properties such as postRepository,
	 * pollType and praiseType.
	 */
	public boolean isPostRepository() {
		return postRepository;
	}

	public void setPostRepository(boolean postRepository) {
		this.postRepository = postRepository;
	}

	public boolean isPollType() {
		return pollType;
	}

	public void setPollType(boolean pollType) {
		this.pollType = pollType;
	}

	public boolean isPraiseType() {
		return praiseType;
	}

	public void setPraiseType(boolean praiseType) {
		this.praiseType = praiseType;
	}

	public String getPraises() {
		return praises;
	}

	public void setPraises(String praises) {
		this.praises = praises;
	}

	public boolean isSingByMe() {
		return singByMe;
	}

	public void setSingByMe(boolean singByMe) {
		this.singByMe = singByMe;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public PostExtension getExtension() {
		return extension;
	}

	public void setExtension(PostExtension extension) {
		this.extension = extension;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public Commentor getPublisher() {
		return publisher;
	}

	public void setPublisher(Commentor publisher) {
		this.publisher = publisher;
	}

	public List<PostAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<PostAttachment> attachments) {
		this.attachments = attachments;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public boolean isRef() {
		return ref;
	}

	public void setRef(boolean ref) {
		this.ref = ref;
	}

	public int getEmotionCount() {
		return emotionCount;
	}

	public void setEmotionCount(int emotionCount) {
		this.emotionCount = emotionCount;
	}

	public String getEmotions() {
		return emotions;
	}

	public void setEmotions(String emotions) {
		this.emotions = emotions;
	}

	public boolean isOriginal() {
		return original;
	}

	public void setOriginal(boolean original) {
		this.original = original;
	}

	public boolean isSharedByMe() {
		return sharedByMe;
	}

	public void setSharedByMe(boolean sharedByMe) {
		this.sharedByMe = sharedByMe;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public String getShareUser() {
		return shareUser;
	}

	public void setShareUser(String shareUser) {
		this.shareUser = shareUser;
	}

	public String getSharePostId() {
		return sharePostId;
	}

	public void setSharePostId(String sharePostId) {
		this.sharePostId = sharePostId;
	}

	public boolean isApproveEnable() {
		return approveEnable;
	}

	public void setApproveEnable(boolean approveEnable) {
		this.approveEnable = approveEnable;
	}

}

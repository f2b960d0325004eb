/*
 * Sends the post-related requests (feeds, comments, favourites, publishing, forwarding and detail
 * lookup) as form POSTs through ApiFacade. Each request method adds XyjApplication.accessToken and
 * the Alilang SDK token to the caller's map before posting, overwriting any keys of the same
 * names. List, detail and publish calls use postAsyncWithTag so their tag can later be handed to
 * cancelRequests; the remaining writes use untagged postAsync. All endpoint URLs are built once at
 * class load from apiBase.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.domains.post.ForwardDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostCommentDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.domains.post.PublishCommentDomainResult;
import com.alibaba.aliwork.framework.domains.post.PublishPostResult;
import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class PostApi extends ApiSupport {

    /**
     * String.format with "%s" only appends the path, e.g. apiBase +
     * "/v1/post/getAllPostsMsg.json"; every URL field below is built the same way.
     */
    private static final String allPostsMsgUrl = String.format(apiBase + "%s", "/v1/post/getAllPostsMsg.json");
    // 获取界面上所有的主动态列表 {{{
    public static void getAllPostsMsg(Object requestTag, Map<String, String> params, ResultHandler<PostDomainResult> callback) {
        // The map must be non-null and mutable, since both tokens are put into it before posting.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, allPostsMsgUrl, params, callback);
    }

    
    private static final String mainPostsUrl = String.format(apiBase + "%s", "/v1/post/getMainPosts.json");
    // 获取首页主动态列表 {{{
    public static void getMainPosts(Object requestTag, Map<String, String> params, ResultHandler<PostDomainResult> callback) {
        // Same steps for the home-page feed; PostDomainResult is shared by all the list and detail
        // queries in this class.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, mainPostsUrl, params, callback);
    }

    
    private static final String eventPostsUrl = String.format(apiBase + "%s", "/v1/post/getEventPostsByEventIdNMR.json");
    // 获取活动内容列表 {{{
    public static void getEventPosts(Object requestTag, Map<String, String> params, ResultHandler<PostDomainResult> callback) {
        // Only the URL differs from the other feeds; which event's posts come back depends
        // entirely on keys the caller placed in params.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, eventPostsUrl, params, callback);
    }

    
    private static final String userPostsUrl = String.format(apiBase + "%s", "/v1/post/getUserPosts.json");
    // 获取用户主页，活动列表 {{{
    public static void getUserPosts(Object requestTag, Map<String, String> params, ResultHandler<PostDomainResult> callback) {
        // Because the caller's map is mutated, reusing one map across calls carries the tokens and
        // any earlier keys into the next request.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, userPostsUrl, params, callback);
    }


    private static final String repositoryPostsUrl = String.format(apiBase + "%s", "/v1/post/getRepositoryPosts.json");
    // 获取好友的收藏箱列表 {{{
    public static void getRepositoryPosts(Object requestTag, Map<String, String> params, ResultHandler<PostDomainResult> callback) {
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, repositoryPostsUrl, params, callback);
    }

    
    private static final String postCommentsUrl = String.format(apiBase + "%s", "/v1/post/getPostComments.json");
    // 获取评论列表 {{{
    public static void getPostComments(Object requestTag, Map<String, String> params, ResultHandler<PostCommentDomainResult> callback) {
        // The reply here is parsed as PostCommentDomainResult rather than PostDomainResult.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, postCommentsUrl, params, callback);
    }


    private static final String forwardPostsUrl = String.format(apiBase + "%s", "/v1/post/getForwardPosts.json");
    // 获取转发或评论列表 {{{
    public static void getForwardPosts(Object requestTag, Map<String, String> params, ResultHandler<PostDomainResult> callback) {
        // Forwards and comments come back as PostDomainResult, the same shape as ordinary posts.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, forwardPostsUrl, params, callback);
    }


    private static final String publishPostUrl = String.format(apiBase + "%s", "/v1/post/publishPost.json");
    // 发布主动态 {{{
    public static void publishPost(Object requestTag, Map<String, String> params, ResultHandler<PublishPostResult> callback) {
        // When isNetworkAvailable() is false, the method returns before adding tokens. No request
        // is sent and the callback is never invoked, so callers must not wait on it.
        if (!isNetworkAvailable()) {
            return;
        }
        // Tagged even though it writes, so an in-flight publish can also be passed to
        // cancelRequests by its tag.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, publishPostUrl, params, callback);
    }


    private static final String singPostUrl = String.format(apiBase + "%s", "/v1/post/singPost.json");
    // 签到主动态 {{{
    public static void singPost(Map<String, String> params) {
        // A null handler is passed, so the caller learns nothing about success or failure.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsync(singPostUrl, params, null);
    }


    private static final String unsingPostUrl = String.format(apiBase + "%s", "/v1/post/unsingPost.json");
    // 签退主动态 {{{
    public static void unsingPost(Map<String, String> params) {
        // Mirrors singPost against its own URL, also with no handler.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsync(unsingPostUrl, params, null);
    }


    private static final String postRepositoryUrl = String.format(apiBase + "%s", "/v1/post/postRepository.json");
    // 加入收藏箱 {{{
    public static void postRepository(Map<String, String> params, ResultHandler<AliworkBaseDomainResult<String>> callback) {
        // postRepository and removePostRepository both post untagged and expect
        // AliworkBaseDomainResult with String content.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsync(postRepositoryUrl, params, callback);
    }


    private static final String removePostRepositoryUrl = String.format(apiBase + "%s", "/v1/post/removePostRepository.json");
    // 从收藏箱移除 {{{
    public static void removePostRepository(Map<String, String> params, ResultHandler<AliworkBaseDomainResult<String>> callback) {
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsync(removePostRepositoryUrl, params, callback);
    }


    private static final String removePostUrl = String.format(apiBase + "%s", "/v1/post/removePost.json");
    // 删除主动态 {{{
    public static void removePost(Map<String, String> params, ResultHandler<AliworkBaseDomainResult<Boolean>> callback) {
        // removePost is the only call here whose result carries Boolean content.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsync(removePostUrl, params, callback);
    }


    private static final String publishCommentUrl = String.format(apiBase + "%s", "/v1/post/publishComment.json");
    // 发表评论 {{{
    public static void publishComment(Map<String, String> params, ResultHandler<PublishCommentDomainResult> callback) {
        // Posted without a tag; the reply is parsed as PublishCommentDomainResult.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsync(publishCommentUrl, params, callback);
    }


    private static final String forwardPostUrl = String.format(apiBase + "%s", "/v1/post/forwardPost.json");
    // 转发动态 {{{
    public static void forwardPost(Map<String, String> params, ResultHandler<ForwardDomainResult> callback) {
        // The reply is a ForwardDomainResult, distinct from the PostDomainResult list returned by
        // getForwardPosts.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsync(forwardPostUrl, params, callback);
    }

    private static final String postDetailUrl = String.format(apiBase + "%s", "/v1/post/getPostDetail.json");
    // 获取单条动态详情 (content.values 中只有这一条) {{{
    public static void getPostDetail(Object requestTag, Map<String, String> params, ResultHandler<PostDomainResult> callback) {
        // Tagged, so the caller can later pass the same tag to cancelRequests.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, postDetailUrl, params, callback);
    }

    // {{{ --------------- public api -------------

    public static void cancelRequests(Object tag) {
        // Forwards the tag to ApiFacade.cancelRequests. It concerns only calls made through
        // postAsyncWithTag with that tag; the postAsync calls here are given none.
        ApiFacade.cancelRequests(tag);
    }

    // }}} --------------- public api end -------------

}

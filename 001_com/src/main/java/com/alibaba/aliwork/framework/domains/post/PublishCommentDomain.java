package com.alibaba.aliwork.framework.domains.post;

/**
 * Content of PublishCommentDomainResult; no field of it is read.
 */
public class PublishCommentDomain {
}

package com.alibaba.aliwork.framework.domains.post;

/**
 * Content of PublishPostResult; no field of it is read.
 */
public class PublishPostDomain {
}

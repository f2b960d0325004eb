package com.alibaba.aliwork.framework.domains.post;

/**
 * An entry of PostEntity.postComments; no field of it is read.
 */
public class PostComment {
}

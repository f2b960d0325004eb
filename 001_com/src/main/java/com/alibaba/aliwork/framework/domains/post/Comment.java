package com.alibaba.aliwork.framework.domains.post;

/**
 * An entry of PostEntity.comments; no field of it is read.
 */
public class Comment {
}

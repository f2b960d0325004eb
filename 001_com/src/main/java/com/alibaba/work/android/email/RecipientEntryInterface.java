package com.alibaba.work.android.email;

/**
 * One recipient of a parsed mail.
 */
public interface RecipientEntryInterface {

	String getEmail();

	String getName();
}

/*
 * Adapts a msgparser RecipientEntry to RecipientEntryInterface, using its To fields as email and
 * name; both getters return null when no entry was given.
 */
package com.alibaba.work.android.email;

import com.calvovo.msgparser.RecipientEntry;

public class RecipientEntryImpl implements RecipientEntryInterface {

	private RecipientEntry entry;

	public RecipientEntryImpl(RecipientEntry entry) {
		this.entry = entry;
	}

	@Override
	public String getEmail() {
		return entry != null ? entry.getToEmail() : null;
	}

	@Override
	public String getName() {
		return entry != null ? entry.getToName() : null;
	}

}

/*
 * Holds one contact found by a search: a display name, an avatar as a URL string or a local Uri, a
 * list of phone numbers, a work id and a contact type. The constants give the type values and the
 * comma separator. Two contacts are equal when their names match and their phone lists hold the
 * same numbers in any order.
 */
package com.alibaba.phone.bean;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;

public class PhoneSearchContact {
    public static final String REMOTE_SPILIT = ",";
    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_REMOTE = "remote";
    public static final String REMOTE_EXTENSION = "remoteExtension";
    public static final String REMOTE_PHONE = "remoteMobile";

    public String displayName;
    public String personIconUrl;
    public Uri localPersonIconUrl;
    public ArrayList<String> phoneNumList;
    public String workId;
    public String contactType;

    @Override
    public int hashCode() {
        // The hash uses only displayName, and equals requires equal names, so equal contacts
        // always share a hash. Contacts with the same name but different numbers still collide,
        // but they stay unequal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PhoneSearchContact other = (PhoneSearchContact) obj;
        if (displayName == null) {
            if (other.displayName != null)
                return false;
        } else if (!displayName.equals(other.displayName))
            return false;

        // Two null lists count as equal.
        if (phoneNumList == null && other.phoneNumList == null) {
            return true;
        }

        // A null list against a non-null list is unequal, and so are lists of different length.
        // Lists of equal length go on to the sorted comparison, so ["2","1"] matches ["1","2"] but
        // ["1","1"] does not match ["1","2"].
        if (phoneNumList == null && other.phoneNumList != null || phoneNumList != null
                && other.phoneNumList == null || phoneNumList.size() != other.phoneNumList.size()) {
            return false;
        }

        // compare the numbers regardless of their order
        ArrayList<String> mine = new ArrayList<String>(phoneNumList);
        // Sorted copies are compared, so neither contact's phoneNumList is changed.
        ArrayList<String> theirs = new ArrayList<String>(other.phoneNumList);
        Collections.sort(mine);
        Collections.sort(theirs);

        return mine.equals(theirs);
    }

}

/*
 * Rebuilds MeetingPerson objects for MeetingPerson.CREATOR by calling its Parcel constructor, and
 * allocates typed arrays of the requested size.
 */
package com.alibaba.alimeeting.bean;

import android.os.Parcel;
import android.os.Parcelable;

class MeetingPersonCreator implements Parcelable.Creator<MeetingPerson> {
  @Override
  public MeetingPerson createFromParcel(Parcel source) {
    return new MeetingPerson(source);
  }

  @Override
  public MeetingPerson[] newArray(int size) {
    return new MeetingPerson[size];
  }
}

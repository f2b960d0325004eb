/*
 * Holds one meeting participant (employee id, display name, phone extension, avatar and UI flags)
 * and travels between screens as a Parcelable. Identity for lists is narrow: equals and hashCode
 * look only at name and phoneExtension, so copies rebuilt from a Parcel still match the original
 * in contains and remove. writeToParcel and the Parcel constructor must handle the fields in the
 * same order.
 */
package com.alibaba.alimeeting.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MeetingPerson implements Parcelable {

  public static final Parcelable.Creator<MeetingPerson> CREATOR = new MeetingPersonCreator();

  private String emplId;
  private boolean checked;
  private Uri avatar;
  private String phoneExtension;
  private int mode;
  private String name;

  /**
   * Defaults to -1 until setPosition is called.
   */
  private int position = -1;

  private boolean selected = false;

  private boolean enabled = true;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getEmplId() {
    return emplId;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean enabled) {
    checked = enabled;
  }

  public void setEmplId(String emplId) {
    this.emplId = emplId;
  }

  public void setAvatar(Uri avatar) {
    this.avatar = avatar;
  }

  public String getPhoneExtension() {
    return phoneExtension;
  }

  public void setPhoneExtension(String phoneExtension) {
    this.phoneExtension = phoneExtension;
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * Built from the same two fields that equals compares, so equal persons share a hash, as HashMap
   * and HashSet need.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    result = prime * result + ((phoneExtension == null) ? 0 : phoneExtension.hashCode());
    return result;
  }

  /**
   * Two persons are equal when name and phoneExtension both match, with null matching null.
   * emplId, checked and the other flags are ignored, so entries with different emplId but the same
   * name and extension count as one.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    MeetingPerson other = (MeetingPerson) obj;
    if (name == null) {
      if (other.name != null)
        return false;
    } else if (!name.equals(other.name))
      return false;
    if (phoneExtension == null) {
      if (other.phoneExtension != null)
        return false;
    } else if (!phoneExtension.equals(other.phoneExtension))
      return false;
    return true;
  }

  public MeetingPerson() {

  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them. The three booleans come back
   * from single bytes, and any nonzero byte means true.
   */
  public MeetingPerson(Parcel in) {
    emplId = in.readString();
    avatar = in.readParcelable(Uri.class.getClassLoader());
    phoneExtension = in.readString();
    mode = in.readInt();
    name = in.readString();
    position = in.readInt();
    checked = in.readByte() != 0;
    selected = in.readByte() != 0;
    enabled = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(emplId);
    dest.writeParcelable(avatar, flags);
    dest.writeString(phoneExtension);
    dest.writeInt(mode);
    dest.writeString(name);
    dest.writeInt(position);
    // Each boolean goes out as one byte: 1 for true, 0 for false.
    dest.writeByte((byte) (checked ? 1 : 0));
    dest.writeByte((byte) (selected ? 1 : 0));
    dest.writeByte((byte) (enabled ? 1 : 0));
  }

}

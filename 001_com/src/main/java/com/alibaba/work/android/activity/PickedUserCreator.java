/*
 * Parcelable creator for PickedUser: createFromParcel uses PickedUser's Parcel constructor, and
 * newArray returns an array of the given size with every slot null.
 */
package com.alibaba.work.android.activity;

import android.os.Parcel;
import android.os.Parcelable;

class PickedUserCreator implements Parcelable.Creator<WorkCommonUserPickerActivity.PickedUser> {
    
    @Override
    public WorkCommonUserPickerActivity.PickedUser[] newArray(int size) {
        return new WorkCommonUserPickerActivity.PickedUser[size];
    }
    
    @Override
    public WorkCommonUserPickerActivity.PickedUser createFromParcel(Parcel source) {
        return new WorkCommonUserPickerActivity.PickedUser(source);
    }
}

/*
 * Receives location fixes and publishes the current position as a private post that mentions the
 * shown person, then stops locating. This class and the post callback report the outcome to
 * PersonalInfoActivity.uiHandler.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.alipng.location.BleLocationManager;
import com.alibaba.aliwork.api.PostApi;
import com.taobao.mteam.blelocater.LocaterLocationNotify;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.LOG;

/**
 * 定位变化后，把当前位置以私有动态的形式发布出去
 */
class LocationUpdateHandler implements LocaterLocationNotify {
    final PersonalInfoActivity activity;

    LocationUpdateHandler(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(LocationData location) {
        LOG.i("LocaterManager", "onLocationChanged");
        // Types 4 and 5 return before stopLocating, so locating keeps running for them.
        if (location.type == 5 || location.type == 4) {
            // 类型4和5不处理
            return;
        }

        if (location != null && activity.person != null) {
            // Builds a POI tag from longitude, latitude, layer and a label made from
            // XyjApplication.fullName, then adds an @mention of the person's last name and workId.
            // %f prints six decimals, so 120.1 becomes 120.100000.
            String locString = String.format(
                    "[#POI(%f,%f,%d,%s)#]\n@%s(%s)", location.lon,
                    location.lat, location.layer, XyjApplication.fullName
                            + "的位置", activity.person.getLastName(), activity.workId);
            Map<String, String> params = new HashMap<String, String>();
            params.put("content", locString);
            params.put("postScope", "private");
            params.put("postBizType", "NORMAL");
            PostApi.publishPost(null, params, new PublishPostCallback(this));
        } else {
            // Without a person, 109 is sent, which is the same message the post callback sends on
            // failure.
            if (activity.uiHandler != null) {
                activity.uiHandler.sendEmptyMessage(109);
            }
        }
        if(activity != null) {
            // Stops locating through activity.locationNotify after each handled fix, whether or
            // not a post was sent.
            BleLocationManager.getInstance(activity).stopLocating(activity.locationNotify);
        }
    }

}

/*
 * Serializes one UserUnit to JSON with fastjson and writes it to the "UnitSettingStore" local
 * store, keyed by the "USER_UNIT_ITEM." prefix together with the user's id, as a Runnable meant
 * for background execution.
 */
package mtopsdk.mtop.unit;

import com.alibaba.fastjson.JSON;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.LocalStore;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.env.MtopEnvironment;

final class UserUnitSaver implements Runnable {
    final UserUnit userUnit;

    UserUnitSaver(UserUnit userUnit){
        this.userUnit = userUnit;
    }

    @Override
    public void run() {
        String userUnitJsonStr = null;
        try{
            userUnitJsonStr = JSON.toJSONString(userUnit);
            SdkLog.debug("UnitSettingParseUtil", "[updateUserUnitInfo] userUnitStr=" + userUnitJsonStr);
        }catch(Exception e){
            SdkLog.error("UnitSettingParseUtil", "[updateUserUnitInfo] Serialize userUnit to json error ---"+e.toString());
        }

        // A serialization exception leaves the string null, so nothing is written; a blank result
        // is skipped the same way.
        if(StringUtil2.isBlank(userUnitJsonStr)){
            return;
        }

        LocalStore.getInstance().put(MtopEnvironment.getInstance().getContext(),
                "UnitSettingStore", "USER_UNIT_ITEM.", userUnit.userId, userUnitJsonStr);
    }
}

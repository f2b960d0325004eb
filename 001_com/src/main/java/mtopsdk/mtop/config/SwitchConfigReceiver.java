/*
 * Broadcast receiver that SwitchConfigManager registers for the config change actions. On a
 * matching action it submits a ParseSwitchConfigTask to the network thread pool, so the switch
 * lists and api cache settings are reread there instead of inside onReceive.
 */
package mtopsdk.mtop.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.wswitch.business.ConfigContainer;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.config2.NetworkThreadPool;

public class SwitchConfigReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and blank actions are ignored. The action is matched, ignoring case,
        // against the names mapped for "mtopsdk_android_switch" and "mtopsdk_apicache_blockinfo".
        if (intent != null) {
            String action = intent.getAction();
            if (!StringUtil2.isBlank(action)
                    && (action.equalsIgnoreCase(ConfigContainer.getInstance().getIntentActionName("mtopsdk_android_switch"))
                    || action.equalsIgnoreCase(ConfigContainer.getInstance().getIntentActionName("mtopsdk_apicache_blockinfo")))) {
                SdkLog.info("mtopsdk.SwitchConfigReceiver", "[onReceive]  received  broadcast. actionName=" + action);
                submitParseTask();
            }
        }

    }

    /**
     * 提交解析广播信息的任务
     */
    private void submitParseTask() {
        // The task holds this receiver, but its run reads everything through the
        // SwitchConfigManager singleton. A submit failure is logged, and that change is not
        // applied until another broadcast arrives.
        ParseSwitchConfigTask parseTask = new ParseSwitchConfigTask(this);
        try {
            NetworkThreadPool.getThreadPool().submit(parseTask);
            SdkLog.debug("mtopsdk.SwitchConfigReceiver", "submit parseSdkSwitchConfigBroadcast task to ThreadPool");
        } catch (Throwable e) {
            SdkLog.error("mtopsdk.SwitchConfigReceiver", "[parseSdkSwitchConfigBroadcast]submit parseSdkSwitchConfigBroadcast task to ThreadPool error ---" + e.toString());
        }
    }
}

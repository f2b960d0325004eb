/*
 * Handles the response to a config sync request. onFinished first dequeues the requested groups.
 * On an API error it records the error and logs it, and for an unregistered token it re-registers
 * at most once through ConfigTokenRequest. On success it parses the result into ConfigFile entries
 * and turns each into a ValidConfig, taking content either inline or downloaded from its refer
 * address. Those configs are collected under normalized name keys and passed to configsUpdate.
 * configsUpdate applies what ConfigContainer reports as changed to memory, then saves it to disk
 * together with the other requested groups' cached configs, whose update time it refreshes.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigMtopResponse;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.util.CdnResourceUtil;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.LogUtil;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.util.UserTrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.event.DefaultFinishListener;
import mtopsdk.mtop.event.MtopFinishEvent;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.config2.ResponseParser;

class ConfigDetailRequestListener extends DefaultFinishListener {

    /**
     * Group names of the original request; used for dequeuing, for a token retry and for deciding
     * which cached configs get refreshed.
     */
    private String[] requestGroupNames;

    /**
     * How many token re-registrations this sync chain has already triggered.
     */
    private int loopTime;
    private String appVersion = "";

    public ConfigDetailRequestListener(String[] requestGroupNames, int loopTime, String appVersion){
        this.requestGroupNames = requestGroupNames;
        this.loopTime = loopTime;
        this.appVersion = appVersion;
    }

    /**
     * Leaves the group names null, so configsUpdate returns at once.
     */
    public ConfigDetailRequestListener(){

    }
    /*
    调用此方法以告知数据已经请求回来了
     */
    @Override
    public void onFinished(MtopFinishEvent finishEvent, Object o) {
        super.onFinished(finishEvent, o);
        if (finishEvent != null && finishEvent.getMtopResponse() != null) {

            MtopResponse response = finishEvent.getMtopResponse();
            LogUtil.Logd("ConfigContainer","init config action on data arrive");
            //每次请求回来的时候，都要将请求的分组出队
            ConfigStatusUtil.dequeue(null, requestGroupNames, null);
            if (response == null) {
                LogUtil.Loge("ConfigContainer","init config request result is null!");
                return;
            }
            //data is not success.
            if (!response.isApiSuccess()) {

                // For example, code X and message Y give "X::Y", which is both tracked and logged.
                String fullDetail = response.getRetCode() + "::" + response.getRetMsg();
                //error track
                UserTrackUtil.log("Page_ConfigCenter", 30001,"SyncConfigsFromApi",fullDetail);

                String errCode = response.getRetCode();
                String errDetail = "";
                // Tracing the counter: a first sync starts at 0 and an unregistered token makes it
                // 1, which is below 2, so a token request goes out carrying 1. If that chain fails
                // this way again, the counter reaches 2 and the method returns here without
                // another retry and without logging the error.
                if ("MC_BIZ_UNREGISTER".equalsIgnoreCase(errCode)) {
                    errDetail = "init config request fail,detail："+"configToken is unregistered or has missed!";
                    loopTime++;
                    if (loopTime >= 2) {
                        return;
                    } else {
                        LogUtil.Loge("ConfigContainer","synConfigTokenRequest retry,loopTime:" + loopTime);
                        ConfigTokenRequest.synConfigTokenRequest(requestGroupNames, loopTime, appVersion);
                    }
                } else if ("MC_BIZ_NORESULTS".equalsIgnoreCase(errCode)) {
                    errDetail = "init config request fail,detail："+"there is no available result matched on server side!";
                } else if ("MC_BIZ_EXCEPTION".equalsIgnoreCase(errCode)) {
                    errDetail = "init config request fail,detail："+"there is something exception on server!";
                } else {
                    errDetail = "init config request fail,detail："+"unKnown error occured on server!";
                }
                LogUtil.Loge("ConfigContainer","" + errDetail+"; retError:" + fullDetail);
                return;
            }

            try {
                //这次的 返回结果在这里
                String tmpStr = EntityHelper.getMtopResultDetail(ResponseParser.parseResponse(response, ConfigMtopResponse.class));
                Map<String,ValidConfig> needUppdate = new HashMap<String, ValidConfig>();
                // An empty result still goes through configsUpdate with an empty map, so the
                // requested groups' cached configs are re-saved with a fresh update time.
                if(StringUtils.isEmpty(tmpStr)){
                    configsUpdate(needUppdate);
                    return;
                }
                LogUtil.Logd("ConfigContainer","mtop result content:"+tmpStr);
                List<ConfigFile> cfgs = EntityHelper.result2CfgFileList(tmpStr);
                if (cfgs == null || cfgs.isEmpty()) {
                    configsUpdate(needUppdate);
                    return;
                }
                // Entries that fail to convert yield null and are dropped; they do not stop the
                // remaining entries.
                for (ConfigFile config : cfgs) {
                    ValidConfig vd = getConfigByConfigFile(config);
                    if (vd != null) {
                        // The key is built the same way as in configsUpdate, so the two maps line
                        // up. If two entries map to the same key, the later one wins.
                        String key = EntityHelper.getConfigNameKey(null, vd.getConfigName());
                        if (!StringUtils.isEmpty(key)) {
                            //放入待更新集合
                            needUppdate.put(key, vd);
                            //log track
                            UserTrackUtil.log("Page_ConfigCenter", 29005,"SyncConfigsFromApi",
                                    null,null,"group=" + vd.getConfigName() + ";version:"
                                    + vd.getVersion() + ";data=" + config.getData());
                        }
                    }
                }
                configsUpdate(needUppdate);
            } catch (Exception e) {
                LogUtil.Loge("ConfigContainer",e.getMessage());
            }
        } else {
            LogUtil.Loge("ConfigContainer","invalid MtopFinishEvent or MtopResponse ");
        }
    }


    /**
     * Applies changes in a fixed order: first memory through setConfigs, then disk through
     * saveConfigs2disk. A null result from getUpdatedConfigs is treated as "nothing changed".
     */
    private void configsUpdate(Map<String,ValidConfig> needUppdate){
        if (requestGroupNames == null || requestGroupNames.length <= 0) return;
        Map<String,ValidConfig> toUpdate = ConfigContainer.getInstance().getUpdatedConfigs(needUppdate);
        if(toUpdate == null){
            toUpdate = new HashMap<String, ValidConfig>();
        }else if(!toUpdate.isEmpty()){
            //1.update the data immediately
            ConfigContainer.getInstance().setConfigs(toUpdate);
        }
        //2.save the data to disk
        Map<String,ValidConfig> save2disk = new HashMap<String, ValidConfig>();
        // A separate map is used, so the refreshed entries added below do not enter the map that
        // was already applied to memory.
        save2disk.putAll(toUpdate);

        //requested groups without an update keep their cached config, with a refreshed update time
        long currentTime = System.currentTimeMillis();
        // For example, if groups "a" and "b" were requested and only "a" changed, the disk map
        // holds the new "a" plus the cached "b" stamped with the current time. A group with no
        // cached config is left out.
        for(String key : requestGroupNames){
            if(StringUtils.isBlank(key) )continue;
            String nKey = EntityHelper.getConfigNameKey(null,key);
            if(StringUtils.isBlank(nKey)) continue;
            if(save2disk.get(nKey) != null)continue;
            // The lookup uses the raw group name, while the disk map is keyed by the normalized
            // name.
            ValidConfig vc = ConfigContainer.getInstance().getValidConfigByGroupName(key);
            if(vc != null){
                vc.setLastUpdateTime(currentTime);
                save2disk.put(nKey,vc);
            }
        }
        ConfigContainer.getInstance().saveConfigs2disk(save2disk);
    }


    /**
     * Returns null for a null file, a failed CDN download, a failed parse or any exception. A
     * receipt is sent for a download or parse failure, and also for success with a null error
     * code, but only when the file's status asks for receipts. The exception path sends none.
     */
    private ValidConfig getConfigByConfigFile(ConfigFile cfgFile) {
        if (cfgFile != null) {
            // The data map starts empty (null); the parsed content is attached near the end
            // through setKcfgWithTimerMap.
            ValidConfig config = new ValidConfig(cfgFile.getId(), cfgFile.getName(), null, cfgFile.getRefer(),
                    cfgFile.getVersion(), cfgFile.getStatus());
            config.setSyncPeriod(cfgFile.getSyncPeriod());
            //get content from refer address if add.
            try {
                //判断是否有refer channel进来，如果有，数据走了refer channel进行下载
                String refer = cfgFile.getRefer();
                String resStr = null;

                if (StringUtils.isEmpty(refer)) {
                    //数据直接从接口进行返回，无需要到refer通道进行下载
                    resStr = cfgFile.getData();
                } else {
                    LogUtil.Logd("ConfigContainer","get content from cdn:cfgName:" + cfgFile.getName() + ";refer:" + refer);
                    //数据通过refer channel下载回来使用
                    resStr = CdnResourceUtil.syncCdnResource(refer, "SyncReferFromCdn");
                    // Only a null download counts as failed; an empty string goes on to parsing.
                    if (resStr == null) {
                        ConfigReceiptRequest.doReceipt(cfgFile, "CDN_FILE_DOWNLOAD_FAILED");
                        return null;
                    }
                }

                //decryption is only logged here
                if (EntityHelper.isDefaultDecryptionNeeded(cfgFile.getStatus())) {
                    LogUtil.Logd("ConfigContainer","invoke security to decryption");
                }

                //generate Map<String, ValidConfigUnit>
                //获取最终的Map数据集
                Map<String, ValidConfigUnit> keyValueDetailByJson = EntityHelper
                        .getConfigKeyValueDetailByJson(resStr);
                //解析失败了
                if (keyValueDetailByJson == null) {
                    //receipt if needed: parse failed
                    ConfigReceiptRequest.doReceipt(cfgFile, "CDN_FILE_PARSE_FAILED");
                    return null;
                }
                //更新配置文件了
                config.setKcfgWithTimerMap(keyValueDetailByJson);
                //最终成功解析，收据
                ConfigReceiptRequest.doReceipt(cfgFile, null);
                return config;
            } catch (Exception e) {
                LogUtil.Loge("ConfigContainer","getConfigByConfigFile failed," + e.getMessage() + ",cfgName:" + cfgFile.getName() + ",");
            }
        }
        return null;
    }


}

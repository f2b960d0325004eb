/*
 * Sends receipts that tell the server how the client handled a config group. Each doReceipt
 * overload builds a ReceiptInfo, from an XcmdGroupEntity or from a ConfigFile, but only when the
 * source's status marks receipts as needed. The info is stamped with the current time and carries
 * an error code, which is null on success. configReceiptRequest turns it into a POST call sent
 * asynchronously with the current token, and ReceiptRequestListener puts the receipt back into
 * ReceiptUtil if the call fails.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigReceiptInputDO;
import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.util.EntityHelper;

import mtopsdk.mtop.event.MtopNetworkProp;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.HttpMethod;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.util.RequestDataConverter;

/**
 * 收据相关的类
 */
public class ConfigReceiptRequest {

    /*
    ConfigReceiptInputDO
    gname:分组名
    cversion:配置版本
    gid:分组id
    err:客户端处理后的结果描述（即客户端获取配置时产生的异常）,若为null，表示处理正常

    参数说明
    e=CDN_FILE_DOWNLOAD_FAILED || CDN_FILE_PARSE_FAILED
     */
    public synchronized static void configReceiptRequest(final ReceiptInfo receiptInfo) {
        // Version and id are sent as text and stay null when missing; the token is read from
        // ConfigContainer at the moment of sending.
        ConfigReceiptInputDO configReceiptInputDO = new ConfigReceiptInputDO(receiptInfo.getG(), receiptInfo.getV()!= null?String.valueOf(receiptInfo.getV()):null, ConfigContainer.getInstance().getTokenValue(), receiptInfo.getI()!= null?String.valueOf(receiptInfo.getI()):null,receiptInfo.getE());
        MtopRequest mtopRequest = RequestDataConverter.toMtopRequest(configReceiptInputDO);

        MtopNetworkProp mtopNetworkProp = new MtopNetworkProp();
        //服务器去HTTP POST请求
        mtopNetworkProp.setMethod(HttpMethod.POST);

        MtopContext mtopContext = new MtopContext(mtopRequest, mtopNetworkProp, null, null);
        mtopContext.setRequestParams(new Object());

        // The listener keeps the ReceiptInfo so that a failed send can be queued again.
        mtopContext.setListener(new ReceiptRequestListener(receiptInfo));
        //即将要去请求数据了
        mtopContext.asyncRequest(null);
    }

    public static void doReceipt(XcmdGroupEntity groupEntity, String errCode) {
        if (EntityHelper.isReceiptedNeeded(groupEntity.getS())) {
            //add receipt if needed
            ReceiptInfo receiptInfo = new ReceiptInfo(groupEntity.getG(), EntityHelper.toLong(groupEntity.getV(),null), System.currentTimeMillis(), Long.valueOf(groupEntity.getI()), errCode);
            ConfigReceiptRequest.configReceiptRequest(receiptInfo);
        }
    }

    public static void doReceipt(ConfigFile cfgFile, String errCode) {
        if (EntityHelper.isReceiptedNeeded(cfgFile.getStatus())) {
            //add receipt if needed
            ReceiptInfo receiptInfo = new ReceiptInfo(cfgFile.getName(), cfgFile.getVersion(), System.currentTimeMillis(),
                    cfgFile.getId(), errCode);
            ConfigReceiptRequest.configReceiptRequest(receiptInfo);
        }
    }
}

/*
 * Handles a click on an approval attachment along one of three paths, chosen by file type and
 * network state. msg and eml files, matched without regard to case, open the email detail screen
 * with the file type, size and name, plus the download path read from the clicked view's tag. Any
 * other type needs a network connection. On Wi-Fi the tag's address is opened with an ACTION_VIEW
 * intent. On another network a confirmation dialog comes first, and with no network only a toast
 * is shown.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.email.activity.EmailDetailInfoActivity;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

/**
 * 附件点击监听器
 */
class AttachmentClickListener implements View.OnClickListener {
    /** activity */
    final ApproveTaskDetailActivity activity;
    /** 附件类型 */    
    private final String fileType;
    private final long fileSize;
    private final String fileName;
    
    AttachmentClickListener(ApproveTaskDetailActivity activity, String fileType,long fileSize,
    		String fileName) {
        this.activity = activity;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.fileName = fileName;
    }
    @Override
    public void onClick(View v) {
    	if("msg".equalsIgnoreCase(fileType)||"eml".equalsIgnoreCase(fileType)){
    		Intent detailIntent = new Intent(activity,
                    EmailDetailInfoActivity.class);
    		detailIntent.putExtra("approveFileType", fileType);
    		detailIntent.putExtra("approveFileSize", fileSize);
    		detailIntent.putExtra("approveFileName", fileName);
    		// The clicked view's tag is expected to hold the download path as a String; both
    		// branches read it this way.
    		detailIntent.putExtra("approveDownLoadPath", (String)v.getTag());
    		activity.startActivity(detailIntent);
		}else{
			if (ConnectivityUtils.isAnyNetworkConnected(activity.context)) {
	    		String address = (String)v.getTag();
	            if(AndTools.isWifi(activity.context)){
	            	Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.setData(Uri.parse(address));
	                activity.startActivity(intent);
	            } else {
	                // On a non-Wi-Fi connection, opening the address is left to the dialog. The
	                // yes button gets a listener built from this listener and the address, and the
	                // no button gets a dismiss listener.
	                new AlertDialog.Builder(
	                		activity.context)
	                        .setTitle("下载")
	                        .setMessage("当前正在使用移动网络，是否继续下载?")
	                        .setPositiveButton("是",
	                                new MobileDownloadConfirmListener(this,address))
	                        .setNegativeButton("否",
	                                new DialogDismissListener(this)).create()
	                        .show();
	            }
	    	}else{
	    		ToastUtils.showToast("网络未连接");
	    	}
		}
    }
}

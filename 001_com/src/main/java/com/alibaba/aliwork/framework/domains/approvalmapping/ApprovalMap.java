/*
 * Maps an approval message type to the API url, HTTP method, list display type and extra data used
 * for it, and stores those mappings in a content provider table. A row is read by
 * restoreApproveMapWithMessageType, which queries by message_type and fills a new instance through
 * restore. Writes are queued rather than run: saveOrUpdateOps and removeOps append
 * ContentProviderOperation entries to a caller's list, so nothing changes until the caller applies
 * that list.
 */
package com.alibaba.aliwork.framework.domains.approvalmapping;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.work.android.utils.ProviderUri;

import java.util.ArrayList;

/**
 * 审批的映射
 */
public class ApprovalMap {

    /**
     * Resolves to the provider's base URI followed by /approvalmap; updates append the message
     * type as one more path segment.
     */
    public static final Uri CONTENT_URI = Uri.parse(ProviderUri.CONTENT_URI + "/approvalmap");

    public static final String TABLE_NAME = "ApprovalMap";
    
    /**
     * 本地用的id
     */
    public long mId;

    /**
     * 消息的类型
     */
    public String mMessageType;

    /**
     * mMessageType has no JSON name and no getter; only mExt, mUrl, mMethod and mType are mapped
     * to JSON keys.
     */
    @JSONField(name = "ext")
    public String mExt;

    /**
     * api url
     */
    @JSONField(name = "url")
    public String mUrl;

    /**
     * 访问api的方法POST/GET
     */
    @JSONField(name = "method")
    public String mMethod;

    /**
     * 审批列表展示的类型
     */
    @JSONField(name = "type")
    public String mType;
    
    public String getmExt() {
        return mExt;
    }

    public void setmExt(String mExt) {
        this.mExt = mExt;
    }

    public long getmId() {
        return mId;
    }
    
    public void setMessageType(String mMessageType) {
        this.mMessageType = mMessageType;
    }
    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmMethod() {
        return mMethod;
    }

    public void setmMethod(String mMethod) {
        this.mMethod = mMethod;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    // The columns we need
    public static final String[] LIST_PROJECTION = { android.provider.BaseColumns._ID, "message_type",
            "url", "method", "type", "ext" };

    /**
     * These indices must match the order of LIST_PROJECTION, from _ID at 0 to ext at 5; restore
     * reads by position, so reordering either one breaks it.
     */
    public static final int CONTENT_ID_COLUMN = 0;

    public static final int CONTENT_MESSAGE_TYPE = 1;

    public static final int CONTENT_URL_COLUMN = 2;

    public static final int CONTENT_METHOD_COLUMN = 3;

    public static final int CONTENT_TYPE_COLUMN = 4;

    public static final int CONTENT_EXT = 5;



    /**
     * 从数据库读取
     * @param cursor
     */
    public void restore(Cursor cursor) {
        mId = cursor.getLong(CONTENT_ID_COLUMN);
        mMessageType = cursor.getString(CONTENT_MESSAGE_TYPE);
        mUrl = cursor.getString(CONTENT_URL_COLUMN);
        mMethod = cursor.getString(CONTENT_METHOD_COLUMN);
        mType = cursor.getString(CONTENT_TYPE_COLUMN);
        mExt = cursor.getString(CONTENT_EXT);
    }

    public ApprovalMap restoreApproveMapWithMessageType(Context context, String messageType) throws Exception {
        ApprovalMap apMap = null;

        // Clears the caller's binder identity for the query; the null-cursor branch or the finally
        // block restores it.
        final long oldCallingId = Binder.clearCallingIdentity();
        final ContentResolver resolver = context.getContentResolver();
        // String.valueOf turns a null messageType into the text "null", so the query then matches
        // rows holding that text.
        Cursor cursor = resolver.query(CONTENT_URI, LIST_PROJECTION, "message_type = ?",
                new String[] { String.valueOf(messageType) }, null);

        if (cursor == null) {
            Binder.restoreCallingIdentity(oldCallingId);
            throw new Exception();
        }

        try {
            // Only the first matching row is used; with no row the method returns null.
            if (cursor.moveToFirst()) {
                apMap = new ApprovalMap();
                apMap.restore(cursor);
            }
        } finally {
            cursor.close();
            Binder.restoreCallingIdentity(oldCallingId);
        }
        return apMap;
    }

    /**
     * _ID is left out, so these values never set the row id.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("message_type", this.mMessageType);
        cv.put("method", this.mMethod);
        cv.put("type", this.mType);
        cv.put("url", this.mUrl);
        cv.put("ext", this.mExt);
        return cv;
    }
    
    /**
     * @param context
     * @return 判断是否已经存在
     */
    public boolean isSaved(Context context) {
        ApprovalMap apMap;
        try {
            // Any failure, such as a null cursor, is printed and reported as not saved.
            apMap = restoreApproveMapWithMessageType(context, this.mMessageType);
            if (apMap != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    public void saveOrUpdateOps(ArrayList<ContentProviderOperation> ops, Context context) {
        boolean add = !isSaved(context);
        // Example: if isSaved finds no row, this queues an insert at CONTENT_URI; otherwise it
        // queues an update on CONTENT_URI plus the message type, such as CONTENT_URI/leave for
        // type leave.
        ops.add((add ? ContentProviderOperation.newInsert(CONTENT_URI) : ContentProviderOperation
                .newUpdate(Uri.withAppendedPath(CONTENT_URI, this.mMessageType))).withValues(toContentValues()).build());

    }

    public void removeOps(ArrayList<ContentProviderOperation> ops, Application app) {
        // Deletes every row whose message_type equals this type; the string concatenation turns a
        // null type into the text "null".
        ops.add(ContentProviderOperation.newDelete(CONTENT_URI)
                .withSelection("message_type=?", new String[] {""+mMessageType }).build());
    }

    @Override
    public String toString() {
        // mExt is not part of this text.
        return "ApprovalMap [mId=" + mId + ", mMessageType=" + mMessageType + ", mUrl=" + mUrl + ", mMethod="
                + mMethod + ", mType=" + mType + "]";
    }

}

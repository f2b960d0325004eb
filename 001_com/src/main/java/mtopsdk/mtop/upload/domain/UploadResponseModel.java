/*
 * Wraps the prepare answer's data; getData returns it as Object and is null until setData is
 * called.
 */
package mtopsdk.mtop.upload.domain;

import mtopsdk.mtop.common.MtopDataWrapper;

/**
 * 上传准备接口的返回
 */
public class UploadResponseModel extends MtopDataWrapper {

    private UploadResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(UploadResponseData data) {
        this.data = data;
    }
}

/*
 * Outcome of a call: either data, or an error type, code and message. success starts as true, so
 * the no-argument and data constructors both mean success. Only the four-argument constructor sets
 * the error fields and the flag, and it leaves data null.
 */
package mtopsdk.mtop.config2;

/**
 * 接口调用结果: success with data, or an error type, code and message.
 */
public class ApiResult<T> {

    private boolean success = true;
    private String errorType;
    private String errorCode;
    private String errorMessage;
    private T data;

    public ApiResult() {
    }

    public ApiResult(T data) {
        this.data = data;
    }

    /**
     * The flag is taken as given, with no check that it matches the error fields.
     */
    public ApiResult(boolean success, String errorType, String errorCode, String errorMessage) {
        this.success = success;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, and a null field prints as "null".
        return "ApiResult [success=" + success + ", errorType=" + errorType + ", errorCode=" + errorCode
                + ", errorMessage=" + errorMessage + ", data=" + data + "]";
    }
}

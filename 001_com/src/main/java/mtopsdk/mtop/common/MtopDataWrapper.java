package mtopsdk.mtop.common;

/**
 * Mtop响应的外层对象. A subclass holds the reply's "data" in a typed field and hands it out
 * through getData.
 */
public abstract class MtopDataWrapper implements MtopModel {

    private String api;
    private String v;
    private String[] ret;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public abstract Object getData();
}

package mtopsdk.mtop.unit;

public class ApiInfo {
    public String api;
    public String v;

    public ApiInfo(){}
    public ApiInfo(String api,String v){
        this.api=api;
        this.v=v;
    }
    @Override
    public String toString() {
        return "ApiInfo [api=" + api + ", v=" + v + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((api == null) ? 0 : api.hashCode());
        result = prime * result + ((v == null) ? 0 : v.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null){
            return false;
        }
        if (this.getClass() != obj.getClass()){
            return false;
        }
        ApiInfo other = (ApiInfo)obj;
        if (api == null) {
            if (other.api != null){
                return false;
            }
        }
        else if (!api.equalsIgnoreCase(other.api)){
            return false;
        }
        if (v == null) {
            if (other.v != null){
                return false;
            }
        }
        else if (!v.equalsIgnoreCase(other.v)){
            return false;
        }
        return true;
    }
}

/*
 * Identifies an API by name and version, comparing both fields without regard to letter case so
 * instances can serve as keys in hash sets such as the API list of ApiUnit.
 */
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
        result = prime * result + ((api == null) ? 0 : ignoreCaseHash(api));
        result = prime * result + ((v == null) ? 0 : ignoreCaseHash(v));
        return result;
    }

    /**
     * Works like String.hashCode but folds each char through toUpperCase then toLowerCase, the
     * same folding String.equalsIgnoreCase applies, so "Get" and "GET" hash alike and hashCode
     * stays consistent with equals.
     */
    private static int ignoreCaseHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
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
        // A null field matches only null; otherwise the values compare ignoring case.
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

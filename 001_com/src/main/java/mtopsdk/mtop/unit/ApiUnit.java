/*
 * Holds a version string and the set of ApiInfo entries it covers, filled by JSON parsing.
 */
package mtopsdk.mtop.unit;

import java.util.HashSet;

/**
 * 单元化相关Api以及对应版本
 */
public class ApiUnit {
    public String version;
    //  该版本号下单元化范围的Api列表
    public HashSet<ApiInfo> apiList;
    
    @Override
    public String toString() {
        return "ApiUnit [version=" + version + ", apilist=" + apiList + "]";
    }
}

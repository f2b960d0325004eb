/*
 * Mutable static host strings, each ending in a slash, for the main, wap, test and pre-release API
 * hosts; code elsewhere can reassign them at runtime.
 */
package mtopsdk.mtop.config2;

public class ApiDomains {

    /**
     * 主域名
     */
    public static String mainDomain    = "api.m.mall.example/";
    /**
     * 默认的wap域名
     */
    public static String wapDomain     = "api.wapa.mall.example/";
    /**
     * 默认测试域名
     */
    public static String wapTestDomain = "api.waptest.mall.example/";
    /**
     * 默认预发环境域名
     */
    public static String wapPreDomain  = "api.waptest.mall.example/";


}

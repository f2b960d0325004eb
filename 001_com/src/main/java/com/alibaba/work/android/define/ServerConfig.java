package com.alibaba.work.android.define;

import java.util.Arrays;
import java.util.List;

/**
 * 服务器地址配置.
 * <p>
 * Every host comes from one setting, the Java system property {@link #SERVER_PROPERTY}
 * ("aliwork.server"), and defaults to the stand-in server on this machine. A trailing "/" in the
 * setting is dropped, so the hosts below never end with one (leyunUrl alone does, see there).
 * <p>
 * The fields are plain static fields, not compile-time constants, so javac does not inline them.
 * The *Api classes copy them into static finals when they load: set the property (or assign the
 * fields) before the first of those classes loads.
 */
public class ServerConfig {

    /**
     * System property naming the server, e.g. -Daliwork.server=http://127.0.0.1:8780
     */
    public static final String SERVER_PROPERTY = "aliwork.server";

    /**
     * The stand-in server on this machine.
     */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8780";

    /**
     * 主机地址, scheme + host + port, without a trailing "/".
     */
    public static String host = readHost();

    /**
     * 站点地址. Callers append "/photo/...", "essay/..." paths that start with "/".
     */
    public static String BASE_URL = host;

    /**
     * 站点地址. Callers append paths that start with "/" (mobile urls, approvalPath, images), and
     * ImageUtils swaps fallbackHosts for it.
     */
    public static String baseUrl = host;

    /**
     * 服务器地址. Callers append "/photo/..." or server-relative paths such as coverPic.
     */
    public static String serverUrl = host;

    /**
     * REST API root. Callers append "/v1/..." (ApiSupport.buildUrl adds "/v1" itself).
     */
    public static String apiUrl = host;

    /**
     * 登录 (oauth) root. Callers append "/loginWithBUCToken.json" and
     * "/v1/refreshAccessToken.json".
     */
    public static String oauthUrl = host + "/oauth";

    /**
     * 头像地址. Callers append "/" + workId + ".50x50.jpg".
     */
    public static String photoUrl = host + "/photo";

    /**
     * 班车 API root. Callers append the file name with no separator ("getAreaList.json"), so this
     * one ends with "/".
     */
    public static String leyunUrl = host + "/leyun/";

    /**
     * 邮局转发接口, requested as it is with the query appended.
     */
    public static String forwardUrl = host + "/postoffice/forward.json";

    /**
     * 会议室预订 SOAP service endpoint.
     */
    public static String bookingUrl = host + "/booking/service.asmx";

    /**
     * 阿里味 (forum) API endpoint, posted a "RequestString" form field.
     */
    public static String arkApiUrl = host + "/aliway/arkapi/api.php";

    /**
     * 阿里味 site root. Relative image paths are appended after a "/".
     */
    public static String aliwayUrl = host + "/aliway";

    /**
     * 工位地图 root. Callers append "/mapimages/...".
     */
    public static String gongweiUrl = host + "/gongwei";

    /**
     * 图片服务器地址. Image urls on it get the accessToken suffix; urls on baseUrl are rewritten
     * onto it. It is the same host here.
     */
    public static String tfsUrl = host;

    /**
     * 周报 pages. A web page whose url contains this gets the dated user agent.
     */
    public static String weekReportUrl = host + "/weekly";

    /**
     * Root of relative resource names ("a.png" becomes resourceBaseUrl + "/a.png").
     */
    public static String resourceBaseUrl = host + "/resource";

    /**
     * 其他域名, replaced by baseUrl when an url starts with one of them.
     */
    public static String[] fallbackHosts = {"https://work.example", "http://work.example",
            "https://a-work.example", "http://a-work.example"};

    /**
     * 审批详情页, appended to baseUrl and followed by "?flowInstanceId=...".
     */
    public static String approvalPath = "/approval/mobile/detail.htm";

    /**
     * 应用标识, sent as "appKey" at login, device binding and update checks.
     */
    public static String appKey = "O2000002";

    /**
     * 阿里味接口 ResultCode meaning the token has expired: the token is refreshed and the request
     * retried once.
     */
    public static String secondaryAppId = "990007";

    /**
     * 阿里味接口 ResultCodes meaning the token is invalid: the user is logged out.
     */
    public static List<String> defaultAppIds = Arrays.asList("990002", "990003", "990004");

    /**
     * 运行模式
     */
    public static ProgramMode programMode = ProgramMode.PRGRAM_PRODUCT_MODE;

    private static String readHost() {
        String value = System.getProperty(SERVER_PROPERTY);
        if (value == null || value.trim().length() == 0) {
            value = DEFAULT_SERVER;
        }
        value = value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }
}

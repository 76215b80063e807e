/*
 * Holds the server addresses the app posts to, as static strings built once when the class is
 * first loaded. BASE_URL comes from server(), which lets the oa.server system property replace the
 * built-in host. Nearly every endpoint is BASE_URL plus a fixed path, so changing that property
 * after the class has loaded has no effect. private_link_URL is a fixed constant outside this
 * scheme, and h5Url goes through server() on its own.
 */
package com.zalnovan.oa;

public class URL {
    /**
     * Final and evaluated during class initialisation, so every string field below that
     * concatenates it sees the same value; the endpoint fields themselves are not final and
     * callers could reassign them.
     */
    public static final String BASE_URL = server("http://203.0.113.10:80/");  //内网

    /** The OA server's address: the system property oa.server, when set, stands in for the host of the given address. */
    public static String server(String address) {
        // Reads the property on each call; BASE_URL and h5Url each call this once, at class load.
        String host = System.getProperty("oa.server");
        // The pattern matches "http:", one or more slashes and everything up to the next slash,
        // and replaceFirst swaps that whole prefix, trailing slash included, for the property
        // value. The value must therefore bring its own scheme and trailing slash, so that the
        // login endpoint becomes that value followed by "app/inner/login". Since the value is a
        // replacement string, any "$" or "\" in it is treated specially by String.replaceFirst. An
        // address starting with "https:" would not match and is returned unchanged.
        return host == null ? address : address.replaceFirst("^http:/+[^/]+/", host);
    }

    public static String testUserId = "31";

    /**
     * Every endpoint below is BASE_URL plus a relative path with no leading slash, which relies on
     * BASE_URL ending in "/".
     */
    public static String login = BASE_URL + "app/inner/login";
    public static String cleanPushToken = BASE_URL + "register/unregister";
    public static String savePushToken = BASE_URL + "register/open";
    public static String queryUseCarListByCarApplyId = BASE_URL + "app/inner/car/queryUseCarListByCarApplyId";
    /**
     * SplashActivity posts the screen width and height here; the reply's data holds the picture
     * address and ad link it caches.
     */
    public static String loadAppOpenPic = BASE_URL + "app/inner/loadAppOpenPic";

    //发给用户待办事项的未读消息数
    public static String loadStaffIconUnReadMessageNums = BASE_URL + "app/inner/index/loadStaffIconUnReadMessageNums";
    public static String queryIndexByStaff = BASE_URL + "app/inner/index/queryIndexByStaff";

    //查询待我审批列表
    public static String loadWaitMeAuditFlowProcessList = BASE_URL + "app/inner/flow/loadWaitMeAuditFlowProcessList";
    //查询我已审批完的列表
    public static String loadMeAlreadAuditFlowProcessList = BASE_URL + "app/inner/flow/loadMeAlreadAuditFlowProcessList";
    //查询用户自己的流程申请列表
    public static String queryPersonalFlowProcessList = BASE_URL + "app/inner/flow/queryPersonalFlowProcessList";
    //查询用户自己的出差申请列表
    public static String queryPersonalBusinessTravelFlowList = BASE_URL + "app/inner/flow/queryPersonalBusinessTravelFlowList";
    //查看用户自己的流程详情
    public static String showStaffFlowDetail = BASE_URL + "app/inner/flow/staff/showStaffFlowDetail";
    //查询用户流程中审核节点的审核人
    public static String showPayerFlowByStaffApply = BASE_URL + "app/inner/flow/staff/changeFlowLastAuditor";
    //查询用户出差流程信息
    public static String showBusinessTravelFlowByStaffApply = BASE_URL + "app/inner/flow/staff/showBusinessTravelFlowByStaffApply";
    //同意或者驳回某个节点的申请
    public static String auditStaffFlowNode = BASE_URL + "app/inner/flow/staff/auditStaffFlowNode";

    //查询我的车辆申请列表，分页
    public static String queryCarApplyListByPage = BASE_URL + "app/inner/car/queryCarApplyListByPage";
    //查询所有带有未分配订单的车队情况
    public static String queryAllGroupDeptCarsWithCarOrder = BASE_URL + "app/inner/car/queryAllGroupDeptCarsWithCarOrder";
    //查询车辆申请详情
    public static String queryCarApplyById = BASE_URL + "app/inner/car/queryCarApplyById";
    //放弃车辆申请
    public static String abandonUserCarApplyById = BASE_URL + "app/inner/car/abandonUserCarApplyById";
    //创建车辆申请
    public static String createCarApply = BASE_URL + "app/inner/car/createCarApply";
    //车辆主管审核出车申请
    public static String approveCarApplyById = BASE_URL + "app/inner/car/approveCarApplyById";
    //查询所有在用车辆的车型列表
    public static String getAllCarInUseList = BASE_URL + "app/inner/car/getAllCarInUseList";
    //查询待派单的用车申请数
    public static String queryWaitCarOrderListByPage = BASE_URL + "app/inner/car/queryWaitCarOrderListByPage";
    //创建派单订单
    public static String createCarOrder = BASE_URL + "app/inner/car/createCarOrder";
    //查询待确认账单列表
    public static String queryBillList = BASE_URL + "app/inner/car/queryBillList";
    //取消派单
    public static String cancelCarOrder = BASE_URL + "app/inner/car/cancelCarOrder";
    //重新选择出车时间
    public static String resetCarApplyTime = BASE_URL + "app/inner/car/resetCarApplyTime";


    //开始出车申请
    public static String startCarOrder = BASE_URL + "app/inner/car/startCarOrder";
    //结束出车申请
    public static String endCarOrderByDriver = BASE_URL + "app/inner/car/endCarOrderByDriver";
    //查询出车人信息
    public static String queryMyself = BASE_URL + "app/inner/person/queryMyself";
    //提交意见和建议
    public static String summitFeedback = BASE_URL + "app/inner/feedback/summitFeedback";

    //查询用户自己的行车记录
    public static String queryMyselfCarRecord = BASE_URL + "app/inner/car/queryMyselfCarRecord";
    //查询用户自己的交通记录
    public static String queryMyselfMessageRecord = BASE_URL + "app/inner/person/queryMyselfMessageRecord";
    //更新用户所有交通记录消息为已读
    public static String updateMyselfMessageRead = BASE_URL + "app/inner/person/updateMyselfMessageRead";

    //查询出车人的出车记录
    public static String queryDriverCarRecord = BASE_URL + "app/inner/car/queryDriverCarRecord";
    //查询司机的交通记录
    public static String queryDriverMessageRecord = BASE_URL + "app/inner/car/queryDriverMessageRecord";
    //更新用户所有交通记录消息为已读
    public static String updateMessageRead = BASE_URL + "app/inner/car/updateMessageRead";
    /**
     * These four share the app/inner/login/retrieve prefix, and initPassword extends reset's path
     * with "/init".
     */
    public static String trySend = BASE_URL + "app/inner/login/retrieve/sms.auth.code/trySend";
    public static String validate = BASE_URL + "app/inner/login/retrieve/validate";
    public static String reset = BASE_URL + "app/inner/login/retrieve/reset";
    public static String initPassword = BASE_URL + "app/inner/login/retrieve/reset/init";
    /**
     * SplashActivity posts the installed versionCode here and parses the returned data as
     * UpdateContent.
     */
    public static String checkUpdate= BASE_URL + "app/inner/appUpdateCheck";

    //查询OA的所有待审批文件列表
    public static String queryWaitApprovalDocumentListByPage = BASE_URL + "app/inner/document/queryWaitApprovalDocumentListByPage";
    //OA文件审批
    public static String approveDocumentById = BASE_URL + "app/inner/document/approveDocumentById";
    //根据文件Id查询OA文件
    public static String getDocumentById = BASE_URL + "app/inner/document/getDocumentById";
    //根据文件Id更新OA文件状态
    public static String dealDocumentById = BASE_URL + "app/inner/document/dealDocumentById";
    //查询由自己发起，已经完成审批的OA文件列表
    public static String queryApprovaledDocumentListByPage = BASE_URL + "app/inner/document/queryApprovaledDocumentListByPage";
    //查询微快APP上文件呈批模块，根据文件Id查询OA文件
    public static String queryDocumentListByPage = BASE_URL + "app/inner/document/queryDocumentListByPage";
    //查看OA文件时，标记为已阅
    public static String markDocumentReadById = BASE_URL + "app/inner/document/markDocumentReadById";
    //查询已阅和转阅列表
    public static String queryReadRedirectDocumentListByPage= BASE_URL + "app/inner/document/queryReadRedirectDocumentListByPage";

    //公告列表查询
    public static String queryAnnouncementListByPage = BASE_URL + "app/inner/announcement/queryAnnouncementListByPage";
    //公告查看，已读
    public static String updateAnnouncementStatusById = BASE_URL + "app/inner/announcement/updateAnnouncementStatusById";
    //公告文件详情
    public static String queryAnnouncementById = BASE_URL + "app/inner/announcement/queryAnnouncementById";


    public static String upload = BASE_URL + "app/inner/file/upload";
    public static String show = BASE_URL + "app/inner/file/show";

    /**
     * Not passed through server(), so the oa.server property does not affect it.
     */
    public static final String private_link_URL = "http://www.company-site.example/zhaobiao/2922.html?1574753724";
    /**
     * Goes through server() separately from BASE_URL. The pattern's "/+" also matches the single
     * slash this string has after "http:", so an oa.server value replaces this host as well. The
     * trailing "?" means anything appended becomes the query string.
     */
    public static final String h5Url = server("http:/" + "203.0.113.10:8080/appnotice?");
}

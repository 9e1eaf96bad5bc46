/*
 * Static configuration shared by the app: cache file and directory names, numeric limits, request
 * parameter names, a mode switch and the server endpoint URLs. Each endpoint is built by joining
 * baseUrl with a path. baseUrl comes from the system property mkdesign.baseUrl, with a default if
 * it is not set. Every static initializer here runs once, when the class is first loaded, so the
 * order of the fields matters: baseUrl must be set before the URLs that use it.
 */
package app.api;

public class AppConfig {
    public static final String tempTakePhotoFile = "tempTakePhoto.jpg"; //拍照照片的缓存文件名
    public static final String tempCropPhotoFile = "tempCropPhoto.jpg"; //剪裁照片的缓存文件名
    public static final String designSharePhotoFile = "DesignSharePhoto.png"; //分享的图片的缓存文件名
    public static final String errorLogDir = "errorLog";
    public static final String gdCameraDir = "GDCamera";
    public static final String gdMateriaImgDir = "GDMateriaImg"; // 程序加载素材图片的缓存目录
    public static final int retryCount = 3;
    public static final int maxPhotos = 5;
    public static final int pageSize = 4;
    public static final int cacheDays = 8;
    public static final int listLimit = 10;
    public static final int thumbnailLimit = 15;
    public static final int searchLimit = 20;
    public static final int timeoutSeconds = 30;
    /**
     * FormRequestEntity writes the literal names "UserId" and "ApiKey" itself and does not read
     * these constants, so renaming a parameter means changing both places.
     */
    public static final String userIdKey = "UserId";
    public static final String apiKeyName = "ApiKey";  //请求参数名
    public static final String signDate = "20150611071613";
    /**
     * The mode values and currentMode are mutable statics rather than final, so any code can
     * reassign them at runtime; currentMode starts equal to modeProduction, which is 2.
     */
    public static int modeDevelopment = 1;
    public static int modeProduction = 2;
    public static int currentMode = modeProduction;

    /*
     * 服务器地址
     */
    public static String baseUrl = System.getProperty("mkdesign.baseUrl", "http://api.example/");
    /**
     * Each URL below is joined once, during class initialization, from baseUrl's value at that
     * moment. Reassigning baseUrl later leaves these strings unchanged. Paths are appended
     * directly, so baseUrl must end with '/', as the default does.
     */
    public static String loginUrl = baseUrl + "User/Login";
    public static String registerUrl = baseUrl + "User/Register";
    public static String headUrl = baseUrl + "User/Head";
    public static String forgotPasswordUrl = baseUrl + "User/ForgotPassword";
    public static String changePasswordUrl = baseUrl + "User/ChangePassword";
    public static String addAddressUrl = baseUrl + "Address/Add";
    public static String addressListUrl = baseUrl + "Address/List";
    public static String refreshUrl = baseUrl + "Sys/Refresh";
    public static String refreshDataUrl = baseUrl + "Sys/RefreshData";
    public static String materiaUrl = baseUrl + "Sys/Materia";
    public static String libraryPageUrl = baseUrl + "Sys/LibraryPage";
    public static String logisticsUrl = baseUrl + "Sys/Logistics";
    public static String payModeUrl = baseUrl + "Sys/PayMode";
    public static String designUrl = baseUrl + "Works/Design";
    public static String designExUrl = baseUrl + "Works/DesignEx";
    public static String addWorksUrl = baseUrl + "Works/Add";
    public static String uploadWorksUrl = baseUrl + "Works/Upload";
    public static String worksListUrl = baseUrl + "Works/List";
    public static String deleteWorksUrl = baseUrl + "Works/Delete";
    public static String editAddressUrl = baseUrl + "Address/Edit";
    public static String deleteAddressUrl = baseUrl + "Address/Delete";
    public static String setDefaultAddressUrl = baseUrl + "Address/IsDefault";
    public static String cartListUrl = baseUrl + "Cart/List";
    public static String addCartUrl = baseUrl + "Cart/Add";
    public static String editCartUrl = baseUrl + "Cart/Edit";
    public static String deleteCartUrl = baseUrl + "Cart/Delete";
    public static String batchDeleteCartUrl = baseUrl + "Cart/BatchDelete";
    public static String cartNumUrl = baseUrl + "Cart/CartNum";
    public static String orderPageListUrl = baseUrl + "Order/PageList";
    public static String generateOrderUrl = baseUrl + "Order/GeneratePrimary";
    public static String editOrderModeUrl = baseUrl + "Order/EditOrderMode";
    public static String closeOrderUrl = baseUrl + "Order/DoClose";
    public static String isOrderPaidUrl = baseUrl + "Order/IsPaid";
    public static String paySendUrl = baseUrl + "Pay/PaySend";
    public static String payAiRequestUrl = baseUrl + "Pay/PayAiPayRequestData";
    public static String goodsSubjectPageUrl = baseUrl + "Goods/GetGoodsSubjectPage";
    public static String subjectByDesignUrl = baseUrl + "Goods/GetSubjectByDesignPageExt";
    public static String feedUrl = baseUrl + "User/Feed";
    public static String orderLogisticsUrl = baseUrl + "Order/GetOrderLogistics";
    public static String thirdpartyLoginUrl = baseUrl + "User/ThirdpartyLogin";
    public static String calCartCouponUrl = baseUrl + "Order/CalCartCoupon";
    public static String couponMoneyUrl = baseUrl + "Order/GetCouponMoney";
    public static String couponMoneyAltUrl = baseUrl + "Order/GetCouponMoney";
    public static String shareUrl = baseUrl + "User/Share";
    public static String orderDetailUrl = baseUrl + "Order/Detailed";
    /**
     * The only endpoint not built on baseUrl, so the system property does not affect it.
     */
    public static String weiboUrl = "http://weibo.com/u/1234567890";
    public static String wechatUnifiedOrderUrl = baseUrl + "Pay/WechatUnifiedOrder";
    public static String wechatOrderQueryUrl = baseUrl + "Pay/WechatOrderQuery";
}

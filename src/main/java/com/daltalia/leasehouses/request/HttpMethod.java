package com.daltalia.leasehouses.request;

/**
 * 请求方法名
 * 
 */
public interface HttpMethod {
	/**网络请求HOST地址 连接地址**/
	public static final String HTTP_HOST_URL = "http://203.0.113.10:8088/app/services/mobileAppOperation?wsdl";	
	/**获取动态密码**/
	public static final String HTTP_METHOD_GET_AUTH_CODE = "getValidateCode";
	/**登录**/
	public static final String HTTP_METHOD_LOGIN = "ownerLogin";
	/**房东IC信息激活**/
	public static final String HTTP_METHOD_REQ_OWNER_INFO = "activateRegcode";
	/**客户端版本信息查询**/
	public static final String HTTP_METHOD_REQ_VERSIONINFO = "updateClientVersion";
	/**生成访客二维码**/
	public static final String HTTP_METHOD_REQ_CREATE_QR = "SetVisitorPassport";
	/**访客二维码查询**/
	public static final String HTTP_METHOD_REQ_QUE_QR = "GetVisitorPassport";
	/**取消访客二维码**/
	public static final String HTTP_METHOD_REQ_DEL_QR = "DelVisitorPassport";
	/**访客权限配置查询**/
	public static final String HTTP_METHOD_REQ_VISITOR_GOALS = "GetVisitorPurpose";
	/**查询服务器地址**/
	public static final String HTTP_METHOD_REQ_DEVICE_HOST_ADDR = "queryServerAddr";
	/**客户问题反馈**/
	public static final String HTTP_METHOD_REQ_FEEDBACK = "appUseFeedback";
	/**上传开门记录**/
	public static final String HTTP_METHOD_UPLOAD_OPENDOOR_EVENT = "openDoorLog";
	/**资讯列表请求**/
	public static final String HTTP_METHOD_REQ_BUSINESS_AD = "businessAdvert";
	/**资讯详情请求**/
	public static final String HTTP_METHOD_REQ_BUSINESS_DETAIL = "businessAdvertDetail";
	/**产品列表请求**/
	public static final String HTTP_METHOD_REQ_PRODUCT_AD = "productAdvert";
	/**产品详情请求**/
	public static final String HTTP_METHOD_REQ_PRODUCT_DETAIL = "productAdvertDetail";
	/**提交产品订单**/
	public static final String HTTP_METHOD_REQ_PRODUCT_ORDER = "addProductOrder";
	/**极光推送接口 ****/
	
	/**
	 * 推送二维码使用情况
	 */
	public static final String JPUSH_API_QRBYUSED = "QRByUsed";
	/**
	 * 推送注册码状态
	 */
	public static final String JPUSH_API_REGCODESTATUS = "regcodeStatus";
	/**
	 * 系统消息推送
	 */
	public static final String JPUSH_API_PROPERTNOTIFY = "propertyNotify";
	/**
	 * 更新授权信息
	 */
	public static final String JPUSH_API_UPDATEAUTH = "updateAuth";
}

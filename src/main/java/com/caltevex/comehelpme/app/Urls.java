/*
 * Holds the web service's base address and, for each server operation the app calls, a path
 * relative to that address, grouped roughly by area: user account, addresses, tasks, shops and
 * stock, cart, orders, returns, evaluations, wallet and payments, favourites. Nothing here builds
 * a request; a full address comes from joining BASE_URL with one of these paths. Every field is
 * public, static and not final, so any code can reassign a value at run time, and that new value
 * is then seen by every later reader of the field. The string values are what the server matches,
 * so a path must stay exactly as written, spelling included, even where the field name reads
 * differently.
 */
package com.caltevex.comehelpme.app;

public class Urls {

	/**
	 * Ends with a slash, so the paths below that have no leading slash join by plain
	 * concatenation: BASE_URL + LOGIN gives the host root followed directly by app/user/login.
	 * Changing the host or scheme here moves every endpoint at once, because the other fields only
	 * hold the part after the root.
	 */
	public static String BASE_URL = "https://www.service-host.example/";

	/**
	 * The field name keeps its own capitalisation (ISPayAndLoginPwd, CheckPayOrder and so on),
	 * unlike the upper-case names further down, so callers must use these identifiers exactly as
	 * declared.
	 */
	public static String ISPayAndLoginPwd = "app/payuser/VerifyPayAndLoginPwd";// 判断支付密码和登录密码老用户是否一致
	public static String CheckPayOrder = "app/order/checkPayOrder"; // 查看当前订单是否已支付
	public static String Refundflag = "app/returngoods/getRefundflag"; // 是否能申请退货
	public static String WechatState = "app/order/getWechatGoodsTradeResults"; // 微信支付状态
	public static String AliPayState = "app/order/getPaytreasureGoodsTradeResults"; // 支付宝状态
	public static String ServicesProtocol = "app/user/serviceAgreement";// 获得服务条款
	public static String GETGOODSGROUP = "app/order/getGoodsData";// 将购物车中选中的商品加入订单中
	public static String GETGOODSINFO = "app/shop/getshopgoodsinfo";// 通过商品id获取商品属性
	public static String GETKEY = "app/user/getKey";// 获得支付密钥
	/**
	 * These three district paths have no app/ prefix, unlike nearly every other entry, so they sit
	 * directly under the host root when joined to BASE_URL.
	 */
	public static String LIST_PROVINCE = "district/listProvince";// 省
	public static String LIST_CITY = "district/listCity";// 城市
	public static String LIST_AREA = "district/listArea";// 区域
	public static String LOGIN = "app/user/login";// 登录
	public static String FUAUTOLOGIN = "app/user/fuAutologin";
	/**
	 * Entries like this one end with a slash, while others such as LOGIN do not; anything appended
	 * after the slash becomes a further path segment, so the trailing slash is part of the
	 * expected form and should not be trimmed.
	 */
	public static String PERFECT_USER_INFO = "app/user/perfectUserInfo/";// 完善用户信息
	public static String REGISTER = "app/user/register";// 注册
	public static String ACCOUNT_EXISTS = "app/user/accountExists";// 用户是否存在
	public static String QUERY_AROUND = "app/user/queryAround";// 查询用户近几公里，默认10公里
	public static String RESET_PASSWD = "app/user/resetPasswd";// 重置密码
	public static String PHONE_EXISTS = "app/user/phoneExists";// 手机号码是否存在
	public static String GET_USER_INFO = "app/user/getUserInfo/";// 获取用户信息
	public static String UPDATE_USER_INFO = "app/user/updateUserInfo/";// 更新用户信息
	public static String UPDATE_SIGNATURE = "app/user/updateSignature/";// 更新签名
	/**
	 * Holds a different path from GET_USER_INFO even though both share the same description, so
	 * the two are separate server operations and not interchangeable.
	 */
	public static String GET_ACCOUNT_INFO = "app/user/getAccountInfo/";// 获取用户信息
	public static String GET_NEAR_USERINFO = "app/user/getNearUserInfo";// 获取附近用户位置信息;
	public static String BIND_PHONE = "app/user/bindPhone/";// 绑定用户手机号码
	public static String BIND_ACCOUNT = "app/user/bindAccount/";// 发送验证码
	public static String UPDATE_PASSWD = "app/user/updatePasswd/";// 修改密码
	public static String JUDGEPASSWD = "app/user/JudgePasswd/";// 判断密码
	public static String UPDATE_HEADIMG = "app/user/updateHeadimg/";// 修改头像
	public static String UPDATE_TIP = "app/user/updateTip/";// 修改用户小费
	public static String LIST_SEQUENCE_IMAGE = "app/set/listSequenceImage";// 获取app页面轮播图片;
	public static String GET_TOP_RANKING = "app/shop/getTopRanking";// 获取代跑点赞数
	public static String GET_CLASSIFY_LIST = "app/shop/getClassifyList";// 获取店铺主要分类信息：
	public static String GET_HOT_GOODS_TOP_RANKING = "app/shop/getHotGoodsTopRanking";// 获取热门商品排行榜信息：
	public static String GET_HOT_SHOP_TOP_RANKING = "app/shop/getHotShopTopRanking";// 获取热门店铺排行榜信息：
	public static String GET_HOT_BRAND_TOP_RANKING = "app/shop/getHotBrandTopRanking";// 获取热门品牌排行榜信息：
	public static String LIST_FLASH_IMAGE = "app/set/listFlashImage";// ;获取平台主页轮播广告Flash;
	public static String SIGN_ADDRESS_BYUSERID = "app/signaddress/listByUserId/";// 获取常住地址;
	public static String SIGN_ADDRESS_ADD = "app/signaddress/add/";// 增加签收地址;
	public static String SIGN_ADDRESS_UPDATE = "app/signaddress/update/";// 修改签收地址;
	public static String SIGN_ADDRESS_DELETE = "app/signaddress/delete/";// 删除签收地址
	public static String SIGN_ADDRESS_GET = "app/signaddress/get/";// 获取签收地址
	public static String SIGN_ADDRESS_ISFULL = "app/signaddress/isfull/";// 签收地址是否已满(默认最多三个)
	public static String SYSTEM_NOTICE = "app/set/listSystemNotice/";// 系统通知
	public static String GET_NEW_APPVERSION = "app/set/getNewAppVersion";// 判断app是否升级
	public static String GET_NEAR_SHOP = "app/shop/getNearShop";// 获取附近店铺
	public static String GET_SHOP_IMG = "app/shop/getShopImages";// 获取店铺图片
	public static String GET_SHOP_INFO = "app/shop/getShopInfo/";// 获取店铺信息
	public static String RELEASE_TASK = "app/task/releaseTask/";// 发布任务
	public static String GET_NEAR_TASK = "app/task/getNearTask/";// 获取附近任务
	public static String GET_TASK_BYID = "app/task/getTaskById";// 通过id获取任务信息
	public static String MY_RELEASE_TASKS = "app/task/myReleaseTasks/";// 我发布的任务
	public static String MY_GRAB_TASKS = "app/task/myGrabTasks/";// 我已接的任务
	public static String GET_TASK_HISTORY = "app/task/getTaskHistorys";// 我的历史任务信息
	public static String GET_TREAT_TASK = "app/task/getTreatTask/";// 我的处理任务信息
	public static String GET_GRAB_TASK_USER = "app/task/getGrabTaskUser";// 对店铺接单任务的各状态人进行统计
	public static String GRAB_TASK = "app/task/grabTask/";// 抢单
	/**
	 * The value is the server's path text as given, deleteTesk, not the field name's spelling;
	 * renaming the value to match the field would point the app at a different path.
	 */
	public static String DELETE_TASK = "app/task/deleteTesk";// 删除任务
	/**
	 * Same rule as DELETE_TASK: the path segment deleteGrabTesk must stay exactly as the server
	 * expects it.
	 */
	public static String DELETE_GRAB_TASK = "app/task/deleteGrabTesk";// 删除抢单
	public static String FEED_BACK = "app/set/feedBack/";// 意见反馈

	public static String IS_OPEN_SHOP = "app/myshop/isOpenShop/";// 是否店铺代跑人员
	public static String OPEN_SHOP = "app/myshop/openShop/";// 店铺代跑人员申请
	public static String GET_PROXY_GOODS_NUM = "app/myshop/getProxyGoodsNum";// 获取代跑人员所属店铺数量
	public static String GET_SHOP_DATA = "app/myshop/getShopIndexDate/";// 获取店铺首页信息
	public static String SET_SHOP_STATUS = "app/myshop/setShopStatus/";// 设置店铺状态
	public static String SET_SHOP_SIGN = "app/myshop/setShopSign/";// 设置店铺签名
	public static String SET_SHOP_NOTICE = "app/myshop/setShopNotice/";// 设置店铺公告
	public static String ADD_MONEY = "app/myshop/addMoney";// 增加找零
	public static String GET_MONEY_LIST = "app/myshop/getMoneylist";// 获取找零列表
	public static String DELETE_MONEY = "app/myshop/deleteMoney";// 删除找零
	public static String UPDATE_MONEY = "app/myshop/updateMoney";// 编辑找零面额
	public static String ADD_CLASSIFY = "app/myshop/addClassify";// 分类新增；
	/**
	 * Uses the myshop controller, while GET_CLASSIFY_LIST above uses the shop controller with the
	 * same method name getClassifyList, so the two are distinct endpoints and must not be merged.
	 */
	public static String GET_CLASSIFY = "app/myshop/getClassifyList";// 分类查询；
	public static String ADD_SUB_CLASSIFY = "app/myshop/addSubClassify";// 新增子分类；
	public static String DELET_SUBCLASSIFY = "app/myshop/deleteSubClassify";// 删除子分类；
	public static String DELET_CLASSIFY = "app/myshop/deleteClassify";// 删除分类
	public static String COLLECTION = "app/user/collection/";// 添加收藏
	public static String CANCEL_COLLECTION = "app/user/cancelCollection";// 取消收藏
	public static String GET_CENTER_BACKGROUND = "app/set/listCenterBackground";// 获取个人中心背景图片
	public static String SET_DEFAULT_CENTER_BACKGROUND = "app/set/setDefaultCenterBackground/";// 设置默认背景图片
	public static String SET_CENTER_BACKGROUND = "app/set/setCenterBackground/";// 设置系统背景图片
	public static String FIND_SHOP_QRCODE = "app/myshop/findShopQrcode/";// 扫描店铺二维码
	public static String GET_RECRUITMENT_LIST = "app/shop/getRecruitmentList";// 获取招募信息

	public static String GET_SHOP_CLASSIFY = "app/shop/getShopClassify";// 获取店铺分类
	public static String GET_SHOP_GOODS = "app/shop/getShopGoodsList";// 获取店铺商品
	public static String GET_NEAR_SHOP_GOODS = "app/shop/getNearShopGoodsList";// 获取麻吉点店铺商品
	public static String GET_SHOP_GOODS_SERCH_NUM = "app/shop/getShopGoodsSearchNum";// 获取店铺商品搜索数量
	public static String GET_MY_WAREHOUSE_EARCH_NUM = "app/myshop/getMyWarehouseSearchNum";// 我的仓库搜索数量
	public static String GET_HOT_GOODS = "app/shop/getShopHotGoods";// 获取商品信息
	public static String GET_PROXY_SHOP = "app/myshop/getProxyShopList";// 获取代跑人员所属店铺
	/**
	 * Differs from GET_NEAR_SHOP, which lives under app/shop, even though both describe nearby
	 * shops; keep them apart when choosing which to call.
	 */
	public static String GET_NEAR_PROXY_SHOP = "app/myshop/getNearProxyShopList";// 获取附近店铺
	public static String GET_SHOP_COUNT = "app/myshop/getShopCount";// 获取代跑人员所属地址数量
	public static String GET_NEAR_MYSHOPINFO = "app/user/getNearMyShopInfo/";// 获取代跑人员对应店铺所需信息
	public static String GET_MYSHOP_CLASSIFY = "app/user/getMyShopClassify";// 获取员工认证-我要应聘的分类
	public static String GET_COLLECTION_BY_MYSHOP = "app/user/getCollectionByMyShopList/";// 获取附近店铺-我的店铺-店铺收藏信息
	public static String GET_COLLECTION_BY_SHOP = "app/user/getCollectionByShopList/";// 获取附近店铺-你的店铺-店铺收藏信息
	public static String GET_COLLECTION__BY_GOODS = "app/user/getCollectionByGoodsList/";// 获取我的收藏-商品收藏信息

	public static String GET_NEAR_RECRUITMENT = "app/shop/getNearRecruitment";// 获取附近人才招聘信息
	public static String GET_RECRUIT_CLASSIFY = "app/shop/getRecruitmentClassify";// 获取人才招聘-求职类型
	public static String GET_RECRUIT_SUBCLASSIFY_BYID = "app/shop/getRecruitmentSubClassifyById";// 获取人才招聘-求职子类型
	public static String EXIT_PROXY = "app/myshop/exitProxy";// 请离代跑人员
	/**
	 * The comment continues on the next line; the path itself ends at getProxyShopGoodsList.
	 */
	public static String GET_PROXY_SHOPGOODS = "app/myshop/getProxyShopGoodsList";// 获取代跑人员
																					// 店铺的所有货品
	public static String ADD_WAREHOUSE = "app/myshop/addWarehouse";// 添加到仓库
	/**
	 * Holds the same path as DELETE_WARE_HOUSE further down; because they are separate fields,
	 * changing one value does not change the other, so both must be kept in step if the path
	 * moves.
	 */
	public static String DELETE_WAREHOUSE = "app/myshop/deleteWarehouse";// 删除在仓库
	public static String GET_MY_WAREHOUSE = "app/myshop/getMyWarehouseList";// 获取我的仓库
	public static String GOODS_SHELVES = "app/myshop/goodsShelves";// 商品上架
	/**
	 * Same value as DELETE_WAREHOUSE; callers may use either name, and each field must be updated
	 * on its own.
	 */
	public static String DELETE_WARE_HOUSE = "app/myshop/deleteWarehouse";// 删除在仓库
	public static String SET_GOODS_BYRUN = "app/myshop/setGoodsByRun";// 直接运行商品
	public static String SET_GOODS_BYSERVICE = "app/myshop/setGoodsByService";// 设置店铺代跑商品上下架
	public static String SET_GOODS_BYCLASSIFY = "app/myshop/setGoodsByClassify";// 设置分类上下架
	public static String FIND_SHOP_SETINFO = "app/myshop/findShopSetInfo/";// 获取店铺设置信息
	public static String SET_SHOP_SHOW_GOODS = "app/myshop/setShopShowGoods/";// 上下架二维码
	public static String PROXY_SHOP_ALL_GOODS = "app/myshop/proxyShopAllGoods/";// 设置全部商品上下架
	public static String PROXY_SHOP_GOODS_LIST = "app/myshop/proxyShopGoodsList";// 获取代跑商品列表
	public static String ADD_RECOMMEND_GOODS = "app/myshop/addRecommendGoods";// 增加推荐商品
	public static String GET_RECOMMEND_GOODS = "app/myshop/getRecommendGoodsList";// 获取推荐商品
	public static String GET_RECOMMEND_TYPE_GOODS = "app/myshop/getRecommendTypeGoodsList";// 获取可推荐商品

	public static String UPDATE_CLASSIFY_SORT = "app/myshop/updateClassifySort";// 更改分类顺序
	public static String GET_MYSHOP_NEWSHELVES_GOODS = "app/myshop/getMyShopNewShelvesGoods";// 获取附近店铺-我的店铺-商品新品
	// /数量
	public static String GET_GOODSINFO_BYID = "app/shop/getGoodsInfoById/";// 获取商品信息
	public static String GET_SKU_BY_INVENTORYID = "app/shop/getSkuByInventoryId";// 获取商品属性
	public static String GET_EVALUATION = "app/shop/getEvaluationList";// 获取商品评价信息
	public static String GET_HISTORY_ORDRE = "app/shop/getHistoryOrderList";// 获取历史订单
	public static String GET_UNRESULVE_RECRUITMENTNUM = "app/myshop/getUntreatedRecruitmentNum/";// 获取未处理的招募信息数量
	public static String GET_UNRESULVE_RECRUITMENTLIST = "app/myshop/getUntreatedRecruitmentList/";// 获取未处理的招募信息列表
	public static String ADD_TASKIMG = "app/task/addTaskImg";// 发布任务(只传图片)
	public static String FEED_BACK_IMG = "app/set/feedBackImg/";// 意见反馈(图片上传)
	public static String GET_SHOP_NEW_SHELVES_GOODS = "app/shop/getShopNewShelvesGoods";// 获取店铺新品
	public static String GET_PERSONAL_CENTERINFO = "app/user/getPersonalCenterInfo/";// 获取个人中心-----用户；
	public static String GET_SHOP_CART = "app/shopcart/getShopCartList/";// 获取购物车列表
	/**
	 * Its description matches GET_SHOP_CART, but the path is getShopCartByUser rather than
	 * getShopCartList, so they reach different server methods.
	 */
	public static String GET_SHOPCART_BYUSER = "app/shopcart/getShopCartByUser/";// 获取购物车列表
	public static String ADD_SHOPCART = "app/shopcart/addShopCart/";// 添加购物车列表
	public static String UPDATE_SHOPCART_BYNUM = "app/shopcart/updateShopCartByNum";// 减少购物车数量
	public static String GET_NEAR_SHOP_CLASSIFY = "app/shop/getNearShopClassify";// 获取附近店铺分类名
	public static String MOVE_GOODS_COLLECTION = "app/shopcart/moveGoodsCollection/";// 移动商品到收藏
	public static String DELETE_SHOPCART = "app/shopcart/deleteShopCart";// 清空购物车
	public static String ISCHECK_INVENTORYAND_CLOSESHOP = "app/shopcart/isCheckInventoryAndCloseShop";// 判断店铺状态

	public static String GET_USER_BYGOODSID = "app/shop/getUserByGoodsid/";// 获取用户信息
	/**
	 * The existing note marks this as the order path for the case without a coupon; no coupon
	 * variant is declared in this class.
	 */
	public static String ADD_ORDER = "app/order/addOrder/";// 一键下单没有优惠券
	public static String GET_USER_INFO_BY_HXACCOUNT = "app/user/getUserInfoByHXAccount";// 根据环信账号获取用户信息
	public static String FIND_USER_BY_QRCODE = "app/user/findUserByQrcode/";// 扫描用户二维码
	public static String FIND_USER_BY_NICKNAME = "app/user/findUserByNickname";// 根据昵称查找用户（月钱包）
	public static String APPLY_RETURN_GOODS = "app/returngoods/applyReturnGoods/";// 申请退货
	public static String APPLY_FULL_RETURN_REFUND = "app/returngoods/applyFullReturnRefund/";// 申请全额退货退款
	public static String APPLY_ONLY_RETURN_REFUND = "app/returngoods/applyOnlyReturnRefund/";// 申请仅退款
	public static String GET_GOODS_RETURN_GOODS_INFO = "app/returngoods/getGoodsReturnGoodsInfo";// 订单里面的申请退货中商品信息
	public static String GET_RETURN_DATALIST = "app/returngoods/getReturnDataList";// 获取所有退款类型
	public static String GET_REFOUND_RECORD = "app/returngoods/getRefoundRecord/";// 获取退款时间轴记录
	public static String GET_REFOUND_MAX_PRICE = "app/returngoods/getRefoundMaxPrice";// 获取原物件的最高价
	public static String GET_BUYER_RETURNGOODS_LIST = "app/returngoods/getBuyerReturnGoodsList/";// 获取买手退货列表
	public static String GET_HELPER_RETURNGOODS_LIST = "app/returngoods/getHelpsirReturnGoodsList/";// 获取帮手退货列表
	public static String GET_BUY_ORDER_BYUSER = "app/order/getBuyOrderListByUserid/";// 我的订单列表用户购物订单（字段最少）
	public static String GET_SELL_BUY_ORDER_BYUSER = "app/order/getSellOrderListByUserid/";// 我的订单列表用户卖出订单（字段最少）
	public static String GET_BUYORDER_BYORDERNO = "app/order/getBuyOrderInfoByOrderNo";// 买手订单详情
	public static String GET_SELL_BUYORDER_BYORDERNO = "app/order/getSellOrderInfoByOrderNo";// 帮手订单详情
	public static String GET_ORDER_TIME_VALUE = "app/order/getOrderTimeValue";// 获取订单配置信息
	public static String GET_RETURN_GOODS_INFO = "app/returngoods/getReturnGoodsInfoById";// 申请退货详情(买手订单详情中申请退货商品信息)
	public static String CANCEL_RETURN_GOODS = "app/returngoods/cancelReturnGoods";// 取消申请退货
	/**
	 * The return-goods entries split by role: paths with Buyer concern the buyer's side and paths
	 * with Helpsir concern the helper's side, as GET_BUYER_RETURNGOODS_LIST and
	 * GET_HELPER_RETURNGOODS_LIST show.
	 */
	public static String AGREE_RETURNGOODS = "app/returngoods/agreeReturnGoods";// 帮手同意买手退货
	public static String CONFIRM_RECEIPT = "app/returngoods/confirmReceipt/";// 帮手确认收货
	public static String GET_REFOUND_TIME_LINRECORD = "app/returngoods/getRefoundTimeLineRecord";// 退款时间轴
	public static String ADD_COMPLAINTS = "app/complaints/addComplaints/";// 申请投诉
	public static String GET_DEFAULT_ADDRESS = "app/signaddress/getDefaultAddressByUserid/";// 获取默认签收地址
	public static String GET_DEFAULT_MONEY = "app/myshop/getDefaultMoney";// 获取默认找零
	/**
	 * The server method is spelled addDefalutMoney in the path, and the value must stay as written
	 * for the request to reach it.
	 */
	public static String SET_DEFAULT_MONEY = "app/myshop/addDefalutMoney";// 设置默认找零
	public static String SURE_RUNNERCOST = "app/order/sureRunnercost";// 确认跑腿费到货币流水表中
	public static String UPDATE_RUNNERCOST = "app/order/updateRunnercost";// 修改跑腿费
	public static String UPDATE_FREIGHT = "app/order/updateFreight";// 确认修改订单运费
	public static String CANNCEL_ORDER = "app/order/cancelOrder";// 取消订单
	public static String UPDATE_DELAY_TAKE_GOODS = "app/order/updateDelayTakeGoods";// 延时收货
	public static String GET_PAY_ORDERNO = "app/order/getPayOrderNo";// 获取支付单号；
	public static String GET_BYUSER_EVALUATION_LIST = "app/evaluation/getBuyersEvaluationOrderGoods";// 获取买手评价订单列表；
	public static String PUBLISH_GOODS_EVALUATION = "app/evaluation/publishGoodsEvaluationByBuyers";// 发布商品评价信息；
	public static String UPLODA_EVALUATION_IMAGE = "app/evaluation/uploadGoodsEvaluationImage";// 上传评价图片；
	public static String ADD_MORE_EVALUATION = "app/evaluation/additionalGoodsEvaluation";// 追加评论；
	public static String GET_EVALUATION_BYEVID = "app/evaluation/getEvaluationInfoById";// 根据评论ID对应的商品评论信息；
	public static String APPLY_RETURN_GOODS_IMAGE = "app/returngoods/applyReturnGoodsImage/";// 上传退货图片；
	public static String SAVE_COMPLAIN_EVIDENCE = "app/complaints/saveComplainEvidence/";// 保存投诉图片；
	public static String SURE_DISTRIBU_TASK = "app/task/sureDistributionTesk";// 配送任务确认；
	public static String GET_SKU_BYGOODSID = "app/shop/getSkuByGoodsId";// 根据商品ID获取商品SKU；
	public static String GET_GOODSINFO_BYSKU = "app/shop/getGoodsInfoBySku";// 根据SKU获取配送信息；
	public static String SURE_PAY = "app/order/surePay";// app微信支付成功后确认；
	public static String SURE_DELIVERY = "app/order/sureDelivery";// app帮手配送确认；
	public static String GET_HELP_EVALUATION_ORDER = "app/evaluation/getHelpsirEvaluationOrderGoods";// 获取帮手评价订单列表；
	public static String PUBLISH_EVALUATION_BYHELPER = "app/evaluation/publishGoodsEvaluationByHelpsir";// 发布商品评论信息；
	public static String GET_BUYSERS_EVALUATION = "app/evaluation/getBuyersEvaluationInfo";// 获取买手评价信息
	public static String GET_HELPSIR_EVALUATION = "app/evaluation/getHelpsirEvaluationInfo";// 获取帮手评价信息
	public static String GET_CODE_BYTYPE = "app/order/getCodeByType";// app确认配送方式后，获取对应验证码；
	public static String SURE_DELIVERY_BYCODE = "app/order/sureDeliveryByCode";// 确认配送收货
	public static String GET_DISTRIBUTION_MODE = "app/order/getDistributionMode";// 获取配送方式
	public static String UPDATE_SHOPCART_BYSKU = "app/shopcart/updateShopCartBySku/";// 修改商品属性
	public static String FORWARD_APPEMPLOY = "app/myshop/forwardAppEmploy";// 转发求职信息

	public static String APPLY_JOB = "app/myshop/applyJob/";// 申请职位

	public static String UPDATE_CLASSIFY_NAME = "app/myshop/updateClassifyName";// 修改分类名称

	public static String IS_TASK_VAILD = "app/task/isTaskValid";// 任务是否有效

	public static String GET_MY_SHOP_STATUS = "app/myshop/getMyShopStatus";// 获取我的店铺所处状态
	/**
	 * Wallet and payment entries start here; most sit under app/payuser, but the prefix varies
	 * below (web/ for card checks, a leading slash for several others).
	 */
	public static String WALLET_ACCOUNT_CREATE = "app/payuser/accountcreate"; // 创建月钱包账号
	public static String UPDATE_REGMSG = "app/payuser/updateregmsg"; // 完善注册信息
	public static String WALLET_PAGE = "app/payuser/walletPage"; // 月钱包首页
	/**
	 * Goes under web/pay/common rather than app/, so it is the only wallet-related entry here
	 * outside the app/ tree.
	 */
	public static String VERIFY_CARDNO = "web/pay/common/verifyCardNo"; // 验证是否为支持的银行卡
	/**
	 * Starts with a slash, unlike most entries above; joining it to BASE_URL by simple
	 * concatenation therefore yields a different string from the no-slash form, and any joining
	 * code has to deal with both forms.
	 */
	public static String GET_SMSINFO = "/app/payuser/getSMSInfo"; // 获取开通快捷支付的手机短信
	public static String OPEN_QUICK_PAYMENT = "/app/payuser/openQuickPayment"; // 开通快捷支付
	public static String WALLET_BALANCE = "app/payuser/walletBalance"; // 余额支付详情
	public static String BALANCE_PAYMENT_LIST = "app/payuser/balancePaymentsList"; // 余额支付详情列表
	/**
	 * Not the same path as VERIFY_PAYMENT_PASSWORD further down (verifyPayPassword versus
	 * verifyPaymentPassword, and no leading slash here), so the two names reach different server
	 * methods.
	 */
	public static String VERIFY_PAY_PASSWORD = "app/payuser/verifyPayPassword"; // 校验支付密码
	public static String VERIFY_PAY_SMS = "app/payuser/verifyPaySMS"; // 校验快捷支付
	public static String GET_ORDER_NUM = "app/order/getOrderNum"; // 获取订单号
	public static String SUBMIT_ORDER = "app/order/submitOrder"; // 提交订单
	public static String ADD_LOGISTICS_INFOMATION = "app/returngoods/addLogisticsInformation"; // 提交退货物流信息
	public static String QUERY_PROFIT = "app/payuser/queryProfit"; // 查询快捷支付时是否显示优惠金额
	public static String QUERY_BILL = "app/payuser/userBill"; // 查询账单
	public static String INCOME_DETAILS = "app/payuser/incomeDetails"; // 账单收益列表
	/**
	 * Nested one level deeper than most user paths (app/user/refund/...), so it cannot be built
	 * from a shared app/user/ prefix plus the method name alone.
	 */
	public static String IS_REQUEST_EXPIRE = "app/user/refund/isRequestExpire"; // 当前订单是否过期
	public static String PRE_MAKE_MONEY = "app/payuser/preMakeMoneyList";// 即将到账的收益列表
	public static String UPDATE_PAY_PWD = "app/payuser/pwdManageUpdatePayPwd";// 修改支付密码
	public static String UPDATE_LOGIN_PWD = "app/payuser/pwdManageUpdateLoginPwd";// 修改登录密码
	public static String FREEZE_PURSE = "app/payuser/freezePurse";// 冻结月钱包
	public static String GET_ORDER_SHOPINFO = "app/order/getOrderShopInfo";// 获取店铺信息
	public static String EXPENDITURE_DETAILS = "app/payuser/expenditureDetails";// 账单支出页面
																				// ；

	public static String EXIT_USER_LOGIN = "app/user/exitUserLogin/"; // 退出登录
	public static String UPDATE_NICK_NAME = "app/user/updateNickName/"; // 更新昵称
	public static String UPDATE_SEX = "app/user/updateSex/"; // 更新性别
	public static String UPDATE_BIRTHDAY = "app/user/updateBirthday/"; // 更新生日
	public static String UPDATE_ADDRESS = "app/user/updateAddress/"; // 更新地址
	public static String GET_RECRUIT_MENT_INFO = "app/shop/getRecruitmentInfo"; // 获取人才招聘详情
	public static String GETRECRUITMENT_PERSONLIST = "app/shop/getRecruitmentPersonList"; // 获取某一条求职信息处理人员
	/**
	 * The entries in this block and the ones below share the leading-slash form introduced at
	 * GET_SMSINFO.
	 */
	public static String GET_CARD_TYPE = "/app/payuser/getCardType"; // 获取卡类型
	public static String QUERY_QUICK_PAYMENT = "/app/payuser/queryQuickPayment"; // 查询快捷支付
	public static String CANCEL_QUICK_PAYMENT = "/app/payuser/cancelQuickPayment"; // 解绑快捷支付

	public static String GET_REAL_NAME_AUTHINFO = "/app/payuser/getRealNameAuthInfo"; // 获取提现需要的信息
	public static String REALNAME_AUTH_ADD = "/app/payuser/realNameAuthAdd"; // 月钱包实名认证-新增
	public static String REALNAME_AUTH = "/app/payuser/realNameAuth"; // 月钱包实名认证-绑卡
	public static String REAL_NAME_AUTH_STATUS = "/app/payuser/realNameAuthStatus"; // 实名认证状态
	public static String SCAN_CODE_BY_SHOPGOODS = "/app/myshop/scanCodeByShopGoods"; // 全局扫码——扫店铺商品条形码
	public static String GET_CASH_CARD_INFO = "/app/payuser/getCashCardInfo"; // 获取提现银行卡信息
	public static String GET_CASH_CARD_STATUS = "/app/payuser/getCashCardStatus"; // 获取提现卡的状态
	public static String GET_CASH_CARD_ADD = "/app/payuser/getCashCardAdd"; // 添加提现银行卡
	public static String WITH_DRAWCASH = "/app/payuser/withdrawCash"; // 提现
	public static String WITHDRA_CASH_DETAILS = "/app/payuser/withdrawCashDetails"; // 提现明细
	/**
	 * Distinct from VERIFY_PAY_PASSWORD in both spelling and leading slash; choose by the server
	 * method needed, not by the similar names.
	 */
	public static String VERIFY_PAYMENT_PASSWORD = "/app/payuser/verifyPaymentPassword"; // 验证支付密码
	public static String GET_BRAND_TOP_RANKING = "/app/shop/getBrandTopRanking";// 品牌搜索排行前10
	public static String GET_SERCH_BRAND_LIST = "/app/shop/getSearchBrandList"; // 搜索品牌列表

	public static String GET_ZHUDONG_PAY_LIST = "/app/evaluation/zhudongPay"; // 获取主动付款的评价订单列表

	public static String SEND_VERIFICATION_CODE = "/app/user/saveVerificationCode"; // 发送验证码
	public static String CHECK_CODE = "/app/user/checkCode"; // 校验验证码

	/**
	 * The field name ends in a lower-case s and must be written that way by callers; the path
	 * itself points at showEasyPay.
	 */
	public static String QUERY_QUICK_OPENSTATUs = "app/payuser/showEasyPay"; // 查询快捷支付是否开通
	public static String GET_BANKS = "app/payuser/getListofAccounts"; // 查询银行卡列表

	/**
	 * The field name FIND_GOOS is used as declared; the value it holds is app/shop/findShopGoods.
	 */
	public static String FIND_GOOS = "app/shop/findShopGoods"; // 通过用户id查询供应商发送的消息
	public static String FIND_MORE_GOODS = "app/shop/findMoreShopGoods"; // 通过用户id查询其他供应商发送的消息

	public static String GET_SHOPID_BY_FACTORYID = "app/shop/getShopidByFactoryid"; // 获得供应商商家信息列表

	public static String GET_AFFILIATE = "app/common/AppGetPromoteGoodShare"; // 获得联盟信息
	public static String GET_AFFILIATE_SHARE = "app/common/AppCreatPromoteGoodShareURL"; // 获得联盟分享二维码

	// 我收藏的新版本api接口
	public static String NEW_FIND_GOODS = "app/shop/findFavoriteGoods"; // 通过用户id查询他收藏的全部商品
	public static String NEW_FIND_MORE_GOODS = "app/shop/findMoreFavoriteGoods"; // 通过用户id查询他收藏商品
	public static String NEW_FIND_MORE_SHOPS = "app/shop/findMoreFavoriteShop"; // 通过用户id查询他收藏店铺
	public static String NEW_PAPI_MORE = "app/shop/findMoreHelpSir"; // 通过用户id查询某商品的帮手信息
	/**
	 * The name does not follow the path: the value points at getOnlineServiceDate, and it ends
	 * with a slash so a further segment can be appended.
	 */
	public static String GET_AIRLINES = "app/shop/getOnlineServiceDate/"; // 获得在线服务日期

	/**
	 * Both shop-detail paths below sit under app/shop without a trailing slash, so anything extra
	 * is passed other than as a path segment.
	 */
	public static String GET_ADD_INFO = "app/shop/getShopAdditionalInfo"; // 获得店铺的其他信息
	public static String GET_ALBUM_INFO = "app/shop/getShopPhotoAlbum"; // 获得店铺相册信息
}

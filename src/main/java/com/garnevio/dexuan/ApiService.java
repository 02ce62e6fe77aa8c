/*
 * Declares the app's server endpoints as a Retrofit interface: Retrofit builds the implementation,
 * and each method returns an RxJava Observable that performs its request and emits the decoded
 * body, which for all but one method is a BaseResponse wrapping the typed payload. GET requests
 * pass their map as query parameters, form POSTs send it as url-encoded fields, and the two upload
 * methods send a map of RequestBody parts plus one file part. Paths beginning with a slash resolve
 * against the host of the configured base URL and replace any path that URL has. getAreaData
 * instead names a full URL and returns the raw body as a String, so the Retrofit instance needs a
 * converter able to produce String.
 */
package com.garnevio.dexuan;

import com.garnevio.commlib.base.BaseResponse;
import com.garnevio.dexuan.entity.resp.AddressDetailResq;
import com.garnevio.dexuan.entity.resp.AddressListResq;
import com.garnevio.dexuan.entity.resp.AdminMessageResq;
import com.garnevio.dexuan.entity.resp.AreaCodeResq;
import com.garnevio.dexuan.entity.resp.BottomBarBean;
import com.garnevio.dexuan.entity.resp.BrandGoodsListResp;
import com.garnevio.dexuan.entity.resp.CheckWechatResp;
import com.garnevio.dexuan.entity.resp.ConfirmOrderResp;
import com.garnevio.dexuan.entity.resp.CreateOrderResq;
import com.garnevio.dexuan.entity.resp.DeliveryResq;
import com.garnevio.dexuan.entity.resp.GoodsBean;
import com.garnevio.dexuan.entity.resp.GoodsDetailResq;
import com.garnevio.dexuan.entity.resp.GoodsInviteResp;
import com.garnevio.dexuan.entity.resp.GoodsManagerResp;
import com.garnevio.dexuan.entity.resp.GoodsShareDetail;
import com.garnevio.dexuan.entity.resp.GroupBuyGoodsResp;
import com.garnevio.dexuan.entity.resp.GroupManagerResp;
import com.garnevio.dexuan.entity.resp.HomeBrandTitleResq;
import com.garnevio.dexuan.entity.resp.HomeMeData;
import com.garnevio.dexuan.entity.resp.HomeMsgResp;
import com.garnevio.dexuan.entity.resp.HomeResq;
import com.garnevio.dexuan.entity.resp.IdCardResp;
import com.garnevio.dexuan.entity.resp.MessageTypeResq;
import com.garnevio.dexuan.entity.resp.MoneyChooseTypeResp;
import com.garnevio.dexuan.entity.resp.MoneyManagerListResp;
import com.garnevio.dexuan.entity.resp.NoticeResq;
import com.garnevio.dexuan.entity.resp.OrderDescResq;
import com.garnevio.dexuan.entity.resp.OrderDetailResq;
import com.garnevio.dexuan.entity.resp.OrderFilterResq;
import com.garnevio.dexuan.entity.resp.OrderListResq;
import com.garnevio.dexuan.entity.resp.PayTypeResq;
import com.garnevio.dexuan.entity.resp.PhoneLoginResq;
import com.garnevio.dexuan.entity.resp.RebateListResp;
import com.garnevio.dexuan.entity.resp.SearchGoodsKeywordResq;
import com.garnevio.dexuan.entity.resp.SearchGoodsResp;
import com.garnevio.dexuan.entity.resp.SharePayResq;
import com.garnevio.dexuan.entity.resp.ShopCartListResq;
import com.garnevio.dexuan.entity.resp.ShopInfoResp;
import com.garnevio.dexuan.entity.resp.UnMessaeReadCountResq;
import com.garnevio.dexuan.entity.resp.UserManagerOrderResp;
import com.garnevio.dexuan.entity.resp.UserManagerResp;
import com.garnevio.dexuan.entity.resp.VersionResq;
import com.garnevio.dexuan.entity.resp.WxPayResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * App当前版本信息
     *
     * @param request
     * @return
     */
    @GET("/api/publicfun/version")
    Observable<BaseResponse<VersionResq>> checkVersion(@QueryMap Map<String, Object> request);

    /**
     * 1.发送验证码
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/Sms/send")
    Observable<BaseResponse<Object>> sendSms(@FieldMap Map<String, Object> request);

    /**
     * 2.手机登录
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v2/login/businessLogin")
    Observable<BaseResponse<PhoneLoginResq>> phoneLogin(@FieldMap Map<String, Object> request);

    /**
     * 手机号注册
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v2/login/businessRegister")
    Observable<BaseResponse<PhoneLoginResq>> register(@FieldMap Map<String, Object> request);

    /**
     * 3.微信登录
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/besrapi/v1/User/wxLogin")
    Observable<BaseResponse<PhoneLoginResq>> wechetLogin(@FieldMap Map<String, Object> request);

    /**
     * (1)滚动条
     *
     * @param request
     * @return
     */
    @GET("/besrapi/v1/Messages/messageList")
    Observable<BaseResponse<HomeMsgResp>> getMsgList(@QueryMap Map<String, Object> request);

    /**
     * 已读滚动消息
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/besrapi/v1/Messages/readMessage")
    Observable<BaseResponse<Object>> readMsg(@FieldMap Map<String, Object> request);

    /**
     * 获取滚动消息的分类列表
     *
     * @param request
     * @return
     */
    @GET("/besrapi/v4/Messages/typeList")
    Observable<BaseResponse<List<MessageTypeResq>>> getMsgTypeList(@QueryMap Map<String, Object> request);

    /**
     * 2.1频道列表数据
     *
     * @param request
     * @return
     */
    @GET("/api/v2/index/index")
    Observable<BaseResponse<HomeResq>> getHomeData(@QueryMap Map<String, Object> request);

    /**
     * 2.2 获取商家个人中心头部信息
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/merchant/userCenter")
    Observable<BaseResponse<HomeMeData>> getHomeMeData(@FieldMap Map<String, Object> request);

    /**
     * 2.3潮流合作品牌的查询
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v2/brand/getClassify")
    Observable<BaseResponse<List<HomeBrandTitleResq>>> getBrandTitleList(@FieldMap Map<String, Object> request);

    /**
     * 2.4关联品牌的查询
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v2/brand/activeGoods")
    Observable<BaseResponse<List<GoodsBean>>> getBrandAdList(@FieldMap Map<String, Object> request);

    /**
     * 2.5关联品牌分商品的查询
     *
     * @param request
     * @return
     */
    @GET("/api/v1/index/brandDetail")
    Observable<BaseResponse<BrandGoodsListResp>> getBrandGoodsList(@QueryMap Map<String, Object> request);


    /**
     * 2.6获取所有的拼团商品
     *
     * @param request
     * @return
     */
    @GET("/api/v2/index/activeGoods")
    Observable<BaseResponse<GroupBuyGoodsResp>> getAllGroupBuyGoods(@QueryMap Map<String, Object> request);

    /**
     * 2.7商品详情的查询
     *
     * @param request
     * @return
     */
    @GET("/api/v1/goods/goodsDetail")
    Observable<BaseResponse<GoodsDetailResq>> getGoodsDetail(@QueryMap Map<String, Object> request);

    /**
     * 4.获取底部的数据
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/mall2b/Tabbar/list")
    Observable<BaseResponse<List<BottomBarBean>>> getBottomBar(@FieldMap Map<String, Object> request);

    /**
     * 5.获取商家的基本信息
     *
     * @param request
     * @return
     */
    @GET("/api/v1/shop/shopInfo")
    Observable<BaseResponse<ShopInfoResp>> getShopInfo(@QueryMap Map<String, Object> request);

    /**
     * 6更新商家的基本信息
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/shop/editShopInfo")
    Observable<BaseResponse<Object>> setShopInfo(@FieldMap Map<String, Object> request);

    /**
     * 7商家信息的上传
     *
     * @param request
     * @return
     */
    @Multipart
    @POST("/api/v1/shop/changeShopLogo")
    Observable<BaseResponse<String>> uploadShopInfo(@PartMap Map<String, RequestBody> request,@Part  MultipartBody.Part file);

    /**
     * 8个人信息的设置,包括结算等
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/center/editUserInfo")
    Observable<BaseResponse<Object>> updataUserSettingInfo(@FieldMap Map<String, Object> request);

    /**
     * 9个人头像的上传
     *
     * @param request
     * @return
     */
    @Multipart
    @POST("/api/v1/center/changeLogo")
    Observable<BaseResponse<String>> uploadFile(@PartMap Map<String, RequestBody> request,  @Part MultipartBody.Part file);


    /**
     * 10设置分享的商品的每个人的利润
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/shopManage/changeGoodsPrice")
    Observable<BaseResponse<Object>> changeGoodsPrice(@FieldMap Map<String, Object> request);

    /**
     * 11添加或减少商品
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/cart/changeCart")
    Observable<BaseResponse<ShopCartListResq>> changCartNum(@FieldMap Map<String, Object> request);

    /**
     * 12添加商品到购物车
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/cart/addCart")
    Observable<BaseResponse<Object>> addCart(@FieldMap Map<String, Object> request);

    /**
     * 13获取购物车的商品列表
     *
     * @param request
     * @return
     */
    @GET("/api/v1/cart/index")
    Observable<BaseResponse<ShopCartListResq>> getShopCart(@QueryMap Map<String, Object> request);

    /**
     * 14删除购物车商品
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/cart/delCart")
    Observable<BaseResponse<ShopCartListResq>> delectCart(@FieldMap Map<String, Object> request);

    /**
     * 15确认订单并计算价格
     *
     * @param request
     * @return
     */
    @GET("/api/v1/cart/confirmOrder")
    Observable<BaseResponse<ConfirmOrderResp>> getConfirmOrder(@QueryMap Map<String, Object> request);

    /**
     * 16创建订单
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/order/create")
    Observable<BaseResponse<CreateOrderResq>> createOrder(@FieldMap Map<String, Object> request);

    /**
     * 17创建购物车时的产品选择
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/cart/selectGoods")
    Observable<BaseResponse<ShopCartListResq>> selectCart(@FieldMap Map<String, Object> request);

    /**
     * 18查看订单列表
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/order/orderList")
    Observable<BaseResponse<OrderListResq>> getOrderList(@FieldMap Map<String, Object> request);

    /**
     * 19订单详情
     *
     * @param request
     * @return
     */
    @GET("/api/v1/order/orderDetail")
    Observable<BaseResponse<OrderDetailResq>> orderDetail(@QueryMap Map<String, Object> request);

    /**
     * 20 下订单后查支付类型
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/Cashier/paylist")
    Observable<BaseResponse<List<PayTypeResq>>> getPayTypeList(@FieldMap Map<String, Object> request);

    /**
     * 21用户订单支付
     *
     * @param request
     * @return
     */

    @FormUrlEncoded
    @POST("/api/Cashier/toPay")
    Observable<BaseResponse<WxPayResp>> orderPay(@FieldMap Map<String, Object> request);

    /**
     * 22 订单取消
     *
     * @param request
     * @return
     */

    @FormUrlEncoded
    @POST("/api/v1/order/cancel")
    Observable<BaseResponse<Object>> cancleOrder(@FieldMap Map<String, Object> request);

    /**
     * 23 订单售后说明
     *
     * @param request
     * @return
     */

    @FormUrlEncoded
    @POST("/wxmall/v25/Order/checkOrderRefund")
    Observable<BaseResponse<OrderDescResq>> checkOrderRefund(@FieldMap Map<String, Object> request);

    /**
     * 24订单售后申请
     *
     * @param request
     * @return
     */

    @FormUrlEncoded
    @POST("/api/v1/order/refund")
    Observable<BaseResponse<Object>> refundOrder(@FieldMap Map<String, Object> request);

    /**
     * 25用户确认收货
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/order/sign")
    Observable<BaseResponse<Object>> confirmOrder(@FieldMap Map<String, Object> request);

    /**
     * 26 订单修改地址说明
     *
     * @param request
     * @return
     */

    @FormUrlEncoded
    @POST("/wxmall/v25/Order/checkOrderAddress")
    Observable<BaseResponse<OrderDescResq>> checkOrderAddress(@FieldMap Map<String, Object> request);


    /**
     * 27 获取用户物流信息
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/order/getExpress")
    Observable<BaseResponse<DeliveryResq>> getExpressInfo(@FieldMap Map<String, Object> request);

    /**
     * 28 获取邀请商品列表
     *
     * @param request
     * @return
     */
    @GET("/api/v1/packGoods/goodsList")
    Observable<BaseResponse<GoodsInviteResp>> getGoodsInviteList(@QueryMap Map<String, Object> request);

    /**
     * 29 获取组合商品详情
     *
     * @param request
     * @return
     */
    @GET("/api/v1/packGoods/goodsDetail")
    Observable<BaseResponse<GoodsDetailResq>> getGoodsGiftDetail(@QueryMap Map<String, Object> request);

    /**
     * 30 获取团队列表
     *
     * @param request
     * @return
     */
    @GET("/api/v1/userManage/leaderManage")
    Observable<BaseResponse<GroupManagerResp>> getGroupManagerLeader(@QueryMap Map<String, Object> request);

    /**
     * 32获取上级列表
     *
     * @param request
     * @return
     */
    @GET("/api/v1/userManage/sellerManage")
    Observable<BaseResponse<GroupManagerResp>> getGroupManagerSeller(@QueryMap Map<String, Object> request);

    /**
     * 31客户列表
     *
     * @param request
     * @return
     */
    @GET("/api/v1/userManage/userList")
    Observable<BaseResponse<UserManagerResp>> getUserList(@QueryMap Map<String, Object> request);

    /**
     * 34 客户订单列表
     *
     * @param request
     * @return
     */
    @GET("/api/v1/userManage/userOrderList")
    Observable<BaseResponse<UserManagerOrderResp>> getUserListOrder(@QueryMap Map<String, Object> request);


    /**
     * 35 商品管理列表
     *
     * @param request
     * @return
     */
    @GET("/api/v1/shopManage/goodsManage")
    Observable<BaseResponse<GoodsManagerResp>> getGoodsManagerList(@QueryMap Map<String, Object> request);

    /**
     * 37分享商品
     *
     * @param request
     * @return
     */
    @GET("/api/v1/goods/getShareInfo")
    Observable<BaseResponse<GoodsShareDetail>> shareGoods(@QueryMap Map<String, Object> request);

    /**
     * 38获取省市区列表
     *
     * @param request
     * @return
     */
    @GET("https://img.mallassets.example/data/area/area.json")
    Observable<String> getAreaData(@QueryMap Map<String, Object> request);


    /**
     * 39地址列表
     *
     * @param request
     * @return
     */
    @GET("/api/v1/address/index")
    Observable<BaseResponse<List<AddressListResq>>> getAddressList(@QueryMap Map<String, Object> request);

    /**
     * 40地址管理删除
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/address/delAddress")
    Observable<BaseResponse<Object>> deleAddress(@FieldMap Map<String, Object> request);

    /**
     * 41保存地址
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/address/saveAddress")
    Observable<BaseResponse<Object>> editAddress(@FieldMap Map<String, Object> request);

    /**
     * 42修改默认地址
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/wxmall/v1/user/addressSetDefault")
    Observable<BaseResponse<Object>> defultAddress(@FieldMap Map<String, Object> request);

    /**
     * 43新添地址
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/wxmall/v15/User/addressAdd")
    Observable<BaseResponse<Object>> addAddress(@FieldMap Map<String, Object> request);

    /**
     * 地址详情
     *
     * @param request
     * @return
     */
    @GET("/api/v1/address/addressDetail")
    Observable<BaseResponse<AddressDetailResq>> addressDetail(@QueryMap Map<String, Object> request);

    /**
     * 44根据详细地址补全地址信息
     *
     * @param request
     * @return
     */
    @GET("/api/publicfun/splitAddress")
    Observable<BaseResponse<AddressListResq>> splitAddress(@QueryMap Map<String, Object> request);

    /**
     * 45订单修改地址
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/wxmall/v25/Order/editOrderAddress")
    Observable<BaseResponse<Object>> editOrderAddress(@FieldMap Map<String, Object> request);

    /**
     * 46商家分享
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/wxmall/Repay/otherPay")
    Observable<BaseResponse<SharePayResq>> sharePay(@FieldMap Map<String, Object> request);

    /**
     * 47实时搜索
     *
     * @param request
     * @return
     */
    @GET("/api/v1/index/searchGoods")
    Observable<BaseResponse<SearchGoodsResp>> getGoodsSearch(@QueryMap Map<String, Object> request);

    /**
     * 48 我的收益列表
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/financial/rebate")
    Observable<BaseResponse<MoneyManagerListResp>> getMoneyManagerList(@FieldMap Map<String, Object> request);

    /**
     * 49我的收益提现类型选择
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/financial/rebateSearch")
    Observable<BaseResponse<MoneyChooseTypeResp>> getMoneyChooseType(@FieldMap Map<String, Object> request);

    /**
     * 50 服务商
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/financial/profit")
    Observable<BaseResponse<RebateListResp>> getRebateList(@FieldMap Map<String, Object> request);

    /**
     * 51检车微信
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/besrapi/v1/User/checkWxBand")
    Observable<BaseResponse<CheckWechatResp>> checkWechat(@FieldMap Map<String, Object> request);

    /**
     * 53搜索的热搜词
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/wxmall/b14/Goods/getHistorySearch")
    Observable<BaseResponse<SearchGoodsKeywordResq>> getSearchGoodsKeywordsData(@FieldMap Map<String, Object> request);

    /**
     * 54删除搜索历史
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/wxmall/b14/Goods/delHistorySearch")
    Observable<BaseResponse<Object>> delSearchHistory(@FieldMap Map<String, Object> request);

    /**
     * 56消息列表
     *
     * @return
     */
    @GET("/wxmall/v36/Messages/clientReport")
    Observable<BaseResponse<List<NoticeResq>>> getNoticeList(@QueryMap Map<String, Object> request);

    /**
     * 57消息分类
     *
     * @param request
     * @return
     */
    @GET("/wxmall/v36/Messages/msgTplType")
    Observable<BaseResponse<List<MessageTypeResq>>> getMessageType(@QueryMap Map<String, Object> request);

    /**
     * 58公告阅读
     *
     * @return
     */
    @GET("/wxmall/v36/Messages/updateRedPoint")
    Observable<BaseResponse<Object>> updateRedPoint(@QueryMap Map<String, Object> request);

    /**
     * 59未读消息数量
     *
     * @return
     */
    @GET("/besrapi/v1/Messages/messageAllCount")
    Observable<BaseResponse<UnMessaeReadCountResq>> unMessageReadCount(@QueryMap Map<String, Object> request);

    /**
     * 60消息全部已读
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/wxmall/v20/Messages/setMessagesRead")
    Observable<BaseResponse<Object>> readMessage(@FieldMap Map<String, Object> request);

    /**
     * 61推送管理
     *
     * @return
     */
    @GET("/wxmall/v36/Messages/switchNotice")
    Observable<BaseResponse<Object>> switchNotice(@QueryMap Map<String, Object> request);

    /**
     * 62管理员说明
     *
     * @return
     */
    @GET("/wxmall/v36/Messages/msgList")
    Observable<BaseResponse<List<AdminMessageResq>>> adminMessage(@QueryMap Map<String, Object> request);

    /**
     * 63添加客户身份证信息
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/address/savePurchaser")
    Observable<BaseResponse<Object>> addCustomerIDCard(@FieldMap Map<String, Object> request);

    /**
     * 64请求承包人身份证列表
     *
     * @return
     */
    @GET("/api/v1/address/purchaserList")
    Observable<BaseResponse<IdCardResp>> requestIDCardList(@QueryMap Map<String, Object> request);

    /**
     * 65删除承包人身份证
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/address/delPurchaser")
    Observable<BaseResponse<Object>> deleteCustomerIDCard(@FieldMap Map<String, Object> request);

    /**
     * 修改订单购买人身份证信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/order/editPurchaser")
    Observable<BaseResponse<Object>> motifyCard(@FieldMap Map<String, Object> request);

    /**
     * 国家/地区区号列表
     *
     * @return
     */
    @GET("/besrapi/Sms/nationList")
    Observable<BaseResponse<List<AreaCodeResq>>> getAreaCodeList(@QueryMap Map<String, Object> request);

    /**
     * 订单筛选条件
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/wxmall/v40/Order/getOrderSearch")
    Observable<BaseResponse<OrderFilterResq>> getOrderFilter(@FieldMap Map<String, Object> request);


    /**
     * 设置默认身份证
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/wxmall/v42/User/setDefault")
    Observable<BaseResponse<Object>> setIdCardDef(@FieldMap Map<String, Object> request);

}

/*
 * Drives a local ShopServer through the app's presenters and NetClient to check login, token
 * expiry, cart totals, ordering with payment, and address splitting and saving. Each test calls
 * login() first, because withToken copies whatever token the login stored. Presenters report to
 * proxy views that append every callback to the shared calls list. await() then pumps the main
 * looper until a named callback shows up. Most requests go through a presenter, and the direct
 * ApiService calls block on their observable.
 */
package com.garnevio.dexuan.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garnevio.commlib.base.BaseRequest;
import com.garnevio.commlib.net.NetClient;
import com.garnevio.commlib.net.ResponseCode;
import com.garnevio.commlib.net.TokenExpireEvent;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.commlib.util.KotlinUtilKt;
import com.garnevio.dexuan.ApiService;
import com.garnevio.dexuan.contract.AddressEditContract;
import com.garnevio.dexuan.contract.AddressManageContract;
import com.garnevio.dexuan.contract.ConfirmOrderContract;
import com.garnevio.dexuan.contract.OrderContract;
import com.garnevio.dexuan.contract.OrderDetailContract;
import com.garnevio.dexuan.contract.ShopCartContract;
import com.garnevio.dexuan.contract.WechatContract;
import com.garnevio.dexuan.entity.event.AddressEvent;
import com.garnevio.dexuan.entity.req.ConfirmOrderReq;
import com.garnevio.dexuan.entity.req.EditAddressReq;
import com.garnevio.dexuan.entity.req.KeywordReq;
import com.garnevio.dexuan.entity.req.CreateOrderReq;
import com.garnevio.dexuan.entity.req.OrderDetailReq;
import com.garnevio.dexuan.entity.req.OrderListReq;
import com.garnevio.dexuan.entity.req.PayReq;
import com.garnevio.dexuan.entity.req.PhoneLoginReq;
import com.garnevio.dexuan.entity.req.SendReq;
import com.garnevio.dexuan.entity.req.ShopCartReq;
import com.garnevio.dexuan.entity.req.SplitAddressReq;
import com.garnevio.dexuan.entity.resp.AddressListResq;
import com.garnevio.dexuan.entity.resp.ConfirmOrderResp;
import com.garnevio.dexuan.entity.resp.CreateOrderResq;
import com.garnevio.dexuan.entity.resp.OrderDetailResq;
import com.garnevio.dexuan.entity.resp.OrderListResq;
import com.garnevio.dexuan.entity.resp.ShopCartListResq;
import com.garnevio.stubserver.ShopServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stand-in shop server's rules that jobs rest on, through the app's presenters and NetClient. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShopServerJobsTest {
    private static final String PHONE = "13800000000";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Each recorded callback is stored as {method name, args...}; the proxy views, await and the
     * EventBus subscriber all read or write this list, so every access holds its lock.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Starting the server first and publishing its address in the property makes every
        // NetClient request in the test go to this server.
        System.setProperty(NetClient.BASE_URL_PROPERTY, ShopServer.start());
        // Each test starts logged out, so isLogin() reflects only what the test's own login and
        // expiry do.
        UserInfoManager.getInstance().clearData();
        // Clears any TokenExpireEvent left sticky by an earlier test, which would otherwise
        // satisfy the getStickyEvent assertion without a new expiry.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        ShopServer.stop();
        System.clearProperty(NetClient.BASE_URL_PROPERTY);
    }

    /** A view of the given contract that records each callback as {name, args...}. */
    private <V> V view(Class<V> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Object methods are answered locally so they never land in the record: equals is
            // identity, hashCode is 0 and toString is "view".
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "view";
            synchronized (calls) {
                // Slot 0 holds the method name and the arguments follow, so await(name)[1] is the
                // callback's first argument; a no-argument callback gives a one-element array.
                Object[] call = new Object[1 + (a == null ? 0 : a.length)];
                call[0] = m.getName();
                if (a != null) System.arraycopy(a, 0, call, 1, a.length);
                calls.add(call);
            }
            return null;
        }));
    }

    /** Runs the main looper until the view got this callback and takes it off the record. */
    private Object[] await(String name) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds; idling the main looper each round lets callbacks
        // posted to it run.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                for (Object[] c : calls) {
                    if (c[0].equals(name)) {
                        // Removing the match means a later await for the same name needs a new
                        // callback, e.g. the two onGetShopListSuccess waits after selectCart and
                        // changCartNum.
                        calls.remove(c);
                        return c;
                    }
                }
            }
        }
        synchronized (calls) {
            List<String> got = new ArrayList<>();
            for (Object[] c : calls) got.add(Arrays.toString(c));
            // On timeout the failure lists everything that did arrive, usually an onError with its
            // code; fail throws, so the return only satisfies the compiler.
            fail("no " + name + ", got " + got);
            return null;
        }
    }

    private void login() throws InterruptedException {
        WechatPresenter presenter = new WechatPresenter(ctx, view(WechatContract.View.class));
        SendReq send = new SendReq();
        send.setPhone(PHONE);
        send.setType(SendReq.PHONE_LOGIN_TYPE);
        send.setToken(KotlinUtilKt.NO_TOKEN);
        presenter.sendSms(send);
        // Waiting for the SMS to succeed before logging in keeps the two requests in order.
        await("onSendSmsSuccess");
        PhoneLoginReq req = new PhoneLoginReq();
        req.setPhone(PHONE);
        req.setCode("0000");
        req.setToken(KotlinUtilKt.NO_TOKEN);
        presenter.login(req);
        // A wrong code is tried first and must come back as onError with 8104 before the real code
        // from ShopServer.smsCode is accepted.
        assertEquals("8104", await("onError")[1]);
        req.setCode(ShopServer.smsCode(PHONE));
        presenter.login(req);
        await("phoneLoginSuccess");
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    private <T extends BaseRequest> T withToken(T req) {
        // Copies the token stored by the last login, so it must be called after login().
        req.setToken(UserInfoManager.getInstance().getToken());
        return req;
    }

    private ShopCartReq cartReq(String goodsId, String quantity, String isSelect) {
        ShopCartReq req = withToken(new ShopCartReq());
        req.setGoods_id(goodsId);
        req.setQuantity(quantity);
        // Empty strings stand for fields a given cart call does not use.
        req.set_select(isSelect); // Kotlin names is_select's setter set_select
        return req;
    }

    @Test
    public void smsLoginGivesTokenAndUnknownTokenReachesTokenExpireEvent() throws InterruptedException {
        login();
        ShopCartPresenter cart = new ShopCartPresenter(ctx, view(ShopCartContract.View.class));
        cart.getShopList(cartReq("", "", ""));
        assertNotNull(await("onGetShopListSuccess")[1]);

        ShopCartReq stale = cartReq("", "", "");
        stale.setToken("no-such-token");
        cart.getShopList(stale);
        // A token the server does not know comes back as TOKEN_EXPIRE on the view, and the client
        // also posts a sticky TokenExpireEvent and clears the login.
        assertEquals(ResponseCode.TOKEN_EXPIRE, await("onError")[1]);
        assertNotNull(EventBus.getDefault().getStickyEvent(TokenExpireEvent.class));
        assertTrue(!UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void cartTotalsFollowAddChangeAndOneStorehouseSelection() throws InterruptedException {
        login();
        ApiService api = NetClient.getInstance(ApiService.class);
        // blockingFirst waits for the server's reply on this thread, so the cart is filled before
        // any presenter call.
        assertEquals("0", api.addCart(cartReq("101", "2", "").params()).blockingFirst().getCode());
        assertEquals("0", api.addCart(cartReq("301", "1", "").params()).blockingFirst().getCode());
        assertEquals("0", api.addCart(cartReq("201", "1", "").params()).blockingFirst().getCode());
        assertEquals("8006", api.addCart(cartReq("103", "1", "").params()).blockingFirst().getCode()); // sold out

        ShopCartPresenter presenter = new ShopCartPresenter(ctx, view(ShopCartContract.View.class));
        // goods_id carries a JSON array of ids when selecting several items at once.
        presenter.selectCart(cartReq("[\"101\",\"301\"]", "", "1"));
        ShopCartListResq cart = (ShopCartListResq) await("onGetShopListSuccess")[1];
        assertEquals(2, cart.getCart_list().size());
        assertEquals("114.00", cart.getSelect_money()); // 2 x 42 + 30, cost prices
        presenter.changCartNum(cartReq("101", "3", ""));
        // Raising item 101 from 2 to 3 adds one more 42: 3 x 42 + 30 = 156.00.
        assertEquals("156.00", ((ShopCartListResq) await("onGetShopListSuccess")[1]).getSelect_money());

        presenter.selectCart(cartReq("[\"101\",\"201\"]", "", "1"));
        assertEquals("8009", await("onError")[1]); // two storehouses
        // The total covering only 201 shows that this selection replaces the earlier one rather
        // than adding to it.
        presenter.selectCart(cartReq("[\"201\"]", "", "1"));
        cart = (ShopCartListResq) await("onGetShopListSuccess")[1];
        assertEquals("76.37", cart.getSelect_money()); // 70 + 9.1 % tax
        // The tax is 9.1 % of 70, 6.37, and it is already included in the 76.37 above.
        assertEquals("6.37", cart.getSelect_tax());
    }

    @Test
    public void orderPaidByPasswordShowsAsPaid() throws InterruptedException {
        login();
        String goods = "[{\"goods_id\":\"101\",\"quantity\":\"2\"}]";
        CreateOrderPresenter create = new CreateOrderPresenter(ctx, view(ConfirmOrderContract.View.class));
        ConfirmOrderReq confirm = withToken(new ConfirmOrderReq());
        confirm.setGoods_info(goods);
        create.getConfirmOrder(confirm);
        ConfirmOrderResp resp = (ConfirmOrderResp) await("onGetConfirmOrderSuccess")[1];
        assertEquals("92.00", resp.getAll_price()); // 84 + 8 freight under 99
        // With no address chosen, the confirm response offers address "1".
        assertEquals("1", resp.getAddress().getId());

        CreateOrderReq req = withToken(new CreateOrderReq());
        req.setGoods_info(goods);
        req.setAddress_id("2"); // no district: ConfirmOrderActivity's 8005
        create.createOrder(req);
        assertEquals("8005", await("onError")[1]);
        req.setAddress_id("1");
        create.createOrder(req);
        // The new order id links the payment, the list and the detail checks that follow.
        String orderId = ((CreateOrderResq) await("onCreateOrderSuccess")[1]).getOrder_id();

        ApiService api = NetClient.getInstance(ApiService.class);
        PayReq pay = withToken(new PayReq());
        pay.setId(orderId);
        pay.setPayCode("1008");
        pay.setPayType("order");
        pay.setPayword("000000");
        // A wrong pay password gives 4005 and leaves the order payable, so the retry with the
        // right one can still succeed.
        assertEquals("4005", api.orderPay(pay.params()).blockingFirst().getCode());
        pay.setPayword("123456");
        assertEquals("0", api.orderPay(pay.params()).blockingFirst().getCode());

        OrderPresenter orders = new OrderPresenter(ctx, view(OrderContract.View.class));
        OrderListReq list = withToken(new OrderListReq());
        list.setStatus("1"); // 待发货
        orders.getOrderList(list);
        OrderListResq paid = (OrderListResq) await("onGetOrderListSuccess")[1];
        // The order just paid must be the first entry under status "1".
        assertEquals(orderId, paid.getList().get(0).getOrder_id());
        assertEquals("待发货", paid.getList().get(0).getStatusStr());

        OrderDetailReq detail = withToken(new OrderDetailReq());
        detail.setOrderId(orderId);
        new OrderDetailPresenter(ctx, view(OrderDetailContract.View.class)).getOrderDetail(detail);
        assertEquals("2", ((OrderDetailResq) await("onGetOrderDetailSuccess")[1]).getStatus()); // PayDone: not "1" = paid
    }

    @Subscribe
    public void onAddressSaved(AddressEvent event) {
        synchronized (calls) {
            calls.add(new Object[]{"AddressEvent"});
        }
    }

    @Test
    public void pastedAddressSplitsIntoRegionsAndSavesAsDefault() throws InterruptedException {
        login();
        EditAddressPresenter edit = new EditAddressPresenter(ctx, view(AddressEditContract.View.class));
        SplitAddressReq split = withToken(new SplitAddressReq());
        split.setAddress_str("张三 13812345678 广东省深圳市南山区科技园路1号");
        // A single pasted line holding the name, the phone and the full address goes to the server
        // to be split.
        edit.splitAddress(split);
        AddressListResq a = (AddressListResq) await("splitAddressSuccess")[1];
        // The expected values are the consignee, the mobile, the three region codes and the street
        // left over once the regions are taken off.
        assertEquals(Arrays.asList("张三", "13812345678", "440000", "440300", "440305", "科技园路1号"),
                Arrays.asList(a.getConsignee(), a.getMobile(), a.getProvince(), a.getCity(), a.getArea(), a.getAddr()));

        EventBus.getDefault().register(this);
        EditAddressReq save = withToken(new EditAddressReq());
        // Id "0" together with def_addr "1" saves the split address as a default address.
        save.setId("0");
        save.setProvince(a.getProvince());
        save.setCity(a.getCity());
        save.setArea(a.getArea());
        save.setConsignee(a.getConsignee());
        save.setMobile(a.getMobile());
        save.setAddr(a.getAddr());
        save.setDef_addr("1");
        edit.editAddress(save);
        // editAddress reports through an EventBus AddressEvent rather than through a view
        // callback, so the test waits for that event.
        await("AddressEvent");
        EventBus.getDefault().unregister(this);

        new AddressManagePresenter(ctx, view(AddressManageContract.View.class)).addressList(withToken(new KeywordReq()));
        List<?> list = (List<?>) await("addressListSuccess")[1];
        AddressListResq first = (AddressListResq) list.get(0);
        // The list holds 3 addresses, and the one just saved as default comes first, with its area
        // name read back from the area code.
        assertEquals(3, list.size());
        assertEquals("1", first.getDef_addr());
        assertEquals("南山区", first.getArea_name());
    }
}

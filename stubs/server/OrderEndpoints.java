// Part of the replacement backend (see ReplacementServer): orders and payment (Order/*, Pay/*, Sys/PayMode), in memory.
// No payment is ever taken: the pay endpoints answer as unpaid; only a test's own call (markPaid) marks an order paid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.ReplacementServer.intOf;

public class OrderEndpoints {

    /** An order in the reply shape of the app's BJson; the pay mode and the parcel are the server's own. */
    static class Order {
        Primary Primary = new Primary();
        List<Detailed> Detailed = new ArrayList<Detailed>();
        Logistics Logistics = new Logistics();
        Trace RecentExpress;
        transient String payMode;
        transient Parcel parcel;
    }

    static class Primary {
        String PrimaryId;
        String Serial;
        String UserId;
        float PayMoney;
        float PayPostage;
        int Status;
        float Reduction;
        String Tip;
    }

    static class Detailed {
        String CartId;
        float Price;
        List<String> SourceImgList = new ArrayList<String>();
        int ColorId;
        String SkuId;
        int Num;
        String GoodsId;
        String Title;
        transient float weight;
    }

    /** The delivery address and shipping option of an order. */
    static class Logistics {
        String UserId;
        String FirstName;
        String LastName;
        String City;
        String CountryId;
        String Area;
        String Villages;
        String Phone;
        String Address1;
        String Address2;
    }

    /** One entry of a parcel's trace (LogisticsDetail; the newest is the order's RecentExpress). */
    static class Trace {
        String Context;
        String Time;
    }

    /** A parcel as the app's LogisticsOrder reads it. */
    static class Parcel {
        String Company;
        String Number;
        List<Trace> Details = new ArrayList<Trace>();
    }

    /** What sharing earns (User/Share's code, see ProfileEndpoints) off an order. */
    static final float SHARE_REDUCTION = 5;

    final ReplacementServer server;
    /** Every order, oldest first. */
    private final List<Order> orders = new ArrayList<Order>();
    private int nextId = 1;

    OrderEndpoints(ReplacementServer server) {
        this.server = server;
        server.on("Order/GeneratePrimary", form -> generate(form.get("UserId"), form.get("addressId"), form.get("logisticsConfgId"),
                form.get("CartList"), form.get("SkuId"), form.get("WorksId"), intOf(form.get("Num"), 0), form.get("coupon")));
        server.on("Order/GetCouponMoney", form -> couponMoney(form.get("PrimaryTicks")));
        server.on("Sys/PayMode", form -> payModes());
        server.on("Order/EditOrderMode", form -> editMode(unpaid(form), form.get("modeId")));
        server.on("Pay/PayAiPayRequestData", form -> alipayOrder(unpaid(form)));
        server.on("Pay/WechatUnifiedOrder", form -> wechatOrder(unpaid(form)));
        server.on("Pay/PaySend", form -> payPage(form.get("primaryId")));
        server.on("Order/IsPaid", form -> isPaid(order(form)));
        server.on("Order/PageList", form -> page(form.get("UserId"), intOf(form.get("pageIndex"), 1), intOf(form.get("pageSize"), 20)));
        server.on("Order/Detailed", form -> order(form));
        server.on("Order/DoClose", form -> close(unpaid(form)));
        server.on("Order/GetOrderLogistics", form -> parcel(order(form)));
    }

    /** For tests: an order of the user's, of num of the work worksId on the SKU, to the address by the shipping option; its id. */
    public String place(String userId, String addressId, String configId, String skuId, String worksId, int num)
            throws ReplacementServer.Failure {
        return generate(userId, addressId, configId, null, skuId, worksId, num, null).Primary.PrimaryId;
    }

    /** For tests only (the server takes no payment): marks the order paid. */
    public synchronized void markPaid(String orderId) {
        Order order = byId(orderId);
        order.Primary.Status = 2;
        order.Primary.Tip = tip(2);
    }

    /** For tests only: hands the paid order to the carrier, with a trace of three entries (status 4, shipped). */
    public synchronized void ship(String orderId) {
        Order order = byId(orderId);
        order.parcel = new Parcel();
        order.parcel.Company = "顺丰速运";
        order.parcel.Number = "SF" + (100000000L + nextId++);
        String[] steps = { "已揽件，发往分拣中心", "到达分拣中心", "离开分拣中心，发往" + order.Logistics.City };
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int i = 0; i < steps.length; i++) {
            Trace trace = new Trace();
            trace.Context = steps[i];
            trace.Time = format.format(new Date(System.currentTimeMillis() - (steps.length - i) * 3600000L));
            order.parcel.Details.add(0, trace);
        }
        order.RecentExpress = order.parcel.Details.get(0);
        order.Primary.Status = 4;
        order.Primary.Tip = tip(4);
    }

    /**
     * A new unpaid order of the user's: the cart rows of cartList ([{Key: CartId, Value: Num}], then taken out of the
     * cart) or num of the work worksId (a saved design or a mall design) on the SKU; goods + freight - the coupon.
     */
    private synchronized Order generate(String userId, String addressId, String configId, String cartList, String skuId,
            String worksId, int num, String coupon) throws ReplacementServer.Failure {
        if (!server.accounts.exists(userId)) {
            throw new ReplacementServer.Failure("请先登录");
        }
        AddressEndpoints.Address address = server.addresses.address(addressId);
        if (address == null || !userId.equals(address.UserId)) {
            throw new ReplacementServer.Failure("请选择收货地址");
        }
        AddressEndpoints.Logistics option = server.addresses.logistics(configId);
        if (option == null) {
            throw new ReplacementServer.Failure("请选择配送方式");
        }
        Order order = new Order();
        Map<String, Integer> cartNums = new LinkedHashMap<String, Integer>();
        if (cartList != null) {
            for (JsonElement element : JsonParser.parseString(cartList).getAsJsonArray()) {
                cartNums.put(element.getAsJsonObject().get("Key").getAsString(), element.getAsJsonObject().get("Value").getAsInt());
            }
            List<CartEndpoints.Item> items = server.carts.items(userId, cartNums.keySet());
            if (items.size() != cartNums.size() || cartNums.containsValue(0)) {
                throw new ReplacementServer.Failure("购物车中没有此商品");
            }
            for (CartEndpoints.Item item : items) {
                Detailed detailed = detailed(item.SkuId, cartNums.get(item.CartId));
                detailed.CartId = item.CartId;
                detailed.SourceImgList.addAll(item.ImgList);
                order.Detailed.add(detailed);
            }
        } else {
            String image = workImage(worksId);
            if (image == null || num < 1) {
                throw new ReplacementServer.Failure("作品不存在");
            }
            Detailed detailed = detailed(skuId, num);
            detailed.SourceImgList.add(image);
            order.Detailed.add(detailed);
        }
        if (order.Detailed.isEmpty()) {
            throw new ReplacementServer.Failure("请选择商品");
        }
        float goods = 0;
        float weight = 0;
        for (Detailed detailed : order.Detailed) {
            goods += detailed.Price * detailed.Num;
            weight += detailed.weight * detailed.Num;
        }
        boolean couponValid = coupon != null && server.profile.isShareCode(coupon);
        if (coupon != null && coupon.length() > 0 && !couponValid) {
            throw new ReplacementServer.Failure("优惠券无效");
        }
        Primary primary = order.Primary;
        primary.PrimaryId = "P" + (nextId++);
        primary.Serial = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format("%05d", nextId++);
        primary.UserId = userId;
        primary.PayPostage = freight(weight, option);
        primary.Reduction = couponValid ? Math.min(SHARE_REDUCTION, goods) : 0;
        primary.PayMoney = goods + primary.PayPostage - primary.Reduction;
        primary.Status = 1;
        primary.Tip = tip(1);
        order.Logistics.UserId = userId;
        order.Logistics.FirstName = address.FirstName;
        order.Logistics.LastName = address.LastName;
        order.Logistics.City = address.City;
        order.Logistics.CountryId = address.CountryId;
        order.Logistics.Area = address.Area;
        order.Logistics.Villages = address.Villages;
        order.Logistics.Phone = address.Phone;
        order.Logistics.Address1 = address.Address1;
        order.Logistics.Address2 = address.Address2;
        server.carts.remove(userId, cartNums.keySet());
        orders.add(order);
        return order;
    }

    /** An order line of num of the SKU, priced, weighed and titled from the goods config. */
    private Detailed detailed(String skuId, int num) throws ReplacementServer.Failure {
        JsonArray goodsList = JsonParser.parseString(server.config).getAsJsonObject().getAsJsonObject("Value").getAsJsonObject("Data")
                .getAsJsonObject("GoodsGoods").getAsJsonObject("Value").getAsJsonArray("List");
        for (JsonElement goods : goodsList) {
            for (JsonElement element : goods.getAsJsonObject().getAsJsonArray("Sku")) {
                JsonObject sku = element.getAsJsonObject();
                if (sku.get("SkuId").getAsString().equals(skuId)) {
                    Detailed detailed = new Detailed();
                    detailed.SkuId = skuId;
                    detailed.GoodsId = sku.get("GoodsId").getAsString();
                    detailed.ColorId = sku.get("ColorId").getAsInt();
                    detailed.Price = sku.get("Price").getAsFloat();
                    detailed.weight = sku.get("Weight").getAsFloat();
                    detailed.Title = goods.getAsJsonObject().get("Title").getAsString();
                    detailed.Num = num;
                    return detailed;
                }
            }
        }
        throw new ReplacementServer.Failure("商品不存在");
    }

    /** The picture of a saved design (the profile's works) or of a mall design, or null. */
    private String workImage(String worksId) throws ReplacementServer.Failure {
        synchronized (server.profile) {
            for (ProfileEndpoints.Work work : server.profile.works) {
                if (work.WorksId.equals(worksId)) {
                    return work.Source.get(0).FileUrl;
                }
            }
        }
        MallEndpoints.Design design = worksId == null ? null : server.mall.design(worksId);
        return design == null ? null : server.baseUrl + design.File;
    }

    /** The app's freight rule (PriceUtils.calculateFreight): first weight, then each started step. */
    private static float freight(float weight, AddressEndpoints.Logistics option) {
        float steps = 0;
        if (weight > option.First && option.ContinueEach != 0) {
            steps = (int) Math.ceil((weight - option.First) / option.ContinueEach) * option.ContinuePrice;
        }
        return (steps + option.FirstPrice + option.OpExp) * option.Rate;
    }

    /** The share coupon: offered until the share code (PrimaryTicks) comes with the request, then given. */
    private Map<String, Object> couponMoney(String shareCode) {
        boolean shared = server.profile.isShareCode(shareCode);
        Map<String, Object> coupon = new HashMap<String, Object>();
        coupon.put("CouponCode", shared ? shareCode : "");
        coupon.put("Title", "分享优惠券");
        List<Object> coupons = new ArrayList<Object>();
        coupons.add(coupon);
        Map<String, Float> money = new LinkedHashMap<String, Float>();
        if (shared) {
            money.put(shareCode, SHARE_REDUCTION);
        }
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("Coupon", coupons);
        value.put("CouponMoney", money);
        value.put("ShareDescription", shared ? "已获得分享优惠券，立减5元" : "分享给好友，立减5元");
        return value;
    }

    private static List<Map<String, String>> payModes() {
        List<Map<String, String>> modes = new ArrayList<Map<String, String>>();
        String[][] rows = { { "Alipay", "支付宝", "使用支付宝付款" }, { "WechatPay", "微信支付", "使用微信付款" } };
        for (String[] row : rows) {
            Map<String, String> mode = new HashMap<String, String>();
            mode.put("PayModeId", row[0]);
            mode.put("Name", row[1]);
            mode.put("Des", row[2]);
            modes.add(mode);
        }
        return modes;
    }

    private synchronized Primary editMode(Order order, String modeId) throws ReplacementServer.Failure {
        if (!"Alipay".equals(modeId) && !"WechatPay".equals(modeId)) {
            throw new ReplacementServer.Failure("不支持的支付方式");
        }
        order.payMode = modeId;
        return order.Primary;
    }

    /** The order info handed to the Alipay client, Base64. */
    private static String alipayOrder(Order order) {
        // The order string is built here without the partner id or signature that the Alipay SDK
        // requires in an order string, so the Alipay client can show it but cannot complete a
        // payment with it.
        String info = "out_trade_no=\"" + order.Primary.Serial + "\"&subject=\"" + order.Detailed.get(0).Title
                + "\"&total_fee=\"" + String.format(Locale.US, "%.2f", order.Primary.PayMoney) + "\"";
        return Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8));
    }

    /** A unified-order answer for the WeChat client (the app's WeChatXML fields). */
    private static String wechatOrder(Order order) {
        // The reply is built here from the order serial without any call to WeChat Pay's
        // unified-order service, so WeChat does not know its prepay_id and the WeChat client
        // cannot start a payment with it.
        return "<xml><appid>YOUR_WECHAT_APP_ID</appid><mch_id>0000000000</mch_id><nonce_str>" + order.Primary.Serial
                + "</nonce_str><prepay_id>wx" + order.Primary.Serial + "</prepay_id><result_code>SUCCESS</result_code>"
                + "<return_code>SUCCESS</return_code><return_msg>OK</return_msg><sign>0</sign><trade_type>APP</trade_type></xml>";
    }

    /** The web pay page (used when the Alipay app is absent): it takes no payment, so the order stays unpaid. */
    private synchronized ReplacementServer.Page payPage(String orderId) {
        Order order = byId(orderId);
        if (order == null) {
            return new ReplacementServer.Page("<html><body><p>订单不存在</p></body></html>");
        }
        return new ReplacementServer.Page("<html><head><meta charset=\"utf-8\"></head><body><h3>订单 " + order.Primary.Serial
                + "</h3><p>应付 " + String.format(Locale.US, "%.2f", order.Primary.PayMoney)
                + "</p><p>本服务器不收款，订单仍未支付。</p></body></html>");
    }

    private static boolean isPaid(Order order) {
        return order.Primary.Status != 1 && order.Primary.Status != 6 && order.Primary.Status != 7;
    }

    private synchronized Map<String, Object> page(String userId, int pageIndex, int pageSize) throws ReplacementServer.Failure {
        if (!server.accounts.exists(userId)) {
            throw new ReplacementServer.Failure("请先登录");
        }
        List<Order> mine = new ArrayList<Order>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).Primary.UserId.equals(userId)) {
                mine.add(orders.get(i));
            }
        }
        pageSize = Math.max(pageSize, 1);
        int start = Math.min(Math.max(pageIndex - 1, 0) * pageSize, mine.size());
        Map<String, Object> pageModel = new HashMap<String, Object>();
        pageModel.put("PageCount", (mine.size() + pageSize - 1) / pageSize);
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("PageModel", pageModel);
        value.put("List", new ArrayList<Order>(mine.subList(start, Math.min(start + pageSize, mine.size()))));
        return value;
    }

    private synchronized Object close(Order order) {
        order.Primary.Status = 7;
        order.Primary.Tip = tip(7);
        return null;
    }

    private static Parcel parcel(Order order) throws ReplacementServer.Failure {
        if (order.parcel == null) {
            throw new ReplacementServer.Failure("订单尚未发货");
        }
        return order.parcel;
    }

    /** The request's order (primaryId) of its user. */
    private synchronized Order order(Map<String, String> form) throws ReplacementServer.Failure {
        Order order = byId(form.get("primaryId"));
        if (order == null || !order.Primary.UserId.equals(form.get("UserId"))) {
            throw new ReplacementServer.Failure("订单不存在");
        }
        return order;
    }

    /** The request's order, which must still await payment. */
    private synchronized Order unpaid(Map<String, String> form) throws ReplacementServer.Failure {
        Order order = order(form);
        if (order.Primary.Status != 1) {
            throw new ReplacementServer.Failure("订单已支付或已关闭");
        }
        return order;
    }

    private Order byId(String orderId) {
        for (Order order : orders) {
            if (order.Primary.PrimaryId.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private static String tip(int status) {
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "已付款";
            case 4:
                return "已发货";
            default:
                return "已关闭";
        }
    }
}

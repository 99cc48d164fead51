/*
 * Serves the mall routes by reading parameters from Req and looking up or changing JSON records in
 * the Store's products, exchanges, cartitems, receiptaddresses, mallorders and productcomments
 * collections, then answering a Reply; every public method except products, product and describe
 * first answers code 3 when no caller is logged in. An order is built in steps: items parses
 * CommodityLst into product and count pairs, amount prices them, newOrder adds the order record,
 * and detail appends each line to its LstOrderDetail array. Both exchange and createOrder go
 * through newOrder, exchange at state 2 and createOrder at state 1. From there the order moves
 * through its states: pay and cancelOrder accept only state 1, with cancelOrder returning
 * PayUAmount to the caller's UMoney; confirmReceipt moves state 3 to 4; deleteOrder, toReview and
 * evaluate work only on state 4.
 */
package standin.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.Ops;
import standin.Reply;
import standin.Req;
import standin.Store;

/**
 * The medical mall's operations of the backend stand-in (routes/shop.txt, data/shop.json): products and the U-coin
 * exchange, the cart, addresses, orders (amount, U-coin deduction, creation, balance payment, cancel, receipt,
 * delete) and reviews. Order states as the app labels them: 1 unpaid, 2 paid, 3 shipped, 4 done.
 */
public class ShopOps {

    static Reply login() {
        return Reply.code(3, false, "请先登录", null);
    }

    static List<JsonObject> mine(Req r, String coll) {
        return r.store().find(coll, "CustomerID", r.userId());
    }

    static List<JsonObject> page(Req r, List<JsonObject> all) {
        int size = num(r.get("PageSize")).intValue();
        if (size <= 0) return all;
        int from = Math.min(all.size(), Math.max(0, num(r.get("CurPage")).intValue()) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    // ------------------------------------------------------------------ products

    /** COMMODITYINFOLIST: products of CategoryType matching Query, sorted by sortField/sortOrder, paged. */
    public static Reply products(Req r) {
        List<JsonObject> all = Ops.select(r);
        String field = r.get("sortField");
        if (field != null && !field.isEmpty()) {
            Comparator<JsonObject> c = Comparator.comparing(o -> Store.num(o, field));
            all.sort("desc".equalsIgnoreCase(r.get("sortOrder")) ? c.reversed() : c);
        }
        CasesOps.remember(r, r.get("Query"), "Product");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : page(r, all)) out.add(Ops.out(r, o));
        return Reply.ok(out);
    }

    /** COMMODITYINFOBYID: the exchange offer (ExchangeID not "0") or the product, with the caller's IsCollection. */
    public static Reply product(Req r) {
        String ex = r.get("ExchangeID");
        JsonObject p = ex != null && !ex.isEmpty() && !ex.equals("0") ? r.store().first("exchanges", "ExchangeID", ex)
                : r.store().first("products", "CommodityID", String.valueOf(r.get("CommodityID")));
        if (p == null) return Reply.fail("商品不存在");
        JsonObject o = Ops.out(r, p);
        boolean on = false;
        for (JsonObject c : r.store().find("productcollections", "CommodityID", Store.str(p, "CommodityID"))) {
            on |= Store.str(c, "CustomerID").equals(r.userId());
        }
        o.addProperty("IsCollection", on ? 1 : 0);
        return Reply.ok(o);
    }

    /** The product's DescribeHtml page: its description as HTML. */
    public static Reply describe(Req r) {
        JsonObject p = r.store().first("products", "CommodityID", String.valueOf(r.get("ID")));
        String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + (p == null ? "" : Store.str(p, "Name"))
                + "</h3><p>" + (p == null ? "商品不存在" : Store.str(p, "Describe")) + "</p></body></html>";
        return Reply.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** COMMODIFYEXCHANGE (ReceiptAddressID, ExchangeID): pays the offer's UPrice in U-coins; a paid order of it. */
    public static Reply exchange(Req r) {
        if (r.user == null) return login();
        JsonObject ex = r.store().first("exchanges", "ExchangeID", String.valueOf(r.get("ExchangeID")));
        JsonObject addr = address(r);
        if (ex == null) return Reply.fail("兑换商品不存在");
        if (addr == null) return Reply.fail("请选择收货地址");
        BigDecimal u = Store.num(ex, "UPrice");
        if (Store.num(r.user, "UMoney").compareTo(u) < 0) return Reply.fail("U币不足");
        Ops.spend(r, "UMoney", u);
        JsonObject order = newOrder(r, addr, BigDecimal.ZERO, u.intValue(), 2, "U币兑换");
        order.get("LstOrderDetail").getAsJsonArray().add(detail(order, ex, 1, "0"));
        return Reply.ok("兑换成功", null);
    }

    // ------------------------------------------------------------------ cart

    /** GETSHOPPINGCART: the caller's cart rows as products (ID = the row, Number = its count). */
    public static Reply cart(Req r) {
        if (r.user == null) return login();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : mine(r, "cartitems")) {
            JsonObject p = r.store().first("products", "CommodityID", Store.str(row, "CommodityID"));
            if (p == null) continue;
            JsonObject o = Ops.out(r, p);
            o.add("ID", row.get("ID"));
            o.add("Number", row.get("Number"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** ADDSHOPPINGCART (CommodityID, Number): adds Number (the cart's steppers send -1 or +1) to the product's row. */
    public static Reply addCart(Req r) {
        if (r.user == null) return login();
        String id = String.valueOf(r.get("CommodityID"));
        if (r.store().first("products", "CommodityID", id) == null) return Reply.fail("商品不存在");
        int n = num(r.get("Number")).intValue();
        JsonObject row = null;
        for (JsonObject o : mine(r, "cartitems")) if (Store.str(o, "CommodityID").equals(id)) row = o;
        int total = n + (row == null ? 0 : Store.num(row, "Number").intValue());
        if (total < 1) return Reply.fail("商品数量不能少于1");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("ID", r.store().nextId("cartitems"));
            row.add("CustomerID", r.user.get("ID"));
            row.addProperty("CommodityID", id);
            r.store().list("cartitems").add(row);
        }
        row.addProperty("Number", total);
        return Reply.ok("添加成功", null);
    }

    /** GETSHOPPINGCARTNUM: {ShoppingCartNumber: the pieces in the caller's cart}. */
    public static Reply cartNum(Req r) {
        if (r.user == null) return login();
        int n = 0;
        for (JsonObject o : mine(r, "cartitems")) n += Store.num(o, "Number").intValue();
        JsonObject o = new JsonObject();
        o.addProperty("ShoppingCartNumber", n);
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ addresses

    static JsonObject address(Req r) {
        for (JsonObject a : mine(r, "receiptaddresses")) if (Store.str(a, "ID").equals(r.get("ReceiptAddressID"))) return a;
        return null;
    }

    /** RECEIPTADDRESSLST (OpeType All | IsDefault): the caller's addresses, the default first; IsDefault: only it. */
    public static Reply addresses(Req r) {
        if (r.user == null) return login();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : mine(r, "receiptaddresses")) {
            if (!"IsDefault".equals(r.get("OpeType")) || Store.num(a, "IsDefault").intValue() == 1) out.add(Ops.out(r, a));
        }
        out.sort(Comparator.comparing(a -> -Store.num(a, "IsDefault").intValue()));
        return Reply.ok(out);
    }

    /** ADDRECEIPTADDRESS: a new address of the caller; the first one is the default. */
    public static Reply addAddress(Req r) {
        if (r.user == null) return login();
        boolean first = mine(r, "receiptaddresses").isEmpty();
        JsonObject a = Ops.insert(r, "receiptaddresses");
        a.add("CustomerID", r.user.get("ID"));
        a.addProperty("IsDefault", first ? 1 : 0);
        return Reply.ok("保存成功", null);
    }

    /** SETRECEIPTADDRESS (ID): makes that address the caller's only default. */
    public static Reply setDefault(Req r) {
        if (r.user == null) return login();
        List<JsonObject> l = mine(r, "receiptaddresses");
        boolean found = false;
        for (JsonObject a : l) found |= Store.str(a, "ID").equals(r.get("ID"));
        if (!found) return Reply.fail("地址不存在");
        for (JsonObject a : l) a.addProperty("IsDefault", Store.str(a, "ID").equals(r.get("ID")) ? 1 : 0);
        return Reply.ok("设置成功", null);
    }

    // ------------------------------------------------------------------ orders

    /** CommodityLst "CommodityID,Number;..." as [product, number] pairs; null if a product is unknown. */
    static List<Object[]> items(Req r) {
        List<Object[]> out = new ArrayList<>();
        for (String item : String.valueOf(r.get("CommodityLst")).split(";")) {
            String[] p = item.split(",");
            if (p.length < 2) continue;
            JsonObject product = r.store().first("products", "CommodityID", p[0].trim());
            if (product == null) return null;
            out.add(new Object[]{product, num(p[1]).intValue()});
        }
        return out;
    }

    /**
     * The amount of the items: PayPrice (the sum of PromotionPrice x Number), UPrice (the U-coins the items allow,
     * the sum of their UPrice x Number), Umopoints (what those U-coins take off: rate= U-coins a yuan) and the
     * caller's UMoney.
     */
    static JsonObject amount(Req r, List<Object[]> items) {
        BigDecimal price = BigDecimal.ZERO;
        int u = 0;
        for (Object[] it : items) {
            JsonObject p = (JsonObject) it[0];
            int n = (Integer) it[1];
            price = price.add(Store.num(p, "PromotionPrice").multiply(BigDecimal.valueOf(n)));
            u += Store.num(p, "UPrice").intValue() * n;
        }
        BigDecimal off = BigDecimal.valueOf(u).divide(new BigDecimal(r.arg("rate", "10")), 2, RoundingMode.DOWN).min(price);
        JsonObject o = new JsonObject();
        o.addProperty("PayPrice", price);
        o.addProperty("UPrice", u);
        o.addProperty("Umopoints", off);
        o.addProperty("UMoney", Store.num(r.user, "UMoney").intValue());
        return o;
    }

    /** ORDERAMOUNT (CommodityLst). */
    public static Reply orderAmount(Req r) {
        if (r.user == null) return login();
        List<Object[]> items = items(r);
        if (items == null || items.isEmpty()) return Reply.fail("商品不存在");
        return Reply.ok(amount(r, items));
    }

    static JsonObject newOrder(Req r, JsonObject addr, BigDecimal money, int u, int state, String payType) {
        JsonObject o = new JsonObject();
        long id = r.store().nextId("mallorders");
        o.addProperty("ID", id);
        o.addProperty("OrderID", String.valueOf(id));
        o.addProperty("OrderNO", "SC" + (100000 + id));
        o.add("CustomerID", r.user.get("ID"));
        o.addProperty("PayMoneyAmount", money);
        o.addProperty("PayUAmount", String.valueOf(u));
        o.addProperty("OrderTime", Store.now());
        o.addProperty("OrderState", state);
        o.addProperty("PayTypeName", payType);
        o.addProperty("IsInvoice", 0);
        o.addProperty("ExpressUrl", "");
        for (String f : new String[]{"ConsigneeName", "Consigneephone", "Province", "City", "County", "DetailAddress"}) {
            o.addProperty(f, Store.str(addr, f));
        }
        o.add("LstOrderDetail", new JsonArray());
        r.store().list("mallorders").add(o);
        return o;
    }

    static JsonObject detail(JsonObject order, JsonObject p, int n, String moneyPrice) {
        JsonObject d = new JsonObject();
        d.addProperty("DetailID", Store.str(order, "ID") + "-" + (order.get("LstOrderDetail").getAsJsonArray().size() + 1));
        d.addProperty("OrderNO", Store.str(order, "OrderNO"));
        d.addProperty("CommodityID", Store.str(p, "CommodityID"));
        d.addProperty("CommodityName", Store.str(p, "Name"));
        d.addProperty("CommodityPic1", Store.str(p, "Pic"));
        d.addProperty("Number", String.valueOf(n));
        d.addProperty("PromotionPrice", Store.str(p, "PromotionPrice"));
        d.addProperty("UPrice", Store.str(p, "UPrice"));
        d.addProperty("MoneyPrice", moneyPrice);
        d.addProperty("IsEvaluate", 0);
        return d;
    }

    /**
     * CREATEORDER (ReceiptAddressID, CommodityLst, IsRatio, IsInvoice, InvoiceType, InvoiceHeader, InvoiceDetail):
     * an unpaid order priced here (IsRatio=1 takes the U-coins now and their yuan off); the items leave the cart.
     */
    public static Reply createOrder(Req r) {
        if (r.user == null) return login();
        JsonObject addr = address(r);
        if (addr == null) return Reply.fail("请选择收货地址");
        List<Object[]> items = items(r);
        if (items == null || items.isEmpty()) return Reply.fail("商品不存在");
        JsonObject a = amount(r, items);
        BigDecimal money = a.get("PayPrice").getAsBigDecimal();
        int u = 0;
        if ("1".equals(r.get("IsRatio"))) {
            u = a.get("UPrice").getAsInt();
            if (Store.num(r.user, "UMoney").intValue() < u) return Reply.fail("U币不足");
            Ops.spend(r, "UMoney", BigDecimal.valueOf(u));
            money = money.subtract(a.get("Umopoints").getAsBigDecimal());
        }
        JsonObject order = newOrder(r, addr, money, u, 1, "");
        boolean invoice = "1".equals(r.get("IsInvoice"));
        order.addProperty("IsInvoice", invoice ? 1 : 0);
        order.addProperty("InvoiceType", num(r.get("InvoiceType")).intValue());
        order.addProperty("InvoiceHeader", invoice ? r.get("InvoiceHeader") : "");
        order.addProperty("InvoiceDetail", invoice ? r.get("InvoiceDetail") : "");
        for (Object[] it : items) {
            JsonObject p = (JsonObject) it[0];
            order.get("LstOrderDetail").getAsJsonArray().add(detail(order, p, (Integer) it[1], Store.str(p, "MoneyPrice")));
            r.store().list("cartitems").removeIf(c -> Store.str(c, "CustomerID").equals(r.userId())
                    && Store.str(c, "CommodityID").equals(Store.str(p, "CommodityID")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("OrderNO", Store.str(order, "OrderNO"));
        return Reply.ok("下单成功", o);
    }

    static JsonObject order(Req r, String field, String param) {
        for (JsonObject o : mine(r, "mallorders")) if (Store.str(o, field).equals(r.get(param))) return o;
        return null;
    }

    /** BALANCEORDERPAY / WXORDERPAY (OrderNO): Ops.pay (route options) for an unpaid order of the caller. */
    public static Reply pay(Req r) {
        if (r.user == null) return login();
        JsonObject o = order(r, "OrderNO", "OrderNO");
        if (o == null) return Reply.fail("订单不存在");
        if (Store.num(o, "OrderState").intValue() != 1) return Reply.fail("订单不是待付款状态");
        return Ops.pay(r);
    }

    /** GETORDERLST (OpeType All | NoPay | Delivery | Receiving): the caller's orders, newest first, paged. */
    public static Reply orders(Req r) {
        if (r.user == null) return login();
        int state = List.of("All", "NoPay", "Delivery", "Receiving").indexOf(String.valueOf(r.get("OpeType")));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : mine(r, "mallorders")) {
            if (state <= 0 || Store.num(o, "OrderState").intValue() == state) all.add(o);
        }
        all.sort(Comparator.comparing(o -> -Store.num(o, "ID").longValue()));
        return Reply.ok(page(r, all));
    }

    /** CANCELORDER (OrderNO): an unpaid order is dropped and its U-coins come back. */
    public static Reply cancelOrder(Req r) {
        if (r.user == null) return login();
        JsonObject o = order(r, "OrderNO", "OrderNO");
        if (o == null) return Reply.fail("订单不存在");
        if (Store.num(o, "OrderState").intValue() != 1) return Reply.fail("只能取消待付款的订单");
        r.user.addProperty("UMoney", Store.num(r.user, "UMoney").add(Store.num(o, "PayUAmount")));
        r.store().list("mallorders").remove(o);
        return Reply.ok("取消成功", null);
    }

    /** AFFIRMCONSIGNN (OrderID): a shipped order is received, so done. */
    public static Reply confirmReceipt(Req r) {
        if (r.user == null) return login();
        JsonObject o = order(r, "OrderID", "OrderID");
        if (o == null) return Reply.fail("订单不存在");
        if (Store.num(o, "OrderState").intValue() != 3) return Reply.fail("订单尚未发货");
        o.addProperty("OrderState", 4);
        return Reply.ok("确认收货成功", null);
    }

    /** DELETEORDER (OrderNO): a done order leaves the list. */
    public static Reply deleteOrder(Req r) {
        if (r.user == null) return login();
        JsonObject o = order(r, "OrderNO", "OrderNO");
        if (o == null) return Reply.fail("订单不存在");
        if (Store.num(o, "OrderState").intValue() != 4) return Reply.fail("只能删除已完成的订单");
        r.store().list("mallorders").remove(o);
        return Reply.ok("删除成功", null);
    }

    // ------------------------------------------------------------------ reviews

    /** DAIPINGJIAORDER: the items of the caller's done orders not yet reviewed. */
    public static Reply toReview(Req r) {
        if (r.user == null) return login();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : mine(r, "mallorders")) {
            if (Store.num(o, "OrderState").intValue() != 4) continue;
            for (com.google.gson.JsonElement d : o.getAsJsonArray("LstOrderDetail")) {
                if (Store.num(d.getAsJsonObject(), "IsEvaluate").intValue() == 0) all.add(d.getAsJsonObject());
            }
        }
        return Reply.ok(page(r, all));
    }

    /** EVALUATECOMMDITY (ID = DetailID, CommodityID, Content, StartLevel, PicList JSON): a review of a bought item. */
    public static Reply evaluate(Req r) {
        if (r.user == null) return login();
        JsonObject item = null;
        for (JsonObject o : mine(r, "mallorders")) {
            for (com.google.gson.JsonElement d : o.getAsJsonArray("LstOrderDetail")) {
                if (Store.str(d.getAsJsonObject(), "DetailID").equals(r.get("ID"))) item = d.getAsJsonObject();
            }
        }
        if (item == null) return Reply.fail("订单商品不存在");
        if (Store.num(item, "IsEvaluate").intValue() == 1) return Reply.fail("已经评价过了");
        String content = r.get("Content");
        if (content == null || content.trim().isEmpty()) return Reply.fail("请输入评价内容");
        JsonObject c = new JsonObject();
        c.addProperty("ID", r.store().nextId("productcomments"));
        c.addProperty("CommodityID", Store.str(item, "CommodityID"));
        c.addProperty("CustomerName", Store.str(r.user, "NickName"));
        c.addProperty("CustomerPic", Store.str(r.user, "UserPic"));
        c.addProperty("Content", content);
        c.addProperty("StartLevel", Math.max(1, Math.min(5, num(r.get("StartLevel")).intValue())));
        c.addProperty("EvaluationTime", Store.now());
        String pics = r.get("PicList");
        c.add("PicList", pics == null || pics.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(pics));
        r.store().list("productcomments").add(c);
        item.addProperty("IsEvaluate", 1);
        JsonObject p = r.store().first("products", "CommodityID", Store.str(item, "CommodityID"));
        if (p != null) p.addProperty("EvaluateCount", Store.num(p, "EvaluateCount").intValue() + 1);
        return Reply.ok("评价成功", null);
    }
}

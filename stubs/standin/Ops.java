package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The generic operations of the backend stand-in, named in routes/*.txt (README-routes.md tells their options).
 * Each is a static Reply name(Req); the helpers are public so that the areas' special operations can reuse them.
 */
public class Ops {
    /** Parameters of the protocol itself, never stored as record fields. */
    static final Set<String> PROTOCOL = Set.of("AppSecret", "AppId", "DevSysInfo", "DevTypeInfo", "IMEI", "Version",
            "DevIdentity", "Token", "Datas", "CurPage", "PageSize");

    static Reply needLogin() {
        return Reply.code(3, false, "请先登录", null);
    }

    // ------------------------------------------------------------------ reading

    /** The records of coll= matching filter=, search= and mine=, sorted by sort=. */
    public static List<JsonObject> select(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.store().list(r.arg("coll", ""))) if (matches(r, o, "filter")) out.add(o);
        String sort = r.arg("sort", null);
        if (sort != null) {
            String f = sort.replaceFirst("^-", "");
            Comparator<JsonObject> c = (a, b) -> compare(Store.str(a, f), Store.str(b, f));
            out.sort(sort.startsWith("-") ? c.reversed() : c);
        }
        return out;
    }

    /** Whether a record matches the request's params by the option (pairs param:field), search= and mine=. */
    static boolean matches(Req r, JsonObject o, String option) {
        for (String[] p : r.pairs(option)) {
            String v = r.get(p[0]);
            if (v != null && !v.isEmpty() && !Store.str(o, p[1]).equals(v)) return false;
        }
        for (String[] p : r.pairs("search")) {
            String v = r.get(p[0]);
            if (v == null || v.isEmpty()) continue;
            boolean any = false;
            for (String f : p[1].split("\\|")) any |= Store.str(o, f).toLowerCase().contains(v.toLowerCase());
            if (!any) return false;
        }
        String mine = r.arg("mine", null);
        return mine == null || Store.str(o, mine).equals(r.userId());
    }

    static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** A copy of a record as answered: flag= and count= fields added, hide= fields and Pwd removed. */
    public static JsonObject out(Req r, JsonObject rec) {
        JsonObject o = rec.deepCopy();
        String id = Store.str(rec, "ID");
        for (String[] p : r.pairs("flag")) { // Field:coll:refField[:ownerField]
            String owner = p.length > 3 ? p[3] : "CustomerID";
            boolean on = false;
            if (r.user != null) {
                for (JsonObject x : r.store().find(p[1], p[2], id)) on |= Store.str(x, owner).equals(r.userId());
            }
            o.addProperty(p[0], on ? 1 : 0);
        }
        for (String[] p : r.pairs("count")) o.addProperty(p[0], r.store().find(p[1], p[2], id).size()); // Field:coll:refField
        for (String[] p : r.pairs("hide")) o.remove(p[0]);
        o.remove("Pwd");
        return o;
    }

    /** list: the selected records, paged by CurPage (0-based, or firstpage=1) and PageSize. */
    public static Reply list(Req r) {
        if (r.args.containsKey("mine") && r.user == null) return needLogin();
        List<JsonObject> all = select(r);
        int size = parse(r.get("PageSize"), 0);
        int from = 0, to = all.size();
        if (size > 0) {
            int page = parse(r.get("CurPage"), 0) - parse(r.arg("firstpage", "0"), 0);
            from = Math.min(all.size(), Math.max(page, 0) * size);
            to = Math.min(all.size(), from + size);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all.subList(from, to)) out.add(out(r, o));
        return Reply.ok(out);
    }

    /** detail: the first selected record as an object. */
    public static Reply detail(Req r) {
        if (r.args.containsKey("mine") && r.user == null) return needLogin();
        List<JsonObject> all = select(r);
        return all.isEmpty() ? Reply.fail("记录不存在") : Reply.ok(out(r, all.get(0)));
    }

    // ------------------------------------------------------------------ writing

    /** Copies the request's params into a record: only=, map= (param:field), set= (field:value), now=, me=, user=. */
    public static void fill(Req r, JsonObject rec) {
        List<String> only = r.args.containsKey("only") ? Arrays.asList(r.arg("only", "").split(",")) : null;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (PROTOCOL.contains(k) || (only != null && !only.contains(k)) || isKey(r, k)) continue;
            for (String[] p : r.pairs("map")) if (p[0].equals(k)) k = p[1];
            Store.put(rec, k, e.getValue());
        }
        for (String[] p : r.pairs("set")) Store.put(rec, p[0], p.length > 1 ? p[1] : "");
        for (String[] p : r.pairs("now")) rec.addProperty(p[0], Store.now());
        for (String[] p : r.pairs("me")) rec.add(p[0], r.user.get("ID"));
        for (String[] p : r.pairs("user")) if (r.user.has(p[1])) rec.add(p[0], r.user.get(p[1]).deepCopy());
    }

    private static boolean isKey(Req r, String param) {
        for (String[] p : r.pairs("key")) if (p[0].equals(param)) return true;
        return false;
    }

    static boolean needsUser(Req r) {
        return r.user == null && (r.args.containsKey("me") || r.args.containsKey("user") || r.args.containsKey("mine"));
    }

    /** Adds a record built from the request to a collection, with a new numeric ID (field id=, default ID). */
    public static JsonObject insert(Req r, String coll) {
        JsonObject rec = new JsonObject();
        fill(r, rec);
        rec.addProperty(r.arg("id", "ID"), r.store().nextId(coll));
        r.store().list(coll).add(rec);
        return rec;
    }

    /** add: a new record in coll=. */
    public static Reply add(Req r) {
        if (needsUser(r)) return needLogin();
        return Reply.ok(r.arg("msg", "操作成功"), out(r, insert(r, r.arg("coll", ""))));
    }

    /** The records of coll= whose key= field equals the key param (a comma list matches any), and mine=. */
    public static List<JsonObject> keyed(Req r) {
        List<String[]> keys = r.pairs("key");
        if (keys.isEmpty()) keys = List.<String[]>of(new String[]{"ID", "ID"});
        List<JsonObject> out = new ArrayList<>();
        String mine = r.arg("mine", null);
        outer:
        for (JsonObject o : r.store().list(r.arg("coll", ""))) {
            for (String[] k : keys) {
                String v = r.get(k[0]);
                if (v == null || !Arrays.asList(v.split(",")).contains(Store.str(o, k[1]))) continue outer;
            }
            if (mine == null || Store.str(o, mine).equals(r.userId())) out.add(o);
        }
        return out;
    }

    /** update: sets the request's params on the keyed records. */
    public static Reply update(Req r) {
        if (needsUser(r)) return needLogin();
        List<JsonObject> l = keyed(r);
        if (l.isEmpty()) return Reply.fail("记录不存在");
        for (JsonObject o : l) fill(r, o);
        return Reply.ok(r.arg("msg", "修改成功"), out(r, l.get(0)));
    }

    /** delete: removes the keyed records. */
    public static Reply delete(Req r) {
        if (needsUser(r)) return needLogin();
        List<JsonObject> l = keyed(r);
        if (l.isEmpty()) return Reply.fail("记录不存在");
        r.store().list(r.arg("coll", "")).removeAll(l);
        return Reply.ok(r.arg("msg", "删除成功"), null);
    }

    /**
     * toggle: the caller's record in coll= with the key= params (me=, default CustomerID, holds the caller) is
     * removed (Code 8) or added (Code 9); bump=coll:param:field counts it on the target record.
     */
    public static Reply toggle(Req r) {
        if (r.user == null) return needLogin();
        r.args = new java.util.LinkedHashMap<>(r.args);
        r.args.putIfAbsent("me", "CustomerID");
        r.args.putIfAbsent("only", "-");
        String owner = r.pairs("me").get(0)[0];
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : keyed(r)) if (Store.str(o, owner).equals(r.userId())) mine.add(o);
        int delta;
        if (mine.isEmpty()) {
            JsonObject rec = insert(r, r.arg("coll", ""));
            for (String[] k : r.pairs("key")) Store.put(rec, k[1], r.get(k[0]));
            delta = 1;
        } else {
            r.store().list(r.arg("coll", "")).removeAll(mine);
            delta = -1;
        }
        for (String[] p : r.pairs("bump")) { // coll:param:field
            JsonObject target = r.store().first(p[0], "ID", r.get(p[1]) == null ? "" : r.get(p[1]));
            if (target != null) target.addProperty(p[2], Store.num(target, p[2]).intValue() + delta);
        }
        return delta > 0 ? Reply.code(9, true, r.arg("msg", "添加成功"), null) : Reply.code(8, true, r.arg("msg8", "已取消"), null);
    }

    /** counter: adds by= (default 1) to field= of the keyed records. */
    public static Reply counter(Req r) {
        List<JsonObject> l = keyed(r);
        if (l.isEmpty()) return Reply.fail("记录不存在");
        String f = r.arg("field", "BrowseCount");
        for (JsonObject o : l) o.addProperty(f, Store.num(o, f).intValue() + parse(r.arg("by", "1"), 1));
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ money

    /** Takes an amount from one of the caller's balances (AccountMoney, UMoney ...); an error text, or null when done. */
    public static String spend(Req r, String field, BigDecimal amount) {
        BigDecimal have = Store.num(r.user, field);
        if (amount.signum() < 0) return "金额不正确";
        if (have.compareTo(amount) < 0) return "余额不足";
        r.user.addProperty(field, have.subtract(amount));
        return null;
    }

    static BigDecimal amount(Req r, JsonObject order) {
        String a = r.arg("amount", "0");
        String v = order != null ? Store.str(order, a) : a.matches("[\\d.]+") ? a : r.get(a);
        try {
            return new BigDecimal(v == null ? "" : v);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** spend: takes amount= (a param name or a number) from the caller's field= (default UMoney); record= adds a record. */
    public static Reply spend(Req r) {
        if (r.user == null) return needLogin();
        String err = spend(r, r.arg("field", "UMoney"), amount(r, null));
        if (err != null) return Reply.fail(err);
        if (r.args.containsKey("record")) insert(r, r.arg("record", ""));
        return Reply.ok(r.arg("msg", "兑换成功"), out(r, r.user));
    }

    /**
     * pay: via=balance takes the amount from the caller's field= (default AccountMoney); via=wechat|alipay stands for
     * a billing service and answers not paid unless a test set Backend.setPaymentsSucceed(true). The amount is field
     * amount= of the keyed record of coll= (an order), else the param or number amount=; status=field:value marks the
     * order paid; credit=field adds the amount to the caller's balance (recharge).
     */
    public static Reply pay(Req r) {
        if (r.user == null) return needLogin();
        JsonObject order = null;
        if (r.args.containsKey("coll")) {
            List<JsonObject> l = keyed(r);
            if (l.isEmpty()) return Reply.fail("订单不存在");
            order = l.get(0);
        }
        BigDecimal amount = amount(r, order);
        if (!r.arg("via", "balance").equals("balance")) {
            // the app goes on to its WeChat/Alipay step; the billing service pays only when a test said so
            if (!r.backend.paymentsSucceed()) return Reply.ok("请完成支付", order == null ? null : out(r, order));
        } else {
            String err = spend(r, r.arg("field", "AccountMoney"), amount);
            if (err != null) return Reply.fail(err);
        }
        String credit = r.arg("credit", null);
        if (credit != null) r.user.addProperty(credit, Store.num(r.user, credit).add(amount));
        for (String[] p : r.pairs("status")) if (order != null) Store.put(order, p[0], p.length > 1 ? p[1] : "1");
        return Reply.ok("支付成功", order == null ? null : out(r, order));
    }

    // ------------------------------------------------------------------ pages and files

    /** page: the HTML of the record of collection pages whose Key is key=. */
    public static Reply page(Req r) {
        JsonObject p = r.store().first("pages", "Key", r.arg("key", ""));
        if (p == null) return Reply.raw(404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
        return Reply.raw(200, "text/html; charset=utf-8", Store.str(p, "Html").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * upload: keeps the Base64 param param= (an image) or the file part file= (a video) and answers its address as
     * ImgUri/VideoUri/WebSiteUri; the file route serves it back.
     */
    public static Reply upload(Req r) {
        byte[] bytes;
        String ext;
        String file = r.arg("file", null);
        if (file != null) {
            bytes = r.files.get(file);
            String n = r.fileNames.getOrDefault(file, "");
            ext = n.contains(".") ? n.substring(n.lastIndexOf('.')).toLowerCase() : ".mp4";
        } else {
            String b64 = r.get(r.arg("param", "ImgBase64"));
            bytes = b64 == null ? null : Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
            ext = ".jpg";
        }
        if (bytes == null || bytes.length == 0) return Reply.fail("没有上传的文件");
        String name;
        synchronized (r.backend.uploads) {
            name = (r.backend.uploads.size() + 1) + ext;
            r.backend.uploads.put(name, bytes);
        }
        String uri = r.arg("base", "http://www.medportal.example/") + "Upload/" + name;
        JsonObject o = new JsonObject();
        o.addProperty(file != null ? "VideoUri" : "ImgUri", uri);
        o.addProperty("WebSiteUri", uri);
        return Reply.ok("上传成功", o);
    }

    /**
     * file: serves an uploaded file by the last segment of the path, else the sample data's picture of its kind, named
     * by the name's leading letters (ad1.jpg, banner2.jpg: pictures/ad.png, pictures/banner.png).
     */
    public static Reply file(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        byte[] b = r.backend.uploads.get(name);
        if (b == null) {
            try {
                b = Files.readAllBytes(r.backend.pictures.resolve(name.replaceAll("^([A-Za-z]*).*", "$1") + ".png"));
            } catch (IOException e) {
                return Reply.raw(404, "text/plain", new byte[0]);
            }
            return Reply.raw(200, "image/png", b);
        }
        return Reply.raw(200, r.path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", b);
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}

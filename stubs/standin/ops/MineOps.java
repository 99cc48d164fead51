package standin.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.Ops;
import standin.Reply;
import standin.Req;
import standin.Store;

/**
 * Stand-in operations of the Mine tab (routes/mine.txt): profile and certification (kept on the caller's user record),
 * my collections, follows, served-by doctors and their evaluation, recharge orders, U-coin records, promotion,
 * CV pictures, and the update's apk download.
 * Follows are records {CustomerID: followed doctor, FansID: follower}; services {CustomerID: patient, DoctorID,
 * IsEvaluation}; a doctor is the record of coll=doctors with that CustomerID, else the user with that ID.
 */
public class MineOps {
    static final String[] PROFILE = {"CustomerName", "Sex", "BirthDay", "Signature", "NickName", "ProvinceName",
            "CityName", "UserPic", "IdentityPicJust", "IdentityPicBack"};
    static final String[] REG = {"CustomerName", "DepartmentID", "PostID", "InterventionMsg", "AchievementsMsg",
            "SpecialtyMsg", "ProvinceName", "CityName", "HospitalID"};

    /** MODIFYCUSTOMERBASEINFO: the profile fields on the caller; JsonData.UMoney is the reward (none here). */
    public static Reply profile(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        for (String f : PROFILE) if (r.get(f) != null) Store.put(r.user, f, r.get(f));
        JsonObject o = new JsonObject();
        o.addProperty("UMoney", 0);
        return Reply.ok("修改成功", o);
    }

    /** GETCUSTOMERREG: the caller's certification (empty fields before the first one). */
    public static Reply reg(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        JsonObject o = Ops.out(r, r.user);
        o.add("WorkCard", r.user.has("XiongKa") ? r.user.get("XiongKa") : null);
        return Reply.ok(o);
    }

    /**
     * CUSTOMERREG: the certification on the caller, names looked up (hospital, department in deskworks, title and
     * intervention types in dicts); approve=1 makes the caller a certified doctor (IsReg 1) at once.
     */
    public static Reply register(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        JsonObject u = r.user;
        for (String f : REG) if (r.get(f) != null) Store.put(u, f, r.get(f));
        if (r.get("WorkCard") != null) u.addProperty("XiongKa", r.get("WorkCard"));
        String newHos = r.get("NewHosptialName");
        JsonObject hos = r.store().first("hospitals", "ID", String.valueOf(r.get("HospitalID")));
        u.addProperty("HospitalName", newHos != null && !newHos.isEmpty() ? newHos : hos == null ? "" : Store.str(hos, "Name"));
        u.addProperty("DepartmentName", name(r, "deskworks", null, r.get("DepartmentID")));
        u.addProperty("PostName", name(r, "dicts", "ClassificationType", r.get("PostID")));
        List<String> names = new ArrayList<>();
        for (String v : String.valueOf(r.get("InterventionMsg")).split(",")) {
            if (!v.isEmpty()) names.add(name(r, "dicts", "InterventionalType", v));
        }
        u.addProperty("InterventionMsgName", String.join(",", names));
        if (r.arg("approve", "0").equals("1")) {
            u.addProperty("IsReg", 1);
            u.addProperty("IsDoctor", 1);
        }
        return Reply.ok("提交成功", null);
    }

    /** The Name of the record of coll (of the GroupCode, if given) whose Value is value. */
    static String name(Req r, String coll, String group, String value) {
        for (JsonObject o : r.store().find(coll, "Value", String.valueOf(value))) {
            if (group == null || Store.str(o, "GroupCode").equals(group)) return Store.str(o, "Name");
        }
        return "";
    }

    /** The values of field of the caller's records (owner field, default CustomerID) in coll. */
    static Set<String> mine(Req r, String coll, String field, String owner) {
        Set<String> out = new HashSet<>();
        for (JsonObject o : r.store().find(coll, owner, r.userId())) out.add(Store.str(o, field));
        return out;
    }

    /** Records paged by CurPage (0-based) and PageSize. */
    static Reply page(Req r, List<JsonObject> all) {
        int size = parse(r.get("PageSize"), all.size() == 0 ? 1 : all.size());
        int from = Math.min(all.size(), parse(r.get("CurPage"), 0) * size);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all.subList(from, Math.min(all.size(), from + size))) out.add(Ops.out(r, o));
        return Reply.ok(out);
    }

    /**
     * joined coll=news via=enrolls:MedicalCongressID: the records of coll whose ID the caller's via records name,
     * sorted by sort=, paged (MYMEETING).
     */
    public static Reply joined(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        String[] via = r.arg("via", ":").split(":");
        Set<String> ids = mine(r, via[0], via[1], "CustomerID");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : Ops.select(r)) if (ids.contains(Store.str(o, "ID"))) all.add(o);
        return page(r, all);
    }

    /** MYCOLLECTIONLST (Type News or Product): the collected news (collections, ResourcesType 1) or products. */
    public static Reply collections(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        boolean product = "Product".equals(r.get("Type"));
        Set<String> ids = product ? mine(r, "productcollections", "CommodityID", "CustomerID") : new HashSet<>();
        if (!product) {
            for (JsonObject o : r.store().find("collections", "CustomerID", r.userId())) {
                if (Store.str(o, "ResourcesType").equals("1")) ids.add(Store.str(o, "ResourcesID"));
            }
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : r.store().list(product ? "products" : "news")) if (ids.contains(Store.str(o, "ID"))) all.add(o);
        return page(r, all);
    }

    /** A doctor as HosDoc: the doctors record with that CustomerID, else the user with that ID. */
    static JsonObject doctor(Req r, String id) {
        JsonObject d = r.store().first(r.arg("doctors", "doctors"), "CustomerID", id);
        if (d != null) return d.deepCopy();
        JsonObject u = r.store().first("users", "ID", id);
        if (u == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("CustomerID", id);
        for (String f : new String[]{"CustomerName", "HospitalName", "DepartmentName", "PostName", "InterventionMsgName"}) {
            o.addProperty(f, Store.str(u, f));
        }
        o.addProperty("Pic", Store.str(u, "UserPic"));
        o.addProperty("IsRole", Store.num(u, "IsReg").intValue());
        return o;
    }

    /** GETCUSTOMERFOLLOWLST: the doctors the caller follows. */
    public static Reply follows(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject f : r.store().find("follows", "FansID", r.userId())) {
            JsonObject d = doctor(r, Store.str(f, "CustomerID"));
            if (d != null) all.add(d);
        }
        return page(r, all);
    }

    /** GETCUSTOMERSERVICE: the doctors who served the caller, each with its ServiceID and IsEvaluation. */
    public static Reply served(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject s : DoctorsOps.paid(r.store().find("services", "CustomerID", r.userId()))) {
            JsonObject d = doctor(r, Store.str(s, "DoctorID"));
            if (d == null) continue;
            d.add("ServiceID", s.get("ID"));
            d.addProperty("IsEvaluation", Store.num(s, "IsEvaluation").intValue());
            all.add(d);
        }
        return page(r, all);
    }

    /** CREATECUSTOMEREVALUATE (CustomerServiceID, EvaluationContent, EvaluationStar): once per service of the caller. */
    public static Reply evaluate(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        JsonObject s = r.store().first("services", "ID", String.valueOf(r.get("CustomerServiceID")));
        if (s == null || !Store.str(s, "CustomerID").equals(r.userId())) return Reply.fail("服务不存在");
        if (Store.num(s, "IsEvaluation").intValue() == 1) return Reply.fail("已评价");
        JsonObject e = new JsonObject();
        e.addProperty("ID", r.store().nextId("evaluations"));
        e.add("DoctorID", s.get("DoctorID"));
        e.add("CustomerID", r.user.get("ID"));
        e.addProperty("NickName", Store.str(r.user, "NickName"));
        e.addProperty("EvaluationContent", r.get("EvaluationContent"));
        Store.put(e, "EvaluationStar", r.get("EvaluationStar"));
        e.addProperty("AddTime", Store.now());
        r.store().list("evaluations").add(e);
        s.addProperty("IsEvaluation", 1);
        return Reply.ok("评价成功", null);
    }

    /** CZALIPAY / CZWXPAY (Amount): a recharge order of the caller, unpaid until the billing service says so. */
    public static Reply recharge(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        JsonObject o = new JsonObject();
        o.addProperty("ID", r.store().nextId("recharges"));
        o.addProperty("OrderNO", "CZ" + System.currentTimeMillis() + Store.str(o, "ID"));
        o.add("CustomerID", r.user.get("ID"));
        o.addProperty("Amount", String.valueOf(r.get("Amount")));
        o.addProperty("PayTypeName", r.arg("via", ""));
        o.addProperty("State", 0);
        o.addProperty("CreateTime", Store.now());
        r.store().list("recharges").add(o);
        return Reply.ok(Ops.out(r, o));
    }

    /** CUSTOMERURECORD (RType; 0 = all): the caller's U-coin records, newest first. */
    public static Reply urecords(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        String type = r.get("RType");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : r.store().find("urecords", "CustomerID", r.userId())) {
            if (type == null || type.equals("0") || Store.str(o, "RType").equals(type)) all.add(0, o);
        }
        return page(r, all);
    }

    /** CREATECUSTOMERSIGN: the daily sign-in (MainOps.sign), kept as a U-coin record of RType 2 (the sign-in list). */
    public static Reply sign(Req r) {
        Reply reply = MainOps.sign(r);
        if (reply.success) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", r.store().nextId("urecords"));
            o.add("CustomerID", r.user.get("ID"));
            o.addProperty("RType", 2);
            o.addProperty("RTypeName", "每日签到");
            o.addProperty("UMoney", "+" + r.arg("reward", "0"));
            o.addProperty("HappenTime", Store.now());
            r.store().list("urecords").add(o);
        }
        return reply;
    }

    /** The users who gave the caller's phone as InvitePhone when they registered. */
    static List<JsonObject> invited(Req r) {
        return r.store().find("users", "InvitePhone", Store.str(r.user, "Phone"));
    }

    /** MYGENERALIZE: the caller's invite page (Uri, ShareUri), its QR picture (Image) and the number invited. */
    public static Reply generalize(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        String page = r.arg("base", "http://www.medportal.example/") + "Web/Generalize/" + Store.str(r.user, "Phone");
        JsonObject o = new JsonObject();
        o.addProperty("Image", page + ".png");
        o.addProperty("GeneralizeCount", String.valueOf(invited(r).size()));
        o.addProperty("Uri", page);
        o.addProperty("ShareUri", page);
        return Reply.ok(o);
    }

    /** MYGENERALIZELIST: the users the caller invited, as HosDoc. */
    public static Reply generalizeList(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : invited(r)) all.add(doctor(r, Store.str(u, "ID")));
        return page(r, all);
    }

    /** Web/Generalize/PHONE: the invite page; PHONE.png its picture (the phone's digits). */
    public static Reply generalizePage(Req r) {
        String phone = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (phone.endsWith(".png")) return Reply.raw(200, "image/png", AccountOps.png(phone.replaceAll("\\D", "")));
        String html = "<html><head><meta charset=\"utf-8\"><title>邀请注册</title></head><body><h3>邀请您加入</h3>"
                + "<p>注册时填写邀请人手机号 " + phone.replaceAll("\\D", "") + "</p></body></html>";
        return Reply.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** MYRESUME: the caller's CV pictures as ImageUpload (ImgUri, WebSiteUri, VideoUri). */
    public static Reply resume(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        return Reply.ok(r.user.has("Resume") ? r.user.get("Resume") : new JsonArray());
    }

    /** SAVERESUME (PicList: JSON [{ImagePic, Type, Uri}]): replaces the caller's CV pictures. */
    public static Reply saveResume(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        JsonArray out = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(String.valueOf(r.get("PicList"))).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("ImgUri", Store.str(p, "ImagePic"));
                o.addProperty("WebSiteUri", Store.str(p, "ImagePic"));
                o.addProperty("VideoUri", Store.str(p, "Uri"));
                out.add(o);
            }
        } catch (RuntimeException notJson) {
            return Reply.fail("图片列表不正确");
        }
        r.user.add("Resume", out);
        return Reply.ok("保存成功", null);
    }

    /** The update's apk: size= bytes (default 200000), the same every time; a Range "bytes=N-" gets 206 with the bytes from N. */
    public static Reply apk(Req r) {
        // The body is generated filler that depends only on the size. Only its first bytes carry a
        // ZIP entry signature, so unlike a real update download it is not an installable Android
        // package. It only exercises the download and the resumed range request.
        byte[] all = new byte[parse(r.arg("size", "200000"), 200000)];
        byte[] head = "PK\3\4 stand-in update".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, all, 0, head.length);
        for (int i = head.length; i < all.length; i++) all[i] = (byte) (i * 31);
        String type = "application/vnd.android.package-archive";
        if (r.range == null || !r.range.matches("bytes=\\d+-")) return Reply.raw(200, type, all);
        int from = parse(r.range.substring(6, r.range.length() - 1), 0);
        if (from >= all.length) return Reply.raw(416, type, new byte[0]);
        Reply part = Reply.raw(206, type, Arrays.copyOfRange(all, from, all.length));
        part.contentRange = "bytes " + from + "-" + (all.length - 1) + "/" + all.length;
        return part;
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}

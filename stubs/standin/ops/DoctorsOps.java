package standin.ops;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Ops;
import standin.Reply;
import standin.Req;
import standin.Store;

/**
 * Stand-in operations of the doctor-patient home: hospitals and experts found by region, level, department,
 * disease and keyword; an expert's detail, online state, follows, consultations (free, or paid from the balance;
 * Alipay and WeChat pay only when a test says so), evaluations, thank-you letters paid with U-coins, patient questions.
 * Doctors are records of coll doctors keyed by CustomerID; follows {CustomerID: doctor, FansID}; services
 * {CustomerID: patient, DoctorID, IsEvaluation}; evaluations {DoctorID, CustomerID, EvaluationContent,
 * EvaluationStar, AddTime}; thanks {DoctorID, CustomerID: sender, UMoney, HearInfo, CTime}.
 */
public class DoctorsOps {

    static Reply login() {
        return Reply.code(3, false, "请先登录", null);
    }

    static List<JsonObject> page(Req r, List<JsonObject> all) {
        int size = Math.max(parse(r.get("PageSize"), 10), 1), from = Math.min(all.size(), Math.max(parse(r.get("CurPage"), 0), 0) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Whether a param is given: not absent, empty, "-1" (no keyword) or "全部" (every level). */
    static boolean given(String v) {
        return v != null && !v.isEmpty() && !v.equals("-1") && !v.equals("全部");
    }

    static boolean has(JsonObject o, String keyword, String... fields) {
        if (!given(keyword)) return true;
        for (String f : fields) if (Store.str(o, f).contains(keyword)) return true;
        return false;
    }

    /** A doctors record as HosDoc: its counts, mean star and whether the caller follows it. */
    static JsonObject hosDoc(Req r, JsonObject d) {
        JsonObject o = d.deepCopy();
        String id = Store.str(d, "CustomerID");
        List<JsonObject> evaluations = r.store().find("evaluations", "DoctorID", id);
        int stars = 0;
        for (JsonObject e : evaluations) stars += Store.num(e, "EvaluationStar").intValue();
        o.addProperty("Star", evaluations.isEmpty() ? 0 : Math.round((float) stars / evaluations.size()));
        o.addProperty("EvaluateCount", evaluations.size());
        o.addProperty("FollowCount", r.store().find("follows", "CustomerID", id).size());
        o.addProperty("ServiceCount", paid(r.store().find("services", "DoctorID", id)).size());
        o.addProperty("HeartCount", r.store().find("thanks", "DoctorID", id).size());
        boolean follows = false;
        for (JsonObject f : r.store().find("follows", "CustomerID", id)) follows |= Store.str(f, "FansID").equals(r.userId());
        o.addProperty("IsFollow", follows ? 1 : 0);
        return o;
    }

    static JsonObject doctor(Req r, String param) {
        return r.store().first("doctors", "CustomerID", String.valueOf(r.get(param)));
    }

    /** HOSPITALLIST (Area, CLevel, Key): the hospitals of a city, of a level, whose name holds the keyword. */
    public static Reply hospitals(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject h : r.store().list("hospitals")) {
            if ((!given(r.get("Area")) || Store.str(h, "Area").equals(r.get("Area")))
                    && (!given(r.get("CLevel")) || Store.str(h, "CLevel").equals(r.get("CLevel")))
                    && has(h, r.get("Key"), "HospitalName")) all.add(h);
        }
        return Reply.ok(page(r, all));
    }

    /**
     * CUSTOMERSEARCHLIST (Area, Ks department, Jr disease, Key) and HOSPITALDOCTORYLIST (HospitalID): the doctors
     * matching every given filter.
     */
    public static Reply doctors(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject d : r.store().list("doctors")) {
            if ((!given(r.get("HospitalID")) || Store.str(d, "HospitalID").equals(r.get("HospitalID")))
                    && (!given(r.get("Area")) || Store.str(d, "Area").equals(r.get("Area")))
                    && (!given(r.get("Ks")) || Store.str(d, "DepartmentValue").equals(r.get("Ks")))
                    && (!given(r.get("Jr")) || Arrays.asList(Store.str(d, "Diseases").split(",")).contains(r.get("Jr")))
                    && has(d, r.get("Key"), "CustomerName", "HospitalName", "DepartmentName", "SpecialtyMsg")) {
                all.add(hosDoc(r, d));
            }
        }
        return Reply.ok(page(r, all));
    }

    /** CUSTOMERBASEINFO (CustomerID): one doctor. */
    public static Reply doctor(Req r) {
        JsonObject d = doctor(r, "CustomerID");
        return d == null ? Reply.fail("医生不存在") : Reply.ok(hosDoc(r, d));
    }

    /** DOCOTOR_IS_ONLINE (CustomerID): {Online} of the doctor. */
    public static Reply online(Req r) {
        JsonObject d = doctor(r, "CustomerID");
        if (d == null) return Reply.fail("医生不存在");
        JsonObject o = new JsonObject();
        o.addProperty("Online", Store.num(d, "Online").intValue() == 1);
        return Reply.ok(o);
    }

    /** ADDCUSTOMERFOLLOW (CustomerID): the caller follows the doctor, once. */
    public static Reply follow(Req r) {
        if (r.user == null) return login();
        JsonObject d = doctor(r, "CustomerID");
        if (d == null) return Reply.fail("医生不存在");
        for (JsonObject f : r.store().find("follows", "CustomerID", Store.str(d, "CustomerID"))) {
            if (Store.str(f, "FansID").equals(r.userId())) return Reply.fail("已关注");
        }
        JsonObject f = new JsonObject();
        f.addProperty("ID", r.store().nextId("follows"));
        f.add("CustomerID", d.get("CustomerID"));
        f.add("FansID", r.user.get("ID"));
        f.addProperty("AddTime", Store.now());
        r.store().list("follows").add(f);
        return Reply.ok("关注成功", null);
    }

    /** The services paid for (an unpaid one waits for its WeChat/Alipay payment). */
    static List<JsonObject> paid(List<JsonObject> services) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : services) if (!Store.str(s, "IsPay").equals("0")) l.add(s);
        return l;
    }

    /** A service of the caller with the doctor, as GETCUSTOMERSERVICE reads it. */
    static JsonObject newService(Req r, JsonObject d, BigDecimal price) {
        JsonObject s = new JsonObject();
        long id = r.store().nextId("services");
        s.addProperty("ID", id);
        s.addProperty("ServiceNO", "S" + (100000 + id));
        s.add("CustomerID", r.user.get("ID"));
        s.add("DoctorID", d.get("CustomerID"));
        Store.put(s, "ServiceType", r.get("ServiceType"));
        s.addProperty("Price", price);
        s.addProperty("IsEvaluation", 0);
        s.addProperty("AddTime", Store.now());
        r.store().list("services").add(s);
        return s;
    }

    /** CREATECUSTOMERSERVICE (DoctorID, ServiceType): a free consultation; a priced one must be paid. */
    public static Reply service(Req r) {
        if (r.user == null) return login();
        JsonObject d = doctor(r, "DoctorID");
        if (d == null) return Reply.fail("医生不存在");
        if (Store.num(d, "DocAndPicPrice").signum() != 0) return Reply.fail("请先支付咨询费用");
        return Reply.ok("操作成功", newService(r, d, BigDecimal.ZERO));
    }

    /**
     * SERVICEBALANCEPAY / SERVICEALIPAY / SERVICEWXPAY (DocID, ServiceType): the doctor's DocAndPicPrice paid by via=
     * (balance: from AccountMoney, with a statement line); the consultation becomes a service, answered with its
     * ServiceNO. By alipay/wechat the service waits unpaid (IsPay 0) for the app's own payment step, and the billing
     * service pays it only when a test set Backend.setPaymentsSucceed(true).
     */
    public static Reply payService(Req r) {
        if (r.user == null) return login();
        JsonObject d = doctor(r, "DocID");
        if (d == null) return Reply.fail("医生不存在");
        BigDecimal price = Store.num(d, "DocAndPicPrice");
        if (r.arg("via", "balance").equals("balance")) {
            String err = Ops.spend(r, "AccountMoney", price);
            if (err != null) return Reply.fail(err);
            JsonObject line = new JsonObject();
            line.addProperty("ID", r.store().nextId("accountrecords"));
            line.add("CustomerID", r.user.get("ID"));
            line.addProperty("RecordTypeName", "图文咨询");
            line.addProperty("PayTypeName", "余额支付");
            line.addProperty("PayMoneyAmount", "-" + price.setScale(2));
            line.addProperty("CreateTime", Store.now());
            r.store().list("accountrecords").add(line);
        } else if (!r.backend.paymentsSucceed()) {
            JsonObject s = newService(r, d, price);
            s.addProperty("IsPay", 0);
            return Reply.ok("请完成支付", s);
        }
        return Reply.ok("支付成功", newService(r, d, price));
    }

    /** CUSTOMEREVALUATELST (CustomerID = doctor): the doctor's evaluations as HosDocComment, newest first. */
    public static Reply evaluations(Req r) {
        List<JsonObject> all = new ArrayList<>(r.store().find("evaluations", "DoctorID", String.valueOf(r.get("CustomerID"))));
        all.sort((a, b) -> Store.num(b, "ID").compareTo(Store.num(a, "ID")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : page(r, all)) {
            JsonObject author = r.store().first("users", "ID", Store.str(e, "CustomerID"));
            JsonObject c = new JsonObject();
            c.add("EvaluationID", e.get("ID"));
            c.add("CustomerID", e.get("CustomerID"));
            c.addProperty("CustomerName", author == null ? Store.str(e, "NickName") : Store.str(author, "NickName"));
            c.addProperty("CustomerPic", author == null ? "" : Store.str(author, "UserPic"));
            c.addProperty("Content", Store.str(e, "EvaluationContent"));
            c.addProperty("Star", Store.num(e, "EvaluationStar").intValue());
            c.addProperty("EvaluationTime", Store.str(e, "AddTime"));
            c.addProperty("EvaluateDevice", Store.str(e, "Device"));
            c.addProperty("IsRole", author == null ? 0 : Store.num(author, "IsReg").intValue());
            out.add(c);
        }
        return Reply.ok(out);
    }

    /**
     * ADDCUSTOMERUMONEY (CustomerID = doctor, UMoney, HearInfo): a thank-you letter worth min= to max= U-coins,
     * taken from the caller's UMoney and given to the doctor's account.
     */
    public static Reply sendThanks(Req r) {
        if (r.user == null) return login();
        JsonObject d = doctor(r, "CustomerID");
        if (d == null) return Reply.fail("医生不存在");
        int umoney = parse(r.get("UMoney"), 0);
        if (umoney < parse(r.arg("min", "2"), 2) || umoney > parse(r.arg("max", "100"), 100)) {
            return Reply.fail("心意须为" + r.arg("min", "2") + "到" + r.arg("max", "100") + "个U币");
        }
        String err = Ops.spend(r, "UMoney", BigDecimal.valueOf(umoney));
        if (err != null) return Reply.fail("U币不足");
        JsonObject doctorUser = r.store().first("users", "ID", Store.str(d, "CustomerID"));
        if (doctorUser != null) doctorUser.addProperty("UMoney", Store.num(doctorUser, "UMoney").add(BigDecimal.valueOf(umoney)));
        JsonObject t = new JsonObject();
        t.addProperty("ID", r.store().nextId("thanks"));
        t.add("DoctorID", d.get("CustomerID"));
        t.add("CustomerID", r.user.get("ID"));
        t.addProperty("CustomerName", Store.str(r.user, "NickName"));
        t.addProperty("CustomerPic", Store.str(r.user, "UserPic"));
        t.addProperty("HearInfo", r.get("HearInfo"));
        t.addProperty("UMoney", umoney);
        t.addProperty("CTime", Store.now());
        t.addProperty("DeviceInfo", r.get("DevTypeInfo"));
        t.addProperty("IsRole", Store.num(r.user, "IsReg").intValue());
        r.store().list("thanks").add(t);
        return Reply.ok("心意已送出", null);
    }

    /** CUSTOMERPOST (CustomerID): the doctor's forum threads, newest first, as the forum answers them. */
    public static Reply posts(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : ForumOps.level(r, 0, true)) if (Store.str(o, "CustomerID").equals(r.get("CustomerID"))) l.add(o);
        return ForumOps.threads(r, l);
    }

    /** CUSTOMERQALST: the answered patient questions, newest first (a new question waits for its answer). */
    public static Reply questions(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject q : r.store().list("patientqa")) if (!Store.str(q, "ReplyContent").isEmpty()) all.add(q);
        all.sort((a, b) -> Store.num(b, "ID").compareTo(Store.num(a, "ID")));
        return Reply.ok(page(r, all));
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}

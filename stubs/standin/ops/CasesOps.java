package standin.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.Ops;
import standin.Reply;
import standin.Req;
import standin.Store;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Backend stand-in operations of the case library, the device and consumable suppliers and my case library.
 * Cases (entity.ZiXun fields, LableID = their label) live in collection cases, suppliers (entity.Company fields,
 * Type = the CompanyType Value, Lables = comma list of label IDs) in companies, my cases (entity.BingLi) in mycases.
 * A keyword search is kept in the caller's history (collection searches) under the section's GroupCode.
 */
public class CasesOps {

    static List<JsonObject> page(Req r, List<JsonObject> all) {
        int size = num(r.get("PageSize"), 10), from = Math.min(all.size(), Math.max(num(r.get("CurPage"), 0), 0) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean holds(JsonObject o, String query, String... fields) {
        if (query == null || query.trim().isEmpty()) return true;
        for (String f : fields) if (Store.str(o, f).toLowerCase().contains(query.trim().toLowerCase())) return true;
        return false;
    }

    /** Keeps a first-page keyword search in the caller's history of the section, once. */
    static void remember(Req r, String key, String group) {
        if (r.user == null || key == null || key.trim().isEmpty() || num(r.get("CurPage"), 0) != 0) return;
        List<JsonObject> searches = r.store().list("searches");
        for (JsonObject o : new ArrayList<>(searches)) {
            if (Store.str(o, "CustomerID").equals(r.userId()) && Store.str(o, "KeyWord").equals(key.trim())
                    && Store.str(o, "GroupCode").equals(group)) searches.remove(o);
        }
        JsonObject h = new JsonObject();
        h.addProperty("ID", r.store().nextId("searches"));
        h.addProperty("KeyWord", key.trim());
        h.addProperty("GroupCode", group);
        h.add("CustomerID", r.user.get("ID"));
        searches.add(h);
    }

    static Reply answer(Req r, List<JsonObject> all) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : page(r, all)) out.add(Ops.out(r, o));
        return Reply.ok(out);
    }

    /** CASECATALOGUELIST: the cases of label LableID (every label when 0) holding Query, newest first. */
    public static Reply caseList(Req r) {
        String label = r.get("LableID");
        boolean all = label == null || label.isEmpty() || "0".equals(label);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.store().list("cases")) {
            if ((all || Store.str(o, "LableID").equals(label)) && holds(o, r.get("Query"), "BiaoTi", "ZhaoYao")) l.add(o);
        }
        l.sort((a, b) -> Store.str(b, "FaBiaoShiJian").compareTo(Store.str(a, "FaBiaoShiJian")));
        remember(r, r.get("Query"), "CaseCatalogue");
        return answer(r, l);
    }

    /** COMPANYINFOLIST: the suppliers of Type (every type when 0) holding Query and one of the labels LableIDs. */
    public static Reply companyList(Req r) {
        String type = r.get("Type");
        List<String> labels = new ArrayList<>();
        for (String s : String.valueOf(r.get("LableIDs")).split(",")) if (!s.isEmpty() && !"null".equals(s)) labels.add(s);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.store().list("companies")) {
            if (type != null && !type.isEmpty() && !"0".equals(type) && !Store.str(o, "Type").equals(type)) continue;
            if (!holds(o, r.get("Query"), "CompanyName", "Describe")) continue;
            boolean shared = labels.isEmpty();
            for (String s : Store.str(o, "Lables").split(",")) shared |= labels.contains(s);
            if (shared) l.add(o);
        }
        remember(r, r.get("Query"), "CompanyType");
        return answer(r, l);
    }

    /**
     * SEARCHHOSPITAL: the hospitals of the county Area whose name holds Key, paged. The collection is shared with
     * the doctor-patient home, whose records name a hospital HospitalName and have no county.
     */
    public static Reply hospitals(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.store().list("hospitals")) {
            JsonObject h = o.deepCopy();
            if (Store.str(h, "Name").isEmpty()) h.add("Name", o.get("HospitalName"));
            String area = r.get("Area");
            if ((area == null || area.isEmpty() || Store.str(h, "AreaID").equals(area)) && holds(h, r.get("Key"), "Name")) l.add(h);
        }
        return Reply.ok(page(r, l));
    }

    /** CREATECUSTOMERCASE: a case of the caller from CaseTitle and PicList (JSON of UploadPic: Type 0 image, 1 video). */
    public static Reply createCase(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        String title = r.get("CaseTitle");
        if (title == null || title.trim().isEmpty()) return Reply.fail("请输入详细内容");
        JsonArray pics = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(String.valueOf(r.get("PicList"))).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject(), t = new JsonObject();
                boolean video = "1".equals(Store.str(p, "Type"));
                t.addProperty("RType", video ? 1 : 0);
                t.addProperty("ThumImg", video ? "" : Store.str(p, "ImagePic"));
                t.addProperty("VideoPic", video ? Store.str(p, "ImagePic") : "");
                t.addProperty("Uri", video ? Store.str(p, "Uri") : Store.str(p, "ImagePic"));
                pics.add(t);
            }
        } catch (RuntimeException e) {
            return Reply.fail("图片数据有误");
        }
        if (pics.size() == 0) return Reply.fail("请至少添加一张图片或视频");
        long id = 0;
        for (JsonObject o : r.store().list("mycases")) id = Math.max(id, Store.num(o, "CaseID").longValue());
        JsonObject c = new JsonObject();
        c.addProperty("CaseID", id + 1);
        c.add("CustomerID", r.user.get("ID"));
        c.addProperty("CaseTitle", title.trim());
        JsonObject first = pics.get(0).getAsJsonObject();
        c.addProperty("Image", Store.str(first, first.get("RType").getAsInt() == 0 ? "ThumImg" : "VideoPic"));
        c.addProperty("IsMy", 1);
        c.addProperty("AddTime", Store.now());
        c.add("List", pics);
        r.store().list("mycases").add(0, c);
        return Reply.ok("添加成功", null);
    }

    /** Web/Case/ID and Web/Company/ID: the page of a case (its title and summary) or of a supplier. */
    public static Reply page(Req r) {
        String id = r.path.substring(r.path.lastIndexOf('/') + 1);
        boolean company = r.path.toLowerCase().contains("/company/");
        JsonObject o = company ? r.store().first("companies", "CompanyID", id) : r.store().first("cases", "ID", id);
        String html = o == null ? "<html><body>404</body></html>" : "<html><head><meta charset=\"utf-8\"></head><body><h3>"
                + Store.str(o, company ? "CompanyName" : "BiaoTi") + "</h3><p>"
                + Store.str(o, company ? "Describe" : "ZhaoYao") + "</p></body></html>";
        return Reply.raw(o == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}

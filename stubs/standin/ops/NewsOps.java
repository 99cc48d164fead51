package standin.ops;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import standin.Ops;
import standin.Reply;
import standin.Req;
import standin.Store;

/**
 * News, comments, search and video lectures of the backend stand-in (routes/news.txt).
 * Items (entity.ZiXun fields, plus Lables = comma list of label IDs) live in collection news; comments and replies
 * (FirstID = the first-level comment, FatherID = the reply answered) in comments; the caller's likes, collections,
 * enrolments, purchases and searches in likes, collections, enrolls, purchases and searches.
 */
public class NewsOps {

    /** ResourcesType of comments and replies. */
    static final String COMMENT = "5";

    /** One page of records by CurPage (0-based) and PageSize (default size when absent). */
    static List<JsonObject> page(Req r, List<JsonObject> all, int defSize) {
        int size = num(r.get("PageSize"), defSize), page = Math.max(num(r.get("CurPage"), 0), 0);
        int from = Math.min(all.size(), page * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static Reply answer(Req r, List<JsonObject> recs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : recs) out.add(item(r, o));
        return Reply.ok(out);
    }

    /** An item as answered: the route's flag options, its first-level comments as PingJiaJiLu, IsPay 0 once bought. */
    static JsonObject item(Req r, JsonObject rec) {
        JsonObject o = Ops.out(r, rec);
        int comments = 0;
        for (JsonObject c : r.store().find("comments", "ResourcesID", Store.str(rec, "ID"))) {
            if (Store.str(c, "FirstID").isEmpty()) comments++;
        }
        o.addProperty("PingJiaJiLu", comments);
        if (r.user != null && o.has("IsPay") && !mine(r, "purchases", "CoursewareID", Store.str(rec, "ID")).isEmpty()) {
            o.addProperty("IsPay", 0);
        }
        return o;
    }

    /** The caller's records of a collection whose field equals the value. */
    static List<JsonObject> mine(Req r, String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.store().find(coll, field, value)) if (Store.str(o, "CustomerID").equals(r.userId())) out.add(o);
        return out;
    }

    /** Newest first, pinned (NewTop=1) items before the others. */
    static void sortNews(List<JsonObject> l) {
        l.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "NewTop").equals("1") ? 0 : 1)
                .thenComparing(o -> Store.str(o, "FaBiaoShiJian"), Comparator.reverseOrder()));
    }

    /** GETITEMLIST: the items of a section (GroupCode) and tab (TypeCode), having any of the labels LableValueLst. */
    public static Reply itemList(Req r) {
        List<String> labels = new ArrayList<>();
        for (String s : String.valueOf(r.get("LableValueLst")).split(",")) if (!s.isEmpty() && !s.equals("null")) labels.add(s);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.store().list("news")) {
            if (!Store.str(o, "GroupCode").equals(String.valueOf(r.get("GroupCode")))) continue;
            String type = r.get("TypeCode");
            if (type != null && !type.isEmpty() && !Store.str(o, "LeiBie").equals(type)) continue;
            if (!labels.isEmpty() && java.util.Collections.disjoint(labels, Arrays.asList(Store.str(o, "Lables").split(",")))) continue;
            l.add(o);
        }
        sortNews(l);
        // meetings come by their start date, as the meetings list groups them by month
        if ("MedicalCongress".equals(r.get("GroupCode"))) l.sort(Comparator.comparing(o -> Store.str(o, "KaiShiShiJian")));
        return answer(r, page(r, l, 10));
    }

    /** SEARCHZIXUN: items whose title or summary holds SearchKeyWord, in GroupCode when Type is 2; kept in history. */
    public static Reply search(Req r) {
        String key = String.valueOf(r.get("SearchKeyWord")).trim(), group = String.valueOf(r.get("GroupCode"));
        boolean inGroup = "2".equals(r.get("Type"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.store().list("news")) {
            if (inGroup && !Store.str(o, "GroupCode").equals(group)) continue;
            if ((Store.str(o, "BiaoTi") + Store.str(o, "ZhaoYao")).toLowerCase().contains(key.toLowerCase())) l.add(o);
        }
        sortNews(l);
        CasesOps.remember(r, key, inGroup ? group : "");
        return answer(r, page(r, l, 10));
    }

    /** GETHOTLIST: six hot words a page (CurPage), of the section GroupCode when one is sent (whatever the Type). */
    public static Reply hotList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        String group = r.get("GroupCode");
        for (JsonObject o : r.store().list("hotwords")) {
            if (group == null || group.isEmpty() || Store.str(o, "GroupCode").equals(group)) l.add(o);
        }
        return answer(r, page(r, l, 6));
    }

    /** DELHISTORYLIST: removes the caller's search history, of the section GroupCode when one is given. */
    public static Reply clearHistory(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        String group = r.get("GroupCode");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.store().list("searches")) {
            if (Store.str(o, "CustomerID").equals(r.userId())
                    && (group == null || group.isEmpty() || Store.str(o, "GroupCode").equals(group))) l.add(o);
        }
        r.store().list("searches").removeAll(l);
        return Reply.ok("清除成功", null);
    }

    /**
     * GETNEWBYLABLE: up to five other items sharing a label or the tab of the item ZiXunID, a news item or a case
     * (ResourcesType 4, among the cases, labelled by LableID).
     */
    public static Reply related(Req r) {
        String coll = "news";
        JsonObject item = r.store().first(coll, "ID", String.valueOf(r.get("ZiXunID")));
        if (item == null) item = r.store().first(coll = "cases", "ID", String.valueOf(r.get("ZiXunID")));
        List<JsonObject> l = new ArrayList<>();
        if (item != null) {
            List<String> labels = Arrays.asList((Store.str(item, "Lables") + "," + Store.str(item, "LableID")).split(","));
            for (JsonObject o : r.store().list(coll)) {
                if (o == item || !Store.str(o, "GroupCode").equals(Store.str(item, "GroupCode"))) continue;
                boolean shared = !Store.str(o, "LeiBie").isEmpty() && Store.str(o, "LeiBie").equals(Store.str(item, "LeiBie"));
                for (String s : (Store.str(o, "Lables") + "," + Store.str(o, "LableID")).split(",")) shared |= !s.isEmpty() && labels.contains(s);
                if (shared) l.add(o);
            }
        }
        sortNews(l);
        return answer(r, l.subList(0, Math.min(5, l.size())));
    }

    /** RELEVANTVIEDOLIST: the other videos of the tab of the video VideoID. */
    public static Reply relatedVideos(Req r) {
        JsonObject video = r.store().first("news", "ID", String.valueOf(r.get("VideoID")));
        List<JsonObject> l = new ArrayList<>();
        if (video != null) {
            for (JsonObject o : r.store().list("news")) {
                if (o != video && Store.str(o, "GroupCode").equals(Store.str(video, "GroupCode"))
                        && Store.str(o, "LeiBie").equals(Store.str(video, "LeiBie"))) l.add(o);
            }
        }
        sortNews(l);
        return answer(r, l);
    }

    /** ADDBROWSE: one more view of the item ResourcesID; answers its LiuLanJiLu. */
    public static Reply browse(Req r) {
        JsonObject item = r.store().first("news", "ID", String.valueOf(r.get("ResourcesID")));
        if (item == null) return Reply.fail("记录不存在");
        item.addProperty("LiuLanJiLu", Store.num(item, "LiuLanJiLu").intValue() + 1);
        JsonObject o = new JsonObject();
        o.add("LiuLanJiLu", item.get("LiuLanJiLu"));
        return Reply.ok(o);
    }

    /** PAYUMONEYBYKJ: the caller pays the courseware CoursewareID's CoursewareUMoney in U-coins, once. */
    public static Reply buyCourseware(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        String id = String.valueOf(r.get("CoursewareID"));
        JsonObject item = r.store().first("news", "ID", id);
        if (item == null) return Reply.fail("课件不存在");
        if (mine(r, "purchases", "CoursewareID", id).isEmpty()) {
            String err = Ops.spend(r, "UMoney", Store.num(item, "CoursewareUMoney"));
            if (err != null) return Reply.fail("U币" + err);
            JsonObject p = new JsonObject();
            p.addProperty("ID", r.store().nextId("purchases"));
            p.addProperty("CoursewareID", id);
            p.add("CustomerID", r.user.get("ID"));
            p.add("UMoney", item.get("CoursewareUMoney"));
            p.addProperty("AddTime", Store.now());
            r.store().list("purchases").add(p);
        }
        return Reply.ok("支付成功", null);
    }

    /**
     * ADDLIKED: likes or unlikes (Code 9 / 8) an item (ResourcesType 1, 4) or a comment or reply (5), counted on
     * the item's DianZhanShuLiang or the comment's LikeCount; a comment's answer carries IsLike and LikeCount.
     */
    public static Reply like(Req r) {
        oldItem(r);
        boolean comment = COMMENT.equals(r.get("ResourcesType"));
        r.args = new LinkedHashMap<>(r.args);
        r.args.put("coll", "likes");
        r.args.put("key", "ResourcesID,ResourcesType");
        r.args.put("bump", comment ? "comments:ResourcesID:LikeCount"
                : ("4".equals(r.get("ResourcesType")) ? "cases" : "news") + ":ResourcesID:DianZhanShuLiang");
        Reply reply = Ops.toggle(r);
        JsonObject target = r.store().first(comment ? "comments" : "news", "ID", String.valueOf(r.get("ResourcesID")));
        if (comment && target != null) {
            JsonObject o = new JsonObject();
            o.addProperty("IsLike", reply.code == 9 ? 1 : 0);
            o.addProperty("LikeCount", Store.num(target, "LikeCount").intValue());
            reply.data = o;
        }
        return reply;
    }

    /** The old version's requests name the item ZiXunID (a news item) and the comment PingJiaNeiRong. */
    static void oldItem(Req r) {
        if (r.get("ResourcesID") != null || r.get("ZiXunID") == null) return;
        r.params.put("ResourcesID", r.get("ZiXunID"));
        r.params.put("ResourcesType", "1");
        if (r.get("PingJiaNeiRong") != null) r.params.put("ResourcesContent", r.get("PingJiaNeiRong"));
    }

    /** ADDCOLLECTION: collects or uncollects (Code 9 / 8) the item, counted on its ShouCangJiLu. */
    public static Reply collect(Req r) {
        oldItem(r);
        r.args = new LinkedHashMap<>(r.args);
        r.args.put("coll", "collections");
        r.args.put("key", "ResourcesID,ResourcesType");
        r.args.put("bump", "news:ResourcesID:ShouCangJiLu");
        return Ops.toggle(r);
    }

    /** The old version's comment list (ZiXunID): first-level comments as PingJIa (ID, ZiXunID, PingJiaNeiRong ...). */
    public static Reply oldCommentList(Req r) {
        oldItem(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : (List<JsonObject>) commentList(r).data) {
            JsonObject o = new JsonObject();
            o.add("ID", c.get("ID"));
            o.add("ZiXunID", c.get("ResourcesID"));
            o.add("PingJiaNeiRong", c.get("ResourcesContent"));
            o.add("PingJiaShiJian", c.get("Time"));
            o.add("PingJiaXingMing", c.get("CustomerName"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** The old version's recommended videos (GroupCode): items with the old name ZhaiYao for the summary. */
    public static Reply oldVideos(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.store().find("news", "GroupCode", String.valueOf(r.get("GroupCode")))) {
            JsonObject i = item(r, o);
            i.add("ZhaiYao", o.get("ZhaoYao"));
            out.add(i);
        }
        return Reply.ok(out);
    }

    /** Comments as answered: IsLike of the caller, and for first-level ones EvaluateCount and the latest replier. */
    static Reply comments(Req r, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : l) {
            JsonObject o = c.deepCopy();
            String id = Store.str(c, "ID");
            boolean liked = false;
            for (JsonObject x : mine(r, "likes", "ResourcesID", id)) liked |= Store.str(x, "ResourcesType").equals(COMMENT);
            o.addProperty("IsLike", liked ? 1 : 0);
            List<JsonObject> replies = r.store().find("comments", "FirstID", id);
            o.addProperty("EvaluateCount", replies.size());
            if (!replies.isEmpty()) o.add("NewEvaluateCustomerName", replies.get(replies.size() - 1).get("CustomerName"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** COMMENTLIST: first-level comments of ResourcesID of ResourcesType, newest first, paged. */
    public static Reply commentList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : r.store().find("comments", "ResourcesID", String.valueOf(r.get("ResourcesID")))) {
            if (Store.str(o, "FirstID").isEmpty() && Store.str(o, "ResourcesType").equals(String.valueOf(r.get("ResourcesType")))) l.add(0, o);
        }
        return comments(r, page(r, l, 10));
    }

    /** GETOTHEREVALUATELISTBYFIRSTID (and its case twin): the replies under the comment FirstID, oldest first. */
    public static Reply replies(Req r) {
        return comments(r, page(r, r.store().find("comments", "FirstID", String.valueOf(r.get("FirstID"))), 10));
    }

    /** CREATECOMMENT: a comment, or a reply under FirstID answering FatherID, by the caller. */
    public static Reply addComment(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        oldItem(r);
        if (String.valueOf(r.get("ResourcesContent")).trim().isEmpty()) return Reply.fail("请输入评论内容");
        r.args = new LinkedHashMap<>(r.args);
        r.args.put("only", "ResourcesID,ResourcesType,ResourcesContent,EvaluateDevice,FirstID,FatherID");
        r.args.put("now", "Time,CTime");
        r.args.put("me", "CustomerID");
        r.args.put("user", "CustomerName:NickName,CustomerPic:UserPic,IsRole:IsReg");
        r.args.put("set", "LikeCount:0");
        JsonObject c = Ops.insert(r, "comments");
        JsonObject father = r.store().first("comments", "ID", String.valueOf(r.get("FatherID")));
        if (father != null) c.add("FatherCustomerName", father.get("CustomerName"));
        return Reply.ok("评论成功", null);
    }

    /** Web/News/ID: the item's page, its title and summary. */
    public static Reply article(Req r) {
        JsonObject item = r.store().first("news", "ID", r.path.substring(r.path.lastIndexOf('/') + 1));
        String html = item == null ? "<html><body>404</body></html>" : "<html><head><meta charset=\"utf-8\"><title>"
                + Store.str(item, "BiaoTi") + "</title></head><body><h3>" + Store.str(item, "BiaoTi") + "</h3><p>"
                + Store.str(item, "ZhaoYao") + "</p></body></html>";
        return Reply.raw(item == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}

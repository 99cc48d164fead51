package standin.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.Reply;
import standin.Req;
import standin.Store;

/**
 * The academic forum's operations of the backend stand-in (routes/forum.txt, data/forum.json).
 * Threads, replies and replies to replies are records of collection posts with one ID space (a like names any of
 * them by PostID): Level 0 = a thread (DictType, Title), 1 = a reply (ParentID = the thread), 2 = a reply to a reply
 * (ParentID, FirstID = the reply, FatherID = the answered level-2 record or ""). Each keeps CustomerID, Content,
 * CTime, Device and List (TieZiImage). The caller's likes and collections are in postlikes and postcollections.
 */
public class ForumOps {

    static Reply login() {
        return Reply.code(3, false, "请先登录", null);
    }

    static List<JsonObject> posts(Req r, String field, String value) {
        return r.store().find("posts", field, value);
    }

    /** Records of a level, in CTime order (newest first when desc). */
    static List<JsonObject> level(Req r, int level, boolean desc) {
        List<JsonObject> l = new ArrayList<>(posts(r, "Level", String.valueOf(level)));
        Comparator<JsonObject> c = Comparator.comparing((JsonObject o) -> Store.str(o, "CTime"))
                .thenComparing(o -> Store.num(o, "ID"));
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    static JsonObject author(Req r, JsonObject rec) {
        JsonObject u = r.store().first("users", "ID", Store.str(rec, "CustomerID"));
        return u == null ? new JsonObject() : u;
    }

    static boolean has(Req r, String coll, JsonObject rec) {
        if (r.user == null) return false;
        for (JsonObject o : r.store().find(coll, "PostID", Store.str(rec, "ID"))) {
            if (Store.str(o, "CustomerID").equals(r.userId())) return true;
        }
        return false;
    }

    static JsonArray pics(JsonObject rec) {
        return rec.has("List") && rec.get("List").isJsonArray() ? rec.getAsJsonArray("List").deepCopy() : new JsonArray();
    }

    /** A thread (level 0) or a reply (level 1) as entity.TieZi. */
    static JsonObject tieZi(Req r, JsonObject rec) {
        JsonObject o = new JsonObject(), u = author(r, rec);
        boolean reply = Store.num(rec, "Level").intValue() == 1;
        String id = Store.str(rec, "ID");
        o.addProperty("PostID", reply ? Store.str(rec, "ParentID") : id);
        if (reply) o.addProperty("ReplyID", id);
        o.addProperty("Title", Store.str(rec, "Title"));
        o.addProperty("Content", Store.str(rec, "Content"));
        o.addProperty("CUserName", Store.str(u, "NickName"));
        o.addProperty("CreUserPic", Store.str(u, "UserPic"));
        o.addProperty("IsRole", Store.num(u, "IsReg").intValue() == 1 ? 1 : 0);
        o.addProperty("CTime", Store.str(rec, "CTime"));
        o.addProperty("EvaluateDevice", Store.str(rec, "Device"));
        o.addProperty("IsTop", Store.num(rec, "IsTop").intValue());
        o.addProperty("IsHot", Store.num(rec, "IsHot").intValue());
        o.addProperty("LikedCount", r.store().find("postlikes", "PostID", id).size());
        o.addProperty("IsLike", has(r, "postlikes", rec) ? 1 : 0);
        o.addProperty("CollectionCount", r.store().find("postcollections", "PostID", id).size());
        o.addProperty("IsCollection", has(r, "postcollections", rec) ? 1 : 0);
        int shares = 0;
        for (JsonObject s : r.store().find("shares", "ResourcesID", id)) if ("2".equals(Store.str(s, "ResourcesType"))) shares++;
        o.addProperty("ShareCount", shares);
        o.addProperty("ReplyCount", posts(r, "ParentID", id).size());
        List<JsonObject> sub = posts(r, "FirstID", id);
        o.addProperty("EvaluateCount", sub.size());
        if (!sub.isEmpty()) o.addProperty("NewEvaluateCustomerName", Store.str(author(r, sub.get(sub.size() - 1)), "NickName"));
        JsonArray list = pics(rec);
        o.add("List", list);
        if (list.size() > 0) {
            JsonObject p = list.get(0).getAsJsonObject();
            o.addProperty("Image", Store.str(p, p.get("RType").getAsInt() == 0 ? "ThumImg" : "VideoPic"));
        }
        return o;
    }

    /** A reply to a reply (level 2) as entity.CommentErJi. */
    static JsonObject commentErJi(Req r, JsonObject rec) {
        JsonObject o = new JsonObject(), u = author(r, rec);
        String id = Store.str(rec, "ID");
        o.addProperty("ID", id);
        o.addProperty("CustomerName", Store.str(u, "NickName"));
        o.addProperty("CustomerPic", Store.str(u, "UserPic"));
        o.addProperty("ResourcesContent", Store.str(rec, "Content"));
        o.addProperty("EvaluateDevice", Store.str(rec, "Device"));
        o.addProperty("CTime", Store.str(rec, "CTime"));
        o.addProperty("LikeCount", r.store().find("postlikes", "PostID", id).size());
        o.addProperty("IsLike", has(r, "postlikes", rec) ? 1 : 0);
        JsonObject father = r.store().first("posts", "ID", Store.str(rec, "FatherID"));
        if (father != null) o.addProperty("FatherCustomerName", Store.str(author(r, father), "NickName"));
        o.add("List", pics(rec));
        return o;
    }

    /** Whether a thread is of the request's DictType (any type when none is given). */
    static boolean ofType(Req r, JsonObject thread) {
        String type = r.get("DictType");
        return type == null || type.isEmpty() || Store.str(thread, "DictType").equals(type);
    }

    static Reply threads(Req r, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : NewsOps.page(r, l, 10)) out.add(tieZi(r, o));
        return Reply.ok(out);
    }

    /** GETPOSTDICTTYPELIST: the thread types (types of GroupCode SocialPost, as GETTYPELIST gives them to the picker). */
    public static Reply types(Req r) {
        List<JsonObject> l = new ArrayList<>(r.store().find("types", "GroupCode", "SocialPost"));
        l.sort(Comparator.comparing(o -> Store.num(o, "OrderIndex")));
        return Reply.ok(l);
    }

    /** GETPOSTBYDICTTYPE: the threads of DictType, pinned first, then newest first; paged. */
    public static Reply list(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : level(r, 0, true)) if (ofType(r, o)) l.add(o);
        l.sort(Comparator.comparing(o -> -Store.num(o, "IsTop").intValue()));
        return threads(r, l);
    }

    /** SEARCHPOST: threads of DictType whose title or content holds Query, newest first; the query goes to history. */
    public static Reply search(Req r) {
        String key = String.valueOf(r.get("Query")).trim();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : level(r, 0, true)) {
            if (!ofType(r, o)) continue;
            if ((Store.str(o, "Title") + Store.str(o, "Content")).toLowerCase().contains(key.toLowerCase())) l.add(o);
        }
        CasesOps.remember(r, key, "Post");
        return threads(r, l);
    }

    /** POSTDETAIL: a thread by PostID. */
    public static Reply detail(Req r) {
        JsonObject o = r.store().first("posts", "ID", String.valueOf(r.get("PostID")));
        return o == null || Store.num(o, "Level").intValue() != 0 ? Reply.fail("帖子不存在") : Reply.ok(tieZi(r, o));
    }

    /** GETREPLYPOSTBYID: the replies to thread PostID, oldest first; paged. */
    public static Reply replies(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : level(r, 1, false)) if (Store.str(o, "ParentID").equals(r.get("PostID"))) l.add(o);
        return threads(r, l);
    }

    /** GETOTHERPOSTLISTBYFIRSTD: the replies to reply FirstID, oldest first; paged. */
    public static Reply subReplies(Req r) {
        List<JsonObject> out = new ArrayList<>(), l = new ArrayList<>();
        for (JsonObject o : level(r, 2, false)) if (Store.str(o, "FirstID").equals(r.get("FirstID"))) l.add(o);
        for (JsonObject o : NewsOps.page(r, l, 10)) out.add(commentErJi(r, o));
        return Reply.ok(out);
    }

    /** The caller's record of coll for post PostID is removed, or added; the post's state after it, or null. */
    static JsonObject toggle(Req r, String coll) {
        JsonObject post = r.store().first("posts", "ID", String.valueOf(r.get("PostID")));
        if (post == null) return null;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : r.store().find(coll, "PostID", Store.str(post, "ID"))) {
            if (Store.str(o, "CustomerID").equals(r.userId())) mine.add(o);
        }
        if (mine.isEmpty()) {
            JsonObject o = new JsonObject();
            o.add("PostID", post.get("ID"));
            o.add("CustomerID", r.user.get("ID"));
            r.store().list(coll).add(o);
        } else {
            r.store().list(coll).removeAll(mine);
        }
        return post;
    }

    /** CUSTOMERPOSTLIKE: likes or unlikes a thread, reply or reply to a reply; JsonData IsLike and LikeCount. */
    public static Reply like(Req r) {
        if (r.user == null) return login();
        JsonObject post = toggle(r, "postlikes");
        if (post == null) return Reply.fail("帖子不存在");
        JsonObject o = new JsonObject();
        o.addProperty("IsLike", has(r, "postlikes", post) ? 1 : 0);
        o.addProperty("LikeCount", r.store().find("postlikes", "PostID", Store.str(post, "ID")).size());
        return Reply.ok(o.get("IsLike").getAsInt() == 1 ? "点赞成功" : "取消点赞", o);
    }

    /** CUSTOMERPOSTCOLLECTION: collects or uncollects a thread; JsonData IsCollection. */
    public static Reply collect(Req r) {
        if (r.user == null) return login();
        JsonObject post = toggle(r, "postcollections");
        if (post == null) return Reply.fail("帖子不存在");
        JsonObject o = new JsonObject();
        o.addProperty("IsCollection", has(r, "postcollections", post) ? 1 : 0);
        return Reply.ok(o.get("IsCollection").getAsInt() == 1 ? "收藏成功" : "取消收藏", o);
    }

    /** A new post of the caller from Content and PicList (UploadPic JSON: Type 0 image, 1 video); null if PicList is bad. */
    static JsonObject post(Req r, int level) {
        JsonArray pics = new JsonArray();
        String list = r.get("PicList");
        try {
            if (list != null && !list.trim().isEmpty()) {
                for (JsonElement e : JsonParser.parseString(list).getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject(), t = new JsonObject();
                    boolean video = "1".equals(Store.str(p, "Type"));
                    t.addProperty("RType", video ? 1 : 0);
                    t.addProperty("ThumImg", video ? "" : Store.str(p, "ImagePic"));
                    t.addProperty("VideoPic", video ? Store.str(p, "ImagePic") : "");
                    t.addProperty("Uri", video ? Store.str(p, "Uri") : Store.str(p, "ImagePic"));
                    pics.add(t);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        if (pics.size() > 9) return null;
        JsonObject o = new JsonObject();
        o.addProperty("ID", r.store().nextId("posts"));
        o.addProperty("Level", level);
        o.add("CustomerID", r.user.get("ID"));
        o.addProperty("Content", String.valueOf(r.get("Content")).trim());
        o.addProperty("CTime", Store.now());
        o.addProperty("Device", String.valueOf(r.get("DevTypeInfo")));
        o.add("List", pics);
        return o;
    }

    /** The reward= U coins for a post, added to the caller's balance and answered as JsonData.UMoney. */
    static Reply reward(Req r, String msg, JsonObject post) {
        r.store().list("posts").add(post);
        int reward = NewsOps.num(r.arg("reward", "0"), 0);
        r.user.addProperty("UMoney", Store.num(r.user, "UMoney").intValue() + reward);
        JsonObject o = new JsonObject();
        o.addProperty("UMoney", reward);
        o.add("PostID", post.get("ID"));
        return Reply.ok(msg, o);
    }

    /** CREATEPOSTBYDICTYPEID: a new thread from Title, Content, DictType and PicList. */
    public static Reply create(Req r) {
        if (r.user == null) return login();
        String title = r.get("Title"), content = r.get("Content"), type = r.get("DictType");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) return Reply.fail("请输入标题和内容");
        if (type == null || r.store().find("types", "Value", type).isEmpty()) return Reply.fail("请选择帖子类型");
        JsonObject post = post(r, 0);
        if (post == null) return Reply.fail("图片数据有误");
        post.addProperty("Title", title.trim());
        post.addProperty("DictType", type);
        return reward(r, "发帖成功", post);
    }

    /** CREATEPOSTBYPARENTID: a reply to thread ParentID, or with FirstID a reply to that reply (FatherID: the one answered). */
    public static Reply reply(Req r) {
        if (r.user == null) return login();
        String content = r.get("Content"), parent = String.valueOf(r.get("ParentID")), first = r.get("FirstID");
        if (content == null || content.trim().isEmpty()) return Reply.fail("请输入内容");
        JsonObject thread = r.store().first("posts", "ID", parent);
        if (thread == null || Store.num(thread, "Level").intValue() != 0) return Reply.fail("帖子不存在");
        boolean sub = first != null && !first.isEmpty();
        JsonObject reply = sub ? r.store().first("posts", "ID", first) : null;
        if (sub && (reply == null || Store.num(reply, "Level").intValue() != 1 || !Store.str(reply, "ParentID").equals(parent))) {
            return Reply.fail("回复不存在");
        }
        JsonObject post = post(r, sub ? 2 : 1);
        if (post == null) return Reply.fail("图片数据有误");
        post.addProperty("ParentID", parent);
        if (sub) {
            post.addProperty("FirstID", first);
            post.addProperty("FatherID", String.valueOf(r.get("FatherID")).replace("null", ""));
        }
        return reward(r, "回帖成功", post);
    }

    /** DELPOST: deletes the caller's thread with its replies. */
    public static Reply delete(Req r) {
        if (r.user == null) return login();
        JsonObject post = r.store().first("posts", "ID", String.valueOf(r.get("PostID")));
        if (post == null || !Store.str(post, "CustomerID").equals(r.userId())) return Reply.fail("帖子不存在");
        List<JsonObject> gone = new ArrayList<>(posts(r, "ParentID", Store.str(post, "ID")));
        gone.add(post);
        r.store().list("posts").removeAll(gone);
        return Reply.ok("删除成功", null);
    }

    /** MYCOLLECTIONPOSTLIST: the threads (of DictType) the caller collected, newest first. */
    public static Reply myCollections(Req r) {
        if (r.user == null) return login();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : level(r, 0, true)) if (ofType(r, o) && has(r, "postcollections", o)) l.add(o);
        return threads(r, l);
    }

    /** MYPOSTLST: the caller's threads (of DictType), newest first. */
    public static Reply myPosts(Req r) {
        if (r.user == null) return login();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : level(r, 0, true)) if (ofType(r, o) && Store.str(o, "CustomerID").equals(r.userId())) l.add(o);
        return threads(r, l);
    }

    /** REPLYPOSTLST: others' replies to the caller's threads (of DictType), newest first, under the thread's PostID and title. */
    public static Reply repliesToMe(Req r) {
        if (r.user == null) return login();
        List<JsonObject> out = new ArrayList<>(), l = new ArrayList<>();
        for (JsonObject o : level(r, 1, true)) {
            JsonObject thread = r.store().first("posts", "ID", Store.str(o, "ParentID"));
            if (thread != null && ofType(r, thread) && Store.str(thread, "CustomerID").equals(r.userId()) && !Store.str(o, "CustomerID").equals(r.userId())) l.add(o);
        }
        for (JsonObject o : NewsOps.page(r, l, 10)) {
            JsonObject t = tieZi(r, o);
            t.addProperty("Title", Store.str(r.store().first("posts", "ID", Store.str(o, "ParentID")), "Title"));
            out.add(t);
        }
        return Reply.ok(out);
    }
}

package standin.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Ops;
import standin.Reply;
import standin.Req;
import standin.Store;

/**
 * Stand-in operations of academic exchange (IM groups and users) and live video: the society groups, a group's
 * members by organisation type, users by IM id, and the live list filtered by its labels.
 */
public class ImOps {

    /** PrivateGroupLst: the society groups (GroupCategory 2) whose name holds key, in the IM server's field names. */
    public static Reply societyGroups(Req r) {
        String key = String.valueOf(r.get("key") == null ? "" : r.get("key"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.store().find("imgroups", "GroupCategory", "2")) {
            if (!Store.str(g, "GroupName").contains(key)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("groupid", Store.str(g, "GroupID"));
            o.addProperty("groupname", Store.str(g, "GroupName"));
            o.addProperty("desc", Store.str(g, "Remark"));
            o.addProperty("grouppic", Store.str(g, "Pic"));
            o.addProperty("affiliationscount", r.store().find("imgroupmembers", "GroupID", Store.str(g, "GroupID")).size());
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** GetGroupInfo: the group with its members (GroupOrganizing) and the members by organisation type (TypeList). */
    public static Reply groupInfo(Req r) {
        JsonObject g = r.store().first("imgroups", "GroupID", String.valueOf(r.get("GroupID")));
        if (g == null) return Reply.fail("群组不存在");
        JsonObject o = Ops.out(r, g);
        JsonArray members = new JsonArray();
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonObject m : r.store().find("imgroupmembers", "GroupID", Store.str(g, "GroupID"))) {
            JsonObject member = m.deepCopy();
            member.addProperty("GroupName", Store.str(g, "GroupName"));
            members.add(member);
            JsonObject type = types.get(Store.str(m, "OrganizingTypeID"));
            if (type == null) {
                type = new JsonObject();
                type.add("OrganizingTypeID", m.get("OrganizingTypeID"));
                type.add("OrganizingTypeName", m.get("OrganizingTypeName"));
                type.add("InfoList", new JsonArray());
                types.put(Store.str(m, "OrganizingTypeID"), type);
            }
            type.getAsJsonArray("InfoList").add(member);
        }
        o.add("GroupOrganizing", members);
        JsonArray typeList = new JsonArray();
        for (JsonObject t : types.values()) typeList.add(t);
        o.add("TypeList", typeList);
        return Reply.ok(o);
    }

    /** GetCustomerInfoByID: for each IM id of the comma list (a user's HXName or ID), its name and picture. */
    public static Reply customers(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : String.valueOf(r.get("ID")).split(",")) {
            JsonObject u = r.store().first("users", "HXName", id);
            if (u == null) u = r.store().first("users", "ID", id);
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ID", id);
            o.addProperty("CustomerName", Store.str(u, "CustomerName"));
            o.addProperty("UserPic", Store.str(u, "UserPic"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** GetLiveVideoList: the records of coll= matching filter=, having any of the labels LableValueLst, paged. */
    public static Reply liveList(Req r) {
        List<String> labels = new ArrayList<>();
        for (String s : String.valueOf(r.get("LableValueLst")).split(",")) if (!s.isEmpty() && !s.equals("null")) labels.add(s);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : Ops.select(r)) {
            if (labels.isEmpty() || !Collections.disjoint(labels, Arrays.asList(Store.str(o, "Lables").split(",")))) all.add(o);
        }
        int size = Math.max(parse(r.get("PageSize")), 1), from = Math.min(all.size(), parse(r.get("CurPage")) * size);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all.subList(from, Math.min(all.size(), from + size))) out.add(Ops.out(r, o));
        return Reply.ok(out);
    }

    private static int parse(String s) {
        try {
            return Math.max(Integer.parseInt(s), 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

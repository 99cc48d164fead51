package standin.ops;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Ops;
import standin.Reply;
import standin.Req;
import standin.Store;

/**
 * Stand-in operations of the start and main screen: the latest news of the home and doctor-patient tabs,
 * and the daily sign-in.
 */
public class MainOps {

    /**
     * LATESTNEWLIST: news of coll= whose GroupCode is one of the groups named by the OpeType option (all news
     * without an OpeType), newest first, paged (all without a PageSize).
     */
    public static Reply latestNews(Req r) {
        String opeType = r.get("OpeType");
        List<String> groups = Arrays.asList(r.arg(opeType, "").split("\\|"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : Ops.select(r)) {
            if (opeType == null || groups.contains(Store.str(o, "GroupCode"))) all.add(o);
        }
        int size = parse(r.get("PageSize")) > 0 ? parse(r.get("PageSize")) : Math.max(all.size(), 1);
        int from = Math.min(all.size(), parse(r.get("CurPage")) * size);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all.subList(from, Math.min(all.size(), from + size))) out.add(Ops.out(r, o));
        return Reply.ok(out);
    }

    /** CREATECUSTOMERSIGN: once a day; the caller's UMoney grows by reward=. */
    public static Reply sign(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        String today = Store.now().substring(0, 10);
        if (today.equals(Store.str(r.user, "SignDate"))) return Reply.fail("今日已签到");
        int reward = parse(r.arg("reward", "0"));
        r.user.addProperty("SignDate", today);
        r.user.addProperty("IsSign", 1);
        r.user.addProperty("UMoney", Store.num(r.user, "UMoney").intValue() + reward);
        return Reply.ok("签到成功，获得" + reward + "U币", null);
    }

    private static int parse(String s) {
        try {
            return Math.max(Integer.parseInt(s), 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

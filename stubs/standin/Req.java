package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request to the backend stand-in: its parameters (query, form or multipart body, decoded Datas), files, caller and route. */
public class Req {
    public final Backend backend;
    public String method, path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    /** The user whose AccessToken came as Token; null when none came. */
    public JsonObject user;
    /** The route line's key=value options. */
    public Map<String, String> args = new LinkedHashMap<>();
    /** The Range header ("bytes=N-"); null when none came. */
    public String range;
    boolean badDatas;

    Req(Backend backend) {
        this.backend = backend;
    }

    public Store store() {
        return backend.store();
    }

    /** A parameter by name (exact, else ignoring case); null if absent. */
    public String get(String name) {
        String v = params.get(name);
        if (v != null) return v;
        for (Map.Entry<String, String> e : params.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        return null;
    }

    public String arg(String name, String def) {
        String v = args.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A route option "a:b,c" as pairs [a,b],[c,c]. */
    public List<String[]> pairs(String name) {
        List<String[]> out = new ArrayList<>();
        String v = args.get(name);
        if (v == null || v.isEmpty()) return out;
        for (String item : v.split(",")) {
            String[] p = item.split(":", -1);
            out.add(p.length == 1 ? new String[]{p[0], p[0]} : p);
        }
        return out;
    }

    public String userId() {
        return user == null ? null : Store.str(user, "ID");
    }
}

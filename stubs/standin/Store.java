package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The backend stand-in's in-memory state: named collections of JSON objects, loaded from data files. */
public class Store {
    private final Map<String, List<JsonObject>> colls = new LinkedHashMap<>();

    /** Loads JSON files ({"collection": [ {...}, ... ], ...}) or directories of *.json; same-named collections are merged. */
    public static Store load(Path... data) throws IOException {
        Store s = new Store();
        for (Path p : data) {
            List<Path> files;
            if (Files.isDirectory(p)) {
                try (Stream<Path> l = Files.list(p)) {
                    files = l.filter(x -> x.toString().endsWith(".json")).sorted().collect(Collectors.toList());
                }
            } else {
                files = List.of(p);
            }
            for (Path f : files) {
                JsonObject o = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    List<JsonObject> l = s.list(e.getKey());
                    if (e.getValue().isJsonArray()) e.getValue().getAsJsonArray().forEach(x -> l.add(x.getAsJsonObject()));
                    else l.add(e.getValue().getAsJsonObject());
                }
            }
        }
        return s;
    }

    /** The live list of a collection (created empty if absent). */
    public synchronized List<JsonObject> list(String name) {
        return colls.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> find(String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(coll)) if (str(o, field).equals(value)) out.add(o);
        return out;
    }

    public JsonObject first(String coll, String field, String value) {
        List<JsonObject> l = find(coll, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** One more than the largest numeric ID of the collection. */
    public synchronized long nextId(String coll) {
        long max = 0;
        for (JsonObject o : list(coll)) {
            try {
                max = Math.max(max, Long.parseLong(str(o, "ID")));
            } catch (NumberFormatException notNumeric) {
                // skip
            }
        }
        return max + 1;
    }

    /** A field as text; "" when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static BigDecimal num(JsonObject o, String field) {
        try {
            return new BigDecimal(str(o, field));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Sets a text value, as a number when it looks like one. */
    public static void put(JsonObject o, String field, String value) {
        if (value != null && value.matches("-?(0|[1-9]\\d{0,8})")) o.addProperty(field, Long.parseLong(value));
        else o.addProperty(field, value);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }
}

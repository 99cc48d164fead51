package standin;

/** One answer of the backend stand-in: the envelope {Success, Msg, Code, DevIdentity, JsonData}, or a raw body. */
public class Reply {
    public boolean success;
    public String msg;
    public int code;
    public Object data;
    public String devIdentity;
    /** Sent as Content-Range when set (a 206 answer). */
    public String contentRange;
    int status = 200;
    byte[] raw;
    String contentType;

    public static Reply code(int code, boolean success, String msg, Object data) {
        Reply r = new Reply();
        r.code = code;
        r.success = success;
        r.msg = msg;
        r.data = data;
        return r;
    }

    public static Reply ok(String msg, Object data) {
        return code(1, true, msg, data);
    }

    public static Reply ok(Object data) {
        return ok("操作成功", data);
    }

    public static Reply fail(String msg) {
        return code(0, false, msg, null);
    }

    public static Reply raw(int status, String contentType, byte[] body) {
        Reply r = new Reply();
        r.status = status;
        r.contentType = contentType;
        r.raw = body;
        return r;
    }
}

package standin.ops;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import standin.Ops;
import standin.Reply;
import standin.Req;
import standin.Store;

/**
 * Accounts of the backend stand-in: image and SMS codes, register, log in, passwords, phone, the caller's data.
 * Users live in collection users (entity.User fields plus Pwd); codes in imagecodes and smscodes.
 */
public class AccountOps {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** 3x5 pixel digits, rows top to bottom. */
    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    /** GETIMAGECODE: a new picture of 4 digits as Base64StringImage (PNG) with its ImgID. */
    public static Reply imageCode(Req r) {
        String code = digits(4);
        JsonObject rec = new JsonObject();
        rec.addProperty("ImgID", UUID.randomUUID().toString().replace("-", ""));
        rec.addProperty("Code", code);
        r.store().list("imagecodes").add(rec);
        JsonObject o = new JsonObject();
        o.addProperty("ImgID", Store.str(rec, "ImgID"));
        o.addProperty("Base64StringImage", Base64.getEncoder().encodeToString(png(code)));
        return Reply.ok(o);
    }

    /** GETCODE (phone, code, ImgID): an SMS code for the phone when the image code matches; answered as SmsCode. */
    public static Reply smsCode(Req r) {
        String phone = r.get("phone");
        if (phone == null || phone.isEmpty()) return Reply.fail("请输入手机号码");
        JsonObject img = r.store().first("imagecodes", "ImgID", String.valueOf(r.get("ImgID")));
        if (img == null || !Store.str(img, "Code").equalsIgnoreCase(String.valueOf(r.get("code")).trim())) {
            return Reply.fail("图片验证码不正确");
        }
        r.store().list("smscodes").removeAll(r.store().find("smscodes", "Phone", phone));
        JsonObject sms = new JsonObject();
        sms.addProperty("Phone", phone);
        sms.addProperty("SmsCode", digits(6));
        sms.addProperty("AddTime", Store.now());
        r.store().list("smscodes").add(sms);
        JsonObject o = new JsonObject();
        o.addProperty("SmsCode", Store.str(sms, "SmsCode"));
        return Reply.ok("短信已发送", o);
    }

    /** Checks and uses up the SMS code sent to a phone; an error text or null. */
    static String useSms(Req r, String phone) {
        JsonObject sms = r.store().first("smscodes", "Phone", phone);
        if (sms == null || !Store.str(sms, "SmsCode").equals(String.valueOf(r.get("SmsCode")).trim())) return "短信验证码不正确";
        r.store().list("smscodes").remove(sms);
        return null;
    }

    /** REG (Phone, Pwd, SmsCode, InvitePhone, ProvinceName, CityName): a new user. */
    public static Reply register(Req r) {
        String phone = r.get("Phone"), pwd = r.get("Pwd");
        if (phone == null || phone.isEmpty() || pwd == null || pwd.isEmpty()) return Reply.fail("请输入手机号码和密码");
        if (r.store().first("users", "Phone", phone) != null) return Reply.fail("该手机号已注册");
        String err = useSms(r, phone);
        if (err != null) return Reply.fail(err);
        JsonObject u = new JsonObject();
        u.addProperty("ID", r.store().nextId("users"));
        u.addProperty("Phone", phone);
        u.addProperty("Pwd", pwd);
        u.addProperty("NickName", phone);
        u.addProperty("HXName", "u" + phone);
        u.addProperty("HXPwd", pwd);
        for (String f : new String[]{"IsDoctor", "IsReg", "IsSign", "Sex", "AccountMoney", "UMoney", "CouponMoney"}) {
            u.addProperty(f, 0);
        }
        for (String f : new String[]{"InvitePhone", "ProvinceName", "CityName", "UserPic"}) u.addProperty(f, r.get(f) == null ? "" : r.get(f));
        u.addProperty("AddTime", Store.now());
        r.store().list("users").add(u);
        return Reply.ok("注册成功", null);
    }

    /** LOGIN (UserName = phone, Pwd): the user with AccessToken and a new DevIdentity (also in the envelope). */
    public static Reply login(Req r) {
        JsonObject u = r.store().first("users", "Phone", String.valueOf(r.get("UserName")));
        if (u == null || !Store.str(u, "Pwd").equals(r.get("Pwd"))) return Reply.fail("用户名或密码错误");
        if (Store.str(u, "AccessToken").isEmpty()) u.addProperty("AccessToken", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("DevIdentity", UUID.randomUUID().toString());
        u.addProperty("Expires_In", "7200");
        Reply reply = Reply.ok("登录成功", Ops.out(r, u));
        reply.devIdentity = Store.str(u, "DevIdentity");
        return reply;
    }

    /** UPDATA_PSW and MODIFY_PSW (Phone, Pwd, SmsCode; a Token must be that phone's user): a new password. */
    public static Reply setPassword(Req r) {
        String phone = String.valueOf(r.get("Phone")), pwd = r.get("Pwd");
        JsonObject u = r.store().first("users", "Phone", phone);
        if (u == null) return Reply.fail("该手机号未注册");
        if (r.user != null && r.user != u) return Reply.fail("手机号与登录用户不符");
        if (pwd == null || pwd.isEmpty()) return Reply.fail("请输入新密码");
        String err = useSms(r, phone);
        if (err != null) return Reply.fail(err);
        u.addProperty("Pwd", pwd);
        return Reply.ok("修改成功", null);
    }

    /** UPDATEPHONE (Phone, SmsCode sent to that new phone): the caller's new phone. */
    public static Reply updatePhone(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        String phone = r.get("Phone");
        if (phone == null || phone.isEmpty()) return Reply.fail("请输入手机号码");
        if (r.store().first("users", "Phone", phone) != null) return Reply.fail("该手机号已注册");
        String err = useSms(r, phone);
        if (err != null) return Reply.fail(err);
        r.user.addProperty("Phone", phone);
        return Reply.ok("修改成功", null);
    }

    /** CUSTOMERBASICDATA: the caller's user. */
    public static Reply me(Req r) {
        if (r.user == null) return Reply.code(3, false, "请先登录", null);
        return Reply.ok(Ops.out(r, r.user));
    }

    /** A grey PNG of the digits, drawn 4 pixels a dot, with a few noise dots. */
    static byte[] png(String code) {
        int s = 4, w = code.length() * 5 * s + 2 * s, h = 9 * s;
        byte[][] px = new byte[h][w];
        for (byte[] row : px) java.util.Arrays.fill(row, (byte) 0xEE);
        for (int i = 0; i < 40; i++) px[RANDOM.nextInt(h)][RANDOM.nextInt(w)] = (byte) 0x99;
        for (int d = 0; d < code.length(); d++) {
            String g = FONT[code.charAt(d) - '0'];
            for (int k = 0; k < 15; k++) {
                if (g.charAt(k) != '1') continue;
                int x0 = s + d * 5 * s + (k % 3) * s, y0 = 2 * s + (k / 3) * s;
                for (int y = 0; y < s; y++) for (int x = 0; x < s; x++) px[y0 + y][x0 + x] = (byte) 0x22;
            }
        }
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (byte[] row : px) {
                    z.write(0);
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0).put((byte) 0)
                    .put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

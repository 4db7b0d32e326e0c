package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the app's own backend: the start-up, account and session routes and zx
 * function "1" (login). Credentials arrive AES-encrypted with the session's transport key.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static Reply getKey(Req r) {
        String key = Store.random(16);
        List<String> keys = r.store.keysBySession.get(r.session);
        if (keys == null) {
            keys = new ArrayList<>();
            r.store.keysBySession.put(r.session, keys);
        }
        keys.add(0, key);
        return Reply.ok(key);
    }

    /** LOGIN: account (phone or account name) and passwd; a new auto-login id each time. */
    static Reply login(Req r) {
        String account = r.dec("account");
        String passwd = r.dec("passwd");
        JSONObject u = r.store.userByLogin(account);
        if (u == null || passwd == null || !passwd.equals(u.getString("_passwd"))) {
            throw Reply.refused("账号或密码错误");
        }
        return signIn(r, u);
    }

    /** FUAUTOLOGIN: account and the sAutoLoginID the last login handed out, which is then replaced. */
    static Reply autoLogin(Req r) {
        JSONObject u = r.store.userByLogin(r.dec("account"));
        String id = r.param("sAutoLoginID");
        if (u == null || id == null || id.isEmpty() || !id.equals(u.getString("sapploginuuid"))) {
            throw Reply.refused("自动登录已失效，请重新登录");
        }
        return signIn(r, u);
    }

    private static Reply signIn(Req r, JSONObject u) {
        u.put("sapploginuuid", UUID.randomUUID().toString());
        r.store.userBySession.put(r.session, u.getInteger("id"));
        return Reply.ok(Store.shown(u));
    }

    /** REGISTER: phone, passwd and the SMS code sent to that phone; data = the new userId. */
    static Reply register(Req r) {
        String phone = r.dec("phone");
        String passwd = r.dec("passwd");
        String code = r.dec("verificationcode");
        if (phone == null || phone.isEmpty() || passwd == null || passwd.isEmpty()) {
            throw Reply.refused("手机号和密码不能为空");
        }
        if (r.store.userByLogin(phone) != null) {
            throw Reply.refused("该手机号已注册");
        }
        useCode(r, phone, code);
        JSONObject u = r.store.newUser();
        u.put("phone", phone);
        u.put("nickname", r.param("nickname") == null ? "" : r.param("nickname"));
        u.put("_passwd", passwd);
        r.store.userBySession.put(r.session, u.getInteger("id"));
        return Reply.ok(u.getInteger("id"));
    }

    static Reply accountExists(Req r) {
        return Reply.ok(Reply.flag(r.store.userByLogin(r.param("account")) != null));
    }

    static Reply phoneExists(Req r) {
        return Reply.ok(Reply.flag(r.store.userBy("phone", r.dec("phone")) != null));
    }

    /** SEND_VERIFICATION_CODE: telephone (plain). No SMS leaves this machine: the code is printed. */
    static Reply sendCode(Req r) {
        String phone = r.param("telephone");
        if (phone == null || phone.isEmpty()) {
            throw Reply.refused("手机号不能为空");
        }
        String code = Store.digits(6);
        r.store.codeByPhone.put(phone, code);
        JSONObject sent = new JSONObject();
        sent.put("phone", phone);
        sent.put("code", code);
        r.store.list("smsCodes").add(sent);
        r.store.verifiedPhones.remove(phone);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return Reply.ok();
    }

    /** CHECK_CODE: telephoneNumber and verificationcode; a match marks the phone verified. */
    static Reply checkCode(Req r) {
        String phone = r.dec("telephoneNumber");
        useCode(r, phone, r.dec("verificationcode"));
        r.store.verifiedPhones.add(phone);
        return Reply.ok();
    }

    /**
     * Any code sent to the phone and not yet used is good (a screen may have sent two); using
     * one uses them all. Refused otherwise.
     */
    private static void useCode(Req r, String phone, String code) {
        boolean found = r.store.list("smsCodes").stream().anyMatch(o -> ((JSONObject) o).getString("phone")
                .equals(phone) && ((JSONObject) o).getString("code").equals(code));
        if (!found) {
            throw Reply.refused("验证码错误");
        }
        r.store.list("smsCodes").removeIf(o -> ((JSONObject) o).getString("phone").equals(phone));
        r.store.codeByPhone.remove(phone);
    }

    /** RESET_PASSWD: phone (verified by CHECK_CODE just before) and the new passwd. */
    static Reply resetPassword(Req r) {
        String phone = r.dec("phone");
        String passwd = r.dec("passwd");
        JSONObject u = r.store.userBy("phone", phone);
        if (u == null) {
            throw Reply.refused("该手机号未注册");
        }
        if (passwd == null || passwd.isEmpty() || !r.store.verifiedPhones.remove(phone)) {
            throw Reply.refused("请先验证手机号");
        }
        u.put("_passwd", passwd);
        return Reply.ok();
    }

    /** PERFECT_USER_INFO + userId: head image file, sex, birthday. */
    static Reply perfectUserInfo(Req r) {
        JSONObject u = r.pathUser();
        saveHead(r, u);
        setFields(r, u, "sex", "birthday");
        return Reply.ok();
    }

    /** GET_USER_INFO / GET_ACCOUNT_INFO + userId: the user, as UserParser reads it, with the QR code of the user's chat account. */
    static Reply userInfo(Req r) throws Exception {
        JSONObject u = r.pathUser();
        JSONObject o = Store.shown(u);
        o.put("qrcode", r.store.qrImage("qrcode_" + u.get("id") + ".png", "hxaccount=" + u.get("hxaccount")));
        return Reply.ok(o);
    }

    /** GET_USER_INFO_BY_HXACCOUNT: hxaccount; another user's public profile. */
    static Reply userByHxAccount(Req r) {
        JSONObject u = r.store.userBy("hxaccount", r.param("hxaccount"));
        if (u == null) {
            throw Reply.refused("用户不存在");
        }
        return Reply.ok(profile(u));
    }

    /** What any user may see of another: no phone, passwords, tokens or keys. */
    static JSONObject profile(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String f : new String[]{"id", "nickname", "headimg", "sex", "birthday", "address",
                "signature", "hxaccount", "isAirlines", "ishaveshop", "appmyshopid"}) {
            o.put(f, u.get(f));
        }
        return o;
    }

    /** UPDATE_PASSWD + userId: oldPass, newPass. */
    static Reply updatePassword(Req r) {
        JSONObject u = r.pathUser();
        String oldPass = r.dec("oldPass");
        String newPass = r.dec("newPass");
        if (oldPass == null || !oldPass.equals(u.getString("_passwd"))) {
            throw Reply.refused("原密码错误");
        }
        if (newPass == null || newPass.isEmpty()) {
            throw Reply.refused("新密码不能为空");
        }
        u.put("_passwd", newPass);
        return Reply.ok();
    }

    /** JUDGEPASSWD + userId: password; 100 when it is the login password. */
    static Reply judgePassword(Req r) {
        JSONObject u = r.pathUser();
        String passwd = r.dec("password");
        if (passwd == null || !passwd.equals(u.getString("_passwd"))) {
            throw Reply.refused("密码错误");
        }
        return Reply.ok();
    }

    /** BIND_PHONE + userId: phone (plain), verified by CHECK_CODE just before. */
    static Reply bindPhone(Req r) {
        JSONObject u = r.pathUser();
        String phone = r.param("phone");
        JSONObject other = r.store.userByLogin(phone);
        if (other != null && other != u) {
            throw Reply.refused("该手机号已被绑定");
        }
        if (phone == null || !r.store.verifiedPhones.remove(phone)) {
            throw Reply.refused("请先验证手机号");
        }
        u.put("phone", phone);
        return Reply.ok();
    }

    /** BIND_ACCOUNT + userId: account (plain), a login name no one else has. */
    static Reply bindAccount(Req r) {
        JSONObject u = r.pathUser();
        String account = r.param("account");
        if (account == null || account.isEmpty()) {
            throw Reply.refused("账号不能为空");
        }
        JSONObject other = r.store.userByLogin(account);
        if (other != null && other != u) {
            throw Reply.refused("账号已存在");
        }
        u.put("account", account);
        return Reply.ok();
    }

    /** EXIT_USER_LOGIN + userId: the session no longer stands for the user, nor does the auto-login id. */
    static Reply exitLogin(Req r) {
        JSONObject u = r.pathUser();
        if (u.getInteger("id").equals(r.store.userBySession.get(r.session))) {
            r.store.userBySession.remove(r.session);
            u.put("sapploginuuid", "");
        }
        return Reply.ok();
    }

    /**
     * WALLET_ACCOUNT_CREATE: the wallet of the user szxHelpMeId (interkey) names, else of the
     * session's user; the szx* fields are kept, isactivation becomes 2 (opened).
     */
    static Reply createWallet(Req r) {
        String helpMeId = r.param("szxHelpMeId");
        JSONObject u = helpMeId == null || helpMeId.isEmpty() ? r.sessionUser() : r.store.userBy("interkey", helpMeId);
        if (u == null) {
            throw Reply.refused("用户不存在");
        }
        JSONObject wallet = u.getJSONObject("_wallet");
        if (wallet == null) {
            wallet = new JSONObject(true);
            u.put("_wallet", wallet);
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith("szx") && !e.getValue().isEmpty()) {
                wallet.put(e.getKey(), e.getValue());
            }
        }
        if (!wallet.containsKey("szxHelpMeAccount")) {
            String account = u.getString("account");
            wallet.put("szxHelpMeAccount", account.isEmpty() ? u.getString("phone") : account);
        }
        wallet.put("szxHelpMeId", u.getString("interkey"));
        u.put("isactivation", 2);
        JSONObject data = new JSONObject(true);
        data.put("szxHelpMeId", wallet.get("szxHelpMeId"));
        data.put("szxHelpMeAccount", wallet.get("szxHelpMeAccount"));
        data.put("szxPhoneNumber", u.getString("phone"));
        return Reply.ok(data);
    }

    /** UPDATE_HEADIMG + userId: file; data = the new head image URL. */
    static Reply updateHeadImage(Req r) {
        JSONObject u = r.pathUser();
        if (!saveHead(r, u)) {
            throw Reply.refused("请选择头像图片");
        }
        return Reply.ok(u.getString("headimg"));
    }

    static Reply updateNickname(Req r) {
        JSONObject u = r.pathUser();
        String nickname = r.param("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            throw Reply.refused("昵称不能为空");
        }
        u.put("nickname", nickname);
        return Reply.ok();
    }

    static Reply updateSex(Req r) {
        setFields(r, r.pathUser(), "sex");
        return Reply.ok();
    }

    static Reply updateBirthday(Req r) {
        setFields(r, r.pathUser(), "birthday");
        return Reply.ok();
    }

    /** UPDATE_SIGNATURE + userId: content. */
    static Reply updateSignature(Req r) {
        JSONObject u = r.pathUser();
        u.put("signature", r.param("content") == null ? "" : r.param("content"));
        return Reply.ok();
    }

    static Reply updateAddress(Req r) {
        setFields(r, r.pathUser(), "address", "province", "city", "county");
        return Reply.ok();
    }

    static Reply updateUserInfo(Req r) {
        setFields(r, r.pathUser(), "nickname", "sex", "birthday", "address", "province", "city", "county");
        return Reply.ok();
    }

    /** Copies the named params that were sent (and are not the text "null") onto the user. */
    private static void setFields(Req r, JSONObject u, String... names) {
        for (String name : names) {
            String v = r.param(name);
            if (v != null && !v.equals("null")) {
                if (name.equals("sex")) {
                    try {
                        u.put(name, Integer.parseInt(v.trim()));
                    } catch (NumberFormatException e) {
                        throw Reply.refused("性别有误");
                    }
                } else {
                    u.put(name, v);
                }
            }
        }
    }

    private static boolean saveHead(Req r, JSONObject u) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return false;
        }
        u.put("headimg", r.store.saveImage("head" + u.get("id"), file, r.fileNames.get("file")));
        return true;
    }

    /**
     * zx "1": login. Args "1", account, password (plain, as clsLoginNewFrame sends them), or "0",
     * the temporary id of the last login (re-login). Row: account, temporary id (new each time),
     * user number (the userId), nickname — what clsLoginNewFrame.funloginCont stores.
     */
    static String zxLogin(Zx.Call c) {
        String[] a = c.args;
        JSONObject u;
        String account;
        if ("1".equals(a[0]) && a.length >= 3) {
            account = a[1];
            u = c.store.userByLogin(account);
            if (u == null || !a[2].equals(u.getString("_passwd"))) {
                return Zx.refuse("账号或密码错误");
            }
        } else if ("0".equals(a[0]) && a.length >= 2) {
            u = c.store.userBy("_zxToken", a[1]);
            if (u == null) {
                return Zx.refuse("登录已失效，请重新登录");
            }
            account = u.getString("phone");
        } else {
            return Zx.refuse("登录参数有误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        u.put("_zxToken", token);
        String nick = u.getString("nickname");
        return Zx.ok(Zx.row(account, token, u.getString("id"), nick.isEmpty() ? account : nick));
    }
}

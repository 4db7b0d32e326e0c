package server;

import com.caltevex.comehelpme.app.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the app's own backend: its route table, every path and zx function the app calls.
 *
 * To add a REST route: one line r.rest(Urls.X, Area::handler) in that area's register(Routes r), where handler is a static
 * {@code Reply handler(Req r)} in that area's class (AccountRoutes, SetRoutes, or a new XxxRoutes).
 * A path ending in "/" also matches the path plus a suffix (the userId the app appends): r.tail.
 * Read params with r.param(name), AES-encrypted ones with r.dec(name); answer Reply.ok(data) with
 * the fields the app's parser and entity read, or throw Reply.refused(message) (101).
 * To add a zx function: one line r.zx("code", Area::handler) there, handler a static
 * {@code String handler(Zx.Call c)} answering with Zx.ok(groups…) / Zx.refuse(message) (see Zx).
 */
final class Routes {

    interface Rest {
        Reply handle(Req r) throws Exception;
    }

    interface ZxFn {
        String handle(Zx.Call c) throws Exception;
    }

    private final Map<String, Rest> exact = new HashMap<>();
    private final Map<String, Rest> prefix = new HashMap<>();
    final Map<String, ZxFn> zx = new HashMap<>();

    Routes() {
        // start-up, account and session
        rest(Urls.GETKEY, AccountRoutes::getKey);
        rest(Urls.LOGIN, AccountRoutes::login);
        rest(Urls.FUAUTOLOGIN, AccountRoutes::autoLogin);
        rest(Urls.REGISTER, AccountRoutes::register);
        rest(Urls.ACCOUNT_EXISTS, AccountRoutes::accountExists);
        rest(Urls.PHONE_EXISTS, AccountRoutes::phoneExists);
        rest(Urls.SEND_VERIFICATION_CODE, AccountRoutes::sendCode);
        rest(Urls.CHECK_CODE, AccountRoutes::checkCode);
        rest(Urls.RESET_PASSWD, AccountRoutes::resetPassword);
        rest(Urls.PERFECT_USER_INFO, AccountRoutes::perfectUserInfo);
        rest(Urls.GET_USER_INFO, AccountRoutes::userInfo);
        rest(Urls.GET_ACCOUNT_INFO, AccountRoutes::userInfo);
        rest(Urls.GET_USER_INFO_BY_HXACCOUNT, AccountRoutes::userByHxAccount);
        rest(Urls.UPDATE_PASSWD, AccountRoutes::updatePassword);
        rest(Urls.JUDGEPASSWD, AccountRoutes::judgePassword);
        rest(Urls.BIND_PHONE, AccountRoutes::bindPhone);
        rest(Urls.BIND_ACCOUNT, AccountRoutes::bindAccount);
        rest(Urls.EXIT_USER_LOGIN, AccountRoutes::exitLogin);
        rest(Urls.WALLET_ACCOUNT_CREATE, AccountRoutes::createWallet);
        rest(Urls.UPDATE_HEADIMG, AccountRoutes::updateHeadImage);
        rest(Urls.UPDATE_NICK_NAME, AccountRoutes::updateNickname);
        rest(Urls.UPDATE_SEX, AccountRoutes::updateSex);
        rest(Urls.UPDATE_BIRTHDAY, AccountRoutes::updateBirthday);
        rest(Urls.UPDATE_SIGNATURE, AccountRoutes::updateSignature);
        rest(Urls.UPDATE_ADDRESS, AccountRoutes::updateAddress);
        rest(Urls.UPDATE_USER_INFO, AccountRoutes::updateUserInfo);
        rest(Urls.LIST_SEQUENCE_IMAGE, SetRoutes::banners);
        rest(Urls.LIST_FLASH_IMAGE, SetRoutes::flashImages);
        rest(Urls.LIST_PROVINCE, SetRoutes::provinces);
        rest(Urls.LIST_CITY, SetRoutes::cities);
        rest(Urls.LIST_AREA, SetRoutes::areas);
        rest(Urls.GET_NEW_APPVERSION, SetRoutes::appVersion);
        rest(Urls.SYSTEM_NOTICE, SetRoutes::systemNotices);
        zx("1", AccountRoutes::zxLogin);
        // the other areas register their own routes
        SettingRoutes.register(this);
        CenterRoutes.register(this);
        HomeRoutes.register(this);
        ShopRoutes.register(this);
        CartRoutes.register(this);
        OrderRoutes.register(this);
        TaskRoutes.register(this);
        StoreRoutes.register(this);
        WalletRoutes.register(this);
        SocialRoutes.register(this);
        RedPacketRoutes.register(this);
    }

    void rest(String path, Rest handler) {
        String p = path.replaceFirst("^/+", "");
        if ((p.endsWith("/") ? prefix : exact).put(p, handler) != null) {
            throw new IllegalStateException("route registered twice: " + p);
        }
    }

    void zx(String fn, ZxFn handler) {
        if (zx.put(fn, handler) != null) {
            throw new IllegalStateException("zx function registered twice: " + fn);
        }
    }

    static final class Found {
        final Rest handler;
        final String tail;

        Found(Rest handler, String tail) {
            this.handler = handler;
            this.tail = tail;
        }
    }

    /** The route of a request path (no leading "/"): an exact path, else the longest "/"-ended prefix. */
    Found find(String path) {
        Rest h = exact.get(path);
        if (h != null) {
            return new Found(h, "");
        }
        String best = null;
        for (String p : prefix.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : new Found(prefix.get(best), path.substring(best.length()));
    }
}

package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.app.Urls;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the app's own backend: the routes of wallet. The user is the one the
 * szxHelpMeId param (the user's interkey) names, else the session's.
 *
 * Records:
 * - user "_wallet", made by AccountRoutes.createWallet (isactivation becomes 2): the szx* fields
 *   sent when it was opened (szxPaymentPassword / szxLoginPassword = MD5 hex, upper case, as the
 *   app sends them), plus "balance" (BigDecimal, yuan), "frozen" (FREEZE_PURSE), "payPwdReset"
 *   (the pay password was once set without the old one, see updatePayPwd), "cashCard" (the
 *   withdrawal card: cardNo, bank, branch) and the pay-user data of UPDATE_REGMSG.
 * - user "_realname" (szxRealName, szxIdentity, szxIdentityFront/Back Base64); user "isauth":
 *   0 none, 2 submitted (no reviewer here), 1 verified.
 * - list "walletBills", one money movement of a user, newest last:
 *   {"userId":10001, "payType":1, "money":"12.50", "balance":"112.50", "remark":"订单收入",
 *    "orderNo":"…", "merchantsId":"", "time":1700000000000}
 *   payType 0 balance payment, 10 withdrawal, 11 other expenditure (lists show them with "-");
 *   any other value is income (1 sale, 2 errand, 3 refund, 4 red packet …). Write them only with credit() /
 *   debit(), which keep the wallet's balance in step.
 * - list "walletAdvances", a store owner's pre-receipt (paid, not yet confirmed), add with advance():
 *   {"userId":10001, "orderNo":"…", "payNumber":"…", "product":"…", "productNumber":"",
 *    "money":"30.00", "shopName":"…", "time":1700000000000}
 * - lists "walletCards" (quick-pay cards), "walletSms" (uuid -> phone of a code sent; the code
 *   itself is the phone's entry in store.codeByPhone, as account codes), "walletWithdrawals".
 *
 * For the checkout area (inside a handler, under the store lock; refusals are thrown as 101):
 * payPasswordOk(user, md5Upper), balance(user), debit(store, user, money, payType, remark, orderNo),
 * credit(store, user, money, payType, remark, orderNo), advance(store, owner, orderNo, payNumber,
 * product, money, shopName).
 */
final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(Routes r) {
        r.rest(Urls.WALLET_PAGE, WalletRoutes::page);
        r.rest(Urls.QUERY_QUICK_OPENSTATUs, WalletRoutes::quickOpenStatus);
        r.rest(Urls.VERIFY_CARDNO, WalletRoutes::verifyCardNo);
        r.rest(Urls.UPDATE_REGMSG, WalletRoutes::updateRegMsg);
        r.rest(Urls.GET_CARD_TYPE, WalletRoutes::cardType);
        r.rest(Urls.GET_SMSINFO, WalletRoutes::sendSms);
        r.rest(Urls.OPEN_QUICK_PAYMENT, WalletRoutes::openQuickPayment);
        r.rest(Urls.QUERY_QUICK_PAYMENT, WalletRoutes::quickCards);
        r.rest(Urls.CANCEL_QUICK_PAYMENT, WalletRoutes::cancelQuickPayment);
        r.rest(Urls.ServicesProtocol, WalletRoutes::servicesProtocol);
        r.rest(Urls.GET_BANKS, WalletRoutes::banks);
        r.rest(Urls.REAL_NAME_AUTH_STATUS, WalletRoutes::realNameStatus);
        r.rest(Urls.REALNAME_AUTH, WalletRoutes::realName);
        r.rest(Urls.REALNAME_AUTH_ADD, WalletRoutes::addRealName);
        r.rest(Urls.GET_REAL_NAME_AUTHINFO, WalletRoutes::realNameInfo);
        r.rest(Urls.GET_CASH_CARD_STATUS, WalletRoutes::cashCardStatus);
        r.rest(Urls.GET_CASH_CARD_INFO, WalletRoutes::cashCardInfo);
        r.rest(Urls.GET_CASH_CARD_ADD, WalletRoutes::addCashCard);
        r.rest(Urls.VERIFY_PAYMENT_PASSWORD, WalletRoutes::verifyPaymentPassword);
        r.rest(Urls.WITH_DRAWCASH, WalletRoutes::withdraw);
        r.rest(Urls.WITHDRA_CASH_DETAILS, WalletRoutes::withdrawals);
        r.rest(Urls.QUERY_BILL, WalletRoutes::bills);
        r.rest(Urls.BALANCE_PAYMENT_LIST, WalletRoutes::bills);
        r.rest(Urls.QUERY_PROFIT, WalletRoutes::profits);
        r.rest(Urls.INCOME_DETAILS, WalletRoutes::incomeDetail);
        r.rest(Urls.PRE_MAKE_MONEY, WalletRoutes::advances);
        r.rest(Urls.GET_ORDER_SHOPINFO, WalletRoutes::orderShopInfo);
        r.rest(Urls.UPDATE_PAY_PWD, WalletRoutes::updatePayPwd);
        r.rest(Urls.UPDATE_LOGIN_PWD, WalletRoutes::updateLoginPwd);
        r.rest(Urls.FREEZE_PURSE, WalletRoutes::freeze);
    }

    // ---- helpers, also for other areas ----

    static JSONObject user(Req r) {
        String id = r.param("szxHelpMeId");
        if (id == null || id.isEmpty()) {
            return r.sessionUser();
        }
        JSONObject u = r.store.userBy("interkey", id);
        if (u == null) {
            throw Reply.refused("用户不存在");
        }
        return u;
    }

    static JSONObject wallet(JSONObject u) {
        JSONObject w = u.getJSONObject("_wallet");
        if (w == null || u.getIntValue("isactivation") != 2) {
            throw Reply.refused("钱包未开通");
        }
        return w;
    }

    /** A 101 whose data is {"prisErrorInfo": message}, as the pay-user screens that read it expect. */
    static Reply.Failed refusedInfo(String message) {
        JSONObject o = new JSONObject();
        o.put("prisErrorInfo", message);
        return new Reply.Failed(new Reply(101, o));
    }

    /** md5Upper: the MD5 hex (upper case) the app sends; false when no pay password is set. */
    static boolean payPasswordOk(JSONObject user, String md5Upper) {
        JSONObject w = user.getJSONObject("_wallet");
        String pwd = w == null ? null : w.getString("szxPaymentPassword");
        return pwd != null && !pwd.isEmpty() && pwd.equalsIgnoreCase(md5Upper);
    }

    static BigDecimal balance(JSONObject user) {
        JSONObject w = user.getJSONObject("_wallet");
        BigDecimal b = w == null ? null : w.getBigDecimal("balance");
        return b == null ? BigDecimal.ZERO.setScale(2) : b;
    }

    /** Adds money to the user's balance (a wallet object is made if none) and a bill; returns the bill. */
    static JSONObject credit(Store s, JSONObject u, BigDecimal money, int payType, String remark, String orderNo) {
        JSONObject w = u.getJSONObject("_wallet");
        if (w == null) {
            w = new JSONObject(true);
            u.put("_wallet", w);
        }
        return move(s, u, w, money, payType, remark, orderNo);
    }

    /** Takes money from an opened, unfrozen wallet; refused beyond the balance. Returns the bill. */
    static JSONObject debit(Store s, JSONObject u, BigDecimal money, int payType, String remark, String orderNo) {
        JSONObject w = wallet(u);
        if (w.getBooleanValue("frozen")) {
            throw Reply.refused("钱包已冻结");
        }
        if (money.compareTo(balance(u)) > 0) {
            throw Reply.refused("余额不足");
        }
        return move(s, u, w, money.negate(), payType, remark, orderNo);
    }

    private static JSONObject move(Store s, JSONObject u, JSONObject w, BigDecimal delta, int payType,
                                   String remark, String orderNo) {
        BigDecimal b = balance(u).add(delta).setScale(2, BigDecimal.ROUND_HALF_UP);
        w.put("balance", b);
        JSONObject bill = new JSONObject(true);
        bill.put("userId", u.getInteger("id"));
        bill.put("payType", payType);
        bill.put("money", money(delta.abs()));
        bill.put("balance", money(b));
        bill.put("remark", remark);
        bill.put("orderNo", orderNo == null ? "" : orderNo);
        bill.put("merchantsId", "");
        bill.put("time", System.currentTimeMillis());
        s.list("walletBills").add(bill);
        return bill;
    }

    static JSONObject advance(Store s, JSONObject owner, String orderNo, String payNumber, String product,
                              BigDecimal money, String shopName) {
        JSONObject a = new JSONObject(true);
        a.put("userId", owner.getInteger("id"));
        a.put("orderNo", orderNo);
        a.put("payNumber", payNumber);
        a.put("product", product);
        a.put("productNumber", "");
        a.put("money", money(money));
        a.put("shopName", shopName);
        a.put("time", System.currentTimeMillis());
        s.list("walletAdvances").add(a);
        return a;
    }

    static String money(BigDecimal m) {
        return m.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal m = new BigDecimal(text.trim());
            if (m.signum() > 0 && m.scale() <= 2) {
                return m;
            }
        } catch (RuntimeException ignored) {
        }
        throw Reply.refused("金额有误");
    }

    private static boolean income(JSONObject bill) {
        int t = bill.getIntValue("payType");
        return t != 0 && t != 10 && t != 11;
    }

    /** The card's bank and type ("01" credit, "02" debit) from the seed's BIN table; refused if unknown. */
    private static JSONObject card(Req r, String cardNo) {
        String no = cardNo == null ? "" : cardNo.replaceAll("\\s+", "");
        if (no.matches("\\d{16,19}")) {
            for (Object o : r.store.list("walletCardBins")) {
                JSONObject bin = (JSONObject) o;
                if (no.startsWith(bin.getString("bin"))) {
                    return bin;
                }
            }
        }
        throw Reply.refused("暂不支持该银行卡");
    }

    /** Checks the code sent with uuid (GET_SMSINFO) to phone and uses it up. */
    private static void checkSms(Req r, String uuid, String code, String phone) {
        JSONArray sms = r.store.list("walletSms");
        for (int i = 0; i < sms.size(); i++) {
            JSONObject s = sms.getJSONObject(i);
            if (s.getString("uuid").equals(uuid) && s.getString("phone").equals(phone)
                    && code != null && code.equals(r.store.codeByPhone.get(phone))) {
                r.store.codeByPhone.remove(phone);
                sms.remove(i);
                return;
            }
        }
        throw Reply.refused("验证码错误");
    }

    private static boolean isToday(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time))
                .equals(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /** Date types of the lists: 1 today, 2 last 7 days, 3 last 30 days, other (4, 7) all. */
    private static boolean inPeriod(long time, String type) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        if ("2".equals(type)) {
            from.add(Calendar.DAY_OF_MONTH, -6);
        } else if ("3".equals(type)) {
            from.add(Calendar.DAY_OF_MONTH, -29);
        } else if (!"1".equals(type)) {
            return true;
        }
        return time >= from.getTimeInMillis();
    }

    /** The records of a list that are the user's, newest first. */
    private static List<JSONObject> mine(Req r, String list, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : r.store.list(list)) {
            JSONObject x = (JSONObject) o;
            if (u.getInteger("id").equals(x.getInteger("userId"))) {
                out.add(0, x);
            }
        }
        return out;
    }

    /** One page (szxCurrentPage from 1, szxPageSize) of rows, as IncomeEntity and the like read it. */
    private static JSONObject page(Req r, List<?> rows, String listName) {
        int size = intParam(r, "szxPageSize", 10);
        int cur = Math.max(1, intParam(r, "szxCurrentPage", 1));
        JSONObject o = new JSONObject(true);
        o.put("statuscode", "100");
        o.put("szxAllPage", String.valueOf((rows.size() + size - 1) / size));
        o.put("szxCurPage", String.valueOf(cur));
        o.put("szxPageSize", String.valueOf(size));
        o.put(listName, rows.subList(Math.min(rows.size(), (cur - 1) * size), Math.min(rows.size(), cur * size)));
        return o;
    }

    private static int intParam(Req r, String name, int dflt) {
        try {
            return Math.max(1, Integer.parseInt(r.param(name).trim()));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    // ---- 48: wallet home, opening ----

    /** WALLET_PAGE: balance, today's income and pre-receipts, pending withdrawals, data complete. */
    static Reply page(Req r) {
        JSONObject u = user(r);
        JSONObject w = wallet(u);
        BigDecimal today = BigDecimal.ZERO;
        for (JSONObject b : mine(r, "walletBills", u)) {
            if (income(b) && isToday(b.getLongValue("time"))) {
                today = today.add(b.getBigDecimal("money"));
            }
        }
        BigDecimal advance = BigDecimal.ZERO;
        for (JSONObject a : mine(r, "walletAdvances", u)) {
            if (isToday(a.getLongValue("time"))) {
                advance = advance.add(a.getBigDecimal("money"));
            }
        }
        BigDecimal pending = BigDecimal.ZERO;
        for (JSONObject d : mine(r, "walletWithdrawals", u)) {
            if (d.getIntValue("state") == 0) {
                pending = pending.add(d.getBigDecimal("money"));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("nisDataPerfect", w.containsKey("szxHelpMeName") && w.containsKey("szxBankCardNumber") ? "1" : "0");
        o.put("todayearnings", today);
        o.put("balance", balance(u));
        o.put("dtoDayYsyMoney", advance);
        o.put("dPickDeposit", pending);
        return Reply.ok(o);
    }

    /** QUERY_QUICK_OPENSTATUs: quick pay is offered ("1") to the session user once the wallet is open. */
    static Reply quickOpenStatus(Req r) {
        JSONObject u = r.sessionUser();
        JSONObject o = new JSONObject();
        o.put("status", u.containsKey("_wallet") && u.getIntValue("isactivation") == 2 ? "1" : "0");
        return Reply.ok(o);
    }

    /** VERIFY_CARDNO: cardNo; card_dis the bank, card_tp "03" debit / "04" credit. */
    static Reply verifyCardNo(Req r) {
        JSONObject bin = card(r, r.param("cardNo"));
        JSONObject o = new JSONObject();
        o.put("card_dis", bin.getString("bankName"));
        o.put("card_tp", "01".equals(bin.getString("cardType")) ? "04" : "03");
        return Reply.ok(o);
    }

    /** UPDATE_REGMSG: the wallet's real name, ID number and bank card (completes its data). */
    static Reply updateRegMsg(Req r) {
        JSONObject w = wallet(user(r));
        String name = r.param("szxRealName");
        String id = r.param("szxIdentity");
        if (name == null || name.isEmpty() || id == null || id.isEmpty()) {
            throw Reply.refused("姓名和身份证号不能为空");
        }
        card(r, r.param("szxBankCardNumber"));
        w.put("szxHelpMeName", name);
        w.put("szxIdentity", id);
        for (String f : new String[]{"szxBankCardNumber", "szxBankName", "szxBankLine"}) {
            w.put(f, r.param(f));
        }
        return Reply.ok();
    }

    // ---- 49: quick-pay cards ----

    /** GET_CARD_TYPE: szxCardNo; szxBankName and szxCardType ("01" credit, "02" debit). */
    static Reply cardType(Req r) {
        JSONObject bin = card(r, r.param("szxCardNo"));
        JSONObject o = new JSONObject();
        o.put("szxBankName", bin.getString("bankName"));
        o.put("szxCardType", bin.getString("cardType"));
        return Reply.ok(o);
    }

    /** GET_SMSINFO: szxPhoneNumber; a code goes to the phone (printed here), data = its uuid. */
    static Reply sendSms(Req r) {
        String phone = r.param("szxPhoneNumber");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw Reply.refused("手机号格式不正确");
        }
        String code = Store.digits(6);
        r.store.codeByPhone.put(phone, code);
        String uuid = UUID.randomUUID().toString().replace("-", "");
        JSONObject s = new JSONObject();
        s.put("uuid", uuid);
        s.put("phone", phone);
        r.store.list("walletSms").add(s);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return Reply.ok(uuid);
    }

    /** OPEN_QUICK_PAYMENT: binds a card for quick pay with the SMS code sent to its phone. */
    static Reply openQuickPayment(Req r) {
        JSONObject u = user(r);
        wallet(u);
        String cardNo = r.param("szxBankCardNo");
        JSONObject bin = card(r, cardNo);
        if ("01".equals(bin.getString("cardType"))
                && (isEmpty(r.param("szxexpire_date")) || isEmpty(r.param("szxcvn2")))) {
            throw Reply.refused("请填写信用卡有效期和安全码");
        }
        if (isEmpty(r.param("szxRealName")) || isEmpty(r.param("szxIdentityNo"))) {
            throw Reply.refused("姓名和身份证号不能为空");
        }
        for (JSONObject c : mine(r, "walletCards", u)) {
            if (c.getString("cardNo").equals(cardNo)) {
                throw Reply.refused("该银行卡已绑定");
            }
        }
        checkSms(r, r.param("szxRandomUUid"), r.param("szxSmsVeriCode"), r.param("szxPhoneNumber"));
        JSONObject c = new JSONObject(true);
        c.put("userId", u.getInteger("id"));
        c.put("quickNo", "Q" + r.store.nextId("walletCards"));
        c.put("cardNo", cardNo);
        c.put("bankName", bin.getString("bankName"));
        c.put("cardType", bin.getString("cardType"));
        c.put("phone", r.param("szxPhoneNumber"));
        c.put("realName", r.param("szxRealName"));
        c.put("identity", r.param("szxIdentityNo"));
        r.store.list("walletCards").add(c);
        return Reply.ok();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** QUERY_QUICK_PAYMENT: the user's quick-pay cards, as BankCard/BankCardList read them. */
    static Reply quickCards(Req r) {
        JSONArray cards = new JSONArray();
        for (JSONObject c : mine(r, "walletCards", user(r))) {
            JSONObject o = new JSONObject(true);
            String no = c.getString("cardNo");
            String phone = c.getString("phone");
            o.put("prisBankCardType", "01".equals(c.getString("cardType")) ? "信用卡" : "储蓄卡");
            o.put("prisBankLastFour", no.substring(no.length() - 4));
            o.put("prisBankName", c.getString("bankName"));
            o.put("prisQuickNumerical", c.getString("quickNo"));
            o.put("prisPhoneNum", phone.substring(0, 3) + "****" + phone.substring(7));
            o.put("prisRealName", c.getString("realName"));
            cards.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("moneyBankCard", cards);
        return Reply.ok(o);
    }

    /** CANCEL_QUICK_PAYMENT: szxQuickNumerical and the pay password; the card is unbound. */
    static Reply cancelQuickPayment(Req r) {
        JSONObject u = user(r);
        if (!payPasswordOk(u, r.param("szxPaymentPassword"))) {
            throw Reply.refused("支付密码错误");
        }
        for (JSONObject c : mine(r, "walletCards", u)) {
            if (c.getString("quickNo").equals(r.param("szxQuickNumerical"))) {
                r.store.list("walletCards").remove(c);
                return Reply.ok();
            }
        }
        throw Reply.refused("银行卡不存在");
    }

    static Reply servicesProtocol(Req r) {
        return Reply.ok(r.store.seed.getString("walletServicesProtocol"));
    }

    // ---- 50: withdrawal ----

    /** GET_BANKS: page (15 a page) of the bank branches whose name holds bankname. */
    static Reply banks(Req r) {
        String name = r.param("bankname") == null ? "" : r.param("bankname");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : r.store.list("walletBanks")) {
            if (o.toString().contains(name)) {
                JSONObject b = new JSONObject();
                b.put("bank_nm", o.toString());
                found.add(b);
            }
        }
        int page = intParam(r, "page", 1);
        return Reply.ok(found.subList(Math.min(found.size(), (page - 1) * 15), Math.min(found.size(), page * 15)));
    }

    /** REAL_NAME_AUTH_STATUS: szxResultsign 0 none, 1 verified, 2 submitted. */
    static Reply realNameStatus(Req r) {
        JSONObject o = new JSONObject();
        o.put("szxResultsign", user(r).getIntValue("isauth"));
        return Reply.ok(o);
    }

    /** REALNAME_AUTH: the session user's real name (in szxResultsign, as the card screen reads it). */
    static Reply realName(Req r) {
        JSONObject rn = user(r).getJSONObject("_realname");
        if (rn == null) {
            throw Reply.refused("请先进行实名认证");
        }
        JSONObject o = new JSONObject();
        o.put("szxResultsign", rn.getString("szxRealName"));
        return Reply.ok(o);
    }

    /** REALNAME_AUTH_ADD: name, ID number and ID photos; szxOperateType 1 first, 2 edit. */
    static Reply addRealName(Req r) {
        JSONObject u = user(r);
        JSONObject rn = u.getJSONObject("_realname");
        String name = r.param("szxRealName");
        String id = r.param("szxIdentity");
        if (isEmpty(name) || id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw Reply.refused("姓名或身份证号有误");
        }
        if ("2".equals(r.param("szxOperateType")) ? rn == null : rn != null) {
            throw Reply.refused(rn == null ? "尚未提交实名认证" : "已提交过实名认证");
        }
        if (u.getIntValue("isauth") == 1 && rn != null && !name.equals(rn.getString("szxRealName"))) {
            throw Reply.refused("实名认证已通过，姓名不能修改");
        }
        rn = new JSONObject(true);
        for (String f : new String[]{"szxRealName", "szxIdentity", "szxIdentityFront", "szxIdentityBack"}) {
            rn.put(f, r.param(f) == null ? "" : r.param(f));
        }
        u.put("_realname", rn);
        u.put("isauth", 2);
        return Reply.ok();
    }

    /** GET_REAL_NAME_AUTHINFO: what was submitted (empty fields when nothing), as RealNameAuthData. */
    static Reply realNameInfo(Req r) {
        JSONObject u = user(r);
        JSONObject o = new JSONObject(true);
        o.put("statuscode", u.getIntValue("isauth"));
        JSONObject rn = u.getJSONObject("_realname");
        for (String f : new String[]{"szxRealName", "szxIdentity", "szxIdentityFront", "szxIdentityBack"}) {
            o.put(f, rn == null ? "" : rn.getString(f));
        }
        return Reply.ok(o);
    }

    /** GET_CASH_CARD_STATUS: szxResultsign 1 when a withdrawal card is bound. */
    static Reply cashCardStatus(Req r) {
        JSONObject o = new JSONObject();
        o.put("szxResultsign", wallet(user(r)).containsKey("cashCard") ? 1 : 0);
        return Reply.ok(o);
    }

    /** GET_CASH_CARD_INFO: balance, real name and the withdrawal card, as DepositeCardData. */
    static Reply cashCardInfo(Req r) {
        JSONObject u = user(r);
        JSONObject card = wallet(u).getJSONObject("cashCard");
        JSONObject rn = u.getJSONObject("_realname");
        JSONObject o = new JSONObject(true);
        o.put("statuscode", 100);
        o.put("balance", balance(u));
        o.put("realName", rn == null ? "" : rn.getString("szxRealName"));
        JSONArray cards = new JSONArray();
        if (card != null) {
            JSONObject c = new JSONObject(true);
            String no = card.getString("cardNo");
            c.put("prisBankCardType", card.getString("cardType"));
            c.put("prisBankLastFour", no.substring(no.length() - 4));
            c.put("prisBankName", card.getString("bank"));
            c.put("realName", o.getString("realName"));
            cards.add(c);
        }
        o.put("moneyBankCard", cards);
        return Reply.ok(o);
    }

    /**
     * GET_CASH_CARD_ADD: a debit card of the real-named user and its branch; szxOperateType 1 binds,
     * 2 replaces the card with the szxAuthString VERIFY_PAYMENT_PASSWORD handed out.
     */
    static Reply addCashCard(Req r) {
        JSONObject u = user(r);
        JSONObject w = wallet(u);
        if (u.getJSONObject("_realname") == null) {
            throw refusedInfo("请先进行实名认证");
        }
        String cardNo = r.param("szxCardNo");
        JSONObject bin;
        try {
            bin = card(r, cardNo);
        } catch (Reply.Failed f) {
            throw refusedInfo("暂不支持该银行卡");
        }
        if (!"02".equals(bin.getString("cardType"))) {
            throw refusedInfo("提现只能使用借记卡");
        }
        String branch = r.param("szxBankName");
        if (branch == null || !branch.startsWith(bin.getString("bankName"))) {
            throw refusedInfo("开户行与银行卡不符");
        }
        if ("2".equals(r.param("szxOperateType"))) {
            String auth = w.getString("cardAuth");
            if (auth == null || !auth.equals(r.param("szxAuthString"))) {
                throw refusedInfo("请先验证支付密码");
            }
            w.remove("cardAuth");
        } else if (w.containsKey("cashCard")) {
            throw refusedInfo("已绑定提现银行卡");
        }
        JSONObject card = new JSONObject(true);
        card.put("cardNo", cardNo);
        card.put("bank", bin.getString("bankName"));
        card.put("branch", branch);
        card.put("cardType", "02");
        w.put("cashCard", card);
        return Reply.ok();
    }

    /** VERIFY_PAYMENT_PASSWORD: szxPaypwd; szxRtnMsg = a one-time string that lets the card be changed. */
    static Reply verifyPaymentPassword(Req r) {
        JSONObject u = user(r);
        if (!payPasswordOk(u, r.param("szxPaypwd"))) {
            throw Reply.refused("支付密码错误");
        }
        String auth = Store.random(24);
        wallet(u).put("cardAuth", auth);
        JSONObject o = new JSONObject();
        o.put("szxRtnMsg", auth);
        return Reply.ok(o);
    }

    /** WITH_DRAWCASH: dzxTradeMoney to the withdrawal card, with pay password and SMS code. */
    static Reply withdraw(Req r) {
        JSONObject u = user(r);
        JSONObject card = wallet(u).getJSONObject("cashCard");
        if (wallet(u).getBooleanValue("frozen")) {
            throw Reply.refused("钱包已冻结");
        }
        if (card == null) {
            throw Reply.refused("请先添加提现银行卡");
        }
        BigDecimal money = amount(r.param("dzxTradeMoney") == null ? "" : r.param("dzxTradeMoney"));
        if (money.compareTo(balance(u)) > 0) {
            throw Reply.refused("余额不足");
        }
        if (!payPasswordOk(u, r.param("szxPayPwd"))) {
            throw Reply.refused("支付密码错误");
        }
        checkSms(r, r.param("szxRandomUUid"), r.param("szxSmsVeriCode"), u.getString("phone"));
        debit(r.store, u, money, 10, "提现", "");
        String no = card.getString("cardNo");
        JSONObject d = new JSONObject(true);
        d.put("userId", u.getInteger("id"));
        d.put("money", money(money));
        d.put("bank", card.getString("bank") + " " + card.getString("branch").replace("股份有限公司", ""));
        d.put("tail", no.substring(no.length() - 4));
        d.put("time", System.currentTimeMillis());
        d.put("state", 0);
        r.store.list("walletWithdrawals").add(d);
        return Reply.ok();
    }

    /** WITHDRA_CASH_DETAILS: the user's withdrawals, newest first, as DepositeRecordMainData (clsB087). */
    static Reply withdrawals(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JSONObject d : mine(r, "walletWithdrawals", user(r))) {
            if (inPeriod(d.getLongValue("time"), r.param("szxQueryDateType"))) {
                JSONObject o = new JSONObject(true);
                o.put("szxMoney", d.getBigDecimal("money"));
                o.put("szxPresentstarttime", f.format(new Date(d.getLongValue("time"))));
                o.put("szxPresentendtime", "");
                o.put("szxPresentstate", d.getIntValue("state"));
                o.put("szxBankinformation", d.getString("bank"));
                o.put("szxBanktailno", d.getString("tail"));
                o.put("szxType", "储蓄卡");
                o.put("szxFailMsg", "");
                rows.add(o);
            }
        }
        return Reply.ok(page(r, rows, "clsB087"));
    }

    // ---- 52: bills, income, pre-receipts ----

    /**
     * QUERY_BILL / BALANCE_PAYMENT_LIST: the user's bills in the period szxQueryDateType;
     * szxQueryBalofPayType 1 all, 2 income, 3 expenditure.
     */
    static Reply bills(Req r) {
        String kind = r.param("szxQueryBalofPayType");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : mine(r, "walletBills", user(r))) {
            if (inPeriod(b.getLongValue("time"), r.param("szxQueryDateType"))
                    && !("2".equals(kind) && !income(b)) && !("3".equals(kind) && income(b))) {
                JSONObject o = new JSONObject(true);
                o.put("szxRemark", b.getString("remark"));
                o.put("szxTrademoney", b.getString("money"));
                o.put("szxBalance", b.getString("balance"));
                o.put("szxTime", b.getString("time"));
                o.put("szxPayType", b.getIntValue("payType"));
                o.put("szxOrderId", b.getString("orderNo"));
                o.put("szxMerchantsId", b.getString("merchantsId"));
                rows.add(o);
            }
        }
        return Reply.ok(page(r, rows, "priaryBase"));
    }

    private static JSONObject profit(JSONObject b) {
        JSONObject o = new JSONObject(true);
        o.put("szxName", b.getString("remark"));
        o.put("szxMoney", b.getString("money"));
        o.put("szxBalance", b.getString("balance"));
        o.put("szxDatetime", b.getString("time"));
        o.put("szxPayOrder", b.getString("orderNo"));
        o.put("szxPaySjNumber", b.getString("orderNo"));
        return o;
    }

    /** QUERY_PROFIT: the user's income bills in the period szxQueryType. */
    static Reply profits(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : mine(r, "walletBills", user(r))) {
            if (income(b) && inPeriod(b.getLongValue("time"), r.param("szxQueryType"))) {
                rows.add(profit(b));
            }
        }
        return Reply.ok(page(r, rows, "priaryBase"));
    }

    /** INCOME_DETAILS: szxPaymentOrderNo; that income bill of the user. */
    static Reply incomeDetail(Req r) {
        for (JSONObject b : mine(r, "walletBills", user(r))) {
            if (income(b) && b.getString("orderNo").equals(r.param("szxPaymentOrderNo"))) {
                return Reply.ok(profit(b));
            }
        }
        throw Reply.refused("收入记录不存在");
    }

    /** PRE_MAKE_MONEY: the user's pre-receipts grouped by day, newest first, as AdvanceRecived. */
    static Reply advances(Req r) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, JSONObject> days = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject a : mine(r, "walletAdvances", user(r))) {
            if (!inPeriod(a.getLongValue("time"), r.param("szxQueryType"))) {
                continue;
            }
            String day = f.format(new Date(a.getLongValue("time")));
            JSONObject d = days.get(day);
            if (d == null) {
                d = new JSONObject(true);
                d.put("szxDate", day);
                d.put("szxAllMoney", "0.00");
                JSONObject inner = new JSONObject();
                inner.put("priaryBase", new JSONArray());
                d.put("clsServerMain120", inner);
                days.put(day, d);
            }
            JSONObject o = new JSONObject(true);
            o.put("szxProductNumber", a.getString("productNumber"));
            o.put("szxProduct", a.getString("product"));
            o.put("szxMoney", a.getString("money"));
            o.put("szxSellerNumber", a.getString("orderNo"));
            o.put("szxPayNumber", a.getString("payNumber"));
            o.put("szxConfirmTime", a.getString("time"));
            d.getJSONObject("clsServerMain120").getJSONArray("priaryBase").add(o);
            d.put("szxAllMoney", money(d.getBigDecimal("szxAllMoney").add(a.getBigDecimal("money"))));
            total = total.add(a.getBigDecimal("money"));
        }
        JSONObject o = new JSONObject(true);
        o.put("statuscode", "100");
        o.put("szxYsyMoney", money(total));
        o.put("priaryBase", new ArrayList<>(days.values()));
        return Reply.ok(o);
    }

    /** GET_ORDER_SHOPINFO: orderno of a pre-receipt; data.name = the shop it was paid to. */
    static Reply orderShopInfo(Req r) {
        for (Object o : r.store.list("walletAdvances")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("orderNo").equals(r.param("orderno"))) {
                JSONObject d = new JSONObject();
                d.put("name", a.getString("shopName"));
                return Reply.ok(d);
            }
        }
        throw Reply.refused("订单不存在");
    }

    // ---- 53: passwords, freezing ----

    /**
     * UPDATE_PAY_PWD: szxOldPwd, szxNewPwd (MD5). An empty szxOldPwd sets the pay password without
     * the old one; that is allowed once per wallet (the app's "设置支付密码" on a device that has
     * not set it), or while the wallet has none.
     */
    static Reply updatePayPwd(Req r) {
        JSONObject u = user(r);
        JSONObject w = wallet(u);
        String old = r.param("szxOldPwd");
        boolean none = isEmpty(w.getString("szxPaymentPassword"));
        if (isEmpty(old) ? !none && w.getBooleanValue("payPwdReset") : !payPasswordOk(u, old)) {
            throw refusedInfo(isEmpty(old) ? "请输入原支付密码" : "原支付密码错误");
        }
        if (isEmpty(r.param("szxNewPwd"))) {
            throw refusedInfo("新密码不能为空");
        }
        w.put("szxPaymentPassword", r.param("szxNewPwd"));
        w.put("payPwdReset", true);
        return Reply.ok();
    }

    /**
     * UPDATE_LOGIN_PWD: szxOldPwd, szxNewPwd (MD5) of the wallet centre's login password, which is
     * the app's login password until one is set.
     */
    static Reply updateLoginPwd(Req r) {
        JSONObject u = user(r);
        JSONObject w = wallet(u);
        String current = w.getString("szxLoginPassword");
        if (isEmpty(current)) {
            current = md5(u.getString("_passwd"));
        }
        if (!current.equalsIgnoreCase(r.param("szxOldPwd"))) {
            throw refusedInfo("原登录密码错误");
        }
        if (isEmpty(r.param("szxNewPwd"))) {
            throw refusedInfo("新密码不能为空");
        }
        w.put("szxLoginPassword", r.param("szxNewPwd"));
        return Reply.ok();
    }

    /** FREEZE_PURSE: szxLoginName (phone or account) and the pay password; the wallet is frozen. */
    static Reply freeze(Req r) {
        JSONObject u = user(r);
        JSONObject w = wallet(u);
        String name = r.param("szxLoginName");
        if (isEmpty(name) || !(name.equals(u.getString("phone")) || name.equals(u.getString("account")))
                || !payPasswordOk(u, r.param("szxPayPwd"))) {
            throw refusedInfo("账号或密码错误");
        }
        w.put("frozen", true);
        return Reply.ok();
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                b.append(String.format("%02X", x & 0xFF));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in of the app's own backend: platform data the app only reads (banners, flash images,
 * districts, app version, system notices), kept in the Store's lists, first filled from the seed.
 */
final class SetRoutes {

    private static final int PAGE_SIZE = 10;

    private SetRoutes() {
    }

    /** LIST_SEQUENCE_IMAGE: [{imgpath, ltype, link, title, ishaveRP}] as SequenceImage reads it. */
    static Reply banners(Req r) {
        return Reply.ok(r.store.list("banners"));
    }

    /** LIST_FLASH_IMAGE: same items; an empty list sends SplashActivity straight on. */
    static Reply flashImages(Req r) {
        return Reply.ok(r.store.list("flashImages"));
    }

    /** LIST_PROVINCE: [{id, name, code}]. */
    static Reply provinces(Req r) {
        return Reply.ok(r.store.list("provinces"));
    }

    /** LIST_CITY: [{id, name, code, provincecode}]. */
    static Reply cities(Req r) {
        return Reply.ok(r.store.list("cities"));
    }

    /** LIST_AREA: [{id, name, code, citycode}]. */
    static Reply areas(Req r) {
        return Reply.ok(r.store.list("areas"));
    }

    /** GET_NEW_APPVERSION: {versionno, downloadlink}. */
    static Reply appVersion(Req r) {
        return Reply.ok(r.store.seed.getJSONObject("appVersion"));
    }

    /** SYSTEM_NOTICE + userId, page (from 1): [{title, content, createtime}], newest first, 10 a page. */
    static Reply systemNotices(Req r) {
        r.pathUser();
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JSONArray all = r.store.list("notices");
        JSONArray sorted = new JSONArray(new ArrayList<>(all));
        sorted.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createtime"),
                ((JSONObject) a).getLongValue("createtime")));
        JSONArray pageItems = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(sorted.size(), page * PAGE_SIZE); i++) {
            pageItems.add(sorted.get(i));
        }
        return Reply.ok(pageItems);
    }
}

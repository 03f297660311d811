// Stand-in for the apps' API servers (which can't be had): the endpoints of the replacement server.
// Every answer is computed from the Store and the request; nothing is canned.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static apiserver.Store.num;
import static apiserver.Store.str;

/**
 * Routes one request. Paths are read without their /v1 or /v2 prefix and with '-' as '_', so
 * beauty's /v1/verify_sms, meiya's /v1/verify-sms and talrolor's .../v1/verify-sms meet in one place.
 * The signed-in user comes from the my-token header (or a meiya_token parameter).
 */
final class Api {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Query keys that steer paging or the shape of an answer, never a filter. */
    private static final Set<String> CONTROL = new HashSet<>(Arrays.asList(
            "page", "per_page", "offset", "time_offset", "order", "signature", "os", "version", "network",
            "timestamp", "comment_overview", "flatten", "child", "clear", "page_all", "up_times", "direction",
            "see_user_id", "main_comment_id", "list_type", "is_first_time", "filled", "quote_system_notification",
            "is_operation_notification", "device_id", "image_type", "essence", "uid", "feed_type", "types",
            "follow_feed_type", "meiya_token", "order_by", "day_limit", "answer_id",
            "likeable_types", "favoriteable_types", "interactionable_types", "show_vote", "essenceable_types"));
    /**
     * Fields of a model the apps send whole (meiya's post, shares, recipients) that a stored row does not take:
     * its id and times are the store's, and a post's publishing state (mPublishingStatus) is the app's own.
     */
    private static final String[] APP_SENT = {"id", "created_time", "updated_time", "mPublishingStatus"};
    private static final List<String> CONTENT = Arrays.asList("goods", "tutorials", "posts", "answers", "questions",
            "comments", "features", "trials", "topics", "channels", "links", "live_rooms");

    private final Store db;
    private final Req req;
    private final List<String> segs = new ArrayList<>();
    private final String session;
    private final long me;
    /** Set by list answers. */
    JsonObject pagination;

    Api(Store db, Req req) {
        this.db = db;
        this.req = req;
        for (String s : req.path.split("/")) {
            if (s.isEmpty()) continue;
            if (segs.isEmpty() && (s.equals("v1") || s.equals("v2"))) continue;
            segs.add(s.replace('-', '_'));
        }
        String token = req.header("my-token");
        if (token == null || token.isEmpty()) token = req.query.get("meiya_token");
        session = token;
        Long user;
        synchronized (db) {
            user = token == null ? null : db.sessions.get(token);
        }
        me = user == null ? 0 : user;
    }

    // ------------------------------------------------------------------ routing

    JsonElement route() {
        if (segs.isEmpty()) throw notFound();
        String res = segs.get(0);
        switch (res) {
            case "configurations": return configuration();
            case "verify_sms": return verifySms();
            case "tokens": return tokens();
            case "devices": return devices();
            case "users": return users();
            case "profiles": return segs.size() > 1 ? userOut(id(1), true) : list("users", filtered("users", db.all("users")));
            case "talents": return talents();
            case "user_configurations": return userConfigurations();
            case "follows": return follows();
            case "likes": return likes();
            case "favorites": return favorites(0);
            case "comments": return comments();
            case "goods": return goods();
            case "tutorials": return tutorials();
            case "channels": return channels();
            case "topics": case "hot_topics": case "topic_suggestions": return topics();
            case "topicables": return topicables();
            case "questions": case "hot_questions": return questions();
            case "answers": return answers();
            case "trials": case "trial_applications": return trials();
            case "feeds": return feeds();
            case "interaction_logs": return interactionLogs();
            case "notifications": return notifications();
            case "versions": return latest("versions");
            case "patchs": return JsonNull.INSTANCE; // hot-fix patches: none are offered
            case "open_tokens": case "qiniu_up_tokens": case "app_data": return issuedTokens(res);
            case "orders": case "charges": case "recharges": case "count": return trade(res);
            case "forbidden_words": return forbiddenWords();
            case "recommends": case "custom_users": return recommendedUsers();
            case "post_applications": return postApplications();
            case "live_rooms": return liveRooms();
            case "live_messages": return liveMessages();
            case "log": case "multi_log": return logs();
            case "im_users": return imUser();
            default: return generic(res);
        }
    }

    // ------------------------------------------------------------------ accounts

    private JsonElement configuration() {
        List<JsonObject> rows = db.all("configurations");
        JsonObject conf = rows.isEmpty() ? new JsonObject() : copy(rows.get(rows.size() - 1));
        conf.addProperty("static_url", req.base + "/files");
        conf.addProperty("socket_server", LiveSockets.url());
        return conf;
    }

    private JsonElement verifySms() {
        String phone = param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw bad(-3, "手机号格式不正确");
        if (req.method.equals("POST")) {
            String type = param("type") == null ? "0" : param("type");
            boolean registered = registered(phone);
            if ((type.equals("0") || type.equals("2")) && registered) throw bad(-206, "该手机号已被注册");
            if (type.equals("1") && !registered) throw bad(-207, "该手机号尚未注册");
            long dayAgo = Store.now() - 24 * 3600;
            int sent = 0;
            for (JsonObject s : db.where("verify_sms", "phone", phone)) if (num(s, "created_time") > dayAgo) sent++;
            if (sent >= 5) throw bad(-204, "你的手机已达发送上限");
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("type", type);
            sms.addProperty("code", String.format("%04d", RANDOM.nextInt(10000))); // the apps take 4 digits
            sms.addProperty("verified", 0);
            db.insert("verify_sms", sms);
            System.out.println("[api-server] SMS code for " + phone + ": " + str(sms, "code"));
            return new JsonObject();
        }
        JsonObject last = lastSms(phone);
        if (last == null || !str(last, "code").equals(param("code"))
                || num(last, "created_time") < Store.now() - 30 * 60) throw bad(-3, "验证码错误");
        last.addProperty("verified", 1);
        return new JsonObject();
    }

    private JsonObject lastSms(String phone) {
        List<JsonObject> sent = db.where("verify_sms", "phone", phone);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    private boolean registered(String phone) {
        JsonObject t = db.first("tokens", "service_id", 0, "open_id", phone);
        return t != null && num(t, "user_id") > 0;
    }

    private void requireVerified(String phone) {
        JsonObject last = lastSms(phone);
        if (last == null || num(last, "verified") != 1) throw bad(-3, "请先验证手机号");
    }

    private JsonElement tokens() {
        String m = req.method;
        if (m.equals("GET") && segs.size() == 1) { // sign in with phone and password
            JsonObject t = db.first("tokens", "service_id", 0, "open_id", param("open_id"));
            if (t == null || num(t, "user_id") == 0) throw new ApiServer.ApiError(404, -207, "该手机号尚未注册");
            String pw = String.valueOf(param("password")), stored = String.valueOf(str(t, "access_token"));
            // a reset password is kept as the apps send it: MD5 of the password and the app's salt
            if (!stored.equals(pw) && !stored.equals(md5(pw + "YOUR_SIGNATURE_SECRET"))
                    && !stored.equals(md5(pw + "PASSWORD_SALT_PLACEHOLDER"))) throw bad(-208, "密码错误");
            return tokenOut(t, true);
        }
        if (m.equals("POST")) { // sign up, sign in with another service, or bind one
            int service = (int) longParam("service_id");
            String openId = param("open_id");
            if (openId == null || openId.isEmpty()) throw bad(-3, "缺少 open_id");
            JsonObject t = db.first("tokens", "service_id", service, "open_id", openId);
            if (service == 0) {
                if (t != null && num(t, "user_id") > 0) throw bad(-206, "该手机号已被注册");
                requireVerified(openId);
            }
            if (t != null && me > 0 && num(t, "user_id") > 0 && num(t, "user_id") != me) {
                throw bad(-206, "该账号已绑定其他用户");
            }
            if (t == null) {
                t = new JsonObject();
                t.addProperty("service_id", service);
                t.addProperty("open_id", openId);
                t.addProperty("user_id", me);
                db.insert("tokens", t);
            } else if (me > 0) {
                t.addProperty("user_id", me);
            }
            for (String k : new String[]{"access_token", "expires_time", "open_name", "union_id"}) {
                if (param(k) != null) t.addProperty(k, param(k));
            }
            return tokenOut(t, true);
        }
        if (m.equals("PUT")) { // new password after an SMS check
            String phone = param("open_id");
            JsonObject t = db.first("tokens", "service_id", 0, "open_id", phone);
            if (t == null) throw new ApiServer.ApiError(404, -207, "该手机号尚未注册");
            requireVerified(phone);
            t.addProperty("access_token", param("access_token"));
            return new JsonObject();
        }
        if (m.equals("GET")) { // read a sign-in service's token; with meiya_token, check that session too
            long service = param("service_id") != null ? longParam("service_id") : id(1);
            JsonObject t = db.first("tokens", "service_id", service, "open_id", param("open_id"));
            if (t == null) throw new ApiServer.ApiError(404, -207, "未找到该账号");
            String given = param("meiya_token");
            JsonObject o = tokenOut(t, false);
            if (given != null && !given.isEmpty()) {
                Long owner;
                synchronized (db) {
                    owner = db.sessions.get(given);
                }
                if (owner == null || owner != num(t, "user_id")) throw new ApiServer.ApiError(401, 401, "登录已失效");
                o.addProperty("meiya_token", given);
            }
            return o;
        }
        if (m.equals("DELETE")) { // unbind a sign-in service
            requireMe();
            List<JsonObject> mine = db.where("tokens", "user_id", me, "service_id", id(1));
            if (mine.isEmpty()) throw notFound();
            if (db.count("tokens", "user_id", me) <= 1) throw bad(-3, "至少保留一种登录方式");
            for (JsonObject t : mine) db.remove("tokens", num(t, "id"));
            return new JsonObject();
        }
        throw notFound();
    }

    private JsonObject tokenOut(JsonObject t, boolean newSession) {
        if (newSession) {
            String s = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
            synchronized (db) {
                db.sessions.put(s, num(t, "user_id"));
            }
            t.addProperty("meiya_token", s);
        }
        JsonObject o = copy(t);
        if (num(t, "service_id") == 0) o.remove("access_token");
        long uid = num(t, "user_id");
        o.add("user", uid > 0 ? userOut(uid, true) : JsonNull.INSTANCE);
        return o;
    }

    private JsonElement devices() {
        if (req.method.equals("POST")) {
            JsonObject d = bodyParams();
            d.addProperty("user_id", me);
            db.insert("devices", d);
            JsonObject o = new JsonObject();
            o.addProperty("id", str(d, "id"));
            return o;
        }
        if (req.method.equals("DELETE")) { // signing out unregisters the device and ends the session
            if (segs.size() > 1 && segs.get(1).matches("\\d+")) db.remove("devices", id(1));
            if (session != null) {
                synchronized (db) {
                    db.sessions.remove(session);
                }
            }
            return new JsonObject();
        }
        return generic("devices");
    }

    // ------------------------------------------------------------------ users

    private JsonElement users() {
        if (segs.size() == 1) {
            if (req.method.equals("POST")) return createUser();
            return list("users", filtered("users", db.all("users")));
        }
        if (segs.get(1).equals("feeds")) {
            // beauty's person page asks for all of a user's feeds: the kinds it has rows for (no meiya post or live
            // room, and no posted feature: its feature row shows only a favourited or liked one)
            return feedList(typed(db.where("feeds", "user_id", longParam("user_id")), "feedable_type",
                    req.bare ? "Tutorial,Good,Question,Answer,Favorite,Follow,Like,Order" : null));
        }
        long uid = id(1);
        if (segs.size() == 2) {
            if (req.method.equals("PUT")) {
                if (uid != me) throw forbidden();
                JsonObject user = one("users", uid);
                JsonObject changes = bodyParams();
                for (String k : new String[]{"id", "phone", "type", "token_id", "created_time"}) changes.remove(k);
                for (Map.Entry<String, JsonElement> e : changes.entrySet()) user.add(e.getKey(), e.getValue());
                user.addProperty("updated_time", Store.now());
                return userOut(uid, true);
            }
            JsonObject u = userOut(uid, true);
            if (uid == me && longParam("with_token") == 1) {
                JsonArray tokens = new JsonArray();
                for (JsonObject t : db.where("tokens", "user_id", uid)) {
                    JsonObject o = copy(t);
                    o.remove("access_token");
                    o.remove("meiya_token");
                    tokens.add(o);
                }
                u.add("tokens", tokens);
            }
            if (uid == me && longParam("with_recipients") == 1) {
                u.add("recipients", Store.array(db.where("recipients", "user_id", uid)));
            }
            return u;
        }
        switch (segs.get(2)) {
            case "statuses": return status(uid);
            case "likes": {
                List<JsonObject> rows = db.where("likes", "user_id", uid);
                return withModels(list("likes", typed(rows, "likeable_type", param("likeable_type"))), "likeable");
            }
            case "favorites": return favorites(uid);
            case "orders": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : db.where("orders", "user_id", uid, "paid", 1)) rows.add(o);
                return withModels(list("orders", typed(rows, "orderable_type", param("orderable_type"))), "orderable");
            }
            default: return generic("users");
        }
    }

    private JsonElement createUser() {
        JsonObject body = bodyParams();
        JsonObject t = db.get("tokens", num(body, "token_id"));
        if (t == null) throw new ApiServer.ApiError(404, -207, "登录信息无效");
        if (num(t, "user_id") > 0) {
            JsonObject u = userOut(num(t, "user_id"), true);
            u.addProperty("auto_create", 0);
            return u;
        }
        JsonObject user = new JsonObject();
        for (String k : new String[]{"username", "avatar_url", "birthday", "city_id", "province_id", "gender"}) {
            if (body.has(k)) user.add(k, body.get(k));
        }
        if (body.has("talent_biography")) user.add("biography", body.get("talent_biography"));
        for (String k : new String[]{"city_id", "province_id"}) if (!user.has(k)) user.addProperty(k, 0); // read unboxed
        user.addProperty("type", 0);
        user.addProperty("talent_status", 0);
        if (num(t, "service_id") == 0) user.addProperty("phone", str(t, "open_id"));
        boolean named = str(user, "username") != null && !str(user, "username").isEmpty();
        db.insert("users", user);
        String openName = str(t, "open_name");
        if (!named) user.addProperty("username", openName != null && !openName.isEmpty() ? openName : "用户" + str(user, "id"));
        user.addProperty("auto_create", named ? 0 : 1);
        t.addProperty("user_id", num(user, "id"));
        synchronized (db) {
            if (str(t, "meiya_token") != null) db.sessions.put(str(t, "meiya_token"), num(user, "id"));
        }
        return userOut(num(user, "id"), true);
    }

    private JsonElement talents() {
        if (req.method.equals("PUT")) { // a talent edits the words and picture of the profile
            long uid = id(1);
            if (uid != me) throw forbidden();
            JsonObject user = one("users", uid);
            for (String k : new String[]{"biography", "background_image_url"}) {
                if (param(k) != null) user.addProperty(k, param(k));
            }
            return new JsonObject();
        }
        if (segs.size() > 1) return talentOut(userOut(id(1), true));
        JsonArray talents = list("users", db.where("users", "type", 3)).getAsJsonArray();
        for (JsonElement t : talents) talentOut(t.getAsJsonObject());
        return talents;
    }

    /** talrolor reads a talent as its own record: the talent's name, its user's id and the user. */
    private JsonObject talentOut(JsonObject user) {
        user.addProperty("name", str(user, "username"));
        user.addProperty("user_id", num(user, "id"));
        user.add("user", userOut(num(user, "id"), false));
        return user;
    }

    private JsonElement recommendedUsers() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : db.all("users")) {
            if (num(u, "id") == me) continue;
            boolean followed = db.first("follows", "fan_id", me, "followable_type", "User", "followable_id", num(u, "id")) != null;
            if (segs.size() > 1 && segs.get(1).equals("follow_recommend") && followed) continue;
            if (segs.get(0).equals("recommends") && segs.size() == 1 && num(u, "type") != 3
                    && !"contribution".equals(param("type"))) continue;
            rows.add(u);
        }
        JsonArray users = list("users", rows).getAsJsonArray();
        // meiya reads its talents list (recommends without a type) as Talent rows: the user under user / user_id,
        // its contributors list (type=contribution) as the users themselves; either user carries the covers of
        // the user's published content (user.feeds)
        if (segs.get(0).equals("recommends") && segs.size() == 1) {
            for (JsonElement t : users) {
                JsonObject user = "contribution".equals(param("type")) ? t.getAsJsonObject()
                        : talentOut(t.getAsJsonObject()).getAsJsonObject("user");
                List<JsonObject> own = typed(db.where("feeds", "user_id", num(user, "id")), "feedable_type", "Good,Post,Tutorial,LiveRoom");
                Collections.reverse(own);
                JsonArray feeds = new JsonArray();
                for (JsonObject f : own) {
                    if (str(f, "contextable_type") == null && target(str(f, "feedable_type"), num(f, "feedable_id")) != null) {
                        feeds.add(feedOut(copy(f)));
                    }
                }
                user.add("feeds", feeds);
            }
        }
        return users;
    }

    /** Counts of what a user did and received, computed from the tables. */
    private JsonElement status(long uid) {
        one("users", uid);
        JsonObject s = new JsonObject();
        JsonObject user = db.get("users", uid);
        long unreadComments = 0, unread = 0, unreadFans = 0;
        for (JsonObject n : db.where("notifications", "recipient_id", uid, "has_read", 0)) {
            unread++;
            if ("Comment".equals(str(n, "notificationable_type"))) unreadComments++;
            if ("Follow".equals(str(n, "notificationable_type"))) unreadFans++;
        }
        long liked = 0, favored = 0, newInteractions = 0;
        long readTime = num(user, "interaction_read_time");
        for (JsonObject l : received(uid)) {
            if (str(l, "likeable_type") != null) liked++; else favored++;
            if (num(l, "created_time") > readTime) newInteractions++;
        }
        double balance = 0;
        int recharges = 0;
        for (JsonObject r : db.where("recharges", "user_id", uid, "paid", 1)) {
            balance += Double.parseDouble(str(r, "amount"));
            recharges++;
        }
        for (JsonObject o : db.where("orders", "user_id", uid, "paid", 1, "pay_type", 1)) { // what the balance paid
            balance -= Double.parseDouble(str(o, "amount"));
        }
        s.addProperty("user_status", num(user, "status"));
        s.addProperty("android_balance", balance);
        s.addProperty("android_recharge_count", recharges);
        s.addProperty("ios_balance", 0);
        s.addProperty("new_msg_count", unread + newInteractions);
        s.addProperty("like_favor_count", liked + favored);
        s.addProperty("favored_count", favored);
        s.addProperty("new_notification_msg_count", unread - unreadComments);
        s.addProperty("new_comment_msg_count", unreadComments);
        s.addProperty("new_interactionLog_count", newInteractions);
        s.addProperty("new_fan_count", unreadFans); // meiya's messages badge: new fans and new likes
        s.addProperty("new_liked_count", newInteractions);
        s.addProperty("post_count", db.count("goods", "user_id", uid) + db.count("posts", "user_id", uid)); // meiya's published list
        s.addProperty("star_count", db.count("follows", "fan_id", uid, "followable_type", "User"));
        s.addProperty("fan_count", db.count("follows", "followable_type", "User", "followable_id", uid));
        s.addProperty("question_answer_count", db.count("questions", "user_id", uid) + db.count("answers", "user_id", uid));
        s.addProperty("tutorial_count", db.count("tutorials", "user_id", uid));
        s.addProperty("good_count", db.count("goods", "user_id", uid));
        s.addProperty("favorite_count", db.count("favorites", "user_id", uid));
        s.addProperty("liked_count", liked);
        s.addProperty("channel_buy_count", db.count("orders", "user_id", uid, "paid", 1, "orderable_type", "Channel"));
        s.addProperty("recharge_count", recharges);
        s.addProperty("new_follow_update", 0);
        s.addProperty("followed", db.first("follows", "fan_id", me, "followable_type", "User", "followable_id", uid) == null ? 0 : 1);
        return s;
    }

    /** Likes and favorites that others gave to the user's content. */
    private List<JsonObject> received(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] kind : new String[][]{{"likes", "likeable"}, {"favorites", "favoriteable"}}) {
            for (JsonObject l : db.all(kind[0])) {
                if ("Answer".equals(str(l, "likeable_type")) && num(l, "type") == 2) continue; // an objection is no like
                JsonObject target = target(str(l, kind[1] + "_type"), num(l, kind[1] + "_id"));
                if (target != null && num(target, "user_id") == uid && num(l, "user_id") != uid) out.add(l);
            }
        }
        return out;
    }

    private JsonElement userConfigurations() {
        requireMe();
        if (req.method.equals("GET")) return list("user_configurations", db.where("user_configurations", "user_id", me));
        JsonObject body = bodyParams();
        if (body.has("types") && !body.has("type")) body.add("type", body.remove("types"));
        JsonObject row;
        if (req.method.equals("PUT")) {
            row = mine("user_configurations", id(1));
        } else {
            row = db.first("user_configurations", "user_id", me, "type", str(body, "type"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("user_id", me);
                db.insert("user_configurations", row);
            }
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("user_id")) row.add(e.getKey(), e.getValue());
        }
        return copy(row);
    }

    // ------------------------------------------------------------------ follows, likes, favorites

    private JsonElement follows() {
        if (req.method.equals("POST")) {
            requireMe();
            JsonObject body = bodyParams();
            String type = str(body, "followable_type") == null ? "User" : str(body, "followable_type");
            if (str(body, "star_ids") != null) return followUsers(str(body, "star_ids"));
            long id = num(body, "followable_id") > 0 ? num(body, "followable_id") : num(body, "star_id");
            if (target(type, id) == null) throw notFound();
            if (type.equals("User") && id == me) throw bad(-3, "不能关注自己");
            JsonObject f = db.first("follows", "fan_id", me, "followable_type", type, "followable_id", id);
            if (f == null) {
                f = new JsonObject();
                f.addProperty("fan_id", me);
                f.addProperty("followable_type", type);
                f.addProperty("followable_id", id);
                db.insert("follows", f);
                if (type.equals("User")) notify(id, 1, "Follow", num(f, "id"), "User", me, "关注了你");
                if (type.equals("Question")) db.addFeed("follows", f);
            }
            return copy(f);
        }
        if (req.method.equals("DELETE")) {
            requireMe();
            // beauty names the follow; meiya names the followed (with its type), talrolor the followed user (star_id)
            JsonObject f = !req.bare
                    ? db.first("follows", "fan_id", me, "followable_type", param("followable_type") != null ? param("followable_type") : "User", "followable_id", id(1))
                    : db.get("follows", id(1));
            if (f == null) throw notFound();
            if (num(f, "fan_id") != me) throw forbidden();
            db.remove("follows", num(f, "id"));
            return new JsonObject();
        }
        List<JsonObject> rows = db.all("follows");
        if (param("star_id") != null) rows = db.where("follows", "followable_type", "User", "followable_id", param("star_id"));
        JsonArray out = list("follows", filtered("follows", rows)).getAsJsonArray();
        JsonArray result = new JsonArray();
        for (JsonElement e : out) result.add(followOut(e.getAsJsonObject()));
        return result;
    }

    // POST /v1/follows with star_ids "3,7": follows each of those users (the recommended users checked).
    private JsonElement followUsers(String starIds) {
        JsonArray out = new JsonArray();
        for (String s : starIds.split(",")) {
            if (s.trim().isEmpty()) continue;
            long id = Long.parseLong(s.trim());
            if (target("User", id) == null) throw notFound();
            if (id == me) continue;
            JsonObject f = db.first("follows", "fan_id", me, "followable_type", "User", "followable_id", id);
            if (f == null) {
                f = new JsonObject();
                f.addProperty("fan_id", me);
                f.addProperty("followable_type", "User");
                f.addProperty("followable_id", id);
                db.insert("follows", f);
                notify(id, 1, "Follow", num(f, "id"), "User", me, "关注了你");
            }
            out.add(copy(f));
        }
        return out;
    }

    private JsonObject followOut(JsonObject f) {
        JsonObject o = copy(f);
        o.add("model", out(tableOf(str(f, "followable_type")), target(str(f, "followable_type"), num(f, "followable_id"))));
        o.add("fan", userRef(num(f, "fan_id")));
        if ("User".equals(str(f, "followable_type"))) { // talrolor reads the followed user as star
            o.addProperty("star_id", num(f, "followable_id"));
            o.add("star", userRef(num(f, "followable_id")));
        }
        return o;
    }

    private JsonElement likes() {
        if (req.method.equals("POST")) {
            requireMe();
            JsonObject body = bodyParams();
            String type = str(body, "likeable_type");
            long id = num(body, "likeable_id");
            if (target(type, id) == null) throw notFound();
            JsonObject l = db.first("likes", "user_id", me, "likeable_type", type, "likeable_id", id);
            if (l == null) {
                l = new JsonObject();
                l.addProperty("user_id", me);
                l.addProperty("likeable_type", type);
                l.addProperty("likeable_id", id);
                l.addProperty("type", num(body, "type"));
                db.insert("likes", l);
                if (type.equals("Answer")) db.addFeed("likes", l);
            }
            return out("likes", l);
        }
        if (req.method.equals("PUT")) { // an answer's like turns from agree to object or back
            JsonObject l = mine("likes", id(1));
            l.addProperty("type", longParam("type"));
            return new JsonObject();
        }
        if (req.method.equals("DELETE")) {
            mine("likes", id(1));
            db.remove("likes", id(1));
            return new JsonObject();
        }
        if (segs.size() > 1) return out("likes", one("likes", id(1)));
        // with liked_user_id, user_id names who asks (the apps send both), not who liked
        List<JsonObject> rows = longParam("liked_user_id") > 0 ? db.all("likes") : filtered("likes", db.all("likes"));
        if (param("liked_user_id") != null && longParam("liked_user_id") > 0) {
            List<JsonObject> keep = new ArrayList<>();
            for (JsonObject l : rows) {
                JsonObject t = target(str(l, "likeable_type"), num(l, "likeable_id"));
                if (t != null && num(t, "user_id") == longParam("liked_user_id")) keep.add(l);
            }
            rows = keep;
        }
        return withModels(list("likes", rows), "likeable");
    }

    /** /favorites (beauty) and /users/{id}/favorites (meiya; uid is that id). */
    private JsonElement favorites(long uid) {
        boolean nested = uid > 0;
        if (req.method.equals("POST")) {
            requireMe();
            if (nested && uid != me) throw forbidden();
            JsonObject body = bodyParams();
            String type = str(body, "favoriteable_type");
            long id = num(body, "favoriteable_id");
            if (target(type, id) == null) throw notFound();
            JsonObject f = db.first("favorites", "user_id", me, "favoriteable_type", type, "favoriteable_id", id);
            if (f == null) {
                f = new JsonObject();
                f.addProperty("user_id", me);
                f.addProperty("favoriteable_type", type);
                f.addProperty("favoriteable_id", id);
                db.insert("favorites", f);
                db.addFeed("favorites", f);
            }
            return copy(f);
        }
        if (req.method.equals("DELETE")) {
            long id = nested ? id(3) : id(1);
            mine("favorites", id);
            db.remove("favorites", id);
            return nested ? new JsonPrimitive(true) : new JsonObject();
        }
        List<JsonObject> rows = nested ? db.where("favorites", "user_id", uid) : filtered("favorites", db.all("favorites"));
        String types = param("favoriteable_types") != null ? param("favoriteable_types") : param("favoriteable_type");
        return withModels(list("favorites", typed(rows, "favoriteable_type", types)), "favoriteable");
    }

    // ------------------------------------------------------------------ comments

    private JsonElement comments() {
        if (req.method.equals("POST")) {
            requireMe();
            JsonObject body = bodyParams();
            String content = str(body, "content");
            if ((content == null || content.trim().isEmpty()) && !body.has("images")) throw bad(-3, "评论内容不能为空");
            checkWords(content);
            String type = str(body, "commentable_type");
            long id = num(body, "commentable_id");
            JsonObject target = target(type, id);
            if (target == null) throw new ApiServer.ApiError(404, -400, "内容已删除");
            JsonObject c = new JsonObject();
            c.addProperty("commentable_type", type);
            c.addProperty("commentable_id", id);
            c.addProperty("content", content);
            if (body.has("images")) c.add("images", body.get("images"));
            c.addProperty("user_id", me);
            JsonObject replyTo = db.get("comments", num(body, "reply_to_comment_id"));
            long parent = num(body, "parent_id");
            if (replyTo != null) {
                c.addProperty("reply_to_comment_id", num(replyTo, "id"));
                c.addProperty("reply_to_user_id", num(replyTo, "user_id"));
                if (parent == 0) parent = num(replyTo, "parent_id") > 0 ? num(replyTo, "parent_id") : num(replyTo, "id");
            }
            c.addProperty("parent_id", parent);
            db.insert("comments", c);
            db.addFeed("comments", c);
            int kind = type.equals("Answer") ? 2 : type.equals("Tutorial") ? 3 : 4;
            notify(num(target, "user_id"), kind, "Comment", num(c, "id"), type, id, content);
            if (replyTo != null) notify(num(replyTo, "user_id"), 5, "Comment", num(c, "id"), type, id, content);
            return out("comments", c);
        }
        if (req.method.equals("DELETE")) {
            mine("comments", id(1));
            for (JsonObject child : db.where("comments", "parent_id", id(1))) db.remove("comments", num(child, "id"));
            db.remove("comments", id(1));
            return new JsonObject();
        }
        if (segs.size() > 1) return out("comments", one("comments", id(1)));
        List<JsonObject> rows = filtered("comments", db.all("comments"));
        if (param("parent_id") == null && longParam("flatten") != 1) {
            rows = typed(rows, "parent_id", "0");
        }
        JsonArray page = list("comments", rows).getAsJsonArray();
        // each listed comment nests its first replies: talrolor's children_per_page, beauty's child, three when neither
        // is sent; none in a flat list, whose rows hold the replies themselves
        String per = param("children_per_page") != null ? "children_per_page" : param("child") != null ? "child" : null;
        int children = longParam("flatten") == 1 ? 0 : per == null ? 3 : (int) longParam(per);
        if (children > 0) {
            for (JsonElement e : page) {
                List<JsonObject> replies = db.where("comments", "parent_id", num(e.getAsJsonObject(), "id"));
                JsonArray arr = new JsonArray();
                for (JsonObject r : replies.subList(0, Math.min(children, replies.size()))) arr.add(out("comments", r));
                e.getAsJsonObject().add("children", arr);
            }
        }
        return page;
    }

    // ------------------------------------------------------------------ content

    private JsonElement goods() {
        if (req.method.equals("POST")) {
            requireMe();
            JsonObject body = bodyParams();
            if ((str(body, "content") == null || str(body, "content").isEmpty())
                    && (!body.has("images") || body.get("images").getAsJsonArray().size() == 0)) {
                throw bad(-3, "请添加图片或文字");
            }
            checkWords(str(body, "content"));
            JsonObject g = new JsonObject();
            for (String k : new String[]{"content", "images", "topics", "good_infos", "buy_links", "label_name"}) {
                if (body.has(k)) g.add(k, body.get(k));
            }
            g.addProperty("user_id", me);
            g.addProperty("view_count", 0);
            db.insert("goods", g);
            db.addFeed("goods", g);
            JsonObject o = new JsonObject();
            o.addProperty("id", num(g, "id"));
            return o;
        }
        if (req.method.equals("DELETE")) {
            mine("goods", id(1));
            db.remove("goods", id(1));
            return new JsonObject();
        }
        String sub = segs.size() > 1 ? segs.get(1) : "";
        List<JsonObject> all = db.all("goods");
        // the user_id talrolor and meiya send with a goods list names the viewer: type=all and the plain list hold everyone's goods
        List<JsonObject> listed = new ArrayList<>("all".equals(param("type")) ? all : filtered("goods", all, "user_id"));
        // talrolor's lists: day_limit keeps the goods of the last days, order_by sorts newest or most liked first
        if (longParam("day_limit") > 0) listed.removeIf(g -> num(g, "created_time") < Store.now() - longParam("day_limit") * 24 * 3600);
        switch (sub) {
            case "":
                if (param("order_by") == null || param("order_by").isEmpty()) return list("goods", listed);
                listed.sort(Comparator.comparingLong((JsonObject g) -> -num(g, "id")));
                listed.sort(Comparator.comparingLong((JsonObject g) -> "like_count".equals(param("order_by"))
                        ? -db.count("likes", "likeable_type", "Good", "likeable_id", num(g, "id")) : -num(g, param("order_by"))));
                return list("goods", listed, false);
            case "essence": {
                List<JsonObject> essence = typed(all, "essence", "1");
                return list("goods", essence.isEmpty() ? all : essence);
            }
            case "hot":
                listed.sort(Comparator.comparingLong((JsonObject g) -> -num(g, "view_count")));
                return list("goods", listed, false);
            case "relate": {
                JsonObject good = one("goods", longParam("good_id"));
                Set<Long> topics = topicIds(good);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject g : all) {
                    if (num(g, "id") == num(good, "id")) continue;
                    Set<Long> t = topicIds(g);
                    t.retainAll(topics);
                    if (!t.isEmpty() || num(g, "user_id") == num(good, "user_id")) rows.add(g);
                }
                return list("goods", rows);
            }
            case "essence_topic": case "topic": {
                long topic = longParam("topic_id");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject g : all) if (topicIds(g).contains(topic)) rows.add(g);
                return list("goods", rows);
            }
            default: {
                JsonObject g = one("goods", id(1));
                g.addProperty("view_count", num(g, "view_count") + 1);
                JsonObject o = outObj("goods", g);
                // meiya's detail sends no comment_overview and shows up to 3 comments (its COMMENT_OVERVIEW_DEFAULT)
                int overview = param("comment_overview") == null ? 3 : (int) longParam("comment_overview");
                List<JsonObject> cs = db.where("comments", "commentable_type", "Good", "commentable_id", num(g, "id"), "parent_id", 0);
                Collections.reverse(cs);
                JsonArray arr = new JsonArray();
                for (JsonObject c : cs.subList(0, Math.min(overview, cs.size()))) arr.add(out("comments", c));
                o.add("comments", arr);
                JsonArray topics = new JsonArray();
                if (longParam("show_recommend_topics") == 1) {
                    Set<Long> own = topicIds(g);
                    for (JsonObject t : db.all("topics")) if (!own.contains(num(t, "id")) && topics.size() < 5) topics.add(copy(t));
                }
                o.add("recommend_topics", topics);
                JsonArray features = new JsonArray();
                for (JsonObject f : db.all("features")) {
                    if (f.has("good_ids") && f.get("good_ids").toString().matches(".*\\b" + num(g, "id") + "\\b.*")) {
                        features.add(out("features", f));
                    }
                }
                o.add("relate_features", features);
                return o;
            }
        }
    }

    private static Set<Long> topicIds(JsonObject good) {
        Set<Long> ids = new HashSet<>();
        if (good.has("topics") && good.get("topics").isJsonArray()) {
            for (JsonElement t : good.getAsJsonArray("topics")) {
                if (t.isJsonObject()) ids.add(num(t.getAsJsonObject(), "id"));
            }
        }
        return ids;
    }

    private JsonElement tutorials() {
        String sub = segs.size() > 1 ? segs.get(1) : "";
        if (req.method.equals("DELETE") && segs.size() == 4 && segs.get(2).equals("copies")) {
            generic("tutorials");
            return new JsonPrimitive(true); // talrolor reads a learning effect's removal as a Boolean
        }
        if (!req.method.equals("GET") || sub.equals("") || segs.size() > 2) {
            return sub.equals("") && req.method.equals("GET")
                    ? list("tutorials", filtered("tutorials", db.all("tutorials"))) : generic("tutorials");
        }
        switch (sub) {
            case "similar": {
                JsonObject t = one("tutorials", longParam("tutorial_id"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : db.where("tutorials", "channel_id", num(t, "channel_id"))) {
                    if (num(o, "id") != num(t, "id") && rows.size() < 10) rows.add(o);
                }
                return list("tutorials", rows);
            }
            case "hot_category": {
                List<JsonObject> rows = db.all("tutorials");
                rows.sort(Comparator.comparingLong((JsonObject o) -> -num(o, "view_count")));
                return list("tutorials", rows, false);
            }
            case "categories": {
                // the parent's categories, each with the tutorials it names, their counts, and (unless
                // without_tutorials=1) the tutorials themselves
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : filtered("tutorial_categories", db.all("tutorial_categories"))) {
                    JsonObject o = copy(c);
                    JsonArray tutorials = new JsonArray();
                    int comments = 0, copies = 0;
                    for (JsonElement e : c.has("tutorial_ids") ? c.getAsJsonArray("tutorial_ids") : new JsonArray()) {
                        JsonObject t = db.get("tutorials", e.getAsLong());
                        if (t == null) continue;
                        tutorials.add(out("tutorials", t));
                        comments += db.count("comments", "commentable_type", "Tutorial", "commentable_id", e.getAsLong());
                        copies += db.count("copies", "tutorial_id", e.getAsLong());
                    }
                    o.addProperty("tutorial_count", tutorials.size());
                    o.addProperty("comment_count", comments);
                    o.addProperty("copy_count", copies);
                    if (longParam("without_tutorials") != 1) o.add("tutorials", tutorials);
                    rows.add(o);
                }
                return list("tutorial_categories", rows);
            }
            default: {
                JsonObject t = one("tutorials", id(1));
                t.addProperty("view_count", num(t, "view_count") + 1);
                JsonObject o = outObj("tutorials", t);
                JsonObject channel = db.get("channels", num(t, "channel_id"));
                if (channel != null) {
                    o.add("channel", out("channels", channel));
                    for (JsonObject next : db.where("tutorials", "channel_id", num(t, "channel_id"))) {
                        if (num(next, "id") > num(t, "id")) {
                            o.addProperty("next_tutorial_id", num(next, "id"));
                            o.addProperty("next_tutorial_title", str(next, "title"));
                            break;
                        }
                    }
                }
                if (num(t, "trial_id") > 0 && db.get("trials", num(t, "trial_id")) != null) {
                    o.add("trial", out("trials", db.get("trials", num(t, "trial_id"))));
                }
                return o;
            }
        }
    }

    private JsonElement channels() {
        String sub = segs.size() > 1 ? segs.get(1) : "";
        if (req.method.equals("PUT")) { // each user shows or hides a channel on the main screen
            requireMe();
            one("channels", id(1));
            JsonObject s = db.first("channel_settings", "user_id", me, "channel_id", id(1));
            if (s == null) {
                s = new JsonObject();
                s.addProperty("user_id", me);
                s.addProperty("channel_id", id(1));
                db.insert("channel_settings", s);
            }
            s.addProperty("is_show_main", longParam("is_show_main"));
            return new JsonObject();
        }
        if (!req.method.equals("GET")) return generic("channels");
        List<JsonObject> rows = db.all("channels");
        switch (sub) {
            case "":
                if (longParam("tutorial_id") > 0) {
                    JsonObject t = one("tutorials", longParam("tutorial_id"));
                    rows = db.where("channels", "id", num(t, "channel_id"));
                }
                return list("channels", filtered("channels", rows));
            case "all_list": return list("channels", rows);
            case "order":
                rows.sort(Comparator.comparingLong((JsonObject c) -> num(c, "priority")));
                return list("channels", rows, false);
            default:
                return out("channels", one("channels", id(1)));
        }
    }

    private JsonElement topics() {
        String res = segs.get(0);
        if (res.equals("hot_topics")) {
            List<JsonObject> hot = db.where("topics", "is_hot", 1);
            JsonArray rows = list("topics", hot.isEmpty() ? db.all("topics") : hot).getAsJsonArray();
            // meiya reads a hot entry as {topic_id, topic: {...}}; the topic's own fields stay for the others
            for (JsonElement row : rows) {
                JsonObject entry = row.getAsJsonObject();
                entry.add("topic", copy(entry));
                entry.addProperty("topic_id", num(entry, "id"));
            }
            return rows;
        }
        if (res.equals("topic_suggestions")) {
            List<JsonObject> rows = new ArrayList<>();
            String words = (param("brand_name") + " " + param("product_name") + " " + param("content") + " "
                    + param("location")).toLowerCase();
            for (JsonObject t : db.all("topics")) {
                String name = str(t, "name");
                if (name != null && !name.isEmpty() && words.contains(name.toLowerCase())) rows.add(t);
            }
            return list("topics", rows);
        }
        if (segs.size() > 1 && req.method.equals("GET")) {
            JsonObject t = one("topics", id(1));
            t.addProperty("view_count", num(t, "view_count") + 1);
            JsonObject o = outObj("topics", t);
            JsonArray recommend = new JsonArray();
            if (longParam("show_recommend_topics") == 1) {
                for (JsonObject other : db.all("topics")) {
                    if (num(other, "id") != num(t, "id") && recommend.size() < 5) recommend.add(out("topics", other));
                }
            }
            o.add("recommend_topics", recommend);
            JsonArray essence = new JsonArray();
            for (JsonObject g : db.all("goods")) {
                if (topicIds(g).contains(num(t, "id")) && num(g, "essence") == 1) essence.add(out("goods", g));
            }
            o.add("essence_goods", essence);
            return o;
        }
        return generic("topics");
    }

    /**
     * talrolor's items of a topic: {id, topic_id, topicable_type, topicable_id, topicable} for each good
     * tagged with the topic (id = the good's id), newest first, paged by the last id (offset).
     */
    private JsonElement topicables() {
        long topic = longParam("topic_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : db.all("goods")) {
            if (!topicIds(g).contains(topic)) continue;
            JsonObject t = new JsonObject();
            t.addProperty("id", num(g, "id"));
            t.addProperty("topic_id", topic);
            t.addProperty("topicable_type", "Good");
            t.addProperty("topicable_id", num(g, "id"));
            rows.add(t);
        }
        JsonArray page = list("topicables", rows).getAsJsonArray();
        for (JsonElement e : page) {
            JsonObject t = e.getAsJsonObject();
            t.add("topicable", out("goods", db.get("goods", num(t, "topicable_id"))));
        }
        return page;
    }

    private JsonElement questions() {
        if (segs.get(0).equals("hot_questions")) {
            List<JsonObject> rows = db.all("questions");
            rows.sort(Comparator.comparingLong((JsonObject q) -> -db.count("answers", "question_id", num(q, "id"))));
            return list("questions", rows, false);
        }
        if (req.method.equals("POST")) {
            requireMe();
            JsonObject body = bodyParams();
            if (str(body, "title") == null || str(body, "title").trim().isEmpty()) throw bad(-3, "问题标题不能为空");
            checkWords(str(body, "title"));
            JsonObject q = keep(body, "title", "details", "images");
            q.addProperty("user_id", me);
            q.addProperty("status", 0);
            db.insert("questions", q);
            db.addFeed("questions", q);
            return out("questions", q);
        }
        if (req.method.equals("PUT")) { // beauty sends the whole question: only what the asker edits is taken
            JsonObject q = mine("questions", id(1));
            JsonObject body = bodyParams();
            for (String k : new String[]{"title", "details", "images"}) if (body.has(k)) q.add(k, body.get(k));
            q.addProperty("updated_time", Store.now());
            return new JsonObject();
        }
        if (req.method.equals("GET") && segs.size() > 1) {
            JsonObject q = outObj("questions", one("questions", id(1)));
            JsonArray avatars = new JsonArray();
            for (JsonObject a : db.where("answers", "question_id", id(1))) {
                JsonObject u = db.get("users", num(a, "user_id"));
                if (u != null && avatars.size() < 5) avatars.add(str(u, "avatar_url"));
            }
            q.add("interaction_avatar_urls", avatars);
            return q;
        }
        return generic("questions");
    }

    private JsonElement answers() {
        if (req.method.equals("POST")) {
            requireMe();
            JsonObject body = bodyParams();
            JsonObject q = db.get("questions", num(body, "question_id"));
            if (q == null) throw new ApiServer.ApiError(404, -400, "问题已删除");
            if (!body.has("details")) throw bad(-3, "回答内容不能为空");
            JsonObject a = keep(body, "question_id", "details", "images");
            a.addProperty("user_id", me);
            a.addProperty("status", 0);
            db.insert("answers", a);
            db.addFeed("answers", a);
            notify(num(q, "user_id"), 6, "Answer", num(a, "id"), "Question", num(q, "id"), "回答了你的问题");
            for (JsonObject f : db.where("follows", "followable_type", "Question", "followable_id", num(q, "id"))) {
                notify(num(f, "fan_id"), 7, "Answer", num(a, "id"), "Question", num(q, "id"), "回答了你关注的问题");
            }
            return out("answers", a);
        }
        if (req.method.equals("PUT")) {
            JsonObject a = mine("answers", id(1));
            JsonObject body = bodyParams();
            for (String k : new String[]{"details", "images"}) if (body.has(k)) a.add(k, body.get(k));
            a.addProperty("last_edit_time", Store.now());
            return new JsonObject();
        }
        if (req.method.equals("GET") && segs.size() == 1 && longParam("answer_id") > 0) {
            // answers next to a given one: direction 0 = the ones after it, 1 = before it
            long from = longParam("answer_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.where("answers", "question_id", longParam("question_id"))) {
                if (longParam("direction") == 1 ? num(a, "id") > from : num(a, "id") < from) rows.add(a);
            }
            return list("answers", rows);
        }
        if (req.method.equals("GET") && segs.size() > 1) {
            JsonObject a = outObj("answers", one("answers", id(1)));
            a.add("question", out("questions", db.get("questions", num(a, "question_id"))));
            return a;
        }
        return generic("answers");
    }

    private JsonElement trials() {
        boolean apply = segs.get(0).equals("trial_applications") || (segs.size() > 2 && segs.get(2).equals("applications"));
        if (apply && req.method.equals("POST")) {
            requireMe();
            long trialId = segs.get(0).equals("trials") ? id(1) : longParam("trial_id");
            JsonObject trial = one("trials", trialId);
            long end = num(trial, "end_time");
            if (end > 0 && end < Store.now()) throw bad(-3, "试用申请已结束");
            if (db.first("trial_applications", "trial_id", trialId, "user_id", me) != null) throw bad(-3, "你已经申请过了");
            JsonObject a = new JsonObject();
            a.addProperty("trial_id", trialId);
            a.addProperty("user_id", me);
            a.addProperty("status", 0);
            db.insert("trial_applications", a);
            return new JsonObject();
        }
        if (segs.get(0).equals("trials") && segs.size() == 2 && req.method.equals("GET")) {
            JsonObject t = one("trials", id(1));
            t.addProperty("view_count", num(t, "view_count") + 1);
            JsonObject o = outObj("trials", t);
            if (longParam("show_image_link") != 1) o.remove("image_links");
            return o;
        }
        return generic(segs.get(0));
    }

    // ------------------------------------------------------------------ feeds and messages

    /** The feedable:contextable pairs beauty's follow feed (FeedFollow.getFeedFollowType) has a view for. */
    private static final Set<String> BEAUTY_FOLLOW_KINDS = new HashSet<>(Arrays.asList("Tutorial:", "Favorite:Tutorial",
            "Good:", "Favorite:Good", "Answer:", "Like:Answer", "Favorite:Answer", "Question:", "Follow:Question", "Order:Channel"));

    private JsonElement feeds() {
        String sub = segs.size() > 1 ? segs.get(1) : "";
        List<JsonObject> rows = db.all("feeds");
        if (sub.equals("follows") || sub.equals("follow")) {
            requireMe();
            Set<String> followed = new HashSet<>();
            for (JsonObject f : db.where("follows", "fan_id", me)) {
                followed.add(str(f, "followable_type") + ":" + str(f, "followable_id"));
            }
            List<JsonObject> keep = new ArrayList<>();
            for (JsonObject f : rows) {
                JsonObject t = target(str(f, "feedable_type"), num(f, "feedable_id"));
                if (t == null) continue;
                boolean hit = followed.contains("User:" + num(f, "user_id"))
                        || followed.contains("Channel:" + num(t, "channel_id"))
                        || followed.contains(str(f, "feedable_type") + ":" + num(f, "feedable_id"));
                for (long topic : topicIds(t)) hit |= followed.contains("Topic:" + topic);
                if (hit && (!req.bare || BEAUTY_FOLLOW_KINDS.contains(str(f, "feedable_type") + ":"
                        + (str(f, "contextable_type") == null ? "" : str(f, "contextable_type"))))) keep.add(f);
            }
            rows = keep;
        }
        if (param("uid") != null && !param("uid").isEmpty()) rows = typed(rows, "user_id", param("uid"));
        // talrolor names the kinds in lower case (feed_type "post,tutorial", "favorite", "comment"; contextable_type
        // "post,tutorial"), meiya's follow feed mixes cases (follow_feed_type "tutorial,post,good,LiveRoom")
        String types = param("feed_type") != null ? param("feed_type") : param("follow_feed_type");
        return feedList(anyCase(anyCase(rows, "feedable_type", types), "contextable_type", param("contextable_type")));
    }

    private JsonElement feedList(List<JsonObject> rows) {
        String types = param("feed_type");
        if (types != null && segs.get(0).equals("users")) rows = typed(rows, "feedable_type", types);
        rows = typed(rows, "contextable_type", param("context_type"));
        List<JsonObject> live = new ArrayList<>();
        for (JsonObject f : rows) {
            boolean gone = target(str(f, "feedable_type"), num(f, "feedable_id")) == null
                    || (str(f, "contextable_type") != null && target(str(f, "contextable_type"), num(f, "contextable_id")) == null);
            if (!gone) live.add(f);
        }
        if (longParam("contextable_unique") == 1) { // talrolor's 我的评论: one row per content acted on, its newest
            Map<String, JsonObject> newest = new HashMap<>();
            for (JsonObject f : live) newest.put(str(f, "contextable_type") + ":" + num(f, "contextable_id"), f);
            live.removeIf(f -> str(f, "contextable_type") != null && newest.get(str(f, "contextable_type") + ":" + num(f, "contextable_id")) != f);
        }
        JsonArray page = list("feeds", live).getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : page) out.add(feedOut(e.getAsJsonObject()));
        return out;
    }

    /** A feed row with its content as model (and the content acted on as contextable). */
    private JsonObject feedOut(JsonObject f) {
        JsonObject model = outObj(tableOf(str(f, "feedable_type")), target(str(f, "feedable_type"), num(f, "feedable_id")));
        if (model.has("question_id")) model.add("question", out("questions", db.get("questions", num(model, "question_id"))));
        f.add("model", model);
        if (str(f, "contextable_type") != null) {
            f.add("contextable", out(tableOf(str(f, "contextable_type")), target(str(f, "contextable_type"), num(f, "contextable_id"))));
        }
        return f;
    }

    private JsonElement interactionLogs() {
        long uid = longParam("user_id") > 0 ? longParam("user_id") : requireMe();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : received(uid)) {
            boolean like = str(l, "likeable_type") != null;
            String kind = like ? "likeable" : "favoriteable";
            JsonObject log = new JsonObject();
            log.addProperty("id", num(l, "id") * 2 + (like ? 0 : 1));
            // beauty reads 0 = like, 1 = favorite, 2 = agree (a like of an answer)
            log.addProperty("type", !like ? 1 : "Answer".equals(str(l, "likeable_type")) ? 2 : 0);
            log.addProperty("user_id", num(l, "user_id"));
            log.addProperty("interactionable_type", str(l, kind + "_type"));
            log.addProperty("interactionable_id", num(l, kind + "_id"));
            log.addProperty("interacted_user_id", uid);
            log.addProperty("created_time", num(l, "created_time"));
            rows.add(log);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> num(o, "id")));
        if (uid == me) db.get("users", uid).addProperty("interaction_read_time", Store.now());
        return withModels(list("interaction_logs", typed(rows, "interactionable_type", param("interactionable_types"))), "interactionable");
    }

    private void notify(long recipient, int kind, String type, long id, String contextType, long contextId, String content) {
        if (recipient <= 0 || recipient == me) return;
        JsonObject n = new JsonObject();
        n.addProperty("recipient_id", recipient);
        n.addProperty("sender_id", me);
        n.addProperty("notification_type", kind);
        n.addProperty("type", kind);
        n.addProperty("notificationable_type", type);
        n.addProperty("notificationable_id", id);
        n.addProperty("contextable_type", contextType);
        n.addProperty("contextable_id", contextId);
        n.addProperty("content", content);
        n.addProperty("has_read", 0);
        n.addProperty("is_aggregate", 0);
        n.addProperty("user_count", 1);
        db.insert("notifications", n);
    }

    private JsonElement notifications() {
        requireMe();
        if (req.method.equals("PUT")) {
            JsonObject n = one("notifications", id(1));
            if (num(n, "recipient_id") != me) throw forbidden();
            n.addProperty("has_read", 1);
            return new JsonObject();
        }
        if (segs.size() > 1 && (segs.get(1).equals("comment") || segs.get(1).equals("fan"))) {
            JsonObject n = one("notifications", longParam("notification_id"));
            if (num(n, "recipient_id") != me) throw forbidden();
            n.addProperty("has_read", 1);
            if (segs.get(1).equals("fan")) {
                List<JsonObject> fans = new ArrayList<>();
                for (JsonObject f : db.where("follows", "followable_type", "User", "followable_id", me)) {
                    JsonObject u = db.get("users", num(f, "fan_id"));
                    if (u != null) fans.add(u);
                }
                return list("users", fans);
            }
            List<JsonObject> cs = new ArrayList<>();
            JsonObject c = db.get("comments", num(n, "notificationable_id"));
            if (c != null) cs.add(c);
            JsonArray arr = list("comments", cs).getAsJsonArray();
            for (JsonElement e : arr) {
                JsonObject r = db.get("comments", num(e.getAsJsonObject(), "reply_to_comment_id"));
                if (r != null) e.getAsJsonObject().add("reply_to_comment", out("comments", r));
                String type = str(e.getAsJsonObject(), "commentable_type"); // what was commented on opens from the row
                e.getAsJsonObject().add("commentable", out(tableOf(type), target(type, num(e.getAsJsonObject(), "commentable_id"))));
            }
            return arr;
        }
        List<JsonObject> rows = filtered("notifications", db.where("notifications", "recipient_id", me));
        JsonArray page = list("notifications", rows).getAsJsonArray();
        for (JsonElement e : page) {
            JsonObject n = e.getAsJsonObject();
            JsonArray users = new JsonArray();
            if (num(n, "sender_id") > 0) users.add(userRef(num(n, "sender_id")));
            n.add("users", users);
            n.add("sender", userRef(num(n, "sender_id"))); // meiya and talrolor show the sender's name and avatar
            n.add("notificationable", out(tableOf(str(n, "notificationable_type")), target(str(n, "notificationable_type"), num(n, "notificationable_id"))));
            n.add("contextable", out(tableOf(str(n, "contextable_type")), target(str(n, "contextable_type"), num(n, "contextable_id"))));
            if (longParam("clear") == 1) db.get("notifications", num(n, "id")).addProperty("has_read", 1);
        }
        return page;
    }

    // ------------------------------------------------------------------ tokens, uploads, trade

    private JsonElement latest(String table) {
        List<JsonObject> rows = db.all(table);
        if (rows.isEmpty()) return JsonNull.INSTANCE;
        return copy(rows.get(rows.size() - 1));
    }

    private JsonElement issuedTokens(String res) {
        if (res.equals("app_data")) {
            // one token per device uuid; without one (talrolor asks /app-data/0 bare), one per signed-in user, else a new one
            String uuid = param("uuid");
            boolean hasUuid = uuid != null && !uuid.isEmpty();
            JsonObject row = hasUuid ? db.first("app_data", "uuid", uuid) : me > 0 ? db.first("app_data", "user_id", me) : null;
            if (row == null) {
                row = new JsonObject();
                if (hasUuid) row.addProperty("uuid", uuid); else if (me > 0) row.addProperty("user_id", me);
                row.addProperty("token", randomHex());
                db.insert("app_data", row);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(row, "id"));
            o.addProperty("token", str(row, "token"));
            return o;
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me);
        if (res.equals("qiniu_up_tokens")) {
            // shaped as the Qiniu SDK parses an upload token: access key, signature, encoded policy
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "apiserver");
            policy.addProperty("deadline", Store.now() + 3600);
            String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            // In a real Qiniu token, the middle part is the URL-safe Base64 HMAC-SHA1 of the
            // encoded policy under a secret key. Here it is random hex, so the token only passes
            // this server's own lookup in upload_tokens.
            row.addProperty("token", "apiserver:" + randomHex() + ":" + encoded);
            row.addProperty("deadline", Store.now() + 3600);
            db.insert("upload_tokens", row);
        } else {
            requireMe();
            row.addProperty("token", randomHex());
            db.insert("open_tokens", row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", str(row, "token"));
        return o;
    }

    /** The upload host: multipart POST of file, token and key; answers {"key","hash"}. */
    JsonObject upload() {
        if (req.parts == null || !req.parts.containsKey("file")) throw new ApiServer.ApiError(400, 400, "file is required");
        Multipart.Part token = req.parts.get("token");
        JsonObject issued = token == null ? null : db.first("upload_tokens", "token", token.text());
        if (issued == null || num(issued, "deadline") < Store.now()) throw new ApiServer.ApiError(401, 401, "bad token");
        byte[] data = req.parts.get("file").data;
        // Qiniu answers with its own ETag of the content as the hash, a URL-safe Base64 string
        // built on SHA-1 of the file's 4 MB blocks. This server gives plain hex SHA-1 of the whole
        // file instead.
        String hash = sha1(data);
        String key = req.parts.containsKey("key") ? req.parts.get("key").text() : hash;
        synchronized (db) {
            db.files.put(key, data);
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        return o;
    }

    /** The web host: a page for /web/TYPE/ID (goods/12, tutorials/3...) from the store, else a page named by its path. */
    String web() {
        String title = req.path;
        StringBuilder body = new StringBuilder();
        List<String> p = new ArrayList<>(segs.subList(1, segs.size()));
        if (p.size() >= 2 && p.get(1).matches("\\d+")) {
            JsonObject row = db.get(p.get(0), Long.parseLong(p.get(1)));
            if (row == null) throw notFound();
            title = str(row, "title") != null ? str(row, "title") : str(row, "name") != null ? str(row, "name") : str(row, "content");
            if (str(row, "content") != null) body.append("<p>").append(escape(str(row, "content"))).append("</p>");
            if (str(row, "intro") != null) body.append("<p>").append(escape(str(row, "intro"))).append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    byte[] file(String key) {
        synchronized (db) {
            byte[] data = db.files.get(key);
            if (data == null && key.startsWith("seed/") && key.endsWith(".png")) data = Png.solid(key.hashCode());
            if (data == null) throw notFound();
            return data;
        }
    }

    private JsonElement trade(String res) {
        if (res.equals("count")) {
            long uid = longParam("user_id");
            JsonObject c = new JsonObject();
            c.addProperty("coupon_count", db.count("coupons", "user_id", uid));
            c.addProperty("order_count", db.count("orders", "user_id", uid));
            c.addProperty("new_order_count", db.count("orders", "user_id", uid, "paid", 0));
            return c;
        }
        requireMe();
        if (!req.method.equals("POST")) { // the recharge history lists only what was paid (credited)
            return list(res, filtered(res, res.equals("recharges") ? db.where(res, "user_id", me, "paid", 1) : db.where(res, "user_id", me)));
        }
        JsonObject body = bodyParams();
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me);
        row.addProperty("paid", 0); // card/app payments never happen here (unpaid); only the balance pays
        row.addProperty("platform", 1);
        if (res.equals("orders")) {
            JsonObject item = target(str(body, "orderable_type"), num(body, "orderable_id"));
            if (item == null) throw notFound();
            row.add("orderable_type", body.get("orderable_type"));
            row.addProperty("orderable_id", num(body, "orderable_id"));
            row.addProperty("amount", item.has("price") ? item.get("price").getAsDouble() : body.get("amount").getAsDouble());
            row.addProperty("pay_type", num(body, "pay_type"));
            row.addProperty("body", str(body, "title") != null ? str(body, "title") : str(item, "title"));
            row.addProperty("order_num", "O" + Store.now() + randomHex().substring(0, 6));
            if (num(body, "pay_type") == 1) { // beauty pays from the balance with the order alone, as the charges branch does
                double balance = 0;
                for (JsonObject r : db.where("recharges", "user_id", me, "paid", 1)) balance += r.get("amount").getAsDouble();
                for (JsonObject o : db.where("orders", "user_id", me, "paid", 1, "pay_type", 1)) balance -= o.get("amount").getAsDouble();
                if (balance < row.get("amount").getAsDouble()) throw bad(-3, "余额不足");
                row.addProperty("paid", 1);
                row.addProperty("pay_time", Store.now());
            }
            return copy(db.insert("orders", row));
        }
        if (res.equals("recharges")) {
            JsonObject product = one("recharge_products", num(body, "recharge_product_id"));
            row.addProperty("recharge_product_id", num(product, "id"));
            row.addProperty("amount", product.get("price").getAsDouble());
            row.addProperty("body", str(product, "name"));
            row.addProperty("pay_type", 0);
            row.addProperty("recharge_num", "R" + Store.now() + randomHex().substring(0, 6));
            return copy(db.insert("recharges", row));
        }
        // a charge for an order or recharge: paid by card/app channels never happens here (unpaid, no
        // credential that could pay it); the balance pays only from paid recharges
        String orderNum = str(body, "order_num");
        JsonObject order = db.first("orders", "order_num", orderNum);
        if (order == null) order = db.first("recharges", "recharge_num", orderNum);
        if (order == null) throw notFound();
        long payType = num(body, "pay_type");
        double amount = order.get("amount").getAsDouble();
        boolean paid = false;
        if (payType == 1 && order.has("recharge_num")) throw bad(-3, "充值不能用余额支付");
        if (payType == 1) { // balance: only what paid recharges brought in, less what it already paid
            double balance = 0;
            for (JsonObject r : db.where("recharges", "user_id", me, "paid", 1)) balance += r.get("amount").getAsDouble();
            for (JsonObject o : db.where("orders", "user_id", me, "paid", 1, "pay_type", 1)) balance -= o.get("amount").getAsDouble();
            if (balance < amount) throw bad(-3, "余额不足");
            order.addProperty("paid", 1);
            order.addProperty("pay_type", 1);
            order.addProperty("pay_time", Store.now());
            paid = true;
        }
        row.addProperty("order_no", orderNum);
        row.addProperty("object", "charge");
        row.addProperty("created", Store.now());
        row.addProperty("livemode", false);
        row.addProperty("refunded", false);
        row.addProperty("channel", payType == 1 ? "balance" : payType == 2 ? "wx" : "alipay");
        row.addProperty("amount", amount);
        row.addProperty("currency", "cny");
        row.addProperty("subject", str(body, "subject"));
        row.addProperty("body", str(body, "body"));
        db.insert("charges", row);
        JsonObject o = copy(row);
        o.addProperty("id", "ch_" + num(row, "id"));
        o.addProperty("paid", paid);
        JsonObject credential = new JsonObject();
        credential.addProperty("object", "credential");
        o.add("credential", credential);
        return o;
    }

    private JsonElement forbiddenWords() {
        String content = param("content") == null ? "" : param("content");
        String types = param("types") == null ? "" : param("types");
        JsonObject found = findWord(content, types);
        JsonObject o = new JsonObject();
        o.addProperty("word", found == null ? null : str(found, "word"));
        o.addProperty("types", types);
        o.addProperty("content", content);
        o.addProperty("result", found == null);
        return o;
    }

    private JsonObject findWord(String content, String types) {
        if (content == null) return null;
        for (JsonObject w : db.all("forbidden_words")) {
            String word = str(w, "word");
            String type = str(w, "type") == null ? "" : str(w, "type");
            if (word != null && !word.isEmpty() && content.contains(word) && (types.isEmpty() || types.contains(type))) return w;
        }
        return null;
    }

    private void checkWords(String content) {
        JsonObject w = findWord(content, "");
        if (w != null) throw bad(-3, "内容含有违禁信息:\"" + str(w, "word") + "\"");
    }

    /** A user's standing to publish posts: the application and what the user did so far. */
    private JsonElement postApplications() {
        requireMe();
        JsonObject row = db.first("post_applications", "user_id", me);
        if (req.method.equals("POST") && row == null) {
            row = new JsonObject();
            row.addProperty("user_id", me);
            row.addProperty("status", 1);
            db.insert("post_applications", row);
        }
        JsonObject o = row == null ? new JsonObject() : copy(row);
        o.addProperty("user_id", me);
        if (row == null) o.addProperty("status", 0);
        o.addProperty("comment_count", db.count("comments", "user_id", me));
        o.addProperty("share_count", db.count("shares", "user_id", me));
        return o;
    }

    private JsonElement liveRooms() {
        String sub = segs.size() > 1 ? segs.get(1) : "";
        if (sub.equals("check")) { // only live admins (user type 8) may stream; roomId = their room on air
            JsonObject user = db.get("users", requireMe());
            JsonObject room = db.first("live_rooms", "user_id", me, "status", 1);
            JsonObject o = new JsonObject();
            o.addProperty("permission", num(user, "type") == 8 ? 1 : 0);
            o.addProperty("room_id", idOf(room));
            return o;
        }
        if (sub.equals("showing")) {
            return out("live_rooms", db.first("live_rooms", "user_id", longParam("user_id"), "status", 1));
        }
        if (sub.equals("pushStream")) {
            JsonObject room = mine("live_rooms", longParam("live_room_id"));
            room.addProperty("status", 1);
            LiveSockets.send(num(room, "id"), "live_room_push_stream", "{}", me);
            return new JsonObject();
        }
        if (req.method.equals("POST")) {
            JsonObject user = db.get("users", requireMe());
            if (num(user, "type") != 8) throw forbidden();
        }
        if (req.method.equals("PUT") && param("status") != null) { // the room's viewers hear its pause, resume or stop
            long was = num(one("live_rooms", id(1)), "status");
            JsonElement room = generic("live_rooms");
            long status = longParam("status");
            String event = status == 3 ? "live_room_stop" : status == 2 ? "live_room_pause" : status == 1 && was == 2 ? "live_room_resume" : null;
            if (event != null && status != was) LiveSockets.send(id(1), event, ApiServer.json(room, req.base), me);
            return room;
        }
        return generic("live_rooms");
    }

    /**
     * A room's live comments: GET lists those whose offset_seconds lie in [start_time, end_time)
     * (no end: to the last), by offset; POST adds one of the signed-in user's.
     */
    private JsonElement liveMessages() {
        if (!req.method.equals("GET")) return generic("live_messages");
        long start = longParam("start_time");
        long end = longParam("end_time");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : db.where("live_messages", "live_room_id", longParam("live_room_id"))) {
            long at = num(r, "offset_seconds");
            if (at >= start && (end <= 0 || at < end)) rows.add(r);
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "offset_seconds")));
        JsonArray array = new JsonArray();
        for (JsonObject r : rows) array.add(out("live_messages", r));
        return array;
    }

    /** The log server: one entry (/log/APP) or a JSON array of them (/multi_log/APP), kept in table logs. */
    private JsonElement logs() {
        if (!req.method.equals("POST")) return list("logs", filtered("logs", db.all("logs")));
        List<JsonElement> entries = new ArrayList<>();
        if (req.body != null && req.body.isJsonArray()) {
            for (JsonElement e : req.body.getAsJsonArray()) entries.add(e);
        } else if (req.body != null) {
            entries.add(req.body);
        }
        for (JsonElement e : entries) {
            JsonObject row = new JsonObject();
            row.addProperty("app", segs.size() > 1 ? segs.get(1) : "");
            row.add("entry", e);
            db.insert("logs", row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", entries.size());
        return o;
    }

    /** The chat account of a user (the trade API's /v1/im_users), made on first request. */
    private JsonElement imUser() {
        long uid = longParam("user_id") > 0 ? longParam("user_id") : requireMe();
        one("users", uid);
        JsonObject row = db.first("im_users", "user_id", uid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", uid);
            row.addProperty("im_user_id", "im" + uid);
            row.addProperty("im_username", "user" + uid);
            row.addProperty("im_password", randomHex());
            db.insert("im_users", row);
        }
        return copy(row);
    }

    // ------------------------------------------------------------------ generic resources

    /**
     * Any other resource: GET /res lists the table (filters from the query, paging), GET /res/{id}
     * reads a row, GET /res/{id}/sub lists rows of sub that belong to it, POST creates a row owned by
     * the signed-in user, PUT changes and DELETE removes one of the user's own rows.
     */
    private JsonElement generic(String table) {
        String m = req.method;
        if (m.equals("POST")) {
            JsonObject row = bodyParams();
            for (String k : APP_SENT) row.remove(k);
            if (table.equals("feedbacks") && (str(row, "content") == null || str(row, "content").isEmpty())) {
                throw bad(-3, "反馈内容不能为空");
            }
            if (segs.size() >= 3) {
                row.addProperty(singular(table) + "_id", id(1));
                table = segs.get(2);
            }
            if (me > 0) row.addProperty("user_id", me);
            db.insert(table, row);
            if (table.equals("posts") || table.equals("live_rooms")) db.addFeed(table, row);
            if (table.equals("live_messages")) { // the room's other viewers get the comment through its sockets
                LiveSockets.send(num(row, "live_room_id"), "live_msg", ApiServer.json(out(table, row), req.base), me);
            }
            return out(table, row);
        }
        if (segs.size() == 1) {
            if (m.equals("GET")) return list(table, filtered(table, db.all(table)));
            throw notFound();
        }
        int at = 1;
        if (segs.size() >= 4) { // /res/{id}/sub/{subId}: the sub row
            table = segs.get(2);
            at = 3;
        } else if (segs.size() == 3 && m.equals("GET")) {
            String sub = segs.get(2);
            return list(sub, filtered(sub, db.where(sub, singular(table) + "_id", id(1))));
        }
        if (!segs.get(at).matches("\\d+")) {
            // a named list such as custom_topics/location or live_rooms/showing: rows marked with that name
            List<JsonObject> rows = filtered(table, db.all(table));
            List<JsonObject> marked = typed(rows, "list", segs.get(1));
            return list(table, marked);
        }
        long id = id(at);
        if (m.equals("GET") && table.equals("posts")) { // a post's reading counts, as a good's does
            JsonObject post = one(table, id);
            post.addProperty("view_count", num(post, "view_count") + 1);
        }
        if (m.equals("GET")) return out(table, one(table, id));
        JsonObject row = mine(table, id);
        if (m.equals("PUT")) {
            JsonObject changes = bodyParams();
            for (String k : APP_SENT) changes.remove(k);
            changes.remove("user_id");
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) row.add(e.getKey(), e.getValue());
            row.addProperty("updated_time", Store.now());
            return out(table, row);
        }
        if (m.equals("DELETE")) {
            db.remove(table, id);
            return new JsonObject();
        }
        throw notFound();
    }

    // ------------------------------------------------------------------ helpers

    /** Sorts (id, or asc/desc by order), pages (offset = last id seen, else page) and decorates. */
    private JsonElement list(String table, List<JsonObject> rows) {
        return list(table, rows, true);
    }

    private JsonElement list(String table, List<JsonObject> rows, boolean byId) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        boolean asc = "asc".equalsIgnoreCase(param("order"));
        if (byId) {
            sorted.sort(Comparator.comparingLong((JsonObject r) -> num(r, "id")));
            if (!asc) Collections.reverse(sorted);
        }
        int perPage = (int) longParam("per_page");
        if (perPage <= 0) perPage = 20;
        int page = (int) Math.max(1, longParam("page"));
        long offset = longParam("offset");
        int from = (page - 1) * perPage;
        if (offset > 0) {
            from = sorted.size();
            for (int i = 0; i < sorted.size(); i++) {
                long id = num(sorted.get(i), "id");
                if (byId ? (asc ? id > offset : id < offset) : false) {
                    from = i;
                    break;
                }
                if (!byId && id == offset) {
                    from = i + 1;
                    break;
                }
            }
        }
        List<JsonObject> slice = from >= sorted.size() ? new ArrayList<JsonObject>()
                : sorted.subList(from, Math.min(sorted.size(), from + perPage));
        JsonObject p = new JsonObject();
        p.addProperty("total", sorted.size());
        p.addProperty("per_page", perPage);
        p.addProperty("current_page", page);
        p.addProperty("current_page_all", page);
        p.addProperty("last_page", (sorted.size() + perPage - 1) / perPage);
        p.addProperty("is_skip", 0);
        p.addProperty("current_offset", offset);
        p.addProperty("last_offset", slice.isEmpty() ? offset : num(slice.get(slice.size() - 1), "id"));
        pagination = p;
        JsonArray out = new JsonArray();
        for (JsonObject r : slice) out.add(out(table, r));
        return out;
    }

    /** Keeps rows whose fields equal the query's filters (comma = any of); unknown keys are ignored. */
    private List<JsonObject> filtered(String table, List<JsonObject> rows, String... viewerKeys) {
        for (Map.Entry<String, String> q : req.query.entrySet()) {
            String k = q.getKey();
            String v = q.getValue();
            if (CONTROL.contains(k) || Arrays.asList(viewerKeys).contains(k) || k.startsWith("with_") || k.startsWith("show_") || k.startsWith("need_")) continue;
            if (v == null || v.isEmpty() || (v.equals("0") && !k.equals("parent_id"))) continue;
            boolean known = false;
            for (JsonObject r : rows) known |= r.has(k);
            if (known) rows = typed(rows, k, v);
        }
        return rows;
    }

    /** Rows whose field is one of the comma-separated values (all rows when values is null/empty). */
    private static List<JsonObject> typed(List<JsonObject> rows, String field, String values) {
        if (values == null || values.isEmpty()) return rows;
        Set<String> want = new HashSet<>();
        for (String v : values.split(",")) want.add(v.trim());
        List<JsonObject> keep = new ArrayList<>();
        for (JsonObject r : rows) {
            String have = str(r, field);
            if (want.contains(have == null ? "0" : have)) keep.add(r);
        }
        return keep;
    }

    /** Rows whose field is one of the comma-separated values, in any case (all rows when values is null/empty). */
    private static List<JsonObject> anyCase(List<JsonObject> rows, String field, String values) {
        if (values == null || values.isEmpty()) return rows;
        List<JsonObject> keep = new ArrayList<>();
        for (JsonObject r : rows) {
            for (String v : values.split(",")) {
                if (v.trim().equalsIgnoreCase(str(r, field))) {
                    keep.add(r);
                    break;
                }
            }
        }
        return keep;
    }

    /** Adds "model": the decorated row each item points at through PREFIX_type / PREFIX_id. */
    private JsonElement withModels(JsonElement page, String prefix) {
        for (JsonElement e : page.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String type = str(o, prefix + "_type");
            JsonElement model = out(tableOf(type), target(type, num(o, prefix + "_id")));
            if ("Answer".equals(type) && model.isJsonObject()) { // an answer's row is titled by its question
                model.getAsJsonObject().add("question", out("questions", db.get("questions", num(model.getAsJsonObject(), "question_id"))));
            }
            o.add("model", model);
            if (num(o, "user_id") > 0 && !o.has("user")) o.add("user", userRef(num(o, "user_id")));
        }
        return page;
    }

    JsonObject target(String type, long id) {
        return type == null ? null : db.get(tableOf(type), id);
    }

    /**
     * A copy of the row as the apps read it: "class_name" names its model (as MeiyaGson's
     * RuntimeTypeAdapterFactory reads it), the author as "user", and counts and the signed-in
     * user's like/favorite/follow ids computed from the tables.
     */
    private JsonObject outObj(String table, JsonObject row) {
        return out(table, row).getAsJsonObject();
    }

    private JsonElement out(String table, JsonObject row) {
        if (row == null) return JsonNull.INSTANCE;
        if (table.equals("users")) return userOut(num(row, "id"), false);
        JsonObject o = copy(row);
        String type = typeOf(table);
        long id = num(o, "id");
        o.addProperty("class_name", type);
        if (num(o, "user_id") > 0 && !table.equals("notifications")) o.add("user", userRef(num(o, "user_id")));
        if (CONTENT.contains(table)) {
            o.addProperty("like_count", db.count("likes", "likeable_type", type, "likeable_id", id));
            o.addProperty("favorite_count", db.count("favorites", "favoriteable_type", type, "favoriteable_id", id));
            o.addProperty("comment_count", db.count("comments", "commentable_type", type, "commentable_id", id));
            o.addProperty("share_count", db.count("shares", "shareable_type", type, "shareable_id", id));
            o.addProperty("follow_count", db.count("follows", "followable_type", type, "followable_id", id));
            o.addProperty("like_id", idOf(db.first("likes", "user_id", me, "likeable_type", type, "likeable_id", id)));
            // none is null: talrolor and meiya read favorite_id as an Integer that is set only when favourited
            JsonObject favorite = db.first("favorites", "user_id", me, "favoriteable_type", type, "favoriteable_id", id);
            o.add("favorite_id", favorite == null ? JsonNull.INSTANCE : new JsonPrimitive(num(favorite, "id")));
            o.addProperty("follow_id", idOf(db.first("follows", "fan_id", me, "followable_type", type, "followable_id", id)));
            o.addProperty("comment_id", idOf(db.first("comments", "user_id", me, "commentable_type", type, "commentable_id", id)));
        }
        switch (table) {
            case "comments": {
                o.addProperty("replies_count", db.count("comments", "parent_id", id));
                long floor = 1; // its place among the comments (or replies) before it on the same content
                for (JsonObject c : db.where("comments", "commentable_type", str(o, "commentable_type"), "commentable_id", num(o, "commentable_id"), "parent_id", num(o, "parent_id"))) {
                    if (num(c, "id") < id) floor++;
                }
                o.addProperty("floor", floor);
                long to = num(o, "reply_to_user_id");
                if (to > 0) o.add("reply_to_user", userRef(to));
                break;
            }
            case "answers": {
                long agree = 0, object = 0;
                for (JsonObject l : db.where("likes", "likeable_type", "Answer", "likeable_id", id)) {
                    if (num(l, "type") == 2) object++; else agree++;
                }
                o.addProperty("agree_count", agree);
                o.addProperty("agree_object_count", agree + object);
                o.addProperty("object_count", object);
                JsonObject mine = db.first("likes", "user_id", me, "likeable_type", "Answer", "likeable_id", id);
                o.addProperty("like_type", mine == null ? 0 : num(mine, "type"));
                break;
            }
            case "questions": {
                long agree = 0;
                for (JsonObject a : db.where("answers", "question_id", id)) {
                    agree += db.count("likes", "likeable_type", "Answer", "likeable_id", num(a, "id"));
                }
                o.addProperty("answer_count", db.count("answers", "question_id", id));
                o.addProperty("total_agree_count", agree);
                o.addProperty("answer_id", idOf(db.first("answers", "question_id", id, "user_id", me)));
                break;
            }
            case "tutorials": { // every tutorial answer names its channel, as the apps read a paid one's
                JsonArray channels = new JsonArray();
                JsonObject channel = db.get("channels", num(o, "channel_id"));
                if (channel != null) channels.add(out("channels", channel));
                o.add("channels", channels);
                o.addProperty("is_belong_more_channel", 0);
                break;
            }
            case "posts": { // meiya and talrolor show a post's time, and page by it, as its last touch: the newest comment
                long touch = num(o, "created_time");
                for (JsonObject c : db.where("comments", "commentable_type", "Post", "commentable_id", id)) {
                    touch = Math.max(touch, num(c, "created_time"));
                }
                o.addProperty("touch_time", String.valueOf(touch));
                o.add("thumbs", o.has("images") ? o.get("images") : new JsonArray()); // the lists' pictures: its stored images
                break;
            }
            case "trials":
                o.addProperty("apply_count", db.count("trial_applications", "trial_id", id));
                o.addProperty("trial_application_id", idOf(db.first("trial_applications", "trial_id", id, "user_id", me)));
                break;
            case "channels": {
                if (!o.has("details")) o.add("details", new JsonArray()); // the channel's introduction, read as a list
                o.addProperty("tutorial_count", db.count("tutorials", "channel_id", id));
                o.addProperty("total_tutorial_count", db.count("tutorials", "channel_id", id));
                JsonObject s = db.first("channel_settings", "user_id", me, "channel_id", id);
                if (s != null) o.addProperty("is_show_main", num(s, "is_show_main"));
                o.addProperty("order_id", idOf(db.first("orders", "user_id", me, "orderable_type", "Channel", "orderable_id", id, "paid", 1)));
                JsonArray buyers = new JsonArray(); // who bought it: their count and first avatars
                List<JsonObject> bought = db.where("orders", "orderable_type", "Channel", "orderable_id", id, "paid", 1);
                for (JsonObject b : bought) {
                    JsonObject u = db.get("users", num(b, "user_id"));
                    if (u != null && buyers.size() < 5) buyers.add(str(u, "avatar_url"));
                }
                o.addProperty("buy_count", bought.size());
                o.add("avatar_Urls", buyers);
                break;
            }
            case "topics": {
                int goods = 0;
                Set<Long> people = new HashSet<>(); // who posted goods under it
                // its goods, rendered only when asked for (talrolor sends topicable_types=good)
                JsonArray topicables = "good".equals(param("topicable_types")) ? new JsonArray() : null;
                for (JsonObject g : db.all("goods")) {
                    if (topicIds(g).contains(id)) {
                        goods++;
                        people.add(num(g, "user_id"));
                        if (topicables != null) topicables.add(out("goods", g));
                    }
                }
                if (topicables != null) o.add("topicables", topicables);
                o.addProperty("good_count", goods);
                o.addProperty("participate_count", people.size());
                o.addProperty("fan_count", db.count("follows", "followable_type", "Topic", "followable_id", id));
                break;
            }
            case "custom_topics": {
                // the topic it stands for, with up to with_essence_good of that topic's essence goods
                JsonObject t = db.get("topics", num(o, "topic_id"));
                if (t != null) {
                    JsonObject topic = outObj("topics", t);
                    JsonArray essence = new JsonArray();
                    for (JsonObject g : db.all("goods")) {
                        if (essence.size() < longParam("with_essence_good") && topicIds(g).contains(num(t, "id")) && num(g, "essence") == 1) essence.add(out("goods", g));
                    }
                    topic.add("essence_goods", essence);
                    o.add("topic", topic);
                }
                break;
            }
            default:
                break;
        }
        return o;
    }

    /** A user as others see them (with "followed" for the signed-in user); phone only for oneself. */
    private JsonObject userOut(long id, boolean whole) {
        JsonObject u = db.get("users", id);
        if (u == null) throw notFound();
        JsonObject o = copy(u);
        if (id != me) o.remove("phone");
        o.remove("interaction_read_time");
        o.addProperty("class_name", "User");
        o.addProperty("fan_count", db.count("follows", "followable_type", "User", "followable_id", id));
        o.addProperty("star_count", db.count("follows", "fan_id", id, "followable_type", "User"));
        JsonObject f = db.first("follows", "fan_id", me, "followable_type", "User", "followable_id", id);
        o.addProperty("followed", f == null ? 0 : 1);
        o.addProperty("follow_id", idOf(f));
        if (whole) {
            o.addProperty("good_count", db.count("goods", "user_id", id));
            o.addProperty("tutorial_count", db.count("tutorials", "user_id", id));
        }
        return o;
    }

    /** The user a row points at, or null when there is no such user. */
    private JsonElement userRef(long id) {
        return db.get("users", id) == null ? JsonNull.INSTANCE : userOut(id, false);
    }

    private static long idOf(JsonObject row) {
        return row == null ? 0 : num(row, "id");
    }

    /** "goods" -> "Good", "live_rooms" -> "LiveRoom", "copies" -> "Copy". */
    static String typeOf(String table) {
        String t = table.endsWith("ies") ? table.substring(0, table.length() - 3) + "y"
                : table.endsWith("s") ? table.substring(0, table.length() - 1) : table;
        StringBuilder b = new StringBuilder();
        for (String part : t.split("_")) {
            if (!part.isEmpty()) b.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return b.toString();
    }

    /** "Good" -> "goods", "LiveRoom" -> "live_rooms", "Copy" -> "copies". */
    static String tableOf(String type) {
        if (type == null) return "";
        String snake = type.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
        return snake.endsWith("y") ? snake.substring(0, snake.length() - 1) + "ies" : snake + "s";
    }

    private static String singular(String table) {
        return table.endsWith("ies") ? table.substring(0, table.length() - 3) + "y"
                : table.endsWith("s") ? table.substring(0, table.length() - 1) : table;
    }

    private long requireMe() {
        if (me <= 0) throw new ApiServer.ApiError(401, 401, "请先登录");
        return me;
    }

    private JsonObject one(String table, long id) {
        JsonObject row = db.get(table, id);
        if (row == null) throw new ApiServer.ApiError(404, -400, "内容已删除");
        return row;
    }

    /** A row of the signed-in user's own; others' rows are refused. */
    private JsonObject mine(String table, long id) {
        requireMe();
        JsonObject row = one(table, id);
        if (row.has("user_id") && num(row, "user_id") != me) throw forbidden();
        return row;
    }

    private long id(int index) {
        if (segs.size() <= index) throw notFound();
        try {
            return Long.parseLong(segs.get(index));
        } catch (NumberFormatException e) {
            throw notFound();
        }
    }

    /** A parameter from the query, else from a top-level field of the JSON body. */
    private String param(String key) {
        String v = req.query.get(key);
        if (v == null && req.body != null && req.body.isJsonObject()) v = str(req.body.getAsJsonObject(), key);
        return v;
    }

    private long longParam(String key) {
        String v = param(key);
        if (v == null || v.isEmpty()) return 0;
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The JSON body's fields plus the query's non-control parameters, without the signing fields. */
    private JsonObject bodyParams() {
        JsonObject o = req.body != null && req.body.isJsonObject() ? copy(req.body.getAsJsonObject()) : new JsonObject();
        for (Map.Entry<String, String> q : req.query.entrySet()) {
            if (!CONTROL.contains(q.getKey()) || q.getKey().equals("types") || q.getKey().equals("device_id")) {
                o.addProperty(q.getKey(), q.getValue());
            }
        }
        for (String k : new String[]{"signature", "os", "version", "network", "timestamp"}) o.remove(k);
        return o;
    }

    private static JsonObject keep(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static String randomHex() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ApiServer.ApiError bad(int code, String message) {
        return new ApiServer.ApiError(400, code, message);
    }

    private static ApiServer.ApiError notFound() {
        return new ApiServer.ApiError(404, -400, "内容不存在");
    }

    private static ApiServer.ApiError forbidden() {
        return new ApiServer.ApiError(403, -2, "没有权限");
    }
}

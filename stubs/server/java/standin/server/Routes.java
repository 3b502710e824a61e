package standin.server;

/*
 * Stand-in for the app's server API: the routing table of the Retrofit 1 HttpProtocol methods
 * the app calls (v3 host "P", api-tch-app host "P2") and of its Retrofit 2 interfaces (P2, Result
 * envelope), working on the in-memory state of Server.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Server.*;

class Routes {

    final Server s;

    Routes(Server s) {
        this.s = s;
    }

    static void install(Server s) {
        Routes r = new Routes(s);
        r.account();
        r.school();
        r.members();
        r.resources();
        r.plans();
        r.notices();
        r.circle();
        r.albums();
        r.handbook();
        r.labels();
        r.evaluations();
        r.reports();
        r.babies();
    }

    // ================================================================ shared builders

    JsonObject school(String id) {
        return s.one("schools", "school_id", id);
    }

    JsonObject cls(String id) {
        return s.one("classes", "class_id", id);
    }

    JsonObject user(String id) {
        return s.one("users", "user_id", id);
    }

    List<JsonObject> babiesOf(String classId) {
        return s.where("babies", "class_id", classId);
    }

    List<JsonObject> teachersOf(String classId) {
        return s.where("members", o -> sv(o, "class_id").equals(classId) && iv(o, "status") == 1);
    }

    List<JsonObject> parentsOf(String babyId) {
        return s.where("parents", "baby_user_id", babyId);
    }

    int parentCount(String classId) {
        int n = 0;
        for (JsonObject b : babiesOf(classId)) n += parentsOf(sv(b, "user_id")).size();
        return n;
    }

    JsonObject userBean(JsonObject u) {
        JsonObject o = pick(u, "user_id", "name", "nickname", "phone", "tags", "head_img", "sex", "is_phone_private", "user_type", "level", "point", "birthday", "im_token");
        if (!o.has("nickname")) o.addProperty("nickname", sv(u, "name"));
        o.addProperty("sex_text", iv(u, "sex") == 1 ? "男" : iv(u, "sex") == 0 ? "女" : ""); // the app's codes: 1 男, 0 女; -1 not chosen
        return o;
    }

    /** AccountBean.Data.ClassRoomBean of a class; status = the teacher's join status */
    JsonObject classRoom(JsonObject c, int status) {
        JsonObject sc = school(sv(c, "school_id"));
        JsonObject o = pick(c, "class_id", "class_name", "class_img", "grade_id", "school_grade_id", "self_grade_id", "createtime", "creator", "school_id");
        List<JsonObject> babies = babiesOf(sv(c, "class_id"));
        o.addProperty("student_count", String.valueOf(babies.size()));
        o.addProperty("teacher_count", String.valueOf(teachersOf(sv(c, "class_id")).size()));
        o.addProperty("parent_count", String.valueOf(parentCount(sv(c, "class_id"))));
        o.addProperty("class_members", String.valueOf(babies.size() + teachersOf(sv(c, "class_id")).size()));
        int photos = 0;
        for (JsonObject a : s.where("albums", "album_owner_id", sv(c, "class_id"))) photos += s.where("photos", "album_id", sv(a, "album_id")).size();
        o.addProperty("class_photos", String.valueOf(photos));
        o.addProperty("class_lessons", String.valueOf(s.where("plans", "class_id", sv(c, "class_id")).size()));
        o.addProperty("school_name", sv(sc, "school_name"));
        o.addProperty("school_adr", sv(sc, "school_adr"));
        o.addProperty("status", status);
        return o;
    }

    JsonObject schoolBean(JsonObject sc) {
        if (sc == null) return null;
        JsonObject o = pick(sc, "school_id", "school_name", "logo_url", "province", "city", "area", "school_type", "school_adr", "school_summary", "resource_version", "weburl");
        List<JsonObject> classes = s.where("classes", "school_id", sv(sc, "school_id"));
        int babies = 0, parents = 0, teachers = 0;
        for (JsonObject c : classes) {
            babies += babiesOf(sv(c, "class_id")).size();
            parents += parentCount(sv(c, "class_id"));
            teachers += teachersOf(sv(c, "class_id")).size();
        }
        o.addProperty("class_count", String.valueOf(classes.size()));
        o.addProperty("student_count", String.valueOf(babies));
        o.addProperty("parent_count", String.valueOf(parents));
        o.addProperty("teacher_count", String.valueOf(teachers));
        return o;
    }

    /** account status: 2 a class approved, 1 applications only, 0 none */
    int status(JsonObject u) {
        List<JsonObject> m = s.where("members", "user_id", sv(u, "user_id"));
        for (JsonObject x : m) if (iv(x, "status") == 1) return 2;
        return m.isEmpty() ? 0 : 1;
    }

    /** AccountBean.Data of a user */
    JsonObject account(JsonObject u, String token) {
        JsonObject d = new JsonObject();
        d.addProperty("status", status(u));
        d.add("access", obj("token", token, "expire", 7 * 24 * 3600));
        d.add("user", userBean(u));
        JsonArray classes = new JsonArray();
        JsonObject first = null;
        String schoolId = null;
        for (JsonObject m : s.where("members", "user_id", sv(u, "user_id"))) {
            JsonObject c = cls(sv(m, "class_id"));
            if (c == null) continue;
            JsonObject cr = classRoom(c, iv(m, "status"));
            classes.add(cr);
            if (schoolId == null || iv(m, "status") == 1) schoolId = sv(c, "school_id");
            if (first == null && iv(m, "status") == 1) first = cr;
        }
        d.add("classes", classes);
        if (first != null) d.add("classroom", first);
        if (schoolId != null) d.add("school", schoolBean(school(schoolId)));
        return d;
    }

    String tokenOf(Req r) {
        return r.s("access_token");
    }

    /** the school a user teaches in (first approved class, else first application) */
    JsonObject schoolOf(JsonObject u) {
        String sid = null;
        for (JsonObject m : s.where("members", "user_id", sv(u, "user_id"))) {
            JsonObject c = cls(sv(m, "class_id"));
            if (c != null && (sid == null || iv(m, "status") == 1)) sid = sv(c, "school_id");
        }
        return sid == null ? null : school(sid);
    }

    void checkUpgrading(JsonObject u) {
        JsonObject sc = u == null ? null : schoolOf(u);
        if (sc != null && sc.has("upgrading") && sc.get("upgrading").getAsBoolean())
            throw new Fail(400, "f00242", "园所正在升班中，请稍后再试");
    }

    /** the H5 host of the environment a request came in on */
    static String h5(Req r) {
        return "http://" + r.host.replaceFirst("^api(-tch-app)?\\.", "m.") + "/";
    }

    static List<String> jsonList(String s) {
        List<String> l = new ArrayList<>();
        JsonElement e = parse(s);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        else if (s != null && !s.trim().isEmpty()) for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    // ================================================================ login, account, join (Retrofit 2)

    void account() {
        s.on2("P2 GET /api/user/guard/verifycode", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(400, "400012", "手机号输入有误");
            checkUpgrading(s.one("users", "phone", phone));
            s.makeCode(phone);
            return null;
        });
        s.on2("P2 POST /api/user/guard/login", r -> {
            String phone = r.s("phone");
            String code = CODES.get(phone);
            if (code == null || !code.equals(r.s("code"))) throw new Fail(400, "400022", "验证码错误");
            JsonObject u = s.one("users", "phone", phone);
            checkUpgrading(u);
            CODES.remove(phone);
            if (u == null) {
                String id = s.id();
                u = s.insert("users", obj("user_id", id, "name", phone, "nickname", phone, "phone", phone, "head_img", "", "sex", -1, "user_type", "2", "birthday", ""));
            }
            if (!u.has("im_token")) u.addProperty("im_token", "im-" + sv(u, "user_id"));
            return account(u, s.newToken(u));
        });
        s.on2("P2 POST /api/user/guard/logout", r -> {
            s.tokens.remove(r.s("access_token"));
            return null;
        });
        // ClassManangeApi (interface written by another helper; paths chosen here)
        s.on2("P2 GET /api/user/sync-login-info", r -> account(s.me(r), tokenOf(r)));
        s.on2("P2 GET /api/teacher/positions", r -> {
            s.me(r);
            JsonArray a = new JsonArray();
            for (JsonObject p : s.t("positions")) a.add(sv(p, "name"));
            return obj("result", a);
        });
        s.on2("P2 GET /api/school/join-info", r -> {
            s.me(r);
            JsonObject sc = s.need("schools", "school_id", r.s("school_id"));
            JsonObject o = obj("school", pick(sc, "school_id", "school_name", "school_adr", "province", "city", "area"));
            JsonObject c = cls(r.s("class_id"));
            if (c != null) o.add("class_info", pick(c, "class_id", "class_name"));
            return o;
        });
        s.on2("P2 GET /api/school/class-list", r -> {
            JsonObject u = s.me(r);
            s.need("schools", "school_id", r.s("school_id"));
            JsonArray result = new JsonArray();
            for (JsonObject g : s.where("grades", "school_id", r.s("school_id"))) {
                JsonArray classes = new JsonArray();
                for (JsonObject c : gradeClasses(g)) {
                    JsonObject m = member(sv(u, "user_id"), sv(c, "class_id"));
                    classes.add(obj("class_id", sv(c, "class_id"), "class_name", sv(c, "class_name"), "status", m == null ? -1 : iv(m, "status")));
                }
                result.add(obj("school_grade_id", sv(g, "school_grade_id"), "grade_name", sv(g, "school_grade_name"), "classes", classes));
            }
            return obj("result", result);
        });
        s.on2("P2 POST /api/class/join-apply", r -> {
            JsonObject u = s.me(r);
            String name = r.s("name");
            if (!name.isEmpty()) {
                u.addProperty("name", name.endsWith("老师") ? name : name + "老师");
                u.addProperty("nickname", sv(u, "name"));
            }
            int approveId = r.i("approve_id", 0);
            if (approveId != 0) {
                JsonObject old = s.need("members", "approve_id", String.valueOf(approveId));
                if (iv(old, "status") != 2) throw new Fail(400, "401022", "该申请已处理");
                s.t("members").remove(old);
            }
            JsonElement list = parse(r.s("class_list"));
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail(400, "400032", "请选择班级");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject ci = e.getAsJsonObject();
                JsonObject c = s.need("classes", "class_id", sv(ci, "class_id"));
                JsonObject m = member(sv(u, "user_id"), sv(c, "class_id"));
                if (m != null && iv(m, "status") != 2) continue;
                if (m != null) s.t("members").remove(m);
                m = s.insert("members", obj("approve_id", s.id(), "user_id", sv(u, "user_id"), "class_id", sv(c, "class_id"),
                        "position", sv(ci, "position"), "status", 0, "name", sv(u, "name"), "createtime", now()));
                auditMessage(u, 2, c, null, sv(m, "approve_id"));
            }
            return account(u, tokenOf(r));
        });
        s.on2("P2 GET /api/class/join-info", r -> {
            JsonObject u = s.me(r);
            JsonObject m = member(sv(u, "user_id"), r.s("class_id"));
            if (m == null) throw new Fail(404, "404002", "没有该班级的申请");
            JsonObject c = cls(r.s("class_id"));
            JsonObject o = obj("approve_id", iv(m, "approve_id"), "class_id", sv(c, "class_id"), "class_name", sv(c, "class_name"),
                    "name", sv(u, "name"), "position", sv(m, "position"), "school_id", sv(c, "school_id"), "status", iv(m, "status"),
                    "reason", sv(m, "reason"), "createtime", sv(m, "createtime"));
            o.addProperty("apply_text", iv(m, "status") == 0 ? "您已申请加入" + sv(c, "class_name") + "，请等待审核" : iv(m, "status") == 1 ? "您已加入" + sv(c, "class_name")
                    : "您加入" + sv(c, "class_name") + "的申请未通过" + (sv(m, "reason").isEmpty() ? "" : "：" + sv(m, "reason")));
            o.add("school", pick(school(sv(c, "school_id")), "school_id", "school_name", "school_adr", "province", "city", "area"));
            return o;
        });
        s.on2("P2 POST /api/class/join-revoke", r -> {
            JsonObject u = s.me(r);
            JsonObject m = s.one("members", "approve_id", r.s("approve_id"));
            if (m == null || !sv(m, "user_id").equals(sv(u, "user_id")) || iv(m, "status") != 0) throw new Fail(400, "401022", "该申请已处理，无法取消");
            s.t("members").remove(m);
            for (JsonObject a : s.where("audits", "approve_id", sv(m, "approve_id"))) a.addProperty("status", 3);
            return account(u, tokenOf(r));
        });
        s.on2("P2 GET /api/school/upgrade-status", r -> {
            JsonObject u = s.me(r);
            JsonObject sc = s.need("schools", "school_id", r.s("school_id"));
            boolean success = sc.has("upgrade_success") && sc.get("upgrade_success").getAsBoolean();
            String key = "prompted_" + sv(sc, "school_id");
            boolean prompt = success && !u.has(key);
            if (prompt) u.addProperty(key, true);
            return obj("should_prompt", prompt, "upgrade_success", success);
        });
        // UserInfoApi
        s.on2("P2 GET /api/personal/info", r -> userBean(s.me(r)));
        s.on2("P2 POST /api/personal/modify", r -> {
            JsonObject u = s.me(r);
            for (String k : new String[]{"name", "nickname", "head_img", "sex", "birthday", "tags", "is_phone_private"})
                if (r.p.containsKey(k)) u.addProperty(k, r.s(k));
            if (r.p.containsKey("name") && !r.p.containsKey("nickname")) u.addProperty("nickname", r.s("name"));
            return userBean(u);
        });
        // Retrofit 1 user status and audit contact
        s.on("P POST /user/mgr/user_status", r -> { // 3 when every application was refused
            JsonObject u = s.me(r);
            JsonObject acc = account(u, tokenOf(r));
            boolean refused = !s.where("members", "user_id", sv(u, "user_id")).isEmpty();
            for (JsonObject m : s.where("members", "user_id", sv(u, "user_id"))) refused &= iv(m, "status") == 2;
            if (refused) acc.addProperty("status", 3);
            return acc;
        });
        s.on("P POST /user/mgr/audit_info", r -> {
            JsonObject u = s.me(r);
            JsonObject m = null;
            for (JsonObject x : s.where("members", "user_id", sv(u, "user_id"))) if (iv(x, "status") == 0) m = x;
            if (m == null) throw new Fail(4140, "", "没有待审核的申请");
            JsonObject c = cls(sv(m, "class_id"));
            JsonObject auditor = null;
            for (JsonObject t : teachersOf(sv(c, "class_id"))) auditor = user(sv(t, "user_id"));
            if (auditor == null) for (JsonObject x : s.where("users", "user_type", "3")) if (sv(x, "school_id").equals(sv(c, "school_id"))) auditor = x;
            if (auditor == null) return whole("code", 3001, "msg", "请联系园所管理员'" + sv(s.conf.getAsJsonObject("service"), "phone") + "'进行审核");
            JsonObject au = userBean(auditor);
            au.addProperty("user_type", iv(auditor, "user_type"));
            au.addProperty("sex", iv(auditor, "sex"));
            au.addProperty("level", iv(auditor, "level"));
            au.addProperty("point", iv(auditor, "point"));
            au.remove("sex_text");
            return obj("audit_user", au, "school_name", sv(school(sv(c, "school_id")), "school_name"), "class_name", sv(c, "class_name"));
        });
        s.on("P POST /msg/audit/lists", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> mine = new ArrayList<>();
            boolean history = r.i("type", 0) == 1; // type 1: reviewed ones (history); other types: pending ones
            for (JsonObject a : s.t("audits")) if ((iv(a, "status") != 0) == history && canAudit(u, sv(a, "class_id"))) mine.add(a);
            JsonArray out = new JsonArray();
            for (JsonObject a : before(mine, "createtime", r.s("next_time"), r.i("page_size", 20))) {
                JsonObject o = pick(a, "msg_id", "msg_target", "msg_type", "msg_text", "msg_video", "msg_img", "msg_content", "msg_audit_type", "createtime", "user_name", "user_head_img", "user_id", "status");
                o.addProperty("status", new int[]{-2, 1, 0, -1}[iv(a, "status")]); // the app's codes: -2 pending, 1 agreed, 0 refused, -1 revoked
                out.add(o);
            }
            return out;
        });
        s.on("P POST /user/mgr/audit", r -> {
            JsonObject u = s.me(r);
            JsonObject a = s.need("audits", "msg_id", r.s("msg_id"));
            if (!canAudit(u, sv(a, "class_id"))) throw new Fail(4140, "", "没有审核权限");
            if (iv(a, "status") != 0) throw new Fail(1010101, "", "信息已失效");
            JsonObject info = parse(r.s("audit_info")) instanceof JsonObject ? (JsonObject) parse(r.s("audit_info")) : new JsonObject();
            int result = iv(info, "result");
            a.addProperty("status", result == 1 ? 1 : 2);
            if (r.i("type", 0) == 2) {
                JsonObject m = s.one("members", "approve_id", sv(a, "approve_id"));
                if (m != null) {
                    m.addProperty("status", result == 1 ? 1 : 2);
                    m.addProperty("reason", result == 1 ? "" : "审核未通过");
                }
            } else {
                JsonObject p = s.one("join_parents", "msg_id", sv(a, "msg_id"));
                if (p != null && result == 1) s.insert("parents", obj("parent_user_id", sv(p, "parent_user_id"), "baby_user_id", sv(p, "baby_user_id"), "relation", sv(p, "relation")));
            }
            return null;
        });
    }

    JsonObject member(String userId, String classId) {
        for (JsonObject m : s.where("members", "user_id", userId)) if (sv(m, "class_id").equals(classId)) return m;
        return null;
    }

    boolean canAudit(JsonObject u, String classId) {
        JsonObject c = cls(classId);
        if (c == null) return false;
        if ("3".equals(sv(u, "user_type")) && sv(u, "school_id").equals(sv(c, "school_id"))) return true;
        JsonObject m = member(sv(u, "user_id"), classId);
        return m != null && iv(m, "status") == 1;
    }

    /** a review message for the class's teachers: type 2 a teacher's application, 3 a parent's */
    JsonObject auditMessage(JsonObject applicant, int type, JsonObject c, JsonObject baby, String approveId) {
        JsonObject sc = school(sv(c, "school_id"));
        JsonObject detail = obj("user_id", sv(applicant, "user_id"), "class_id", sv(c, "class_id"), "class_name", sv(c, "class_name"),
                "school_id", sv(sc, "school_id"), "school_name", sv(sc, "school_name"),
                "class_list", Arrays.asList(obj("class_id", sv(c, "class_id"), "class_name", sv(c, "class_name"))));
        if (baby != null) {
            detail.addProperty("baby_user_id", sv(baby, "user_id"));
            detail.addProperty("baby_name", sv(baby, "name"));
        }
        String text = type == 2 ? sv(applicant, "name") + "申请加入" + sv(c, "class_name") : sv(applicant, "name") + "申请成为" + sv(baby, "name") + "的家长";
        JsonObject content = obj("msg_type", type, "content", text, "imageUrl", "", "extra", obj("detail", detail, "content", text));
        return s.insert("audits", obj("msg_id", s.id(), "approve_id", approveId, "class_id", sv(c, "class_id"), "msg_target", sv(c, "class_id"),
                "msg_type", type, "msg_text", text, "msg_video", "", "msg_img", "", "msg_content", GSON.toJson(content), "msg_audit_type", type,
                "createtime", now(), "user_name", sv(applicant, "name"), "user_head_img", sv(applicant, "head_img"),
                "user_id", sv(applicant, "user_id"), "status", 0));
    }

    // ================================================================ school, classes, search

    void school() {
        s.on("P POST /school/mgr/search", r -> {
            s.me(r);
            String kw = r.s("keyword"), city = r.s("city");
            List<String> cities = new ArrayList<>();
            cities.add(city);
            for (JsonObject reg : s.t("regions")) // a province name stands for its cities
                if (sv(reg, "province").replaceAll("[省市]$", "").equals(city.replaceAll("[省市]$", ""))) for (JsonElement c : reg.getAsJsonArray("cities")) cities.add(c.getAsString());
            List<String> bare = new ArrayList<>();
            for (String c : cities) bare.add(c.replaceAll("市$", ""));
            List<JsonObject> hit = s.where("schools", sc -> sv(sc, "school_name").contains(kw) && (city.isEmpty() || bare.contains(sv(sc, "city").replaceAll("市$", ""))));
            JsonArray out = new JsonArray();
            for (JsonObject sc : page(hit, r.i("page", 1), 20)) {
                JsonObject o = schoolBean(sc);
                for (String k : new String[]{"lat", "lng", "linktel", "homepage", "status", "createtime"}) if (sc.has(k)) o.add(k, sc.get(k));
                out.add(o);
            }
            return out;
        });
        s.on("P POST /school/mgr/get", r -> {
            s.me(r);
            JsonObject sc = s.need("schools", "school_id", r.s("school_id"));
            JsonObject school = schoolBean(sc);
            school.addProperty("status", sv(sc, "status"));
            JsonArray grades = new JsonArray();
            for (JsonObject g : s.where("grades", "school_id", sv(sc, "school_id"))) {
                JsonArray cl = new JsonArray();
                for (JsonObject c : gradeClasses(g)) cl.add(classRoom(c, 1));
                JsonObject o = pick(g, "school_id", "school_grade_id", "self_grade_id", "school_grade_name");
                o.addProperty("class_num", cl.size());
                o.add("class_list", cl);
                grades.add(o);
            }
            return obj("school", school, "grade", grades);
        });
        s.on("P POST /school/member/school_qrcode", r -> {
            JsonObject u = s.me(r);
            s.need("schools", "school_id", r.s("school_id"));
            u.addProperty("school_id", r.s("school_id"));
            return null;
        });
        s.on("P POST /school/classes/add", r -> { // applyJoinClass
            JsonObject u = s.me(r);
            if (!r.s("teacher_name").isEmpty()) {
                u.addProperty("name", r.s("teacher_name"));
                u.addProperty("nickname", r.s("teacher_name"));
            }
            JsonElement list = parse(r.s("class_list"));
            if (list == null || !list.isJsonArray()) throw new Fail(4140, "", "请选择班级");
            for (JsonElement g : list.getAsJsonArray())
                for (String cid : jsonList(String.valueOf(g.getAsJsonObject().get("class_list")))) {
                    JsonObject c = s.need("classes", "class_id", cid);
                    if (member(sv(u, "user_id"), cid) != null) continue;
                    boolean direct = "0".equals(r.s("join_type")); // a scanned code joins at once
                    JsonObject m = s.insert("members", obj("approve_id", s.id(), "user_id", sv(u, "user_id"), "class_id", cid,
                            "position", r.s("position"), "status", direct ? 1 : 0, "name", sv(u, "name"), "createtime", now()));
                    if (!direct) auditMessage(u, 2, c, null, sv(m, "approve_id"));
                }
            JsonObject acc = account(u, tokenOf(r));
            return obj("status", acc.get("status"), "classes", acc.get("classes"));
        });
        s.on("P POST /school/classes/get", r -> {
            s.me(r);
            return classRoom(s.need("classes", "class_id", r.s("class_id")), 1);
        });
        s.on("P POST /school/classes/lists", r -> { // getGradeList
            JsonObject u = s.me(r);
            JsonArray out = new JsonArray();
            for (JsonObject m : s.where("members", "user_id", sv(u, "user_id")))
                if (iv(m, "status") == 1 && cls(sv(m, "class_id")) != null) out.add(classRoom(cls(sv(m, "class_id")), 1));
            return out;
        });
        s.on("P POST /school/member/add", r -> { // join a class by its room page
            JsonObject u = s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            JsonObject m = member(sv(u, "user_id"), r.s("class_id"));
            if (m == null) s.insert("members", obj("approve_id", s.id(), "user_id", sv(u, "user_id"), "class_id", r.s("class_id"), "position", "", "status", 1, "name", sv(u, "name"), "createtime", now()));
            else m.addProperty("status", 1);
            return null;
        });
        s.on("P POST /school/classes/remove", r -> { // leaveClass
            s.me(r);
            JsonObject m = member(r.s("user_id"), r.s("class_id"));
            if (m == null) throw new Fail(4140, "", "该成员不在班级中");
            s.t("members").remove(m);
            return null;
        });
        s.on("P POST /school/member/lists", r -> { // getClassMember
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            JsonArray out = new JsonArray();
            int type = r.i("user_type", 3);
            if (type == 2) for (JsonObject m : teachersOf(r.s("class_id"))) out.add(contact(user(sv(m, "user_id")), "2"));
            else if (type == 1) for (JsonObject b : babiesOf(r.s("class_id"))) for (JsonObject p : parentsOf(sv(b, "user_id"))) out.add(contact(user(sv(p, "parent_user_id")), "1"));
            else { // 3: the whole class, teachers (user_type "2") and children, as ContactActivity splits them
                for (JsonObject m : teachersOf(r.s("class_id"))) out.add(contact(user(sv(m, "user_id")), "2"));
                for (JsonObject b : babiesOf(r.s("class_id"))) out.add(contact(b, "3"));
            }
            return whole("dataversion", String.valueOf(secs()), "data", out);
        });
        s.on("P POST /family-box/classes/code", r -> {
            s.me(r);
            JsonObject c = s.need("classes", "class_id", r.s("class_id"));
            if (!c.has("invite_code")) c.addProperty("invite_code", String.format("%06d", s.random.nextInt(1000000)));
            return obj("class_id", sv(c, "class_id"), "invite_code", sv(c, "invite_code"), "createtime", sv(c, "createtime"), "updatetime", now());
        });
        s.on("P POST /box/mgr/get", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            JsonObject box = s.need("boxes", "serial", r.s("serial"));
            box.addProperty("class_id", r.s("class_id"));
            return null;
        });
        // ClassInfoApi
        s.on2("P2 GET /api/class/detail", r -> {
            s.me(r);
            JsonObject c = s.need("classes", "class_id", r.s("class_id"));
            JsonArray teachers = new JsonArray();
            for (JsonObject m : teachersOf(sv(c, "class_id"))) {
                JsonObject t = pick(user(sv(m, "user_id")), "user_id", "name", "head_img", "phone");
                t.addProperty("position", sv(m, "position"));
                teachers.add(t);
            }
            JsonArray used = new JsonArray(), unused = new JsonArray();
            for (JsonObject b : babiesOf(sv(c, "class_id"))) (parentsOf(sv(b, "user_id")).isEmpty() ? unused : used).add(pick(b, "user_id", "name", "head_img"));
            return obj("class_id", sv(c, "class_id"), "school_id", sv(c, "school_id"), "class_name", sv(c, "class_name"),
                    "student_count", used.size() + unused.size(), "teacher_count", teachers.size(), "teachers", teachers,
                    "babies", obj("used", used, "unused", unused));
        });
    }

    JsonObject contact(JsonObject u, String type) {
        JsonObject o = pick(u, "user_id", "name", "phone", "head_img", "birthday");
        o.addProperty("sex", sv(u, "sex"));
        o.addProperty("user_type", type);
        return o;
    }

    void members() {
        s.on("P POST /school/baby/add", r -> { // addBaby (name only)
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            if (r.s("name").trim().isEmpty()) throw new Fail(4140, "", "请输入名字");
            s.insert("babies", obj("user_id", s.id(), "name", r.s("name"), "sex", 0, "birthday", "", "head_img", "", "class_id", r.s("class_id"), "createtime", now(), "study_status", "在读"));
            return null;
        });
        s.on("P POST /school/baby/del", r -> {
            s.me(r);
            JsonObject b = s.need("babies", "user_id", r.s("user_id"));
            if (!sv(b, "class_id").equals(r.s("class_id"))) throw new Fail(4140, "", "该宝贝不在班级中");
            s.t("babies").remove(b);
            return null;
        });
        s.on("P POST /school/baby/get", r -> {
            s.me(r);
            if (s.where("babies", "user_id", r.s("baby_user_id")).isEmpty() && user(r.s("baby_user_id")) != null) { // a teacher's page (PersonInfoActivity): the user, no parents
                JsonObject t = user(r.s("baby_user_id"));
                JsonObject tt = pick(t, "user_id", "name", "phone", "head_img", "birthday");
                tt.addProperty("sex", sv(t, "sex"));
                tt.addProperty("user_type", sv(t, "user_type"));
                return obj("baby_user", tt, "student_parent", new JsonArray());
            }
            JsonObject b = s.need("babies", "user_id", r.s("baby_user_id"));
            JsonObject bb = pick(b, "user_id", "name", "phone", "tags", "head_img", "birthday");
            bb.addProperty("sex", sv(b, "sex"));
            bb.addProperty("nickname", sv(b, "name"));
            bb.addProperty("user_type", "4");
            JsonArray ps = new JsonArray();
            for (JsonObject p : parentsOf(sv(b, "user_id"))) {
                JsonObject u = user(sv(p, "parent_user_id"));
                JsonObject o = pick(u, "user_id", "name", "phone", "head_img");
                o.addProperty("sex", sv(u, "sex"));
                o.addProperty("relationship", relationIndex(sv(p, "relation")));
                o.addProperty("relation_name", sv(p, "relation"));
                ps.add(o);
            }
            return obj("baby_user", bb, "student_parent", ps);
        });
    }

    int relationIndex(String name) {
        List<JsonObject> l = s.t("relations");
        for (int i = 0; i < l.size(); i++) if (sv(l.get(i), "name").equals(name)) return i + 1;
        return 0;
    }

    // ================================================================ babies and parents (Retrofit 2)

    void babies() {
        s.on2("P2 GET /api/baby-relation-list", r -> relations(r));
        s.on2("P2 GET /api/new_baby-relation-list", r -> relations(r));
        s.on2("P2 POST /api/class/baby/add", r -> {
            s.me(r);
            JsonObject c = s.need("classes", "class_id", r.s("class_id"));
            String name = r.s("name").trim();
            if (name.isEmpty()) throw new Fail(400, "400042", "请输入宝贝姓名");
            JsonElement ps = parse(r.s("parents"));
            JsonArray parents = ps != null && ps.isJsonArray() ? ps.getAsJsonArray() : new JsonArray();
            for (JsonElement e : parents) { // a parent's child already in another class
                JsonObject pu = s.one("users", "phone", sv(e.getAsJsonObject(), "phone"));
                if (pu == null) continue;
                for (JsonObject p : s.where("parents", "parent_user_id", sv(pu, "user_id"))) {
                    JsonObject b = s.one("babies", "user_id", sv(p, "baby_user_id"));
                    if (b != null && sv(b, "name").equals(name) && !sv(b, "class_id").isEmpty())
                        throw new Fail(400, "401031", "宝贝" + name + "已在" + sv(cls(sv(b, "class_id")), "class_name") + "中");
                }
            }
            if (r.i("confirm", 0) == 0)
                for (JsonObject b : babiesOf(sv(c, "class_id"))) if (sv(b, "name").equals(name)) throw new Fail(400, "401021", "班级中已有同名宝贝" + name + "，是否继续添加？");
            JsonObject b = s.insert("babies", obj("user_id", s.id(), "name", name, "sex", r.i("sex", 0), "birthday", "", "head_img", "",
                    "class_id", sv(c, "class_id"), "createtime", now(), "study_status", "在读"));
            for (JsonElement e : parents) addParent(b, e.getAsJsonObject());
            return null;
        });
        s.on2("P2 POST /api/class/baby/add-parent", r -> {
            s.me(r);
            JsonObject b = s.need("babies", "user_id", r.s("baby_user_id"));
            JsonElement ps = parse(r.s("parents"));
            if (ps == null) throw new Fail(400, "400042", "请填写家长信息");
            for (JsonElement e : ps.isJsonArray() ? ps.getAsJsonArray() : single(ps)) {
                String phone = sv(e.getAsJsonObject(), "phone");
                for (JsonObject p : parentsOf(sv(b, "user_id")))
                    if (phone.equals(sv(user(sv(p, "parent_user_id")), "phone"))) throw new Fail(400, "401041", "该手机号已是宝贝的家长");
                addParent(b, e.getAsJsonObject());
            }
            return null;
        });
        s.on2("P2 GET /api/class/baby/info", r -> {
            s.me(r);
            JsonObject b = s.need("babies", "user_id", r.s("baby_user_id"));
            JsonObject c = cls(sv(b, "class_id"));
            JsonObject o = pick(b, "user_id", "name", "head_img", "birthday");
            o.addProperty("sex", iv(b, "sex"));
            o.add("school", obj("class_id", sv(c, "class_id"), "class_name", sv(c, "class_name"), "school_adr", sv(school(sv(c, "school_id")), "school_adr"),
                    "study_status", sv(b, "study_status"), "createtime", sv(b, "createtime")));
            JsonArray ps = new JsonArray();
            for (JsonObject p : parentsOf(sv(b, "user_id"))) {
                JsonObject u = user(sv(p, "parent_user_id"));
                JsonObject x = pick(u, "user_id", "name", "phone", "head_img");
                x.addProperty("relation", sv(p, "relation"));
                x.addProperty("is_used", u != null && u.has("used_app") && u.get("used_app").getAsBoolean() ? 1 : 0);
                ps.add(x);
            }
            o.add("parents", ps);
            return o;
        });
        s.on2("P2 POST /api/class/baby/remove", r -> {
            s.me(r);
            JsonObject b = s.need("babies", "user_id", r.s("baby_user_id"));
            if (!sv(b, "class_id").equals(r.s("class_id"))) throw new Fail(400, "401052", "宝贝不在该班级");
            s.t("babies").remove(b);
            return null;
        });
        s.on2("P2 POST /api/class/baby/delete-parent", r -> {
            s.me(r);
            JsonObject p = parentLink(r);
            s.t("parents").remove(p);
            return null;
        });
        s.on2("P2 POST /api/class/baby/edit-parent", r -> {
            s.me(r);
            JsonObject p = parentLink(r);
            if (!r.s("phone").matches("1\\d{10}")) throw new Fail(400, "400012", "手机号输入有误");
            JsonObject u = user(sv(p, "parent_user_id"));
            u.addProperty("phone", r.s("phone"));
            return null;
        });
        s.on2("P2 POST /api/class/baby/modify", r -> {
            s.me(r);
            JsonObject b = s.need("babies", "user_id", r.s("baby_user_id"));
            for (String k : new String[]{"name", "sex", "birthday", "head_img", "createtime"}) if (r.p.containsKey(k)) b.addProperty(k, r.s(k));
            return null;
        });
    }

    static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    Object relations(Req r) {
        s.me(r);
        JsonArray a = new JsonArray();
        for (JsonObject x : s.t("relations")) a.add(obj("name", sv(x, "name")));
        return obj("list", a);
    }

    JsonObject parentLink(Req r) {
        for (JsonObject p : parentsOf(r.s("baby_user_id"))) if (sv(p, "parent_user_id").equals(r.s("parent_user_id"))) return p;
        throw new Fail(404, "404002", "家长不存在");
    }

    void addParent(JsonObject baby, JsonObject info) {
        String phone = sv(info, "phone");
        JsonObject u = s.one("users", "phone", phone);
        String relation = sv(info, "relation");
        if (relation.isEmpty()) relation = sv(info, "relation_name");
        if (relation.isEmpty()) relation = sv(info, "name");
        if (u == null) u = s.insert("users", obj("user_id", s.id(), "name", sv(baby, "name") + relation, "nickname", sv(baby, "name") + relation,
                "phone", phone, "head_img", "", "sex", -1, "user_type", "1", "birthday", ""));
        s.insert("parents", obj("parent_user_id", sv(u, "user_id"), "baby_user_id", sv(baby, "user_id"), "relation", relation));
    }

    // ================================================================ lessons and resources

    void resources() {
        s.on("P POST /res/ad/lists", r -> {
            s.me(r);
            JsonArray a = new JsonArray();
            for (JsonObject ad : s.t("ads")) if (r.s("type").isEmpty() || r.s("type").equals(sv(ad, "type")) || !ad.has("type")) a.add(pick(ad, "ad_title", "ad_id", "ad_url", "ad_cover_url", "ad_type", "createtime", "ad_status"));
            return obj("ad", a);
        });
        s.on("P POST /resource/category/getsubnode", r -> {
            s.me(r);
            JsonArray a = new JsonArray();
            for (JsonObject c : s.where("categories", "parent_id", r.s("category_id"))) a.add(pick(c, "category_id", "category_name", "sort_id", "category_channel", "label_id"));
            return a;
        });
        s.on("P POST /resource/lesson/lists", r -> lessons(r, r.i("size", 20), 1));
        s.on("P POST /resource/huan_Chuang/lists", r -> lessons(r, 1000, 1));
        s.on("P POST /resource/active_Lesson/lists", r -> lessons(r, r.i("size", 20), 1));
        s.on("P POST /resource/res/lists", r -> lessons(r, r.i("size", 20), r.i("page", 1)));
        s.on("P POST /res/article/article_event", r -> {
            s.me(r);
            JsonArray a = new JsonArray();
            for (JsonObject x : s.t("course_sorts")) a.add(pick(x, "id", "name"));
            return a;
        });
        s.on("P POST /res/article/get", r -> {
            s.me(r);
            s.need("resources", "resource_id", r.s("resource_id"));
            JsonArray a = new JsonArray();
            for (JsonObject g : s.where("parent_guides", "parent_id", r.s("resource_id")))
                if (r.s("article_type").isEmpty() || r.s("article_type").equals(sv(g, "son_type"))) a.add(pick(g, "id", "parent_id", "parent_type", "son_id", "son_type", "status"));
            return obj("resource", a);
        });
        s.on("P POST /res/lesson/add", r -> { // addCurse: a custom lesson, also a resource (type 10) a day plan can hold
            s.me(r);
            String id = s.id();
            s.insert("resources", obj("resource_id", id, "title", r.s("name"), "focus", r.s("focus"), "summary", r.s("content"), "type", 10, "play_type", 0,
                    "grade_id", r.s("grade_id"), "creater_id", r.s("creater_id"), "cover_url", "", "status", 1, "read_count", 0, "sort_id", 1,
                    "createtime", "", "updatetime", ""));
            return obj("lesson_id", id);
        });
        s.on("P POST /res/lesson/lists", r -> { // getGradeLessonList
            s.me(r);
            List<JsonObject> l = r.s("grade_id").isEmpty() ? s.t("grade_lessons") : s.where("grade_lessons", "grade_id", r.s("grade_id")); // no grade: every grade
            JsonArray a = new JsonArray();
            for (JsonObject x : page(l, r.i("page_num", 1), r.i("page_size", 20))) a.add(pick(x));
            return obj("lessons", a);
        });
    }

    /** LessonListBean: resources carrying any of label_ids, one page */
    Object lessons(Req r, int size, int page) {
        s.me(r);
        List<String> labels = jsonList(r.s("label_ids"));
        List<JsonObject> hit = s.where("resources", x -> {
            if (labels.isEmpty()) return true;
            for (String l : jsonList(sv(x, "label_ids"))) if (labels.contains(l)) return true;
            return false;
        });
        if (r.has("case_type")) {
            List<JsonObject> f = new ArrayList<>();
            for (JsonObject x : hit) if (!x.has("case_type") || r.s("case_type").equals(sv(x, "case_type"))) f.add(x);
            hit = f;
        }
        JsonArray a = new JsonArray();
        for (JsonObject x : page(hit, page, size)) a.add(lessonBean(x, r));
        return whole("resource_info_url", h5(r) + "resource/info?resource_id=",
                "data", obj("page", page, "page_num", size, "all_page_count", lastPage(hit, size), "all_count", hit.size(), "data", a));
    }

    JsonObject lessonBean(JsonObject x, Req r) {
        JsonObject o = pick(x, "status", "label_ids", "version", "product_version", "h5_url", "mp4_url", "resource_id", "createtime", "updatetime",
                "play_type", "cover_url", "read_count", "sort_id", "title", "focus", "type", "summary");
        if (!o.has("h5_url")) o.addProperty("h5_url", h5(r)); // the H5 base: the app appends the page's path
        if (!o.has("mp4_url")) o.addProperty("mp4_url", ""); // always a string, empty without media
        return o;
    }

    // ================================================================ plans

    void plans() {
        s.on("P POST /xsd/plan/get", r -> { // getDayPlan
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            String date = r.s("date").isEmpty() ? today() : r.s("date");
            JsonArray lesson = new JsonArray(), other = new JsonArray();
            for (JsonObject p : s.where("plans", x -> sv(x, "class_id").equals(r.s("class_id")) && sv(x, "date").equals(date))) {
                JsonObject res = s.one("resources", "resource_id", sv(p, "resource_id"));
                JsonObject o = obj("data", sv(p, "data"), "plan_id", sv(p, "plan_id"), "plan_status", iv(p, "plan_status"), "plan_type", iv(p, "plan_type"),
                        "resource_info", res == null ? null : lessonBean(res, r));
                if (res != null) {
                    o.getAsJsonObject("resource_info").addProperty("plan_id", sv(p, "plan_id"));
                    o.getAsJsonObject("resource_info").addProperty("plan_status", sv(p, "plan_status"));
                }
                (iv(p, "type") == 1 ? lesson : other).add(o);
            }
            JsonObject d = new JsonObject();
            JsonObject cats = s.conf.getAsJsonObject("plan_categories");
            if (cats != null) for (Map.Entry<String, JsonElement> e : cats.entrySet()) d.add(e.getKey(), e.getValue());
            d.add("plan", single(obj("week", week(date), "date", date, "lesson", lesson, "other_lesson", other)));
            return whole("resource_info_url", h5(r) + "resource/info?resource_id=", "data", d);
        });
        s.on("P POST /xsd/plan/add", r -> { // addPlan: an empty day plan
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            return null;
        });
        s.on("P POST /xsd/plan/add_plan_lessons", r -> { // addLesson / addIntegraLesson
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            int type = r.i("type", 1);
            JsonElement days = parse(r.s("lessons"));
            if (days == null || !days.isJsonArray()) throw new Fail(4140, "", "课程数据有误");
            JsonArray added = new JsonArray();
            for (JsonElement e : days.getAsJsonArray()) {
                JsonObject day = e.getAsJsonObject();
                String date = sv(day, "date");
                // type 1 replaces the day's integrated lessons; any other type replaces all its other lessons (callers send the whole list)
                s.t("plans").removeAll(s.where("plans", x -> sv(x, "class_id").equals(r.s("class_id")) && sv(x, "date").equals(date) && (iv(x, "type") == 1) == (type == 1)));
                for (String lid : jsonList(String.valueOf(day.get("lesson_id")))) {
                    String[] a = lid.split("/");
                    JsonObject res = s.one("resources", "resource_id", a[0]);
                    if (res == null) continue;
                    JsonObject p = s.insert("plans", obj("plan_id", s.id(), "class_id", r.s("class_id"), "date", date, "resource_id", a[0],
                            "type", type, "plan_type", a.length > 1 ? a[1] : sv(res, "type"), "plan_status", 0, "channel", r.s("channel"), "data", ""));
                    added.add(obj("plan_id", sv(p, "plan_id"), "lesson_id", a[0], "class_id", r.s("class_id"), "date", date, "week", week(date),
                            "type", String.valueOf(type), "status", "0", "resource_info", obj("resource_id", a[0])));
                }
            }
            return obj("plan_lesson", added);
        });
        s.on("P POST /xsd/plan/lists", r -> { // getPlanList
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            String from = r.s("from"), to = r.s("to");
            Map<String, JsonArray> byDate = new LinkedHashMap<>();
            List<JsonObject> l = s.where("plans", x -> sv(x, "class_id").equals(r.s("class_id"))
                    && (from.isEmpty() || sv(x, "date").compareTo(from) >= 0) && (to.isEmpty() || sv(x, "date").compareTo(to) <= 0));
            l.sort((a, b) -> sv(a, "date").compareTo(sv(b, "date")));
            for (JsonObject p : l) {
                JsonObject res = s.one("resources", "resource_id", sv(p, "resource_id"));
                if (res == null) continue;
                JsonObject o = obj("lesson_id", sv(res, "resource_id"), "name", sv(res, "title"), "summary", sv(res, "summary"), "focus", sv(res, "focus"),
                        "cover_url", sv(res, "cover_url"), "type", sv(p, "plan_type"), "status", sv(res, "status"), "plan_id", sv(p, "plan_id"),
                        "plan_status", sv(p, "plan_status"), "createtime", sv(res, "createtime"), "read_count", sv(res, "read_count"));
                JsonObject gl = s.one("grade_lessons", "lesson_id", sv(res, "resource_id"));
                if (gl != null) o.addProperty("grade_id", sv(gl, "grade_id"));
                byDate.computeIfAbsent(sv(p, "date"), k -> new JsonArray()).add(o);
            }
            List<JsonObject> days = new ArrayList<>();
            for (String d : daysBetween(from, to)) byDate.putIfAbsent(d, new JsonArray()); // a bounded range lists each day, planned or not
            List<String> dates = new ArrayList<>(byDate.keySet());
            java.util.Collections.sort(dates);
            for (String d : dates) days.add(obj("week", week(d), "date", d, "lesson", byDate.get(d)));
            return obj("plan", page(days, r.i("page_num", 1), r.i("page_size", 20)));
        });
        s.on("P POST /msg/guide/add", r -> {
            JsonObject u = s.me(r);
            s.insert("guides", obj("msg_id", s.id(), "target_id", r.s("target_id"), "msg_text", r.s("msg_text"), "msg_img", r.s("msg_img"),
                    "msg_vedio", r.s("msg_vedio"), "send_type", r.s("send_type"), "plan_id", r.s("plan_id"), "resource_id", r.s("resource_id"),
                    "user_id", sv(u, "user_id"), "createtime", String.valueOf(secs())));
            for (JsonObject p : s.where("plans", "plan_id", r.s("plan_id"))) p.addProperty("plan_status", 4); // 4: the guide was sent
            return null;
        });
        s.on("P POST /msg/xsdhelper/add", r -> {
            JsonObject u = s.me(r);
            s.insert("helper_msgs", obj("msg_id", s.id(), "target_id", r.s("target_id"), "msg_text", r.s("msg_text"), "msg_img", r.s("msg_img"),
                    "msg_vedio", r.s("msg_vedio"), "send_type", r.s("send_type"), "user_id", sv(u, "user_id"), "createtime", String.valueOf(secs())));
            return null;
        });
    }

    /** the real dates from..to (at most 62), none when either end is missing */
    static List<String> daysBetween(String from, String to) {
        List<String> l = new ArrayList<>();
        if (from.isEmpty() || to.isEmpty()) return l;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(from));
            for (int i = 0; i < 62 && f.format(c.getTime()).compareTo(to) <= 0; i++, c.add(Calendar.DATE, 1)) l.add(f.format(c.getTime()));
        } catch (Exception e) {
            l.clear();
        }
        return l;
    }

    static String week(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date));
            return String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        } catch (Exception e) {
            return "";
        }
    }

    // ================================================================ class notices

    void notices() {
        s.on("P POST /msg/notice/add", r -> {
            JsonObject u = s.me(r);
            JsonObject c = s.need("classes", "class_id", r.s("target_id"));
            JsonObject n = s.insert("notices", obj("msg_id", s.id(), "class_id", sv(c, "class_id"), "msg_text", r.s("msg_text"), "msg_content", r.s("msg_text"),
                    "msg_img", r.s("msg_img"), "msg_video", r.s("msg_video"), "msg_comment", "", "user_id", sv(u, "user_id"), "user_name", sv(u, "name"),
                    "user_head_img", sv(u, "head_img"), "user_target", sv(c, "class_id"), "class__name", sv(c, "class_name"), "msg_type", 1,
                    "msg_send_type", r.i("send_type", 1), "msg_is_receipt", 0, "createtime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date())));
            return pick(n);
        });
        s.on("P POST /msg/notice/lists", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            List<JsonObject> l = before(s.where("notices", "class_id", r.s("class_id")), "createtime", r.s("next_timestamp"), r.i("page_size", 20));
            if (l.isEmpty() && r.has("next_timestamp")) throw new Fail(10, "", "已是最新");
            JsonArray a = new JsonArray();
            for (JsonObject n : l) a.add(pick(n, "msg_id", "msg_text", "msg_img", "createtime", "user_id", "user_name", "user_head_img", "msg_type"));
            return a;
        });
        s.on("P POST /msg/notice/del", r -> {
            JsonObject u = s.me(r);
            JsonObject n = s.need("notices", "msg_id", r.s("msg_id"));
            if (!sv(n, "class_id").equals(r.s("class_id"))) throw new Fail(4140, "", "通知不存在");
            s.t("notices").remove(n);
            return null;
        });
    }

    // ================================================================ class circle

    void circle() {
        s.on("P POST /class_circle/dynamic/add", r -> {
            JsonObject u = s.me(r);
            List<String> classIds = jsonList(r.s("class_ids"));
            if (classIds.isEmpty()) throw new Fail(4140, "", "请选择班级");
            JsonArray cl = new JsonArray();
            String id = s.id();
            for (String cid : classIds) {
                JsonObject c = s.need("classes", "class_id", cid);
                cl.add(obj("class_name", sv(c, "class_name"), "class_id", cid, "class_dynamic_id", cl.size() == 0 ? id : s.id())); // each class has its own copy
            }
            JsonObject d = s.insert("dynamics", obj("dynamic_id", id, "class_dynamic_id", id, "user_id", sv(u, "user_id"), "content", r.s("content"),
                    "image", jsonList(r.s("image")), "type", r.i("type", 0), "createtime", now(), "class_list", cl, "class_id", classIds.get(0)));
            return dynamic(d, sv(u, "user_id"));
        });
        s.on("P POST /class_circle/dynamic/lists", r -> {
            JsonObject u = s.me(r);
            List<String> classIds = jsonList(r.s("class_ids"));
            List<JsonObject> l = s.where("dynamics", d -> {
                for (JsonElement c : d.getAsJsonArray("class_list")) if (classIds.contains(sv(c.getAsJsonObject(), "class_id"))) return true;
                return false;
            });
            l = reversed(l);
            JsonArray a = new JsonArray();
            for (JsonObject d : page(l, r.i("page", 0) + 1, r.i("size", 10))) a.add(dynamic(d, sv(u, "user_id"))); // pages count from 0 here
            return a;
        });
        s.on("P POST /class_circle/dynamic/detail", r -> {
            JsonObject u = s.me(r);
            JsonObject d = s.one("dynamics", "dynamic_id", r.s("dynamic_id"));
            if (d == null) throw new Fail(6006, "", "该动态已删除");
            return dynamic(d, sv(u, "user_id"));
        });
        s.on("P POST /class_circle/dynamic/delete", r -> {
            JsonObject u = s.me(r);
            // the app sends the ids of the class copies to remove as a JSON array (one class, or every class the post went to)
            String raw = r.s("class_dynamic_id");
            List<String> ids = raw.startsWith("[") ? jsonList(raw) : java.util.Collections.singletonList(raw);
            boolean found = false;
            for (JsonObject d : new java.util.ArrayList<>(s.t("dynamics"))) {
                JsonArray cl = d.getAsJsonArray("class_list");
                for (int i = cl.size() - 1; i >= 0; i--)
                    if (ids.contains(sv(cl.get(i).getAsJsonObject(), "class_dynamic_id"))) {
                        cl.remove(i);
                        found = true;
                    }
                if (cl.size() > 0) continue;
                s.t("dynamics").remove(d);
                s.t("comments").removeAll(s.where("comments", "dynamic_id", sv(d, "dynamic_id")));
                s.t("likes").removeAll(s.where("likes", "dynamic_id", sv(d, "dynamic_id")));
            }
            if (!found) throw new Fail(6006, "", "该动态已删除");
            return null;
        });
        s.on("P POST /class_circle/dynamic/like", r -> {
            JsonObject u = s.me(r);
            JsonObject d = s.one("dynamics", "class_dynamic_id", r.s("class_dynamic_id"));
            if (d == null) throw new Fail(6006, "", "该动态已删除");
            if (r.i("type", 0) == 1) { // remove this user's like
                JsonObject l = r.has("like_id") ? s.one("likes", "like_id", r.s("like_id")) : null;
                if (l == null) for (JsonObject x : s.where("likes", "dynamic_id", sv(d, "dynamic_id"))) if (sv(x, "user_id").equals(sv(u, "user_id"))) l = x;
                if (l != null) s.t("likes").remove(l);
                return obj("user_id", sv(u, "user_id"), "user_name", sv(u, "name"), "user_type", sv(u, "user_type"), "like_id", l == null ? "" : sv(l, "like_id"));
            }
            for (JsonObject x : s.where("likes", "dynamic_id", sv(d, "dynamic_id")))
                if (sv(x, "user_id").equals(sv(u, "user_id"))) return pick(x, "user_id", "user_name", "user_type", "like_id");
            JsonObject l = s.insert("likes", obj("like_id", s.id(), "dynamic_id", sv(d, "dynamic_id"), "user_id", sv(u, "user_id"), "user_name", sv(u, "name"), "user_type", sv(u, "user_type")));
            circleNotice(d, u, 1, "赞了你的动态");
            return pick(l, "user_id", "user_name", "user_type", "like_id");
        });
        s.on("P POST /class_circle/dynamic/add_comment", r -> {
            JsonObject u = s.me(r);
            JsonObject d = s.one("dynamics", "class_dynamic_id", r.s("class_dynamic_id"));
            if (d == null) throw new Fail(6006, "", "该动态已删除");
            if (r.s("content").trim().isEmpty()) throw new Fail(4140, "", "请输入评论内容");
            JsonObject to = user(r.s("to_user_id"));
            JsonObject c = s.insert("comments", obj("comment_id", s.id(), "dynamic_id", sv(d, "dynamic_id"), "user_id", sv(u, "user_id"), "user_name", sv(u, "name"),
                    "user_type", iv(u, "user_type"), "to_user_id", r.s("to_user_id"), "to_user_name", sv(to, "name"), "to_user_type", sv(to, "user_type"),
                    "content", r.s("content"), "be_reply_id", r.s("be_reply_id")));
            circleNotice(d, u, 2, r.s("content"));
            JsonObject o = pick(c, "user_id", "user_name", "user_type", "to_user_id", "to_user_name", "to_user_type", "content", "be_reply_id");
            o.addProperty("reply_id", sv(c, "comment_id"));
            o.addProperty("class_dynamic_id", sv(d, "class_dynamic_id"));
            return o;
        });
        s.on("P POST /class_circle/dynamic/delete_comment", r -> {
            s.me(r);
            JsonObject c = s.need("comments", "comment_id", r.s("comment_id"));
            s.t("comments").remove(c);
            return null;
        });
        s.on("P POST /class_circle/dynamic/get_user_notice_list", r -> {
            JsonObject u = s.me(r);
            String since = r.s("date");
            List<JsonObject> l = s.where("circle_notices", n -> sv(n, "target_user_id").equals(sv(u, "user_id"))
                    && (r.s("class_id").isEmpty() || jsonList(r.s("class_id")).contains(sv(n, "class_id"))) && (since.isEmpty() || sv(n, "createtime").compareTo(since) > 0));
            JsonArray a = new JsonArray();
            for (JsonObject n : reversed(l)) a.add(pick(n, "avatar", "content", "dynamic_id", "class_dynamic_id", "extend_type", "extend", "user_type", "user_name", "createtime", "class_id"));
            return obj("notice_num", a.size(), "notice_list", a);
        });
        s.on("P POST /user/access/sts", r -> {
            s.me(r);
            String exp = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new java.util.Date(System.currentTimeMillis() + 3600_000L - java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis())));
            return obj("AssumedRoleUser", obj("Arn", "acs:ram::standin:role/upload", "AssumedRoleId", "standin:upload"),
                    "Credentials", obj("AccessKeyId", "STS.standin", "AccessKeySecret", "standin-secret", "Expiration", exp, "SecurityToken", "standin-" + s.id()),
                    "RequestId", s.id());
        });
    }

    void circleNotice(JsonObject d, JsonObject from, int type, String text) {
        if (sv(d, "user_id").equals(sv(from, "user_id"))) return;
        s.insert("circle_notices", obj("target_user_id", sv(d, "user_id"), "avatar", sv(from, "head_img"), "content", text, "dynamic_id", sv(d, "dynamic_id"),
                "class_dynamic_id", sv(d, "class_dynamic_id"), "extend_type", type, "extend", sv(d, "content"), "user_type", iv(from, "user_type"),
                "user_name", sv(from, "name"), "createtime", now(), "class_id", sv(d, "class_id")));
    }

    JsonObject dynamic(JsonObject d, String me) {
        JsonObject u = user(sv(d, "user_id"));
        JsonObject o = pick(d, "content", "dynamic_id", "class_id", "createtime", "class_dynamic_id", "user_id", "type", "class_list", "image");
        if (o.has("image") && o.get("image").isJsonArray() && o.getAsJsonArray("image").size() == 0) o.remove("image"); // a text post has no image list
        o.addProperty("avatar", sv(u, "head_img"));
        o.addProperty("name", sv(u, "name"));
        o.addProperty("class_name", sv(cls(sv(d, "class_id")), "class_name"));
        o.addProperty("user_type", iv(u, "user_type"));
        JsonArray cs = new JsonArray(), ls = new JsonArray();
        for (JsonObject c : s.where("comments", "dynamic_id", sv(d, "dynamic_id"))) cs.add(pick(c, "comment_id", "to_user_id", "to_user_name", "to_user_type", "user_name", "user_type", "user_id", "content"));
        boolean liked = false;
        for (JsonObject l : s.where("likes", "dynamic_id", sv(d, "dynamic_id"))) {
            ls.add(pick(l, "user_id", "user_name", "user_type", "like_id"));
            liked |= sv(l, "user_id").equals(me);
        }
        o.add("comment_list", cs);
        o.add("like_list", ls);
        o.addProperty("comment_num", cs.size());
        o.addProperty("like_num", ls.size());
        o.addProperty("liked", liked);
        return o;
    }

    // ================================================================ albums, photos, likes, collections

    void albums() {
        s.on("P POST /social/album/add", r -> { // imglist: {"date": ["url", ...], ...}, one album per date
            JsonObject u = s.me(r);
            JsonElement e = parse(r.s("imglist"));
            Map<String, List<String>> byDate = new LinkedHashMap<>();
            if (e != null && e.isJsonObject()) for (Map.Entry<String, JsonElement> d : e.getAsJsonObject().entrySet()) byDate.put(d.getKey(), jsonList(d.getValue().toString()));
            else byDate.put(today(), jsonList(r.s("imglist")));
            int n = 0;
            for (Map.Entry<String, List<String>> d : byDate.entrySet()) {
                JsonObject a = null;
                for (JsonObject x : s.where("albums", "album_owner_id", r.s("owner_id"))) if (sv(x, "album_name").equals(d.getKey())) a = x;
                if (a == null) a = s.insert("albums", obj("album_id", s.id(), "album_type", r.s("album_type"), "album_owner_id", r.s("owner_id"),
                        "album_name", d.getKey(), "user_id", sv(u, "user_id"), "createtime", now()));
                a.addProperty("createtime", now());
                for (String img : d.getValue()) {
                    s.insert("photos", obj("photos_id", s.id(), "album_id", sv(a, "album_id"), "url", img, "user_id", sv(u, "user_id"), "createtime", String.valueOf(secs())));
                    n++;
                }
            }
            if (n == 0) throw new Fail(4140, "", "请选择照片");
            return null;
        });
        s.on("P POST /social/album/lists", r -> {
            s.me(r);
            List<JsonObject> l = before(s.where("albums", "album_owner_id", r.s("uid")), "album_name", r.s("next_timestamp"), r.i("page_size", 20));
            if (l.isEmpty() && !r.s("next_timestamp").isEmpty()) throw new Fail(10, "", "已是最新");
            JsonArray out = new JsonArray();
            for (JsonObject a : l) {
                JsonObject o = album(a);
                JsonArray urls = new JsonArray();
                for (JsonObject p : s.where("photos", "album_id", sv(a, "album_id"))) urls.add(sv(p, "url"));
                o.add("photos", urls);
                out.add(o);
            }
            return whole("dataversion", String.valueOf(secs()), "data", out);
        });
        s.on("P POST /social/album/get", r -> {
            s.me(r);
            JsonObject a = s.need("albums", "album_id", r.s("album_id"));
            JsonArray ps = new JsonArray();
            for (JsonObject p : s.where("photos", "album_id", sv(a, "album_id"))) ps.add(pick(p, "photos_id", "url", "user_id"));
            return whole("dataversion", String.valueOf(secs()), "data", obj("photos", ps, "album", album(a)));
        });
        s.on("P POST /res/photos/del", r -> {
            s.me(r);
            JsonObject p = s.need("photos", "photos_id", r.s("photos_id"));
            s.t("photos").remove(p);
            return null;
        });
        s.on("P POST /res/photos/info", r -> { // collectAdd: a photo's like/collect state
            JsonObject u = s.me(r);
            JsonObject p = s.need("photos", "photos_id", r.s("photos_id"));
            JsonObject like = null, col = null;
            for (JsonObject l : s.where("ilikes", "body_id", sv(p, "photos_id"))) if (sv(l, "user_id").equals(sv(u, "user_id"))) like = l;
            for (JsonObject c : s.where("collects", "body_id", sv(p, "photos_id"))) if (sv(c, "user_id").equals(sv(u, "user_id"))) col = c;
            return obj("collect_id", col == null ? "" : sv(col, "collect_id"), "ilike_id", like == null ? "" : sv(like, "ilike_id"),
                    "ilike_num", String.valueOf(s.where("ilikes", "body_id", sv(p, "photos_id")).size()));
        });
        s.on("P POST /social/ilike/add", r -> {
            JsonObject u = s.me(r);
            for (JsonObject l : s.where("ilikes", "body_id", r.s("body_id"))) if (sv(l, "user_id").equals(sv(u, "user_id"))) return ilike(l, u);
            return ilike(s.insert("ilikes", obj("ilike_id", s.id(), "body_id", r.s("body_id"), "type", r.i("type", 0), "user_id", sv(u, "user_id"), "createtime", now())), u);
        });
        s.on("P POST /social/ilike/del", r -> {
            s.me(r);
            s.t("ilikes").remove(s.need("ilikes", "ilike_id", r.s("ilike_id")));
            return null;
        });
        s.on("P POST /social/collect/add", r -> {
            JsonObject u = s.me(r);
            JsonObject c = s.insert("collects", obj("collect_id", s.id(), "type", r.i("type", 0), "body_id", r.s("body_id"), "content", r.s("content"),
                    "root_id", r.s("root_id"), "tag", r.s("tag"), "user_id", sv(u, "user_id"), "createtime", now()));
            return pick(c);
        });
        s.on("P POST /social/collect/del", r -> {
            s.me(r);
            s.t("collects").remove(s.need("collects", "collect_id", r.s("collect_id")));
            return null;
        });
        s.on("P POST /social/collect/lists", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> l = before(s.where("collects", "user_id", sv(u, "user_id")), "createtime", r.s("next_timestamp"), r.i("page_size", 20));
            JsonArray a = new JsonArray();
            for (JsonObject c : l) {
                JsonObject o = pick(c, "content", "collect_id", "user_id", "root_id", "body_id", "tag", "createtime");
                o.addProperty("type", sv(c, "type"));
                o.addProperty("head_img", sv(u, "head_img"));
                o.addProperty("name", sv(u, "name"));
                o.addProperty("dataversion", sv(c, "createtime"));
                a.add(o);
            }
            return whole("dataversion", String.valueOf(secs()), "data", a);
        });
    }

    JsonObject ilike(JsonObject l, JsonObject u) {
        JsonObject o = pick(l, "body_id", "type", "createtime", "ilike_id", "user_id");
        o.addProperty("user_type", sv(u, "user_type"));
        o.addProperty("name", sv(u, "name"));
        o.addProperty("head_img", sv(u, "head_img"));
        return o;
    }

    JsonObject album(JsonObject a) {
        List<JsonObject> ps = s.where("photos", "album_id", sv(a, "album_id"));
        return obj("album_owner_id", sv(a, "album_owner_id"), "album_id", sv(a, "album_id"), "album_name", sv(a, "album_name"),
                "album_photos", String.valueOf(ps.size()), "album_cover_url", ps.isEmpty() ? "" : sv(ps.get(ps.size() - 1), "url"),
                "createtime", sv(a, "createtime"), "album_type", sv(a, "album_type"));
    }

    // ================================================================ home guide handbook

    void handbook() {
        s.on("P POST /xsd/handbook/lists", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            String week = currentWeek();
            JsonArray a = new JsonArray();
            for (JsonObject b : babiesOf(r.s("class_id"))) {
                JsonObject o = obj("handbook_id", sv(b, "user_id") + "-" + week, "baby_id", sv(b, "user_id"), "user_id", sv(b, "user_id"), "user_type", "4",
                        "phone", "", "name", sv(b, "name"), "sex", sv(b, "sex"), "head_img", sv(b, "head_img"),
                        "birthday", sv(b, "birthday"), "createtime", now(), "dataversion", String.valueOf(secs()));
                counts(o, sv(b, "user_id"));
                a.add(o);
            }
            return whole("dataversion", String.valueOf(secs()), "data", obj("week", week, "class_id", r.s("class_id"), "lists", a));
        });
        s.on("P POST /xsd/handbook/add", r -> { // content = text, evaluate = tags, review 0 great / 1 good / 2 normal
            JsonObject u = s.me(r);
            s.need("babies", "user_id", r.s("baby_id"));
            String week = r.s("week").isEmpty() ? currentWeek() : r.s("week");
            s.insert("handbook", obj("detail_id", s.id(), "type", r.s("type"), "teacher_id", sv(u, "user_id"), "teacher_name", sv(u, "name"),
                    "baby_id", r.s("baby_id"), "class_id", r.s("class_id"), "img", r.s("img"), "content", r.s("content"), "createtime", now(),
                    "reply", "", "review", r.s("review"), "year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), "term", "1", "week", week,
                    "evaluate", r.s("evaluate")));
            return null;
        });
        s.on("P POST /xsd/handbook/info", r -> {
            s.me(r);
            s.need("babies", "user_id", r.s("baby_id"));
            List<JsonObject> l = before(s.where("handbook", "baby_id", r.s("baby_id")), "createtime", r.s("next_timestamp"), r.i("page_size", 20));
            JsonArray a = new JsonArray();
            if (r.s("next_timestamp").isEmpty() && s.where("handbook", x -> sv(x, "baby_id").equals(r.s("baby_id")) && sv(x, "week").equals(currentWeek())).isEmpty())
                a.add(obj("detail_id", "", "type", "", "baby_id", r.s("baby_id"), "class_id", r.s("class_id"), "createtime", "", // this week, not written yet
                        "year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), "term", "1", "week", currentWeek()));
            for (JsonObject x : l) a.add(pick(x));
            return obj("week", Integer.parseInt(currentWeek()), "info", a);
        });
        s.on("P POST /xsd/handbook/refresh", r -> { // getCount
            s.me(r);
            s.need("babies", "user_id", r.s("baby_id"));
            String week = currentWeek();
            JsonObject o = obj("currentweek", Integer.parseInt(week), "handbook_id", r.s("baby_id") + "-" + week, "baby_id", r.s("baby_id"), "createtime", now());
            counts(o, r.s("baby_id"));
            return o;
        });
        s.on("P POST /xsd/handbook/del", r -> {
            s.me(r);
            JsonObject x = s.need("handbook", "detail_id", r.s("detail_id"));
            s.t("handbook").remove(x);
            return null;
        });
    }

    /** a baby's handbook counts this term: grades by review, weeks written (remarks), replies */
    void counts(JsonObject o, String babyId) {
        int greates = 0, goods = 0, normals = 0, replys = 0;
        List<String> weeks = new ArrayList<>();
        for (JsonObject e : s.where("handbook", "baby_id", babyId)) {
            String rv = sv(e, "review");
            if (rv.equals("0")) greates++;
            else if (rv.equals("1")) goods++;
            else if (rv.equals("2")) normals++;
            if (!weeks.contains(sv(e, "week"))) weeks.add(sv(e, "week"));
            if (!sv(e, "reply").isEmpty()) replys++;
        }
        int remarks = Math.min(weeks.size(), Integer.parseInt(currentWeek()));
        o.addProperty("greates", String.valueOf(greates));
        o.addProperty("goods", String.valueOf(goods));
        o.addProperty("normals", String.valueOf(normals));
        o.addProperty("remarks", String.valueOf(remarks));
        o.addProperty("unremarks", String.valueOf(Integer.parseInt(currentWeek()) - remarks));
        o.addProperty("replys", String.valueOf(replys));
        o.addProperty("week_status", weeks.contains(currentWeek()) ? "1" : "0");
    }

    /** week of the term: terms start on 1 September and 1 March */
    static String currentWeek() {
        Calendar now = Calendar.getInstance(), start = Calendar.getInstance();
        int m = now.get(Calendar.MONTH);
        if (m >= Calendar.SEPTEMBER) start.set(now.get(Calendar.YEAR), Calendar.SEPTEMBER, 1);
        else if (m >= Calendar.MARCH) start.set(now.get(Calendar.YEAR), Calendar.MARCH, 1);
        else start.set(now.get(Calendar.YEAR) - 1, Calendar.SEPTEMBER, 1);
        long days = (now.getTimeInMillis() - start.getTimeInMillis()) / 86400000L;
        return String.valueOf(days / 7 + 1);
    }

    // ================================================================ evaluation labels and records

    void labels() {
        s.on("P POST /evaluation/label/lists", r -> { // EvaluationTagBean: this week's labels of the class, label_record = the class's latest mark
            s.me(r);
            Calendar c = Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String from = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            c.add(Calendar.DATE, 6);
            JsonArray a = new JsonArray();
            for (JsonObject l : labelsFor(r.s("class_id"))) {
                JsonObject o = pick(l, "evaluate_label_name", "starttime", "endtime", "icon_url", "evaluate_label_id", "school_grade_id", "createtime", "updatetime", "evaluate_schedule_id", "sticker_url");
                o.addProperty("representation", l.has("representation") ? sv(l, "representation") : "幼儿" + sv(l, "evaluate_label_name"));
                o.addProperty("content_url", h5(r) + "teacher/app/#/labelDetail?label_id=" + sv(l, "evaluate_label_id"));
                JsonElement rec = null;
                for (JsonObject x : s.t("label_records"))
                    if (sv(x, "class_id").equals(r.s("class_id")) && sv(x, "evaluate_label_id").equals(sv(l, "evaluate_label_id"))
                            && (rec == null || sv(x, "recordtime").compareTo(sv(rec.getAsJsonObject(), "recordtime")) >= 0))
                        rec = labelRecord(r.s("class_id"), sv(x, "baby_user_id"), sv(l, "evaluate_label_id"));
                o.add("label_record", rec);
                a.add(o);
            }
            return obj("from_date", from, "to_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "label_list", a);
        });
        s.on("P POST /evaluation/label/list_baby_records", r -> {
            s.me(r);
            JsonObject b = s.need("babies", "user_id", r.s("baby_user_id"));
            JsonArray a = new JsonArray();
            for (JsonObject l : labelsFor(r.s("class_id"))) {
                JsonObject o = pick(l, "evaluate_label_name", "starttime", "endtime", "icon_url", "evaluate_label_id", "school_grade_id", "createtime", "updatetime", "evaluate_schedule_id", "sticker_url");
                o.add("label_record", labelRecord(r.s("class_id"), sv(b, "user_id"), sv(l, "evaluate_label_id")));
                a.add(o);
            }
            return a;
        });
        s.on("P POST /evaluation/label/add_baby", r -> {
            JsonObject u = s.me(r);
            s.need("babies", "user_id", r.s("baby_user_id"));
            JsonObject l = s.need("labels", "evaluate_label_id", r.s("label_id"));
            if (!sv(l, "endtime").isEmpty() && sv(l, "endtime").compareTo(today()) < 0) throw new Fail(4002, "", "观察目标已过期，重新进入评测功能获取最新观察目标");
            setRecord(u, r.s("class_id"), r.s("baby_user_id"), r.s("label_id"), r.i("is_record", 1) == 1);
            JsonArray a = new JsonArray();
            for (JsonObject x : labelsFor(r.s("class_id"))) {
                JsonObject o = pick(x, "evaluate_label_name", "starttime", "endtime", "icon_url", "evaluate_label_id", "school_grade_id", "createtime", "updatetime", "evaluate_schedule_id", "sticker_url");
                o.add("label_record", labelRecord(r.s("class_id"), r.s("baby_user_id"), sv(x, "evaluate_label_id")));
                a.add(o);
            }
            return a;
        });
        s.on("P POST /evaluation/label/add_babies", r -> {
            JsonObject u = s.me(r);
            s.need("labels", "evaluate_label_id", r.s("label_id"));
            JsonElement info = parse(r.s("baby_record_info"));
            if (info == null || !info.isJsonArray()) throw new Fail(4140, "", "数据有误");
            for (JsonElement e : info.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                String baby = x.has("baby_user_id") ? sv(x, "baby_user_id") : sv(x, "user_id");
                setRecord(u, r.s("class_id"), baby, r.s("label_id"), !x.has("is_record") || iv(x, "is_record") == 1);
            }
            return null;
        });
        s.on("P POST /evaluation/label/list_babies_record", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            JsonArray a = new JsonArray();
            for (JsonObject b : babiesOf(r.s("class_id"))) {
                JsonObject o = pick(b, "name", "user_id", "birthday", "head_img");
                o.addProperty("sex", iv(b, "sex"));
                o.addProperty("user_type", 4);
                o.addProperty("phone", "");
                o.addProperty("has_detail_record", s.where("records", "baby_user_id", sv(b, "user_id")).isEmpty() ? 0 : 1);
                o.add("label_record", labelRecord(r.s("class_id"), sv(b, "user_id"), r.s("label_id")));
                a.add(o);
            }
            return a;
        });
        s.on("P POST /evaluation/label/list_detail_record", r -> {
            s.me(r);
            s.need("babies", "user_id", r.s("baby_user_id"));
            String cursor = r.s("next_time").equals("null") ? "" : r.s("next_time"); // the recordtime of the oldest record shown
            List<JsonObject> l = reversed(before(s.where("records", x -> sv(x, "baby_user_id").equals(r.s("baby_user_id"))
                    && (cursor.isEmpty() || sv(x, "recordtime").compareTo(cursor) < 0)), "seq", "", r.i("page_size", 20)));
            JsonArray a = new JsonArray();
            for (JsonObject x : l) {
                JsonObject o = pick(x);
                o.remove("seq");
                JsonObject t = user(sv(x, "teacher_user_id"));
                o.add("teacher_user_info", obj("name", sv(t, "name"), "head_img", sv(t, "head_img")));
                a.add(o);
            }
            return a;
        });
        s.on("P POST /evaluation/label/add_detail_record", r -> {
            JsonObject u = s.me(r);
            s.need("babies", "user_id", r.s("baby_user_id"));
            int type = r.i("type", 1);
            String url = r.s("url");
            JsonObject x = s.insert("records", obj("evaluate_detail_info_id", Integer.parseInt(s.id()), "record_id", r.s("record_id"), "type", type,
                    "recordtime", now(), "createtime", now(), "updatetime", now(), "teacher_user_id", sv(u, "user_id"), "class_id", r.s("class_id"),
                    "baby_user_id", r.s("baby_user_id"), "picture_url", type == 2 ? url : "", "audio_url", type == 3 ? url : "",
                    "audio_duration", r.i("audio_duration", 0), "text", r.s("text"), "seq", s.id()));
            JsonObject o = pick(x);
            o.remove("seq");
            o.remove("text");
            return o;
        });
        s.on("P POST /evaluation/label/del_detail_record", r -> {
            s.me(r);
            s.t("records").remove(s.need("records", "evaluate_detail_info_id", r.s("evaluate_detail_info_id")));
            return null;
        });
    }

    /** a school's classes of one grade: grade codes repeat across schools */
    List<JsonObject> gradeClasses(JsonObject g) {
        return s.where("classes", x -> sv(x, "school_id").equals(sv(g, "school_id")) && sv(x, "school_grade_id").equals(sv(g, "school_grade_id")));
    }

    List<JsonObject> labelsFor(String classId) {
        JsonObject c = s.need("classes", "class_id", classId);
        List<JsonObject> l = s.where("labels", x -> !x.has("school_grade_id") || sv(x, "school_grade_id").equals(sv(c, "school_grade_id")));
        return l;
    }

    JsonElement labelRecord(String classId, String babyId, String labelId) {
        for (JsonObject x : s.t("label_records"))
            if (sv(x, "class_id").equals(classId) && sv(x, "baby_user_id").equals(babyId) && sv(x, "evaluate_label_id").equals(labelId)) {
                JsonObject o = pick(x);
                o.addProperty("evaluate_label_id", iv(x, "evaluate_label_id"));
                o.addProperty("evaluate_record_id", iv(x, "evaluate_record_id"));
                return o;
            }
        return null;
    }

    void setRecord(JsonObject u, String classId, String babyId, String labelId, boolean on) {
        s.t("label_records").removeAll(s.where("label_records", x -> sv(x, "class_id").equals(classId) && sv(x, "baby_user_id").equals(babyId) && sv(x, "evaluate_label_id").equals(labelId)));
        if (on) s.insert("label_records", obj("teacher_user_id", sv(u, "user_id"), "baby_user_id", babyId, "class_id", classId, "evaluate_label_id", labelId,
                "updatetime", now(), "createtime", now(), "recordtime", now(), "evaluate_record_id", s.id()));
    }

    // ================================================================ attendance and learning evaluations (P2)

    void evaluations() {
        s.on2("P2 GET /h5/evaluations/attendances", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            String date = normDate(r.s("date"));
            JsonObject day = attendanceDay(r.s("class_id"), date);
            if (r.i("status", 0) == 1) { // 全员出勤: everyone present, attendance marked
                for (JsonObject b : babiesOf(r.s("class_id"))) day.getAsJsonObject("attends").addProperty(sv(b, "user_id"), 1);
                day.addProperty("is_attended", 1);
            }
            JsonArray a = new JsonArray();
            for (JsonObject b : babiesOf(r.s("class_id"))) {
                JsonObject st = day.getAsJsonObject("attends");
                a.add(obj("baby_user_id", sv(b, "user_id"), "status", st.has(sv(b, "user_id")) ? st.get(sv(b, "user_id")).getAsInt() : 1,
                        "baby_user", pick(b, "user_id", "name", "head_img")));
            }
            return obj("attendance_users", a, "publish_status", iv(day, "publish_status"));
        });
        s.on2("P2 POST /h5/evaluations/attendances", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            JsonObject day = attendanceDay(r.s("class_id"), normDate(r.s("date")));
            JsonElement at = parse(r.s("attends"));
            if (at == null || !at.isJsonArray()) throw new Fail(400, "400052", "考勤数据有误");
            for (JsonElement e : at.getAsJsonArray())
                day.getAsJsonObject("attends").addProperty(sv(e.getAsJsonObject(), "baby_user_id"), iv(e.getAsJsonObject(), "status"));
            day.addProperty("is_attended", 1);
            return null;
        });
        s.on2("P2 GET /h5/evaluations/publish-time/{class_id}", r -> {
            s.me(r);
            JsonObject c = s.need("classes", "class_id", r.s("class_id"));
            return obj("result", c.has("publish_time") ? sv(c, "publish_time") : "17:00:00");
        });
        s.on2("P2 POST /h5/evaluations/publish-time", r -> {
            s.me(r);
            JsonObject c = s.need("classes", "class_id", r.s("class_id"));
            if (!r.s("publish_time").matches("\\d{1,2}:\\d{2}(:\\d{2})?")) throw new Fail(500, "", "发布时间格式有误");
            String t = r.s("publish_time").length() <= 5 ? r.s("publish_time") + ":00" : r.s("publish_time");
            if (r.i("once", 0) == 1) attendanceDay(sv(c, "class_id"), today()).addProperty("publish_time", t);
            else c.addProperty("publish_time", t);
            return null;
        });
        s.on2("P2 POST /h5/evaluations/activate", r -> {
            s.me(r);
            JsonObject ac = s.need("att_coursewares", "id", r.s("attendance_courseware_id"));
            ac.addProperty("status", 1);
            ac.addProperty("status_text", "待发布");
            return obj("id", iv(ac, "id"), "status", 1);
        });
        s.on2("P2 POST /h5/evaluations/revoke", r -> {
            s.me(r);
            JsonObject ac = s.need("att_coursewares", "id", r.s("attendance_courseware_id"));
            if (iv(ac, "status") == 2) throw new Fail(500, "", "已发布的评价不能撤回");
            ac.addProperty("status", -1);
            ac.addProperty("status_text", "已撤回");
            return obj("id", iv(ac, "id"), "status", -1);
        });
        s.on2("P2 GET /h5/evaluations/learnings", r -> { // history
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            Map<String, JsonArray> byDay = new LinkedHashMap<>();
            int want = r.s("flag").equals("1") ? 0 : r.s("flag").equals("4") ? 1 : r.s("flag").equals("2") ? 2 : -9; // 待评价 / 待发布 / 已发布, "0" all
            List<JsonObject> l = s.where("att_coursewares", x -> sv(x, "class_id").equals(r.s("class_id")) && (want == -9 || iv(x, "status") == want)
                    && (r.s("date").isEmpty() || sv(x, "plan_date").equals(normDate(r.s("date")))));
            l.sort((a, b) -> sv(b, "plan_date").compareTo(sv(a, "plan_date")));
            for (JsonObject x : l) byDay.computeIfAbsent(sv(x, "plan_date"), k -> new JsonArray()).add(attCourseware(x));
            List<JsonObject> items = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : byDay.entrySet())
                items.add(obj("plan_date", e.getKey() + " 00:00:00", "has_class_report_week", false, "attendance_coursewares", e.getValue()));
            List<JsonObject> p = page(items, r.i("page", 1), r.i("size", 10)); // a page with nothing on it has no items
            return obj("items", p.isEmpty() ? null : p, "babys", babiesOf(r.s("class_id")).size(),
                    "last_page", lastPage(items, r.i("size", 10)));
        });
        // Retrofit 1 on P2: today's evaluation screen
        s.on("P2 GET /h5/evaluations/coursewares", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            String date = normDate(r.s("date"));
            JsonObject day = attendanceDay(r.s("class_id"), date);
            for (JsonObject p : s.where("plans", x -> sv(x, "class_id").equals(r.s("class_id")) && sv(x, "date").equals(date))) {
                JsonObject res = s.one("resources", "resource_id", sv(p, "resource_id")); // a planned lesson with a courseware is evaluated that day
                if (res == null || !res.has("courseware_id") || s.one("coursewares", "id", sv(res, "courseware_id")) == null) continue;
                if (s.where("att_coursewares", o -> sv(o, "class_id").equals(r.s("class_id")) && sv(o, "plan_date").equals(date) && sv(o, "courseware_id").equals(sv(res, "courseware_id"))).isEmpty())
                    s.insert("att_coursewares", obj("id", Integer.parseInt(s.id()), "attendance_id", iv(day, "id"), "class_id", r.s("class_id"), "plan_date", date,
                            "courseware_id", iv(res, "courseware_id"), "status", 0, "status_text", "未评价", "evaluable", 1, "class_week_report_id", 0, "type", 1));
            }
            JsonArray acs = new JsonArray(), babys = new JsonArray();
            for (JsonObject x : s.where("att_coursewares", o -> sv(o, "class_id").equals(r.s("class_id")) && sv(o, "plan_date").equals(date) && iv(o, "status") != -1)) acs.add(attCourseware(x));
            for (JsonObject b : babiesOf(r.s("class_id"))) babys.add(pick(b, "name", "head_img"));
            return obj("id", iv(day, "id"), "result", babys.size() == 0 ? 3002 : 0, "plan_date", date, "is_attended", iv(day, "is_attended"),
                    "attendance_coursewares", acs, "babys", babys);
        });
        s.on("P2 GET /h5/evaluations/coursewares/custom", r -> {
            s.me(r);
            Map<String, JsonArray> byCat = new LinkedHashMap<>();
            for (JsonObject c : s.t("coursewares")) byCat.computeIfAbsent(sv(c, "category"), k -> new JsonArray()).add(obj("id", iv(c, "id"), "name", sv(c, "name")));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byCat.entrySet()) a.add(obj("name", e.getKey(), "coursewares", e.getValue()));
            return a;
        });
        s.on("P2 POST /h5/evaluations/coursewares/custom", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            s.need("coursewares", "id", r.s("courseware_id"));
            String date = normDate(r.s("date"));
            s.t("att_coursewares").removeAll(s.where("att_coursewares", o -> sv(o, "class_id").equals(r.s("class_id")) && sv(o, "plan_date").equals(date)
                    && sv(o, "courseware_id").equals(r.s("courseware_id")) && iv(o, "status") == -1)); // a given-up activity may be added again
            for (JsonObject x : s.where("att_coursewares", o -> sv(o, "class_id").equals(r.s("class_id")) && sv(o, "plan_date").equals(date) && sv(o, "courseware_id").equals(r.s("courseware_id"))))
                throw new Fail(500, "", "该活动已添加");
            JsonObject day = attendanceDay(r.s("class_id"), date);
            JsonObject ac = s.insert("att_coursewares", obj("id", Integer.parseInt(s.id()), "attendance_id", iv(day, "id"), "class_id", r.s("class_id"), "plan_date", date,
                    "courseware_id", r.i("courseware_id", 0), "status", 0, "status_text", "未评价", "evaluable", 1, "class_week_report_id", 0, "type", 2));
            return obj("result", attCourseware(ac));
        });
        s.on("P2 GET /h5/evaluations/learnings/{courseware_id}", r -> { // getCommentList: courseware_id is the attendance courseware id
            s.me(r);
            JsonObject ac = s.need("att_coursewares", "id", r.s("courseware_id"));
            JsonObject day = attendanceDay(sv(ac, "class_id"), sv(ac, "plan_date"));
            JsonArray result = new JsonArray();
            JsonObject evals = ac.has("evaluations") ? ac.getAsJsonObject("evaluations") : new JsonObject();
            for (JsonObject b : babiesOf(sv(ac, "class_id"))) {
                JsonObject att = day.getAsJsonObject("attends");
                int status = att.has(sv(b, "user_id")) ? att.get(sv(b, "user_id")).getAsInt() : 1;
                JsonObject o = obj("id", Integer.parseInt(sv(b, "user_id")), "status", status, "baby_user", pick(b, "user_id", "name", "head_img"));
                if (evals.has(sv(b, "user_id"))) o.add("learning_evaluation", evals.get(sv(b, "user_id")));
                result.add(o);
            }
            return obj("result", result);
        });
        s.on("P2 POST /h5/evaluations/learnings/{attendance_courseware_id}", r -> { // updateActivityEvaluation
            JsonObject u = s.me(r);
            JsonObject ac = s.need("att_coursewares", "id", r.s("attendance_courseware_id"));
            if (iv(ac, "status") == 2) throw new Fail(500, "", "评价已发布，不能修改");
            storeEvaluations(ac, r.s("jsonStr"));
            ac.addProperty("evaluated_user_id", sv(u, "user_id"));
            ac.addProperty("status", r.i("status", iv(ac, "status")));
            ac.addProperty("status_text", iv(ac, "status") == 2 ? "已发布" : iv(ac, "status") == 1 ? "待发布" : "未评价");
            if (r.i("is_evaluated", 0) == 1) ac.addProperty("evaluated_at", now());
            publishReports(ac);
            return updateBean(ac);
        });
        s.on("P2 POST /h5/evaluations/append/{attendance_courseware_id}", r -> { // appendPublish
            JsonObject u = s.me(r);
            JsonObject ac = s.need("att_coursewares", "id", r.s("attendance_courseware_id"));
            storeEvaluations(ac, r.s("jsonStr"));
            ac.addProperty("evaluated_user_id", sv(u, "user_id"));
            ac.addProperty("status", 2);
            ac.addProperty("status_text", "已发布");
            publishReports(ac);
            return updateBean(ac);
        });
        s.on("P2 GET /h5/evaluations/get-class-report-list/{attendance_courseware_id}", r -> {
            s.me(r);
            JsonObject ac = s.need("att_coursewares", "id", r.s("attendance_courseware_id"));
            JsonObject rep = s.one("class_reports", "attendance_courseware_id", sv(ac, "id"));
            if (rep == null) throw new Fail(4140, "", "报告尚未生成");
            return obj("class_report_id", iv(rep, "class_report_id"));
        });
        // ObservationApi
        s.on2("P2 GET /h5/observations/{courseware_id}", r -> {
            s.me(r);
            JsonObject c = s.need("coursewares", "id", r.s("courseware_id"));
            JsonObject ob = s.one("observations", "courseware_id", r.s("courseware_id"));
            JsonObject o = obj("courseware", obj("id", iv(c, "id"), "name", sv(c, "name")), "content", sv(ob, "content"));
            o.add("observation_questions", ob != null && ob.has("observation_questions") ? ob.get("observation_questions") : new JsonArray());
            return o;
        });
    }

    static String normDate(String d) {
        String[] a = d.trim().split("[- ]");
        if (a.length < 3) return today();
        return String.format("%s-%02d-%02d", a[0], Integer.parseInt(a[1]), Integer.parseInt(a[2]));
    }

    JsonObject attendanceDay(String classId, String date) {
        for (JsonObject d : s.t("attendance")) if (sv(d, "class_id").equals(classId) && sv(d, "plan_date").equals(date)) return d;
        return s.insert("attendance", obj("id", Integer.parseInt(s.id()), "class_id", classId, "plan_date", date, "is_attended", 0, "publish_status", 0, "attends", new JsonObject()));
    }

    JsonObject attCourseware(JsonObject x) {
        JsonObject c = s.one("coursewares", "id", sv(x, "courseware_id"));
        JsonObject o = obj("id", iv(x, "id"), "courseware_id", iv(x, "courseware_id"), "status", iv(x, "status"), "status_text", sv(x, "status_text"),
                "evaluable", iv(x, "evaluable"), "class_week_report_id", iv(x, "class_week_report_id"), "plan_date", sv(x, "plan_date"),
                "evaluated_at", sv(x, "evaluated_at"));
        JsonObject ev = user(sv(x, "evaluated_user_id"));
        o.add("evaluated_user", obj("name", sv(ev, "name")));
        JsonObject cw = obj("id", iv(c, "id"), "name", sv(c, "name"));
        cw.add("courseware_evaluation", c != null && c.has("courseware_evaluation") ? c.get("courseware_evaluation") : obj("evaluation_dimensions", new JsonArray()));
        o.add("courseware", cw);
        return o;
    }

    void storeEvaluations(JsonObject ac, String json) {
        JsonElement e = parse(json);
        if (e == null) return;
        if (!ac.has("evaluations")) ac.add("evaluations", new JsonObject());
        JsonObject evals = ac.getAsJsonObject("evaluations");
        for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : single(e)) {
            JsonObject info = x.getAsJsonObject();
            String babyId = sv(info, "attendance_user_id");
            JsonArray details = new JsonArray();
            JsonObject c = s.one("coursewares", "id", sv(ac, "courseware_id"));
            if (info.has("learning_evaluation_details")) for (JsonElement d : info.getAsJsonArray("learning_evaluation_details")) {
                JsonObject di = d.getAsJsonObject();
                JsonObject lvl = level(c, sv(di, "evaluation_dimension_id"), sv(di, "evaluation_dimension_level_id"));
                details.add(obj("evaluation_dimension_id", iv(di, "evaluation_dimension_id"), "evaluation_dimension_name", sv(lvl, "dimension_name"),
                        "evaluation_dimension_level", obj("id", iv(di, "evaluation_dimension_level_id"), "level", iv(lvl, "level"), "name", sv(lvl, "name"))));
            }
            evals.add(babyId, obj("attendance_user_id", babyId, "learning_evaluation_details", details));
        }
        ac.addProperty("evaluated_user_id", "");
    }

    JsonObject level(JsonObject courseware, String dimId, String levelId) {
        if (courseware == null || !courseware.has("courseware_evaluation")) return null;
        for (JsonElement d : courseware.getAsJsonObject("courseware_evaluation").getAsJsonArray("evaluation_dimensions")) {
            JsonObject dim = d.getAsJsonObject();
            if (!sv(dim, "id").equals(dimId)) continue;
            for (JsonElement l : dim.getAsJsonArray("ordered_dimension_levels"))
                if (sv(l.getAsJsonObject(), "id").equals(levelId)) {
                    JsonObject o = pick(l.getAsJsonObject());
                    o.addProperty("dimension_name", sv(dim, "name"));
                    return o;
                }
        }
        return null;
    }

    JsonObject updateBean(JsonObject ac) {
        JsonObject day = attendanceDay(sv(ac, "class_id"), sv(ac, "plan_date"));
        return obj("id", iv(ac, "id"), "created_at", sv(ac, "plan_date"), "updated_at", now(), "attendance_id", iv(day, "id"), "courseware_id", iv(ac, "courseware_id"),
                "type", iv(ac, "type"), "evaluated_at", sv(ac, "evaluated_at"), "evaluated_user_id", sv(ac, "evaluated_user_id"), "status", iv(ac, "status"),
                "status_text", sv(ac, "status_text"), "class_week_report_id", iv(ac, "class_week_report_id"), "total", babiesOf(sv(ac, "class_id")).size(),
                "attendance", obj("id", iv(day, "id"), "class_id", sv(day, "class_id"), "plan_date", sv(day, "plan_date"), "publish_time", sv(day, "plan_date") + " "
                        + (day.has("publish_time") ? sv(day, "publish_time") : cls(sv(day, "class_id")).has("publish_time") ? sv(cls(sv(day, "class_id")), "publish_time") : "17:00:00"),
                        "publish_status", iv(day, "publish_status"), "is_attended", iv(day, "is_attended"), "school_id", sv(cls(sv(day, "class_id")), "school_id")));
    }

    /** publishing an evaluation makes a class report and one report per baby */
    void publishReports(JsonObject ac) {
        JsonObject old = s.one("class_reports", "attendance_courseware_id", sv(ac, "id"));
        if (old != null) {
            if (iv(ac, "status") == 2 && iv(old, "status") != 2) sendReport(old, user(sv(ac, "evaluated_user_id")));
            return;
        }
        JsonObject c = s.one("coursewares", "id", sv(ac, "courseware_id"));
        String rid = s.id();
        s.insert("class_reports", obj("class_report_id", Integer.parseInt(rid), "attendance_courseware_id", sv(ac, "id"), "class_id", sv(ac, "class_id"),
                "report_type", "class_report_day", "report_title", sv(c, "name") + "活动报告", "report_subtitle", sv(ac, "plan_date"), "courseware", obj("name", sv(c, "name")),
                "status", 1, "status_text", "待发布", "date", sv(ac, "plan_date"), "updated_at", now(), "evaluated_at", now(), "evaluation_subject", sv(c, "name"),
                "progress", "100"));
        for (JsonObject b : babiesOf(sv(ac, "class_id")))
            s.insert("baby_reports", obj("id", Integer.parseInt(s.id()), "class_report_id", rid, "baby_user_id", sv(b, "user_id"), "class_id", sv(ac, "class_id"),
                    "subject", sv(c, "name") + "成长报告", "report_type", "baby_report_day", "updated_at", now(), "date", sv(ac, "plan_date"), "is_reminded", false));
        if (iv(ac, "status") == 2) sendReport(s.one("class_reports", "class_report_id", rid), user(sv(ac, "evaluated_user_id")));
    }

    /** a report sent to the parents: status 2, sent now, revocable for ten minutes; a day report locks that day's attendance */
    void sendReport(JsonObject rep, JsonObject by) {
        if (sv(rep, "report_type").equals("class_report_day")) attendanceDay(sv(rep, "class_id"), sv(rep, "date")).addProperty("publish_status", 1);
        rep.addProperty("status", 2);
        rep.addProperty("status_text", "已发布");
        rep.addProperty("msg_send_user", sv(by, "name"));
        rep.addProperty("msg_sent_at", now());
        rep.addProperty("revoke_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 600_000)));
    }

    // ================================================================ reports (P2, Retrofit 1)

    void reports() {
        s.on("P2 GET /h5/reports/class", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            List<JsonObject> l = reversed(s.where("class_reports", x -> sv(x, "class_id").equals(r.s("class_id"))
                    && typeMatch(x, r)));
            JsonArray a = new JsonArray();
            for (JsonObject x : page(l, r.i("page", 1), 10)) a.add(classReport(x, r));
            return obj("items", a, "last_page", lastPage(l, 10));
        });
        s.on("P2 GET /h5/reports/readings/{class_report_id}", r -> {
            s.me(r);
            JsonObject rep = s.need("class_reports", "class_report_id", r.s("class_report_id"));
            JsonArray list = new JsonArray();
            int allRead = 1, allRemind = 1;
            for (JsonObject br : s.where("baby_reports", "class_report_id", sv(rep, "class_report_id"))) {
                JsonObject b = s.one("babies", "user_id", sv(br, "baby_user_id"));
                JsonArray read = new JsonArray(), unread = new JsonArray();
                for (JsonObject p : parentsOf(sv(br, "baby_user_id"))) {
                    String pn = sv(user(sv(p, "parent_user_id")), "name");
                    (br.has("read_" + sv(p, "parent_user_id")) ? read : unread).add(pn);
                }
                int all = unread.size() == 0 ? 1 : 0;
                allRead &= all;
                int rem = br.has("is_reminded") && br.get("is_reminded").getAsBoolean() ? 1 : 0;
                if (all == 0) allRemind &= rem;
                list.add(obj("unread", unread, "read", read, "user_info", obj("head_img", sv(b, "head_img"), "name", sv(b, "name")), "all_read", all,
                        "is_remind", rem, "baby_report_id", sv(br, "id")));
            }
            return obj("list", list, "all_read", allRead, "all_remind", allRemind);
        });
        s.on("P2 GET /h5/reports/class/report-baby-list", r -> {
            s.me(r);
            JsonObject rep = s.need("class_reports", "class_report_id", r.s("class_report_id"));
            JsonArray a = new JsonArray();
            for (JsonObject br : s.where("baby_reports", "class_report_id", sv(rep, "class_report_id"))) {
                JsonObject b = s.one("babies", "user_id", sv(br, "baby_user_id"));
                a.add(obj("baby", obj("nickname", sv(b, "name"), "head_img", sv(b, "head_img")), "report_detail_url", h5(r) + "report/baby/" + sv(br, "id")));
            }
            return obj("report_type", sv(rep, "report_type"), "status", iv(rep, "status"), "report_detail_url", h5(r) + "report/class/" + sv(rep, "class_report_id"),
                    "baby_reports", a, "evaluation_subject", sv(rep, "evaluation_subject"), "progress", sv(rep, "progress"));
        });
        s.on("P2 POST /h5/reports/class/publish/{class_report_id}", r -> {
            JsonObject u = s.me(r);
            JsonObject rep = s.need("class_reports", "class_report_id", r.s("class_report_id"));
            if (iv(rep, "status") == 3) throw new Fail(4140, "", "报告已作废");
            sendReport(rep, u);
            return null;
        });
        s.on("P2 POST /h5/reports/class/abandon/{class_report_id}", r -> {
            s.me(r);
            JsonObject rep = s.need("class_reports", "class_report_id", r.s("class_report_id"));
            rep.addProperty("status", 3);
            rep.addProperty("status_text", "已作废");
            rep.addProperty("abandoned_at", now());
            return null;
        });
        s.on("P2 POST /api/report/class/revoke/{class_report_id}", r -> {
            s.me(r);
            JsonObject rep = s.need("class_reports", "class_report_id", r.s("class_report_id"));
            if (iv(rep, "status") != 2) throw new Fail(4140, "", "报告未发布");
            if (sv(rep, "revoke_time").compareTo(now()) < 0) throw new Fail(4140, "", "已超过可撤回时间");
            rep.addProperty("status", -1); // the app shows -1 grey and offers no more actions
            rep.addProperty("status_text", "已撤回");
            return null;
        });
        s.on("P2 GET /h5/reports/baby", r -> {
            s.me(r);
            s.need("classes", "class_id", r.s("class_id"));
            List<JsonObject> l = reversed(s.where("baby_reports", x -> sv(x, "class_id").equals(r.s("class_id"))
                    && (r.s("baby_user_id").isEmpty() || r.s("baby_user_id").equals(sv(x, "baby_user_id")))
                    && typeMatch(x, r)));
            JsonArray a = new JsonArray();
            for (JsonObject br : page(l, r.i("page", 1), 10)) {
                JsonArray unread = new JsonArray(), readings = new JsonArray();
                for (JsonObject p : parentsOf(sv(br, "baby_user_id"))) {
                    JsonObject pn = obj("name", sv(user(sv(p, "parent_user_id")), "name"));
                    (br.has("read_" + sv(p, "parent_user_id")) ? readings : unread).add(pn);
                }
                a.add(obj("id", sv(br, "id"), "subject", sv(br, "subject"), "report_type", sv(br, "report_type"), "report_detail_url", h5(r) + "report/baby/" + sv(br, "id"),
                        "updated_at", sv(br, "updated_at"), "is_reminded", br.has("is_reminded") && br.get("is_reminded").getAsBoolean(),
                        "baby_report_readings", readings, "unread_parents", unread));
            }
            return obj("items", a, "last_page", lastPage(l, 10));
        });
        s.on("P2 POST /h5/reports/baby/remind/{report_id}", r -> {
            s.me(r);
            JsonObject br = s.need("baby_reports", "id", r.s("report_id"));
            br.addProperty("is_reminded", true);
            return whole("data", obj("reminded", 1), "server_time", secs(), "error_code", 0);
        });
        s.on("P2 POST /h5/reports/class/remind/{class_report_id}", r -> {
            s.me(r);
            JsonObject rep = s.need("class_reports", "class_report_id", r.s("class_report_id"));
            rep.addProperty("is_reminded", true);
            for (JsonObject br : s.where("baby_reports", "class_report_id", sv(rep, "class_report_id"))) br.addProperty("is_reminded", true);
            return whole("data", obj("reminded", 1), "server_time", secs(), "error_code", 0);
        });
    }

    /** report list filter: type all / day / week / month, or date with an exact yyyy-MM-dd */
    static boolean typeMatch(JsonObject x, Req r) {
        String type = r.s("type");
        if (type.isEmpty() || type.equals("all")) return true;
        if (type.equals("date")) return r.s("date").isEmpty() || sv(x, "date").equals(r.s("date"));
        return sv(x, "report_type").endsWith("_" + type);
    }

    JsonObject classReport(JsonObject x, Req r) {
        JsonObject o = pick(x, "class_report_id", "report_type", "report_title", "report_subtitle", "courseware", "msg_send_user", "msg_sent_at", "evaluated_at",
                "evaluation_subject", "progress", "status", "status_text", "revoke_time", "abandoned_at", "updated_at");
        int read = 0, unread = 0;
        for (JsonObject br : s.where("baby_reports", "class_report_id", sv(x, "class_report_id")))
            for (JsonObject p : parentsOf(sv(br, "baby_user_id"))) if (br.has("read_" + sv(p, "parent_user_id"))) read++;
                else unread++;
        o.addProperty("read_count", read);
        o.addProperty("unread_count", unread);
        o.add("evaluated_user", obj("name", ""));
        o.add("non_start_course_names", new JsonArray());
        o.addProperty("is_reminded", x.has("is_reminded") && x.get("is_reminded").getAsBoolean());
        o.addProperty("is_revokable", iv(x, "status") == 2 && sv(x, "revoke_time").compareTo(now()) > 0);
        return o;
    }
}

// Stands in for the app's backend (which can't be had): every ApiService endpoint of the
// replacement server, each doing its work on the in-memory State. Answers are the JSON the app's
// beans read: {"status","msg","data"} for /api, {"code":10000,"message","data"} for /v1/article,
// flat for /api/callback/sts. status 0 only for a missing/unknown token, 1001 only for an already
// registered phone on captcha/send with isCheck=1, 2 with msg for every other failure.
package com.sollatia.archives.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sollatia.archives.server.State.Address;
import com.sollatia.archives.server.State.Archive;
import com.sollatia.archives.server.State.ArchiveItem;
import com.sollatia.archives.server.State.Article;
import com.sollatia.archives.server.State.Contact;
import com.sollatia.archives.server.State.Folder;
import com.sollatia.archives.server.State.Memo;
import com.sollatia.archives.server.State.Question;
import com.sollatia.archives.server.State.QuestionGroup;
import com.sollatia.archives.server.State.Result;
import com.sollatia.archives.server.State.Upload;
import com.sollatia.archives.server.State.UploadLog;
import com.sollatia.archives.server.State.User;
import com.sollatia.archives.server.State.UserFile;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;

final class Endpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final State s;
    private final String base; // http://127.0.0.1:<port>/

    Endpoints(State state, String base) {
        this.s = state;
        this.base = base;
    }

    /** The answer of an API call, or null when no endpoint has that method and path. */
    Object handle(Req r) throws IOException {
        String key = r.method + " " + r.path;
        // endpoints that need no user
        switch (key) {
            case "GET /api/captcha/send":
                return captchaSend(r);
            case "GET /api/user/reCheckCode":
                return reCheckCode(r);
            case "POST /api/user/register":
                return register(r);
            case "POST /api/user/login":
                return login(r);
            case "GET /api/user/checkCode":
                return checkCode(r);
            case "PUT /api/user/upPassword":
                return upPassword(r);
            case "POST /v1/article/index":
                return newsIndex(r);
            case "POST /v1/article/search":
                return newsSearch(r);
            case "GET /v1/article/hotNews":
                return hotNews();
            case "GET /api/ad/list":
                return adList(r);
            case "GET /api/home/question":
                return questionGroups();
            default:
                break;
        }
        // every other call needs a user: status 0 without a valid token, even on an unknown path
        String token = r.header("token");
        User u = s.userByToken(token);
        if (key.equals("GET /api/callback/sts")) {
            return sts(u);
        }
        if (u == null) {
            return m("status", 0, "msg", "登录已失效,请重新登录");
        }
        switch (key) {
            case "PUT /api/user/signOut":
                s.tokens.remove(token);
                return ok("退出成功", null);
            case "GET /api/home/userInfo":
                return ok("", userJson(u, token));
            case "PUT /api/home/upPassword":
                return changePassword(r, u);
            case "GET /api/home/checkPhone":
                return checkBindPhone(r, u);
            case "PUT /api/home/upPhone":
                return upPhone(r, u);
            case "POST /api/home/question":
                return saveQuestions(r, u);
            case "GET /api/home/userQuestion":
                return userQuestions(u);
            case "GET /api/home/checkQuestion":
                return checkQuestions(r, u);
            case "POST /api/userFolder/privacyPw":
                return setPrivacyPw(r, u);
            case "GET /api/userFolder/privacyPw":
                return checkPrivacyPw(r, u);
            case "GET /api/userFolder/folderList":
                return folderList(r, u);
            case "POST /api/userFolder/createFolder":
                return createFolder(r, u);
            case "DELETE /api/userFolder/delFolder":
                return delFolder(r, u);
            case "GET /api/userFolder/fileList":
                return fileList(r, u);
            case "DELETE /api/userFolder/delFile":
                return delFiles(u, Collections.singletonList(r.num("id", -1)));
            case "DELETE /api/userFolder/delFiles":
                return delFiles(u, ids(r.str("ids")));
            case "POST /api/userFolder/moveFile":
                return moveFiles(r, u);
            case "GET /api/userFolder/UserfolderList":
                return moveTargets(r, u);
            case "POST /api/userFolder/addFile/":
                return addFolderFiles(r, u);
            case "POST /api/file/checkSpace":
                return checkSpace(r, u);
            case "POST /api/file/upload/":
                return upload(r, u);
            case "GET /api/transmission/upLogList":
                return upLogList(r, u);
            case "DELETE /api/transmission/delUpLog":
                return delUpLog(r, u);
            case "GET /api/archives/info":
                return archiveInfo(u);
            case "POST /api/archives/info":
                return createArchive(r, u);
            case "GET /api/archives/folderList":
                return archiveList(r, u);
            case "POST /api/archives/createFolder":
                return archiveCreateFolder(r, u);
            case "PUT /api/archives/renameFile":
                return archiveRename(r, u);
            case "DELETE /api/archives/delFile":
                return archiveDelete(r, u);
            case "POST /api/archives/addFile":
                return archiveAddFiles(r, u);
            case "GET /api/archives/resultsList":
                return resultsList(r, u);
            case "GET /api/archives/mechanismList":
                return mechanisms();
            case "GET /api/archives/getPresentation":
                return importReport(r, u);
            case "GET /api/memorandum/getMemorandum":
                return memoList(r, u);
            case "POST /api/memorandum/addMemorandum":
                return memoSave(r, u);
            case "DELETE /api/memorandum/delMemorandum":
                return memoDelete(r, u);
            case "PUT /api/addressbook/synchronize":
                return synchronize(r, u);
            case "POST /api/addressbook/addressBook":
                return contactsUpload(r, u);
            case "GET /api/addressbook/getAddressBook":
                return contactsList(r, u);
            case "GET /api/home/addressList":
                return addressList(r, u);
            case "POST /api/home/address":
                return addressSave(r, u, null);
            case "PUT /api/home/address":
                return addressSave(r, u, r.str("address_id"));
            case "DELETE /api/home/address":
                return addressDelete(r, u);
            default:
                if (r.method.equals("GET") && r.path.startsWith("/api/home/addressDetail/")) {
                    return addressDetail(r.path.substring("/api/home/addressDetail/".length()), u);
                }
                return null;
        }
    }

    // ---- answers ---------------------------------------------------------------------------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> out = m("status", 1, "msg", msg);
        if (data != null) {
            out.put("data", data);
        }
        return out;
    }

    private static Map<String, Object> fail(String msg) {
        return m("status", 2, "msg", msg);
    }

    private static Map<String, Object> news(Object data) {
        return m("code", 10000, "message", "success", "data", data);
    }

    private static Map<String, Object> pageOf(int total) {
        return m("total", total);
    }

    /** Page `page` (1-based) of `all` as `json` gives its rows, `limit` rows a page (the whole list when no
     *  limit is sent). */
    private static <T> List<Object> slice(List<T> all, Req r, int defaultLimit, Function<T, Object> json) {
        long page = Math.max(1, r.num("page", 1));
        long limit = r.num("limit", defaultLimit);
        if (limit <= 0) {
            limit = defaultLimit;
        }
        long from = (page - 1) * limit;
        List<Object> out = new ArrayList<>();
        if (from >= all.size()) {
            return out;
        }
        for (T x : all.subList((int) from, (int) Math.min(all.size(), from + limit))) {
            out.add(json.apply(x));
        }
        return out;
    }

    private String url(String blob) {
        return base + "files/" + blob;
    }

    static String sizeText(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format("%.2fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format("%.2fMB", bytes / (1024.0 * 1024));
        }
        return String.format("%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }

    private Map<String, Object> userJson(User u, String token) {
        Archive a = s.archives.get(u.id);
        return m("id", u.id, "token", token, "phone", u.phone, "avatar", "", "platform", u.platform,
                "lastip", u.lastip, "status", 1, "user_type", 1, "type_name", "普通会员",
                "created_at", u.createdAt, "use_space", String.valueOf(s.useSpace(u.id)),
                "total_space", String.valueOf(u.totalSpace),
                "is_security", u.answers.isEmpty() ? 0 : 1, "archives_num", a == null ? 0 : 1,
                "addressBook_num", s.contactCount(u.id), "is_synchronize", u.isSynchronize,
                "privacy_pw", u.privacyPw == null ? "" : "1", "card_num", a == null ? "" : a.cardNum);
    }

    /** A JSON array of ids, e.g. [12,15] (what StringUtil.getJson makes). */
    private static List<Integer> ids(String json) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            out.add(e.getAsInt());
        }
        return out;
    }

    /** The items `ids` name, in order, up to the first one that `is` finds none for. */
    private static <T> List<T> byIds(List<T> items, List<Integer> ids, BiPredicate<T, Integer> is) {
        List<T> out = new ArrayList<>();
        for (int id : ids) {
            T found = null;
            for (T item : items) {
                if (is.test(item, id)) {
                    found = item;
                }
            }
            if (found == null) {
                break;
            }
            out.add(found);
        }
        return out;
    }

    private static JsonArray jsonArray(String json) {
        try {
            JsonElement e = new JsonParser().parse(json);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String jsonString(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    // ---- account -----------------------------------------------------------------------------

    private Object captchaSend(Req r) {
        String phone = r.str("phone");
        if (!isPhone(phone)) {
            return fail("请填写正确的手机号");
        }
        if (r.str("isCheck").equals("1") && s.userByPhone(phone) != null) {
            return m("status", 1001, "msg", "该手机号已经注册,可直接登录");
        }
        if (r.str("isCheck").equals("2") && s.userByPhone(phone) == null) {
            return fail("该手机号未注册"); // password recovery
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.codes.put(phone, code);
        ArchivesServer.smsSent(phone, code);
        return ok("发送成功", null);
    }

    /** True (and the code used up) when `code` is the last one sent to `phone`. */
    private boolean takeCode(String phone, String code) {
        String sent = s.codes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        s.codes.remove(phone);
        return true;
    }

    private Object reCheckCode(Req r) {
        String phone = r.str("phone");
        if (!takeCode(phone, r.str("code"))) {
            return fail("验证码错误");
        }
        s.verifiedPhones.add(phone);
        return ok("验证成功", null);
    }

    private Object register(Req r) {
        String phone = r.str("phone");
        String password = r.str("password");
        if (s.userByPhone(phone) != null) {
            return fail("该手机号已经注册");
        }
        if (!s.verifiedPhones.contains(phone)) {
            return fail("请先验证手机号");
        }
        s.verifiedPhones.remove(phone);
        User u = s.createUser(phone, password, r.str("platform"));
        u.lastip = remoteIp(r);
        return ok("注册成功", userJson(u, s.newToken(u)));
    }

    private Object login(Req r) {
        User u = s.userByPhone(r.str("phone"));
        if (u == null || !u.password.equals(r.str("password"))) {
            return fail("账号或密码错误");
        }
        u.lastip = remoteIp(r);
        if (!r.str("platform").isEmpty()) {
            u.platform = r.str("platform");
        }
        return ok("登录成功", userJson(u, s.newToken(u)));
    }

    private static String remoteIp(Req r) {
        return r.exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    private Object checkCode(Req r) {
        String phone = r.str("phone");
        User u = s.userByPhone(phone);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!takeCode(phone, r.str("code"))) {
            return fail("验证码错误");
        }
        s.resetPermits.add(u.id);
        return ok("验证成功", m("user_id", String.valueOf(u.id)));
    }

    private Object upPassword(Req r) {
        int userId = r.num("user_id", -1);
        User u = s.users.get(userId);
        if (u == null || !s.resetPermits.contains(userId)) {
            return fail("请先验证手机号");
        }
        u.password = r.str("password");
        s.resetPermits.remove(userId);
        return ok("密码修改成功", null);
    }

    private Object changePassword(Req r, User u) {
        if (!u.password.equals(r.str("oldPassword"))) {
            return fail("原密码错误");
        }
        u.password = r.str("newPassword");
        return ok("修改成功", null);
    }

    private Object checkBindPhone(Req r, User u) {
        String phone = r.str("phone");
        if (!isPhone(phone)) {
            return fail("请填写正确的手机号");
        }
        User other = s.userByPhone(phone);
        if (other != null && other != u) {
            return fail("该手机号已被注册");
        }
        return ok("可以绑定", null);
    }

    private Object upPhone(Req r, User u) {
        String phone = r.str("phone");
        if (!isPhone(phone)) {
            return fail("请填写正确的手机号");
        }
        if (phone.equals(u.phone)) {
            return fail("新手机号与当前手机号相同");
        }
        if (s.userByPhone(phone) != null) {
            return fail("该手机号已被注册");
        }
        u.phone = phone;
        return ok("绑定成功", null);
    }

    // ---- security questions ----

    private Question question(int id) {
        for (QuestionGroup g : s.content.question_groups) {
            for (Question q : g.group_list) {
                if (q.id == id) {
                    return q;
                }
            }
        }
        return null;
    }

    private Object questionGroups() {
        List<Object> out = new ArrayList<>();
        for (QuestionGroup g : s.content.question_groups) {
            List<Object> qs = new ArrayList<>();
            for (Question q : g.group_list) {
                qs.add(m("id", q.id, "title", q.title));
            }
            out.add(m("group_list", qs));
        }
        return ok("", out);
    }

    /** The answer field: [{"question_id":101,"password":"..."}]; null when malformed. */
    private static Map<Integer, String> answers(String json) {
        JsonArray arr = jsonArray(json);
        if (arr == null) {
            return null;
        }
        Map<Integer, String> out = new LinkedHashMap<>();
        for (JsonElement e : arr) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("question_id")) {
                return null;
            }
            JsonObject o = e.getAsJsonObject();
            try {
                out.put(o.get("question_id").getAsInt(), jsonString(o, "password"));
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return out;
    }

    private Object saveQuestions(Req r, User u) {
        Map<Integer, String> a = answers(r.str("answer"));
        if (a == null || a.isEmpty()) {
            return fail("请将信息填写完整");
        }
        for (Map.Entry<Integer, String> e : a.entrySet()) {
            if (question(e.getKey()) == null) {
                return fail("问题不存在");
            }
        }
        u.answers = a;
        return ok("设置成功", null);
    }

    private Object userQuestions(User u) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, String> e : u.answers.entrySet()) {
            Question q = question(e.getKey());
            out.add(m("id", e.getKey(), "title", q == null ? "" : q.title, "password", e.getValue()));
        }
        return ok("", out);
    }

    private Object checkQuestions(Req r, User u) {
        if (u.answers.isEmpty()) {
            return fail("尚未设置密保问题");
        }
        Map<Integer, String> a = answers(r.str("answer"));
        for (Map.Entry<Integer, String> e : u.answers.entrySet()) {
            if (!e.getValue().equals(a.get(e.getKey()))) {
                return fail("密保答案错误");
            }
        }
        return ok("验证成功", null);
    }

    // ---- private space ----

    private Object setPrivacyPw(Req r, User u) {
        u.privacyPw = r.str("password");
        return ok("设置成功", null);
    }

    private Object checkPrivacyPw(Req r, User u) {
        if (u.privacyPw == null) {
            return fail("请先设置隐私密码");
        }
        if (!u.privacyPw.equals(r.str("password"))) {
            return fail("密码错误");
        }
        return ok("验证成功", null);
    }

    // ---- backup folders and files ----

    private Map<String, Object> folderJson(Folder f) {
        List<UserFile> list = s.filesOf(f);
        String img = "";
        if (f.media == 1 && f.folderType != 1 && !list.isEmpty()) {
            img = url(list.get(0).blob);
        }
        return m("id", f.id, "folder_name", f.name, "folder_type", f.folderType, "status", f.status,
                "img", img, "file_count", list.size());
    }

    /** The user's folders of a media type: system folders first, then the user's, newest first. */
    private List<Folder> foldersOf(User u, int media) {
        List<Folder> system = new ArrayList<>();
        List<Folder> own = new ArrayList<>();
        for (Folder f : s.folders) {
            if (f.userId == u.id && f.media == media) {
                if (f.status == 1) {
                    system.add(f);
                } else {
                    own.add(0, f);
                }
            }
        }
        system.addAll(own);
        return system;
    }

    private Object folderList(Req r, User u) {
        List<Folder> all = foldersOf(u, r.num("type", 1));
        List<Object> list = slice(all, r, 30, this::folderJson);
        return ok("", m("page", pageOf(all.size()), "list", list));
    }

    private Object createFolder(Req r, User u) {
        String name = r.str("name");
        int media = r.num("type", 0);
        for (Folder f : foldersOf(u, media)) {
            if (f.name.equals(name)) {
                return fail("文件夹已存在");
            }
        }
        Folder f = new Folder();
        f.id = s.nextId();
        f.userId = u.id;
        f.media = media;
        f.name = name;
        f.folderType = 2;
        f.status = 0;
        s.folders.add(f);
        return ok("创建成功", null);
    }

    private Object delFolder(Req r, User u) {
        Folder f = s.folder(u.id, r.num("id", -1));
        if (f == null) {
            return fail("文件夹不存在");
        }
        for (Iterator<UserFile> it = s.files.iterator(); it.hasNext(); ) {
            UserFile file = it.next();
            if (file.folderId == f.id) {
                s.deleteBlob(file.blob);
                it.remove();
            }
        }
        s.folders.remove(f);
        return ok("删除成功", null);
    }

    private Map<String, Object> fileJson(UserFile f) {
        return m("id", f.id, "file_name", f.fileName, "path", url(f.blob), "file_size", sizeText(f.size),
                "file_size_kb", f.size / 1024.0, "img_time", f.imgTime, "addressTime", f.address + "|" + f.imgTime);
    }

    private Object fileList(Req r, User u) {
        Folder f = s.folder(u.id, r.num("folderId", -1));
        if (f == null) {
            return fail("文件夹不存在");
        }
        List<UserFile> all = s.filesOf(f);
        String keyword = r.str("keyword");
        if (!keyword.isEmpty()) {
            List<UserFile> hits = new ArrayList<>();
            for (UserFile file : all) {
                if (file.fileName.contains(keyword)) {
                    hits.add(file);
                }
            }
            all = hits;
        }
        List<Object> list = slice(all, r, 30, this::fileJson);
        return ok("", m("page", pageOf(all.size()), "list", list));
    }

    private Object delFiles(User u, List<Integer> ids) {
        List<UserFile> doomed = byIds(s.files, ids, (f, id) -> f.id == id && f.userId == u.id);
        if (doomed.size() < ids.size()) {
            return fail("文件不存在");
        }
        for (UserFile f : doomed) {
            s.deleteBlob(f.blob);
            s.files.remove(f);
        }
        return ok("删除成功", null);
    }

    private Object moveFiles(Req r, User u) {
        List<Integer> ids = ids(r.str("ids"));
        Folder target = s.folder(u.id, r.num("folderId", -1));
        if (target == null) {
            return fail("文件夹不存在");
        }
        List<UserFile> moving = byIds(s.files, ids, (f, id) -> f.id == id && f.userId == u.id);
        if (moving.size() < ids.size()) {
            return fail("文件不存在");
        }
        for (UserFile f : moving) {
            f.folderId = target.id;
        }
        return ok("移动成功", null);
    }

    private Object moveTargets(Req r, User u) {
        int current = r.num("folderId", -1);
        List<Object> out = new ArrayList<>();
        for (Folder f : foldersOf(u, r.num("type", 1))) {
            if (f.id != current && f.folderType != 3 && f.folderType != 4) {
                out.add(folderJson(f));
            }
        }
        return ok("", out);
    }

    private Object checkSpace(Req r, User u) {
        long want = Long.parseLong(r.str("useSpace"));
        if (s.useSpace(u.id) + want > u.totalSpace) {
            return fail("空间不足");
        }
        return ok("空间充足", null);
    }

    private Object upload(Req r, User u) throws IOException {
        Req.Part file = r.file("file");
        Upload up = s.saveUpload(u.id, file.filename, file.data);
        return ok("上传成功", m("id", up.id, "url", url(up.blob), "name", up.fileName,
                "file_size", sizeText(up.size)));
    }

    /** The uploads an imgData field names ([{"id":57,...}]); null when one is unknown. */
    private List<Upload> uploadsOf(String imgData, User u) {
        JsonArray arr = jsonArray(imgData);
        if (arr == null || arr.size() == 0) {
            return null;
        }
        List<Upload> out = new ArrayList<>();
        for (JsonElement e : arr) {
            try {
                Upload up = s.uploads.get(e.getAsJsonObject().get("id").getAsInt());
                if (up == null || up.userId != u.id) {
                    return null;
                }
                out.add(up);
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return out;
    }

    /** Whether the uploads fit the user's quota. */
    private boolean fits(User u, List<Upload> ups) {
        long add = 0;
        for (Upload up : ups) {
            add += up.size;
        }
        return s.useSpace(u.id) + add <= u.totalSpace;
    }

    private void log(User u, Upload up) {
        UploadLog l = new UploadLog();
        l.id = s.nextId();
        l.userId = u.id;
        l.fileName = up.fileName;
        l.blob = up.blob;
        l.size = up.size;
        l.fileType = up.media;
        l.createTime = State.now();
        s.upLogs.add(l);
    }

    /** Adds (through `add`) and logs each upload, if they fit the user's quota. */
    private Object addUploads(User u, List<Upload> ups, Consumer<Upload> add) {
        if (!fits(u, ups)) {
            return fail("空间不足");
        }
        for (Upload up : ups) {
            add.accept(up);
            log(u, up);
        }
        return ok("上传成功", null);
    }

    private Object addFolderFiles(Req r, User u) {
        Folder f = s.folder(u.id, r.num("folderId", -1));
        if (f == null) {
            return fail("文件夹不存在");
        }
        List<Upload> ups = uploadsOf(r.str("imgData"), u);
        if (ups == null) {
            return fail("上传数据无效");
        }
        return addUploads(u, ups, up -> {
            UserFile file = new UserFile();
            file.id = s.nextId();
            file.userId = u.id;
            file.folderId = f.id;
            file.media = up.media;
            file.fileName = up.fileName;
            file.blob = up.blob;
            file.size = up.size;
            file.imgTime = State.today();
            file.address = "未知地点";
            s.files.add(file);
        });
    }

    // ---- upload log ----

    private Object upLogList(Req r, User u) {
        List<UploadLog> all = new ArrayList<>();
        for (UploadLog l : s.upLogs) {
            if (l.userId == u.id) {
                all.add(0, l);
            }
        }
        List<Object> list = slice(all, r, 20, l -> m("id", l.id, "file_name", l.fileName, "create_time", l.createTime,
                "file_size", sizeText(l.size), "file_type", l.fileType, "path", url(l.blob)));
        return ok("", m("page", pageOf(all.size()), "list", list));
    }

    private Object delUpLog(Req r, User u) {
        List<Integer> ids = ids(r.str("ids"));
        List<UploadLog> doomed = byIds(s.upLogs, ids, (l, id) -> l.id == id && l.userId == u.id);
        if (doomed.size() < ids.size()) {
            return fail("记录不存在");
        }
        s.upLogs.removeAll(doomed);
        return ok("删除成功", null);
    }

    // ---- health archive ----

    private Object archiveInfo(User u) {
        Archive a = s.archives.get(u.id);
        if (a == null) {
            return fail("暂无档案");
        }
        return ok("", m("name", a.name, "sex", a.sex == 1 ? "男" : "女", "age", age(a.cardNum),
                "illness", a.illness == 1 ? "有" : "无", "card_num", a.cardNum, "phone", a.phone,
                "card_type", "普卡"));
    }

    /** Age from an 18-digit ID number (birth date at positions 7-14), else 0. */
    static int age(String cardNum) {
        if (cardNum == null || !cardNum.matches("\\d{17}[\\dXx]")) {
            return 0;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(f.parse(cardNum.substring(6, 14)));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                    < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    private Object createArchive(Req r, User u) {
        if (s.archives.containsKey(u.id)) {
            return fail("档案已存在");
        }
        Archive a = new Archive();
        a.name = r.str("name");
        a.sex = r.num("sex", 0);
        a.cardNum = r.str("card_num");
        a.phone = r.str("phone");
        a.illness = r.num("illness", -1);
        s.archives.put(u.id, a);
        return ok("创建成功", null);
    }

    private Map<String, Object> archiveItemJson(ArchiveItem a) {
        return m("id", a.id, "name", a.name, "file_type", a.fileType,
                "file_size", a.fileType == 1 ? "" : sizeText(a.size), "url", a.blob == null ? "" : url(a.blob),
                "time", a.time);
    }

    /** Folder `pid` of the user (0 = the root); null when it is not one. */
    private ArchiveItem archiveFolder(User u, int pid) {
        ArchiveItem root = new ArchiveItem();
        root.level = 1;
        if (pid == 0) {
            return root;
        }
        ArchiveItem f = s.archiveItem(u.id, pid);
        return f != null && f.fileType == 1 ? f : null;
    }

    private boolean inSubtree(ArchiveItem item, int pid) {
        int parent = item.parentId;
        while (true) {
            if (parent == pid) {
                return true;
            }
            if (parent == 0) {
                return false;
            }
            ArchiveItem p = s.archiveItem(item.userId, parent);
            if (p == null) {
                return false;
            }
            parent = p.parentId;
        }
    }

    private Object archiveList(Req r, User u) {
        int pid = r.num("pid", 0);
        ArchiveItem folder = archiveFolder(u, pid);
        if (folder == null) {
            return fail("文件夹不存在");
        }
        String keyword = r.str("keyword");
        List<ArchiveItem> all = new ArrayList<>();
        for (ArchiveItem a : s.archiveItems) {
            if (a.userId != u.id) {
                continue;
            }
            if (keyword.isEmpty() ? a.parentId == pid : (a.name.contains(keyword) && inSubtree(a, pid))) {
                all.add(a);
            }
        }
        all.sort((a, b) -> {
            int c = b.time.compareTo(a.time);
            return c != 0 ? c : Integer.compare(b.id, a.id);
        });
        List<Object> list = slice(all, r, 10, this::archiveItemJson);
        return ok("", m("hierarchy", folder.level, "page", pageOf(all.size()), "list", list));
    }

    private Object archiveCreateFolder(Req r, User u) {
        ArchiveItem parent = archiveFolder(u, r.num("pid", 0));
        if (parent == null) {
            return fail("文件夹不存在");
        }
        if (parent.level >= 3) {
            return fail("最多只能创建3层");
        }
        ArchiveItem f = new ArchiveItem();
        f.id = s.nextId();
        f.userId = u.id;
        f.parentId = r.num("pid", 0);
        f.level = parent.level + 1;
        f.fileType = 1;
        f.name = r.str("name");
        f.time = State.today();
        s.archiveItems.add(f);
        return ok("创建成功", null);
    }

    private Object archiveRename(Req r, User u) {
        ArchiveItem a = s.archiveItem(u.id, r.num("id", -1));
        if (a == null) {
            return fail("文件不存在");
        }
        a.name = r.str("name");
        return ok("修改成功", null);
    }

    private Object archiveDelete(Req r, User u) {
        ArchiveItem a = s.archiveItem(u.id, r.num("id", -1));
        if (a == null) {
            return fail("文件不存在");
        }
        List<ArchiveItem> doomed = new ArrayList<>();
        doomed.add(a);
        for (ArchiveItem other : s.archiveItems) {
            if (other.userId == u.id && other != a && a.fileType == 1 && inSubtree(other, a.id)) {
                doomed.add(other);
            }
        }
        for (ArchiveItem d : doomed) {
            s.deleteBlob(d.blob);
        }
        s.archiveItems.removeAll(doomed);
        return ok("删除成功", null);
    }

    private Object archiveAddFiles(Req r, User u) {
        int pid = r.num("folderId", -1);
        ArchiveItem parent = pid < 0 ? null : archiveFolder(u, pid);
        if (parent == null) {
            return fail("文件夹不存在");
        }
        List<Upload> ups = uploadsOf(r.str("imgData"), u);
        if (ups == null) {
            return fail("上传数据无效");
        }
        return addUploads(u, ups, up -> {
            String ext = State.ext(up.fileName);
            ArchiveItem a = new ArchiveItem();
            a.id = s.nextId();
            a.userId = u.id;
            a.parentId = pid;
            a.level = parent.level + 1;
            a.fileType = ext.equals("html") || ext.equals("htm") ? 3 : 2;
            a.name = up.fileName;
            a.blob = up.blob;
            a.size = up.size;
            a.time = State.today();
            s.archiveItems.add(a);
        });
    }

    // ---- hospital results ----

    private static Map<String, Object> resultJson(Result x) {
        return m("hospital_name", x.hospital_name, "user_name", x.user_name,
                "type_name", x.type_name, "archives_time", x.archives_time);
    }

    private Object resultsList(Req r, User u) {
        String hospital = r.str("hospital_name");
        List<Result> all = new ArrayList<>();
        Set<String> hospitals = new LinkedHashSet<>();
        for (int i = s.results.size() - 1; i >= 0; i--) {
            Result x = s.results.get(i);
            if (x.userId != u.id) {
                continue;
            }
            hospitals.add(x.hospital_name);
            if (hospital.isEmpty() || hospital.equals(x.hospital_name)) {
                all.add(x);
            }
        }
        List<Object> list = slice(all, r, 10, Endpoints::resultJson);
        List<Object> hs = new ArrayList<>();
        for (String h : hospitals) {
            hs.add(m("hospital_name", h));
        }
        return ok("", m("page", pageOf(all.size()), "archives", list, "hospital", hs));
    }

    private Object mechanisms() {
        List<Object> out = new ArrayList<>();
        for (State.Hospital h : s.content.hospitals) {
            out.add(m("id", h.id, "hospital_name", h.hospital_name));
        }
        return ok("", out);
    }

    private Object importReport(Req r, User u) {
        String code = r.str("code");
        Result report = null;
        for (Result x : s.content.reports) {
            if (x.code.equals(code)) {
                report = x;
            }
        }
        if (report == null) {
            return fail("无效的报告码");
        }
        for (Result x : s.results) {
            if (x.userId == u.id && x.code.equals(code)) {
                return fail("该报告已录入");
            }
        }
        Result mine = new Result();
        mine.id = s.nextId();
        mine.userId = u.id;
        mine.code = report.code;
        mine.hospital_name = report.hospital_name;
        mine.user_name = report.user_name;
        mine.type_name = report.type_name;
        mine.archives_time = report.archives_time;
        s.results.add(mine);
        return ok("录入成功", resultJson(mine));
    }

    private static Object sts(User u) {
        // No object storage here: uploads go through /api/file/upload/ instead.
        return m("StatusCode", u == null ? 401 : 500, "AccessKeyId", "", "AccessKeySecret", "",
                "Expiration", "", "SecurityToken", "");
    }

    // ---- memos ----

    private Object memoList(Req r, User u) {
        List<Memo> all = new ArrayList<>();
        for (Memo memo : s.memos) {
            if (memo.userId == u.id) {
                all.add(memo);
            }
        }
        all.sort((a, b) -> Long.compare(b.updated, a.updated));
        long now = System.currentTimeMillis() / 1000;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Object> list = slice(all, r, Integer.MAX_VALUE, memo -> m("id", memo.id, "title", memo.title,
                "content", memo.content,
                "remind_time", memo.remindAt == null ? "" : f.format(new Date(memo.remindAt * 1000)),
                "status", memo.remindAt != null && memo.remindAt > now ? 1 : 2));
        return ok("", m("page", pageOf(all.size()), "list", list));
    }

    private Object memoSave(Req r, User u) {
        Long remind = null;
        if (r.get("remind_time") != null) {
            remind = Long.parseLong(r.str("remind_time"));
        }
        Memo memo;
        if (r.get("id") != null) {
            memo = null;
            for (Memo x : s.memos) {
                if (x.userId == u.id && x.id == r.num("id", -1)) {
                    memo = x;
                }
            }
            if (memo == null) {
                return fail("便签不存在");
            }
        } else {
            memo = new Memo();
            memo.id = s.nextId();
            memo.userId = u.id;
            s.memos.add(memo);
        }
        memo.title = r.str("title");
        memo.content = r.str("content");
        if (remind != null) {
            memo.remindAt = remind;
        }
        memo.updated = s.nextId();
        return ok("保存成功", null);
    }

    private Object memoDelete(Req r, User u) {
        for (Iterator<Memo> it = s.memos.iterator(); it.hasNext(); ) {
            Memo memo = it.next();
            if (memo.userId == u.id && memo.id == r.num("id", -1)) {
                it.remove();
                return ok("删除成功", null);
            }
        }
        return fail("便签不存在");
    }

    // ---- contacts backup ----

    private Object synchronize(Req r, User u) {
        u.isSynchronize = r.num("status", -1);
        return ok("设置成功", null);
    }

    private Object contactsUpload(Req r, User u) {
        String device = r.str("model");
        JsonArray arr = jsonArray(r.str("info"));
        Map<String, Contact> fresh = new LinkedHashMap<>();
        for (JsonElement e : arr) {
            Contact c = new Contact();
            c.name = jsonString(e.getAsJsonObject(), "name");
            c.phone = jsonString(e.getAsJsonObject(), "phone");
            c.device = device;
            if (!c.phone.isEmpty()) {
                fresh.put(c.name + "\n" + c.phone, c);
            }
        }
        List<Contact> list = s.contacts.get(u.id);
        if (list == null) {
            list = new ArrayList<>();
            s.contacts.put(u.id, list);
        }
        for (Iterator<Contact> it = list.iterator(); it.hasNext(); ) {
            if (it.next().device.equals(device)) {
                it.remove();
            }
        }
        list.addAll(fresh.values());
        List<String> devs = s.devices.get(u.id);
        if (devs == null) {
            devs = new ArrayList<>();
            s.devices.put(u.id, devs);
        }
        devs.remove(device);
        devs.add(0, device);
        return ok("同步成功", m("num", s.contactCount(u.id)));
    }

    private Object contactsList(Req r, User u) {
        List<String> devs = s.devices.get(u.id);
        if (devs == null) {
            devs = new ArrayList<>();
        }
        String device = r.str("device_name");
        if (device.isEmpty() && !devs.isEmpty()) {
            device = devs.get(0);
        }
        List<Contact> all = new ArrayList<>();
        List<Contact> mine = s.contacts.get(u.id);
        if (mine != null) {
            for (Contact c : mine) {
                if (c.device.equals(device)) {
                    all.add(c);
                }
            }
        }
        List<Object> list = slice(all, r, 10, c -> m("name", c.name, "phone", c.phone, "device_name", c.device));
        List<Object> dl = new ArrayList<>();
        for (String d : devs) {
            dl.add(m("device_name", d));
        }
        return ok("", m("page", pageOf(all.size()), "book_list", list, "device_list", dl));
    }

    // ---- delivery addresses ----

    private Map<String, Object> addressJson(Address a) {
        return m("name", a.name, "phone", a.phone, "province", a.province, "city", a.city, "area", a.area,
                "address", a.address, "province_name", s.regionName(a.province), "city_name", s.regionName(a.city),
                "area_name", s.regionName(a.area));
    }

    private Address address(User u, String id) {
        for (Address a : s.addresses) {
            if (a.userId == u.id && String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Object addressList(Req r, User u) {
        List<Address> all = new ArrayList<>();
        for (Address a : s.addresses) {
            if (a.userId == u.id) {
                all.add(0, a);
            }
        }
        List<Object> list = slice(all, r, 10, a -> m("id", a.id, "name", a.name, "phone", a.phone,
                "city_name", s.regionName(a.city), "area_name", s.regionName(a.area), "address", a.address));
        return ok("", m("page", pageOf(all.size()), "list", list));
    }

    private Object addressSave(Req r, User u, String addressId) {
        Address a;
        if (addressId == null) {
            a = new Address();
            a.id = s.nextId();
            a.userId = u.id;
            s.addresses.add(a);
        } else {
            a = address(u, addressId);
            if (a == null) {
                return fail("地址不存在");
            }
        }
        a.name = r.str("name");
        a.phone = r.str("phone");
        a.province = r.num("province", 0);
        a.city = r.num("city", 0);
        a.area = r.num("area", 0);
        a.address = r.str("address");
        return ok(addressId == null ? "添加成功" : "修改成功", null);
    }

    private Object addressDelete(Req r, User u) {
        Address a = address(u, r.str("address_id"));
        if (a == null) {
            return fail("地址不存在");
        }
        s.addresses.remove(a);
        return ok("删除成功", null);
    }

    private Object addressDetail(String id, User u) {
        Address a = address(u, Req.decode(id));
        if (a == null) {
            return fail("地址不存在");
        }
        return ok("", addressJson(a));
    }

    // ---- news and adverts (read-only content) ----

    private List<Article> articlesNewestFirst() {
        List<Article> all = new ArrayList<>(s.content.articles);
        all.sort((a, b) -> {
            int c = b.created_at.compareTo(a.created_at);
            return c != 0 ? c : Integer.compare(b.id, a.id);
        });
        return all;
    }

    private static Map<String, Object> articleJson(Article a) {
        return m("id", a.id, "name", a.name, "cover_url", a.cover_url, "show_views", String.valueOf(a.show_views),
                "updated_at", a.updated_at);
    }

    private Object newsIndex(Req r) {
        int type = r.num("type", -1);
        boolean essence = type == 0 || r.str("is_essence").equals("1");
        List<Object> newest = new ArrayList<>();
        List<Object> past = new ArrayList<>();
        for (Article a : articlesNewestFirst()) {
            boolean match = essence ? a.is_essence == 1 : (type == -1 || a.category_id == type);
            if (match) {
                (newest.size() < 3 ? newest : past).add(articleJson(a));
            }
        }
        List<Object> cats = new ArrayList<>();
        for (State.Category c : s.content.categories) {
            cats.add(m("id", c.id, "name", c.name, "is_del", 0));
        }
        return news(m("categorys", cats, "newest_list", newest, "past_list", past));
    }

    private Object newsSearch(Req r) {
        String word = r.str("word");
        List<Article> all = new ArrayList<>();
        for (Article a : articlesNewestFirst()) {
            if (a.name.contains(word)) {
                all.add(a);
            }
        }
        int perPage = 10;
        int page = Math.max(1, r.num("page", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            list.add(m("id", all.get(i).id, "name", all.get(i).name));
        }
        int lastPage = Math.max(1, (all.size() + perPage - 1) / perPage);
        return news(m("last_page", lastPage, "total", all.size(), "data", list));
    }

    private Object hotNews() {
        List<Article> all = articlesNewestFirst();
        all.sort((a, b) -> Integer.compare(b.show_views, a.show_views));
        List<Object> out = new ArrayList<>();
        for (Article a : all.subList(0, Math.min(10, all.size()))) {
            out.add(m("id", String.valueOf(a.id), "name", a.name, "show_views", String.valueOf(a.show_views),
                    "created_at", a.created_at, "cover_url", a.cover_url));
        }
        return news(out);
    }

    /** Counts a view and returns the article, or null. */
    Article viewArticle(int id) {
        for (Article a : s.content.articles) {
            if (a.id == id) {
                a.show_views++;
                return a;
            }
        }
        return null;
    }

    private Object adList(Req r) {
        int tab = r.num("tab", 1);
        List<Object> list = new ArrayList<>();
        for (State.Ad ad : s.content.ads) {
            if (ad.tab == tab) {
                list.add(m("image", base + ad.image, "url", ad.url.isEmpty() ? "" : base + ad.url));
            }
        }
        return ok("", m("data", list));
    }
}

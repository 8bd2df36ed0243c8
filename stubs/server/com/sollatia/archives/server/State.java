// Stands in for the app's backend (which can't be had): the replacement server's state, kept in
// memory (accounts, folders, files, memos, ...) plus the read-only content loaded from
// stubs/server/data/content.json. Uploaded bytes live on disk in the files directory.
package com.sollatia.archives.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class State {

    // ---- what the app creates or changes -------------------------------------------------

    static final class User {
        int id;
        String phone;
        String password; // the MD5 hex the app sends, stored as received
        String platform = "";
        String lastip = "";
        String createdAt;
        long totalSpace = 1073741824L; // 1 GiB
        int isSynchronize;
        String privacyPw;              // plain text, null until set
        Map<Integer, String> answers = new LinkedHashMap<>(); // question id -> answer
    }

    static final class Folder {
        int id;
        int userId;
        int media;      // 1 photo, 2 video
        String name;
        int folderType; // 1 private, 2 normal, 3 by time, 4 by place
        int status;     // 1 system, 0 user-made
    }

    /** Bytes received by /api/file/upload/ (addFile registers them). */
    static final class Upload {
        int id;
        int userId;
        String blob;     // stored name under the files directory, e.g. 3f2a....jpg
        String fileName; // the name the device gave
        long size;
        int media;       // 1 image, 2 video
    }

    static final class UserFile {
        int id;
        int userId;
        int folderId;
        int media;
        String fileName;
        String blob;
        long size;
        String imgTime; // yyyy-MM-dd
        String address;
    }

    static final class UploadLog {
        int id;
        int userId;
        String fileName;
        String blob;
        long size;
        int fileType; // 1 image, 2 video
        String createTime;
    }

    static final class Memo {
        int id;
        int userId;
        String title;
        String content;
        Long remindAt; // unix seconds, or null
        long updated;  // ordering sequence
    }

    static final class Contact {
        String name;
        String phone;
        String device;
    }

    static final class Address {
        int id;
        int userId;
        String name;
        String phone;
        int province; // region ids of the app's assets/address.json
        int city;
        int area;
        String address;
    }

    static final class Archive {
        String name;
        int sex;      // 1 male, 2 female
        String cardNum;
        String phone;
        int illness;  // 0 none, 1 yes
    }

    static final class ArchiveItem {
        int id;
        int userId;
        int parentId; // 0 = root
        int level;    // a folder at the root is 2 (the root listing is 1)
        int fileType; // 1 folder, 2 image, 3 web page
        String name;
        String blob;  // null for folders
        long size;
        String time;  // yyyy-MM-dd
    }

    static final class Result {
        int id;
        int userId;
        String code;
        String hospital_name;
        String user_name;
        String type_name;
        String archives_time;
    }

    // ---- read-only content (data/content.json) --------------------------------------------

    static final class Category {
        int id;
        String name;
    }

    static final class Article {
        int id;
        int category_id;
        String name;
        String cover_url; // relative, no leading slash
        String content;   // HTML
        int is_essence;
        int show_views;
        String created_at;
        String updated_at;
    }

    static final class Ad {
        int id;
        int tab;
        String title;
        String image; // relative to the base URL
        String url; // a page of this server, relative to the base URL; "" for none
    }

    static final class Question {
        int id;
        String title;
    }

    static final class QuestionGroup {
        int id;
        String title;
        List<Question> group_list = new ArrayList<>();
    }

    static final class Hospital {
        int id;
        String hospital_name;
    }

    static final class Content {
        List<Category> categories = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<QuestionGroup> question_groups = new ArrayList<>();
        List<Hospital> hospitals = new ArrayList<>();
        /** Reports a scanned code imports (getPresentation); userId is 0 here. */
        List<Result> reports = new ArrayList<>();
    }

    // ---- the state itself ------------------------------------------------------------------

    final File dataDir;
    final File filesDir;
    final Content content;

    private int seq = 1;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();         // token -> user id
    final Map<String, String> codes = new HashMap<>();           // phone -> last code sent
    final Set<String> verifiedPhones = new HashSet<>();          // passed reCheckCode, may register
    final Set<Integer> resetPermits = new HashSet<>();           // passed checkCode, may upPassword
    final List<Folder> folders = new ArrayList<>();
    final Map<Integer, Upload> uploads = new HashMap<>();
    final List<UserFile> files = new ArrayList<>();
    final List<UploadLog> upLogs = new ArrayList<>();
    final List<Memo> memos = new ArrayList<>();
    final Map<Integer, List<Contact>> contacts = new HashMap<>();       // user -> entries
    final Map<Integer, List<String>> devices = new HashMap<>();         // user -> devices, latest first
    final List<Address> addresses = new ArrayList<>();
    final Map<Integer, Archive> archives = new HashMap<>();
    final List<ArchiveItem> archiveItems = new ArrayList<>();
    final List<Result> results = new ArrayList<>();
    /** Stored file name -> upload, for serving /files/<name>. */
    final Map<String, Upload> blobs = new HashMap<>();

    private Map<String, String> regionNames; // area_id -> area_name, loaded on first use

    State(File dataDir, File filesDir) throws IOException {
        this.dataDir = dataDir;
        this.filesDir = filesDir;
        try (Reader r = new InputStreamReader(
                Files.newInputStream(new File(dataDir, "content.json").toPath()), StandardCharsets.UTF_8)) {
            this.content = new Gson().fromJson(r, Content.class);
        }
    }

    int nextId() {
        return seq++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---- users ----

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    User createUser(String phone, String password, String platform) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.password = password;
        u.platform = platform;
        u.createdAt = now();
        users.put(u.id, u);
        String[][] names = {{"私密空间", "默认相册", "时间相册", "地点相册"}, {"私密视频", "默认视频", "时间视频", "地点视频"}};
        int[] types = {1, 2, 3, 4};
        for (int media = 1; media <= 2; media++) {
            for (int i = 0; i < types.length; i++) {
                Folder f = new Folder();
                f.id = nextId();
                f.userId = u.id;
                f.media = media;
                f.name = names[media - 1][i];
                f.folderType = types[i];
                f.status = 1;
                folders.add(f);
            }
        }
        return u;
    }

    long useSpace(int userId) {
        long sum = 0;
        for (UserFile f : files) {
            if (f.userId == userId) {
                sum += f.size;
            }
        }
        for (ArchiveItem a : archiveItems) {
            if (a.userId == userId) {
                sum += a.size;
            }
        }
        return sum;
    }

    int contactCount(int userId) {
        List<Contact> list = contacts.get(userId);
        return list == null ? 0 : list.size();
    }

    // ---- folders and files ----

    Folder folder(int userId, int id) {
        for (Folder f : folders) {
            if (f.id == id && f.userId == userId) {
                return f;
            }
        }
        return null;
    }

    Folder privateFolder(int userId, int media) {
        for (Folder f : folders) {
            if (f.userId == userId && f.media == media && f.folderType == 1) {
                return f;
            }
        }
        return null;
    }

    /** The files a folder shows, newest first; auto folders (3, 4) show every non-private file. */
    List<UserFile> filesOf(Folder folder) {
        List<UserFile> out = new ArrayList<>();
        Folder priv = privateFolder(folder.userId, folder.media);
        for (int i = files.size() - 1; i >= 0; i--) {
            UserFile f = files.get(i);
            if (f.userId != folder.userId) {
                continue;
            }
            if (folder.folderType == 3 || folder.folderType == 4) {
                if (f.media == folder.media && (priv == null || f.folderId != priv.id)) {
                    out.add(f);
                }
            } else if (f.folderId == folder.id) {
                out.add(f);
            }
        }
        if (folder.folderType == 3 || folder.folderType == 4) {
            // date groups (and place groups within them) must be contiguous
            out.sort((a, b) -> {
                int c = b.imgTime.compareTo(a.imgTime);
                if (c == 0) {
                    c = a.address.compareTo(b.address);
                }
                return c != 0 ? c : Integer.compare(b.id, a.id);
            });
        }
        return out;
    }

    void deleteBlob(String blob) {
        if (blob == null) {
            return;
        }
        blobs.remove(blob);
        new File(filesDir, blob).delete();
    }

    Upload saveUpload(int userId, String fileName, byte[] data) throws IOException {
        String ext = ext(fileName);
        Upload up = new Upload();
        up.id = nextId();
        up.userId = userId;
        up.fileName = fileName;
        up.blob = UUID.randomUUID().toString().replace("-", "") + (ext.isEmpty() ? "" : "." + ext);
        up.size = data.length;
        up.media = isVideo(ext) ? 2 : 1;
        Files.write(new File(filesDir, up.blob).toPath(), data);
        uploads.put(up.id, up);
        blobs.put(up.blob, up);
        return up;
    }

    static String ext(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
    }

    static boolean isVideo(String ext) {
        return ext.equals("mp4") || ext.equals("3gp") || ext.equals("mov") || ext.equals("mkv")
                || ext.equals("webm") || ext.equals("avi") || ext.equals("m4v");
    }

    static String mime(String name) {
        switch (ext(name)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
            case "m4v":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mov":
                return "video/quicktime";
            case "mkv":
                return "video/x-matroska";
            case "webm":
                return "video/webm";
            case "avi":
                return "video/x-msvideo";
            case "html":
            case "htm":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    // ---- archive tree ----

    ArchiveItem archiveItem(int userId, int id) {
        for (ArchiveItem a : archiveItems) {
            if (a.id == id && a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    // ---- regions (the app's assets/address.json: {data:[{area_id, area_name, childlist}]}) ----

    String regionName(int areaId) {
        if (regionNames == null) {
            regionNames = new HashMap<>();
            File f = regionFile();
            if (f != null && f.isFile()) {
                try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                    JsonElement root = new JsonParser().parse(r);
                    collectRegions(root.getAsJsonObject().getAsJsonArray("data"));
                } catch (Exception e) {
                    System.err.println("archives server: cannot read regions from " + f + ": " + e);
                }
            }
        }
        String n = regionNames.get(String.valueOf(areaId));
        return n == null ? "" : n;
    }

    private void collectRegions(JsonArray list) {
        if (list == null) {
            return;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("area_id") && o.has("area_name")) {
                regionNames.put(o.get("area_id").getAsString(), o.get("area_name").getAsString());
            }
            if (o.has("childlist") && o.get("childlist").isJsonArray()) {
                collectRegions(o.getAsJsonArray("childlist"));
            }
        }
    }

    private File regionFile() {
        String p = System.getProperty("archives.regions");
        if (p != null) {
            return new File(p);
        }
        // stubs/server/data -> the project root -> src/main/assets/address.json
        File root = dataDir.getAbsoluteFile().getParentFile();
        root = root == null ? null : root.getParentFile();
        root = root == null ? null : root.getParentFile();
        return root == null ? null : new File(root, "src/main/assets/address.json");
    }
}

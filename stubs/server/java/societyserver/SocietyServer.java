/*
 * Stand-in of the society's server (the SocietyV2 API), for running and testing the app here.
 * It replaces the real society server, which is not part of this tree: it listens on 127.0.0.1
 * only (HTTPS port 443 with stubs/server/srv.example.p12), answers the app's POSTs
 * under /SocietyV2/api/ from what the app sends, keeps what it stores in memory, and writes the
 * uploaded photos and thumbnails to its own folder. Guards and members come from guards.json and
 * members.json in its base folder.
 *
 * System properties: societyserver.dir (base folder, default stubs/server), societyserver.files
 * (uploaded files, default target/server-files), societyserver.httpsPort (443).
 */
package societyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.IntSupplier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SocietyServer implements HttpHandler {

    /** Guard accounts from guards.json by Mobile; login stores "FirebaseRegId" in them. */
    public final Map<String, JsonObject> guards = new ConcurrentHashMap<>();
    /** Visitor rows as received (later rows merged over earlier ones), by VisitorDetailRndId, with "VisitorDetailId" set to the server's id. */
    public final Map<String, JsonObject> visitors = new ConcurrentHashMap<>();
    /** Visit rows as received (later rows merged over earlier ones), by VisitorInOutRndId, plus the server's "VisitorDetailInOutId". */
    public final Map<String, JsonObject> visits = new ConcurrentHashMap<>();
    /** Uploaded files' text fields, by VisitorFileId, plus "PhotoFile" and "ThumbFile" (saved paths). */
    public final Map<Integer, JsonObject> files = new ConcurrentHashMap<>();
    /** Folder where uploaded photos and thumbnails are saved. */
    public final File filesDir;

    private final JsonArray members;
    private final Set<Integer> syncedMembers = new HashSet<>();
    private int lastVisitorId, lastVisitId, lastFileId;

    private static SocietyServer running;

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the server once per JVM and returns the running instance. */
    public static synchronized SocietyServer start() throws Exception {
        if (running == null) {
            running = new SocietyServer();
        }
        return running;
    }

    private SocietyServer() throws Exception {
        File base = new File(System.getProperty("societyserver.dir", "stubs/server"));
        filesDir = new File(System.getProperty("societyserver.files", "target/server-files"));
        filesDir.mkdirs();
        for (JsonElement g : readJson(new File(base, "guards.json")).getAsJsonArray()) {
            guards.put(g.getAsJsonObject().get("Mobile").getAsString(), g.getAsJsonObject());
        }
        members = readJson(new File(base, "members.json")).getAsJsonArray();

        int httpsPort = Integer.getInteger("societyserver.httpsPort", 443);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(base, "srv.example.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.out.println("SocietyServer listening on 127.0.0.1:" + httpsPort + " (https), files in "
                + filesDir.getAbsolutePath());
    }

    private static JsonElement readJson(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** A request the server cannot read or will not store. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static JsonElement need(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            throw new Refused("missing key " + key);
        }
        return e;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String api = path.startsWith("/SocietyV2/api/") ? path.substring("/SocietyV2/api/".length()) : "";
        JsonObject status = new JsonObject();
        status.addProperty("Status", "True");
        int code = 200;
        String log;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!ex.getRequestMethod().equals("POST")) {
                code = 405;
                throw new Refused("only POST is served");
            }
            synchronized (this) {
                switch (api) {
                    case "login/Checklogin": log = login(json(body), status); break;
                    case "MemberSync/CheckStatus": log = checkStatus(json(body), status); break;
                    case "Member/GetMemberList": log = memberList(json(body), status); break;
                    case "UpdateMember/UpdateMemberSyncStatus": log = updateMemberSync(json(body), status); break;
                    case "VisitorsDetails/Visitor": log = visitor(json(body), status); break;
                    case "VisitorInOut/VisitorIO": log = visitorInOut(json(body), status); break;
                    case "VisitorFiles/PostVisitorFile":
                        log = visitorFile(multipart(ex.getRequestHeaders().getFirst("Content-Type"), body), status);
                        break;
                    default:
                        code = 404;
                        throw new Refused("unknown path " + path);
                }
            }
        } catch (RuntimeException e) {
            String message = e instanceof Refused ? e.getMessage() : "cannot read request: " + e;
            status = new JsonObject();
            status.addProperty("Status", "False");
            status.addProperty("Message", message);
            log = "refused: " + message;
        }
        JsonObject answer = new JsonObject();
        answer.add("ResposeStatus", status);
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + log);
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String login(JsonObject req, JsonObject status) {
        JsonObject login = need(req, "Login").getAsJsonObject();
        String mobile = need(login, "Mobile").getAsString();
        String password = need(login, "Password").getAsString();
        String regId = need(login, "FirebaseRegId").getAsString();
        JsonObject guard = guards.get(mobile);
        if (guard == null) {
            status.addProperty("Status", "False");
            status.addProperty("Message", "No guard is registered with mobile " + mobile);
            return "login refused: unknown mobile " + mobile;
        }
        if (!guard.get("Password").getAsString().equals(password)) {
            status.addProperty("Status", "False");
            status.addProperty("Message", "Wrong password");
            return "login refused: wrong password for " + mobile;
        }
        guard.addProperty("FirebaseRegId", regId);
        JsonObject details = new JsonObject();
        for (String k : new String[]{"UserName", "UserId", "EmailId", "Mobile", "SocietyId", "SocietyName"}) {
            details.add(k, guard.get(k));
        }
        status.addProperty("Message", "Login successful");
        status.add("LoginDetails", details);
        return "login ok for " + mobile + ", stored FirebaseRegId " + regId;
    }

    private String checkStatus(JsonObject req, JsonObject status) {
        JsonObject sync = need(req, "SyncStatus").getAsJsonObject();
        int societyId = need(sync, "SocietyId").getAsInt();
        boolean deviceEmpty = need(sync, "Status").getAsInt() == 1;
        boolean allSynced = true;
        for (JsonElement m : members) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("SocietyId").getAsInt() == societyId && !syncedMembers.contains(o.get("MemberId").getAsInt())) {
                allSynced = false;
            }
        }
        int syncStatus = deviceEmpty || !allSynced ? 0 : 1;
        JsonObject details = new JsonObject();
        details.addProperty("SyncStatus", syncStatus);
        status.addProperty("Message", syncStatus == 0 ? "Member list needs sync" : "Member list is up to date");
        status.add("SyncDetails", details);
        return "society " + societyId + " SyncStatus " + syncStatus;
    }

    private String memberList(JsonObject req, JsonObject status) {
        int societyId = need(need(req, "Member").getAsJsonObject(), "SocietyId").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonElement m : members) {
            if (m.getAsJsonObject().get("SocietyId").getAsInt() == societyId) {
                list.add(m);
                syncedMembers.remove(m.getAsJsonObject().get("MemberId").getAsInt());
            }
        }
        status.addProperty("Message", list.size() + " members found");
        status.add("MemberDetails", list);
        return "sent " + list.size() + " members of society " + societyId;
    }

    private String updateMemberSync(JsonObject req, JsonObject status) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : need(req, "Member").getAsJsonArray()) {
            int memberId = need(e.getAsJsonObject(), "MemberId").getAsInt();
            int societyId = need(e.getAsJsonObject(), "SocietyId").getAsInt();
            boolean known = false;
            for (JsonElement m : members) {
                known |= m.getAsJsonObject().get("MemberId").getAsInt() == memberId
                        && m.getAsJsonObject().get("SocietyId").getAsInt() == societyId;
            }
            if (!known) {
                throw new Refused("no member " + memberId + " in society " + societyId);
            }
            ids.add(memberId);
        }
        syncedMembers.addAll(ids);
        status.addProperty("Message", ids.size() + " members marked synced");
        return "marked members " + ids + " synced";
    }

    /** Lays a received row over the one stored under rndId (or a new one given the next id in idKey) and keeps it. */
    private static JsonObject store(Map<String, JsonObject> stored, String rndId, JsonObject received, String idKey,
                                    IntSupplier nextId) {
        JsonObject old = stored.get(rndId);
        JsonObject row = old != null ? old.deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> f : received.entrySet()) {
            row.add(f.getKey(), f.getValue().deepCopy());
        }
        row.addProperty(idKey, old != null ? old.get(idKey).getAsInt() : nextId.getAsInt());
        stored.put(rndId, row);
        return row;
    }

    private String visitor(JsonObject req, JsonObject status) {
        JsonArray rows = need(req, "VisitorDetails").getAsJsonArray();
        for (JsonElement e : rows) {
            need(e.getAsJsonObject(), "VisitorDetailRndId");
            need(e.getAsJsonObject(), "CreatedDate");
        }
        JsonArray done = new JsonArray();
        StringBuilder log = new StringBuilder("stored visitors");
        for (JsonElement e : rows) {
            String rndId = e.getAsJsonObject().get("VisitorDetailRndId").getAsString();
            JsonObject old = visitors.get(rndId);
            JsonObject row = store(visitors, rndId, e.getAsJsonObject(), "VisitorDetailId", () -> ++lastVisitorId);
            int id = row.get("VisitorDetailId").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("VisitorDetailId", id);
            d.addProperty("VisitorDetailRndId", rndId);
            d.add("CreatedDate", row.get("CreatedDate"));
            done.add(d);
            log.append(old != null ? " updated " : " new ").append(rndId).append("=").append(id);
        }
        status.addProperty("Message", done.size() + " visitors saved");
        status.add("VisitorDetails", done);
        return log.toString();
    }

    private String visitorInOut(JsonObject req, JsonObject status) {
        JsonArray rows = need(req, "VisitorInOutDetails").getAsJsonArray();
        for (JsonElement e : rows) {
            need(e.getAsJsonObject(), "VisitorInOutRndId");
        }
        JsonArray done = new JsonArray();
        StringBuilder log = new StringBuilder("stored visits");
        for (JsonElement e : rows) {
            String rndId = e.getAsJsonObject().get("VisitorInOutRndId").getAsString();
            JsonObject old = visits.get(rndId);
            JsonObject row = store(visits, rndId, e.getAsJsonObject(), "VisitorDetailInOutId", () -> ++lastVisitId);
            int id = row.get("VisitorDetailInOutId").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("VisitorDetailInOutId", id);
            d.addProperty("VisitorInOutRndId", rndId);
            done.add(d);
            log.append(old != null ? " updated " : " new ").append(rndId).append("=").append(id)
                    .append(" ").append(row.has("Status") ? row.get("Status").getAsString() : "");
        }
        status.addProperty("Message", done.size() + " visits saved");
        status.add("VisitorDetails", done);
        return log.toString();
    }

    private String visitorFile(Map<String, Part> parts, JsonObject status) {
        String[] required = {"VisitorDetailId", "VisitorDetailRndId", "VisitorFileName", "VisitorFilePath", "VisitorFileThumbPath"};
        for (String k : required) {
            if (!parts.containsKey(k)) {
                throw new Refused("missing part " + k);
            }
        }
        String rndId = parts.get("VisitorDetailRndId").text();
        String fileName = parts.get("VisitorFileName").text();
        JsonObject visitor = visitors.get(rndId);
        int visitorId = visitor != null ? visitor.get("VisitorDetailId").getAsInt()
                : Integer.parseInt(parts.get("VisitorDetailId").text().trim());
        int fileId = 0;
        for (Map.Entry<Integer, JsonObject> f : files.entrySet()) {
            if (f.getValue().get("VisitorDetailRndId").getAsString().equals(rndId)
                    && f.getValue().get("VisitorFileName").getAsString().equals(fileName)) {
                fileId = f.getKey();
            }
        }
        if (fileId == 0) {
            fileId = ++lastFileId;
        }
        JsonObject row = new JsonObject();
        for (Map.Entry<String, Part> p : parts.entrySet()) {
            if (p.getValue().filename == null) {
                row.addProperty(p.getKey(), p.getValue().text());
            }
        }
        row.addProperty("VisitorFileId", fileId);
        row.addProperty("VisitorDetailId", visitorId);
        row.addProperty("PhotoFile", save(fileId + "_photo_", parts.get("VisitorFilePath")));
        row.addProperty("ThumbFile", save(fileId + "_thumb_", parts.get("VisitorFileThumbPath")));
        files.put(fileId, row);
        JsonObject d = new JsonObject();
        d.addProperty("VisitorFileId", fileId);
        d.addProperty("VisitorDetailId", visitorId);
        d.addProperty("VisitorDetailRndId", rndId);
        d.addProperty("VisitorFileName", fileName);
        status.addProperty("Message", "File uploaded");
        status.add("VisitorFilesDetails", d);
        return "stored file " + fileId + " of visitor " + rndId + ": " + row.get("PhotoFile").getAsString()
                + " (" + parts.get("VisitorFilePath").data.length + " bytes), " + row.get("ThumbFile").getAsString()
                + " (" + parts.get("VisitorFileThumbPath").data.length + " bytes)";
    }

    private String save(String prefix, Part part) {
        String name = part.filename == null ? "file" : part.filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        File f = new File(filesDir, prefix + name);
        try {
            Files.write(f.toPath(), part.data);
        } catch (IOException e) {
            throw new Refused("cannot save " + f + ": " + e);
        }
        return f.getPath();
    }

    /** One part of a multipart/form-data body. */
    private static class Part {
        String filename;
        Charset charset = StandardCharsets.UTF_8;
        byte[] data;

        String text() {
            return new String(data, charset);
        }
    }

    private static Map<String, Part> multipart(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            throw new Refused("not multipart/form-data: " + contentType);
        }
        String boundary = param(contentType, "boundary");
        if (boundary == null) {
            throw new Refused("multipart without boundary");
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return parts;
            }
            start += 2; // CRLF after the boundary line
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                throw new Refused("malformed multipart body");
            }
            Part part = new Part();
            String name = null;
            for (String h : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = param(h, "name");
                    part.filename = param(h, "filename");
                } else if (lower.startsWith("content-type:") && param(h, "charset") != null) {
                    part.charset = Charset.forName(param(h, "charset"));
                }
            }
            if (name == null) {
                throw new Refused("multipart part without a name");
            }
            part.data = Arrays.copyOfRange(body, headersEnd + 4, next);
            parts.put(name, part);
            pos = next + 2;
        }
        throw new Refused("multipart body without closing boundary");
    }

    /** Value of a ;-separated header parameter such as name="x" or boundary=y, or null. */
    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            String t = p.trim();
            if (t.toLowerCase().startsWith(key.toLowerCase() + "=")) {
                String v = t.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

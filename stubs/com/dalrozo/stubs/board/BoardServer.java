// Stands in for the app's board API server (http/service/HabitService.kt, http/data/*.kt):
// users, boards, bookmarks, posts, replies and likes, kept in memory, on 127.0.0.1.
// Run: java -cp <app class path> com.dalrozo.stubs.board.BoardServer [port] [private key file]
package com.dalrozo.stubs.board;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

public class BoardServer {

    public static final String BASE = "/api/habitforest/v1/";
    public static final String DEFAULT_KEY = "stubs/server/habit_key.private";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User { int idx; String email, nickname, token; }
    static class Board { int idx, languageIdx, user; String title, date; Set<Integer> bookmarks = new HashSet<>(); }
    static class Forum { int idx, user; String message, date; List<Integer> boards = new ArrayList<>(); Set<Integer> goods = new HashSet<>(); }
    static class Reply { int idx, forum, user; String message, date; Set<Integer> goods = new HashSet<>(); }

    static class HttpError extends RuntimeException {
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    private final Gson gson = new Gson();
    private final PrivateKey key;
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<Integer, Board> boards = new LinkedHashMap<>();
    private final Map<Integer, Forum> forums = new LinkedHashMap<>();
    private final Map<Integer, Reply> replies = new LinkedHashMap<>();
    private final List<String> languages = new ArrayList<>();
    private int userSeq, boardSeq, forumSeq, replySeq;
    private HttpServer server;
    private int port;

    /** Reads the PKCS#8 PEM private key matching the app's assets/habit_key.public. */
    public BoardServer(Path privateKeyPem) throws Exception {
        String pem = Files.readString(privateKeyPem).replaceAll("-----[^-]+-----", "").replaceAll("\\s", "");
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }

    public BoardServer() throws Exception { this(Path.of(DEFAULT_KEY)); }

    /** Starts on 127.0.0.1; port 0 takes any free port. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public void stop() { if (server != null) server.stop(0); server = null; }

    public String baseUrl() { return "http://127.0.0.1:" + port + BASE; }

    public static void main(String[] args) throws Exception {
        BoardServer s = new BoardServer(Path.of(args.length > 1 ? args[1] : DEFAULT_KEY));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            Map<String, List<String>> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            body = route(ex, ex.getRequestMethod() + " " + path, params);
        } catch (HttpError e) {
            code = e.code;
            body = Map.of("message", e.getMessage());
        } catch (Exception e) {
            code = 400;
            body = Map.of("message", String.valueOf(e));
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static void parse(String s, Map<String, List<String>> params) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            params.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String param(Map<String, List<String>> p, String name) {
        List<String> v = p.get(name);
        if (v == null) throw new HttpError(400, "missing " + name);
        return v.get(0);
    }

    private static int intParam(Map<String, List<String>> p, String name, int def) {
        return p.containsKey(name) ? Integer.parseInt(param(p, name)) : def;
    }

    private static <T> T found(T item) {
        if (item == null) throw new HttpError(404, "not found");
        return item;
    }

    private static void own(int owner, User u) {
        if (owner != u.idx) throw new HttpError(403, "not yours");
    }

    private static String now() { return LocalDateTime.now(ZoneOffset.UTC).format(DATE); }

    private static int flag(boolean b) { return b ? 1 : 0; }

    // ---- endpoints ----

    private Object route(HttpExchange ex, String route, Map<String, List<String>> p) throws Exception {
        if (route.equals("POST auth/login")) return login(param(p, "certificate"));
        User u = usersByToken.get(String.valueOf(ex.getRequestHeaders().getFirst("login_token")));
        if (u == null) throw new HttpError(401, "login required");
        String lang = String.valueOf(ex.getRequestHeaders().getFirst("language_code"));
        // Numbers in the path become '#', in order in id[].
        int[] id = Arrays.stream(route.split("/")).filter(s -> s.matches("\\d+")).mapToInt(Integer::parseInt).toArray();
        switch (route.replaceAll("/\\d+", "/#")) {
            case "GET user/me":
                return Map.of("nickname", u.nickname);
            case "PUT user/nickname": {
                String nickname = param(p, "nickname");
                if (users.values().stream().anyMatch(o -> o != u && nickname.equals(o.nickname)))
                    throw new HttpError(409, "nickname taken");
                u.nickname = nickname;
                return Map.of("nickname", u.nickname);
            }
            case "GET board/habit":
                return page(boards.values(), b -> board(b, u, false), p);
            case "POST board/habit": {
                Board b = new Board();
                b.title = param(p, "title");
                if (!languages.contains(lang)) languages.add(lang);
                b.languageIdx = languages.indexOf(lang) + 1;
                b.user = u.idx;
                b.date = now();
                b.idx = ++boardSeq;
                boards.put(b.idx, b);
                return board(b, u, false);
            }
            case "GET board/habit/#":
                return board(found(boards.get(id[0])), u, true);
            case "POST board/habit/#/bookmark":
            case "DELETE board/habit/#/bookmark": {
                Board b = found(boards.get(id[0]));
                if (route.startsWith("POST")) b.bookmarks.add(u.idx); else b.bookmarks.remove(u.idx);
                return board(b, u, false);
            }
            case "GET board/habit/#/forum": {
                found(boards.get(id[0]));
                return page(forums.values().stream().filter(f -> f.boards.contains(id[0])).collect(Collectors.toList()),
                        f -> forum(f, u), p);
            }
            case "POST board/habit/forum": {
                Forum f = new Forum();
                f.message = param(p, "message");
                for (String b : p.getOrDefault("habitIdxList[]", List.of()))
                    f.boards.add(found(boards.get(Integer.parseInt(b))).idx);
                f.user = u.idx;
                f.date = now();
                f.idx = ++forumSeq;
                forums.put(f.idx, f);
                return forum(f, u);
            }
            case "GET board/habit/forum/#":
                return forum(found(forums.get(id[0])), u);
            case "PUT board/habit/forum/#": {
                Forum f = found(forums.get(id[0]));
                own(f.user, u);
                f.message = param(p, "message");
                return forum(f, u);
            }
            case "DELETE board/habit/forum/#": {
                Forum f = found(forums.get(id[0]));
                own(f.user, u);
                forums.remove(f.idx);
                replies.values().removeIf(r -> r.forum == f.idx);
                return forum(f, u);
            }
            case "POST board/habit/forum/#/good":
            case "DELETE board/habit/forum/#/good": {
                Forum f = found(forums.get(id[0]));
                if (route.startsWith("POST")) f.goods.add(u.idx); else f.goods.remove(u.idx);
                return forum(f, u);
            }
            case "GET board/habit/forum/#/reply": {
                found(forums.get(id[0]));
                return page(replies.values().stream().filter(r -> r.forum == id[0]).collect(Collectors.toList()),
                        r -> reply(r, u), p);
            }
            case "POST board/habit/forum/#/reply": {
                Reply r = new Reply();
                r.forum = found(forums.get(id[0])).idx;
                r.message = param(p, "message");
                r.user = u.idx;
                r.date = now();
                r.idx = ++replySeq;
                replies.put(r.idx, r);
                return reply(r, u);
            }
            case "DELETE board/habit/forum/reply/#": {
                Reply r = found(replies.get(id[0]));
                own(r.user, u);
                replies.remove(r.idx);
                return reply(r, u);
            }
            case "POST board/habit/forum/reply/#/good":
            case "DELETE board/habit/forum/reply/#/good": {
                Reply r = found(replies.get(id[0]));
                if (route.startsWith("POST")) r.goods.add(u.idx); else r.goods.remove(u.idx);
                return reply(r, u);
            }
            default:
                throw new HttpError(404, "no such endpoint: " + route);
        }
    }

    /** certificate = Base64(RSA/ECB/PKCS1Padding({"email": ...})); one user per email. */
    private Object login(String certificate) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        String json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(certificate)), StandardCharsets.UTF_8);
        String email = gson.fromJson(json, JsonObject.class).get("email").getAsString();
        User u = usersByEmail.get(email);
        if (u == null) {
            u = new User();
            u.idx = ++userSeq;
            u.email = email;
            u.nickname = "user" + u.idx;
            u.token = UUID.randomUUID().toString();
            users.put(u.idx, u);
            usersByEmail.put(email, u);
            usersByToken.put(u.token, u);
        }
        return Map.of("login_token", u.token);
    }

    /** Newest first; pages start at 1; a page past the end has an empty content. */
    private <T> Object page(Collection<T> all, java.util.function.Function<T, Object> json, Map<String, List<String>> p) {
        List<T> list = new ArrayList<>(all);
        Collections.reverse(list);
        int page = intParam(p, "page", 1), size = intParam(p, "size", 10);
        int total = list.size(), pages = (total + size - 1) / size;
        int from = Math.min(Math.max(page - 1, 0) * size, total), to = Math.min(from + size, total);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("totalPages", pages);
        info.put("requestPage", page);
        info.put("requestSize", size);
        info.put("isFirstPage", page <= 1);
        info.put("isLastPage", page >= pages);
        info.put("totalDataCnt", total);
        return Map.of("page", info, "content", list.subList(from, to).stream().map(json).collect(Collectors.toList()));
    }

    private Map<String, Object> board(Board b, User u, boolean detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("idx", b.idx);
        m.put("title", b.title);
        m.put("language_idx", b.languageIdx);
        m.put("user_info_idx", b.user);
        m.put("members_count", b.bookmarks.size());
        m.put("bookmark", flag(b.bookmarks.contains(u.idx)));
        m.put("registration_date", b.date);
        if (detail) m.put("my", flag(b.user == u.idx));
        return m;
    }

    private Map<String, Object> forum(Forum f, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("idx", f.idx);
        m.put("message", f.message);
        m.put("user_info_idx", f.user);
        m.put("nickname", users.get(f.user).nickname);
        m.put("good_count", f.goods.size());
        m.put("comments_count", replies.values().stream().filter(r -> r.forum == f.idx).count());
        m.put("registration_date", f.date);
        m.put("my_good", flag(f.goods.contains(u.idx)));
        m.put("my", flag(f.user == u.idx));
        return m;
    }

    private Map<String, Object> reply(Reply r, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("idx", r.idx);
        m.put("nickname", users.get(r.user).nickname);
        m.put("message", r.message);
        m.put("good_count", r.goods.size());
        m.put("my", flag(r.user == u.idx));
        m.put("my_good", flag(r.goods.contains(u.idx)));
        m.put("registration_date", r.date);
        return m;
    }
}

/*
 * Stubs server: a small working replacement, in the test JVM, for the servers that the app's fixed
 * URLs name and that can't be had here: its own back end (api.example), the post images' host
 * (images.example), the events site (www.jordansun.com), the cinema site (www.ammancinemas.com) and
 * the Facebook Graph API (graph.facebook.com, https). stubs/hosts points those names at this
 * machine (surefire's -Djdk.net.hosts.file); the https key store is made at build time.
 * Content comes from the data files in stubs/data, or from a body that a test gives for a path;
 * the posts service keeps its state in memory.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    static final String DYNAMIC_IMAGES = "http://api.example/Tolapp3/SavedDoc/DynamicImages/";
    static final String POST_IMAGES = "http://images.example/app/SavedDoc/DynamicImages/";
    static final String PAGE_ID = "YOUR_PAGE_ID";

    private static StubServer instance;

    final File data = new File(System.getProperty("stubs.data", "stubs/data"));
    JSONArray users;
    JSONArray posts;
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Bodies that a test gives for a host and path in place of what the data makes. */
    final Map<String, String> answers = new HashMap<>();

    /**
     * Starts the server once for this JVM (http on port 80, https on 443) and returns it.
     */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer server = new StubServer();
            server.reset();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", server);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", server);
            https.start();
            instance = server;
        }
        return instance;
    }

    /**
     * Forgets what the posts service was told: back to the users and posts of posts.json.
     */
    public synchronized void reset() throws IOException, JSONException {
        JSONObject state = new JSONObject(read("posts.json"));
        users = state.getJSONArray("users");
        posts = state.getJSONArray("posts");
        uploads.clear();
        answers.clear();
    }

    /**
     * From now until reset, answers requests for this host and path (any query) with this body.
     */
    public synchronized void answer(String hostAndPath, String body) {
        answers.put(hostAndPath, body);
    }

    static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stubs.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);
        // Robolectric puts Conscrypt first among the providers. The JDK's TLS classes that serve
        // the https side are loaded here, without it, since their set-up asks the first provider
        // for curves that Conscrypt lacks.
        Provider first = Security.getProviders()[0];
        boolean foreign = !first.getName().equals("SUN");
        if (foreign) {
            Security.removeProvider(first.getName());
        }
        try {
            context.createSSLEngine();
        } finally {
            if (foreign) {
                Security.insertProviderAt(first, 1);
            }
        }
        return context;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        try {
            if (answers.containsKey(host + path)) {
                text(exchange, "text/html", answers.get(host + path));
                return;
            }
            switch (host) {
                case "api.example":
                    api(exchange, path, params);
                    break;
                case "images.example":
                    image(exchange, path.substring(path.lastIndexOf('/') + 1));
                    break;
                case "graph.facebook.com":
                    graph(exchange, path, params);
                    break;
                case "www.jordansun.com":
                    events(exchange, path);
                    break;
                case "www.ammancinemas.com":
                    cinema(exchange, path);
                    break;
                default:
                    send(exchange, 404, "text/plain", "unknown host".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- api.example

    void api(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/OCCMSV1/OCWebService.asmx/")) {
            String page = params.containsKey("PageNumber") ? "-" + params.get("PageNumber") : "";
            text(exchange, "application/json", read("api/" + name + page + ".json"));
        } else if (path.startsWith("/OC.Live/OC/API/MobileAPIWebService.asmx/")) {
            text(exchange, "text/xml", envelope(read("api/" + name + ".json")));
        } else if (path.startsWith("/Tolapp3/CMS/API/MobileAPIWebService.asmx/")) {
            text(exchange, "text/xml", envelope(posts(name, params)));
        } else if (path.startsWith("/Tolapp3/SavedDoc/DynamicImages/")) {
            image(exchange, name);
        } else {
            send(exchange, 404, "text/plain", "no such service".getBytes());
        }
    }

    static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + body + "</string>";
    }

    /**
     * The posts service: users sign up and in, upload images, post, read a group's posts and like,
     * dislike or comment on them.
     */
    String posts(String method, Map<String, String> params) throws Exception {
        switch (method) {
            case "Login": {
                JSONObject user = user("UniqRefNumber", params.get("UniqRefNumber"));
                if (user == null) {
                    return "UserNotRegistered";
                }
                return new JSONObject().put("data", new JSONObject().put("MobileUserId", user.getInt("MobileUserId"))).toString();
            }
            case "SignUp": {
                JSONObject form = new JSONObject(params.get("data"));
                JSONObject user = user("UniqRefNumber", form.getString("UniqRefNumber"));
                if (user == null) {
                    user = new JSONObject().put("MobileUserId", users.length() + 1);
                    users.put(user);
                }
                for (String key : new String[]{"UniqRefNumber", "NickName", "ImageLink", "UniUserId", "PrimaryEmail"}) {
                    user.put(key, form.getString(key));
                }
                return new JSONObject().put("data", user.getInt("MobileUserId")).toString();
            }
            case "UploadImage": {
                String image = params.get("Base64");
                String type = image.substring(image.indexOf('/') + 1, image.indexOf(';'));
                String file = "upload-" + (uploads.size() + 1) + "." + type;
                uploads.put(file, Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1)));
                return new JSONObject().put("data", file).toString();
            }
            case "AddPost": {
                JSONObject form = new JSONObject(params.get("data"));
                JSONObject post = new JSONObject()
                        .put("PostId", posts.length() + 1)
                        .put("GroupId", form.getInt("GroupId"))
                        .put("MobileUserId", form.getInt("MobileUserId"))
                        .put("Description", form.getString("Description"))
                        .put("ImageLink", form.getString("ImageLink"))
                        .put("CreatedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                        .put("Likes", new JSONArray()).put("Dislikes", new JSONArray()).put("Comments", new JSONArray());
                posts.put(post);
                return new JSONObject().put("data", post.getInt("PostId")).toString();
            }
            case "GetPost":
                return getPosts(Integer.parseInt(params.get("GroupId")), id(params.get("MobileUserId")), Integer.parseInt(params.get("NumberOfRecord")));
            case "AddPostAction": {
                JSONObject post = posts.getJSONObject(Integer.parseInt(params.get("PostId")) - 1);
                int userId = id(params.get("MobileUserId"));
                switch (params.get("TypeId")) {
                    case "1":
                        remove(post.getJSONArray("Dislikes"), userId);
                        remove(post.getJSONArray("Likes"), userId);
                        post.getJSONArray("Likes").put(userId);
                        break;
                    case "2":
                        remove(post.getJSONArray("Likes"), userId);
                        remove(post.getJSONArray("Dislikes"), userId);
                        post.getJSONArray("Dislikes").put(userId);
                        break;
                    case "3":
                        post.getJSONArray("Comments").put(new JSONObject().put("MobileUserId", userId).put("Comment", params.get("Comment")));
                        break;
                    default:
                        throw new IllegalArgumentException("TypeId " + params.get("TypeId"));
                }
                return new JSONObject().put("data", true).toString();
            }
            default:
                throw new IllegalArgumentException("no method " + method);
        }
    }

    /**
     * A group's newest posts, oldest first, with the asking user's like and dislike state.
     */
    String getPosts(int groupId, int userId, int count) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.getInt("GroupId") != groupId) {
                continue;
            }
            JSONObject author = user("MobileUserId", post.getString("MobileUserId"));
            JSONArray comments = new JSONArray();
            for (int j = 0; j < post.getJSONArray("Comments").length(); j++) {
                JSONObject comment = post.getJSONArray("Comments").getJSONObject(j);
                JSONObject commenter = user("MobileUserId", comment.getString("MobileUserId"));
                comments.put(new JSONObject()
                        .put("MobileUserName", commenter.getString("NickName"))
                        .put("ImageLink", DYNAMIC_IMAGES + commenter.getString("ImageLink"))
                        .put("Comment", comment.getString("Comment")));
            }
            list.put(new JSONObject()
                    .put("PostId", post.getInt("PostId"))
                    .put("MobileUserName", author.getString("NickName"))
                    .put("MobileUserImage", DYNAMIC_IMAGES + author.getString("ImageLink"))
                    .put("ImageLink", POST_IMAGES + post.getString("ImageLink"))
                    .put("CreatedDate", post.getString("CreatedDate"))
                    .put("Description", post.getString("Description"))
                    .put("LikeCount", post.getJSONArray("Likes").length())
                    .put("UnLikeCount", post.getJSONArray("Dislikes").length())
                    .put("CommentCount", comments.length())
                    .put("UserLikeStatus", contains(post.getJSONArray("Likes"), userId))
                    .put("UserUnLikeStatus", contains(post.getJSONArray("Dislikes"), userId))
                    .put("UserCommentList", comments));
        }
        JSONArray newest = new JSONArray();
        for (int i = Math.max(0, list.length() - count); i < list.length(); i++) {
            newest.put(list.get(i));
        }
        return new JSONObject().put("data", new JSONObject().put("groupPostList", newest)).toString();
    }

    JSONObject user(String key, String value) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(key).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    static int id(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    static boolean contains(JSONArray ids, int id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    static void remove(JSONArray ids, int id) throws JSONException {
        for (int i = ids.length() - 1; i >= 0; i--) {
            if (ids.getInt(i) == id) {
                ids.remove(i);
            }
        }
    }

    // ---------------------------------------------------------------- images

    /**
     * An uploaded image, else one of stubs/data/images.
     */
    void image(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = uploads.get(name);
        File file = new File(data, "images/" + name);
        if (bytes == null && file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "no such image".getBytes());
        } else {
            send(exchange, 200, "image/" + name.substring(name.lastIndexOf('.') + 1), bytes);
        }
    }

    // ---------------------------------------------------------------- graph.facebook.com

    void graph(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
        // Every path ending in /picture gets the same profile.png with status 200, whatever the id
        // or size asked for. The Graph API instead answers a picture request with a redirect to
        // the image, unless redirect=false is given.
        if (path.endsWith("/picture")) {
            image(exchange, "profile.png");
            return;
        }
        JSONObject accounts = new JSONObject(read("facebook/users.json"));
        if (!accounts.has(String.valueOf(params.get("access_token")))) {
            // This error body carries only a message, whereas the Graph API's error object for an
            // invalid token also gives a type and an error code.
            send(exchange, 400, "application/json", "{\"error\":{\"message\":\"Invalid OAuth access token.\"}}".getBytes());
        } else if (path.equals("/me")) {
            JSONObject user = accounts.getJSONObject(params.get("access_token"));
            JSONObject answer = new JSONObject();
            for (String field : params.getOrDefault("fields", "id,name").split(",")) {
                if (user.has(field)) {
                    answer.put(field, user.get(field));
                }
            }
            text(exchange, "application/json", answer.toString());
        } else if (path.equals("/" + PAGE_ID + "/feed")) {
            // The whole feed file is sent for every request, and any limit or paging parameters
            // are ignored. The Graph API, by contrast, pages a feed and links to the next page.
            text(exchange, "application/json", read("facebook/feed.json"));
        } else {
            send(exchange, 404, "application/json", "{}".getBytes());
        }
    }

    // ---------------------------------------------------------------- www.jordansun.com

    void events(HttpExchange exchange, String path) throws Exception {
        JSONObject categories = new JSONObject(read("events.json"));
        StringBuilder html = new StringBuilder("<html><body>");
        for (Iterator<String> it = categories.keys(); it.hasNext(); ) {
            String category = it.next();
            String categoryPage = "/events/calendar/category/" + category + "/";
            if (path.equals(categoryPage)) {
                // A known category is answered with its page even when it lists no event.
                html.append("<h1>").append(escape(category)).append("</h1>");
            }
            JSONArray events = categories.getJSONArray(category);
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                String link = "/events/" + event.getString("slug") + "/";
                if (path.equals(categoryPage)) {
                    html.append("<div id=\"post-").append(event.getString("slug")).append("\" class=\"type-tribe_events\">")
                            .append("<h2><a href=\"http://www.jordansun.com").append(link).append("\">").append(escape(event.getString("title"))).append("</a></h2>")
                            .append("<img src=\"").append(event.getString("image")).append("\">")
                            .append("<div class=\"tribe-event-schedule-details\">").append(escape(event.getString("time"))).append("</div>")
                            .append("<div class=\"tribe-events-venue-details\">").append(escape(event.getString("location"))).append("</div></div>");
                } else if (path.equals(link)) {
                    html.append("<h1>").append(escape(event.getString("title"))).append("</h1>")
                            .append("<p style=\"text-align: center;\">").append(escape(event.getString("time"))).append("</p>")
                            .append("<div style=\"text-align: justify;\">").append(event.getString("details")).append("</div>");
                }
            }
        }
        page(exchange, html);
    }

    // ---------------------------------------------------------------- www.ammancinemas.com

    void cinema(HttpExchange exchange, String path) throws Exception {
        JSONArray films = new JSONArray(read("films.json"));
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = 0; i < films.length(); i++) {
            JSONObject film = films.getJSONObject(i);
            String link = "/index.php/film/" + film.getString("slug");
            if (path.equals("/index.php/now-showing")) {
                html.append("<div id=\"movie-").append(film.getString("slug")).append("\" class=\"movie\">")
                        .append("<a href=\"http://www.ammancinemas.com").append(link).append("\"><img src=\"").append(film.getString("image")).append("\"></a>")
                        .append("<h3 class=\"title item-desc\">").append(escape(film.getString("title"))).append("</h3></div>");
            } else if (path.equals(link)) {
                html.append("<h1>").append(escape(film.getString("title"))).append("</h1><ul class=\"showtimes\">");
                JSONArray showtimes = film.getJSONArray("showtimes");
                for (int j = 0; j < showtimes.length(); j++) {
                    JSONObject show = showtimes.getJSONObject(j);
                    html.append("<li><h4>").append(escape(show.getString("cinema"))).append("</h4><p>").append(escape(show.getString("times"))).append("</p></li>");
                }
                html.append("</ul><div class=\"extravote-info\">Rating ").append(film.getString("rating"))
                        .append(" (").append(film.getInt("votes")).append(" votes)</div>");
            }
        }
        page(exchange, html);
    }

    void page(HttpExchange exchange, StringBuilder html) throws IOException {
        if (html.length() == "<html><body>".length()) {
            send(exchange, 404, "text/html", "<html><body>Not found</body></html>".getBytes());
        } else {
            text(exchange, "text/html", html.append("</body></html>").toString());
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- plumbing

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    static void text(HttpExchange exchange, String type, String body) throws IOException {
        send(exchange, 200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

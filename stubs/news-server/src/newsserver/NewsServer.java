/* Stand-in for the app's news server (http://localhost:8765/), for tests and local runs. It answers every
   endpoint the app calls, building each reply from the data folder (stubs/news-server/data) and from what
   the app has sent since the last reset (comments, posts, words, votes, moods, visits, accounts, uploads),
   all kept in memory. Lists are compact XML (no whitespace between tags) for the app's XmlItemParser,
   sports data is JSON for its Volley calls. */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class NewsServer {
    static final int POSTS = 31, WORDS = 1000000, PAGE = 10;
    static final String[] MOODS = {"astonished", "pleased", "indifferent", "worried", "sorry"};
    static final String FINAL = "پایان";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path dataDir;
    private Map<String, Object> version;
    private List<Map<String, Object>> tiles, ads, postCategories, items, comments, accounts, leagues;
    private final List<Map<String, String>> contacts = new ArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, Integer> counts = new TreeMap<>();

    private NewsServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        reset();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = any free port) serving the given data folder. */
    public static NewsServer start(int port, Path dataDir) throws IOException {
        return new NewsServer(port, dataDir);
    }

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/news-server/data");
        NewsServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 8765, dir);
        System.out.println("news server on http://localhost:" + s.port() + "/ serving " + dir);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Reloads everything from the data folder and forgets what the app has sent. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        try {
            Map<String, Object> site = load("site.json"), news = load("news.json"), sports = load("sports.json");
            version = (Map<String, Object>) site.get("version");
            tiles = list(site.get("tiles"));
            ads = list(site.get("ads"));
            postCategories = list(site.get("postCategories"));
            items = list(news.get("items"));
            comments = list(news.get("comments"));
            accounts = list(load("people.json").get("accounts"));
            leagues = list(sports.get("leagues"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataDir, e);
        }
        long now = System.currentTimeMillis();
        for (Map<String, Object> m : items) m.put("t", now - (long) (dbl(m, "h") * 3600000));
        for (Map<String, Object> m : comments) m.put("t", now - (long) (dbl(m, "h") * 3600000));
        for (Map<String, Object> a : accounts) {
            a.put("joined", now - (long) (dbl(a, "days") * 86400000));
            for (Map<String, Object> m : maps(a.get("messages"))) m.put("t", now - (long) (dbl(m, "h") * 3600000));
        }
        contacts.clear();
        uploads.clear();
        counts.clear();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> load(String name) throws IOException {
        return (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve(name), UTF_8));
    }

    // ---- state for tests (live collections; change them only between requests) ----

    /** Sets the version data: latest versionCode offered by update, minimum below which what's-new says expired. */
    public synchronized void setVersion(int latest, int minimum) {
        version.put("latest", latest);
        version.put("minimum", minimum);
    }

    /** News items, photos, Shekarestan posts (Category 31) and people-talk words (1000000), with counts. */
    public synchronized List<Map<String, Object>> items() {
        return items;
    }

    /** Comments: id, news, name, body, email, pid, likes, dislikes. */
    public synchronized List<Map<String, Object>> comments() {
        return comments;
    }

    /** Accounts: id, email, password, username, fname, lname, tel, sex, bdate, googleid, blocked, img. */
    public synchronized List<Map<String, Object>> accounts() {
        return accounts;
    }

    /** Contact-us messages as sent (fields plus "file" when a photo came with it). */
    public synchronized List<Map<String, String>> contacts() {
        return contacts;
    }

    /** Uploaded files by name (avatar-ID.jpg, contact-N.jpg), served under /uploads/. */
    public synchronized Map<String, byte[]> uploads() {
        return uploads;
    }

    /** Report counters: visit:ID, mediavisit:ID, adclick:ID, forgot:EMAIL, contact. */
    public synchronized Map<String, Integer> counts() {
        return counts;
    }

    // ---- transport ----

    record Reply(int code, String type, byte[] body) {
    }

    static Reply xml(Object s) {
        return new Reply(200, "text/xml; charset=utf-8", s.toString().getBytes(UTF_8));
    }

    static Reply text(Object s) {
        return new Reply(200, "text/plain; charset=utf-8", s.toString().getBytes(UTF_8));
    }

    static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(o).getBytes(UTF_8));
    }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Reply reply;
            synchronized (this) {
                reply = route(r);
            }
            if (reply == null) reply = new Reply(404, "text/plain", ("no such path " + r.path).getBytes(UTF_8));
            r.send(reply.code, reply.type, reply.body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(Req r) throws IOException {
        return switch (r.path) {
            case "/app/whatsnew" -> whatsNew(r);
            case "/app/update" -> xml(new Xml().open("Update").open("info").el("version", num(version, "latest"))
                    .el("fileSize", Files.size(dataDir.resolve(str(version, "apk")))).el("apkUrl", url(r, str(version, "apk")))
                    .close("info").close("Update"));
            case "/home" -> home(r);
            case "/news/list" -> newsList(r);
            case "/news/top" -> xml(list("NewsList", page(select(r.q("code"), 0, 0, "", r.i("sort", 0)), 0, r.i("top", PAGE)), r, true, ""));
            case "/news/detail" -> xml(list("NewsDetail", byId(items, r.i("id", 0)), r, true, ""));
            case "/news/body" -> body(r);
            case "/news/gallery" -> gallery(r);
            case "/news/comments" -> newsComments(r);
            case "/news/nextid" -> nextIds(r, r.i("itemNo", 1), 1);
            case "/news/nextids" -> nextIds(r, r.i("itemNo", 1), r.i("count", 50));
            case "/news/visit" -> visit(r, "visit", "visits");
            case "/news/mediavisit" -> visit(r, "mediavisit", "mediaVisits");
            case "/news/mood" -> mood(r);
            case "/search" -> search(r);
            case "/ads/click" -> adClick(r);
            case "/posts/categories" -> postCategories();
            case "/posts/new", "/words/new" -> newItem(r);
            case "/posts/vote", "/words/vote" -> vote(one(byId(items, r.i("id", 0))), r);
            case "/comments/vote" -> vote(one(byId(comments, r.i("id", 0))), r);
            case "/comments/post" -> newComment(r);
            case "/contact" -> contact(r);
            case "/notifications" -> notifications(r);
            case "/profile/login" -> login(r);
            case "/profile/register" -> register(r);
            case "/profile/edit" -> edit(r);
            case "/profile/forgot" -> forgot(r);
            case "/profile/detail" -> profileDetail(r);
            case "/profile/sends" -> profileSends(r);
            case "/profile/comments" -> profileComments(r);
            case "/profile/messages" -> profileMessages(r);
            case "/sports/live" -> live(r);
            case "/sports/leagues" -> json(leagueList(r, false));
            case "/sports/tables" -> json(leagueList(r, true));
            case "/sports/league" -> league(r);
            case "/sports/olympic" -> olympic();
            default -> file(r);
        };
    }

    // ---- start-up ----

    private Reply whatsNew(Req r) {
        boolean expired = r.i("versioncode", Integer.MAX_VALUE) < num(version, "minimum");
        return xml(new Xml().open("WhatsNew").open("info").el("expired", expired).el("pkgcontent", str(version, "pkgcontent"))
                .el("whatsnew", str(version, "whatsnew")).el("link", url(r, str(version, "apk")))
                .el("version", num(version, "latest")).close("info").close("WhatsNew"));
    }

    private Reply home(Req r) {
        boolean photo = !"0".equals(r.q("photo"));
        List<Map<String, Object>> sorted = new ArrayList<>(tiles);
        sorted.sort(Comparator.comparingInt(t -> num(t, "order")));
        Xml x = new Xml().open("Home");
        for (Map<String, Object> t : sorted) {
            List<String> imgs = new ArrayList<>();
            for (Map<String, Object> it : select(str(t, "id"), 0, 0, "", 6))
                if (photo && imgs.size() < 3 && !str(it, "img").isEmpty()) imgs.add(url(r, str(it, "img")));
            if (photo && imgs.isEmpty()) imgs.add(url(r, str(t, "img")));
            while (imgs.size() < 3) imgs.add(imgs.isEmpty() ? "" : imgs.get(0));
            x.open("News").el("id", num(t, "id")).el("title", str(t, "title")).el("thumb_url", imgs.get(0))
                    .el("thumb_url2", imgs.get(1)).el("thumb_url3", imgs.get(2)).el("order", num(t, "order"))
                    .el("defaultsubcategory", num(t, "sub")).el("xaxis", num(t, "x")).el("yaxis", num(t, "y"))
                    .el("isbannerstyle", num(t, "banner")).el("listtype", num(t, "lt")).close("News");
        }
        Xml top = new Xml();
        for (Map<String, Object> a : ads) if (!a.containsKey("pos")) ad(top, a, r);
        if ("1".equals(r.q("ads")) && top.toString().length() > 0) x.open("Advertisement").raw(top.toString()).close("Advertisement");
        return xml(x.el("count", sorted.size()).close("Home"));
    }

    // ---- news lists and details ----

    private Reply newsList(Req r) {
        String code = r.q("code");
        int index = r.i("index", 0);
        List<Map<String, Object>> page = page(select(code, r.i("polarized", 0), r.i("specialcase", 0), r.q("resource"),
                r.i("sort", 0)), index, r.i("top", PAGE));
        Xml adsXml = new Xml();
        if ("1".equals(r.q("ads")) && index == 0) {
            List<Map<String, Object>> inList = new ArrayList<>();
            for (Map<String, Object> a : ads) if (a.containsKey("pos") && str(a, "cat").equals(code)) inList.add(a);
            inList.sort(Comparator.comparingInt(a -> num(a, "pos")));
            int added = 0;
            for (Map<String, Object> a : inList)
                if (num(a, "pos") <= page.size() + added) {
                    if (added++ == 0) adsXml.open("Advertisement");
                    ad(adsXml, a, r);
                }
            if (added > 0) adsXml.close("Advertisement");
        }
        if (page.isEmpty() && index > 0) return text(""); // past the last page: no XML, so the app's list tasks stop paging
        return xml(list("NewsList", page, r, "yes".equals(r.q("havebody")), adsXml.toString()));
    }

    /** Items of a list code: -1 all news, 0 hot/important/breaking, 220 selected, 43 media, else that category. */
    private List<Map<String, Object>> select(String code, int sub, int special, String resource, int sort) {
        int c = toInt(code, -1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> it : items) {
            int cat = num(it, "cat");
            boolean in = switch (c) {
                case -1, -10 -> cat != POSTS && cat != WORDS;
                case 0 -> num(it, "hot") + num(it, "imp") + num(it, "brk") > 0;
                case 220 -> num(it, "dast") == 1 && cat != POSTS;
                case 43 -> it.get("media") != null;
                default -> cat == c;
            };
            if (in && (sub == 0 || num(it, "sub") == sub) && (special != 1 || num(it, "dast") == 1) && matches(it, resource))
                out.add(it);
        }
        Comparator<Map<String, Object>> newest = Comparator.comparingInt(it -> -num(it, "id"));
        Comparator<Map<String, Object>> by = switch (sort) {
            case 0 -> Comparator.comparingInt(it -> -num(it, "top"));
            case 1 -> Comparator.comparingInt(it -> -num(it, "visits"));
            case 2 -> Comparator.comparingInt(it -> -commentCount(num(it, "id")));
            case 3 -> Comparator.comparingInt(it -> -moods(it).stream().mapToInt(NewsServer::toInt).sum());
            case 4 -> Comparator.comparingInt(it -> -num(it, "likes"));
            case 5 -> Comparator.comparingInt(it -> -toInt(moods(it).get(1)));
            default -> (a, b) -> 0;
        };
        out.sort(by.thenComparing(newest));
        return out;
    }

    /** An empty term matches all; a number is a source id ("more from this source"); else a text search. */
    private static boolean matches(Map<String, Object> it, String term) {
        if (term.isEmpty()) return true;
        if (term.matches("\\d+")) return str(it, "src").equals(term);
        return norm(str(it, "title") + " " + str(it, "abs") + " " + str(it, "body") + " " + str(it, "name")).contains(norm(term));
    }

    private static String norm(String s) {
        return s.replace('ي', 'ی').replace('ك', 'ک').toLowerCase(Locale.ROOT).trim();
    }

    private static <T> List<T> page(List<T> l, int index, int size) {
        if (size <= 0) size = PAGE;
        int from = Math.max(0, index) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private String list(String root, List<Map<String, Object>> page, Req r, boolean body, String extra) {
        Xml x = new Xml().open(root);
        for (Map<String, Object> it : page) item(x, it, r, body);
        return x.raw(extra).el("count", page.size()).close(root).toString();
    }

    private void item(Xml x, Map<String, Object> it, Req r, boolean body) {
        int id = num(it, "id"), cat = num(it, "cat"), src = num(it, "src");
        long t = lng(it, "t");
        Map<String, Object> media = map(it.get("media")), author = one(byId(accounts, num(it, "pid")));
        String name = str(it, "name"), kind = str(media, "kind");
        x.open("News").el("id", id).el("Category", cat).el("title", str(it, "title")).el("PublishDate", jdate(t))
                .el("PublishTime", jtime(t)).el("thumb_url1", url(r, str(it, "img")));
        x.el("body", body || cat == POSTS || cat == WORDS ? str(it, "body") : ""); // a list without bodies sends each empty
        x.el("Url", r.base.substring(7) + "/web/" + id);
        List<Object> moods = moods(it);
        for (int k = 0; k < MOODS.length; k++) x.el(MOODS[k], moods.get(k));
        x.el("commentNo", commentCount(id)).el("imageNo", list(it.get("pics")).size()).el("IsBreakingNews", num(it, "brk"))
                .el("IsImportant", num(it, "imp")).el("visitNo", num(it, "visits")).el("IsHot", num(it, "hot"))
                .el("IsOnTop", num(it, "top")).el("abstract", str(it, "abs"))
                .el("resource", src > 0 ? "source?id=" + src + "&lang=fa" : "").el("resTitle", str(it, "srcTitle"))
                .el("IsVocalStream", kind.equals("audio") ? 1 : 0).el("IsVideoStream", kind.equals("video") ? 1 : 0)
                .el("isAdver", num(it, "adv")).el("IsAdver", num(it, "adv")).el("isEvent", num(it, "evt")).el("IsEvent", num(it, "evt"))
                .el("StreamUrl", media.isEmpty() ? "" : url(r, str(media, "file"))).el("MMTime", str(media, "time"))
                .el("MMSize", str(media, "size")).el("isdastchin", num(it, "dast") == 1 ? "True" : "False")
                .el("CommenterName", name).el("CName", name).el("name", name)
                .el("LikeCount", num(it, "likes")).el("likeCount", num(it, "likes")).el("DislikeCount", num(it, "dislikes"))
                .el("imgUrlProfile", author == null ? "" : url(r, str(author, "img")))
                .el("ProfileID", author == null ? "" : str(author, "id")).close("News");
    }

    private void ad(Xml x, Map<String, Object> a, Req r) {
        x.open("Ads").el("ID", num(a, "id")).el("Title", str(a, "title")).el("ImageUrl", url(r, str(a, "img")))
                .el("WebLink", url(r, str(a, "link"))).el("NewsID", num(a, "news") == 0 ? "" : str(a, "news"))
                .el("Category", num(a, "cat")).el("BannerSize", num(a, "size")).el("IsMedia", Boolean.TRUE.equals(a.get("media")) ? "True" : "False");
        if (a.containsKey("pos")) x.el("PositionInPage", num(a, "pos"));
        x.close("Ads");
    }

    private Reply body(Req r) {
        Xml x = new Xml().open("NewsBody");
        List<Map<String, Object>> found = byId(items, r.i("id", 0));
        for (Map<String, Object> it : found) x.open("News").el("id", num(it, "id")).el("body", str(it, "body")).close("News");
        return xml(x.el("count", found.size()).close("NewsBody"));
    }

    private Reply gallery(Req r) {
        Xml x = new Xml().open("Gallery");
        int n = 0;
        for (Map<String, Object> it : byId(items, r.i("id", 0)))
            for (Object pic : list(it.get("pics"))) x.open("News").el("id", ++n).el("thumb_url", url(r, pic.toString())).close("News");
        return xml(x.el("count", n).close("Gallery"));
    }

    /** The item at position itemNo (0 = baseId itself) of the category's list, newest first, and the next ones. */
    private Reply nextIds(Req r, int from, int count) {
        int base = r.i("baseId", 0);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> it : select(r.q("category"), 0, 0, "", 6))
            if (base <= 0 || num(it, "id") <= base) l.add(it);
        Xml x = new Xml().open("NextIds");
        int n = 0;
        for (int k = Math.max(0, from); k < l.size() && n < count; k++, n++) x.open("News").el("id", num(l.get(k), "id")).close("News");
        return xml(x.el("count", n).close("NextIds"));
    }

    private Reply search(Req r) {
        String q = r.q("search");
        if (q.contains("%")) q = Req.dec(q);
        String term = q.trim().matches("\\d+") ? " " + q : q; // a number here is text, not a source id
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> it : r.p.containsKey("cat") ? select(r.q("cat"), 0, 0, "", 6) : all())
            if (!q.trim().isEmpty() && matches(it, term)) found.add(it);
        List<Map<String, Object>> pg = page(found, r.i("index", 0), PAGE);
        if (pg.isEmpty()) return text(""); // nothing (more) found: no XML, which the app shows as no result and stops paging
        return xml(list("Search", pg, r, true, ""));
    }

    // ---- reports, votes, moods ----

    private Reply visit(Req r, String counter, String field) {
        Map<String, Object> it = one(byId(items, r.i("id", 0)));
        if (it == null) return text("e-1");
        it.put(field, num(it, field) + 1);
        count(counter + ":" + num(it, "id"));
        return text("ok");
    }

    private Reply mood(Req r) {
        Map<String, Object> it = one(byId(items, r.i("id", 0)));
        if (it == null) return text("e-1");
        List<Object> moods = moods(it);
        for (int k = 0; k < MOODS.length; k++) {
            int v = toInt(moods.get(k));
            if (MOODS[k].equals(r.q("dec"))) v = Math.max(0, v - 1);
            if (MOODS[k].equals(r.q("inc"))) v++;
            moods.set(k, v);
        }
        return text("ok");
    }

    private Reply vote(Map<String, Object> target, Req r) {
        if (target == null) return text("e-1");
        target.put("likes", Math.max(0, num(target, "likes") + r.i("like", 0)));
        target.put("dislikes", Math.max(0, num(target, "dislikes") + r.i("dislike", 0)));
        return text("ok");
    }

    private Reply adClick(Req r) {
        String banner = r.q("ewpyTv");
        count("adclick:" + ("-1".equals(banner) ? r.q("JuMfXk") : banner));
        return text("ok");
    }

    // ---- what the app posts ----

    private Reply newItem(Req r) {
        boolean post = r.path.startsWith("/posts");
        String body = post ? r.q("Body") : r.q("comment");
        if (body.trim().isEmpty()) return text("e-1");
        Map<String, Object> it = new LinkedHashMap<>();
        it.put("id", nextId(items));
        it.put("cat", r.i("id", post ? POSTS : WORDS));
        it.put("sub", post ? r.i("CategoryID", 0) : 0);
        it.put("title", body.length() > 40 ? body.substring(0, 40) : body);
        it.put("body", body);
        it.put("name", post ? r.q("Name") : r.q("name"));
        it.put("email", r.q("email"));
        it.put("pid", r.i("ProfileID", 0));
        it.put("moods", new ArrayList<>(List.of(0, 0, 0, 0, 0)));
        it.put("t", System.currentTimeMillis());
        items.add(it);
        return text("ok");
    }

    private Reply newComment(Req r) {
        if (r.q("comment").trim().isEmpty() || one(byId(items, r.i("id", 0))) == null) return text("e-1");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId(comments));
        c.put("news", r.i("id", 0));
        c.put("name", r.q("name"));
        c.put("body", r.q("comment"));
        c.put("email", r.q("email"));
        c.put("category", r.q("category"));
        c.put("pid", r.i("ProfileID", 0));
        c.put("t", System.currentTimeMillis());
        comments.add(c);
        return text("ok");
    }

    private Reply newsComments(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : comments) if (num(c, "news") == r.i("id", 0)) l.add(c);
        l.sort(Comparator.comparingLong(c -> -lng(c, "t")));
        Xml x = new Xml().open("Comments");
        List<Map<String, Object>> pg = page(l, r.i("index", 0), PAGE);
        for (Map<String, Object> c : pg) {
            Map<String, Object> a = one(byId(accounts, num(c, "pid")));
            x.open("News").el("id", num(c, "id")).el("name", str(c, "name")).el("shamsi", jtime(lng(c, "t")))
                    .el("body", str(c, "body")).el("likeCount", num(c, "likes")).el("dislikeCount", num(c, "dislikes"))
                    .el("imgUrl", a == null ? "" : url(r, str(a, "img"))).el("ProfileID", a == null ? "" : str(a, "id")).close("News");
        }
        return xml(x.el("count", pg.size()).close("Comments"));
    }

    private Reply postCategories() {
        Xml x = new Xml().open("PostCategories");
        for (Map<String, Object> c : postCategories)
            x.open("PostCategory").el("id", num(c, "id")).el("title", str(c, "title")).el("order", num(c, "order")).close("PostCategory");
        return xml(x.el("count", postCategories.size()).close("PostCategories"));
    }

    private Reply contact(Req r) {
        Map<String, String> m = new LinkedHashMap<>(r.p);
        if (r.file != null) {
            String name = "contact-" + (contacts.size() + 1) + ".jpg";
            uploads.put(name, r.file);
            m.put("file", name);
        }
        contacts.add(m);
        count("contact");
        return text("ok");
    }

    private Reply notifications(Req r) {
        long tick = toLong(r.q("lte"), 1);
        int last = 0;
        List<Map<String, Object>> hot = new ArrayList<>(), important = new ArrayList<>();
        for (Map<String, Object> it : select("-10", 0, 0, "", 6)) {
            last = Math.max(last, num(it, "id"));
            if (num(it, "id") <= tick) continue;
            if (num(it, "hot") + num(it, "brk") > 0) hot.add(it);
            if (num(it, "imp") > 0) important.add(it);
        }
        if (hot.isEmpty() && important.isEmpty()) return text("1");
        return xml("<LTE>" + last + "</LTE>" + list("Hot", hot, r, true, "") + list("Important", important, r, true, ""));
    }

    // ---- accounts ----

    private Reply login(Req r) {
        if (r.p.containsKey("isblock")) {
            Map<String, Object> a = one(byId(accounts, r.i("ID", 0)));
            return text(a != null && Boolean.TRUE.equals(a.get("blocked")) ? "3" : "0");
        }
        if (r.p.containsKey("time")) return text(dayHour(toLong(r.q("time"), System.currentTimeMillis())));
        if (r.p.containsKey("id")) { // avatar delete (ProfileRegistrationActivity.deleteAvatarServer): id with password or googleid
            Map<String, Object> a = one(byId(accounts, r.i("id", 0)));
            if (a == null || !str(a, "password").equals(r.q("password")) && (r.q("googleid").isEmpty() || !str(a, "googleid").equals(r.q("googleid"))))
                return text("e-1");
            a.remove("img");
            return text("deleted");
        }
        Map<String, Object> a = null;
        String gid = r.q("googleid"), user = r.q("username").trim();
        if (!gid.isEmpty() && !gid.equals("null")) {
            a = find("googleid", gid);
            Map<String, Object> byMail = find("email", user);
            if (a == null && byMail != null && md5(user + "Akh" + gid + "Kh").equals(r.q("token").toLowerCase(Locale.ROOT).replaceFirst("^0+", ""))) {
                a = byMail;
                a.put("googleid", gid);
            }
        } else {
            a = find("email", user) != null ? find("email", user) : find("username", user);
            if (a != null && !str(a, "password").equals(r.q("password"))) a = null;
        }
        if (a == null) return text("e-1");
        if (Boolean.TRUE.equals(a.get("blocked"))) return text("eb-1");
        return xml(new Xml().open("Profiles").open("Profile").el("ID", num(a, "id")).el("Fname", str(a, "fname"))
                .el("Lname", str(a, "lname")).el("UserName", str(a, "username")).el("imgUrl", url(r, str(a, "img")))
                .el("Sex", str(a, "sex")).el("MobileNo", str(a, "tel")).el("Email", str(a, "email"))
                .el("ProfileDate", lng(a, "joined")).el("BDate", str(a, "bdate")).close("Profile").close("Profiles"));
    }

    private Reply register(Req r) {
        if (r.q("username").trim().isEmpty() || r.q("email").trim().isEmpty()) return text("e-1");
        if (find("username", r.q("username")) != null) return text("ue-1");
        if (find("email", r.q("email")) != null) return text("ee-1");
        Map<String, Object> a = new LinkedHashMap<>();
        int id = nextId(accounts);
        a.put("id", id);
        a.put("password", r.q("password"));
        a.put("googleid", r.q("googleid"));
        a.put("joined", System.currentTimeMillis());
        a.put("messages", new ArrayList<>());
        fill(a, r);
        accounts.add(a);
        return text(id);
    }

    private Reply edit(Req r) {
        Map<String, Object> a = one(byId(accounts, r.i("id", 0)));
        if (a == null) return text("e-1");
        if (!str(a, "password").equals(r.q("password"))) return text("p-1");
        if (!"1".equals(r.q("ForgetPass"))) {
            Map<String, Object> other = find("username", r.q("username"));
            if (other != null && other != a) return text("ue-1");
            other = find("email", r.q("email"));
            if (other != null && other != a) return text("ee-1");
            fill(a, r);
        } else if (r.q("password2").isEmpty()) return text("e-1");
        if (!r.q("password2").isEmpty()) a.put("password", r.q("password2"));
        return text("ok");
    }

    private void fill(Map<String, Object> a, Req r) {
        String[][] fields = {{"name", "fname"}, {"lname", "lname"}, {"email", "email"}, {"tel", "tel"}, {"username", "username"},
                {"sex", "sex"}, {"Bdate", "bdate"}};
        for (String[] f : fields) if (r.p.containsKey(f[0])) a.put(f[1], r.q(f[0]).trim());
        if (r.file != null) {
            String name = "avatar-" + num(a, "id") + ".jpg";
            uploads.put(name, r.file);
            a.put("img", "uploads/" + name);
        }
    }

    private Reply forgot(Req r) {
        Map<String, Object> a = find("email", r.q("email"));
        if (a == null) return text("p-1");
        count("forgot:" + str(a, "email"));
        return text("ok");
    }

    private Reply profileDetail(Req r) {
        Xml x = new Xml().open("Profiles");
        List<Map<String, Object>> found = byId(accounts, r.i("id", 0));
        for (Map<String, Object> a : found)
            x.open("Profile").el("ID", num(a, "id")).el("UserName", str(a, "username")).el("imgUrl", url(r, str(a, "img")))
                    .el("Today", dayHour(lng(a, "joined"))).close("Profile");
        return xml(x.el("count", found.size()).close("Profiles"));
    }

    private Reply profileSends(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> it : all()) if (num(it, "pid") == r.i("id", -1)) l.add(it);
        Xml x = new Xml().open("Sends");
        List<Map<String, Object>> pg = page(l, r.i("index", 0), PAGE);
        for (Map<String, Object> it : pg) {
            List<Object> m = moods(it);
            x.open("News").el("ID", num(it, "id")).el("Category", num(it, "cat")).el("CategoryID", num(it, "cat"))
                    .el("CategoryName", categoryName(it)).el("Title", str(it, "title")).el("Body", str(it, "body"))
                    .el("Astonished", m.get(0)).el("Pleased", m.get(1)).el("Indifferent", m.get(2)).el("Worried", m.get(3))
                    .el("Sorry", m.get(4)).el("CommentNo", commentCount(num(it, "id"))).el("LikeCount", num(it, "likes"))
                    .el("disLikeCount", num(it, "dislikes")).el("PublishDate", jtime(lng(it, "t"))).el("Visits", num(it, "visits"))
                    .el("thumb_url", url(r, str(it, "img"))).close("News");
        }
        return xml(x.el("count", pg.size()).close("Sends"));
    }

    private Reply profileComments(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : comments) if (num(c, "pid") == r.i("id", -1)) l.add(c);
        l.sort(Comparator.comparingLong(c -> -lng(c, "t")));
        Xml x = new Xml().open("MyComments");
        List<Map<String, Object>> pg = page(l, r.i("index", 0), PAGE);
        for (Map<String, Object> c : pg) {
            Map<String, Object> it = one(byId(items, num(c, "news")));
            x.open("News").el("CommentID", num(c, "id")).el("ID", num(c, "news")).el("Title", it == null ? "" : str(it, "title"))
                    .el("Body", str(c, "body")).el("CategoryID", it == null ? 0 : num(it, "cat"))
                    .el("CategoryName", it == null ? "" : categoryName(it)).el("CommentDate", jtime(lng(c, "t")))
                    .el("LikeCount", num(c, "likes")).el("disLikeCount", num(c, "dislikes")).close("News");
        }
        return xml(x.el("count", pg.size()).close("MyComments"));
    }

    private Reply profileMessages(Req r) {
        Map<String, Object> a = one(byId(accounts, r.i("id", 0)));
        List<Map<String, Object>> l = a == null ? new ArrayList<>() : new ArrayList<>(list(a.get("messages")));
        l.sort(Comparator.comparingLong(m -> -lng(m, "t")));
        Xml x = new Xml().open("Messages");
        List<Map<String, Object>> pg = page(l, r.i("index", 0), PAGE);
        for (Map<String, Object> m : pg)
            x.open("News").el("id", num(m, "id")).el("subject", str(m, "subject")).el("body", str(m, "body"))
                    .el("MessageDate", jtime(lng(m, "t"))).close("News");
        return xml(x.el("count", pg.size()).close("Messages"));
    }

    private String categoryName(Map<String, Object> it) {
        for (Map<String, Object> c : postCategories)
            if (num(it, "cat") == POSTS && num(c, "id") == num(it, "sub") && num(c, "id") != 0) return str(c, "title");
        for (Map<String, Object> t : tiles) if (num(t, "id") == num(it, "cat")) return str(t, "title");
        return "";
    }

    private Map<String, Object> find(String key, String value) {
        for (Map<String, Object> a : accounts)
            if (!value.trim().isEmpty() && str(a, key).equalsIgnoreCase(value.trim())) return a;
        return null;
    }

    static String md5(String s) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String dayHour(long since) {
        long h = Math.max(0, System.currentTimeMillis() - since) / 3600000;
        return h / 24 + ":" + h % 24;
    }

    // ---- sports (JSON) ----

    private List<Object> leagueList(Req r, boolean tablesOnly) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : leagues) {
            if (tablesOnly && l.get("teams") == null) continue;
            int id = num(l, "id"), weeks = num(l, "weeks");
            out.add(obj("name", str(l, "name"), "sport", str(l, "sport"), "logo", url(r, str(l, "logo")),
                    "info", List.of(obj("name", str(l, "season"), "fixture", String.valueOf(id * 10 + 1), "isWeek", weeks > 0,
                            "table", String.valueOf(id * 10 + 2), "week", String.valueOf(weeks)))));
        }
        return out;
    }

    /** fixtable = league id * 10 + 1 (fixtures of the week, 1-based; 0 = the current week) or + 2 (table, with the current week's fixtures). */
    private Reply league(Req r) {
        int ft = r.i("fixtable", 0);
        Map<String, Object> l = one(byId(leagues, ft / 10));
        List<Object> fixtures = new ArrayList<>(), table = new ArrayList<>();
        String sport = r.q("sport").isEmpty() ? "Football" : r.q("sport");
        boolean show = false;
        if (l != null && l.get("teams") != null) {
            sport = str(l, "sport");
            int week = num(l, "weeks") == 0 ? 0 : ft % 10 == 1 ? r.i("week", 0) : 0;
            if (ft % 10 == 2) show = Boolean.TRUE.equals(l.get("showFixtures"));
            if (week == 0 && num(l, "weeks") > 0) {
                week = 1;
                for (Map<String, Object> m : maps(l.get("matches")))
                    if (num(m, "d") <= 0) week = Math.max(week, num(m, "w"));
            }
            List<Map<String, Object>> ms = new ArrayList<>(list(l.get("matches")));
            ms.sort(Comparator.comparingInt((Map<String, Object> m) -> num(m, "d")).thenComparing(m -> str(m, "time")));
            for (Map<String, Object> m : ms) if (week == 0 || num(m, "w") == week) fixtures.add(fixture(l, m, r));
            table = table(l, r);
        }
        return json(obj("Sport", sport, "Fixtures", fixtures, "Widget", obj("ShowFixtures", show), "Table", table));
    }

    private Map<String, Object> fixture(Map<String, Object> l, Map<String, Object> m, Req r) {
        boolean played = played(m);
        int[] s = score(m);
        Map<String, Object> f = obj("Period", str(m, "w"), "LeagueName", str(l, "name"), "JalaliDate", jdate(day(num(m, "d"))),
                "Final", played && !live(m), "GuestPoint", played ? String.valueOf(s[1]) : "", "HostPoint", played ? String.valueOf(s[0]) : "",
                "Time", str(m, "time"), "Host", str(m, "host"), "Guest", str(m, "guest"),
                "HostLogo", url(r, str(map(l.get("teams")), str(m, "host"))), "GuestLogo", url(r, str(map(l.get("teams")), str(m, "guest"))));
        List<Object> sets = list(m.get("sets"));
        for (int k = 1; k <= 5; k++) {
            f.put("Q1" + k, k <= sets.size() ? str(list(sets.get(k - 1)), 0) : "");
            f.put("Q2" + k, k <= sets.size() ? str(list(sets.get(k - 1)), 1) : "");
        }
        return f;
    }

    private List<Object> table(Map<String, Object> l, Req r) {
        boolean volley = !"Football".equals(str(l, "sport"));
        Map<String, int[]> rows = new LinkedHashMap<>(); // played, won, drawn, lost, for, against, points
        for (String team : map(l.get("teams")).keySet()) rows.put(team, new int[7]);
        for (Map<String, Object> m : maps(l.get("matches"))) {
            if (!played(m) || live(m)) continue;
            int[] s = score(m);
            tally(rows.computeIfAbsent(str(m, "host"), k -> new int[7]), s[0], s[1], volley);
            tally(rows.computeIfAbsent(str(m, "guest"), k -> new int[7]), s[1], s[0], volley);
        }
        List<Map.Entry<String, int[]>> sorted = new ArrayList<>(rows.entrySet());
        sorted.sort(Comparator.comparingInt((Map.Entry<String, int[]> e) -> -e.getValue()[6])
                .thenComparingInt(e -> e.getValue()[5] - e.getValue()[4]).thenComparing(Map.Entry::getKey));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, int[]> e : sorted) {
            int[] v = e.getValue();
            out.add(obj("Flag", url(r, str(map(l.get("teams")), e.getKey())), "Team", e.getKey(), "Diff", v[4] - v[5],
                    "Played", v[0], "Points", v[6], "Victories", v[1], "Defeats", v[3], "Draws", v[2]));
        }
        return out;
    }

    private static void tally(int[] row, int own, int other, boolean volley) {
        row[0]++;
        row[4] += own;
        row[5] += other;
        if (own > other) {
            row[1]++;
            row[6] += volley && other == 2 ? 2 : 3;
        } else if (own < other) {
            row[3]++;
            row[6] += volley && own == 2 ? 1 : 0;
        } else {
            row[2]++;
            row[6]++;
        }
    }

    private static boolean played(Map<String, Object> m) {
        return m.get("hp") != null || !list(m.get("sets")).isEmpty();
    }

    private static boolean live(Map<String, Object> m) {
        return m.get("min") != null || Boolean.TRUE.equals(m.get("live"));
    }

    /** Football goals, or sets won in volleyball. */
    private static int[] score(Map<String, Object> m) {
        if (m.get("hp") != null) return new int[]{num(m, "hp"), num(m, "gp")};
        int[] s = new int[2];
        List<Object> sets = list(m.get("sets"));
        for (int k = 0; k < sets.size(); k++) {
            int a = toInt(list(sets.get(k)).get(0)), b = toInt(list(sets.get(k)).get(1));
            if (live(m) && k == sets.size() - 1) break; // the set being played is not won yet
            s[a > b ? 0 : 1]++;
        }
        return s;
    }

    private Reply live(Req r) {
        Map<String, Object> main = liveDay(0, r);
        return json(obj("maindate", jdate(day(0)), "mainhash", Integer.toHexString(Json.write(main).hashCode()),
                "main", main, "yesterdayMatches", liveDay(-1, r)));
    }

    private Map<String, Object> liveDay(int d, Req r) {
        List<Object> football = new ArrayList<>(), volleyball = new ArrayList<>();
        for (Map<String, Object> l : leagues) {
            List<Object> games = new ArrayList<>();
            List<Map<String, Object>> ms = list(l.get("matches"));
            for (int k = 0; k < ms.size(); k++) if (num(ms.get(k), "d") == d) games.add(game(l, ms.get(k), k));
            String logo = str(l, "logo");
            if (!games.isEmpty()) ("Football".equals(str(l, "sport")) ? football : volleyball)
                    .add(obj("image", logo.substring(logo.lastIndexOf('/') + 1), "name", str(l, "name"), "game", games));
        }
        Map<String, Object> day = new LinkedHashMap<>();
        if (!football.isEmpty()) day.put("football", football);
        if (!volleyball.isEmpty()) day.put("volleyball", volleyball);
        return day;
    }

    private Map<String, Object> game(Map<String, Object> l, Map<String, Object> m, int k) {
        boolean played = played(m);
        int[] s = score(m);
        Map<String, Object> g = obj("id", String.valueOf(num(l, "id") * 100 + k), "date", jdate(day(num(m, "d"))),
                "time", str(m, "time"), "team1name", str(m, "host"), "team2name", str(m, "guest"));
        String online = live(m) ? (m.get("min") != null ? str(m, "min") : "زنده") : played ? FINAL : str(m, "time");
        if ("Football".equals(str(l, "sport"))) {
            g.put("team1gol", played ? String.valueOf(s[0]) : "-");
            g.put("team2gol", played ? String.valueOf(s[1]) : "-");
        } else {
            List<Object> sets = list(m.get("sets"));
            for (int n = 1; n <= 5; n++) {
                g.put("topset" + n, n <= sets.size() ? str(list(sets.get(n - 1)), 0) : "");
                g.put("bottomset" + n, n <= sets.size() ? str(list(sets.get(n - 1)), 1) : "");
            }
            g.put("score1", String.valueOf(s[0]));
            g.put("score2", String.valueOf(s[1]));
        }
        g.put("online", online);
        List<Object> detail = new ArrayList<>();
        for (Map<String, Object> e : maps(m.get("events")))
            detail.add(obj("image", "ball.png", "name", str(e, "n"), "team", str(e, "t"), "time", str(e, "m")));
        g.put("detail", detail);
        return g;
    }

    private Reply olympic() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : leagues)
            for (Map<String, Object> c : maps(l.get("medals")))
                rows.add(obj("name", str(c, "name"), "gold", num(c, "gold"), "silver", num(c, "silver"), "bronze", num(c, "bronze"),
                        "total", num(c, "gold") + num(c, "silver") + num(c, "bronze")));
        rows.sort(Comparator.comparingInt((Map<String, Object> c) -> -num(c, "gold")).thenComparingInt(c -> -num(c, "silver"))
                .thenComparingInt(c -> -num(c, "bronze")));
        return json(obj("main", rows));
    }

    // ---- files: images, media, the update package, uploads, a web page per item ----

    private Reply file(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/uploads/") && uploads.containsKey(p.substring(9)))
            return new Reply(200, "image/jpeg", uploads.get(p.substring(9)));
        if (p.startsWith("/web/")) {
            String[] parts = p.split("/");
            Map<String, Object> it = parts.length == 3 ? one(byId(items, toInt(parts[2], 0)))
                    : parts.length == 4 ? one(byId(ads, toInt(parts[3], 0))) : null;
            if (it == null) return null;
            return new Reply(200, "text/html; charset=utf-8", ("<html dir=\"rtl\"><body><h1>" + Xml.esc(str(it, "title"))
                    + "</h1>" + str(it, "body") + "</body></html>").getBytes(UTF_8));
        }
        Path f = dataDir.resolve(p.substring(1)).normalize();
        if (!f.startsWith(dataDir) || f.getParent().equals(dataDir) || !Files.isRegularFile(f)) return null;
        String n = f.getFileName().toString();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f));
    }

    // ---- small helpers ----

    private void count(String key) {
        counts.merge(key, 1, Integer::sum);
    }

    private int commentCount(int id) {
        int n = 0;
        for (Map<String, Object> c : comments) if (num(c, "news") == id) n++;
        return n;
    }

    private static List<Object> moods(Map<String, Object> it) {
        if (!(it.get("moods") instanceof List)) it.put("moods", new ArrayList<>(List.of(0, 0, 0, 0, 0)));
        return list(it.get("moods"));
    }

    private static int nextId(List<Map<String, Object>> l) {
        int max = 0;
        for (Map<String, Object> m : l) max = Math.max(max, num(m, "id"));
        return max + 1;
    }

    /** Every item, newest first. */
    private List<Map<String, Object>> all() {
        List<Map<String, Object>> l = new ArrayList<>(items);
        l.sort(Comparator.comparingInt(it -> -num(it, "id")));
        return l;
    }

    private static List<Map<String, Object>> byId(List<Map<String, Object>> l, int id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : l) if (num(m, "id") == id) out.add(m);
        return out;
    }

    private static <T> T one(List<T> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    /** A data path (img/red.png) becomes a URL on this server; full URLs and "" stay as they are. */
    private static String url(Req r, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : r.base + "/" + path;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put(kv[k].toString(), kv[k + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Object o) {
        return o instanceof List ? (List<T>) o : new ArrayList<>();
    }

    static List<Map<String, Object>> maps(Object o) {
        return list(o);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    static String str(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    static String str(List<Object> l, int k) {
        return k < l.size() ? String.valueOf(l.get(k)) : "";
    }

    static int num(Map<String, ?> m, String k) {
        return toInt(m.get(k));
    }

    static long lng(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).longValue() : toLong(v == null ? null : v.toString(), 0);
    }

    static double dbl(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static int toInt(Object v) {
        return v instanceof Number ? ((Number) v).intValue() : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : toInt(v == null ? null : v.toString(), 0);
    }

    static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long toLong(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- Persian (Jalali) dates, as the app shows and parses them: 1403/05/12 and 1403/05/12 14:30 ----

    private static long day(int offset) {
        return System.currentTimeMillis() + offset * 86400000L;
    }

    static String jdate(long t) {
        LocalDateTime d = LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault());
        int[] j = jalali(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        return String.format(Locale.ROOT, "%d/%02d/%02d", j[0], j[1], j[2]);
    }

    static String jtime(long t) {
        LocalDateTime d = LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault());
        return jdate(t) + String.format(Locale.ROOT, " %02d:%02d", d.getHour(), d.getMinute());
    }

    static int[] jalali(int gy, int gm, int gd) {
        int[] monthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthDays[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        return days < 186 ? new int[]{jy, 1 + days / 31, 1 + days % 31} : new int[]{jy, 7 + (days - 186) / 30, 1 + (days - 186) % 30};
    }

    /** Compact XML: no whitespace between tags, which the app's parser needs. */
    static final class Xml {
        private final StringBuilder b = new StringBuilder();

        Xml open(String tag) {
            b.append('<').append(tag).append('>');
            return this;
        }

        Xml close(String tag) {
            b.append("</").append(tag).append('>');
            return this;
        }

        Xml el(String tag, Object value) {
            open(tag);
            b.append(esc(String.valueOf(value)));
            return close(tag);
        }

        Xml raw(String xml) {
            b.append(xml);
            return this;
        }

        static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }

        @Override
        public String toString() {
            return b.toString();
        }
    }
}

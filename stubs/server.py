# Stand-in for the app's own API server and for the YouTube Data API (activities), used by the
# tests and the start command. All answers are computed from DATA_DIR/data.json; feedback posts
# are stored under FEEDBACK_DIR.
#
# Usage: python3 stubs/server.py PORT DATA_DIR FEEDBACK_DIR   (PORT 0 picks a free port)
import base64, email.parser, email.policy, hashlib, json, os, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = {}
FEEDBACK_DIR = "."
FEEDBACK_LOCK = threading.Lock()
NEWS_KEYS = ("pid", "title", "image", "url", "post_content", "post_date", "views", "source")


def png(name):
    """A small valid 8x8 PNG of one colour derived from the name."""
    rgb = hashlib.md5(name.encode()).digest()[:3]
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    raw = b"".join(b"\x00" + rgb * 8 for _ in range(8))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 8, 8, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def absolute(value, base):
    """Turns every "/images/..." or "/vi/..." string into an absolute URL on this server."""
    if isinstance(value, dict):
        return {k: absolute(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [absolute(v, base) for v in value]
    if isinstance(value, str) and value.startswith(("/images/", "/vi/")):
        return base + value
    return value


def num(q, name, default):
    try:
        return int(q.get(name, default))
    except ValueError:
        return default


def page_of(items, q, default_posts=10):
    posts, page = max(1, num(q, "posts", default_posts)), max(1, num(q, "page", 1))
    return items[(page - 1) * posts: page * posts]


def news_item(n, detailed=False):
    item = {k: n.get(k) for k in NEWS_KEYS}
    item.update(DATA["sources"].get(n.get("src"), {"src_name": None, "src_logo": None}))
    item["is_detailed_post"] = detailed
    return item


def news_of(cid):
    found = [n for n in DATA["news"] if str(n["cid"]) == str(cid)]
    return sorted(found, key=lambda n: (n["post_date"], n["pid"]), reverse=True)


def drawer(categories):
    return {"drawer": [dict(c, image="/images/cat-%s.png" % c["cid"], image_white="/images/cat-%s-white.png" % c["cid"])
                       for c in categories]}


def home_page(q):
    names = {c["cid"]: c for c in DATA["news_categories"]}
    buttons = [{"cid": b["cid"], "name": names[b["cid"]]["name"], "en": names[b["cid"]]["en"],
                "color": b["color"], "image": "/images/button-%s.png" % b["cid"]} for b in DATA["image_buttons"]]
    quotes = [{"person_name": x["person_name"], "saying": x["saying"]} for x in DATA["quotes"][:3]]
    return {"image_buttons": buttons, "quotes": quotes, "ads": DATA["ads"]}


def post_details(q):
    match = [n for n in DATA["news"] if str(n["pid"]) == q.get("id")]
    if not match:
        return {"news": []}
    me = match[0]
    others = [news_item(n) for n in news_of(me["cid"]) if n["pid"] != me["pid"]]
    posts, page = max(1, num(q, "posts", 10)), max(1, num(q, "page", 1))
    if page == 1:
        return {"news": [news_item(me, True)] + others[:posts - 1]}
    start = posts - 1 + (page - 2) * posts
    return {"news": others[start:start + posts]}


def forex(q):
    rates = [dict({k: v for k, v in r.items() if k != "flag"}, flag_logo="/images/flag-%s.png" % r["flag"])
             for r in DATA["forex"]["rates"]]
    return {"forex": rates, "graph": DATA["forex"]["graph"]}


def yt_activities(q):
    """Returns (status, body) like GET https://www.googleapis.com/youtube/v3/activities."""
    def error(message):
        return 400, {"error": {"code": 400, "message": message, "errors": [{"reason": "invalidParameter", "message": message}]}}
    per_page = num(q, "maxResults", 5)
    if not 0 <= per_page <= 50:
        return error("Invalid value for maxResults.")
    token, start = q.get("pageToken", ""), 0
    if token:
        try:
            kind, _, offset = base64.urlsafe_b64decode(token + "=" * (-len(token) % 4)).decode().partition(":")
            start = int(offset)
            assert kind == "offset" and start >= 0
        except Exception:
            return error("The request specifies an invalid page token.")
    channel = q.get("channelId", "")
    titles = {f["url"]: f["title"] for f in DATA["featured_yt"]}
    videos = [v for v in DATA["yt_videos"] if v["channelId"] == channel]
    chosen = videos[start:start + per_page]
    items = [{"kind": "youtube#activity", "snippet": {
        "title": v["title"], "channelId": channel, "channelTitle": titles.get(channel, ""),
        "thumbnails": {size: {"url": "/vi/%s/%s.jpg" % (v["videoId"], name)} for size, name in
                       (("default", "default"), ("medium", "mqdefault"), ("high", "hqdefault"))}}} for v in chosen]
    body = {"kind": "youtube#activityListResponse", "pageInfo": {"totalResults": len(videos), "resultsPerPage": per_page},
            "items": items}
    if start + per_page < len(videos) and per_page > 0:
        body["nextPageToken"] = base64.urlsafe_b64encode(("offset:%d" % (start + per_page)).encode()).decode().rstrip("=")
    return 200, body


ROUTES = {
    "/home_page_api": home_page,
    "/get_news_category": lambda q: drawer(DATA["news_categories"]),
    "/get_taja_category": lambda q: drawer([c for c in DATA["news_categories"] if c["cid"] in DATA["taja_cids"]]),
    "/get_videos_category": lambda q: drawer(DATA["video_categories"]),
    "/news_by_cid": lambda q: {"news": [news_item(n) for n in page_of(news_of(q.get("cid")), q)]},
    "/post_details_by_id": post_details,
    "/get_videos_by_cid": lambda q: {"videos": [{k: v[k] for k in ("title", "video_code", "channel_logo")} for v in
                                                page_of([v for v in DATA["videos"] if str(v["cid"]) == q.get("cid")], q)]},
    "/get_forex": forex,
    "/get_gold": lambda q: {"gold": DATA["gold"]["prices"], "graph": DATA["gold"]["graph"]},
    "/get_numbers": lambda q: {"numbers": DATA["numbers"]},
    "/quotes": lambda q: {"quotes": DATA["quotes"]},
    "/featured_yt": lambda q: {"ads": DATA["featured_yt"]},
}


def save_feedback(fields, files):
    """Stores one feedback as fb-N.json plus its images beside it; returns whether it was accepted."""
    if not (fields.get("message") or "").strip():
        return False
    with FEEDBACK_LOCK:
        os.makedirs(FEEDBACK_DIR, exist_ok=True)
        n = 1
        while os.path.exists(os.path.join(FEEDBACK_DIR, "fb-%d.json" % n)):
            n += 1
        names = []
        for i, (filename, content) in enumerate(files, 1):
            safe = "".join(c if c.isalnum() or c in "._-" else "_" for c in os.path.basename(filename or "image"))
            names.append("fb-%d-%d-%s" % (n, i, safe or "image"))
            with open(os.path.join(FEEDBACK_DIR, names[-1]), "wb") as f:
                f.write(content)
        record = {k: fields.get(k) for k in ("name", "email", "phone_number", "message")}
        record.update(images=names, received=time.strftime("%Y-%m-%d %H:%M:%S"))
        with open(os.path.join(FEEDBACK_DIR, "fb-%d.json" % n), "w", encoding="utf-8") as f:
            json.dump(record, f, ensure_ascii=False, indent=1)
    return True


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            base = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
            body = json.dumps(absolute(body, base), ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        parts = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(parts.query, keep_blank_values=True).items()}
        path = parts.path.rstrip("/") or "/"
        if path.startswith(("/images/", "/vi/")):
            return self.send(200, png(path), "image/png")
        if path == "/youtube/v3/activities":
            return self.send(*yt_activities(q))
        if path in ROUTES:
            return self.send(200, ROUTES[path](q))
        self.send(404, {"error": "not found"})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if urlsplit(self.path).path.rstrip("/") != "/feedback":
            return self.send(404, {"error": "not found"})
        ctype = self.headers.get("Content-Type", "")
        fields, files = {}, []
        if ctype.startswith("multipart/form-data"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + body)
            for part in msg.iter_parts():
                name, content = part.get_param("name", header="content-disposition"), part.get_payload(decode=True) or b""
                if part.get_filename() is not None:
                    if part.get_filename() or content:  # skip the empty part of an unused file input
                        files.append((part.get_filename(), content))
                elif name:
                    fields[name] = content.decode(part.get_content_charset() or "utf-8", "replace")
        elif ctype.startswith("application/x-www-form-urlencoded"):
            fields = {k: v[0] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()}
        self.send(200, save_feedback(fields, files))


def main():
    global DATA, FEEDBACK_DIR
    port, data_dir, FEEDBACK_DIR = int(sys.argv[1]), sys.argv[2], sys.argv[3]
    with open(os.path.join(data_dir, "data.json"), encoding="utf-8") as f:
        DATA = json.load(f)
    os.makedirs(FEEDBACK_DIR, exist_ok=True)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print("listening on %d" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()

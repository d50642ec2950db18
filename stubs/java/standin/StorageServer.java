package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for Amazon S3 and Amazon Cognito Identity (the real services can't be reached here): a
 * small HTTP server on 127.0.0.1 that the real AWS SDK talks to through the regions file that
 * StandIns writes. Cognito's GetId and GetCredentialsForIdentity answer with a made-up identity
 * and credentials (signatures are not checked); S3's path-style {@code GET/HEAD /<bucket>/<key>}
 * serves the file {@code <key>} of the folder named by the system property
 * {@code standin.storage.dir} (default {@code stubs/sample/storage}) for any bucket, or 404
 * NoSuchKey.
 */
final class StorageServer {

    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME.withZone(ZoneOffset.UTC);

    private final File folder;
    private final HttpServer server;

    StorageServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "storage-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
    }

    /** Starts the server from a daemon thread, so its dispatcher thread does not keep the JVM alive. */
    void start() throws InterruptedException {
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            if (target != null) {
                cognito(exchange, target);
            } else {
                s3(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private void cognito(HttpExchange exchange, String target) throws IOException {
        // The request body is read and ignored, so the identity pool is never checked; the real
        // Cognito service answers an unknown pool with an error.
        exchange.getRequestBody().readAllBytes();
        // The same identity comes back on every call, while the real service creates a new
        // identity for each unauthenticated GetId.
        String identityId = "us-east-2:" + UUID.nameUUIDFromBytes("stand-in".getBytes(StandardCharsets.UTF_8));
        String body;
        if (target.endsWith(".GetId")) {
            body = "{\"IdentityId\":\"" + identityId + "\"}";
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            long expiration = Instant.now().getEpochSecond() + 3600;
            body = "{\"IdentityId\":\"" + identityId + "\",\"Credentials\":{\"AccessKeyId\":\"ASIASTANDIN\","
                    + "\"SecretKey\":\"stand-in-secret\",\"SessionToken\":\"stand-in-session\",\"Expiration\":"
                    + expiration + "}}";
        } else {
            send(exchange, 400, "application/x-amz-json-1.1",
                    "{\"__type\":\"UnknownOperationException\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/x-amz-json-1.1", body.getBytes(StandardCharsets.UTF_8));
    }

    private void s3(HttpExchange exchange) throws IOException {
        // Path style: /<bucket>/<key>; the key is a path relative to the folder.
        String path = exchange.getRequestURI().getPath();
        // Range headers and query parameters such as versionId are ignored, so a GET always
        // returns the whole file with 200, whereas real S3 answers a range with 206 and part of
        // the object.
        int slash = path.indexOf('/', 1);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        File file = new File(folder, key);
        boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        String method = exchange.getRequestMethod();
        // Writes such as PUT and DELETE get 405 here, where real S3 would accept them.
        if (!method.equals("GET") && !method.equals("HEAD")) {
            send(exchange, 405, "application/xml", error("MethodNotAllowed", "The specified method is not allowed against this resource.", key));
            return;
        }
        if (key.isEmpty() || !inside || !file.isFile()) {
            send(exchange, 404, "application/xml", error("NoSuchKey", "The specified key does not exist.", key));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
        exchange.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.ofEpochMilli(file.lastModified())));
        if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static byte[] error(String code, String message, String key) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><Key>" + key + "</Key><RequestId>" + UUID.randomUUID() + "</RequestId></Error>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

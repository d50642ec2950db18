package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starter of the stand-ins (not part of the app). {@link #start()} runs once per JVM, before the
 * app first touches AWS: it fills in the default settings, starts the S3 + Cognito stand-in server
 * (StorageServer) on 127.0.0.1 and a free port, writes a regions file that sends the real AWS
 * SDK's cognito-identity, s3 and sts endpoints of us-east-2 to it over plain HTTP, and points the
 * SDK at that file through {@code com.amazonaws.regions.RegionUtils.fileOverride}. Tests and the
 * start command call it; the Firebase, billing and ads stand-ins need no starting.
 */
public final class StandIns {

    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        setDefault("standin.database.file", "stubs/sample/database.json");
        setDefault("standin.storage.dir", "stubs/sample/storage");
        setDefault("standin.billing.catalogue", "stubs/sample/products.json");
        try {
            StorageServer server = new StorageServer(new File(System.getProperty("standin.storage.dir")));
            server.start();
            // "x://" is what the SDK strips from a Hostname before putting its own "https://" in
            // front; the "http://" after it is kept, so the clients talk plain HTTP.
            String host = "x://http://127.0.0.1:" + server.port();
            StringBuilder xml = new StringBuilder("<XML><Regions><Region><Name>us-east-2</Name><Domain>amazonaws.com</Domain>");
            for (String service : new String[]{"cognito-identity", "s3", "sts"}) {
                xml.append("<Endpoint><ServiceName>").append(service).append("</ServiceName>")
                        .append("<Http>true</Http><Https>true</Https><Hostname>").append(host)
                        .append("</Hostname></Endpoint>");
            }
            xml.append("</Region></Regions></XML>");
            File regions = File.createTempFile("standin-regions", ".xml");
            regions.deleteOnExit();
            Files.write(regions.toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.getAbsolutePath());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in storage server did not start", e);
        }
        started = true;
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }
}

/*
 * Runs an https proxy on a random loopback port, with each accepted connection handled on its own
 * daemon thread. Unlike a real proxy, the host named in the CONNECT line is never read: every
 * tunnel ends in TLS here, and its decrypted bytes go to the one plain HTTP port given to the
 * constructor, whatever host the client asked for. A request that does not begin with CONNECT gets
 * a 405 with an empty body, and the connection is then closed.
 */
package standin.server;

/*
 * Stand-in for the https side of the outside services (the class-circle upload names an https
 * OSS endpoint): an https proxy that answers CONNECT, ends the tunnel in TLS with a certificate
 * made at start by the JDK's keytool, and hands the decrypted requests to the plain HTTP
 * stand-in. The app's JVM trusts the certificate through -Djavax.net.ssl.trustStore=<trustStore>.
 */

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class Tls {
    static final String PASS = "standin";
    static final String SAN = "dns:localhost,dns:*.aliyuncs.com,dns:*.oss-cn-shenzhen.aliyuncs.com,dns:*.schoolapp.example,"
            + "dns:*.staging.schoolapp.example,dns:*.schoolapp-cn.example,dns:*.teacher-app.example,dns:*.qrshare.example,dns:cdn.example,dns:*.example,dns:*.files.example,"
            + "dns:*.classroom-app.example,dns:*.appvendor.example,dns:*.app.example,dns:*.downloads.example";

    final String trustStore;
    private final ServerSocket server;
    private final SSLSocketFactory factory;
    private final int httpPort;

    Tls(int httpPort) throws Exception {
        this.httpPort = httpPort;
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File keys = new File(dir, "server.p12"), cert = new File(dir, "server.pem"), trust = new File(dir, "trust.p12");
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stand-in", "-ext", "SAN=" + SAN, "-keystore", keys.getPath(), "-storetype", "PKCS12",
                "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", keys.getPath(), "-storetype", "PKCS12",
                "-storepass", PASS, "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-keystore", trust.getPath(),
                "-storetype", "PKCS12", "-storepass", PASS);
        trustStore = trust.getPath();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        factory = ctx.getSocketFactory();
        warmUp(ctx, trust);
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "stand-in-tls");
        t.setDaemon(true);
        t.start();
    }

    /**
     * One loopback handshake with the JDK's own TLS before anything else runs: Robolectric puts
     * Conscrypt first among the security providers, and the JDK's TLS classes then fail their
     * one-time set-up (EC curve parameters). Done here, with Conscrypt set aside for the moment
     * if it is already there, that set-up is over before Conscrypt takes its place.
     */
    private static void warmUp(SSLContext server, File trust) throws Exception {
        Map<Integer, Provider> aside = new TreeMap<>();
        Provider[] ps = Security.getProviders();
        for (int i = 0; i < ps.length; i++)
            if (ps[i].getName().startsWith("Conscrypt")) {
                aside.put(i + 1, ps[i]);
                Security.removeProvider(ps[i].getName());
            }
        try {
            KeyStore ts = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(trust)) {
                ts.load(in, PASS.toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            try (SSLServerSocket ss = (SSLServerSocket) server.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                Thread t = new Thread(() -> {
                    try (SSLSocket a = (SSLSocket) ss.accept()) {
                        a.startHandshake();
                        a.getInputStream().read();
                    } catch (IOException ignored) {
                    }
                }, "stand-in-tls-warmup");
                t.setDaemon(true);
                t.start();
                try (SSLSocket c = (SSLSocket) client.getSocketFactory().createSocket("localhost", ss.getLocalPort())) {
                    c.startHandshake();
                    c.getOutputStream().write(0);
                }
                t.join(5000);
            }
        } finally {
            for (Map.Entry<Integer, Provider> e : aside.entrySet()) Security.insertProviderAt(e.getValue(), e.getKey());
        }
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(Server.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> tunnel(s), "stand-in-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket s) {
        try {
            InputStream in = s.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while ((c = in.read()) >= 0) {
                head.append((char) c);
                if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) break;
            }
            OutputStream out = s.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.close();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // The same self-made certificate answers for every tunnel, so only names covered by
            // the SAN list can pass a client's host-name check.
            SSLSocket ssl = (SSLSocket) factory.createSocket(s, "127.0.0.1", s.getPort(), true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            Socket plain = new Socket("127.0.0.1", httpPort);
            pipe(ssl, plain);
            pipe(plain, ssl);
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            byte[] b = new byte[8192];
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                int n;
                while ((n = in.read(b)) > 0) {
                    out.write(b, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    from.close();
                    to.close();
                } catch (IOException ignored) {
                }
            }
        }, "stand-in-pipe");
        t.setDaemon(true);
        t.start();
    }
}

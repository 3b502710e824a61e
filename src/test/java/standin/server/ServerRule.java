package standin.server;

/*
 * Test harness for the server stand-in (stubs/server): starts it once per JVM and points the
 * app's HTTP clients at it as their proxy. Use it as a class rule so it runs before Robolectric
 * creates the Application:
 *
 *   @ClassRule public static ServerRule server = new ServerRule();
 *
 * The stand-in is loaded by the system class loader, outside Robolectric's sandbox, so it is
 * shared by every sandbox, is not instrumented (real clock and threads), and survives between
 * test classes.
 */

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

public class ServerRule extends ExternalResource {

    private static Object server;
    private static Class<?> serverClass;

    @Override
    protected void before() throws Throwable {
        start();
    }

    /** starts the stand-in if this JVM has none yet and sets the proxy properties; returns its port */
    public static synchronized int start() {
        try {
            if (server == null) {
                try {
                    serverClass = Class.forName("standin.server.Server", true, ClassLoader.getSystemClassLoader());
                } catch (ClassNotFoundException e) { // test classes not on the system class path
                    serverClass = Class.forName("standin.server.Server", true, ServerRule.class.getClassLoader());
                }
                server = serverClass.getMethod("shared").invoke(null);
            }
            // Ports and properties are read and set again on every call, so port(), code() and
            // reset() also restore them.
            int port = (Integer) serverClass.getMethod("port").invoke(server);
            int tlsPort = (Integer) serverClass.getMethod("tlsPort").invoke(server);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            // A tlsPort of 0 leaves the https proxy and trust store properties as they were.
            if (tlsPort != 0) {
                System.setProperty("https.proxyHost", "127.0.0.1");
                System.setProperty("https.proxyPort", String.valueOf(tlsPort));
                // The JDK reads these when it first builds its default SSL context, so they take
                // effect only if set before the first TLS connection.
                System.setProperty("javax.net.ssl.trustStore", (String) serverClass.getMethod("trustStore").invoke(server));
                System.setProperty("javax.net.ssl.trustStorePassword", (String) serverClass.getMethod("trustStorePassword").invoke(server));
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            return port;
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    public static int port() {
        return start();
    }

    /** the last login code the stand-in printed for this phone (after LoginApi.verifyCode) */
    public static String code(String phone) {
        start();
        try {
            Method m = serverClass.getMethod("lastCode", String.class);
            // lastCode is called as a static method, so no instance is passed.
            return (String) m.invoke(null, phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** puts the stand-in back to its seeded state (rows, sessions, codes, uploaded files) */
    public static void reset() {
        start();
        try {
            serverClass.getMethod("reset").invoke(server);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** bounds from this many ms on wait for a reply or the next screen; shorter ones are pauses */
    private static final long REPLY_WAIT = 5000;
    /** a reply wait's bound is this many times its ms, which a loaded machine meets */
    private static final int SLOW_MACHINE = 6;

    /**
     * Runs the main looper (Robolectric) with short sleeps until cond holds or its bound passes;
     * network calls answer on background threads and post their results to the main looper. The
     * bound is ms, or SLOW_MACHINE times ms for a wait of REPLY_WAIT or more: it returns as soon as
     * cond holds, so the longer bound costs a fast machine nothing.
     */
    public static boolean waitFor(BooleanSupplier cond, long ms) {
        // Example: ms 5000 gives a 30000 ms bound, while ms 4999 stays 4999.
        long end = System.currentTimeMillis() + (ms >= REPLY_WAIT ? ms * SLOW_MACHINE : ms);
        while (true) {
            // Runs the tasks posted to the main looper, including results the background threads
            // posted since the last pass.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and ends the wait as if it had timed
                // out.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}

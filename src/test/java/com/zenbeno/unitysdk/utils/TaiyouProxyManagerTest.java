/*
 * Tests TaiyouProxyManager, which changes JVM-wide state: the default ProxySelector and the proxy
 * system properties. The first test checks that http, https and socket URIs go to an HTTP proxy at
 * the given host and port, while ftp still follows the earlier selector. It also checks that
 * clearProxy removes the properties and restores that exact selector. The second test runs a local
 * proxy that answers 407 with a Basic challenge until a Proxy-Authorization header arrives, so a
 * 200 proves the user and password were sent. It then points at a closed port and expects an
 * IOException. The third test checks that Trace drops output while test mode is off.
 */
package com.zenbeno.unitysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zenbeno.unitysdk.TaiyouSetting;

import com.sun.net.httpserver.HttpServer;

import helpers.Logs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaiyouProxyManagerTest {

  @Test
  public void setProxyRoutesWebAndSocketTrafficThenClearRemovesIt() throws Exception {
    // Saved so the finally block can restore it even if an assertion fails. The selector is
    // process-wide, so later tests would otherwise inherit the proxy.
    ProxySelector previous = ProxySelector.getDefault();
    try {
      // Empty user and password; setProxy is expected to report success.
      assertTrue(TaiyouProxyManager.setProxy("127.0.0.1", 8888, "", "", RuntimeEnvironment.getApplication()));

      for (String uri : new String[] {"http://a.test/", "https://a.test/", "socket://a.test:99"}) {
        List<Proxy> proxies = ProxySelector.getDefault().select(new URI(uri));
        assertEquals(Proxy.Type.HTTP, proxies.get(0).type());
        assertEquals(new InetSocketAddress("127.0.0.1", 8888), proxies.get(0).address());
      }
      URI ftp = new URI("ftp://a.test/");
      // ftp is not routed, so its answer must match what the earlier selector gives.
      assertEquals(previous.select(ftp), ProxySelector.getDefault().select(ftp));
      assertEquals("127.0.0.1", System.getProperty("https.proxyHost"));
      // The same port is also expected in the JDK's socksProxyPort property.
      assertEquals("8888", System.getProperty("socksProxyPort"));

      TaiyouProxyManager.clearProxy();
      assertNull(System.getProperty("http.proxyHost"));
      assertNull(System.getProperty("socks.proxyPort"));
      // assertSame: clearProxy must put back the very object that was saved, not merely an equal
      // one.
      assertSame(previous, ProxySelector.getDefault());
    } finally {
      ProxySelector.setDefault(previous);
    }
  }

  @Test
  public void theProxyGetsItsPasswordAndAnUnreachableOneGivesAnIOError() throws Exception {
    List<String> seen = new ArrayList<>();
    // Port 0 lets the OS choose a free port, which is read back through getAddress().
    HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    proxy.createContext("/", exchange -> {
      String auth = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
      seen.add(auth);
      exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
      // Without the header the handler answers 407 with the challenge, so the client retries with
      // credentials. -1 means no response body.
      exchange.sendResponseHeaders(auth == null ? 407 : 200, -1);
      exchange.close();
    });
    proxy.start();
    // Binding and then closing a socket leaves a port that nothing listens on, so connecting
    // through it fails.
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    try {
      TaiyouProxyManager.setProxy("127.0.0.1", proxy.getAddress().getPort(), "player", "secret", RuntimeEnvironment.getApplication());
      assertEquals(200, ((HttpURLConnection) new URL("http://game.test/news").openConnection()).getResponseCode());
      // The last recorded header belongs to the retried request: Basic followed by base64 of
      // "player:secret".
      assertEquals("Basic " + Base64.getEncoder().encodeToString("player:secret".getBytes()), seen.get(seen.size() - 1));

      TaiyouProxyManager.setProxy("127.0.0.1", closed.getLocalPort(), "", "", RuntimeEnvironment.getApplication());
      assertThrows(IOException.class, () -> new URL("http://game.test/news").openConnection().getInputStream());
    } finally {
      // Undoes the proxy even after a failed assertion, then stops the local server.
      TaiyouProxyManager.clearProxy();
      proxy.stop(0);
    }
  }

  @Test
  public void traceLogsOnlyInTestMode() {
    // Test mode is on when this test starts, since "shown" is expected. It is switched back on at
    // the end so that later tests keep logging.
    Trace.debug("TraceTag", "shown");
    TaiyouSetting.setTestMode(false);
    Trace.debug("TraceTag", "hidden");
    Trace.error("TraceTag", "hidden");
    TaiyouSetting.setTestMode(true);
    assertEquals(List.of("shown"), Logs.of("TraceTag"));
  }
}

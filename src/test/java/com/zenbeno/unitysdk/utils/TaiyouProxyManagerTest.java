package com.zenbeno.unitysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbeno.unitysdk.TaiyouSetting;

import helpers.Logs;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaiyouProxyManagerTest {

  @Test
  public void setProxyRoutesWebAndSocketTrafficThenClearRemovesIt() throws Exception {
    ProxySelector previous = ProxySelector.getDefault();
    try {
      assertTrue(TaiyouProxyManager.setProxy("127.0.0.1", 8888, "", "", RuntimeEnvironment.getApplication()));

      for (String uri : new String[] {"http://a.test/", "https://a.test/", "socket://a.test:99"}) {
        List<Proxy> proxies = ProxySelector.getDefault().select(new URI(uri));
        assertEquals(Proxy.Type.HTTP, proxies.get(0).type());
        assertEquals(new InetSocketAddress("127.0.0.1", 8888), proxies.get(0).address());
      }
      URI ftp = new URI("ftp://a.test/");
      assertEquals(previous.select(ftp), ProxySelector.getDefault().select(ftp));
      assertEquals("127.0.0.1", System.getProperty("https.proxyHost"));
      assertEquals("8888", System.getProperty("socksProxyPort"));

      TaiyouProxyManager.clearProxy();
      assertNull(System.getProperty("http.proxyHost"));
      assertNull(System.getProperty("socks.proxyPort"));
    } finally {
      ProxySelector.setDefault(previous);
    }
  }

  @Test
  public void traceLogsOnlyInTestMode() {
    Trace.debug("TraceTag", "shown");
    TaiyouSetting.setTestMode(false);
    Trace.debug("TraceTag", "hidden");
    Trace.error("TraceTag", "hidden");
    TaiyouSetting.setTestMode(true);
    assertEquals(List.of("shown"), Logs.of("TraceTag"));
  }
}

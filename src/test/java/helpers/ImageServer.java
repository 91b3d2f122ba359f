/*
 * Test helper whose constructor encodes the image once and starts serving immediately on a port
 * the OS picks. Addresses must therefore come from url(). requests() reports per-path hit counts,
 * and close() stops the server, so the helper fits try-with-resources.
 */
package helpers;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** Serves a small PNG for any path under /img/ on 127.0.0.1, and 404 elsewhere; counts requests. */
public final class ImageServer implements AutoCloseable {
  private final HttpServer server;
  /**
   * Concurrent because the handler runs on server threads while the test reads counts.
   */
  private final Map<String, Integer> requests = new ConcurrentHashMap<>();

  public ImageServer() throws IOException {
    BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    final byte[] body = png.toByteArray();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      // Adds one per hit, so two requests for /img/a.png give 2.
      requests.merge(path, 1, Integer::sum);
      boolean found = path.startsWith("/img/");
      // -1 tells HttpServer that no body follows for a 404.
      exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
      try (OutputStream out = exchange.getResponseBody()) {
        if (found) out.write(body);
      }
    });
    server.start();
  }

  public String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  public int requests(String path) {
    // A path that was never requested gives 0 rather than null.
    return requests.getOrDefault(path, 0);
  }

  @Override
  public void close() {
    server.stop(0);
  }
}

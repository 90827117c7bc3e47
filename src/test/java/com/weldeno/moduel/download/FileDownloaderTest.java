/*
 * Runs FileDownloader under Robolectric against a local HTTP server that serves a fixed 20-byte
 * body from the start offset of any Range header and records the last Range header it received.
 * Each test points a downloader at a file in a temporary folder and waits on a Recorder until the
 * download finishes or fails. It then checks the requested range, the length the downloader
 * reported and the bytes left on disk. The three cases are a fresh download, resuming a partial
 * file, and a 404 answer.
 */
package com.weldeno.moduel.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private static final byte[] APK = "0123456789abcdefghij".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private volatile String lastRange;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; download reads the chosen port back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            lastRange = exchange.getRequestHeaders().getFirst("Range");
            // All non-digits are stripped from the header, so "bytes=7-" becomes 7 and the body is
            // APK[7..19]; this reads only an open-ended range. With no header the offset is 0.
            int from = lastRange == null ? 0 : Integer.parseInt(lastRange.replaceAll("\\D", ""));
            byte[] part = Arrays.copyOfRange(APK, from, APK.length);
            // A 200 answer is sent only for offset 0; any later start gets a 206, with the length
            // of the bytes that remain.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, part.length);
            OutputStream os = exchange.getResponseBody();
            os.write(part);
            os.close();
        });
        server.createContext("/missing.apk", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The latch is released by either onComplete or onError, so one await covers both outcomes;
     * the fields are read only after that await.
     */
    private static class Recorder implements DownloadListener {
        final CountDownLatch done = new CountDownLatch(1);
        long length;
        String error;
        String path;

        @Override
        public void onLength(long length) {
            this.length = length;
        }

        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onError(String error) {
            this.error = error;
            done.countDown();
        }

        @Override
        public void onComplete(String filePath) {
            path = filePath;
            done.countDown();
        }
    }

    private Recorder download(File target, String name) throws InterruptedException {
        FileDownloader downloader = new FileDownloader(target.getAbsolutePath());
        Recorder recorder = new Recorder();
        downloader.setListener(recorder);
        downloader.startDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name);
        // Fails the test if neither callback arrives within ten seconds.
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        return recorder;
    }

    @Test
    public void newDownloadWritesTheWholeFile() throws Exception {
        File target = new File(folder.getRoot(), "game.apk");
        Recorder recorder = download(target, "game.apk");

        // A fresh download still sends a Range header, starting at 0.
        assertEquals("bytes=0-", lastRange);
        assertEquals(APK.length, recorder.length);
        assertEquals(target.getAbsolutePath(), recorder.path);
        assertArrayEquals(APK, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void partialFileResumesFromItsLastByte() throws Exception {
        File target = new File(folder.getRoot(), "game.apk");
        // Leaves bytes 0-7 (eight bytes) on disk before the download starts.
        Files.write(target.toPath(), Arrays.copyOf(APK, 8));

        Recorder recorder = download(target, "game.apk");

        // The resume asks from byte 7, so the last byte already on disk is fetched again. The
        // whole-file check below shows that writing restarts at offset 7, not at 8.
        assertEquals("bytes=7-", lastRange);
        // The reported length is the full 20 bytes, not the 13 sent in this answer.
        assertEquals(APK.length, recorder.length);
        assertArrayEquals(APK, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void serverErrorIsReportedAndNothingIsWritten() throws Exception {
        File target = new File(folder.getRoot(), "game.apk");
        Recorder recorder = download(target, "missing.apk");

        assertNotNull(recorder.error);
        assertNull(recorder.path);
        // The target may either never have been created or be left empty.
        assertTrue(!target.exists() || target.length() == 0);
    }
}

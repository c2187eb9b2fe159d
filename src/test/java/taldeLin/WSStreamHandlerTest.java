/*
 * Replaces the JNLP ServiceManager with dynamic proxies that all share one InvocationHandler,
 * which answers by method name. Save dialogs read the whole stream into a future, open dialogs
 * hand back the stored bytes as file contents, and any other call returns null. WSStreamHandler's
 * streams are then checked against this fake client, with no Web Start runtime.
 */
package taldeLin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.jnlp.FileContents;
import javax.jnlp.FileOpenService;
import javax.jnlp.FileSaveService;
import javax.jnlp.ServiceManager;
import javax.jnlp.ServiceManagerStub;

import org.junit.jupiter.api.Test;

import taldeLin.engines.SingleOscillator;

/**
 * Open and Save under Web Start. The test plays the JNLP client's part: its
 * services keep the saved bytes and hand them back, or cancel when none.
 */
public class WSStreamHandlerTest
{
    private static CompletableFuture<byte[]> saved = new CompletableFuture<>();
    private static byte[] file;
    private static boolean cancelSave;

    private static InvocationHandler client = (proxy, method, args) -> {
        switch (method.getName()) {
            case "lookup":
                // Any name other than FileOpenService gets a FileSaveService proxy.
                return service(args[0].equals("javax.jnlp.FileOpenService")
                               ? FileOpenService.class : FileSaveService.class);
            case "saveFileDialog":
                if (cancelSave) {
                    return null;
                }
                // readAllBytes returns only when the written stream reaches its end, so the future
                // completes with everything that was written.
                saved.complete(((InputStream)args[2]).readAllBytes());
                return null;
            case "openFileDialog":
                // With no stored bytes, the open dialog acts as if it were cancelled.
                return file == null ? null : service(FileContents.class);
            case "getInputStream":
                return new ByteArrayInputStream(file);
            default:
                return null;
        }
    };

    private static Object service(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, client);
    }

    @Test
    void aSavedEngineOpensAgainAndACancelGivesNull() throws Exception {
        ServiceManager.setServiceManagerStub((ServiceManagerStub)service(ServiceManagerStub.class));
        cancelSave = false;
        SingleOscillator engine = new SingleOscillator();
        engine.pistonRodLength.value = 30;

        SteamEngine.writeToStream(WSStreamHandler.getSaveStream(null), engine);
        // Waits up to five seconds for the handler to read what writeToStream wrote, since that
        // reading may happen on another thread.
        file = saved.get(5, TimeUnit.SECONDS);
        SteamEngine opened = SteamEngine.readFromStream(WSStreamHandler.getOpenStream(null));
        assertEquals(SingleOscillator.class, opened.getClass());
        assertEquals(30, ((SingleOscillator)opened).pistonRodLength.value);

        file = null;
        assertNull(WSStreamHandler.getOpenStream(null));
    }

    @Test
    void aCancelledSaveFailsTheWritesInsteadOfHanging() {
        ServiceManager.setServiceManagerStub((ServiceManagerStub)service(ServiceManagerStub.class));
        cancelSave = true;
        OutputStream out = WSStreamHandler.getSaveStream(null);
        // The writes must fail with IOException within five seconds, rather than block, once the
        // cancelled dialog does not read them.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () ->
            assertThrows(IOException.class, () -> out.write(new byte[4096])));
    }
}

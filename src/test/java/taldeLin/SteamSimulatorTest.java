/*
 * Starts the real application through main and drives it from the test thread. Actions that open a
 * modal dialog are queued with invokeLater so the test is not blocked, and waitFor polls until the
 * expected window or dialog appears. Clicks and field edits run on the event thread through
 * invokeAndWait. Components are found by walking the container tree, and every window is disposed
 * after each test so the next test finds only its own.
 */
package taldeLin;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import taldeLin.engines.DoubleOscillator;
import taldeLin.engines.FullDoubleOscillator;

/**
 * The main window as main() builds it, driven through its buttons and dialogs.
 */
public class SteamSimulatorTest
{
    @AfterEach
    void closeWindows() throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void startsWithTheEngineOfASedFile(@TempDir Path dir) throws Exception {
        DoubleOscillator saved = new DoubleOscillator();
        saved.crankLength.value = 12;
        File file = dir.resolve("engine.sed").toFile();
        SteamEngine.writeToStream(new FileOutputStream(file), saved);

        SteamSimulator.main(new String[]{file.getPath()});

        SteamEngine engine = find(window(), SteamEngine.class).get(0);
        assertEquals(DoubleOscillator.class, engine.getClass());
        assertEquals(12, ((DoubleOscillator)engine).crankLength.value);
        // Field index 1 is the Crank Length row, so the panel shows the value read from the file.
        assertEquals("12.0", find(window(), JTextField.class).get(1).getText());
        assertTrue(button(window(), "Save").isEnabled());
    }

    @Test
    void aPathThatDoesNotExistIsReported() throws Exception {
        // main runs on its own thread because the error dialog it shows is modal, which leaves
        // this thread free to find and dismiss it.
        new Thread(() -> SteamSimulator.main(new String[]{"no/such.sed"})).start();

        JDialog dialog = dialog();
        JOptionPane pane = find(dialog, JOptionPane.class).get(0);
        assertEquals("Could not open file: no/such.sed", pane.getMessage());
        click(dialog, "OK");
        waitFor(() -> window() != null);
        assertTrue(find(window(), SteamEngine.class).isEmpty());
        assertFalse(button(window(), "Save").isEnabled());
    }

    @Test
    void newShowsTheEngineChosenAndCancelChangesNothing() throws Exception {
        SteamSimulator.main(new String[0]);
        JFrame frame = window();

        SteamEngine engine = newEngine(frame, "FullDoubleOscillator");
        assertEquals(FullDoubleOscillator.class, engine.getClass());
        assertTrue(button(frame, "Print").isEnabled());
        assertTrue(button(frame, "Play").isEnabled());

        // The click is queued, not waited on, because it opens the modal selector and would not
        // return until that closes.
        EventQueue.invokeLater(button(frame, "New")::doClick);
        click(dialog(), "Cancel");
        waitFor(() -> dialogShowing() == null);
        // An empty task run with invokeAndWait returns only after the events queued before it, so
        // New's handling has finished before the engine is checked.
        EventQueue.invokeAndWait(() -> {});
        assertSame(engine, find(frame, SteamEngine.class).get(0));
    }

    @Test
    void playRunsTheAnimationUntilStopped() throws Exception {
        SteamSimulator.main(new String[0]);
        JFrame frame = window();
        newEngine(frame, "SingleOscillator");

        click(frame, "Play");
        assertNotNull(button(frame, "Stop"));
        assertFalse(button(frame, "Step Forward").isEnabled());
        click(frame, "Stop");
        assertTrue(button(frame, "Step Forward").isEnabled());
        assertTrue(button(frame, "Step Back").isEnabled());
    }

    @Test
    void alteredParametersAreGuardedOnNewOpenAndClose() throws Exception {
        SteamSimulator.main(new String[0]);
        JFrame frame = window();
        SteamEngine engine = newEngine(frame, "DoubleOscillator");
        JTextField crankLength = find(frame, JTextField.class).get(1);
        // The edit runs on the event thread and marks the panel altered, which is what makes each
        // of the following actions ask first.
        EventQueue.invokeAndWait(() -> {
            crankLength.setText("12");
            crankLength.postActionEvent();
        });

        // New, Open and closing the window each raise the guard. Choosing "Allow me to save" must
        // back out, leaving the same engine, its edit intact and no dialog open.
        for (String action : new String[]{"New", "Open", "Close"}) {
            if (action.equals("Close")) {
                EventQueue.invokeLater(() -> frame.dispatchEvent(
                        new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            } else {
                EventQueue.invokeLater(button(frame, action)::doClick);
            }
            JDialog guard = dialog();
            click(guard, "Allow me to save");
            waitFor(() -> dialogShowing() == null);
            EventQueue.invokeAndWait(() -> {});
            assertNull(dialogShowing(), action);
            assertSame(engine, find(frame, SteamEngine.class).get(0));
            assertEquals(12, ((DoubleOscillator)engine).crankLength.value);
        }
    }

    @Test
    void openAndSaveFailuresAreReportedAndASaveFailureKeepsTheGuard() throws Exception {
        // WEB_START is set to false by reflection so that Open and Save show a JFileChooser, which
        // chooseFailing drives; the finally block sets it back to true.
        Field webStart = SteamSimulator.class.getDeclaredField("WEB_START");
        webStart.setAccessible(true);
        webStart.setBoolean(null, false);
        try {
            SteamSimulator.main(new String[0]);
            JFrame frame = window();
            SteamEngine engine = newEngine(frame, "DoubleOscillator");

            chooseFailing(frame, "Open", "/no/such/dir/e.sed",
                          "Could not open file: /no/such/dir/e.sed");
            assertSame(engine, find(frame, SteamEngine.class).get(0));

            JTextField crankLength = find(frame, JTextField.class).get(1);
            EventQueue.invokeAndWait(() -> {
                crankLength.setText("12");
                crankLength.postActionEvent();
            });

            // A file that cannot be opened, then one that fails as it is written
            chooseFailing(frame, "Save", "/no/such/dir/e.sed",
                          "Could not save file: /no/such/dir/e.sed");
            // /dev/full can be opened, but writes to it fail for lack of space; here the expected
            // message carries no path.
            chooseFailing(frame, "Save", "/dev/full", "Could not save file");

            // The failed saves must not clear the altered flag, so New still shows the guard.
            EventQueue.invokeLater(button(frame, "New")::doClick);
            JDialog guard = dialog();
            assertNotNull(button(guard, "Allow me to save"), "New asks first");
            click(guard, "Allow me to save");
        } finally {
            webStart.setBoolean(null, true);
        }
    }

    //-- Helpers --------------------------------------------------------

    /** Presses the button, picks the path in the file chooser and dismisses the error shown. */
    static void chooseFailing(JFrame frame, String action, String path, String message)
            throws Exception {
        EventQueue.invokeLater(button(frame, action)::doClick);
        // The chooser sits in the modal dialog that the click opened, so selecting and approving
        // the file are queued on the event thread.
        JFileChooser chooser = find(dialog(), JFileChooser.class).get(0);
        EventQueue.invokeLater(() -> {
            chooser.setSelectedFile(new File(path));
            chooser.approveSelection();
        });
        // Waits for a dialog that holds a JOptionPane, which tells the error message apart from
        // the chooser dialog that is closing.
        waitFor(() -> dialogShowing() != null
                && !find(dialogShowing(), JOptionPane.class).isEmpty());
        JOptionPane pane = find(dialogShowing(), JOptionPane.class).get(0);
        assertEquals(message, pane.getMessage(), path);
        click(dialogShowing(), "OK");
        waitFor(() -> dialogShowing() == null);
    }

    /** Presses New and picks the named engine in the selector. */
    static SteamEngine newEngine(JFrame frame, String name) throws Exception {
        EventQueue.invokeLater(button(frame, "New")::doClick);
        JDialog selector = dialog();
        JComboBox box = find(selector, JComboBox.class).get(0);
        // The input dialog offers the engine names in a combo box, and selecting a simple class
        // name picks that engine.
        EventQueue.invokeAndWait(() -> box.setSelectedItem(name));
        click(selector, "OK");
        // Waits until the frame holds an engine whose simple name matches, then flushes the queue
        // so the rest of New's handling is done.
        waitFor(() -> !find(frame, SteamEngine.class).isEmpty()
                && find(frame, SteamEngine.class).get(0).getClass()
                       .getSimpleName().equals(name));
        EventQueue.invokeAndWait(() -> {});
        return find(frame, SteamEngine.class).get(0);
    }

    static JFrame window() {
        for (Frame f : Frame.getFrames()) {
            // Matches on both the title and being shown, so disposed frames from earlier tests do
            // not count.
            if (f.isShowing() && f.getTitle().equals("Steam Engine Simulator")) {
                return (JFrame)f;
            }
        }
        return null;
    }

    static JDialog dialogShowing() {
        for (Window w : Window.getWindows()) {
            // Returns the first showing JDialog in Window.getWindows order; the tests rely on only
            // one dialog showing at a time.
            if (w instanceof JDialog && w.isShowing()) {
                return (JDialog)w;
            }
        }
        return null;
    }

    static JDialog dialog() throws InterruptedException {
        waitFor(() -> dialogShowing() != null);
        return dialogShowing();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then fails with "timed out" if the
        // condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    static JButton button(Container c, String text) {
        for (JButton b : find(c, JButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        // Returns null when no button has exactly this text, so calling click with a missing label
        // fails with a NullPointerException.
        return null;
    }

    static void click(Container c, String text) throws Exception {
        JButton b = button(c, text);
        // A button that opened a modal dialog would block this call until the dialog closed, which
        // is why such buttons are pressed with invokeLater instead.
        EventQueue.invokeAndWait(b::doClick);
    }

    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks depth first and adds each match before its children, so indexes follow the order
        // in which components were added to each container.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container)child, type));
            }
        }
        return found;
    }
}

/*
 * Exercises the engines without a window. The draw helper paints an engine into a 600 by 500
 * image, and the tests compare or search its pixels. Mouse and wheel events are built by hand and
 * fed straight to the listener methods. Engines are written to and read from byte streams in
 * memory. Print pages are rendered into images, and console output is captured by swapping
 * System.out.
 */
package taldeLin;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import taldeLin.engines.DoubleOscillator;
import taldeLin.engines.FullDoubleOscillator;
import taldeLin.engines.SingleOscillator;
import taldeLin.engines.StevesSingleOscillator;

/**
 * Drawing, animation, view, file and print jobs of the engines.
 */
public class SteamEngineTest
{
    @Test
    void eachEngineIsDrawnInItsColours() {
        SteamEngine[] engines = {new SingleOscillator(), new DoubleOscillator(),
                                 new FullDoubleOscillator(),
                                 new StevesSingleOscillator()};
        for (SteamEngine engine : engines) {
            int[] pixels = draw(engine);
            // Counts the distinct parameter colours that appear as exact pixel values; an engine
            // passes when at least four of its colours are visible.
            long coloursDrawn = Arrays.stream(engine.getParametersArray())
                    .map(param -> param.colour.getRGB()).distinct()
                    .filter(rgb -> Arrays.stream(pixels).anyMatch(p -> p == rgb))
                    .count();
            assertTrue(coloursDrawn >= 4, engine.getClass().getName());
        }
    }

    @Test
    void stevesFacePortHolesLieOnTheirPositionRadius() {
        StevesSingleOscillator engine = new StevesSingleOscillator();
        engine.facePortRadius.value = 20;
        engine.facePortOffset.value = 0;
        double onCentreLine = meanRow(draw(engine), Color.GREEN);
        // 16 either side of the centre line, the holes sit sqrt(20² - 16²) = 12 above the axle.
        engine.facePortOffset.value = 16;
        // At offset 0 the holes sit the full 20 above the axle, so moving them to 12 above lowers
        // them by 8 drawing units. Multiplied by scale that gives pixels, and the difference is
        // positive because rows count downward; the tolerance is one pixel.
        assertEquals(8 * engine.scale, meanRow(draw(engine), Color.GREEN) - onCentreLine, 1);
    }

    @Test
    void stepsMoveTheDrawingAndResetReturnsToTheStart() {
        DoubleOscillator engine = new DoubleOscillator();
        int[] start = draw(engine);
        engine.stepAnimationForward();
        // One step forward must change at least one pixel, and one step back must restore the
        // exact image.
        assertFalse(Arrays.equals(start, draw(engine)));
        engine.stepAnimationBack();
        assertArrayEquals(start, draw(engine));

        // Two steps back from the start leave a different image, which resetAnimation must then
        // restore exactly.
        engine.stepAnimationBack();
        engine.stepAnimationBack();
        assertFalse(Arrays.equals(start, draw(engine)));
        engine.resetAnimation();
        assertArrayEquals(start, draw(engine));
    }

    @Test
    void wheelZoomsWithAFloorDragPansAndCentreViewRestores() {
        SingleOscillator engine = new SingleOscillator();
        assertEquals(8.0, engine.scale);
        // From 8.0, two plain notches reach 7.0, and three reverse notches with Ctrl add 0.3. That
        // fits 0.5 per plain notch and 0.1 per Ctrl notch. A hundred plain notches would go far
        // below zero, but the scale stops at 0.5.
        wheel(engine, 0, 2);
        assertEquals(7.0, engine.scale, 1e-9);
        wheel(engine, InputEvent.CTRL_DOWN_MASK, -3);
        assertEquals(7.3, engine.scale, 1e-9);
        wheel(engine, 0, 100);
        assertEquals(0.5, engine.scale);

        // The drags end 10 right of and 15 below the press, giving transX 10 and transY 15 whether
        // the steps are summed or measured from the press.
        engine.mousePressed(mouse(engine, MouseEvent.MOUSE_PRESSED, 10, 10));
        engine.mouseDragged(mouse(engine, MouseEvent.MOUSE_DRAGGED, 15, 20));
        engine.mouseDragged(mouse(engine, MouseEvent.MOUSE_DRAGGED, 20, 25));
        assertEquals(10, engine.transX);
        assertEquals(15, engine.transY);

        engine.centreView();
        assertEquals(0, engine.transX);
        assertEquals(0, engine.transY);
        assertEquals(8.0, engine.scale);
    }

    @Test
    void savedEngineOpensWithItsClassAndValues() throws Exception {
        FullDoubleOscillator engine = new FullDoubleOscillator();
        engine.crankLength.value = 7.5;
        engine.blockLength.value = 80;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(SteamEngine.writeToStream(out, engine));
        // A closed null output stream throws IOException on write, so writeToStream must report
        // false.
        OutputStream closed = OutputStream.nullOutputStream();
        closed.close();
        assertFalse(SteamEngine.writeToStream(closed, engine));

        SteamEngine opened = SteamEngine.readFromStream(
                                 new ByteArrayInputStream(out.toByteArray()));
        assertEquals(FullDoubleOscillator.class, opened.getClass());
        Parameter[] expected = engine.getParametersArray();
        Parameter[] actual = opened.getParametersArray();
        // Parameters are compared by array index, which relies on both engines listing them in the
        // same order.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].value, actual[i].value, expected[i].name);
        }
    }

    @Test
    void aStreamThatIsNotAnEngineGivesNull() throws Exception {
        // The first stream is not writeUTF data; the second names a real class that is not an
        // engine.
        assertNull(SteamEngine.readFromStream(
                       new ByteArrayInputStream("not an engine".getBytes())));
        assertNull(SteamEngine.readFromStream(stream("java.lang.String")));
    }

    @Test
    void unknownFieldsAreSkippedAndTheRestRead() throws Exception {
        // The unknown name's double is consumed along with it, so the crankLength that follows
        // still gets 5.
        SingleOscillator engine = (SingleOscillator)SteamEngine.readFromStream(
                stream("taldeLin.engines.SingleOscillator", "bogus", "crankLength"));
        assertEquals(5.0, engine.crankLength.value);
    }

    @Test
    void printsTheTableThenTheDrawingThenEnds() throws Exception {
        StevesSingleOscillator engine = new StevesSingleOscillator();
        PageFormat pf = new PageFormat();
        // A fresh TYPE_INT_RGB image is all black, so any other pixel shows that the page drew
        // something.
        for (int page = 0; page < 2; page++) {
            BufferedImage image = new BufferedImage(
                    (int)pf.getWidth(), (int)pf.getHeight(), BufferedImage.TYPE_INT_RGB);
            assertEquals(Printable.PAGE_EXISTS,
                         engine.print(image.createGraphics(), pf, page));
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(),
                                        null, 0, image.getWidth());
            assertTrue(Arrays.stream(pixels).anyMatch(p -> p != Color.BLACK.getRGB()));
        }
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        assertEquals(Printable.NO_SUCH_PAGE, engine.print(image.createGraphics(), pf, 2));
    }

    @Test
    void printOutListsTheClassThenEveryParameter() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(buffer, true));
        try {
            new SingleOscillator().printOut();
        } finally {
            System.setOut(stdout);
        }
        String[] lines = buffer.toString().split("\n");
        assertEquals("class taldeLin.engines.SingleOscillator", lines[0]);
        // The first line is the class as Class.toString gives it, and the third begins the Crank
        // Length entry with its default of 8.
        assertEquals(16, lines.length);
        assertTrue(lines[2].startsWith(" - Crank Length: 8"), lines[2]);
    }

    //-- Helpers --------------------------------------------------------

    /** Paints the engine as its panel would, and returns the pixels. */
    static int[] draw(SteamEngine engine) {
        // Gives the engine its preferred size, as a laid-out panel would have, before painting;
        // the image width of 600 is the row length that meanRow divides by.
        engine.setSize(SteamEngine.PREFERRED_DIMENSION);
        BufferedImage image = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        engine.paintComponent(g);
        g.dispose();
        return image.getRGB(0, 0, 600, 500, null, 0, 600);
    }

    /** The mean row of the pixels drawn in the colour. */
    static double meanRow(int[] pixels, Color colour) {
        // Pixels are stored row by row, so i / 600 is a pixel's row; getAsDouble throws if no
        // pixel has the colour.
        return IntStream.range(0, pixels.length).filter(i -> pixels[i] == colour.getRGB())
                        .map(i -> i / 600).average().getAsDouble();
    }

    /** A stream of a class name, then each field name with the value 5. */
    static ByteArrayInputStream stream(String className, String... fields)
            throws Exception {
        // Uses writeUTF and writeDouble, so the bytes follow the string-then-double layout that
        // the read tests expect.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(className);
        for (String field : fields) {
            out.writeUTF(field);
            out.writeDouble(5);
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    static void wheel(SteamEngine engine, int modifiers, int notches) {
        // The event has no timestamp, the given modifiers, position 0,0, unit scrolling of 1 and a
        // rotation of notches; positive rotations are the ones that lower the scale in the zoom
        // test.
        engine.mouseWheelMoved(new MouseWheelEvent(engine, MouseEvent.MOUSE_WHEEL,
                0, modifiers, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, notches));
    }

    static MouseEvent mouse(SteamEngine engine, int id, int x, int y) {
        // A single click with no modifiers at x, y.
        return new MouseEvent(engine, id, 0, 0, x, y, 1, false);
    }
}

/*
 * Drives ParametersPanel without a window. setEngine builds the rows, and the confirm helper types
 * into one row's field and fires its action, so the panel parses the text, stores it in the
 * engine's Parameter and sets the altered flag.
 */
package taldeLin;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import taldeLin.engines.DoubleOscillator;
import taldeLin.engines.StevesSingleOscillator;

public class ParametersPanelTest
{
    private int repaints = 0;
    /**
     * Counts repaint calls, so the tests can see that a changed value asks the engine to redraw.
     */
    private DoubleOscillator engine = new DoubleOscillator() {
        public void repaint() {
            repaints++;
        }
    };
    private ParametersPanel panel = new ParametersPanel();

    @Test
    void anEditReachesTheEngineAndMarksThePanelAltered() {
        panel.setEngine(engine);
        JLabel name = SteamSimulatorTest.find(panel, JLabel.class).get(1);
        assertEquals("Crank Length", name.getText());
        assertEquals(engine.crankLength.description, name.getToolTipText());
        assertFalse(panel.getAltered());

        confirm(1, "12");
        assertEquals(12, engine.crankLength.value);
        assertEquals(1, repaints);
        assertTrue(panel.getAltered());

        panel.setToUnaltered();
        assertFalse(panel.getAltered());
        // This parses to 12, the value already stored, so nothing changes and the flag stays
        // clear.
        confirm(1, "12.0");
        assertFalse(panel.getAltered());
    }

    @Test
    void aValueThatIsNotANumberIsRefused() {
        panel.setEngine(engine);
        // "abc" and the empty text fail to parse, and "NaN" parses but is rejected. Each one
        // leaves the default of 8, and the field is rewritten to "8.0".
        for (String text : new String[]{"abc", "", "NaN"}) {
            assertEquals("8.0", confirm(1, text));
            assertEquals(8, engine.crankLength.value);
        }
        assertFalse(panel.getAltered());
    }

    @Test
    void aNewEngineReplacesTheRowsAndStartsUnaltered() {
        panel.setEngine(engine);
        confirm(0, "40");
        StevesSingleOscillator steves = new StevesSingleOscillator();
        panel.setEngine(steves);
        assertFalse(panel.getAltered());
        // Only the new engine's 28 fields remain, so the old rows were removed.
        assertEquals(28, SteamSimulatorTest.find(panel, JTextField.class).size());
        assertEquals("3.0", SteamSimulatorTest.find(panel, JTextField.class).get(1).getText());
    }

    /** Types text into the row's field, presses Enter and gives the field's text. */
    private String confirm(int row, String text) {
        JTextField field = SteamSimulatorTest.find(panel, JTextField.class).get(row);
        field.setText(text);
        field.postActionEvent();
        return field.getText();
    }
}

package taldeLin;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import taldeLin.engines.DoubleOscillator;
import taldeLin.engines.FullDoubleOscillator;
import taldeLin.engines.SingleOscillator;
import taldeLin.engines.StevesSingleOscillator;

/**
 * Modal dialog that asks which kind of Steam Engine to create.
 */
public class EngineSelector
{
    private static final Class[] ENGINES = {SingleOscillator.class,
                                            DoubleOscillator.class,
                                            FullDoubleOscillator.class,
                                            StevesSingleOscillator.class};

    private JFrame parent;

    public EngineSelector(JFrame parent)
    {
        this.parent = parent;
    }

    /**
     * Shows the dialog over the parent frame.
     * @return the class of the engine chosen, or null if cancelled.
     */
    public Class showSelector()
    {
        String[] names = new String[ENGINES.length];
        for (int i = 0; i < ENGINES.length; i++) {
            names[i] = ENGINES[i].getSimpleName();
        }
        Object choice = JOptionPane.showInputDialog(parent, "Select engine",
                                                    "New Engine",
                                                    JOptionPane.QUESTION_MESSAGE,
                                                    null, names, names[0]);
        for (int i = 0; i < ENGINES.length; i++) {
            if (names[i].equals(choice)) {
                return ENGINES[i];
            }
        }
        // Cancelled or closed
        return null;
    }
}

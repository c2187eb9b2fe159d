package taldeLin;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The parameter adjustment panel: one row for each parameter of the engine,
 * its name (with the description as a tooltip) and its editable value.
 */
public class ParametersPanel extends JPanel
{
    private JPanel rows = new JPanel(new GridLayout(0, 1));
    private boolean altered = false;

    public ParametersPanel()
    {
        super(new BorderLayout());
        // Rows keep their own height at the top; the rest scrolls into view
        JPanel top = new JPanel(new BorderLayout());
        top.add(rows, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(top,
                                    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Shows the parameters of a new engine, which starts unaltered.
     */
    public void setEngine(SteamEngine engine)
    {
        rows.removeAll();
        for (Parameter param : engine.getParametersArray()) {
            JLabel label = new JLabel(param.name);
            label.setToolTipText(param.description);
            JPanel row = new JPanel(new BorderLayout(5, 0));
            row.add(label, BorderLayout.CENTER);
            row.add(new ValueField(engine, param), BorderLayout.EAST);
            rows.add(row);
        }
        altered = false;
        revalidate();
        repaint();
    }

    public boolean getAltered()
    {
        return altered;
    }

    public void setToUnaltered()
    {
        altered = false;
    }

    /**
     * Text field that sets its parameter when confirmed (Enter or leaving
     * the field).
     */
    private class ValueField extends JTextField
                             implements ActionListener, FocusListener
    {
        private SteamEngine engine;
        private Parameter param;

        public ValueField(SteamEngine engine, Parameter param)
        {
            super(Double.toString(param.value), 6);
            this.engine = engine;
            this.param = param;
            addActionListener(this);
            addFocusListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            confirm();
        }

        public void focusGained(FocusEvent e) {}

        public void focusLost(FocusEvent e) {
            confirm();
        }

        private void confirm() {
            try {
                double newValue = Double.parseDouble(getText());
                if (!Double.isNaN(newValue) && newValue != param.value) {
                    param.value = newValue;
                    altered = true;
                    engine.repaint();
                }
            } catch (NumberFormatException e) {
                // Not a number: the parameter keeps its value
            }
            setText(Double.toString(param.value));
        }
    }
}

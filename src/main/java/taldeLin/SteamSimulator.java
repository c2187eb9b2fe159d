package taldeLin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * General Simulator for all of the various Steam Engine implementations.
 * It attempts to incorporate as much generic functionality as possible,
 * including a toolbar, animation controls and a parameter adjustment panel.
 */
public class SteamSimulator implements ActionListener
{
    // Detection of Web Start
    private static boolean WEB_START = false;
    static {
        // The Web Start API is detected by whether its class can be loaded. Any failure leaves
        // WEB_START false, so local file dialogs are used.
        try {
            // Test if the Web Start API is available
            Class.forName("javax.jnlp.ServiceManager");
            WEB_START = true;
        } catch(Exception e) {
        }
        System.out.println("Running Webstart: " + WEB_START);
    }

    // Data that stays the same -----------------------------------------
    private EngineSelector selector;

    // Data that may changed on Engine change ---------------------------
    private SteamEngine engine;

    // GUI components (graphical only) ----------------------------------
    private JFrame frame;
    private JButton newButton, openButton, saveButton, printButton;
    private ParametersPanel paramPanel;
    private JPanel animContainer;                           // Contains engine
    private JLabel blankLabel;  // May only be showing when there is no engine
    private JButton playButton, stepBackButton, stepForwardButton;
    private JButton centreViewButton, resetAnimButton;
    private Icon playIcon, stopIcon;

    // Animation Timer --------------------------------------------------
    private Timer timer;
    /**
     * Play/Stop decides by timer.isRunning().
     */
    private boolean running = false;

    // Public API -------------------------------------------------------
    /**
     * Constructor for the Simulator.
     * @param filePath the path for a Steam Engine data file to load in.
     */
    public SteamSimulator(String filePath)
    {
        // Animation timer
        timer = new Timer(50, this);

        // Main GUI
        frame = new JFrame("Steam Engine Simulator");
        // The window listener decides whether to exit, so an unsaved-changes prompt can keep the
        // window open.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The listener reads paramPanel, which is assigned later in this constructor. That
                // is fine because it can only run after the frame is shown.
                if (paramPanel.getAltered()) {
                    Object[] options = {"Allow me to save", "Just exit"};
                    int n = JOptionPane.showOptionDialog(frame,
                        "Engine parameters have been altered.\n" +
                                "Do you want to exit without saving?",
                        "Exit without saving?", JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options,
                        options[0]);
                    // Only the first option cancels the exit. Closing the dialog returns
                    // CLOSED_OPTION (-1), which exits.
                    if (n == 0) {
                        return;
                    }
                }
                System.exit(0);
            }
        });

        setIcons(frame);

        // Data that must stay the same
        selector = new EngineSelector(frame);

        // Create components that only need one default constructor
        paramPanel = new ParametersPanel();

        //-- Create Buttons ---------------------------------------------
        // Steam engine Toolbar
        JPanel buttonPane = new JPanel();
        newButton = createButton("New", "/icons/new.png", true, true);
        newButton.addActionListener(this);
        buttonPane.add(newButton);
        openButton = createButton("Open", "/icons/open.png", true, true);
        openButton.addActionListener(this);
        buttonPane.add(openButton);
        // Save, Print and all animation controls start disabled because their handlers dereference
        // engine, which is null until replaceEngine runs.
        saveButton = createButton("Save", "/icons/save.png", false, true);
        saveButton.addActionListener(this);
        buttonPane.add(saveButton);
        printButton = createButton("Print", "/icons/print.png", false, true);
        printButton.addActionListener(this);
        buttonPane.add(printButton);

        // Animation controls
        JPanel controlPane = new JPanel();
        URL playURL = getClass().getResource("/icons/play.png");
        // Missing icons leave the field null. The button then shows only its text.
        if (playURL != null) {
            playIcon = new ImageIcon(playURL);
        }
        URL stopURL = getClass().getResource("/icons/stop.png");
        if (stopURL != null) {
            stopIcon = new ImageIcon(stopURL);
        }
        stepBackButton = createButton("Step Back", "/icons/stepBackward.png",
                                      false, false);
        stepBackButton.addActionListener(this);
        controlPane.add(stepBackButton);
        playButton = createButton("Play", null, false, false);
        playButton.setIcon(playIcon);
        playButton.addActionListener(this);
        controlPane.add(playButton);
        stepForwardButton = createButton("Step Forward",
                                         "/icons/stepForward.png",
                                         false, false);
        stepForwardButton.addActionListener(this);
        controlPane.add(stepForwardButton);
        resetAnimButton = createButton("Reset Animation",
                                       "/icons/reset.png", false, false);
        resetAnimButton.addActionListener(this);
        controlPane.add(resetAnimButton);
        centreViewButton = createButton("Centre View", "/icons/centreView.png",
                                        false, false);
        centreViewButton.addActionListener(this);
        controlPane.add(centreViewButton);

        //-- Create Naming Bar at bottom --------------------------------
        Box nameBox = Box.createHorizontalBox();
        nameBox.setBorder(new CompoundBorder(
                                new LineBorder(Color.LIGHT_GRAY),
                                new EmptyBorder(3,5,3,5)));
        JLabel nameLabel = new JLabel("J.Smith  ", SwingConstants.LEFT);
        nameBox.add(nameLabel);
        // Only the second label gets the derived plain font; the first and last labels keep the
        // default label font.
        Font labelFont = nameLabel.getFont();
        labelFont = labelFont.deriveFont(Font.PLAIN);
        nameLabel = new JLabel("http://www.taldelin.example",
                               SwingConstants.LEFT);
        nameLabel.setFont(labelFont);
        nameBox.add(nameLabel);
        nameBox.add(Box.createHorizontalGlue());
        nameLabel = new JLabel("Version 0.1", SwingConstants.RIGHT);
        nameBox.add(nameLabel);

        //-- Layout Components ------------------------------------------
        // Add (engine) animation container: include control buttons as SOUTH
        animContainer = new JPanel(new BorderLayout());
        blankLabel = new JLabel("Click 'New' and select engine", JLabel.CENTER);
        // Given the engine's preferred size so pack() lays out the window the same before and
        // after an engine is added.
        blankLabel.setPreferredSize(SteamEngine.PREFERRED_DIMENSION);
        // Removed by replaceEngine the first time an engine is swapped in.
        animContainer.add(blankLabel, BorderLayout.CENTER); // Just temporary
        animContainer.add(controlPane, BorderLayout.SOUTH);

        // Toolbar above the parameter panel
        JPanel parentPane = new JPanel(new BorderLayout());
        parentPane.add(buttonPane, BorderLayout.NORTH);
        parentPane.add(paramPanel, BorderLayout.CENTER);

        JPanel contentPane = new JPanel(new BorderLayout(5,5));
        contentPane.setBorder(new EmptyBorder(5,5,5,5));
        contentPane.add(animContainer, BorderLayout.CENTER);
        contentPane.add(parentPane, BorderLayout.EAST);
        contentPane.add(nameBox, BorderLayout.SOUTH);
        frame.getContentPane().add(contentPane);
        // Packed before any file is loaded; replaceEngine then revalidates the container to fit
        // the loaded engine.
        frame.pack();

        // Load SteamEngine File --------------------------------------------
        if (filePath != null) {
            try {
                FileInputStream in = new FileInputStream(filePath);
                if (in != null) {
                    SteamEngine newEngine = SteamEngine.readFromStream(in);
                    // A null result leaves the blank label showing. The error has already been
                    // printed by readFromStream.
                    if (newEngine != null) {
                        replaceEngine(newEngine);
                    }
                }
            } catch (Exception e) {
                System.err.println(e);
                JOptionPane.showMessageDialog(frame,
                                              "Could not open file: " +
                                                 filePath,
                                              "File Error",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }

        // Show main window
        frame.setVisible(true);
    }


    //-- Private Methods --------------------------------------------------

    /**
     * Initialises JFrame icon image for the simulation, this can be taken
     * form the "icons" directory on the classpath (this is then packed into
     * the Jar file).
     */
    private void setIcons(JFrame frame) {
        // Available sizes for icons
        final String[] sizes = {"16", "22", "32", "64", "128", "256"};

        // Icon sizes that are missing from the classpath are skipped.
        ArrayList images = new ArrayList();
        for (String size : sizes) {
            URL url = getClass().getResource("/icons/icon_" + size + ".png");
            if (url != null) {
                images.add(new ImageIcon(url).getImage());
            }
        }
        // The window system picks the size it needs from this list.
        frame.setIconImages(images);
    }

    /**
     * Convenience method to create a button from an image or just text.
     * @param name the text that will be displayed for the button
     * @param filename a relative path filename (filename can include path
     * information but it should be noted that this is for an internal URL - as
     * usual path separator should be the forward slash ('/') character).  Set
     * to null if you just want to have a text button.
     */
    private JButton createButton(String name, String filename, boolean enabled,
                                                               boolean text) {
        // Create button
        JButton button = new JButton(name);
        button.setEnabled(enabled);

        // Set the image (if a filename was supplied
        if (filename != null) {
            URL url = getClass().getResource(filename);
            if (url != null) {
                button.setIcon(new ImageIcon(url));
            }
        }

        // Set position of text to be below image if desired
        if (text) {
            // Puts the text under the icon instead of beside it.
            button.setVerticalTextPosition(AbstractButton.BOTTOM);
            button.setHorizontalTextPosition(AbstractButton.CENTER);
        }

        return button;
    }

    //-- Implemented methods from ActionListener
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // The timer fires every 50 ms, which gives 20 animation steps per second. It can only be
        // started from Play, which is enabled only once an engine exists.
        if (source == timer) {
            //-- Step Animation (event from timer) ----------------------------
            engine.stepAnimationForward();
            engine.repaint();

        } else if (source == playButton) {
            //-- Start/Stop Animation -----------------------------------------
            if (timer.isRunning()) {
                timer.stop();
                playButton.setIcon(playIcon);
                playButton.setText("Play");
                stepBackButton.setEnabled(true);
                stepForwardButton.setEnabled(true);
            } else {
                // The step buttons are disabled while playing, so the timer is the only thing
                // advancing the animation.
                stepBackButton.setEnabled(false);
                stepForwardButton.setEnabled(false);
                playButton.setIcon(stopIcon);
                playButton.setText("Stop");
                timer.start();
            }

        } else if (source == stepBackButton) {
            //-- Step Animation Back ------------------------------------------
            engine.stepAnimationBack();
            engine.repaint();

        } else if (source == stepForwardButton) {
            //-- Step Animation Forward ---------------------------------------
            engine.stepAnimationForward();
            engine.repaint();

        } else if (source == resetAnimButton) {
            //-- Reset Animation ----------------------------------------------
            engine.resetAnimation();
            engine.repaint();

        } else if (source == centreViewButton) {
            //-- Centre View (default scale) ----------------------------------
            engine.centreView();
            engine.repaint();

        } else if (source == newButton) {
            //-- New SteamEngine (launched from engine selector) --------------
            // First check if the current engine has been altered and that it
            // actually needs saving.
            if (paramPanel.getAltered()) {
                Object[] options = {"Allow me to save", "Continue"};
                int n = JOptionPane.showOptionDialog(frame,
                    "Engine parameters have been altered.\n" +
                            "Do you want to continue without saving?",
                    "Continue?", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options,
                    options[0]);
                // Option 0 ("Allow me to save") cancels. Any other result, including closing the
                // dialog, carries on.
                if (n == 0) {
                    return;
                }
            }

            // Next, prompt user for the type of new engine
            Class theClass = selector.showSelector();
            // Null means the user cancelled the selector.
            if (theClass == null) {
                return;
            }

            // Create the new engine (finally)
            SteamEngine newEngine = null;
            try {
                // Needs an accessible no-argument constructor; on failure nothing changes.
                newEngine = (SteamEngine)theClass.newInstance();
            } catch (Exception ex) {
                System.err.println(ex);
            }
            if (newEngine == null) {
                return;
            }

            // Swap in the new engine and set any buttons that need to be made
            // active
            replaceEngine(newEngine);

        } else if (source == openButton) {
            //-- Open SteamEngine from file -----------------------------------
            // First check if the current engine has been altered and that it
            // actually needs saving.
            if (paramPanel.getAltered()) {
                Object[] options = {"Allow me to save", "Continue"};
                int n = JOptionPane.showOptionDialog(frame,
                    "Engine parameters have been altered.\n" +
                            "Do you want to continue without saving?",
                    "Continue?", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options,
                    options[0]);
                if (n == 0) {
                    return;
                }
            }

            // returns NULL if cancelled
            InputStream in = WEB_START? WSStreamHandler.getOpenStream(frame)
                                      :   StreamHandler.getOpenStream(frame);
            // Null covers both a cancelled dialog and a file that could not be opened.
            if (in == null) {
                return;
            }

            // readFromStream closes the stream. A null engine leaves the current engine in place.
            SteamEngine newEngine = SteamEngine.readFromStream(in);
            if (newEngine == null) {
                return;
            }

            // Swap in the new engine and set any buttons that need to be made
            // active.
            replaceEngine(newEngine);

        } else if (source == saveButton) {
            //-- Save SteamEngine -----------------------------------------
            // returns NULL if cancelled
            OutputStream out = WEB_START?
                                         WSStreamHandler.getSaveStream(frame)
                                     :     StreamHandler.getSaveStream(frame);
            if (out == null) {
                return;
            }
            // writeToStream closes the stream. The panel is marked unaltered only if the write
            // succeeded.
            if (!SteamEngine.writeToStream(out, engine)) {
                JOptionPane.showMessageDialog(frame, "Could not save file",
                                              "File Error",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            paramPanel.setToUnaltered();

        } else if (source == printButton) {
            //-- Print --------------------------------------------------------
            PrinterJob pj = PrinterJob.getPrinterJob();
            // The engine supplies two pages: the parameter table and the drawing.
            pj.setPrintable(engine);
            if (pj.printDialog()) {
                try {
                    pj.print();
                }
                catch (PrinterException e2) {
                    System.out.println(e2);
                    JOptionPane.showMessageDialog(frame, "Could not print: " +
                                                     e2.getMessage(),
                                                  "Print Error",
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Common "bits done" when replacing with a new version of the engine.
     */
    private void replaceEngine(SteamEngine e) {
        // Swap the new engine into the animation container and hand it to
        // the parameter panel ------------------------------------------------
        if (engine == null) {
            // The blank label is replaced only the first time. After that, the previous engine is
            // removed.
            animContainer.remove(blankLabel);
        } else {
            animContainer.remove(engine);
        }
        engine = e;
        animContainer.add(engine, BorderLayout.CENTER);
        // The timer is not stopped here, so a running animation carries on with the new engine.
        paramPanel.setEngine(engine);

        // Enable buttons (the step buttons stay disabled while playing) ------
        playButton.setEnabled(true);
        stepBackButton.setEnabled(!timer.isRunning());
        stepForwardButton.setEnabled(!timer.isRunning());
        centreViewButton.setEnabled(true);
        resetAnimButton.setEnabled(true);
        saveButton.setEnabled(true);
        printButton.setEnabled(true);

        // Redraw parts that have changed -------------------------------------
        animContainer.revalidate();
        // Revalidation is needed because the container's children changed; without it the new
        // engine would have no layout size.
        engine.repaint();
    }

    /**
     * This is the main method for running the simulator as a standalone
     * application. An optional first argument gives the path of a Steam
     * Engine data file to load.
     */
    public static void main(String[] args) {
        String filePath = null;
        if (args.length >= 1) {
            // Only the first argument is used; any others are ignored.
            filePath = args[0];
        }
        new SteamSimulator(filePath);
    }
}

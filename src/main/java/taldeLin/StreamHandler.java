package taldeLin;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Standard stream operations for accessing files on the local system.
 * This will be done differently when Web Starting the application so this
 * class is provided for typical, local running.
 */
public class StreamHandler
{
    /**
     * One chooser is shared by open and save, so each dialog starts in the directory last used by
     * either.
     */
    private static JFileChooser fileChooser = new JFileChooser();

    static {
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                                                 "Steam Engine Data File", "sed");
        fileChooser.setFileFilter(filter);
    }

    public static InputStream getOpenStream(JFrame parent)
    {
        int state = fileChooser.showOpenDialog(parent);
        if (state == JFileChooser.APPROVE_OPTION) {
            try {
                // The selected file is used as chosen; the ".sed" extension is not added.
                return new FileInputStream(fileChooser.getSelectedFile());
            } catch (FileNotFoundException e) {
                // File could not be opened: the user is told, then it is treated as a cancel
                JOptionPane.showMessageDialog(parent, "Could not open file: " +
                                                 fileChooser.getSelectedFile(),
                                              "File Error",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
        // Null means either cancelled or not openable. Callers treat both as a cancel.
        return null;
    }

    public static OutputStream getSaveStream(JFrame parent)
    {
        int state = fileChooser.showSaveDialog(parent);
        if (state == JFileChooser.APPROVE_OPTION) {
            try {
                // The selected file is used as chosen; the ".sed" extension is not added.
                return new FileOutputStream(fileChooser.getSelectedFile());
            } catch (FileNotFoundException e) {
                // File could not be opened: the user is told, then it is treated as a cancel
                JOptionPane.showMessageDialog(parent, "Could not save file: " +
                                                 fileChooser.getSelectedFile(),
                                              "File Error",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
        return null;
    }
}

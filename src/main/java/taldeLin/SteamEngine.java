package taldeLin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

/**
 * Provides common functionality and interface for representing and simulating
 * a Steam Engine.
 * Although we exclude animation controls, it is currently assumed that
 * a SteamEngine implementation is also animated.
 */
public abstract class SteamEngine extends JComponent
                             implements MouseWheelListener, MouseInputListener,
                                        Serializable, Printable
{
    // Preferred dimensions (generally used for laying out GUIs, particularly
    // when resizing the default window)
    public static final Dimension PREFERRED_DIMENSION = new Dimension(600, 500);

    // Array of all of the parameters for this Steam Engine.
    // Note: this MUST always be set (with the correct value) by the
    // constructor.
    protected Parameter[] parametersArray;

    // Variables for determining mouse drag distance
    protected int prevX = 0, prevY = 0;

    // Variables for the translation and scale of the drawing view
    protected int transX = 0, transY = 0;
    /**
     * Replaced by centreView in the constructor, so the first view uses a scale of 8.0 rather than
     * 1.0.
     */
    protected double scale = 1.0;

    // Variables for the translation and scale of the printed view
    protected int printTransX = 0, printTransY = 0;
    /**
     * printTransX, printTransY and printScale are passed as they are to paintEngine when page 1 is
     * printed.
     */
    protected double printScale = 1.0;

    /**
     * Constructor. Typically subclasses will override, but must also call
     * this one (using "super()").
     */
    public SteamEngine() {
        // The subclass constructor must set its parameters array

        // Add us to the MouseWheel event -------------------------------------
        addMouseWheelListener(this);

        // Add us to MouseInput and MouseMotion events ------------------------
        addMouseListener(this);
        // All three registrations are needed: the wheel changes the scale, a press records the
        // drag start, and motion events move the view.
        addMouseMotionListener(this);

        // Initialise view position and scale ---------------------------------
        centreView();
    }

    /**
     * Implementation of Printable interface to handle printing of the Steam
     * Engine Simulation in an image which matches the animation panel.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex)
                                            throws PrinterException {
        Graphics2D g2 = (Graphics2D)g;

        // Page 0 is the parameter table, page 1 is the drawing, and any higher index ends the
        // document, so a print job has exactly two pages.
        if (pageIndex == 0) {
            // Print a table of all of the values for the engine parameters ---
            g2.translate(pf.getImageableX(), pf.getImageableY());
            // Column widths depend on this font, so names and values must be drawn with the same
            // Graphics font.
            FontMetrics fm = g.getFontMetrics(g.getFont());

            // Find maximum width of lines used for names of variables
            int maxWidth = 0;
            for (Parameter param : parametersArray) {
                int width = fm.stringWidth(param.name);
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }

            // Baselines start at 15 and step by 15, so the first row is not clipped at the top of
            // the imageable area.
            int yPos = 15;
            // Values start 20 units past the widest name. For example, a widest name of 80 puts
            // every value at x = 100.
            int valPos = maxWidth + 20;
            for (Parameter param : parametersArray) {
                g.drawString(param.name, 0, yPos);
                g.drawString(Double.toString(param.value), valPos, yPos);
                yPos += 15;
            }

            return Printable.PAGE_EXISTS;

        } else if (pageIndex == 1) {
            // Print drawing of the Engine ----------------------------------
            g2.translate((int)(pf.getImageableX() + pf.getImageableWidth() /
                                                                        2.0),
                         (int)(pf.getImageableY() + pf.getImageableHeight() /
                                                                        2.0));

            // Draw the engine centred on the page, flagged as printing
            paintEngine(g2, true, printTransX, printTransY, printScale);


            // The engine is drawn around the centre of the imageable area, just as paintComponent
            // centres it in the panel.
            return Printable.PAGE_EXISTS;

        } else {
            // Signify the end of the document
            return Printable.NO_SUCH_PAGE;
        }
    }

    /**
     * Implemented method from JCompent which is called for the visual display.
     * Defers actual drawing of Engine to the paintEngine method.
     */
    public void paintComponent(Graphics g) {
        // Runs the standard JComponent painting before the engine is drawn over it.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;

        // Initialise Graphics2D Rendering Hints
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

        Insets i = getInsets();
        int compWidth = getWidth() - i.left - i.right;
        int compHeight = getHeight() - i.top - i.bottom;

        // First we colour the *entire* background black.
        g.setColor(Color.BLACK);
        // The fill is one pixel short on the right and bottom; the grey border drawn next covers
        // that column and row.
        g.fillRect(i.left, i.top, compWidth-1, compHeight-1);

        // Overdraw the border with a grey colour
        g.setColor(Color.GRAY);
        // The border lies on the outermost pixels inside the insets, which is why the clip below
        // is inset by one pixel on each side.
        g.drawRect(i.left, i.top, compWidth-1, compHeight-1);

        // Set the Drawing 'port'
        g.setClip(i.left+1, i.top+1, compWidth-2, compHeight-2);

        // Find centre, and translate coordinates to simplify calculations
        int centreX = i.left + (compWidth / 2);
        // The origin moves to the panel centre, so paintEngine coordinates, with transX and transY
        // at 0, draw the engine centred.
        int centreY = i.top + (compHeight / 2);
        g2.translate(centreX, centreY);

        // Perform actual drawing
        paintEngine(g2, false, transX, transY, scale);

        // Translate back to original coordinates
        g2.translate(-centreX, -centreY);

        // Reset clip to the whole drawing area (including border)
        g2.setClip(0, 0, getWidth(), getHeight());
    }

    /**
     * Abstract method which is used to draw the SteamEngine graphic, either
     * to the screen or to a printed page.
     */
    public abstract void paintEngine(Graphics2D g, boolean printing,
                                     int transX, int transY, double scale);

     /**
     * Adds "debugging" output to standard out, so that we can check whether
     * the engine is behaving correctly.
     */
    public void printOut() {
        // Prints the runtime subclass, then one line per parameter. A null parametersArray throws
        // NullPointerException.
        System.out.println(getClass());
        for (Parameter param : getParametersArray()) {
            System.out.printf(" - %s: %f\n", param.name, param.value);
        }
    }

    /**
     * Centres the view of the engine on the drawing area and sets the scale
     * back to the default.
     */
    public void centreView() {
        // Defaults
        transX = 0;
        transY = 0;
        // Also called from the constructor, so this is the starting view and the one the Centre
        // View button returns to.
        scale = 8.0;
    }

    //-- Interface methods for Engine Animation ---------------------------
    /**
     * Reset animation of SteamEngine to initial values.
     */
    public abstract void resetAnimation();

    /**
     * Go back one step in the animation of SteamEngine.
     */
    public abstract void stepAnimationBack();

    /**
     * Go forward one step in the animation of SteamEngine.
     */
    public abstract void stepAnimationForward();

    /**
     * Returns the Parameters Array of this SteamEngine.
     */
    public Parameter[] getParametersArray() {
        return parametersArray;
    }

    /**
     * Returns the component size as given by JComponent.
     */
    public Dimension getSize() {
        return super.getSize();
    }

    /**
     * Returns the fixed preferred dimensions plus the component insets.
     */
    public Dimension getPreferredSize() {
        // Add window borders
        Insets i = getInsets();
        // Insets are added so the drawable area stays 600x500. For example, insets of 1 on every
        // side give 602x502.
        return new Dimension(PREFERRED_DIMENSION.width + i.left + i.right,
                             PREFERRED_DIMENSION.height + i.top + i.bottom);
    }

    /**
     * Convenience method to draw a circle
     * @param centX the x base origin (location on screen)
     * @param centY the y base origin
     * @param scale the scale applied to all of the figures
     * @param x the x centre of the circle
     * @param y the y centre of the circle
     * @param r the radius of the circle
     */
    protected void drawCircle(Graphics2D g, int centX, int centY, double scale,
                                                                double x,
                                                                double y,
                                                                double r)
    {
        // The centre and radius become the bounding-box corner that drawOval needs. For example,
        // x=2, y=3, r=1, scale 8 and centX=centY=0 give (8, 16) with width 16.
        int x1 = centX + (int)(((x - r) * scale));
        int y1 = centY + (int)(((y - r) * scale));
        int width = (int)((2 * r) * scale);

        g.drawOval(x1, y1, width, width);
    }

    /**
     * Convenience method to draw a circle with a particular relative rotation
     * @param centX the x base origin (location on screen)
     * @param centY the y base origin
     * @param scale the scale applied to all of the figures
     * @param originX the x origin of the rotation
     * @param originY the y origin of the rotation
     * @param angle the clock wise (visually) angle of rotation
     * @param x the x centre of the circle
     * @param y the y centre of the circle
     * @param r the radius of the circle
     */
    protected void drawCircle(Graphics2D g, int centX, int centY, double scale,
                                            double originX, double originY,
                                            double angle,
                                            double x, double y, double r)
    {
        // Determine new centre position by performing rotation and translation
        double cos = Math.cos(angle);
        // The angle is in radians. Because screen y grows downwards, a positive angle turns
        // clockwise on screen.
        double sin = Math.sin(angle);
        double x2 = x - originX;
        double y2 = y - originY;
        double xTemp = (cos*x2) - (sin*y2);
        // Standard 2D rotation about the origin. For example, origin (0,0), angle PI/2 and point
        // (1,0) give (0,1), directly below the origin.
        double yTemp = (sin*x2) + (cos*y2);
        xTemp += originX;
        yTemp += originY;

        // Draw the rotated circle
        int x1 = centX + (int)(((xTemp - r) * scale));
        int y1 = centY + (int)(((yTemp - r) * scale));
        int width = (int)((2 * r) * scale);

        g.drawOval(x1, y1, width, width);
    }

    /**
     * Convenience method to draw a line
     * @param centX the x base origin (location on screen)
     * @param centY the y base origin
     * @param scale the scale applied to all of the figures
     * @param x1 x coordinate at the first end of the line
     * @param y1 y coordinate at the first end of the line
     * @param x2 x coordinate at the second end of the line
     * @param y2 y coordinate at the second end of the line
     */
    protected void drawLine(Graphics2D g, int centX, int centY, double scale,
                                          double x1, double y1,
                                          double x2, double y2)
    {
        // Each endpoint is scaled and cast separately, and the int cast truncates toward zero.
        g.drawLine(centX + (int)(x1 * scale), centY + (int)(y1 * scale),
                   centX + (int)(x2 * scale), centY + (int)(y2 * scale));
    }

    /**
     * Convenience method to draw a rectangle
     */
    protected void drawRect(Graphics2D g, int centX, int centY, double scale,
                                          double x1, double y1,
                                          double x2, double y2)
    {
        // Any two opposite corners may be given in either order; four drawLine calls work where
        // Graphics.drawRect draws nothing for a negative width.
        int nx1 = centX + (int)(x1 * scale);
        int ny1 = centY + (int)(y1 * scale);
        int nx2 = centX + (int)(x2 * scale);
        int ny2 = centY + (int)(y2 * scale);
        g.drawLine(nx1, ny1, nx2, ny1);
        g.drawLine(nx2, ny1, nx2, ny2);
        g.drawLine(nx2, ny2, nx1, ny2);
        g.drawLine(nx1, ny2, nx1, ny1);
    }

    /**
     * Convenience method to draw a line with a particular rotation
     * @param centX the x base origin (location on screen)
     * @param centY the y base origin
     * @param scale the scale applied to all of the figures
     * @param originX the x origin of the rotation
     * @param originY the y origin of the rotation
     * @param angle the clock wise (visually) angle of rotation
     * @param x1 x coordinate at the first end of the line
     * @param y1 y coordinate at the first end of the line
     * @param x2 x coordinate at the second end of the line
     * @param y2 y coordinate at the second end of the line
     */
    protected void drawLine(Graphics2D g, int centX, int centY, double scale,
                                          double originX, double originY,
                                          double angle,
                                          double x1, double y1,
                                          double x2, double y2)
    {
        // Both endpoints are rotated about the same origin, so the length of the line is
        // preserved.
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);

        x1 -= originX;
        x2 -= originX;
        y1 -= originY;
        y2 -= originY;

        double xTemp1 = (cos*x1) - (sin*y1);
        double yTemp1 = (sin*x1) + (cos*y1);
        xTemp1 += originX;
        yTemp1 += originY;

        double xTemp2 = (cos*x2) - (sin*y2);
        double yTemp2 = (sin*x2) + (cos*y2);
        xTemp2 += originX;
        yTemp2 += originY;

        // Draw the rotated line
        g.drawLine(centX + (int)(xTemp1 * scale), centY + (int)(yTemp1 * scale),
                   centX + (int)(xTemp2 * scale), centY + (int)(yTemp2 * scale));
    }

    /**
     * Convenience method to draw a rectangle with a particular rotation
     */
    protected void drawRect(Graphics2D g, int centX, int centY, double scale,
                                          double originX, double originY,
                                          double angle,
                                          double x1, double y1,
                                          double x2, double y2)
    {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);

        x1 -= originX;
        x2 -= originX;
        y1 -= originY;
        y2 -= originY;

        // The four corners before rotation are (x1,y1), (x2,y1), (x2,y2) and (x1,y2). Each is
        // rotated so the rectangle can end up at any angle.
        double x1T = (cos*x1) - (sin*y1);
        double y1T = (sin*x1) + (cos*y1);
        x1T += originX;
        y1T += originY;
        double x2T = (cos*x2) - (sin*y1);
        double y2T = (sin*x2) + (cos*y1);
        x2T += originX;
        y2T += originY;
        double x3T = (cos*x2) - (sin*y2);
        double y3T = (sin*x2) + (cos*y2);
        x3T += originX;
        y3T += originY;
        double x4T = (cos*x1) - (sin*y2);
        double y4T = (sin*x1) + (cos*y2);
        x4T += originX;
        y4T += originY;

        // Draw the rotated rect
        int nx1 = centX + (int)(x1T * scale);
        int ny1 = centY + (int)(y1T * scale);
        int nx2 = centX + (int)(x2T * scale);
        int ny2 = centY + (int)(y2T * scale);
        int nx3 = centX + (int)(x3T * scale);
        int ny3 = centY + (int)(y3T * scale);
        int nx4 = centX + (int)(x4T * scale);
        int ny4 = centY + (int)(y4T * scale);
        // Edges join the corners in the same cyclic order, so the outline stays closed after
        // rotation.
        g.drawLine(nx1, ny1, nx2, ny2);
        g.drawLine(nx2, ny2, nx3, ny3);
        g.drawLine(nx3, ny3, nx4, ny4);
        g.drawLine(nx4, ny4, nx1, ny1);
    }

    /**
     * Implemented method from MouseWheelListener interface to cause the scale
     * to be altered.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        int notches = e.getWheelRotation();
        double scaleDiff;
        // getModifiersEx is tested with CTRL_DOWN_MASK; the two must be used together.
        if ((e.getModifiersEx() & MouseWheelEvent.CTRL_DOWN_MASK) == 0) {
            // Ctrl not held = coarse step size
            scaleDiff = -0.5;
        } else {
            // Ctrl held = fine step size
            scaleDiff = -0.1;
        }
        // A positive rotation (wheel toward the user) shrinks the view. For example, scale 8 with
        // 2 coarse notches gives 8 + 2 * -0.5 = 7.
        scale += notches * scaleDiff;
        // The lower bound is 0.5 and there is no upper bound.
        if (scale < 0.5) {
            scale = 0.5;
        }
        repaint();
    }

    /**
     * Implemented method from MouseInputListener to record the start of a drag.
     */
    public void mousePressed(MouseEvent e) {
        // Without this, the first drag event would measure from the end of the previous drag.
        prevX = e.getX();
        prevY = e.getY();
    }

    /**
     * Implemented method from MouseInputListener to handle positioning of the
     * SteamEngine during a drag.
     */
    public void mouseDragged(MouseEvent e) {
        // The offset is measured from the previous event rather than the press, so each increment
        // is added only once.
        int xDiff = e.getX() - prevX;
        int yDiff = e.getY() - prevY;
        transX += xDiff;
        transY += yDiff;
        prevX = e.getX();
        prevY = e.getY();
        repaint();
    }

    // Empty implementations of unused methods from MouseInputListener
    public void mouseClicked(MouseEvent e) {};
    public void mouseEntered(MouseEvent e) {};
    public void mouseExited(MouseEvent e) {};
    public void mouseReleased(MouseEvent e) {};
    public void mouseMoved(MouseEvent e) {};

    /**
     * Reads a Steam Engine Simulation from a stream and creates the
     * appropriate engine subclass.
     */
    public static SteamEngine readFromStream(InputStream inStream) {
        // File format: a UTF class name, then repeated pairs of a UTF field name and a double
        // value until end of stream.
        DataInputStream dataIn = null;
        Class theClass = null;
        SteamEngine engine = null;
        try {
            dataIn = new DataInputStream(inStream);

            // Read and create engine
            String className = dataIn.readUTF();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            System.out.println(className);
            // Only engine classes may be instantiated from a file
            theClass = loader.loadClass(className).asSubclass(SteamEngine.class);
            // Requires an accessible no-argument constructor; otherwise the exception is caught
            // and engine stays null.
            engine = (SteamEngine)theClass.newInstance();
        } catch (Exception e) {
            System.err.println("SteamEngine.readFromStream");
            System.err.println(e);
        }

        // Read in and set all parameters for our new engine object
        if (engine != null) {
            try {
                String fieldName;
                double value;
                while (true) {
                    // Reading only stops at EOFException or another exception, so the data must
                    // end exactly after a complete pair.
                    fieldName = dataIn.readUTF();
                    value = dataIn.readDouble();
                    try {
                        // getField finds public fields only, so saved names must match the public
                        // Parameter fields that writeToStream writes.
                        Field field = theClass.getField(fieldName);
                        // The value is written into the engine's existing Parameter object rather
                        // than a new one. A field that is not a Parameter throws
                        // ClassCastException, which ends reading of the remaining pairs.
                        Parameter param = (Parameter)field.get(engine);
                        param.value = value;
                    } catch (NoSuchFieldException e) {
                        // Unknown names are skipped, so reading carries on with the next pair.
                        System.err.println("Field '" + fieldName +
                                           "' not found");
                    }
                }
            } catch (EOFException e) {
                // Not really an error - just mean we have finished
            } catch (Exception e) {
                System.err.println("SteamEngine.readFromStream");
                System.err.println(e);
            }
        }

        // Close up and return
        try {
            // The stream is closed on every path, including when the class could not be created.
            dataIn.close();
        } catch (Exception e) {
            System.err.println("SteamEngine.readFromStream close");
            System.err.println(e);
        }
        // Null when the class name could not be read, loaded or instantiated. Parameter errors
        // still return the partly set engine.
        return engine;
    }

    /**
     * Writes a Steam Engine Simulation to a stream so that it can be retrieved
     * again by readFromStream later.
     */
    public static boolean writeToStream(OutputStream outStream, SteamEngine engine)
    {
        try {
            DataOutputStream dataOut = new DataOutputStream(outStream);

            // Write out class name ------------------------------------------
            Class theClass = engine.getClass();
            String className = theClass.getName();
            System.out.println(className);
            dataOut.writeUTF(className);

            // Write out name and value of every public Parameter field
            for (Field field: theClass.getFields()) {
                // Only fields declared exactly as Parameter are written; fields declared as a
                // subtype or another type are skipped.
                if (field.getType() == Parameter.class) {
                    String fieldName = field.getName();
                    Parameter param = (Parameter)field.get(engine);
                    double value = param.value;
                    dataOut.writeUTF(fieldName);
                    dataOut.writeDouble(value);
                }
            }
            // The stream is closed here on success. Any exception is printed and the caller is
            // given false.
            dataOut.close();

        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
        return true;
    }
}

/*
 * Models an oscillating-cylinder steam engine in two dimensions from fifteen public Parameters and
 * one crank angle. The step methods move that angle by a fixed increment and wrap it within one
 * turn, and resetAnimation returns it to zero. On each call, paintEngine first derives the crank
 * pin position, the pin-to-cylinder-axle distance and the cylinder's swing angle. It then draws
 * guidelines and parts in a fixed order through the inherited drawLine and drawCircle, so later
 * parts paint over earlier ones.
 */
package taldeLin.engines;

import java.awt.Color;
import java.awt.Graphics2D;

import taldeLin.Parameter;
import taldeLin.SteamEngine;

public class DoubleOscillator extends SteamEngine
  {
    private static final Color GUIDE_COLOUR = new Color(40, 40, 40);
    // parameters
    public Parameter axleSpacing = new Parameter(35.0, "Axle Spacing", "The distance between the crank axle and the cylinder axle", Color.YELLOW);
    public Parameter crankLength = new Parameter(8.0, "Crank Length", "The distance between the crank axle and the crank pin", Color.RED);
    public Parameter pistonRodLength = new Parameter(35.0, "Piston Rod Length", "Distance between crank pin and centre of piston", Color.BLUE);
    public Parameter pistonLength = new Parameter(4.0, "Piston Length", "The length of the piston head", Color.CYAN);
    public Parameter pistonRadius = new Parameter(6.0, "Piston Radius", "The radius of the piston head", Color.CYAN);
    public Parameter cylinderLength = new Parameter(25.0, "Cylinder Length", "Length of cylinder", Color.PINK);
    public Parameter cylinderPortRadius = new Parameter(1.0, "Cylinder Port Radius", "Radius of the cylinder port", Color.PINK);
    public Parameter cylinderPortOffset = new Parameter(10.0, "Cylinder Port Offset", "Distance between cylinder axle and port", Color.PINK);
    public Parameter facePortRadius = new Parameter(1.0, "Face Port Radius", "Radius of port hole in port face", Color.GREEN);
    public Parameter facePortOffsetX = new Parameter(10.0, "Face Port Offset X", "X offset from cylinder axle for face port", Color.GREEN);
    public Parameter facePortOffsetY = new Parameter(2.5, "Face Port Offset Y", "Y offset from cylinder axle for face port", Color.GREEN);
    public Parameter cylinderAxleRadius = new Parameter(2.0, "Cylinder Axle Radius", "Radius of the cylinder axle", Color.ORANGE);
    public Parameter crankAxleRadius = new Parameter(3.0, "Crank Axle Radius", "Radius of the crank axle", Color.ORANGE);
    public Parameter crankPinRadius = new Parameter(1.5, "Crank Pin Radius", "Radius of the crank pin", Color.ORANGE);
    public Parameter crankPlateRadius = new Parameter(12.0, "Crank Plate Radius", "Radius of the crank Plate", Color.ORANGE);
    // animation variables
    private double crankAngle = 0;

    public DoubleOscillator()
      {
        super();
        // Lists each of the fifteen Parameter fields once, in declaration order; a new Parameter
        // field is not in the inherited array unless it is added here too.
        parametersArray = new Parameter[]
          {
            axleSpacing,
            crankLength,
            pistonRodLength,
            pistonLength,
            pistonRadius,
            cylinderLength,
            cylinderPortRadius,
            cylinderPortOffset,
            facePortRadius,
            facePortOffsetX,
            facePortOffsetY,
            cylinderAxleRadius,
            crankAxleRadius,
            crankPinRadius,
            crankPlateRadius
          };
        printScale = 6.0;
      }

    public void resetAnimation()
      {
        // At angle zero the crank pin sits on the main axis at crankX + crankLength, -17.5 + 8 =
        // -9.5 with the defaults, the side nearer the cylinder.
        crankAngle = 0;
      }

    public void stepAnimationBack()
      {
        // One step is π/60, three degrees, so 120 steps make a full turn; stepping back from 0
        // gives 2π − π/60.
        crankAngle -= Math.PI / 60;
        // check for end of angle
        if(crankAngle < 0.0)
            crankAngle += 2 * Math.PI;
      }

    public void stepAnimationForward()
      {
        // The angle may equal 2π without wrapping, which draws the same as 0 because paintEngine
        // uses it only through sine and cosine.
        crankAngle += Math.PI / 60;
        // check for end of angle
        if(crankAngle > 2 * Math.PI)
            crankAngle -= 2 * Math.PI;
      }

    public void paintEngine(Graphics2D g, boolean printing, int xCent,
        int yCent, double scaleFactor)
      {
        // The axles sit symmetrically about the origin on the main axis: with the default spacing
        // of 35, the cylinder axle is at 17.5 and the crank axle at -17.5.
        double cylX = axleSpacing.value / 2;
        double crankX = -axleSpacing.value / 2;
        double crankPinX = crankX + crankLength.value * Math.cos(crankAngle);
        double crankPinY = crankLength.value * Math.sin(crankAngle);
        // Law of cosines on the triangle formed by the two axles and the pin; with the defaults
        // this runs from 35 − 8 = 27 at angle 0 to 35 + 8 = 43 at angle π.
        double axlesDisplacement = Math.sqrt(axleSpacing.value * axleSpacing.value + crankLength.value * crankLength.value
            - 2 * axleSpacing.value * crankLength.value * Math.cos(crankAngle));
        // Swing of the cylinder away from the main axis, by the law of sines, in [-π/2, π/2]. It
        // peaks at asin(crankLength/axleSpacing), asin(8/35) ≈ 13.2° with the defaults. If
        // axleSpacing equals crankLength, axlesDisplacement is 0 at angle 0 and the result is NaN.
        double crankRodAngle =
            Math.asin(Math.sin(crankAngle) * crankLength.value / axlesDisplacement);
        // end points of the cylinder axis guideline
        double x1 = axleSpacing.value / 2 - (axlesDisplacement + crankLength.value)
            * Math.cos(crankRodAngle);
        double y1 = (axlesDisplacement + crankLength.value) * Math.sin(crankRodAngle);
        // From the cylinder axle the direction (−cos, sin) of crankRodAngle points at the crank
        // pin, so the first end lies crankLength past the pin; the second end lies
        // 0.75·cylinderLength along the opposite direction.
        double x2 = axleSpacing.value / 2 + 0.75 * cylinderLength.value
            * Math.cos(crankRodAngle);
        double y2 = -0.75 * cylinderLength.value * Math.sin(crankRodAngle);
        // variables for piston
        double pistonX = crankPinX + pistonRodLength.value
            * Math.cos(crankRodAngle);
        // The piston centre is pistonRodLength from the pin toward the cylinder, which is
        // pistonRodLength − axlesDisplacement past the cylinder axle: 35 − 27 = 8 at angle 0 and
        // 35 − 43 = −8 at π, so with the defaults it travels ±crankLength about the axle.
        double pistonY = crankPinY - pistonRodLength.value
            * Math.sin(crankRodAngle);
        double pistonDx1 =
          Math.cos(-crankRodAngle) * (-pistonLength.value / 2)
              - Math.sin(-crankRodAngle) * pistonRadius.value;
        double pistonDy1 =
          Math.sin(-crankRodAngle) * (-pistonLength.value / 2)
              + Math.cos(-crankRodAngle) * pistonRadius.value;
        double pistonDx2 =
          Math.cos(-crankRodAngle) * (pistonLength.value / 2)
              - Math.sin(-crankRodAngle) * pistonRadius.value;
        double pistonDy2 =
          Math.sin(-crankRodAngle) * (pistonLength.value / 2)
              + Math.cos(-crankRodAngle) * pistonRadius.value;
        // variables for cylinder
        double cylinderDx1 = Math.cos(-crankRodAngle) * (-cylinderLength.value / 2)
            - Math.sin(-crankRodAngle) * pistonRadius.value;
        // Uses the same rotation with half-length cylinderLength/2 and with pistonRadius as the
        // half-width, so the drawn bore is exactly as wide as the piston head; cylX ± these
        // offsets give the four corners of the outline about (cylX, 0).
        double cylinderDy1 = Math.sin(-crankRodAngle) * (-cylinderLength.value / 2)
            + Math.cos(-crankRodAngle) * pistonRadius.value;
        double cylinderDx2 = Math.cos(-crankRodAngle) * (cylinderLength.value / 2)
            - Math.sin(-crankRodAngle) * pistonRadius.value;
        double cylinderDy2 = Math.sin(-crankRodAngle) * (cylinderLength.value / 2)
            + Math.cos(-crankRodAngle) * pistonRadius.value;
        // variables for cylinder ports
        double cylinderPortDx = cylinderPortOffset.value * Math.cos(crankRodAngle);
        // The ports sit cylinderPortOffset along the axis on either side of the cylinder axle;
        // their distance from the main axis peaks at 10·8/35 ≈ 2.29 with the defaults, close to
        // the fixed face ports at ±2.5 with radius 1.
        double cylinderPortDy = cylinderPortOffset.value * Math.sin(crankRodAngle);

        // draw guidelines
        g.setColor(GUIDE_COLOUR);
        // main axis
        drawLine(g, xCent, yCent, scaleFactor, -axleSpacing.value,
            0, axleSpacing.value, 0);

        // crank vertical
        drawLine(g, xCent, yCent, scaleFactor, crankX,
            crankLength.value * 1.5, crankX, -crankLength.value * 1.5);

        // cylinder vertical
        drawLine(g, xCent, yCent, scaleFactor, cylX,
            crankLength.value * 1.5, cylX, -crankLength.value * 1.5);

        // course of the cylinder axle
        drawLine(g, xCent, yCent, scaleFactor, x1, y1, x2, y2);

        // now draw engine
        g.setColor(axleSpacing.colour);
        // axis
        drawLine(g, xCent, yCent, scaleFactor, crankX, 0, cylX, 0);

        g.setColor(facePortRadius.colour);
        // top left port face
        drawCircle(g, xCent, yCent, scaleFactor, cylX
            - facePortOffsetX.value, facePortOffsetY.value, facePortRadius.value);
        // bottom left port face
        drawCircle(g, xCent, yCent, scaleFactor, cylX
            - facePortOffsetX.value, -facePortOffsetY.value, facePortRadius.value);
        // top right port face
        drawCircle(g, xCent, yCent, scaleFactor, cylX
            + facePortOffsetX.value, facePortOffsetY.value, facePortRadius.value);
        // bottom right port face
        drawCircle(g, xCent, yCent, scaleFactor, cylX
            + facePortOffsetX.value, -facePortOffsetY.value, facePortRadius.value);

        // The ports are point-symmetric about the cylinder axle, with the top one toward the
        // crank; at angle 0 or π they lie on the main axis.
        g.setColor(cylinderLength.colour);
        // top of cylinder port
        drawCircle(g, xCent, yCent, scaleFactor, cylX - cylinderPortDx,
            cylinderPortDy, cylinderPortRadius.value);
        // bottom of cylinder port
        drawCircle(g, xCent, yCent, scaleFactor, cylX + cylinderPortDx,
            -cylinderPortDy, cylinderPortRadius.value);

        // crank arm
        g.setColor(crankLength.colour);
        drawLine(g, xCent, yCent, scaleFactor, crankX, 0,
            crankPinX, crankPinY);

        // draw axle bearings
        g.setColor(cylinderAxleRadius.colour);
        drawCircle(g, xCent, yCent, scaleFactor, cylX, 0,
            cylinderAxleRadius.value);

        // draw crank bearings
        g.setColor(crankPinRadius.colour);
        drawCircle(g, xCent, yCent, scaleFactor, crankPinX,
            crankPinY, crankPinRadius.value);

        // central axle bearing
        g.setColor(crankAxleRadius.colour);
        drawCircle(g, xCent, yCent, scaleFactor, crankX, 0,
            crankAxleRadius.value);

        // crank plate
        g.setColor(crankPlateRadius.colour);
        drawCircle(g, xCent, yCent, scaleFactor, crankX, 0,
            crankPlateRadius.value);

        // connecting rod
        g.setColor(pistonRodLength.colour);
        // Runs along the cylinder axis from the pin to the piston centre, so the drawn rod is
        // always pistonRodLength long.
        drawLine(g, xCent, yCent, scaleFactor, crankPinX,
            crankPinY, pistonX, pistonY);

        // piston
        g.setColor(pistonRadius.colour);
        // left side of piston head
        drawLine(g, xCent, yCent, scaleFactor, pistonX + pistonDx1,
            pistonY + pistonDy1, pistonX - pistonDx2, pistonY - pistonDy2);
        // right side of piston head
        drawLine(g, xCent, yCent, scaleFactor, pistonX - pistonDx1,
            pistonY - pistonDy1, pistonX + pistonDx2, pistonY + pistonDy2);

        // cylinder with ports
        g.setColor(cylinderLength.colour);
        // top line
        drawLine(g, xCent, yCent, scaleFactor, cylX + cylinderDx1,
            cylinderDy1, cylX + cylinderDx2, cylinderDy2);
        // bottom line
        drawLine(g, xCent, yCent, scaleFactor, cylX - cylinderDx1,
            -cylinderDy1, cylX - cylinderDx2, -cylinderDy2);
        // left end
        drawLine(g, xCent, yCent, scaleFactor, cylX + cylinderDx1,
            cylinderDy1, cylX - cylinderDx2, -cylinderDy2);
        // right end
        drawLine(g, xCent, yCent, scaleFactor, cylX - cylinderDx1,
            -cylinderDy1, cylX + cylinderDx2, cylinderDy2);
      }
  }

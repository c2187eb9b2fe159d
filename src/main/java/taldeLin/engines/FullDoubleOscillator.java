/*
 * Models a fuller oscillating-cylinder engine, with a block, flywheel, cylinder caps, gland and
 * big end, from 27 public Parameters and one crank angle. Axle positions are given from the
 * block's left edge, and paintEngine converts them to coordinates centred on the block.
 * paintEngine derives the pin, the pin-to-axle distance, the cylinder swing, and the piston and
 * port positions first, then draws guidelines and parts in a fixed order, with later parts over
 * earlier ones. The walls, caps, gland and big end go through an inherited drawRect overload that
 * is handed a pivot point and −crankRodAngle along with unrotated corners.
 */
package taldeLin.engines;

import java.awt.Color;
import java.awt.Graphics2D;

import taldeLin.Parameter;
import taldeLin.SteamEngine;

public class FullDoubleOscillator extends SteamEngine
  {
    private static final Color GUIDE_COLOUR = new Color(40, 40, 40);
    // parameters
    public Parameter crankAxlePosition = new Parameter(15, "Crank Axle Position", "The distance from left hand block edge to crank axle centre", Color.ORANGE);
    public Parameter crankLength = new Parameter(9, "Crank Length", "The distance between the crank axle and the crank pin", Color.RED);
    public Parameter crankAxleRadius = new Parameter(3.0, "Crank Axle Radius", "Radius of the crank axle", Color.ORANGE);
    public Parameter crankPinRadius = new Parameter(1.5, "Crank Pin Radius", "Radius of the crank pin", Color.ORANGE);
    public Parameter crankPlateRadius = new Parameter(12.5, "Crank Plate Radius", "Radius of the crank Plate", Color.ORANGE);
    public Parameter pistonRodLength = new Parameter(40, "Piston Rod Length", "Distance between crank pin and centre of piston", Color.BLUE);
    public Parameter pistonLength = new Parameter(4.0, "Piston Length", "The length of the piston head", Color.CYAN);
    public Parameter pistonRadius = new Parameter(6.0, "Piston Radius", "The radius of the piston head", Color.CYAN);
    public Parameter cylinderAxleRadius = new Parameter(2.0, "Cylinder Axle Radius", "Radius of the cylinder axle", Color.ORANGE);
    /**
     * Measured from the block's left edge, like crankAxlePosition; paintEngine uses this value
     * minus crankAxlePosition as the axle spacing, 40 with the defaults.
     */
    public Parameter cylinderAxlePosition = new Parameter(55, "Cylinder Axle Position", "The distance from left hand block edge to cylinder axle centre", Color.PINK);
    public Parameter cylinderRadius = new Parameter(12.5, "Cylinder Radius", "Radius of Cylinder", Color.PINK);
    public Parameter cylinderLength = new Parameter(30.0, "Cylinder Length", "Length of cylinder", Color.PINK);
    public Parameter cylinderPortRadius = new Parameter(1.0, "Cylinder Port Radius", "Radius of the cylinder port", Color.PINK);
    public Parameter cylinderPortOffset = new Parameter(11.0, "Cylinder Port Offset", "Distance between cylinder axle and port", Color.PINK);
    public Parameter cylinderCapWidth = new Parameter(3.0, "Cylinder Cap Width", "Width of cylinder cap", Color.MAGENTA);
    public Parameter cylinderCapRadius = new Parameter(10.0, "Cylinder Cap Radius", "Radius of cylinder cap", Color.MAGENTA);
    public Parameter glandRadius = new Parameter(5.0, "Cylinder Cap Gland Radius", "Radius of cylinder cap gland", Color.MAGENTA);
    public Parameter glandLength = new Parameter(3.0, "Cylinder Cap Gland Length", "Length of cylinder cap gland", Color.MAGENTA);
    public Parameter blockLength = new Parameter(75, "Block Length", "Length of main block", Color.LIGHT_GRAY);
    public Parameter blockHeight = new Parameter(20, "Block Height", "Height of main block", Color.LIGHT_GRAY);
    public Parameter facePortRadius = new Parameter(1.0, "Face Port Radius", "Radius of port hole in port face", Color.GREEN);
    public Parameter facePortOffsetX = new Parameter(11.0, "Face Port Offset X", "X offset from cylinder axle for face port", Color.GREEN);
    public Parameter facePortOffsetY = new Parameter(2.5, "Face Port Offset Y", "Y offset from cylinder axle for face port", Color.GREEN);
    public Parameter flyWheelRadius = new Parameter(25.0, "Fly Wheel Radius", "Radius of the fly wheel, connected to crank axle", Color.YELLOW);
    public Parameter bigEndLength = new Parameter(10, "Big End Length", "Length of big end", Color.CYAN);
    public Parameter bigEndWidth = new Parameter(6, "Big End Width", "Width of big end", Color.CYAN);
    /**
     * Distance from the crank pin to the big end's face toward the piston; with length 10 and
     * offset 5, the pin sits at the middle of the big end.
     */
    public Parameter bigEndHoleOffset = new Parameter(5, "Big End Hole Offset", "Position of crank pin hole, taken from piston rod face", Color.CYAN);
    // animation variables
    private double crankAngle = 0;

    public FullDoubleOscillator()
      {
        super();
        // Lists each of the 27 Parameter fields once, in declaration order.
        parametersArray = new Parameter[]
          {
            crankAxlePosition,
            crankLength,
            crankAxleRadius,
            crankPinRadius,
            crankPlateRadius,
            pistonRodLength,
            pistonLength,
            pistonRadius,
            cylinderAxleRadius,
            cylinderAxlePosition,
            cylinderRadius,
            cylinderLength,
            cylinderPortRadius,
            cylinderPortOffset,
            cylinderCapWidth,
            cylinderCapRadius,
            glandRadius,
            glandLength,
            blockLength,
            blockHeight,
            facePortRadius,
            facePortOffsetX,
            facePortOffsetY,
            flyWheelRadius,
            bigEndLength,
            bigEndWidth,
            bigEndHoleOffset
          };
        // Printing uses scale 5, against the view scale of 6 set in centreView, and a printTransX
        // equal to that method's transX of 30.
        printScale = 5.0;
        printTransX = 30;
      }

    /**
     * Sets fixed values regardless of the previous view. The layout is not symmetric about the
     * origin: the flywheel reaches x = −22.5 − 25 = −47.5, beyond the block's left end at −37.5.
     */
    public void centreView()
      {
        transX = 30;
        transY = 0;
        scale = 6.0;
      }

    public void resetAnimation()
      {
        crankAngle = 0;
      }

    public void stepAnimationBack()
      {
        // Same three-degree step and wrap as the forward step, 120 steps per turn.
        crankAngle -= Math.PI / 60;
        // check for end of angle
        if(crankAngle < 0.0)
            crankAngle += 2 * Math.PI;
      }

    public void stepAnimationForward()
      {
        crankAngle += Math.PI / 60;
        // check for end of angle
        if(crankAngle > 2 * Math.PI)
            crankAngle -= 2 * Math.PI;
      }

    public void paintEngine(Graphics2D g, boolean printing, int xCent,
        int yCent, double scaleFactor)
      {
        // Shifts positions from the left block edge to block-centred coordinates: with blockLength
        // 75, the cylinder axle is at 55 − 37.5 = 17.5 and the crank axle at 15 − 37.5 = −22.5.
        double cylX = cylinderAxlePosition.value - blockLength.value / 2;
        double crankX = crankAxlePosition.value - blockLength.value / 2;
        double crankPinX = crankX + crankLength.value * Math.cos(crankAngle);
        double crankPinY = crankLength.value * Math.sin(crankAngle);
        // Law of cosines, with the axle-position difference as the spacing: 40 − 9 = 31 at angle 0
        // and 40 + 9 = 49 at π.
        double axlesDisplacement = Math.sqrt(
            (cylinderAxlePosition.value - crankAxlePosition.value)
                * (cylinderAxlePosition.value - crankAxlePosition.value)
                + crankLength.value * crankLength.value - 2
                * (cylinderAxlePosition.value - crankAxlePosition.value)
                * crankLength.value * Math.cos(crankAngle));
        // Cylinder swing from the main axis by the law of sines, kept in [−π/2, π/2] by Math.asin
        // and peaking at asin(9/40) ≈ 13.0° with the defaults; if the spacing equals crankLength,
        // the displacement is 0 at angle 0 and this is NaN.
        double crankRodAngle =
            Math.asin(Math.sin(crankAngle) * crankLength.value / axlesDisplacement);
        // variables for piston
        double pistonX = crankPinX + pistonRodLength.value
            * Math.cos(crankRodAngle);
        // The piston centre lies pistonRodLength − axlesDisplacement past the cylinder axle along
        // its axis: 40 − 31 = 9 at angle 0 and 40 − 49 = −9 at π with the defaults.
        double pistonY = crankPinY - pistonRodLength.value
            * Math.sin(crankRodAngle);
        // Offsets (∓pistonLength/2, pistonRadius) rotated by −crankRodAngle onto the cylinder
        // axis; paired with their negatives, they give the ends of the two piston-head lines, each
        // 2·pistonRadius long and pistonLength apart.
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
        // variables for cylinder ports
        double cylinderPortDx = cylinderPortOffset.value * Math.cos(crankRodAngle);
        // Together with cylinderPortDx, this places the ports cylinderPortOffset along the swinging
        // axis. The vertical offset peaks at 11·9/40 ≈ 2.48 with the defaults, against
        // facePortOffsetY of 2.5 and port radii of 1.
        double cylinderPortDy = cylinderPortOffset.value * Math.sin(crankRodAngle);
        // draw guidelines
        g.setColor(GUIDE_COLOUR);
        // main axis
        drawLine(g, xCent, yCent, scaleFactor, -0.6
            * blockLength.value, 0, 0.6 * blockLength.value, 0);

        // crank vertical
        drawLine(g, xCent, yCent, scaleFactor, crankX,
            crankLength.value * 1.5, crankX, -crankLength.value * 1.5);

        // cylinder vertical
        drawLine(g, xCent, yCent, scaleFactor, cylX,
            crankLength.value * 1.5, cylX, -crankLength.value * 1.5);

        // draw the block
        g.setColor(blockLength.colour);
        // The corners are (−blockLength/2, blockHeight/2) and (blockLength/2, −blockHeight/2), so
        // the block is centred on the origin at ±37.5 by ±10; the main-axis guideline reaches
        // 0.6·blockLength, 45, beyond both ends.
        drawRect(g, xCent, yCent, scaleFactor, -(blockLength.value / 2),
            blockHeight.value / 2, blockLength.value / 2, -(blockHeight.value / 2));

        // draw the fly wheel
        g.setColor(flyWheelRadius.colour);
        // Centred on the crank axle and drawn right after the block, so every later part paints
        // over it.
        drawCircle(g, xCent, yCent, scaleFactor, crankX, 0,
            flyWheelRadius.value);

        // The face ports stay fixed; the default facePortOffsetX of 11 equals cylinderPortOffset,
        // so at angle 0 or π each cylinder port lies between a face-port pair at y = ±2.5.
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
        // crank, and they follow crankRodAngle, unlike the face ports.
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
        // Concentric with the axle bearing; with the defaults the pin circle, reaching 9 + 1.5 =
        // 10.5 from the axle, stays inside the plate's radius of 12.5.
        drawCircle(g, xCent, yCent, scaleFactor, crankX, 0,
            crankPlateRadius.value);

        // connecting rod
        g.setColor(pistonRodLength.colour);
        // The rod always draws pistonRodLength long. The walls span ±cylinderLength/2 about cylX
        // between pistonRadius and cylinderRadius on each side, 6 to 12.5 by default; the caps add
        // cylinderCapWidth beyond each end at ±cylinderCapRadius, and the gland adds glandLength
        // past the lower-x cap.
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

        // cylinder walls
        g.setColor(cylinderLength.colour);
        // top cylinder
        drawRect(g, xCent, yCent, scaleFactor, cylX, 0, -crankRodAngle,
            cylX - (cylinderLength.value / 2),
            cylinderRadius.value,
            cylX + (cylinderLength.value / 2),
            pistonRadius.value);
        // bottom cylinder
        drawRect(g, xCent, yCent, scaleFactor, cylX, 0, -crankRodAngle,
            cylX - (cylinderLength.value / 2),
            -pistonRadius.value,
            cylX + (cylinderLength.value / 2),
            -cylinderRadius.value);

        // draw cylinder end caps
        g.setColor(cylinderCapRadius.colour);
        // left cap
        drawRect(g, xCent, yCent, scaleFactor, cylX, 0, -crankRodAngle,
            cylX - (cylinderLength.value / 2),
            cylinderCapRadius.value,
            cylX - (cylinderLength.value / 2) - cylinderCapWidth.value,
            -cylinderCapRadius.value);
        // right cap
        drawRect(g, xCent, yCent, scaleFactor, cylX, 0, -crankRodAngle,
            cylX + (cylinderLength.value / 2),
            cylinderCapRadius.value,
            cylX + (cylinderLength.value / 2) + cylinderCapWidth.value,
            -cylinderCapRadius.value);
        // gland
        drawRect(g, xCent, yCent, scaleFactor, cylX, 0, -crankRodAngle,
            cylX - (cylinderLength.value / 2) - cylinderCapWidth.value - glandLength.value,
            glandRadius.value,
            cylX - (cylinderLength.value / 2) - cylinderCapWidth.value,
            -glandRadius.value);

        // draw bigEnd
        g.setColor(bigEndLength.colour);
        // Corners are given unrotated relative to the pin, which is also passed as the pivot with
        // −crankRodAngle: along the axis from bigEndHoleOffset − bigEndLength to bigEndHoleOffset,
        // −5 to 5 by default, and ±bigEndWidth/2 across it.
        drawRect(g, xCent, yCent, scaleFactor, crankPinX, crankPinY,
            -crankRodAngle,
            crankPinX + bigEndHoleOffset.value - bigEndLength.value,
            crankPinY - (bigEndWidth.value / 2),
            crankPinX + bigEndHoleOffset.value,
            crankPinY + (bigEndWidth.value / 2));
      }
  }

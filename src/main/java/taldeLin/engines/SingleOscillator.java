/*
 * Draws one frame of an oscillating-cylinder engine seen side on, with the crank axle at x =
 * -axleSpacing/2 and the cylinder axle at +axleSpacing/2 on the y = 0 line. The public Parameter
 * fields hold the editable dimensions and their drawing colours, and the constructor gathers them
 * into the inherited parametersArray. The step methods move crankAngle in 3 degree steps. From
 * that angle, paintEngine derives the crank pin, the cylinder's swing angle and the piston centre,
 * then draws guides, axles, ports, crank, rod, piston and cylinder through the inherited drawLine
 * and drawCircle helpers.
 */
package taldeLin.engines;

import java.awt.Color;
import java.awt.Graphics2D;

import taldeLin.Parameter;
import taldeLin.SteamEngine;

public class SingleOscillator extends SteamEngine {

  /**
   * Dark grey for construction lines that belong to no Parameter.
   */
  private static final Color GUIDE_COLOUR = new Color(40, 40, 40);

  public Parameter axleSpacing = new Parameter(35, "Axle Spacing", "The distance between the crank axle and the cylinder axle", Color.YELLOW);
  public Parameter crankLength = new Parameter(8, "Crank Length", "The distance between the crank axle and the crank pin", Color.RED);
  public Parameter pistonRodLength = new Parameter(35, "Piston Rod Length", "Distance between crank pin and centre of piston", Color.BLUE);
  public Parameter pistonLength = new Parameter(4, "Piston Length", "The length of the piston head", Color.CYAN);
  public Parameter pistonRadius = new Parameter(6, "Piston Radius", "The radius of the piston head", Color.CYAN);
  public Parameter cylinderLength = new Parameter(25, "Cylinder Length", "Length of cylinder", Color.PINK);
  public Parameter cylinderPortRadius = new Parameter(1, "Cylinder Port Radius", "Radius of the cylinder port", Color.PINK);
  public Parameter cylinderPortOffset = new Parameter(10, "Cylinder Port Offset", "Distance between cylinder axle and port", Color.PINK);
  public Parameter facePortRadius = new Parameter(1, "Face Port Radius", "Radius of port hole in port face", Color.GREEN);
  public Parameter facePortOffsetX = new Parameter(10, "Face Port Offset X", "X offset from cylinder axle for face port", Color.GREEN);
  public Parameter facePortOffsetY = new Parameter(2.5, "Face Port Offset Y", "Y offset from cylinder axle for face port", Color.GREEN);
  public Parameter cylinderAxleRadius = new Parameter(2, "Cylinder Axle Radius", "Radius of the cylinder axle", Color.ORANGE);
  public Parameter crankAxleRadius = new Parameter(3, "Crank Axle Radius", "Radius of the crank axle", Color.ORANGE);
  public Parameter crankPinRadius = new Parameter(1.5, "Crank Pin Radius", "Radius of the crank pin", Color.ORANGE);
  public Parameter crankPlateRadius = new Parameter(12, "Crank Plate Radius", "Radius of the crank Plate", Color.ORANGE);
  /**
   * Radians about the crank axle, from the +x direction, so zero puts the pin on the axle line
   * nearest the cylinder; the step methods keep it within 0 to 2π.
   */
  private double crankAngle = 0;

  public SingleOscillator() {
    // Each of the fifteen Parameter fields appears once, in declaration order.
    parametersArray = new Parameter[]{axleSpacing, crankLength, pistonRodLength, pistonLength, pistonRadius, cylinderLength, cylinderPortRadius,
            cylinderPortOffset, facePortRadius, facePortOffsetX, facePortOffsetY, cylinderAxleRadius, crankAxleRadius, crankPinRadius, crankPlateRadius};
    printScale = 6;
  }

  public void resetAnimation() {
    crankAngle = 0;
  }

  public void stepAnimationBack() {
    // π/60 is 3 degrees, so 120 steps make one revolution; adding a full turn on going below zero
    // keeps the angle in 0 to 2π.
    crankAngle -= Math.PI / 60;
    if (crankAngle < 0) {
      crankAngle += 2 * Math.PI;
    }
  }

  public void stepAnimationForward() {
    crankAngle += Math.PI / 60;
    if (crankAngle > 2 * Math.PI) {
      crankAngle -= 2 * Math.PI;
    }
  }

  public void paintEngine(Graphics2D graphics, boolean printing, int xCent, int yCent, double scaleMm) {

    // xCrank and yCrank give position of the crank pin centre
    double xCrank = -axleSpacing.value / 2 + crankLength.value * Math.cos(crankAngle);
    // With defaults (axleSpacing 35, crankLength 8) at crankAngle π/2 the pin is at (-17.5, 8);
    // the law of cosines below gives a displacement of sqrt(35² + 8²) ≈ 35.90, and the law of
    // sines a cylinder angle of asin(8 / 35.90) ≈ 0.225 rad. asin only returns ±90 degrees, so the
    // geometry holds while axleSpacing exceeds crankLength.
    double yCrank = crankLength.value * Math.sin(crankAngle);

    // axlesDisplacement is the current distance between the crank pin and the cylinder axle
    double axlesDisplacement = Math.sqrt(axleSpacing.value * axleSpacing.value + crankLength.value * crankLength.value - 2 * axleSpacing.value * crankLength.value * Math.cos(crankAngle));
    // cylinderAngle is the angle made by the cylinder relative to the horizontal
    double cylinderAngle = Math.asin(Math.sin(crankAngle) * crankLength.value / axlesDisplacement);

    // endOfCylinderX/Y are the position of the end of the cylinder's centre line
    double endOfCylinderX = axleSpacing.value / 2 - (axlesDisplacement + crankLength.value) * Math.cos(cylinderAngle);
    // Stepping axlesDisplacement + crankLength from the cylinder axle toward the pin lands
    // crankLength beyond it; at angle 0 that is 27 + 8 = 35, exactly the crank axle at (-17.5, 0).
    double endOfCylinderY = (axlesDisplacement + crankLength.value) * Math.sin(cylinderAngle);
    // farGuideX/Y are the tip of the guideline taking the long way round to reach the piston head locus
    double farGuideX = axleSpacing.value / 2 + (cylinderLength.value * 0.75) * Math.cos(cylinderAngle);
    // Points the other way from the cylinder axle; at angle 0 this is (17.5 + 18.75, 0) = (36.25,
    // 0).
    double farGuideY = -(cylinderLength.value * 0.75) * Math.sin(cylinderAngle);

    // rodEndX/Y is the end of the piston rod and the centre of the piston
    double rodEndX = xCrank + pistonRodLength.value * Math.cos(cylinderAngle);
    // Runs pistonRodLength from the pin toward the cylinder axle along the cylinder line; with
    // defaults the piston centre swings from x = 25.5 at angle 0 to 9.5 at π, 8 either side of the
    // axle at 17.5.
    double rodEndY = yCrank - pistonRodLength.value * Math.sin(cylinderAngle);

    // cornerA/B X/Y are the vectors of the cylinder corners
    double cornerAX = -cylinderLength.value / 2 * Math.cos(-cylinderAngle) - pistonRadius.value * Math.sin(-cylinderAngle);
    // These rotate the local points (∓cylinderLength/2, pistonRadius) by -cylinderAngle; their
    // negations give the other two corners, making a rectangle centred on the cylinder axle and 2
    // × pistonRadius wide.
    double cornerAY = -cylinderLength.value / 2 * Math.sin(-cylinderAngle) + pistonRadius.value * Math.cos(-cylinderAngle);
    double cornerBX = cylinderLength.value / 2 * Math.cos(-cylinderAngle) - pistonRadius.value * Math.sin(-cylinderAngle);
    double cornerBY = cylinderLength.value / 2 * Math.sin(-cylinderAngle) + pistonRadius.value * Math.cos(-cylinderAngle);

    // portX/Y are the vector of the cylinder port
    double portX = cylinderPortOffset.value * Math.cos(cylinderAngle);
    // Drawn at (+portX, -portY), away from the crank pin along the cylinder axis; at angle 0 that
    // is x = 27.5, midway between the face ports at (27.5, ±2.5).
    double portY = cylinderPortOffset.value * Math.sin(cylinderAngle);

    // cornerXM/P/YM/P are the vectors of the piston corners
    double cornerXM = -pistonLength.value / 2 * Math.cos(-cylinderAngle) - pistonRadius.value * Math.sin(-cylinderAngle);
    // Same rotation as the cylinder corners but with pistonLength; adding or subtracting these
    // from rodEnd gives the piston corners.
    double cornerYM = -pistonLength.value / 2 * Math.sin(-cylinderAngle) + pistonRadius.value * Math.cos(-cylinderAngle);
    double cornerXP = pistonLength.value / 2 * Math.cos(-cylinderAngle) - pistonRadius.value * Math.sin(-cylinderAngle);
    double cornerYP = pistonLength.value / 2 * Math.sin(-cylinderAngle) + pistonRadius.value * Math.cos(-cylinderAngle);

    // guide lines
    graphics.setColor(GUIDE_COLOUR);
    // axle guideline
    drawLine(graphics, xCent, yCent, scaleMm, -axleSpacing.value, 0, axleSpacing.value, 0);
    // crank guideline
    drawLine(graphics, xCent, yCent, scaleMm, -axleSpacing.value / 2, crankLength.value * 1.5, -axleSpacing.value / 2, -crankLength.value * 1.5);
    // cylinder guideline
    drawLine(graphics, xCent, yCent, scaleMm, axleSpacing.value / 2, crankLength.value * 1.5, axleSpacing.value / 2, -crankLength.value * 1.5);
    // Follows the cylinder's current axis through both axles' side, so it tilts with cylinderAngle
    // while the two lines above stay vertical, 1.5 crank lengths each way.
    drawLine(graphics, xCent, yCent, scaleMm, endOfCylinderX, endOfCylinderY, farGuideX, farGuideY);

    graphics.setColor(axleSpacing.colour);
    drawLine(graphics, xCent, yCent, scaleMm, -axleSpacing.value / 2, 0, axleSpacing.value / 2, 0);

    graphics.setColor(facePortRadius.colour);
    // The face ports stay fixed at ±facePortOffsetY; only the cylinder port below moves with
    // cylinderAngle.
    drawCircle(graphics, xCent, yCent, scaleMm, axleSpacing.value / 2 + facePortOffsetX.value, facePortOffsetY.value, facePortRadius.value);
    drawCircle(graphics, xCent, yCent, scaleMm, axleSpacing.value / 2 + facePortOffsetX.value, -facePortOffsetY.value, facePortRadius.value);

    graphics.setColor(cylinderLength.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, axleSpacing.value / 2 + portX, -portY, cylinderPortRadius.value);

    graphics.setColor(crankLength.colour);
    drawLine(graphics, xCent, yCent, scaleMm, -axleSpacing.value / 2, 0, xCrank, yCrank);

    graphics.setColor(cylinderAxleRadius.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, axleSpacing.value / 2, 0, cylinderAxleRadius.value);

    graphics.setColor(crankPinRadius.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, xCrank, yCrank, crankPinRadius.value);

    graphics.setColor(crankAxleRadius.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, -axleSpacing.value / 2, 0, crankAxleRadius.value);

    graphics.setColor(crankPlateRadius.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, -axleSpacing.value / 2, 0, crankPlateRadius.value);

    graphics.setColor(pistonRodLength.colour);
    drawLine(graphics, xCent, yCent, scaleMm, xCrank, yCrank, rodEndX, rodEndY);

    graphics.setColor(pistonRadius.colour);
    // Only the two piston end faces are drawn, each 2 × pistonRadius across, the same width as the
    // cylinder walls.
    drawLine(graphics, xCent, yCent, scaleMm, rodEndX + cornerXM, rodEndY + cornerYM, rodEndX - cornerXP, rodEndY - cornerYP);
    drawLine(graphics, xCent, yCent, scaleMm, rodEndX - cornerXM, rodEndY - cornerYM, rodEndX + cornerXP, rodEndY + cornerYP);

    graphics.setColor(cylinderLength.colour);
    // The first two lines are the long walls at ±pistonRadius; the next two close the ends by
    // joining A to -B and -A to B.
    drawLine(graphics, xCent, yCent, scaleMm, axleSpacing.value / 2 + cornerAX, cornerAY, axleSpacing.value / 2 + cornerBX, cornerBY);
    drawLine(graphics, xCent, yCent, scaleMm, axleSpacing.value / 2 - cornerAX, -cornerAY, axleSpacing.value / 2 - cornerBX, -cornerBY);
    drawLine(graphics, xCent, yCent, scaleMm, axleSpacing.value / 2 + cornerAX, cornerAY, axleSpacing.value / 2 - cornerBX, -cornerBY);
    drawLine(graphics, xCent, yCent, scaleMm, axleSpacing.value / 2 - cornerAX, -cornerAY, axleSpacing.value / 2 + cornerBX, cornerBY);

  }


}

/*
 * Draws one frame of an upright oscillating-cylinder engine on a frame standing on a base plate,
 * with heights above the base given as negative y. The crank axle sits crankAxlePosition up and
 * the cylinder axle cylinderAxlePosition up, both on x = 0. paintEngine turns crankAngle into a
 * crank pin position and a cylinder tilt from vertical, then draws the fixed parts before the
 * cylinder and piston. Cylinder, cap and port are laid out upright and passed to the drawRect and
 * drawCircle overloads with the cylinder axle point and cylinderAngle. The piston parts get the
 * crank pin point and the same angle.
 */
package taldeLin.engines;

import java.awt.Color;
import java.awt.Graphics2D;

import taldeLin.Parameter;
import taldeLin.SteamEngine;

public class StevesSingleOscillator extends SteamEngine {

  private static final Color GUIDE_COLOUR = new Color(40, 40, 40);

  public Parameter basePlateWidth = new Parameter(65, "Base Plate Width", "Width of base plate", Color.ORANGE);
  public Parameter basePlateThickness = new Parameter(3, "Base Plate Thickness", "Thickness of base plate", Color.ORANGE);
  public Parameter frameWidth = new Parameter(25, "Width of frame", "Width of main central support frame", Color.ORANGE);
  public Parameter frameHeight = new Parameter(89.91, "Height of frame", "Height of main central support frame", Color.ORANGE);

  public Parameter crankLength = new Parameter(8, "Crank Length", "The distance between the crank axle and the crank pin", Color.RED);
  public Parameter crankAxlePosition = new Parameter(30, "Crank Axle Position", "The distance from base of frame to crank axle centre", Color.ORANGE);
  public Parameter crankAxleRadius = new Parameter(3, "Crank Axle Radius", "Radius of the crank axle", Color.ORANGE);
  public Parameter crankPinRadius = new Parameter(1.5, "Crank Pin Radius", "Radius of the crank pin", Color.ORANGE);
  public Parameter crankPlateRadius = new Parameter(12, "Crank Plate Radius", "Radius of the crank Plate", Color.ORANGE);
  public Parameter flyWheelRadius = new Parameter(25, "Fly Wheel Radius", "Radius of the fly wheel, connected to crank axle", Color.YELLOW);

  public Parameter pistonLength =  new Parameter(40, "Piston Length", "Total piston length", Color.CYAN);
  public Parameter pistonHeadLength = new Parameter(12, "Piston Head Length", "The length of the piston head", Color.CYAN);
  public Parameter pistonHeadRadius = new Parameter(6, "Piston Head Radius", "The length of the piston head", Color.CYAN);
  public Parameter pistonConRodRadius = new Parameter(2, "Piston Connecting Rod Radius", "Radius of the connecting rod between piston head and big end", Color.CYAN);
  public Parameter pistonBigEndLength = new Parameter(8, "Piston Big End Length", "The length of the piston big end", Color.CYAN);
  public Parameter pistonBigEndRadius = new Parameter(4, "Piston Big End Radius", "The radius of the piston big end", Color.CYAN);
  public Parameter pistonCrankOffset = new Parameter(4, "Piston crank offset", "Distance from big end face to centre of crank pin hole", Color.CYAN);

  public Parameter cylinderRadius = new Parameter(12.5, "Cylinder Radius", "Radius of Cylinder", Color.PINK);
  public Parameter cylinderLength = new Parameter(30, "Cylinder Length", "Length of cylinder", Color.PINK);
  public Parameter cylinderPortRadius = new Parameter(1, "Cylinder Port Radius", "Radius of the cylinder port", Color.PINK);
  public Parameter cylinderPortOffset = new Parameter(11, "Cylinder Port Offset", "Distance between cylinder axle and port", Color.PINK);
  public Parameter cylinderAxlePosition = new Parameter(65, "Cylinder Axle Position", "The distance from the base of frame to the cylinder axle centre", Color.PINK);
  public Parameter cylinderAxleRadius = new Parameter(2, "Cylinder Axle Radius", "Radius of the cylinder axle", Color.PINK);

  public Parameter cylinderCapWidth = new Parameter(2, "Cylinder Cap Width", "Width of cylinder cap", Color.MAGENTA);
  public Parameter cylinderCapRadius = new Parameter(10, "Cylinder Cap Radius", "Radius of cylinder cap", Color.MAGENTA);

  public Parameter facePortHoleRadius = new Parameter(1, "Face Port Hole Radius", "Radius of port holes in port face", Color.GREEN);
  public Parameter facePortOffset = new Parameter(2.5, "Face Port hole Offset", "Offset from centre line to port hole", Color.GREEN);
  public Parameter facePortRadius = new Parameter(10, "Face Port Position Radius", "Radius from cylinkder axle centre to port hole position", Color.GREEN);

  /**
   * Radians; zero puts the pin straight above the crank axle, toward the cylinder axle.
   */
  private double crankAngle = 0;


  public StevesSingleOscillator() {

    // All 28 Parameter fields, each once, in declaration order.
    parametersArray = new Parameter[]{basePlateWidth, basePlateThickness, frameWidth, frameHeight,
                                      crankLength, crankAxlePosition, crankAxleRadius, crankPinRadius, crankPlateRadius, flyWheelRadius,
                                      pistonLength, pistonHeadLength, pistonHeadRadius, pistonConRodRadius, pistonBigEndLength, pistonBigEndRadius, pistonCrankOffset,
                                      cylinderRadius, cylinderLength, cylinderPortRadius, cylinderPortOffset,
                                      cylinderAxlePosition, cylinderAxleRadius, cylinderCapWidth, cylinderCapRadius,
                                      facePortHoleRadius, facePortOffset, facePortRadius};

  }


  public void centreView() {
    // Fixed constants, not derived from any Parameter, so resizing the frame or moving the axles
    // leaves this view unchanged.
    transX = 0;
    transY = 210;
    scale = 5;
  }


  public void resetAnimation() {
    crankAngle = 0;
  }

  public void stepAnimationBack() {
    // Opposite sense to SingleOscillator: stepping back raises the angle, in the same π/60 steps
    // with wrap into 0 to 2π.
    crankAngle += Math.PI / 60;
    if (crankAngle > 2 * Math.PI) {
      crankAngle -= 2 * Math.PI;
    }
  }

  public void stepAnimationForward() {
    // Lowering the angle wraps it just under 2π, where sine is negative, so xCrank =
    // -crankLength·sin moves the pin toward +x first.
    crankAngle -= Math.PI / 60;
    if (crankAngle < 0) {
      crankAngle += 2 * Math.PI;
    }
  }

  public void paintEngine(Graphics2D graphics, boolean printing, int xCent, int yCent, double scaleMm) {

    // xCrank and yCrank give position of the crank pin centre
    double xCrank = -crankLength.value * Math.sin(crankAngle);
    // With defaults (crankLength 8, crankAxlePosition 30) the pin runs between 38 above the base
    // at angle 0 and 22 at π. The axle gap used below is 65 − 30 = 35, so the displacement spans
    // 27 to 43 and asin keeps the tilt within ±90 degrees while that gap exceeds crankLength.
    double yCrank = -crankAxlePosition.value - crankLength.value * Math.cos(crankAngle);

    // axlesDisplacement is the current distance between the crank pin and the cylinder axle
    double axlesDisplacement = Math.sqrt((cylinderAxlePosition.value - crankAxlePosition.value) * (cylinderAxlePosition.value - crankAxlePosition.value) + crankLength.value * crankLength.value - 2 * (cylinderAxlePosition.value - crankAxlePosition.value) * crankLength.value * Math.cos(crankAngle));
    // cylinderAngle is the angle made by the cylinder relative to the vertical
    double cylinderAngle = Math.asin(Math.sin(crankAngle) * crankLength.value / axlesDisplacement);

    graphics.setColor(flyWheelRadius.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, 0, -crankAxlePosition.value, flyWheelRadius.value);

    graphics.setColor(basePlateThickness.colour);
    // The plate lies from y = 0 down to basePlateThickness, while the frame next rises from y = 0
    // to -frameHeight, so y = 0 is the plate's top face.
    drawRect(graphics, xCent, yCent, scaleMm, -basePlateWidth.value / 2, 0, basePlateWidth.value / 2, basePlateThickness.value);
    graphics.setColor(frameWidth.colour);
    drawRect(graphics, xCent, yCent, scaleMm, -frameWidth.value / 2, 0, frameWidth.value / 2, -frameHeight.value);

    graphics.setColor(facePortRadius.colour);
    // Face port centre
    double fpcx = 0;
    // With radius 10 and offset 2.5, sqrt(93.75) ≈ 9.68, so the holes sit about 74.68 above the
    // base at x = ±2.5, each facePortRadius from the cylinder axle.
    double fpcy = -(cylinderAxlePosition.value + Math.sqrt(facePortRadius.value * facePortRadius.value - facePortOffset.value * facePortOffset.value));
    // The holes mirror about x = 0 at ±facePortOffset; the square root above needs facePortOffset
    // no larger than facePortRadius, or Math.sqrt yields NaN.
    drawCircle(graphics, xCent, yCent, scaleMm, fpcx - facePortOffset.value, fpcy, facePortHoleRadius.value);
    drawCircle(graphics, xCent, yCent, scaleMm, fpcx + facePortOffset.value, fpcy, facePortHoleRadius.value);

    graphics.setColor(crankLength.colour);
    // Crank arm from the crank axle centre to the pin.
    drawLine(graphics, xCent, yCent, scaleMm, 0, -crankAxlePosition.value, xCrank, yCrank);

    graphics.setColor(cylinderAxleRadius.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, 0, -cylinderAxlePosition.value, cylinderAxleRadius.value);

    graphics.setColor(crankPinRadius.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, xCrank, yCrank, crankPinRadius.value);

    graphics.setColor(crankAxleRadius.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, 0, -crankAxlePosition.value, crankAxleRadius.value);

    graphics.setColor(crankPlateRadius.colour);
    drawCircle(graphics, xCent, yCent, scaleMm, 0, -crankAxlePosition.value, crankPlateRadius.value);

    graphics.setColor(cylinderLength.colour);
    // Each wall spans from pistonHeadRadius out to cylinderRadius across. Along the axis it runs
    // from cylinderLength/2 below to cylinderLength/2 above the cylinder axle, 50 to 80 above the
    // base with defaults. The next call mirrors it to +x.
    drawRect(graphics, xCent, yCent, scaleMm, 0, -cylinderAxlePosition.value, cylinderAngle, -cylinderRadius.value, -(cylinderAxlePosition.value + cylinderLength.value/2), -pistonHeadRadius.value, -cylinderAxlePosition.value + cylinderLength.value/2);
    graphics.setColor(cylinderLength.colour);
    drawRect(graphics, xCent, yCent, scaleMm, 0, -cylinderAxlePosition.value, cylinderAngle, cylinderRadius.value, -(cylinderAxlePosition.value + cylinderLength.value/2), pistonHeadRadius.value, -cylinderAxlePosition.value + cylinderLength.value/2);
    graphics.setColor(cylinderCapWidth.colour);
    // The cap closes the upper end, 80 to 82 above the base with defaults, and is 2 ×
    // cylinderCapRadius wide.
    drawRect(graphics, xCent, yCent, scaleMm, 0, -cylinderAxlePosition.value, cylinderAngle, -cylinderCapRadius.value, -(cylinderAxlePosition.value + cylinderLength.value/2), cylinderCapRadius.value, -(cylinderAxlePosition.value + cylinderLength.value/2 + cylinderCapWidth.value));
    graphics.setColor(cylinderPortRadius.colour);
    // The port lies on the cylinder centre line, cylinderPortOffset above the axle; the default of
    // 11 sits near the face port height of about 9.68.
    drawCircle(graphics, xCent, yCent, scaleMm, 0, -cylinderAxlePosition.value, cylinderAngle, 0, -(cylinderAxlePosition.value + cylinderPortOffset.value), cylinderPortRadius.value);

    graphics.setColor(pistonBigEndRadius.colour);
    // The big end is 2 × pistonBigEndRadius wide, with its lower face pistonCrankOffset below the
    // pin and its upper face pistonBigEndLength above that. Defaults of 4 and 8 centre the pin
    // within it.
    drawRect(graphics, xCent, yCent, scaleMm, xCrank, yCrank, cylinderAngle, xCrank + pistonBigEndRadius.value, yCrank + pistonCrankOffset.value, xCrank - pistonBigEndRadius.value, yCrank + pistonCrankOffset.value - pistonBigEndLength.value);
    graphics.setColor(pistonBigEndRadius.colour);
    // The head's top face is pistonLength above the big end's lower face, and it extends
    // pistonHeadLength down. With the pin 38 up at angle 0, defaults place it from 62 to 74 above
    // the base, inside the cylinder's 50 to 80 and below the port at 76.
    drawRect(graphics, xCent, yCent, scaleMm, xCrank, yCrank, cylinderAngle, xCrank - pistonHeadRadius.value, yCrank + pistonCrankOffset.value - pistonLength.value, xCrank + pistonHeadRadius.value, yCrank + pistonCrankOffset.value - pistonLength.value + pistonHeadLength.value);
    graphics.setColor(pistonBigEndRadius.colour);
    // The rod fills the gap from the top of the big end to the bottom of the head, 2 ×
    // pistonConRodRadius wide. With defaults it runs 4 to 24 above the pin, so changing
    // pistonLength, pistonHeadLength or pistonBigEndLength alters its length.
    drawRect(graphics, xCent, yCent, scaleMm, xCrank, yCrank, cylinderAngle, xCrank - pistonConRodRadius.value, yCrank + pistonCrankOffset.value - pistonBigEndLength.value, xCrank + pistonConRodRadius.value, yCrank + pistonCrankOffset.value - pistonLength.value + pistonHeadLength.value);

  }


}

package de.renlezo.spacelord.model;

import de.renlezo.generalclasses.basics.Direction2D;
import de.renlezo.generalclasses.basics.IntRectangle;
import de.renlezo.generalclasses.basics.Point2D2;

/**
 * Automatic steering of a ship
 *
 */
public final class Autopilot {

    private boolean turnLeft = false;
    private boolean turnRight = false;
    private boolean targetFar = false;
    private boolean firing = false;

    public final void updateTarget(World world, int ownShipIndex, int targetShipIndex){
        Ship ownShip = world.getShip(ownShipIndex);
        Point2D2 ownPosition = ownShip.getPosition();
        Point2D2 targetPosition = world.getShip(targetShipIndex).getPosition();
        Direction2D targetDirection = ownPosition.wrappedOffset(targetPosition, world.getWidth(), world.getHeight());
        updateTurnFlags(ownShip, targetDirection);
        int distance = (int)ownPosition.distanceTo(targetPosition);
        // More than 150 units away counts as far.
        targetFar = distance > 150;
        updateCollision(world, distance, ownPosition, ownShip);
    }

    private void updateCollision(World world, int distance, Point2D2 ownPosition, Ship ownShip) {
        // Cleared first, so a ship that cannot shoot never reports firing from an earlier call.
        firing = false;
        if (!ownShip.canShoot()) {
            return;
        }
        // Within 200 units the ship fires without checking for rocks.
        if (distance < 200) {
            firing = true;
            return;
        }
        //bounds spanned by the ship's position and its rotation factors: x1..x2 across, y1..y2 down
        int x1 = (int)ownPosition.getX();
        int x2 = x1 + (int)ownShip.getRotation().getFactorX();
        int y1 = (int)ownPosition.getY();
        int y2 = y1 + (int)ownShip.getRotation().getFactorY();
        // Corners are sorted with min and max so the rectangle is valid whichever quadrant the
        // rotation points into.
        IntRectangle bounds = new IntRectangle(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        //check if rocks are there
        for (Rock rock : world.getRocks()) {
            if (rock.getBounds().intersects(bounds)) {
                firing = true;
            }

        }
    }

    /**
     * Brings the target angle within 180 degrees of the ship's angle, then turns only when the gap
     * exceeds 10 degrees. Example: target 350 and ship 10 give 340 > 20, so the target becomes -10
     * and turnLeft is set. Target 5 and ship 350 give 345 > 15, so the target becomes 365, beyond
     * 360, and turnRight is set.
     */
    private void updateTurnFlags(Ship ownShip, Direction2D targetDirection) {
        int degTarget = (int)targetDirection.getAngle();
        int degAct = ownShip.getRotationDegrees();
        if (Math.abs(degTarget - degAct) > Math.abs(degTarget - 360 - degAct)){
            degTarget = degTarget - 360;
        } else if (Math.abs(degTarget - degAct) > Math.abs(degTarget + 360 - degAct)){
            degTarget = degTarget + 360;
        }
        // Within 10 degrees on either side both flags stay false, which leaves a dead zone so the
        // ship does not wobble.
        turnLeft = degTarget < degAct - 10 ? true : false;
        turnRight = degTarget > degAct + 10 ? true : false;
    }

    public final boolean isTargetFar() {
        return targetFar;
    }

    public final boolean isTurnLeft() {
        return turnLeft;
    }

    public final boolean isTurnRight() {
        return turnRight;
    }

    public final boolean isFiring() {
        return firing;
    }


}

// Stand-in for Minecraft's mouse handler: the movement of the current frame.
package net.minecraft.client;

public class MouseHandler {
    private double xVelocity;
    private double yVelocity;

    public double getXVelocity() { return xVelocity; }
    public double getYVelocity() { return yVelocity; }

    public void setVelocity(double x, double y) {
        xVelocity = x;
        yVelocity = y;
    }
}

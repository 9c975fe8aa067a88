// Stand-in for Minecraft's Entity (not the real game): a position in a world, and what the entity hears.
package net.minecraft;

import java.util.Set;
import java.util.UUID;

public abstract class class_1297 {
    private final UUID uuid;
    protected class_3218 world;
    private double x, y, z;
    private float yaw, pitch;

    protected class_1297(UUID uuid, class_3218 world, double x, double y, double z) {
        this.uuid = uuid;
        this.world = world;
        setPosition(x, y, z);
    }

    /** Shows what happens to this entity on the stand-in server's console. */
    protected abstract void report(String line);

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public UUID method_5667() { return uuid; }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        report("(sound " + sound.id() + " " + volume + " " + pitch + ")");
    }

    public boolean method_48105(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch, boolean resetCamera) {
        this.world = world;
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        report("(teleported to " + world.method_27983().method_29177() + " " + x + " " + y + " " + z + ")");
        return true;
    }
}

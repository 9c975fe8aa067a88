// Stand-in for Minecraft's ClickEvent (not the real game).
package net.minecraft;

public interface class_2558 {

    /** RunCommand: clicking runs the command. */
    record class_10609(String command) implements class_2558 {
    }
}

// Stand-in for Minecraft's ServerPlayerEntity (not the real game): prints what the player gets.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {

    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public void method_64398(class_2561 message) {
        method_7353(message, false);
    }

    public class_3218 method_51469() { return world; }

    @Override
    protected void report(String line) {
        for (String part : line.split("\n", -1)) {
            System.out.println("[" + method_7334().name() + "] " + part);
        }
    }
}

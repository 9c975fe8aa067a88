// Stand-in for Minecraft's PlayerEntity (not the real game): a profile, chat and the action bar.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1297 {
    private final GameProfile profile;

    protected class_1657(class_3218 world, GameProfile profile) {
        super(profile.id(), world, 0, 64, 0);
        this.profile = profile;
    }

    public GameProfile method_7334() { return profile; }

    /** Sends a message to the chat, or to the action bar when overlay is true. */
    public void method_7353(class_2561 message, boolean overlay) {
        report((overlay ? "(action bar) " : "") + message.getString());
    }
}

// Stand-in for Minecraft's ServerCommandSource (not the real game): a player, or the console.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_2168 {
    private final MinecraftServer server;
    @Nullable
    private final class_3222 player;

    public class_2168(MinecraftServer server, @Nullable class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer method_9211() { return server; }

    /** The player, or null for the console. */
    @Nullable
    public class_3222 method_44023() { return player; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }
}

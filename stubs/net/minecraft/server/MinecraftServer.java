// Stand-in for Minecraft's dedicated server (not the real game): the three worlds, the online
// players, the command dispatcher that mods register into, and the tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3218> worlds = new HashMap<>();

    public MinecraftServer() {
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            worlds.put(key.method_29177().path(), new class_3218(key));
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
    }

    public class_3324 method_3760() { return playerManager; }

    public CommandDispatcher<class_2168> getCommandDispatcher() { return dispatcher; }

    /** A player joins at 0 64 0 in the world with that path (overworld, the_nether, the_end). */
    public class_3222 join(String name, String worldPath) {
        class_3218 world = Objects.requireNonNull(worlds.get(worldPath), "no world " + worldPath);
        // Offline-mode UUID: the same name always gets the same id.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(world, new GameProfile(uuid, name));
        playerManager.method_14571().add(player);
        return player;
    }

    public void tick() {
        // Only END_SERVER_TICK fires here; a real Fabric server also fires START_SERVER_TICK each
        // tick.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}

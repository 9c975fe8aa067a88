// Stand-in for Minecraft's PlayerManager (not the real game): the online players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() { return players; }

    /** The online player with that name, or null. */
    @Nullable
    public class_3222 getPlayer(String name) {
        return players.stream().filter(player -> player.method_7334().name().equals(name)).findFirst().orElse(null);
    }
}

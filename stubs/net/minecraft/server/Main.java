// Stand-in for the Minecraft dedicated server started by the Fabric loader (not the real game): it
// loads the mod, starts a MinecraftServer stand-in and reads console lines from standard input:
//   join <name> [overworld|the_nether|the_end]   move <name> <x> <y> <z>   <name> <command line>
//   console <command line>   suggest <name> <command>   wait <seconds>
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class Main {
    private static boolean modsLoaded;
    private final MinecraftServer server;

    public static void main(String[] args) throws IOException, InterruptedException {
        Main console = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.run(line);
        }
    }

    public Main() {
        // The loader's part, once in a run: each "main" entrypoint of fabric.mod.json is initialized.
        if (!modsLoaded) {
            modsLoaded = true;
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        }
        server = new MinecraftServer();
    }

    /** Runs one console line and prints what comes of it. */
    public void run(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> server.join(words[1], words.length > 2 ? words[2] : "overworld");
                case "move" -> player(words[1]).setPosition(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                case "wait" -> {
                    for (long ticks = Math.round(Double.parseDouble(words[1]) * 20); ticks > 0; ticks--) {
                        Thread.sleep(50);
                        server.tick();
                    }
                }
                case "console" -> execute("console", null, rest);
                case "suggest" -> {
                    class_2168 source = new class_2168(server, player(words[1]));
                    String command = rest.substring(words[1].length()).trim();
                    System.out.println("[" + words[1] + "] (suggestions) "
                            + String.join(", ", server.getCommandDispatcher().getCompletionSuggestions(command, source)));
                }
                default -> execute(words[0], player(words[0]), rest);
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            System.out.println("[console] cannot run \"" + line + "\": " + e.getMessage());
        }
    }

    private void execute(String name, class_3222 player, String command) {
        try {
            server.getCommandDispatcher().execute(command, new class_2168(server, player));
        } catch (CommandSyntaxException e) {
            System.out.println("[" + name + "] (error) " + e.getMessage());
        }
    }

    private class_3222 player(String name) {
        return Objects.requireNonNull(server.method_3760().getPlayer(name), "no player " + name);
    }
}

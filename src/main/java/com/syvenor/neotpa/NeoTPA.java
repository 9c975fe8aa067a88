/*
 * Mod entry point: on initialization it loads the configuration singleton, registers the TPA
 * commands, and hooks the end of every server tick so pending delayed teleports keep advancing.
 */
package com.syvenor.neotpa;

import com.syvenor.neotpa.config.TPAConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NeoTPA implements ModInitializer {
	public static final String MOD_ID = "neotpa";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("NeoTPA - Initializing TPA commands for Fabric!");
		
		// Initialize configuration
		TPAConfig.getInstance();
		LOGGER.info("NeoTPA - Configuration loaded!");
		
		// Register commands
		TPACommands.register();
		
		// Register tick event for delayed teleportation
		ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> {
			// Runs after each server tick, so every pending task's movement check and countdown
			// are re-evaluated once per tick.
			DelayedTeleportTask.tickAll();
		});
		
		LOGGER.info("NeoTPA - Commands registered successfully!");
	}
}

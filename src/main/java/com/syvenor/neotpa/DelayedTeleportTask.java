package com.syvenor.neotpa;

import com.syvenor.neotpa.config.TPAConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

/**
 * Clase para gestionar el delay de teletransporte
 * Verifica si el jugador se mueve durante la cuenta atrás
 */
public class DelayedTeleportTask {
    /**
     * One task per player UUID; the player, its start position and start time are fixed when the
     * task is created.
     */
    private final class_3222 player;
    private final Runnable onComplete;
    private final double startX, startY, startZ;
    private final long startTime;
    private final int totalSeconds;
    private int remainingSeconds;
    /**
     * Set once the task completes or is cancelled, so tick, complete and cancel never act twice.
     */
    private boolean cancelled = false;
    
    // Mapa global de tareas activas
    private static final Map<UUID, DelayedTeleportTask> ACTIVE_TASKS = new HashMap<>();
    
    /**
     * The start position is read here, so movement is measured from where the player stood when
     * the request began.
     */
    public DelayedTeleportTask(class_3222 player, Runnable onComplete, int delaySeconds) {
        this.player = player;
        this.onComplete = onComplete;
        this.startX = player.method_23317();
        this.startY = player.method_23318();
        this.startZ = player.method_23321();
        this.startTime = System.currentTimeMillis();
        this.totalSeconds = delaySeconds;
        this.remainingSeconds = delaySeconds;
        
        // Cancelar tarea anterior si existe
        cancelTask(player);
        
        // Registrar esta nueva tarea
        ACTIVE_TASKS.put(player.method_5667(), this);
    }
    
    /**
     * Comprueba el estado de la tarea (llamado cada tick)
     */
    public void tick() {
        // A task cancelled through cancelTask is still referenced by the snapshot in tickAll, so
        // this guard keeps it silent.
        if (cancelled) return;
        
        // Verificar si el jugador se movió más allá del máximo permitido
        double maxDistance = TPAConfig.getInstance().maxMovementDistance;
        // Straight-line 3D distance, e.g. moving 3 blocks on X and 4 on Z gives 5.
        double distance = Math.sqrt(
            Math.pow(player.method_23317() - startX, 2) +
            Math.pow(player.method_23318() - startY, 2) +
            Math.pow(player.method_23321() - startZ, 2)
        );
        
        // The distance is computed even when cancelOnMovement is off, but only this check can stop
        // the task for moving.
        if (TPAConfig.getInstance().cancelOnMovement && distance > maxDistance) {
            cancel("§cTeletransporte cancelado por movimiento");
            return;
        }
        
        // Actualizar contador de segundos
        long elapsed = System.currentTimeMillis() - startTime;
        // Whole seconds left, rounded down and never negative, e.g. totalSeconds 5 and 2300 ms
        // elapsed gives 5 - 2 = 3.
        int newRemaining = Math.max(0, totalSeconds - (int)(elapsed / 1000));
        
        // Messages go out only when the second count drops, not every tick, and never for 0,
        // because completion covers that case.
        if (newRemaining != remainingSeconds && newRemaining > 0) {
            remainingSeconds = newRemaining;
            player.method_7353(class_2561.method_43470(
                "§d⚡ Teletransporte en §f" + remainingSeconds + "§d segundos..."), true);
            
            // Sonido en cada uno de los últimos 3 segundos
            if (remainingSeconds <= 3) {
                // Pitch rises as the countdown ends: 1.0 at 3 s, 1.2 at 2 s, 1.4 at 1 s.
                player.method_5783(class_3417.field_15204.comp_349(), 0.5f, 1.0f + (0.2f * (3 - remainingSeconds)));
            }
        }
        
        // Si la cuenta atrás llegó a 0, completar el teletransporte
        if (elapsed >= totalSeconds * 1000L) {
            // Completion uses elapsed milliseconds rather than remainingSeconds, so it runs
            // exactly when the full delay has passed.
            complete();
        }
    }
    
    /**
     * Completa la tarea con éxito
     */
    private void complete() {
        // The flag is set and the map entry removed before onComplete runs, so a callback that
        // starts a new task for the same player is not removed afterwards.
        if (!cancelled) {
            cancelled = true;
            ACTIVE_TASKS.remove(player.method_5667());
            onComplete.run();
        }
    }
    
    /**
     * Cancel task and inform the player
     */
    private void cancel(String message) {
        // The player is only told once, even if several cancellations race on the same tick.
        if (!cancelled) {
            cancelled = true;
            
            ACTIVE_TASKS.remove(player.method_5667());
            player.method_64398(class_2561.method_43470(message).method_27692(class_124.field_1061));
            player.method_5783(class_3417.field_15008, 0.5f, 1.0f);
        }
    }
    
    /**
     * Cancels active task for a specific player
     */
    public static void cancelTask(class_3222 player) {
        // Removing the entry and setting the flag together makes any snapshot copy of the task
        // skip its next tick.
        DelayedTeleportTask task = ACTIVE_TASKS.remove(player.method_5667());
        if (task != null) {
            task.cancelled = true;
        }
    }
    
    /**
     * Called from the server tick event to update all tasks
     */
    public static void tickAll() {
        // Crear una copia para evitar ConcurrentModificationException
        Map<UUID, DelayedTeleportTask> tasks = new HashMap<>(ACTIVE_TASKS);
        // Tasks run on a copy of the map because complete and cancel remove entries from
        // ACTIVE_TASKS while iterating.
        tasks.values().forEach(task -> {
            if (!task.cancelled) {
                task.tick();
            }
        });
        
        // Limpiar tareas canceladas
        ACTIVE_TASKS.entrySet().removeIf(entry -> entry.getValue().cancelled);
    }
}

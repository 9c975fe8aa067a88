/*
 * Registers six Brigadier commands (tpa, tpahere, tpaccept, tpdeny, tpcancel and tplist) and turns
 * each invocation into one call on TPAManager. Every handler resolves the issuing player from the
 * command source and, where a player argument exists, the target from the argument named "player",
 * then delegates and returns 1. The bare forms of tpaccept, tpdeny and tpcancel pass null as the
 * target, leaving the choice of request to TPAManager. The class keeps no state of its own.
 */
package com.syvenor.neotpa;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_3222;

/**
 * Registro de comandos para el mod NeoTPA
 */
public class TPACommands {
    
    /**
     * Registrar todos los comandos del mod
     */
    public static void register() {
        // The callback fires each time a command dispatcher is built, so the commands are added to
        // every dispatcher; register() itself only needs calling once, from mod initialization.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerCommands(dispatcher);
        });
    }
    
    /**
     * Registrar todos los comandos TPA
     */
    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // /tpa <jugador> - Solicitar teletransporte al jugador
        dispatcher.register(class_2170.method_9247("tpa")
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .suggests((context, builder) -> {
                    // Sugerir todos los jugadores online excepto el que ejecuta el comando
                    context.getSource().method_9211().method_3760().method_14571().forEach(player -> {
                        // The issuing player is skipped so nobody is offered themselves; this
                        // filters only the suggestions, so a typed own name still reaches
                        // TPAManager.
                        if (!player.equals(context.getSource().method_44023())) {
                            // Each remaining player contributes the name() of its method_7334()
                            // value as one suggestion.
                            builder.suggest(player.method_7334().name());
                        }
                    });
                    // The suggestions were gathered synchronously above, so the returned future is
                    // already complete.
                    return builder.buildFuture();
                })
                .executes(TPACommands::tpa)
            )
        );
        
        // /tpahere <jugador> - Solicitar que el jugador se teletransporte a mí
        dispatcher.register(class_2170.method_9247("tpahere")
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .suggests((context, builder) -> {
                    // Same suggestion logic as /tpa; a change to one should be mirrored in the
                    // other.
                    context.getSource().method_9211().method_3760().method_14571().forEach(player -> {
                        if (!player.equals(context.getSource().method_44023())) {
                            builder.suggest(player.method_7334().name());
                        }
                    });
                    return builder.buildFuture();
                })
                .executes(TPACommands::tpaHere)
            )
        );
        
        // /tpaccept [player] - Aceptar solicitud de teletransporte
        dispatcher.register(class_2170.method_9247("tpaccept")
            .executes(TPACommands::tpAcceptLast)
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(TPACommands::tpAccept)
            )
        );
        
        // /tpdeny [player] - Rechazar solicitud de teletransporte
        dispatcher.register(class_2170.method_9247("tpdeny")
            .executes(TPACommands::tpDenyLast)
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(TPACommands::tpDeny)
            )
        );
        
        // /tpcancel [player] - Cancelar solicitud de teletransporte
        dispatcher.register(class_2170.method_9247("tpcancel")
            .executes(TPACommands::tpCancelLast)
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(TPACommands::tpCancel)
            )
        );
        
        // /tplist - Mostrar solicitudes de teletransporte
        dispatcher.register(class_2170.method_9247("tplist")
            .executes(TPACommands::tpList)
        );
    }
    
    /**
     * Comando: /tpa <player>
     */
    private static int tpa(CommandContext<class_2168> context) throws CommandSyntaxException {
        // If either lookup throws CommandSyntaxException, it propagates to the dispatcher and
        // TPAManager is never called.
        class_3222 thisPlayer = thisPlayer(context);
        class_3222 thatPlayer = thatPlayer(context);
        // No checks are made here, so cases such as a player targeting themselves reach TPAManager
        // unfiltered.
        TPAManager.tpa(thisPlayer, thatPlayer);
        // Always reports one success to Brigadier, whatever TPAManager did, since its outcome is
        // not inspected.
        return 1;
    }
    
    /**
     * Comando: /tpahere <player>
     */
    private static int tpaHere(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 thisPlayer = thisPlayer(context);
        class_3222 thatPlayer = thatPlayer(context);
        // Same two players as /tpa but routed to tpaHere, so the direction of the eventual
        // teleport is decided inside TPAManager.
        TPAManager.tpaHere(thisPlayer, thatPlayer);
        return 1;
    }
    
    /**
     * Comando: /tpaccept (sin argumentos)
     */
    private static int tpAcceptLast(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 thisPlayer = thisPlayer(context);
        // null means no requester was named; which pending request that selects is decided by
        // TPAManager.
        TPAManager.tpAccept(thisPlayer, null);
        return 1;
    }
    
    /**
     * Comando: /tpaccept <player>
    */
    private static int tpAccept(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 thisPlayer = thisPlayer(context);
        class_3222 thatPlayer = thatPlayer(context);
        // Here the requester is parsed from the "player" argument of the tpaccept branch.
        TPAManager.tpAccept(thisPlayer, thatPlayer);
        return 1;
    }
    
    /**
     * Comando: /tpdeny (sin argumentos)
     */
    private static int tpDenyLast(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 thisPlayer = thisPlayer(context);
        // As with tpaccept, null leaves the choice of which request to deny to TPAManager.
        TPAManager.tpDeny(thisPlayer, null);
        return 1;
    }
    
    /**
     * Command: /tpdeny <player>
     */
    private static int tpDeny(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 thisPlayer = thisPlayer(context);
        class_3222 thatPlayer = thatPlayer(context);
        TPAManager.tpDeny(thisPlayer, thatPlayer);
        return 1;
    }
    
    /**
     * Command: /tpcancel (sin argumentos)
     */
    private static int tpCancelLast(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 thisPlayer = thisPlayer(context);
        // Bare /tpcancel also passes null, so TPAManager picks which outgoing request to cancel.
        TPAManager.tpCancel(thisPlayer, null);
        return 1;
    }
    
    /**
     * Command: /tpcancel <player>
     */
    private static int tpCancel(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 thisPlayer = thisPlayer(context);
        class_3222 thatPlayer = thatPlayer(context);
        TPAManager.tpCancel(thisPlayer, thatPlayer);
        return 1;
    }
    
    /**
     * Command: /tplist
     */
    private static int tpList(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 thisPlayer = thisPlayer(context);
        // tplist takes no argument, so only the issuer is resolved.
        TPAManager.tpList(thisPlayer);
        return 1;
    }
    
    /**
     * Get the command issuing player from the command context
     */
    private static class_3222 thisPlayer(CommandContext<class_2168> context) throws CommandSyntaxException {
        // Any CommandSyntaxException from method_9207() passes straight out, which is why every
        // handler declares throws.
        return context.getSource().method_9207();
    }
    
    /**
     * Get the 'player' parameter from the command context
     */
    private static class_3222 thatPlayer(CommandContext<class_2168> context) throws CommandSyntaxException {
        // The literal "player" must match the name given to class_2170.method_9244 in
        // registerCommands; renaming one without the other makes this lookup fail at run time.
        return class_2186.method_9315(context, "player");
    }
}

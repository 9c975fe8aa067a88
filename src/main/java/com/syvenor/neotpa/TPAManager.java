/*
 * Tracks pending player-to-player teleport requests in one static list that all methods share,
 * with the newest first, and drives their life cycle from commands. tpa and tpaHere add a Normal
 * or Here request. tpAccept, tpDeny and tpCancel look one up through getRequest and remove it;
 * tpAccept also runs or schedules the move. tpList reports the requests a player is part of. Every
 * public entry point first calls cleanExpiredRequests, so a request times out lazily, and both
 * players are told, only when one of these calls runs. Player-facing text comes from the
 * translation-key constants, coloured, with bold player names as arguments.
 */
package com.syvenor.neotpa;

import com.syvenor.neotpa.config.TPAConfig;
import com.syvenor.neotpa.util.MessageUtils;

import java.util.Iterator;
import java.util.LinkedList;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public class TPAManager {
    // Translation keys
    public static final String TPA_SENT_0 = "commands.neotpa.tpa.sent.0";
    public static final String TPA_SENT_1 = "commands.neotpa.tpa.sent.1";
    public static final String TPA_RECEIVED_0 = "commands.neotpa.tpa.received.0";
    public static final String TPA_RECEIVED_1 = "commands.neotpa.tpa.received.1";
    public static final String TPA_ALREADY_SENT = "commands.neotpa.tpa.already_sent";
    public static final String TPA_EXPIRED_SENDER = "commands.neotpa.tpa.expired.sender";
    public static final String TPA_EXPIRED_RECEIVER = "commands.neotpa.tpa.expired.receiver";
    public static final String TPA_SELF_ERROR = "commands.neotpa.tpa.self_error";
    
    public static final String TPAHERE_SENT_0 = "commands.neotpa.tpahere.sent.0";
    public static final String TPAHERE_SENT_1 = "commands.neotpa.tpahere.sent.1";
    public static final String TPAHERE_RECEIVED_0 = "commands.neotpa.tpahere.received.0";
    public static final String TPAHERE_RECEIVED_1 = "commands.neotpa.tpahere.received.1";
    public static final String TPAHERE_ALREADY_SENT = "commands.neotpa.tpahere.already_sent";
    public static final String TPAHERE_EXPIRED_SENDER = "commands.neotpa.tpahere.expired.sender";
    public static final String TPAHERE_EXPIRED_RECEIVER = "commands.neotpa.tpahere.expired.receiver";
    public static final String TPAHERE_SELF_ERROR = "commands.neotpa.tpahere.self_error";

    public static final String TPACCEPT_SUCCESS_FROM = "commands.neotpa.tpaccept.success_from";
    public static final String TPACCEPT_SUCCESS_TO = "commands.neotpa.tpaccept.success_to";
    public static final String TPACCEPT_TELEPORTING = "commands.neotpa.tpaccept.teleporting";
    public static final String TPACCEPT_FAILURE_DIMENSION = "commands.neotpa.tpaccept.failure_dimension";
    public static final String TPACCEPT_FAILURE_NO_TPA = "commands.neotpa.tpaccept.failure_no_tpa";
    public static final String TPACCEPT_FAILURE_NO_TPA_FROM_PLAYER = "commands.neotpa.tpaccept.failure_no_tpa_from_player";
    
    public static final String TPDENY_SUCCESS_FROM = "commands.neotpa.tpdeny.success_from";
    public static final String TPDENY_SUCCESS_TO = "commands.neotpa.tpdeny.success_to";
    public static final String TPDENY_FAILURE_NO_TPA = "commands.neotpa.tpdeny.failure_no_tpa";
    public static final String TPDENY_FAILURE_NO_TPA_FROM_PLAYER = "commands.neotpa.tpdeny.failure_no_tpa_from_player";
    
    public static final String TPCANCEL_SUCCESS_FROM = "commands.neotpa.tpcancel.success_from";
    public static final String TPCANCEL_SUCCESS_TO = "commands.neotpa.tpcancel.success_to";
    public static final String TPCANCEL_FAILURE_NO_TPA = "commands.neotpa.tpcancel.failure_no_tpa";
    public static final String TPCANCEL_FAILURE_NO_TPA_FROM_PLAYER = "commands.neotpa.tpcancel.failure_no_tpa_from_player";
    
    public static final String TELEPORT_SUCCESS = "commands.neotpa.teleport.success";

    public static final String TPLIST_HEADER = "commands.neotpa.tplist.header";
    public static final String TPLIST_INCOMING = "commands.neotpa.tplist.incoming";
    public static final String TPLIST_OUTGOING = "commands.neotpa.tplist.outgoing";
    public static final String TPLIST_EMPTY = "commands.neotpa.tplist.empty";

    // We want the most recent requests in first positions and retrieve in order
    private static final LinkedList<TPARequest> REQUESTS = new LinkedList<>();

    // GENERATE TPA REQUEST
    public static void tpa(class_3222 from, class_3222 to) {
        // A request to oneself is rejected before the expiry sweep, so this path sends only the
        // error and no expiry notices.
        if (from.equals(to)) {
            from.method_64398(translatableColored(TPA_SELF_ERROR, class_124.field_1061));
            return;
        }

        // Sweeping before the duplicate check matters: an identical request that has already timed
        // out is dropped here, so it cannot block a new one with TPA_ALREADY_SENT.
        cleanExpiredRequests();

        var request = new TPARequest.Normal(from, to);

        // contains relies on TPARequest.equals, which compares kind, sender and receiver. A then
        // /tpa A→B again gets TPA_ALREADY_SENT, but /tpa A→B followed by /tpahere A→B stores both.
        if (!REQUESTS.contains(request)) {
            // Adding at the head keeps the list newest-first, so the first match from getRequest
            // is always the most recent request.
            REQUESTS.addFirst(request);
            // from message
            from.method_64398(
                    translatableColored(TPA_SENT_0, class_124.field_1065, nameColored(to))
            );
            // The sender also gets a clickable /tpcancel hint, and the receiver gets clickable
            // /tpaccept and /tpdeny prompts below.
            from.method_64398(buildCancelMessage());

            // to message
            to.method_64398(
                    class_2561.method_43470("\n").method_10852(
                            translatableColored(TPA_RECEIVED_0, class_124.field_1075, nameColored(from))
                    )
            );
            to.method_64398(buildAcceptDenyMessage());
            to.method_5783(class_3417.field_14627, 0.5f, 1.0f);
        } else {
            from.method_64398(
                    translatableColored(TPA_ALREADY_SENT, class_124.field_1061, nameColored(to))
            );
        }
    }

    /**
     * Same flow as tpa, but it stores a Here request, so on acceptance the receiver is moved to
     * the sender. It uses the TPAHERE keys, and the received line is coloured field_1076 instead
     * of field_1075.
     */
    public static void tpaHere(class_3222 from, class_3222 to) {
        if (from.equals(to)) {
            from.method_64398(translatableColored(TPAHERE_SELF_ERROR, class_124.field_1061));
            return;
        }

        cleanExpiredRequests();

        var request = new TPARequest.Here(from, to);

        if (!REQUESTS.contains(request)) {
            REQUESTS.addFirst(request);
            // from message
            from.method_64398(
                    translatableColored(TPAHERE_SENT_0, class_124.field_1065, nameColored(to))
            );
            from.method_64398(buildCancelMessage());

            // to message
            to.method_64398(
                    class_2561.method_43470("\n").method_10852(
                            translatableColored(TPAHERE_RECEIVED_0, class_124.field_1076, nameColored(from))
                    )
            );
            to.method_64398(buildAcceptDenyMessage());
            to.method_5783(class_3417.field_14627, 0.5f, 1.0f);
        } else {
            from.method_64398(
                    translatableColored(TPAHERE_ALREADY_SENT, class_124.field_1061, nameColored(to))
            );
        }
    }

    /**
     * Called by the receiver. When from is null, the newest incoming request from anyone is
     * accepted; otherwise only one from that sender is accepted.
     */
    public static void tpAccept(class_3222 to, @Nullable class_3222 from) {
        cleanExpiredRequests();
        TPARequest request = getRequest(from, to);
        if (request != null) {
            // Expiry is checked again on the request that was found. A match that counts as
            // expired is removed and reported exactly like having no request.
            if (request.isExpired()) {
                to.method_64398(translatableColored(TPACCEPT_FAILURE_NO_TPA, class_124.field_1061));
                REQUESTS.remove(request);
                return;
            }
            // from message
            request.getSender().method_64398(
                    translatableColored(TPACCEPT_SUCCESS_FROM, class_124.field_1060, nameColored(request.getReceiver()))
            );

            // to message
            request.getReceiver().method_64398(
                    translatableColored(TPACCEPT_SUCCESS_TO, class_124.field_1060, nameColored(request.getSender()))
            );
            
            // These two choices mirror execute(): a Normal request moves the sender to the
            // receiver, and a Here request moves the receiver to the sender.
            class_3222 teleportingPlayer = request instanceof TPARequest.Normal ? request.getSender() : request.getReceiver();
            class_3222 targetPlayer = request instanceof TPARequest.Normal ? request.getReceiver() : request.getSender();
            // The two worlds are compared by reference. The travel notice below is sent only when
            // the players are in different worlds.
            boolean isDimensionChange = request.getSender().method_51469() != request.getReceiver().method_51469();
            
            if (isDimensionChange) {
                // The label comes from the world of the player being travelled to, not from the
                // sender's world.
                String dimensionName = getDimensionName(targetPlayer.method_51469());
                teleportingPlayer.method_64398(
                        class_2561.method_43470("§d⚡ Viajando a " + dimensionName + "...")
                );
            }
            
            // The wait is read from the config on every acceptance, so a config change applies to
            // the next accept.
            int standStillTime = TPAConfig.getInstance().standStillTime;
            
            if (standStillTime > 0) {
                // The lambda holds the request and the teleporting player and runs later through
                // DelayedTeleportTask. When it runs, it plays class_3417.field_14879 for both
                // players, calls execute, and confirms to the player who moved.
                new DelayedTeleportTask(teleportingPlayer, () -> {
                    request.getSender().method_5783(class_3417.field_14879, 0.7f, 1.0f);
                    request.getReceiver().method_5783(class_3417.field_14879, 0.7f, 1.0f);
                    request.execute();
                    teleportingPlayer.method_64398(
                            translatableColored(TELEPORT_SUCCESS, class_124.field_1060)
                    );
                }, standStillTime);
                
                // This notice goes out right after scheduling and reports the configured wait in
                // seconds as its argument.
                teleportingPlayer.method_64398(
                        translatableColored(TPACCEPT_TELEPORTING, class_124.field_1076, class_2561.method_43470(String.valueOf(standStillTime)))
                );
            } else {
                // With a wait of zero or less, the same sounds, move and confirmation happen
                // immediately.
                request.getSender().method_5783(class_3417.field_14879, 0.7f, 1.0f);
                request.getReceiver().method_5783(class_3417.field_14879, 0.7f, 1.0f);
                request.execute();
                teleportingPlayer.method_64398(
                        translatableColored(TELEPORT_SUCCESS, class_124.field_1060)
                );
            }
            
            // The request is removed right after scheduling in both branches. During a delayed
            // wait it no longer shows in tpList and cannot be accepted, denied or cancelled again.
            REQUESTS.remove(request);
        } else if (from != null) {
            to.method_64398(
                    translatableColored(TPACCEPT_FAILURE_NO_TPA_FROM_PLAYER, class_124.field_1061, nameColored(from))
            );
        } else {
            to.method_64398(translatableColored(TPACCEPT_FAILURE_NO_TPA, class_124.field_1061));
        }
    }

    /**
     * Called by the receiver, with from working as in tpAccept. The request is removed before both
     * players are told, and only the sender hears class_3417.field_15008.
     */
    public static void tpDeny(class_3222 to, @Nullable class_3222 from) {
        cleanExpiredRequests();
        // remove tpa request
        TPARequest request = getRequest(from, to);
        if (request != null) {
            REQUESTS.remove(request);
            // from message
            request.getSender().method_64398(
                    translatableColored(TPDENY_SUCCESS_FROM, class_124.field_1061, nameColored(request.getReceiver()))
            );

            // to message
            request.getReceiver().method_64398(
                    translatableColored(TPDENY_SUCCESS_TO, class_124.field_1054, nameColored(request.getSender()))
            );

            request.getSender().method_5783(class_3417.field_15008, 0.5f, 1.0f);
        } else if (from != null) {
            to.method_64398(
                    translatableColored(TPDENY_FAILURE_NO_TPA_FROM_PLAYER, class_124.field_1061, nameColored(from))
            );
        } else {
            to.method_64398(translatableColored(TPDENY_FAILURE_NO_TPA, class_124.field_1061));
        }
    }

    /**
     * Here the roles are reversed: the caller is the sender. A null to cancels the newest outgoing
     * request; a non-null to cancels only the one to that player.
     */
    public static void tpCancel(class_3222 from, @Nullable class_3222 to) {
        cleanExpiredRequests();
        // remove tpa request
        TPARequest request = getRequest(from, to);
        if (request != null) {
            REQUESTS.remove(request);
            
            // from message
            request.getSender().method_64398(
                    translatableColored(TPCANCEL_SUCCESS_FROM, class_124.field_1054, nameColored(request.getReceiver()))
            );

            // to message
            request.getReceiver().method_64398(
                    translatableColored(TPCANCEL_SUCCESS_TO, class_124.field_1080, nameColored(request.getSender()))
            );
        } else if (to != null) {
            from.method_64398(
                    translatableColored(TPCANCEL_FAILURE_NO_TPA_FROM_PLAYER, class_124.field_1061, nameColored(to))
            );
        } else {
            from.method_64398(translatableColored(TPCANCEL_FAILURE_NO_TPA, class_124.field_1061));
        }
    }

    @Nullable
    private static TPARequest getRequest(@Nullable class_3222 from, @Nullable class_3222 to) {
        for (TPARequest e : REQUESTS) {
            if (from != null && !e.getSender().equals(from)) continue;
            if (to != null && !e.getReceiver().equals(to)) continue;
            return e;
        }
        return null;
    }

    private static class_5250 literalColored(String text, class_124 formatting) {
        return class_2561.method_43470(text).method_27694(style -> style.method_10977(formatting));
    }

    /**
     * The varargs, usually player-name components or a number turned into text, are handed to
     * MessageUtils.getTranslatable, and the colour is applied to the style of the result.
     */
    private static class_5250 translatableColored(String key, class_124 formatting, Object... args) {
        return MessageUtils.getTranslatable(key, args).method_27694(style -> style.method_10977(formatting));
    }

    /**
     * The profile name from method_7334() is shown in field_1075 and set bold, so names stand out
     * inside the coloured messages.
     */
    private static class_5250 nameColored(class_1657 player) {
        return literalColored(player.method_7334().name(), class_124.field_1075).method_27694(style -> style.method_10982(true));
    }

    /**
     * The text is built in code instead of from translation keys. It links /tpcancel so that
     * clicking it carries that command, with hover text explaining the click.
     */
    private static class_5250 buildCancelMessage() {
        TPAConfig config = TPAConfig.getInstance();
        // Spanish is used only when serverOnlyMode is on and serverLanguage is exactly "es_es".
        // Every other case falls through to English.
        boolean useSpanish = config.serverOnlyMode && config.serverLanguage.equals("es_es");
        
        if (useSpanish) {
            return class_2561.method_43470("⏱ La solicitud expirará en 60 segundos. Usa ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("/tpcancel").method_27695(class_124.field_1054, class_124.field_1067).method_27694(style -> style
                            .method_10958(new class_2558.class_10609("/tpcancel"))
                            .method_10949(new class_2568.class_10613(class_2561.method_43470("Click para cancelar").method_27692(class_124.field_1054)))))
                    .method_10852(class_2561.method_43470(" para cancelar.").method_27692(class_124.field_1080));
        }
        
        return class_2561.method_43470("⏱ Request expires in 60 seconds. Use ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("/tpcancel").method_27695(class_124.field_1054, class_124.field_1067).method_27694(style -> style
                        .method_10958(new class_2558.class_10609("/tpcancel"))
                        .method_10949(new class_2568.class_10613(class_2561.method_43470("Click to cancel").method_27692(class_124.field_1054)))))
                .method_10852(class_2561.method_43470(" to cancel.").method_27692(class_124.field_1080));
    }
    
    /**
     * Builds one line with two clickable commands, /tpaccept in field_1060 and /tpdeny in
     * field_1061, each with its own hover text. The language is chosen by the same rule as
     * buildCancelMessage.
     */
    private static class_5250 buildAcceptDenyMessage() {
        TPAConfig config = TPAConfig.getInstance();
        boolean useSpanish = config.serverOnlyMode && config.serverLanguage.equals("es_es");
        
        if (useSpanish) {
            return class_2561.method_43470("Escribe ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("/tpaccept").method_27695(class_124.field_1060, class_124.field_1067).method_27694(style -> style
                            .method_10958(new class_2558.class_10609("/tpaccept"))
                            .method_10949(new class_2568.class_10613(class_2561.method_43470("Click para aceptar").method_27692(class_124.field_1060)))))
                    .method_10852(class_2561.method_43470(" para aceptar o ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470("/tpdeny").method_27695(class_124.field_1061, class_124.field_1067).method_27694(style -> style
                            .method_10958(new class_2558.class_10609("/tpdeny"))
                            .method_10949(new class_2568.class_10613(class_2561.method_43470("Click para rechazar").method_27692(class_124.field_1061)))))
                    .method_10852(class_2561.method_43470(" para rechazar").method_27692(class_124.field_1080));
        }
        
        return class_2561.method_43470("Type ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("/tpaccept").method_27695(class_124.field_1060, class_124.field_1067).method_27694(style -> style
                        .method_10958(new class_2558.class_10609("/tpaccept"))
                        .method_10949(new class_2568.class_10613(class_2561.method_43470("Click to accept").method_27692(class_124.field_1060)))))
                .method_10852(class_2561.method_43470(" to accept or ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("/tpdeny").method_27695(class_124.field_1061, class_124.field_1067).method_27694(style -> style
                        .method_10958(new class_2558.class_10609("/tpdeny"))
                        .method_10949(new class_2568.class_10613(class_2561.method_43470("Click to deny").method_27692(class_124.field_1061)))))
                .method_10852(class_2561.method_43470(" to deny").method_27692(class_124.field_1080));
    }

    /**
     * Walks the whole list and removes each request whose isExpired is true. Each removal tells
     * both players, using the TPA or TPAHERE expired keys according to the request's kind.
     */
    private static void cleanExpiredRequests() {
        Iterator<TPARequest> iterator = REQUESTS.iterator();
        while (iterator.hasNext()) {
            var request = iterator.next();
            if (request.isExpired()) {
                if (request instanceof TPARequest.Normal) {
                    request.getSender().method_64398(
                            translatableColored(TPA_EXPIRED_SENDER, class_124.field_1080, nameColored(request.getReceiver()))
                    );
                    request.getReceiver().method_64398(
                            translatableColored(TPA_EXPIRED_RECEIVER, class_124.field_1080, nameColored(request.getSender()))
                    );
                } else {
                    request.getSender().method_64398(
                            translatableColored(TPAHERE_EXPIRED_SENDER, class_124.field_1080, nameColored(request.getReceiver()))
                    );
                    request.getReceiver().method_64398(
                            translatableColored(TPAHERE_EXPIRED_RECEIVER, class_124.field_1080, nameColored(request.getSender()))
                    );
                }
                // Removing through the iterator lets entries be dropped while the loop walks the
                // list; calling REQUESTS.remove here would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * Lists the player's pending requests newest first, after sweeping out expired ones, each with
     * its remaining seconds.
     */
    public static void tpList(class_3222 player) {
        cleanExpiredRequests();
        
        boolean hasRequests = false;
        class_5250 header = translatableColored(TPLIST_HEADER, class_124.field_1054);
        
        for (TPARequest request : REQUESTS) {
            if (request.getSender().equals(player) || request.getReceiver().equals(player)) {
                // The header is sent only just before the first matching entry, so a player with
                // nothing pending gets only TPLIST_EMPTY.
                if (!hasRequests) {
                    player.method_64398(header);
                    hasRequests = true;
                }
                
                // A request is shown as incoming when the player is its receiver, and otherwise as
                // outgoing, since the outer check makes the player its sender.
                if (request.getReceiver().equals(player)) {
                    player.method_64398(
                            translatableColored(TPLIST_INCOMING, class_124.field_1075, 
                                    nameColored(request.getSender()),
                                    class_2561.method_43470(String.valueOf(request.getRemainingSeconds())))
                    );
                } else {
                    player.method_64398(
                            translatableColored(TPLIST_OUTGOING, class_124.field_1060,
                                    nameColored(request.getReceiver()),
                                    class_2561.method_43470(String.valueOf(request.getRemainingSeconds())))
                    );
                }
            }
        }
        
        if (!hasRequests) {
            player.method_64398(
                    translatableColored(TPLIST_EMPTY, class_124.field_1080)
            );
        }
    }

    /**
     * Compares the world's key from method_27983() against three class_1937 constants and returns
     * a fixed label for each.
     */
    private static String getDimensionName(class_1937 world) {
        if (world.method_27983() == class_1937.field_25179) {
            return "Overworld";
        } else if (world.method_27983() == class_1937.field_25180) {
            return "Nether";
        } else if (world.method_27983() == class_1937.field_25181) {
            return "End";
        }
        // Any other world is shown by its identifier string from method_29177().
        return world.method_27983().method_29177().toString();
    }
}

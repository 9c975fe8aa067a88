/*
 * Drives NeoTPA end to end by feeding console lines such as "join Alice", "Alice tpa Bob", "move",
 * "wait" and "suggest" to a Main server, then searching what it prints for lines tagged with each
 * player's name. All tests share the one TPAConfig from getInstance, so start resets the fields
 * that tests change before it builds a fresh server with Alice and Bob online. Tests that need
 * other timing or language set those fields afterwards. run clears the captured output before each
 * batch, so an assertion sees only what that batch printed.
 */
package com.syvenor.neotpa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvenor.neotpa.config.TPAConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job run from the stand-in server's console, as a player would, asserting on what the
 * players get.
 */
class NeoTPATest {
    /**
     * Collects everything printed while System.out is redirected; run resets it before each batch.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so stop can put the real stdout back after each test.
     */
    private final PrintStream stdout = System.out;
    /**
     * The single cached instance, so a field set in one test persists into the next until start
     * resets it.
     */
    private final TPAConfig config = TPAConfig.getInstance();
    private Main console;

    @BeforeEach
    void start() throws InterruptedException {
        // Autoflush and UTF-8, so the emoji and § codes reach the buffer at once and decode intact
        // in run.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        // The requests are static: a purge on a server of its own drops what an earlier test left.
        config.requestTimeout = -1;
        // The negative timeout set above makes leftover requests count as expired at once, so
        // Purge's tplist can drop them without a wait.
        Main purge = new Main();
        purge.run("join Purge");
        purge.run("Purge tplist");
        // Restored before the test's own console starts, so its requests get the 60-second expiry
        // that the messages assert.
        config.requestTimeout = 60;
        // Zero makes an accepted request teleport at once; the countdown tests raise it.
        config.standStillTime = 0;
        config.serverOnlyMode = true;
        config.serverLanguage = "en_us";
        config.showEmojisInMessages = true;
        console = new Main();
        // Alice and Bob join at 0 64 0, which is why Alice lands on 0.0 64.0 0.0 in the countdown
        // test.
        run("join Alice", "join Bob");
    }

    @AfterEach
    void stop() {
        // Puts the real stdout back so later output is not swallowed by the buffer.
        System.setOut(stdout);
    }

    /**
     * Runs the lines in order on the same console and returns only their output, since the buffer
     * is reset first.
     */
    private String run(String... lines) throws InterruptedException {
        out.reset();
        for (String line : lines) {
            console.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void assertHas(String out, String... lines) {
        for (String line : lines) {
            // The message is built lazily, so the whole output is formatted only when the
            // assertion fails.
            assertTrue(out.contains(line), () -> "missing \"" + line + "\" in:\n" + out);
        }
    }

    @Test
    void startRegistersTheSixCommands() throws InterruptedException {
        // Checks only that no line printed "(error)", the tag a failed command gets in the last
        // test; the results themselves go unchecked.
        String out = run("Alice tpa Bob", "Bob tpahere Alice", "Alice tpaccept", "Alice tpdeny", "Alice tpcancel", "Alice tplist");
        assertFalse(out.contains("(error)"), out);
    }

    @Test
    void tpaAcceptedMovesTheSenderToTheReceiver() throws InterruptedException {
        // Bob moves first so the accepted teleport has a target apart from Alice's starting spot.
        String out = run("move Bob 10 64 5", "Alice tpa Bob");
        assertHas(out, "[Alice] ✉ Teleport request sent to Bob.", "[Alice] ⏱ Request expires in 60 seconds. Use /tpcancel to cancel.",
                "[Bob] 📨 Alice wants to teleport to you.", "[Bob] Type /tpaccept to accept or /tpdeny to deny", "[Bob] (sound field_14627 0.5 1.0)");
        out = run("Bob tpaccept");
        assertHas(out, "[Alice] ✅ Bob accepted your teleport request.", "[Alice] (teleported to minecraft:overworld 10.0 64.0 5.0)", "[Alice] ✨ Teleported!");
        assertFalse(out.contains("[Bob] (teleported"), out);
    }

    @Test
    void tpahereAcceptedMovesTheReceiverToTheSender() throws InterruptedException {
        String out = run("move Alice 3 70 4", "Alice tpahere Bob", "Bob tpaccept");
        assertHas(out, "[Bob] 📨 Alice asks you to teleport to them.", "[Bob] (teleported to minecraft:overworld 3.0 70.0 4.0)");
        assertFalse(out.contains("[Alice] (teleported"), out);
    }

    @Test
    void tpacceptNamedTakesThatPlayersRequestAcrossWorlds() throws InterruptedException {
        // Alice and Bob both ask Carol, so naming Alice must pick her request out of two and leave
        // Bob's pending, as tplist then shows.
        String out = run("join Carol the_nether", "Alice tpa Carol", "Bob tpa Carol", "Carol tpaccept Alice");
        assertHas(out, "[Alice] §d⚡ Viajando a Nether...", "[Alice] (teleported to minecraft:the_nether 0.0 64.0 0.0)");
        assertFalse(out.contains("[Bob] (teleported"), out);
        assertHas(run("Carol tplist"), "From Bob");
    }

    @Test
    void tpdenyDropsTheRequest() throws InterruptedException {
        String out = run("Alice tpa Bob", "Bob tpdeny");
        assertHas(out, "[Alice] 🚫 Bob denied your teleport request.", "[Bob] 🚫 You denied the teleport request from Alice.",
                "[Alice] (sound field_15008 0.5 1.0)");
        // A second accept shows the denial removed the request rather than only announcing it.
        assertHas(run("Bob tpaccept"), "[Bob] ❌ You have no pending teleport requests.");
    }

    @Test
    void tpcancelWithdrawsTheRequest() throws InterruptedException {
        String out = run("Alice tpa Bob", "Alice tpcancel");
        assertHas(out, "[Alice] You cancelled your teleport request to Bob.", "[Bob] Alice cancelled their teleport request.");
        assertHas(run("Bob tpaccept"), "[Bob] ❌ You have no pending teleport requests.");
    }

    @Test
    void tplistShowsIncomingOutgoingOrNothing() throws InterruptedException {
        run("join Carol", "Alice tpa Bob");
        // Matching up to the ", " after the name leaves the rest of each entry unchecked.
        assertHas(run("Alice tplist"), "[Alice] 📋 Pending teleport requests:", "[Alice] §a» To Bob, ");
        assertHas(run("Bob tplist"), "[Bob] §b« From Alice, ");
        assertHas(run("Carol tplist"), "[Carol] You have no pending teleport requests.");
    }

    @Test
    void countdownTeleportsWhenThePlayerStaysClose() throws InterruptedException {
        config.standStillTime = 2;
        // Half a block is within the default maxMovementDistance of 1.0, so the countdown goes on
        // and nothing has teleported yet.
        String out = run("Alice tpa Bob", "Bob tpaccept", "move Alice 0.5 64 0");
        assertHas(out, "[Alice] ⏱ Teleporting in §f2§d seconds. Don't move!");
        assertFalse(out.contains("(teleported"), out);
        // 2.2 seconds covers the 2-second countdown with a margin for tick timing.
        out = run("wait 2.2");
        assertHas(out, "[Alice] (action bar) §d⚡ Teletransporte en §f1§d segundos...", "[Alice] (sound field_15204 0.5 1.4)",
                "[Alice] (teleported to minecraft:overworld 0.0 64.0 0.0)", "[Alice] ✨ Teleported!");
    }

    @Test
    void countdownIsCancelledByMovement() throws InterruptedException {
        config.standStillTime = 1;
        // Two blocks from the start exceeds the 1.0 allowed, so the 1-second countdown is
        // cancelled before it ends.
        String out = run("Alice tpa Bob", "Bob tpaccept", "move Alice 0 64 2", "wait 1.2");
        assertHas(out, "[Alice] §cTeletransporte cancelado por movimiento");
        assertFalse(out.contains("(teleported"), out);
    }

    @Test
    void expiredRequestsArePurgedAndAnnounced() throws InterruptedException {
        config.requestTimeout = 0;
        // With a zero timeout the request has expired by the end of the 0.05-second wait, so both
        // players are told and the accept finds nothing.
        String out = run("Alice tpa Bob", "wait 0.05", "Bob tpaccept");
        assertHas(out, "[Alice] ⏰ Your teleport request to Bob has expired.", "[Bob] ⏰ The teleport request from Alice has expired.",
                "[Bob] ❌ You have no pending teleport requests.");
        assertFalse(out.contains("(teleported"), out);
    }

    @Test
    void messagesFollowTheLanguageSettings() throws InterruptedException {
        config.serverLanguage = "es_es";
        config.showEmojisInMessages = false;
        // The trailing newline proves nothing follows the Spanish text, and the missing emoji
        // prefix follows from showEmojisInMessages being off.
        assertHas(run("Alice tpa Bob"), "[Alice] Solicitud de teletransporte enviada a Bob.\n",
                "[Alice] ⏱ La solicitud expirará en 60 segundos. Usa /tpcancel para cancelar.",
                "[Bob] Escribe /tpaccept para aceptar o /tpdeny para rechazar");
        config.serverOnlyMode = false;
        // With serverOnlyMode off the message becomes a translatable text, printed here as its key
        // followed by its bracketed arguments.
        assertHas(run("Bob tpa Alice"), "[Bob] commands.neotpa.tpa.sent.0 [Alice]", "[Bob] ⏱ Request expires in 60 seconds.");
        config.serverOnlyMode = true;
        config.serverLanguage = "fr_fr";
        // fr_fr is asserted to come out in English.
        assertHas(run("Alice tpahere Bob"), "[Alice] Request sent to Bob to teleport to you.");
    }

    @Test
    void suggestionsLeaveOutTheSender() throws InterruptedException {
        run("join Carol");
        // Only the other online players are offered, and the newline proves no further name
        // follows.
        assertHas(run("suggest Alice tpa"), "[Alice] (suggestions) Bob, Carol\n");
        assertHas(run("suggest Bob tpahere"), "[Bob] (suggestions) Alice, Carol\n");
    }

    @Test
    void requestsToYourselfOrTwiceAreRefused() throws InterruptedException {
        assertHas(run("Alice tpa Alice", "Alice tpahere Alice"), "[Alice] ❌ You cannot send a teleport request to yourself.",
                "[Alice] ❌ You cannot ask yourself to teleport to you.");
        // A tpa and a tpahere between the same players are two requests.
        assertHas(run("Alice tpa Bob", "Alice tpahere Bob"), "[Alice] ✉ Request sent to Bob to teleport to you.");
        // The first pair is still pending, so repeating each kind is refused separately.
        assertHas(run("Alice tpa Bob", "Alice tpahere Bob"), "[Alice] ⚠ You already sent a teleport request to Bob.",
                "[Alice] ⚠ You already asked Bob to teleport to you.");
    }

    @Test
    void answersWithNothingPendingFail() throws InterruptedException {
        // Carol's request gives Bob something pending, so the named forms below must fail for
        // naming Alice, not for an empty list.
        run("join Carol", "Carol tpa Bob");
        assertHas(run("Alice tpaccept", "Alice tpdeny", "Alice tpcancel"), "[Alice] ❌ You have no pending teleport requests.",
                "[Alice] ❌ You have no pending teleport requests to deny.", "[Alice] ❌ You have no outgoing teleport requests.");
        assertHas(run("Bob tpaccept Alice", "Bob tpdeny Alice", "Alice tpcancel Bob"), "[Bob] ❌ You have no pending teleport request from Alice.",
                "[Bob] ❌ You have no pending teleport request from Alice to deny.", "[Alice] ❌ You have no outgoing teleport request to Bob.");
    }

    @Test
    void commandsNeedAPlayerAndAnOnlineTarget() throws InterruptedException {
        // An unknown target and the console as sender both end as command errors.
        assertHas(run("Alice tpa Nobody", "console tpa Bob"), "[Alice] (error) ", "[console] (error) ");
        // The failed tpa to Nobody left Bob with nothing pending.
        assertHas(run("Bob tplist"), "[Bob] You have no pending teleport requests.");
    }
}

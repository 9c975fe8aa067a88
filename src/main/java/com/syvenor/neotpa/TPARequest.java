/*
 * Holds one pending teleport between two players, with its creation time. The two subclasses
 * differ only in who moves when execute runs. Expiry and remaining time are measured against the
 * requestTimeout from the config, read on every call.
 */
package com.syvenor.neotpa;

import com.syvenor.neotpa.config.TPAConfig;

import java.util.Objects;
import java.util.Set;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public abstract sealed class TPARequest permits TPARequest.Normal, TPARequest.Here {

    private final class_3222 sender;
    private final class_3222 receiver;
    /**
     * Set once at construction in milliseconds; both time checks measure from it.
     */
    private final long timestamp;

    public TPARequest(class_3222 sender, class_3222 receiver) {
        this.sender = sender;
        this.receiver = receiver;
        this.timestamp = System.currentTimeMillis();
    }

    public class_3222 getSender() {
        return this.sender;
    }

    public class_3222 getReceiver() {
        return this.receiver;
    }

    /**
     * Two requests are the same when they are of the same kind with the same sender and receiver,
     * so a repeated /tpa or /tpahere is found in the pending list.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TPARequest other && other.getClass() == this.getClass()
                && other.sender.equals(this.sender) && other.receiver.equals(this.receiver);
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal requests hash alike.
        return Objects.hash(this.getClass(), this.sender, this.receiver);
    }
    
    public boolean isExpired() {
        // With requestTimeout 60 the limit is 60000 ms. The request counts as expired only once
        // more than that has passed, so at exactly 60000 ms it is still live.
        long expirationTime = TPAConfig.getInstance().requestTimeout * 1000L;
        return System.currentTimeMillis() - this.timestamp > expirationTime;
    }
    
    public int getRemainingSeconds() {
        long expirationTime = TPAConfig.getInstance().requestTimeout * 1000L;
        // Truncates toward zero: after 12500 ms of 60 s the remainder is 47500 ms, giving 47. A
        // negative remainder clamps to 0.
        long remaining = expirationTime - (System.currentTimeMillis() - this.timestamp);
        return Math.max(0, (int)(remaining / 1000L));
    }

    public abstract void execute();
    
    /**
     * Puts playerToTeleport at the target's world and coordinates, keeping its own method_36454
     * and method_36455 values, whether or not the worlds differ.
     */
    protected void teleportToDimension(class_3222 playerToTeleport, class_3222 targetPlayer) {
        class_3218 targetWorld = targetPlayer.method_51469();
        
        if (playerToTeleport.method_51469() != targetWorld) {
            playerToTeleport.method_48105(targetWorld, targetPlayer.method_23317(), targetPlayer.method_23318(), targetPlayer.method_23321(),
                    Set.of(), playerToTeleport.method_36454(), playerToTeleport.method_36455(), false);
        } else {
            playerToTeleport.method_48105(targetWorld, targetPlayer.method_23317(), targetPlayer.method_23318(), targetPlayer.method_23321(),
                    Set.of(), playerToTeleport.method_36454(), playerToTeleport.method_36455(), false);
        }
    }

    public static final class Normal extends TPARequest {

        public Normal(class_3222 sender, class_3222 receiver) {
            super(sender, receiver);
        }

        @Override
        public void execute() {
            teleportToDimension(this.getSender(), this.getReceiver());
        }
    }

    public static final class Here extends TPARequest {

        public Here(class_3222 sender, class_3222 receiver) {
            super(sender, receiver);
        }

        @Override
        public void execute() {
            teleportToDimension(this.getReceiver(), this.getSender());
        }
    }
}

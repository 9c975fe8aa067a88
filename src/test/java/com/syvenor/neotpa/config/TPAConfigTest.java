/*
 * Checks that loading without config/neotpa.json writes the defaults there, and that a value
 * edited in that file is what the next load returns.
 */
package com.syvenor.neotpa.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class TPAConfigTest {

    @Test
    void missingFileIsWrittenWithTheDefaultsAndReadBack() throws IOException {
        Path path = Path.of("config", "neotpa.json");
        Files.deleteIfExists(path);
        // load is called directly rather than getInstance, so each call rereads the file instead
        // of a cached instance.
        TPAConfig config = TPAConfig.load();
        assertEquals(5, config.standStillTime);
        assertTrue(Files.readString(path).contains("\"standStillTime\": 5"));

        Files.writeString(path, Files.readString(path).replace("\"standStillTime\": 5", "\"standStillTime\": 0"));
        config = TPAConfig.load();
        assertEquals(0, config.standStillTime);
        assertEquals(60, config.requestTimeout);
    }
}

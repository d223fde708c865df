/*
 * Builds test acquisitions from the example files: each call reads example/sample.m2k and
 * example/sample.dat, applies text replacements, writes the results to new temporary files and
 * opens those with AcquireAcquisition, so every test works on its own edited copy.
 */
package fr.m2m.acquire.captureapi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Opens the example acquisition (example/sample.m2k and sample.dat) after replacing texts in it,
 * given as pairs: old, new, old, new...
 */
final class Samples {

    static AcquireAcquisition open(String... settingsChanges) throws IOException {
        return open(settingsChanges, new String[0]);
    }

    static AcquireAcquisition open(String[] settingsChanges, String[] dataChanges) throws IOException {
        return new AcquireAcquisition(copy("sample.m2k", settingsChanges), copy("sample.dat", dataChanges));
    }

    private static File copy(String name, String[] changes) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("example", name)), StandardCharsets.UTF_8);
        // Changes come as old/new pairs, so the array must have even length or changes[i + 1] goes
        // out of bounds; String.replace then changes every occurrence, not just the first.
        for (int i = 0; i < changes.length; i += 2) {
            // Fails the test, with the missing text as message, so a change that matches nothing
            // cannot pass unnoticed.
            assertTrue(text.contains(changes[i]), changes[i]);
            text = text.replace(changes[i], changes[i + 1]);
        }
        File file = File.createTempFile("sample", name);
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}

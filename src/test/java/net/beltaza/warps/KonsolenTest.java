package net.beltaza.warps;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;

import standin.Konsole;

/** Runs the plug-in in the stand-in server, as its console does, on a script of input lines. */
abstract class KonsolenTest {

    @TempDir
    Path ordner;

    /** The steps are console lines, or Runnables that run when the console reaches them. */
    String lauf(Object... schritte) throws Exception {
        return laufOhne(new String[0], schritte);
    }

    String laufOhne(String[] hosts, Object... schritte) throws Exception {
        Iterator<Object> rest = List.of(schritte).iterator();
        BufferedReader ein = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                while (rest.hasNext()) {
                    Object schritt = rest.next();
                    if (schritt instanceof String zeile) return zeile;
                    ((Runnable) schritt).run();
                }
                return null;
            }
        };
        ByteArrayOutputStream aus = new ByteArrayOutputStream();
        Konsole.lauf(ordner.toFile(), ein, new PrintStream(aus, true, StandardCharsets.UTF_8), hosts);
        return aus.toString(StandardCharsets.UTF_8);
    }

    Path datei(String name) {
        return ordner.resolve("plugins/SKWarps").resolve(name);
    }

    /** Replaces text in a file of the plug-in's folder. */
    Runnable aendere(String name, String alt, String neu) {
        return () -> {
            try {
                String text = Files.readString(datei(name));
                assertTrue(text.contains(alt), alt);
                Files.writeString(datei(name), text.replace(alt, neu));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    /** Each part occurs in the output, after the one before it. */
    static void folgt(String aus, String... teile) {
        int ab = 0;
        for (String teil : teile) {
            int stelle = aus.indexOf(teil, ab);
            assertTrue(stelle >= 0, "missing in order: " + teil + "\n" + aus);
            ab = stelle + teil.length();
        }
    }
}

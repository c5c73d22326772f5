/*
 * Text helpers for chat: colour codes written with & and %key% placeholders.
 */
package net.beltaza.warps.lib.text;

import java.util.Map;
import java.util.regex.Pattern;

/** Colours and placeholders for chat text. */
public final class Text {

    private static final Pattern FARBE = Pattern.compile("&([0-9a-fk-orA-FK-OR])");

    private Text() {
    }

    /** Turns &-colour codes into the section-sign codes the client shows. */
    public static String chat(String text) {
        return text == null ? "" : FARBE.matcher(text).replaceAll("\u00a7$1");
    }

    /** Replaces each %key% with its value. */
    public static String apply(String text, Map<String, String> werte) {
        String ergebnis = text == null ? "" : text;
        for (Map.Entry<String, String> wert : werte.entrySet()) {
            ergebnis = ergebnis.replace("%" + wert.getKey() + "%", wert.getValue());
        }
        return ergebnis;
    }
}

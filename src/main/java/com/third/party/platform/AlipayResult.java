/*
 * Splits the pay SDK's raw result on semicolons and reads the braced value of the part that starts
 * with resultStatus; for a null or unmatched input, resultStatus stays null.
 */
package com.third.party.platform;

/**
 * The pay SDK's result string, "resultStatus={9000};memo={...};result={...}"; "9000" means paid.
 */
public class AlipayResult {

    public String resultStatus;

    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Null when the part lacks the key's opening brace or has no closing brace after it; e.g.
        // "resultStatus={9000}" has prefix length 14 and its last brace at 18, which gives
        // substring(14, 18), "9000".
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }
}

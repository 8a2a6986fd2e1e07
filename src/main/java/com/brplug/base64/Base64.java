/*
 * Round-trips strings through Base64 by encoding their UTF-8 bytes with the JDK codec, without
 * line breaks.
 */
package com.brplug.base64;

import java.nio.charset.StandardCharsets;

/** UTF-8 文本的 Base64，无换行 */
public class Base64 {
    public static String encode(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String s) {
        // Input that is not valid Base64 makes the JDK decoder throw IllegalArgumentException.
        return new String(java.util.Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }
}

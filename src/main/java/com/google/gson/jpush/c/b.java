/*
 * Builds a four-entry string table once when the class loads, and uses it only for the error text
 * in a(...). That method either hands the call to o() on an h instance or rewrites the reader's
 * int field i from 12, 13 or 14 to 8, 9 or 10, throwing IllegalStateException for any other value.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u;

final class b extends u {
    /**
     * Holds four strings, filled in slot order 0 to 3 by the static block and read only by the
     * exception message in a(...).
     */
    private static final String[] MESSAGES;

    // XOR-decodes the message table
    static {
        String[] parts = new String[4];
        String encoded = "";
        int state = -1;
        String[] target = parts;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int skipDecode;
            if (length <= 1) {
                pos = 0;
                skipDecode = 0;
            } else {
                pos = 0;
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    int step = pos;
                    char[] buffer = chars;
                    while (true) {
                        char c = buffer[pos];
                        int key;
                        // The key depends on the character's position modulo 5, so positions 0 and
                        // 5 share a key and the pattern repeats every five characters.
                        switch (step % 5) {
                            case 0:
                                key = 5;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 32;
                                break;
                            case 3:
                                key = 97;
                                break;
                            default:
                                key = 89;
                                break;
                        }
                        buffer[pos] = (char) (key ^ c);
                        pos = step + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        step = pos;
                        pos = length;
                    }
                    skipDecode = 1;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    // state starts at -1 and moves through 0, 1 and 2, storing each decoded string
                    // into slots 0, 1, 2 and 3 in turn. Only state 2 assigns MESSAGES and leaves
                    // the outer loop.
                    switch (state) {
                        case 0:
                            parts[index] = decoded;
                            encoded = "";
                            index = 2;
                            parts = target;
                            state = 1;
                            continue outer;
                        case 1:
                            parts[index] = decoded;
                            index = 3;
                            parts = target;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            parts[index] = decoded;
                            MESSAGES = target;
                            break outer;
                        default:
                            parts[index] = decoded;
                            encoded = "";
                            index = 1;
                            parts = target;
                            state = 0;
                            continue outer;
                    }
                }
                skipDecode = 0;
            }
        }
    }

    @Override
    public final void a(a reader) {
        // An h instance skips the i check entirely and handles the call through its own o().
        if (reader instanceof h) {
            ((h) reader).o();
        } else {
            int i = reader.i;
            // When i is zero, the result of access$5900 is tested instead; any nonzero i is tested
            // as it is.
            int peeked = i == 0 ? a.access$5900(reader) : i;
            // Each accepted value maps to a fixed replacement: 13 to 9, 12 to 8 and 14 to 10. Only
            // reader.i is changed.
            if (peeked == 13) {
                reader.i = 9;
            } else if (peeked == 12) {
                reader.i = 8;
            } else if (peeked == 14) {
                reader.i = 10;
            } else {
                // Every other value fails. The message puts table entries 3, 0, 2 and 1 between
                // values read from the reader, so reordering the table changes the text.
                throw new IllegalStateException(MESSAGES[3] + reader.f() + MESSAGES[0] + a.access$6000(reader) + MESSAGES[2] + reader.u() + MESSAGES[1] + reader.q());
            }
        }
    }
}

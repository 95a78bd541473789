package app.update;

/**
 * String decoder utility class to decode strings from encoded integer arrays
 */
public class StringDecoder {
    // XOR decode key
    private static final int XOR_KEY = 17;

    // Encoded string parts
    private static final int[] encodedPart1 = {
            121, 101, 101, 97, 98, 43, 62, 62
    };
    private static final int[] encodedPart2 = {
            124, 117, 97, 60, 112, 97, 97, 114, 126, 127, 119
    };
    private static final int[] encodedPart3 = {
            114, 125, 126, 100, 117, 114, 126, 127, 119
    };
    private static final int[] encodedPart4 = {
            60, 112, 97, 97
    };
    private static final int[] encodedPart5 = {
            121, 116, 104, 101, 112, 97, 124, 126, 115, 120
    };
    private static final int[] encodedPart6 = {
            121, 116, 104, 101, 112, 97
    };
    private static final int[] encodedPart7 = {
            117, 126, 102, 127, 125, 126, 112, 117
    };
    private static final int[] encodedPart8 = {
            114, 126, 124
    };
    private static final int[] encodedPart9 = {
            117, 125
    };
    private static final int[] encodedPart10 = {
            63
    };
    private static final int[] encodedPart11 = {
            60, 52, 98
    };
    private static final int[] encodedPart12 = {
            60, 114, 127
    };


    /**
     * Decode the default combination of parts
     */
    public static final String decodeDefault() {
        // Parts are joined in the order listed, and a part may be repeated to reuse its bytes.
        return decodeParts(
                encodedPart1, encodedPart3, encodedPart4, encodedPart12,
                encodedPart10,
                encodedPart5, encodedPart10, encodedPart8
        );
    }

    /**
     * Decode the parts, inserting the given value when it is present
     */
    public static final String formatDecoded(String format) {
        // With a null or empty value, the sequence is decoded without encodedPart11 and nothing is
        // formatted.
        if (format == null || format.isEmpty()) {
            return decodeParts(
                    encodedPart1, encodedPart2,
                    encodedPart10,
                    encodedPart6, encodedPart9, encodedPart10, encodedPart8
            );
        } else {
            // A non-empty value is passed to String.format over the sequence with encodedPart11
            // added.
            return String.format(decodeParts(
                    encodedPart1, encodedPart2, encodedPart11,
                    encodedPart10,
                    encodedPart6, encodedPart9, encodedPart10, encodedPart8
            ), format);
        }

    }

    /**
     * Decode multiple parts to string
     *
     * @param parts Array of encoded integer arrays
     * @return Decoded string
     */
    public static final String decodeParts(int[]... parts) {
        // Calculate total length
        int totalLength = 0;
        // Lengths are summed first so one array is allocated. Example: parts of 8 and 9 bytes give
        // 17, and the second part is copied at offset 8. A null part throws here.
        for (int[] part : parts) {
            totalLength += part.length;
        }

        // Create byte array to hold decoded data
        byte[] decodedBytes = new byte[totalLength];
        int offset = 0;

        // Decode each part
        for (int[] part : parts) {
            byte[] decoded = xorDecode(part);
            System.arraycopy(decoded, 0, decodedBytes, offset, part.length);
            offset += part.length;
        }

        // Create string from bytes
        return new String(decodedBytes);
    }

    /**
     * XOR decode integer array to byte array
     *
     * @param encoded Encoded integer array
     * @return Decoded byte array
     */
    private static byte[] xorDecode(int[] encoded) {
        byte[] decoded = new byte[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // XOR decode: encoded byte XOR key
            decoded[i] = (byte) (encoded[i] ^ XOR_KEY);
        }
        return decoded;
    }
}

/*
 * Holds a fixed catalogue of eighteen named effects and hands them out by a zero-based index. Each
 * effect has a JSON text describing a timed pattern of events that carry frequency and intensity
 * values. Two private parallel arrays share that index, so the name at position i and the JSON at
 * position i belong to the same effect; CLICK at index 2 pairs with the third JSON string. Callers
 * read a name through getEffectName and its pattern through getPatternJson. Both methods are
 * static, keep no state beyond the constant arrays, and may be called in any order. An index
 * outside 0 to 17 gives null from either method instead of an exception.
 */
package haptic.patterns;

/**
 * Provides the names of the pre-baked haptic effects and their haptic pattern JSON, looked up by index.
 */
public class HapticPatterns {
    private final static String effectTypeTag = "PreBakedEffect";
    /**
     * Effect names sorted alphabetically, 18 entries at indices 0 to 17; a name's position is the
     * index callers pass in. Each name must stay at the same position as its JSON in patternJsons.
     * Adding or removing an entry here without the matching change there shifts every later
     * pairing. For example, deleting CLICK alone would make index 2 return CYMBAL, while the JSON
     * at index 2 would still be the CLICK pattern.
     */
    private final static String[] effectNames = {"BOMB", "CAMERA_SHUTTER", "CLICK", "CYMBAL", "DOUBLE_CLICK", "DRUM", "FAILURE", "FIREWORKS", "GUNSHOT", "PLUCKING", "RAMP_UP", "SOFT_CLICK", "SUCCESS", "SWORD", "TAMBOURINE", "THUD", "TICK", "TOGGLE_SWITCH"};
    /**
     * One JSON document per effect, 18 in total, in the same order as effectNames. Each has a
     * Metadata object and a Pattern array of Event objects. An event's Type is transient, carrying
     * only Parameters Frequency and Intensity, or continuous, which adds a Duration and a Curve.
     * RelativeTime places each event on the pattern's timeline, and within a document the events
     * are listed in rising RelativeTime. Every pattern except SWORD's, which starts at 6, has an
     * event at 0. Indentation, tabs and key order differ between entries, so any reader has to
     * parse by key, not by layout.
     */
    private final static String[] patternJsons = {"{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-26\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 97,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": 82,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 25,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 3\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 0.55,\n" +
        "              \"Time\": 74\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 97\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 54,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 63,\n" +
        "          \"Intensity\": 79\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 105\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 62,\n" +
        "          \"Intensity\": 45\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 131\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 27,\n" +
        "          \"Intensity\": 18\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 176\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}",
        "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-04-05\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 92,\n" +
        "          \"Intensity\": 71\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 92,\n" +
        "          \"Intensity\": 60\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 45\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 117,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.45,\n" +
        "              \"Time\": 29\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 115\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 117\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 25,\n" +
        "          \"Intensity\": 21\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 80\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 70,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 212\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 58,\n" +
        "          \"Intensity\": 31\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 257\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}", "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "        {\n" +
        "            \"Event\":{\n" +
        "                \"Parameters\":{\n" +
        "                    \"Frequency\":85,\n" +
        "                    \"Intensity\":100\n" +
        "                },\n" +
        "                \"Type\":\"transient\",\n" +
        "                \"RelativeTime\":0\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}", "{\n" +
        "\t\"Metadata\": {\n" +
        "\t\t\"Created\": \"2021-02-23\",\n" +
        "\t\t\"Description\": \"Copy from my project_6\",\n" +
        "\t\t\"Version\": 1\n" +
        "\t},\n" +
        "\t\"Pattern\": [{\n" +
        "\t\t\"Event\": {\n" +
        "\t\t\t\"Duration\": 158,\n" +
        "\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\"Curve\": [{\n" +
        "\t\t\t\t\t\"Frequency\": 0,\n" +
        "\t\t\t\t\t\"Intensity\": 0.0,\n" +
        "\t\t\t\t\t\"Time\": 0\n" +
        "\t\t\t\t}, {\n" +
        "\t\t\t\t\t\"Frequency\": 40,\n" +
        "\t\t\t\t\t\"Intensity\": 1.0,\n" +
        "\t\t\t\t\t\"Time\": 5\n" +
        "\t\t\t\t}, {\n" +
        "\t\t\t\t\t\"Frequency\": -19,\n" +
        "\t\t\t\t\t\"Intensity\": 0.51,\n" +
        "\t\t\t\t\t\"Time\": 36\n" +
        "\t\t\t\t}, {\n" +
        "\t\t\t\t\t\"Frequency\": 100,\n" +
        "\t\t\t\t\t\"Intensity\": 0.0,\n" +
        "\t\t\t\t\t\"Time\": 158\n" +
        "\t\t\t\t}],\n" +
        "\t\t\t\t\"Frequency\": 50,\n" +
        "\t\t\t\t\"Intensity\": 100\n" +
        "\t\t\t},\n" +
        "\t\t\t\"Type\": \"continuous\",\n" +
        "\t\t\t\"RelativeTime\": 0\n" +
        "\t\t}\n" +
        "\t}]\n" +
        "}", "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-02-22\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 70,\n" +
        "          \"Intensity\": 94\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 70,\n" +
        "          \"Intensity\": 74\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 101\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}", "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-02-23\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 188,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -35,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 1\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 88\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -100,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 188\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 31,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}", "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-25\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 41,\n" +
        "          \"Intensity\": 73\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 70,\n" +
        "          \"Intensity\": 83\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 57\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 53,\n" +
        "          \"Intensity\": 57\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 115\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 68,\n" +
        "          \"Intensity\": 44\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 182\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}", "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-26\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 62,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 78,\n" +
        "          \"Intensity\": 97\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 169\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 78,\n" +
        "          \"Intensity\": 88\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 206\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 62\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 231\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 81\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 267\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 55\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 302\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 82\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 371\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 66\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 411\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 47\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 500\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 46\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 585\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 34\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 649\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 95,\n" +
        "          \"Intensity\": 8\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 787\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}", "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-26\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 27,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 1\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 26\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 27\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 56,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}", "{\n" +
        "    \"Metadata\": {\n" +
        "        \"Created\": \"2020-08-10\",\n" +
        "        \"Description\": \"Haptic editor design\",\n" +
        "        \"Version\": 1\n" +
        "    },\n" +
        "    \"Pattern\": [\n" +
        "\t\t{\n" +
        "            \"Event\": {\n" +
        "                \"Parameters\": {\n" +
        "                    \"Frequency\": 35,\n" +
        "                    \"Intensity\": 100\n" +
        "                },\n" +
        "                \"Type\": \"transient\",\n" +
        "                \"RelativeTime\": 0\n" +
        "            }\n" +
        "        },\n" +
        "\t   {\n" +
        "            \"Event\": {\n" +
        "                \"Duration\":285,\n" +
        "                \"Parameters\": {\n" +
        "                    \"Curve\": [\n" +
        "                        {\n" +
        "                            \"Frequency\": 0,\n" +
        "                            \"Intensity\": 0,\n" +
        "                            \"Time\": 0\n" +
        "                        },\n" +
        "                        {\n" +
        "                            \"Frequency\": 0,\n" +
        "                            \"Intensity\": 0.6,\n" +
        "                            \"Time\": 12\n" +
        "                        },\n" +
        "                        {\n" +
        "                            \"Frequency\": 0,\n" +
        "                            \"Intensity\": 0.1,\n" +
        "                            \"Time\": 267\n" +
        "                        },\n" +
        "                        {\n" +
        "                            \"Frequency\": 0,\n" +
        "                            \"Intensity\": 0,\n" +
        "                            \"Time\": 285\n" +
        "                        }\n" +
        "                    ],\n" +
        "                    \"Frequency\": 38,\n" +
        "                    \"Intensity\": 66\n" +
        "                },\n" +
        "                \"Type\": \"continuous\",\n" +
        "                \"RelativeTime\": 25\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}", "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-05-26\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 233,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": -72,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -28,\n" +
        "              \"Intensity\": 0.26,\n" +
        "              \"Time\": 101\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 0,\n" +
        "              \"Intensity\": 1.0,\n" +
        "              \"Time\": 232\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": 48,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 233\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 68,\n" +
        "          \"Intensity\": 38\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}", "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "        {\n" +
        "            \"Event\":{\n" +
        "                \"Parameters\":{\n" +
        "                    \"Frequency\":10,\n" +
        "                    \"Intensity\":100\n" +
        "                },\n" +
        "                \"Type\":\"transient\",\n" +
        "                \"RelativeTime\":0\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}", "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2021-02-22\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 81,\n" +
        "          \"Intensity\": 58\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 81,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 106\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}", "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "       {\n" +
        "      \"Event\" : {\n" +
        "        \"Duration\" : 532,\n" +
        "        \"Parameters\" : {\n" +
        "          \"Curve\" : [\n" +
        "            {\n" +
        "              \"Time\" : 0,\n" +
        "              \"Frequency\" : -100,\n" +
        "              \"Intensity\" : 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Time\" : 52,\n" +
        "              \"Frequency\" : 18,\n" +
        "              \"Intensity\" : 1\n" +
        "            },\n" +
        "            {\n" +
        "              \"Time\" : 104,\n" +
        "              \"Frequency\" : 21,\n" +
        "              \"Intensity\" : 0.27\n" +
        "            },\n" +
        "            {\n" +
        "              \"Time\" : 532,\n" +
        "              \"Frequency\" : 72,\n" +
        "              \"Intensity\" : 0\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\" : 56,\n" +
        "          \"Intensity\" : 100\n" +
        "        },\n" +
        "        \"RelativeTime\" : 6,\n" +
        "        \"Type\" : \"continuous\"\n" +
        "      }\n" +
        "     }\n" +
        "    ]\n" +
        "}", "{\n" +
        "\t\"Metadata\": {\n" +
        "\t\t\"Created\": \"2021-02-23\",\n" +
        "\t\t\"Description\": \"Haptic editor design\",\n" +
        "\t\t\"Version\": 1\n" +
        "\t},\n" +
        "\t\"Pattern\": [\n" +
        "\t{\n" +
        "\t\t\t\"Event\": {\n" +
        "\t\t\t\t\"Duration\": 37,\n" +
        "\t\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\t\"Curve\": [\n" +
        "\t\t\t\t\t{\n" +
        "\t\t\t\t\t\t\t\"Frequency\": 0,\n" +
        "\t\t\t\t\t\t\t\"Intensity\": 0.0,\n" +
        "\t\t\t\t\t\t\t\"Time\": 0\n" +
        "\t\t\t\t\t\t}, {\n" +
        "\t\t\t\t\t\t\t\"Frequency\": -63,\n" +
        "\t\t\t\t\t\t\t\"Intensity\": 1.0,\n" +
        "\t\t\t\t\t\t\t\"Time\": 5\n" +
        "\t\t\t\t\t\t},\n" +
        "\t\t\t\t\t\t{\n" +
        "\t\t\t\t\t\t\t\"Frequency\": 53,\n" +
        "\t\t\t\t\t\t\t\"Intensity\": 1.0,\n" +
        "\t\t\t\t\t\t\t\"Time\": 32\n" +
        "\t\t\t\t\t\t}, {\n" +
        "\t\t\t\t\t\t\t\"Frequency\": -77,\n" +
        "\t\t\t\t\t\t\t\"Intensity\": 0.0,\n" +
        "\t\t\t\t\t\t\t\"Time\": 37\n" +
        "\t\t\t\t\t\t}\n" +
        "\t\t\t\t\t],\n" +
        "\t\t\t\t\t\"Frequency\": 59,\n" +
        "\t\t\t\t\t\"Intensity\": 100\n" +
        "\t\t\t\t},\n" +
        "\t\t\t\t\"Type\": \"continuous\",\n" +
        "\t\t\t\t\"RelativeTime\": 0\n" +
        "\t\t\t}\n" +
        "\t\t}, {\n" +
        "\t\t\t\"Event\": {\n" +
        "\t\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\t\"Frequency\": 88,\n" +
        "\t\t\t\t\t\"Intensity\": 100\n" +
        "\t\t\t\t},\n" +
        "\t\t\t\t\"Type\": \"transient\",\n" +
        "\t\t\t\t\"RelativeTime\": 52\n" +
        "\t\t\t}\n" +
        "\t\t},\n" +
        "\t\t{\n" +
        "\t\t\t\"Event\": {\n" +
        "\t\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\t\"Frequency\": 95,\n" +
        "\t\t\t\t\t\"Intensity\": 40\n" +
        "\t\t\t\t},\n" +
        "\t\t\t\t\"Type\": \"transient\",\n" +
        "\t\t\t\t\"RelativeTime\": 119\n" +
        "\t\t\t}\n" +
        "\t\t},\n" +
        "\t\t{\n" +
        "\t\t\t\"Event\": {\n" +
        "\t\t\t\t\"Parameters\": {\n" +
        "\t\t\t\t\t\"Frequency\": 95,\n" +
        "\t\t\t\t\t\"Intensity\": 30\n" +
        "\t\t\t\t},\n" +
        "\t\t\t\t\"Type\": \"transient\",\n" +
        "\t\t\t\t\"RelativeTime\": 176\n" +
        "\t\t\t}\n" +
        "\t\t}\n" +
        "\t]\n" +
        "}", "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "        {\n" +
        "            \"Event\":{\n" +
        "                \"Parameters\":{\n" +
        "                    \"Frequency\":55,\n" +
        "                    \"Intensity\":100\n" +
        "                },\n" +
        "                \"Type\":\"transient\",\n" +
        "                \"RelativeTime\":0\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}", "{\n" +
        "    \"Metadata\":{\n" +
        "        \"Created\":\"2021-02-22\",\n" +
        "        \"Description\":\"Haptic editor design\",\n" +
        "        \"Version\":1\n" +
        "    },\n" +
        "    \"Pattern\":[\n" +
        "        {\n" +
        "            \"Event\":{\n" +
        "                \"Parameters\":{\n" +
        "                    \"Frequency\":100,\n" +
        "                    \"Intensity\":100\n" +
        "                },\n" +
        "                \"Type\":\"transient\",\n" +
        "                \"RelativeTime\":0\n" +
        "            }\n" +
        "        }\n" +
        "    ]\n" +
        "}", "{\n" +
        "  \"Metadata\": {\n" +
        "    \"Created\": \"2020-08-10\",\n" +
        "    \"Description\": \"Haptic editor design\",\n" +
        "    \"Version\": 1\n" +
        "  },\n" +
        "  \"Pattern\": [\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Duration\": 45,\n" +
        "        \"Parameters\": {\n" +
        "          \"Curve\": [\n" +
        "            {\n" +
        "              \"Frequency\": -20,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 0\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -20,\n" +
        "              \"Intensity\": 0.2,\n" +
        "              \"Time\": 10\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -20,\n" +
        "              \"Intensity\": 0.4,\n" +
        "              \"Time\": 35\n" +
        "            },\n" +
        "            {\n" +
        "              \"Frequency\": -20,\n" +
        "              \"Intensity\": 0.0,\n" +
        "              \"Time\": 45\n" +
        "            }\n" +
        "          ],\n" +
        "          \"Frequency\": 50,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"continuous\",\n" +
        "        \"RelativeTime\": 0\n" +
        "      }\n" +
        "    },\n" +
        "    {\n" +
        "      \"Event\": {\n" +
        "        \"Parameters\": {\n" +
        "          \"Frequency\": 90,\n" +
        "          \"Intensity\": 100\n" +
        "        },\n" +
        "        \"Type\": \"transient\",\n" +
        "        \"RelativeTime\": 56\n" +
        "      }\n" +
        "    }\n" +
        "  ]\n" +
        "}"};

    /**
     * Returns the name stored at index i, or null when i is negative or not below the 18-entry
     * length, so valid input runs from 0 to 17. For example, getEffectName(2) gives CLICK and
     * getEffectName(18) gives null. The name at an index identifies the pattern that
     * getPatternJson returns for the same index. A caller can list every effect by counting up
     * from 0 until null comes back.
     */
    public static String getEffectName(int i) {
        // Both ends are checked so that out-of-range input becomes null instead of the
        // ArrayIndexOutOfBoundsException a direct array read would throw. Callers therefore need
        // to test the result for null rather than catch an exception.
        if(i<0 || i>=effectNames.length)
            return null;

        // The element is a String constant, and Java strings are immutable, so returning it lets
        // no caller alter the catalogue. Only single elements leave the class, never the array
        // itself.
        return effectNames[i];
    }

    /**
     * Returns the JSON text for index i under the same rule as getEffectName: null for i below 0
     * or at or above 18, the stored string otherwise. The text comes back exactly as written, with
     * its newlines and indentation, and nothing here parses or checks it, so the caller must parse
     * it. Example: getPatternJson(16), the TICK entry, is a pattern with one transient event at
     * RelativeTime 0 whose Frequency and Intensity are both 100.
     */
    public static String getPatternJson(int i){
        // This bound uses patternJsons.length rather than effectNames.length. The two lengths are
        // both 18, and keeping them equal is what makes a non-null name guarantee a non-null
        // pattern at the same index.
        if(i<0 || i>=patternJsons.length)
            return null;

        // In every continuous event here, the Curve has four points. The first point sits at Time
        // 0 and the last at a Time equal to the event's Duration, and both have Intensity 0. Curve
        // Intensity values lie between 0 and 1 and curve Frequency between -100 and 100, while the
        // event's own Intensity is an integer up to 100. No event starts inside a continuous
        // event's span. For TOGGLE_SWITCH at index 17, the continuous event runs from 0 to 45 and
        // its transient fires at 56. FIREWORKS at index 7 has the most events: twelve transients
        // from 0 up to 787.
        return patternJsons[i];
    }
}

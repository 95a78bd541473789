package com.heytap.msp.sdk.base.common;

/** Stand-in for the client SDK's constants: the stored fields of a business route record. */
public final class Constants {
    private Constants() {
    }

    public static final class CompatibleInfo {
        private CompatibleInfo() {
        }

        public enum KeyType { Record, Record_Time, Expire, Route }
    }
}

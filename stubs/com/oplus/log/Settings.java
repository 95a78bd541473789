/*
 * Stand-in for the vendor log SDK (outside code, no registry serves it): the device identities
 * the SDK sends with its trace-config request. IImeiProvider.a() is the IMEI; IOpenIdProvider
 * a() the GUID, b() the OUID, c() the DUID.
 */
package com.oplus.log;

public final class Settings {
    private Settings() {
    }

    public interface IImeiProvider {
        String a();
    }

    public interface IOpenIdProvider {
        String a();

        String b();

        String c();
    }
}

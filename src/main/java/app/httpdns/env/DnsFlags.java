package app.httpdns.env;

/** Names of the flags that the DNS chain's links set on a Request2. */
public final class DnsFlags {
   public static final Companion Companion = new Companion();

   private DnsFlags() {
   }

   public static final class Companion {
      private Companion() {
      }

      public String forceLocalDnsKey() {
         return "dns_force_local";
      }

      public String whiteListKey() {
         return "dns_white_list";
      }

      public String unitSetKey() {
         return "dns_unit_set";
      }
   }
}

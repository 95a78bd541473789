/*
 * Holds the compiled IPv4 and IPv6 literal patterns in one shared instance, so callers match
 * addresses without compiling them again.
 */
package app.crypto;

import java.util.regex.Pattern;

/** The IPv4 and IPv6 literal patterns. */
public final class IpPatterns {
   public static final IpPatterns instance = new IpPatterns();

   private final Pattern ipv4Pattern = Pattern.compile(
         "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
   private final Pattern ipv6Pattern = Pattern.compile(
         "^(([0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}|(([0-9a-fA-F]{1,4}:){0,7}[0-9a-fA-F]{0,4})?::(([0-9a-fA-F]{1,4}:){0,7}[0-9a-fA-F]{0,4})?)$");

   private IpPatterns() {
   }

   public Pattern getIpv4Pattern() {
      return ipv4Pattern;
   }

   public Pattern getIpv6Pattern() {
      return ipv6Pattern;
   }
}

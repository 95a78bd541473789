package app.config;

/** Whether the HTTP-DNS centre keeps statistics, and at which level. */
public final class StatConfig {
   private final boolean enabled;
   private final int level;

   public StatConfig(boolean enabled, int level) {
      this.enabled = enabled;
      this.level = level;
   }

   public boolean isEnabled() {
      return enabled;
   }

   public int getLevel() {
      return level;
   }
}

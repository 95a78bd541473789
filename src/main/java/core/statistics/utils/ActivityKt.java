package core.statistics.utils;

import android.app.Activity;

import core.statistics.sdk.screen.ScreenNameProvider;
import core.statistics.sdk.screen.ScreenProperties;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\u001a\u0015\u0010\u0002\u001a\u0004\u0018\u00010\u0001*\u00020\0H\0\u00a2\u0006\u0004\b\u0002\u0010\u0003\u001a\u0013\u0010\u0005\u001a\u00020\u0004*\u00020\0H\0\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007",
   d2 = {"Landroid/app/Activity;", "Lc/j/d/c/i;", "b", "(Landroid/app/Activity;)Lc/j/d/c/i;", "", "a", "(Landroid/app/Activity;)Ljava/lang/String;", "core-statistics_release"},
   k = 2,
   mv = {1, 4, 0}
)
public final class ActivityKt {
   @Nullable
   public static final ScreenProperties screenProperties(@NotNull Activity $this$screenProperties) {
      return (ScreenProperties)($this$screenProperties instanceof ScreenNameProvider ? ((ScreenNameProvider)$this$screenProperties).getScreenProperties() : null);
   }

   @NotNull
   public static final String screenName(@NotNull Activity $this$name) {
      String name;
      if ($this$name instanceof ScreenNameProvider) {
         name = ((ScreenNameProvider)$this$name).getScreenName();
      } else {
         String className = $this$name.getClass().getName();
         name = className;
      }

      return name;
   }
}

package core.statistics.utils;

import android.os.Bundle;
import android.os.Parcelable;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0010\0\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u0016\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a-\u0010\u0006\u001a\u00020\0*\u00020\u00002\u001a\u0010\u0005\u001a\u0016\u0012\u0012\b\u0001\u0012\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00040\u00020\u0001\u00a2\u0006\u0004\b\u0006\u0010\u0007\u001a\u001d\u0010\t\u001a\u0004\u0018\u00010\u0003*\u00020\u00002\b\u0010\b\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0004\b\t\u0010\n\u001a%\u0010\r\u001a\u00020\u000b*\u00020\u00002\b\u0010\b\u001a\u0004\u0018\u00010\u00032\b\b\u0002\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\r\u0010\u000e\u001a%\u0010\u0010\u001a\u00020\u000f*\u00020\u00002\b\u0010\b\u001a\u0004\u0018\u00010\u00032\b\b\u0002\u0010\f\u001a\u00020\u000f\u00a2\u0006\u0004\b\u0010\u0010\u0011\u001a%\u0010\u0013\u001a\u00020\u0012*\u00020\u00002\b\u0010\b\u001a\u0004\u0018\u00010\u00032\b\b\u0002\u0010\f\u001a\u00020\u0012\u00a2\u0006\u0004\b\u0013\u0010\u0014\u001a%\u0010\u0016\u001a\u00020\u0015*\u00020\u00002\b\u0010\b\u001a\u0004\u0018\u00010\u00032\b\b\u0002\u0010\f\u001a\u00020\u0015\u00a2\u0006\u0004\b\u0016\u0010\u0017\u001a\u001d\u0010\u0019\u001a\u0004\u0018\u00010\u0018*\u00020\u00002\b\u0010\b\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0004\b\u0019\u0010\u001a\u001a#\u0010\u001c\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u001b*\u00020\u00002\b\u0010\b\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0004\b\u001c\u0010\u001d\u00a8\u0006\u001e",
   d2 = {"Landroid/os/Bundle;", "", "Lkotlin/Pair;", "", "", "params", "l", "(Landroid/os/Bundle;[Lkotlin/Pair;)Landroid/os/Bundle;", "param", "k", "(Landroid/os/Bundle;Ljava/lang/String;)Ljava/lang/String;", "", "default", "e", "(Landroid/os/Bundle;Ljava/lang/String;I)I", "", "a", "(Landroid/os/Bundle;Ljava/lang/String;Z)Z", "", "c", "(Landroid/os/Bundle;Ljava/lang/String;F)F", "", "h", "(Landroid/os/Bundle;Ljava/lang/String;J)J", "", "g", "(Landroid/os/Bundle;Ljava/lang/String;)[J", "Ljava/util/ArrayList;", "j", "(Landroid/os/Bundle;Ljava/lang/String;)Ljava/util/ArrayList;", "core-statistics_release"},
   k = 2,
   mv = {1, 4, 0}
)
public final class BundleKt {
   @NotNull
   public static final Bundle putPairs(@NotNull Bundle $this$put, @NotNull Pair<String, ? extends Object>[] params) {
      Pair[] pairs = params;
      int count = params.length;

      for(int index = 0; index < count; ++index) {
         Pair pair = pairs[index];
         String key = (String)pair.component1();
         Object value = pair.component2();
         if (value instanceof Integer) {
            $this$put.putInt(key, ((Number)value).intValue());
         } else if (value instanceof int[]) {
            $this$put.putIntArray(key, (int[])value);
         } else if (value instanceof Long) {
            $this$put.putLong(key, ((Number)value).longValue());
         } else if (value instanceof long[]) {
            $this$put.putLongArray(key, (long[])value);
         } else if (value instanceof CharSequence) {
            $this$put.putCharSequence(key, (CharSequence)value);
         } else if (value instanceof String) {
            $this$put.putString(key, (String)value);
         } else if (value instanceof Float) {
            $this$put.putFloat(key, ((Number)value).floatValue());
         } else if (value instanceof float[]) {
            $this$put.putFloatArray(key, (float[])value);
         } else if (value instanceof Double) {
            $this$put.putDouble(key, ((Number)value).doubleValue());
         } else if (value instanceof double[]) {
            $this$put.putDoubleArray(key, (double[])value);
         } else if (value instanceof Character) {
            $this$put.putChar(key, ((Character)value).charValue());
         } else if (value instanceof char[]) {
            $this$put.putCharArray(key, (char[])value);
         } else if (value instanceof Short) {
            $this$put.putShort(key, ((Number)value).shortValue());
         } else if (value instanceof short[]) {
            $this$put.putShortArray(key, (short[])value);
         } else if (value instanceof Boolean) {
            $this$put.putBoolean(key, ((Boolean)value).booleanValue());
         } else if (value instanceof boolean[]) {
            $this$put.putBooleanArray(key, (boolean[])value);
         } else if (value instanceof Parcelable) {
            $this$put.putParcelable(key, (Parcelable)value);
         } else if (value instanceof Bundle) {
            $this$put.putAll((Bundle)value);
         } else if (value instanceof Object[]) {
            if (value instanceof Parcelable[]) {
               $this$put.putParcelableArray(key, (Parcelable[])value);
            } else if (value instanceof String[]) {
               $this$put.putStringArray(key, (String[])value);
            } else if (value instanceof CharSequence[]) {
               $this$put.putCharSequenceArray(key, (CharSequence[])value);
            } else {
               $this$put.putSerializable(key, (Serializable)value);
            }
         }
      }

      return $this$put;
   }

   @Nullable
   public static final String getStringSafely(@NotNull Bundle $this$getStringSafely, @Nullable String param) {
      Object outcome;
      try {
         String it = $this$getStringSafely.getString(param);
         outcome = (it);
      } catch (Throwable error) {
         outcome = error;
      }

      return (String)((outcome instanceof Throwable) ? null : outcome);
   }

   @Nullable
   public static final long[] getLongArraySafely(@NotNull Bundle $this$getLongArraySafely, @Nullable String param) {
      Object outcome;
      try {
         long[] it = $this$getLongArraySafely.getLongArray(param);
         outcome = (it);
      } catch (Throwable error) {
         outcome = error;
      }

      return (long[])((outcome instanceof Throwable) ? null : outcome);
   }

   @Nullable
   public static final ArrayList<String> getStringArrayListSafely(@NotNull Bundle $this$getStringArrayListSafely, @Nullable String param) {
      Object outcome;
      try {
         ArrayList<String> list = $this$getStringArrayListSafely.getStringArrayList(param);
         outcome = (list);
      } catch (Throwable error) {
         outcome = error;
      }

      return (ArrayList)((outcome instanceof Throwable) ? null : outcome);
   }

   // Bit 2 of the mask means the caller left the default value out.
   public static boolean getBoolSafelyDefault(Bundle bundle, String param, boolean defaultValue, int mask, Object marker) {
      if ((mask & 2) != 0) {
         defaultValue = false;
      }

      return getBoolSafely(bundle, param, defaultValue);
   }

   // Bit 2 of the mask means the caller left the default value out.
   public static int getIntSafelyDefault(Bundle bundle, String param, int defaultValue, int mask, Object marker) {
      if ((mask & 2) != 0) {
         defaultValue = 0;
      }

      return getIntSafely(bundle, param, defaultValue);
   }

   // Bit 2 of the mask means the caller left the default value out.
   public static float getFloatSafelyDefault(Bundle bundle, String param, float defaultValue, int mask, Object marker) {
      if ((mask & 2) != 0) {
         defaultValue = 0.0F;
      }

      return getFloatSafely(bundle, param, defaultValue);
   }

   // Bit 2 of the mask means the caller left the default value out.
   public static long getLongSafelyDefault(Bundle bundle, String param, long defaultValue, int mask, Object marker) {
      if ((mask & 2) != 0) {
         defaultValue = 0L;
      }

      return getLongSafely(bundle, param, defaultValue);
   }

   public static final boolean getBoolSafely(@NotNull Bundle $this$getBoolSafely, @Nullable String param, boolean defaultValue) {
      Object outcome;
      try {
         boolean it = $this$getBoolSafely.getBoolean(param, defaultValue);
         outcome = (Boolean.valueOf(it));
      } catch (Throwable error) {
         outcome = error;
      }

      Object result = outcome;
      return ((Boolean)((result instanceof Throwable) ? defaultValue : result)).booleanValue();
   }

   public static final int getIntSafely(@NotNull Bundle $this$getIntSafely, @Nullable String param, int defaultValue) {
      Object outcome;
      try {
         int it = $this$getIntSafely.getInt(param, defaultValue);
         outcome = (it);
      } catch (Throwable error) {
         outcome = error;
      }

      Object result = outcome;
      return ((Number)((result instanceof Throwable) ? defaultValue : result)).intValue();
   }

   public static final float getFloatSafely(@NotNull Bundle $this$getFloatSafely, @Nullable String param, float defaultValue) {
      Object outcome;
      try {
         float it = $this$getFloatSafely.getFloat(param, defaultValue);
         outcome = (it);
      } catch (Throwable error) {
         outcome = error;
      }

      Object result = outcome;
      return ((Number)((result instanceof Throwable) ? defaultValue : result)).floatValue();
   }

   public static final long getLongSafely(@NotNull Bundle $this$getLongSafely, @Nullable String param, long defaultValue) {
      Object outcome;
      try {
         long it = $this$getLongSafely.getLong(param, defaultValue);
         outcome = (it);
      } catch (Throwable error) {
         outcome = error;
      }

      Object result = outcome;
      return ((Number)((result instanceof Throwable) ? defaultValue : result)).longValue();
   }
}

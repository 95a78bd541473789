package core.statistics.utils;

import kotlin.Metadata;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Closeable;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a>\u0010\u0005\u001a\u0004\u0018\u00018\u0001\"\n\b\0\u0010\u0001*\u0004\u0018\u00010\0\"\u0004\b\u0001\u0010\u0002*\u00028\u00002\u0014\u0010\u0004\u001a\u0010\u0012\u0004\u0012\u00028\0\u0012\u0006\u0012\u0004\u0018\u00018\u00010\u0003H\u0080\b\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007",
   d2 = {"Ljava/io/Closeable;", "T", "R", "Lkotlin/Function1;", "block", "a", "(Ljava/io/Closeable;Ld/m2/v/l;)Ljava/lang/Object;", "core-statistics_release"},
   k = 2,
   mv = {1, 4, 0}
)
public final class CloseableKt {
   @Nullable
   public static final <T extends Closeable, R> R useSafely(T closeable, @NotNull Function1<? super T, ? extends R> block) {
      Object outcome;
      try {
         R value;
         try {
            value = block.invoke(closeable);
         } catch (Throwable blockError) {
            // Close with the block's failure as the cause, then pass that failure on.
            kotlin.io.CloseableKt.closeFinally(closeable, blockError);
            throw blockError;
         }

         kotlin.io.CloseableKt.closeFinally(closeable, (Throwable)null);
         outcome = (value);
      } catch (Throwable error) {
         outcome = error;
      }

      return (outcome instanceof Throwable) ? null : (R)outcome;
   }
}

package db.processor;

import db.processor.entity.table.TableInfo;

import kotlin.Metadata;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import lib.utils.Logger2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Entity处理器，用于解析处理@DbEntity的实体 */
public final class DbEntityProcessor {
  private static final String TAG = "DbEntityProcessor";

  public static final DbEntityProcessor.Companion Companion = new DbEntityProcessor.Companion((DefaultConstructorMarker) null);

  @Nullable
  public final TableInfo process(@NotNull Class<?> clazz) {
    Intrinsics.checkParameterIsNotNull(clazz, "clazz");
    Object failureValue = null;
    Object result;

    try {
      Result.Companion companion = Result.Companion;
      DbEntity dbEntity = clazz.getAnnotation(DbEntity.class);
      if (dbEntity == null) {
        return null;
      }

      Intrinsics.checkExpressionValueIsNotNull(dbEntity, "clazz.getAnnotation(DbEn\u2026lass.java) ?: return null");
      TableInfo tab = new TableInfo();
      tab.setAddedVersion(dbEntity.addedVersion());
      tab.setTableName(dbEntity.tableName());
      tab.setIndices(dbEntity.indices());
      result = tab;
    } catch (Throwable e) {
      Result.Companion companion = Result.Companion;
      result = e;
    }

    Throwable error = result instanceof Throwable ? (Throwable) result : null;
    if (error != null) {
      Logger2.INSTANCE.error("DbEntityProcessor", null, error);
    }

    // 解析失败时返回null
    return (TableInfo) (error == null ? result : failureValue);
  }

  @Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007",
      d2 = {"c/h/b/b/i/b$a", "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "TapDatabase"},
      k = 1, mv = {1, 4, 0})
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}

package empowerment.base.callback;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\bf\u0018\0*\u0004\b\0\u0010\u0001*\u0004\b\u0001\u0010\u00022\u00020\u0003J\u0017\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00028\0H&\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u0017\u0010\t\u001a\u00020\u00052\u0006\u0010\b\u001a\u00028\u0001H&\u00a2\u0006\u0004\b\t\u0010\u0007\u00a8\u0006\n", d2 = {"Lc/j/c/a/e/d/a;", "T", "E", "", "data", "Ld/v1;", "onSuccess", "(Ljava/lang/Object;)V", "e", "onFailed", "game-empowerment-base_release"}, k = 1, mv = {1, 5, 1})
public interface ResultCallback<T, E> {
  /**
   * 失败回调
   */
  void onFailed(E e);

  /**
   * 成功回调
   */
  void onSuccess(T t);
}

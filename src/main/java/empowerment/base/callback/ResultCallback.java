package empowerment.base.callback;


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

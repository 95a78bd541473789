package app.callback;

import d.c0;

import h.b.a.e_2;

@c0(d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003\bf\u0018\u0000*\u0004\b\u0000\u0010\u00012\u00020\u0002J\u0017\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00018\u0000H&\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/heytap/nearx/ralrivo/kit/DataCallback;", "T", "", "callback", "", "result", "(Ljava/lang/Object;)V", "com.heytap.nearx.ralrivo"}, k = 1, mv = {1, 7, 1}, xi = 48)
public interface DataCallback<T> {
    void callback(@e_2 T result);
}

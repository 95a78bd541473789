package empowerment.basic.view;

import androidx.lifecycle.LiveData;

import app.log.core.Logger2;
import b.v.e0;
import b.v.q0;

import d.c0;

@c0(d1 = "\0$\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b&\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\b\u001a\u00020\tH&J\u000e\u0010\n\u001a\b\u0012\u0004\u0012\u00028\u00000\u000bH\u0016J\u0015\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\u000eR\u001a\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00000\u0005X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\u000f", d2 = {"Lcom/oplus/enterainment/game/empowerment/basic/view/CommonViewModel;", "T", "Landroidx/lifecycle/ViewModel;", "()V", "mDtoLiveData", "Landroidx/lifecycle/MutableLiveData;", "getMDtoLiveData", "()Landroidx/lifecycle/MutableLiveData;", "fetchData", "", "getDtoLiveData", "Landroidx/lifecycle/LiveData;", "updateDtoLiveValue", "value", "(Ljava/lang/Object;)V", "empowerment_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public abstract class CommonViewModel<T> extends q0 {
    @h.b.a.d_2
    private final e0<T> dtoLiveData = new e0<>();

    public abstract void fetchData();

    @h.b.a.d_2
    public LiveData<T> getDtoLiveData() {
        return this.dtoLiveData;
    }

    public void updateDtoLiveValue(T value) {
        Logger2.debug("CommonViewModel", "updateDtoLiveValue");
        this.dtoLiveData.setValue(value);
    }

    @h.b.a.d_2
    public final e0<T> getMDtoLiveData() {
        return this.dtoLiveData;
    }
}

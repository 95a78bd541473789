package empowerment.basic.view;

import androidx.lifecycle.LiveData;

import app.log.core.Logger2;
import b.v.e0;
import b.v.q0;


public abstract class CommonViewModel<T> extends q0 {
    @org.jetbrains.annotations.NotNull
    private final e0<T> dtoLiveData = new e0<>();

    public abstract void fetchData();

    @org.jetbrains.annotations.NotNull
    public LiveData<T> getDtoLiveData() {
        return this.dtoLiveData;
    }

    public void updateDtoLiveValue(T value) {
        Logger2.debug("CommonViewModel", "updateDtoLiveValue");
        this.dtoLiveData.setValue(value);
    }

    @org.jetbrains.annotations.NotNull
    public final e0<T> getMDtoLiveData() {
        return this.dtoLiveData;
    }
}

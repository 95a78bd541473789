package empowerment.basic.view;

import androidx.lifecycle.LiveData;

import app.log.core.Logger2;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;


public abstract class CommonViewModel<T> extends ViewModel {
    @org.jetbrains.annotations.NotNull
    private final MutableLiveData<T> dtoLiveData = new MutableLiveData<>();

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
    public final MutableLiveData<T> getMDtoLiveData() {
        return this.dtoLiveData;
    }
}

package empowerment.basic.view;


public interface CommonView<T> {

    void onBindView(T data);
}

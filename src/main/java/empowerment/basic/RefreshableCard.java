package empowerment.basic;


public interface RefreshableCard {

    void onRefresh();
}

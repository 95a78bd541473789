/*
 * Supplies a single-field config entity asynchronously as a tangramconfig Observable.
 */
package app.cloudconfig.service;

public abstract interface SingleFieldDataService {
    
    @org.jetbrains.annotations.NotNull()
    public abstract com.heytap.nearx.tangramconfig.observable.Observable<com.oplus.enterainment.game.empowerment.cloudconfig.configdata.entity.SingleFieldEntity> getDataAsync();
}

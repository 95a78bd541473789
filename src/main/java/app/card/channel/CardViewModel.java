/*
 * A view model over CardBean whose constructor ignores the view it is given and whose fetchData
 * does nothing.
 */
package app.card.channel;

import empowerment.basic.view.CommonViewModel;
import empowerment.basic.view.CommonView;

public final class CardViewModel extends CommonViewModel<CardBean> {
    
    public CardViewModel(@org.jetbrains.annotations.NotNull()
    CommonView<CardBean> model) {
        super();
    }
    
    @java.lang.Override()
    public void fetchData() {
    }
}

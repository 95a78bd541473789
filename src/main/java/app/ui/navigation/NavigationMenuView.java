package app.ui.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

@SuppressLint("RestrictedApi")
public class NavigationMenuView extends c.g.a.a.y.b_2 {

    public NavigationMenuView(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Every child added this way gets a listener that consumes long presses, so nothing
        // further reacts to them.
        child.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }

        });
    }

    /**
     * Each item built here is a NavigationItemView.
     */
    @Override
    @NonNull
    @NotNull
    public c.g.a.a.x.a_2 f(@NonNull @NotNull Context context) {
        return new NavigationItemView(context);
    }
}

/*
 * Bottom navigation menu view that builds NavigationItemView items and gives each added child a
 * long-click listener.
 */
package app.ui.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

@SuppressLint("RestrictedApi")
public class NavigationMenuView extends com.google.android.material.bottomnavigation.BottomNavigationMenuView {

    public NavigationMenuView(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // The listener returns true, so each long click on a child is consumed and does nothing.
        child.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }

        });
    }

    @Override
    @NonNull
    @NotNull
    public com.google.android.material.navigation.NavigationBarItemView createNavigationBarItemView(@NonNull @NotNull Context context) {
        return new NavigationItemView(context);
    }
}

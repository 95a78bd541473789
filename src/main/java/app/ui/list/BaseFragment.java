package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;

import com.oplus.game.empowerment.folder.R;

/**
 * Base of the preference list screens: a PreferenceFragmentCompat whose list sits under an app
 * bar holding a toolbar (BaseListFragment sets the toolbar up).
 */
public abstract class BaseFragment extends PreferenceFragmentCompat {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.base_list_fragment, container, false);
        ViewGroup content = root.findViewById(R.id.base_list_content);
        content.addView(list);
        return root;
    }
}

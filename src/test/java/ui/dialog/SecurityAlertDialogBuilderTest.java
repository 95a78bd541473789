/*
 * Builds a SecurityAlertDialogBuilder on a Robolectric activity with AppCompat's light theme and
 * sets the button texts, the link and the choice listener. It then checks the dialog's views and
 * what the listener reports. Each report is recorded as which:checked, so the list's order shows
 * that the check-box toggle arrives first, as 0:true. The positive button's click follows, with
 * DialogInterface.BUTTON_POSITIVE and the box still checked.
 */
package ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oplus.game.empowerment.folder.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The security alert: its buttons report their own DialogInterface constant with the check state,
 * the check box reports toggles, the link line shows the permission text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityAlertDialogBuilderTest {

    @Test
    public void buttonsAndCheckBoxReportTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The AppCompat theme is set before the builder is created, because the dialog is an
        // androidx AlertDialog, which needs an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<String> choices = new ArrayList<>();
        SecurityAlertDialogBuilder builder = new SecurityAlertDialogBuilder(activity);
        builder.setPositiveButtonText("Allow").setNegativeButtonText("Deny").setShowLink(true)
                .setChoiceListener((which, checked) -> choices.add(which + ":" + checked));
        builder.setMessage("Use the camera?");
        AlertDialog dialog = builder.O();
        // Idling the main looper lets pending dialog work run before the buttons and views are
        // looked up.
        ShadowLooper.idleMainLooper();

        assertEquals("Allow", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Deny", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        CheckBox check = dialog.findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, check.getVisibility());
        // The check box is shown with its own text, although the test never sets that text.
        assertEquals("Don't ask again", check.getText().toString());
        check.performClick();
        TextView link = dialog.findViewById(R.id.link);
        assertTrue(link.getText().toString().contains("permission management"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The toggle reports 0 as its which value, so it cannot be confused with BUTTON_POSITIVE,
        // which is -1.
        assertEquals("0:true", choices.get(0));
        assertEquals(DialogInterface.BUTTON_POSITIVE + ":true", choices.get(1));
    }
}

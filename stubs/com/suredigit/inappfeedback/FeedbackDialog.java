/*
 * Stand-in for the in-app feedback library's dialog (the library is not served). It shows the
 * feedback form that the settings describe; send thanks the user, and nothing is sent anywhere.
 */
package com.suredigit.inappfeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds a form from the settings: a text, three kind buttons with the first one checked, and a
 * comment box; send only shows the settings' toast, and the API key is never used.
 */
public class FeedbackDialog {
    private final Activity activity;
    private final FeedbackSettings settings;
    private AlertDialog dialog;

    public FeedbackDialog(Activity activity, String apiKey, FeedbackSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public void show() {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(32, 16, 32, 0);
        TextView text = new TextView(activity);
        text.setText(settings.text);
        form.addView(text);
        RadioGroup kind = new RadioGroup(activity);
        kind.setOrientation(settings.orientation);
        kind.setGravity(settings.gravity);
        for (String label : new String[] {settings.bugLabel, settings.ideaLabel, settings.questionLabel}) {
            RadioButton button = new RadioButton(activity);
            button.setText(label);
            kind.addView(button);
        }
        kind.check(kind.getChildAt(0).getId());
        form.addView(kind);
        EditText comment = new EditText(activity);
        comment.setHint(settings.yourComments);
        form.addView(comment);

        dialog = new AlertDialog.Builder(activity)
                .setTitle(settings.title)
                .setView(form)
                .setCancelable(!settings.modal)
                .setPositiveButton(settings.sendButtonText, (d, which) ->
                        Toast.makeText(activity, settings.toast, Toast.LENGTH_SHORT).show())
                .setNegativeButton(settings.cancelButtonText, null)
                .show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

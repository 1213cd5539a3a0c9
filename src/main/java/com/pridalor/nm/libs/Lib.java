/*
 * Static helpers for the default locale, the window bar colours and a radio-list dialog built
 * wholly in code, with no layout resource. The dialog passes caller listeners straight to its
 * views: selection changes go to onChange, and each button hands itself to its listener. Each
 * button's tag carries the dialog, so a listener can dismiss it.
 */
package com.pridalor.nm.libs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridalor.nm.helper.Branding;
import com.pridalor.nm.listeners.OnOneClickListener;

import java.util.List;
import java.util.Locale;

public class Lib {
    /**
     * Gives the value back as it stands.
     */
    public static String getString(String value) {
        // No lookup and no null handling: a null value comes back as null.
        return value;
    }

    public static String getLanguage() {
        // Reads the default locale on every call, so a Locale.setDefault shows at once; for
        // example, de_AT gives "de" here and "AT" from getCountry.
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Colours the status and navigation bars with the branding's toolbar colour.
     */
    public static void setNavigationStyles(Activity activity, View view) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Branding.appTopToolbarColor);
        window.setNavigationBarColor(Branding.appTopToolbarColor);
    }

    /**
     * Shows a dialog with its title and one radio button per item, tagged with its index and
     * checked where isSets is true. The OK and Cancel buttons are tagged with the dialog; a null
     * onCancel just dismisses it.
     */
    public static void ShowRadioListDialog(Context context, String title, String ok, String cancel, String message,
                                           List<String> items, List<Boolean> isSets,
                                           RadioGroup.OnCheckedChangeListener onChange,
                                           OnOneClickListener onOk, OnOneClickListener onCancel) {
        Dialog dialog = new Dialog(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so these gaps do not scale with screen density.
        layout.setPadding(48, 32, 48, 16);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(20);
        layout.addView(tvTitle);

        RadioGroup radioGroup = new RadioGroup(context);
        // items and isSets are read at the same index, so isSets must be at least as long as
        // items, or get(i) throws; a null entry in isSets throws when it is unboxed.
        for (int i = 0; i < items.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            // RadioGroup.check works by view id, so each button needs its own generated id before
            // it can be checked.
            radioButton.setId(View.generateViewId());
            radioButton.setText(items.get(i));
            // The tag lets onChange map the checked view back to its item index; for example, the
            // second item carries tag 1.
            radioButton.setTag(i);
            radioGroup.addView(radioButton);
            if (isSets.get(i)) {
                // Each check replaces the previous one, so when several isSets are true the last
                // of them ends up checked, and when none are true nothing is.
                radioGroup.check(radioButton.getId());
            }
        }
        // The listener is set only after the preselection, so the initial checks never reach
        // onChange.
        radioGroup.setOnCheckedChangeListener(onChange);
        layout.addView(radioGroup);

        LinearLayout buttons = new LinearLayout(context);
        // The buttons row is horizontal by default and Cancel is added first, so it sits left of
        // OK. The default Cancel action has no one-tap guard, and a null onOk leaves OK doing
        // nothing with the dialog still open.
        addDialogButton(buttons, cancel, dialog, onCancel != null ? onCancel : v -> dialog.dismiss());
        addDialogButton(buttons, ok, dialog, onOk);
        layout.addView(buttons);

        dialog.setContentView(layout);
        dialog.show();
    }

    private static void addDialogButton(LinearLayout buttons, String text, Dialog dialog, View.OnClickListener listener) {
        Button button = new Button(buttons.getContext());
        button.setText(text);
        // OnOneClickListener receives only the view, so a listener reaches the dialog through
        // v.getTag().
        button.setTag(dialog);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }
}

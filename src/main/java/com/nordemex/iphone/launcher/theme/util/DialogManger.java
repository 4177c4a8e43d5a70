/*
 * Keeps at most one non-cancelable loading dialog in a static field. show dismisses whatever
 * dialog is current before building a new one, and dismiss clears it.
 */
package com.nordemex.iphone.launcher.theme.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.nordemex.iphone.launcher.theme.R;

import java.util.Objects;

public class DialogManger {

    public interface CloseListener { void onClosed(); }

    private static Dialog dialog = null;

    public static void show(Activity activity, String message) {
        // Runs before the activity check so an old dialog is removed even when no new one can be
        // shown.
        dismissSafely();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.aa_dialog_looking);
        Objects.requireNonNull(dialog.getWindow())
                .setBackgroundDrawableResource(android.R.color.transparent);

        TextView textView = dialog.findViewById(R.id.text);
        if (textView != null) {
            // A message of 0 in any case, or an empty message, hides the text. The message must
            // not be null.
            if (message.equalsIgnoreCase("0") || message.isEmpty()) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
            }
        }

        dialog.show();
    }

    public static void dismiss() {
        dismissSafely();
    }

    private static void dismissSafely() {
        if (dialog == null) return;
        // Errors from dismissing are swallowed, and the finally block always drops the reference
        // so the next show starts clean.
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
        } finally {
            dialog = null;
        }
    }
}

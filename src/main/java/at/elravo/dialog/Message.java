package at.elravo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A text shown as a dialog of its activity, with an OK button; see {@link DialogManager}.
 */
public final class Message {

    private final Activity activity;
    private final int stringRes;
    private final DialogStyle style;
    private Dialog dialog;

    private Message(Activity activity, int stringRes, DialogStyle style) {
        this.activity = activity;
        this.stringRes = stringRes;
        // A null style is shown as INFO.
        this.style = style == null ? DialogStyle.INFO : style;
    }

    /**
     * A message with the text of the string resource, not shown yet.
     */
    public static Message create(Activity activity, int stringRes, DialogStyle style) {
        return new Message(activity, stringRes, style);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Builds and shows the dialog; the listener hears when it is closed, by OK, back or dismiss.
     */
    void show(DialogInterface.OnDismissListener onDismiss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(stringRes);
        if (style == DialogStyle.WARNING) {
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(android.R.string.dialog_alert_title);
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Dismissing fires the dismiss listener, the same as back or dismiss().
                d.dismiss();
            }
        });
        // Kept so dismiss() can close it; a later show() replaces it.
        dialog = builder.create();
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    /**
     * Closes the dialog if it is on screen.
     */
    void dismiss() {
        // Does nothing before show() or after the dialog has closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

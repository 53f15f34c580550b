package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's alert dialog under its shortened name c, with its builder a:
 * only the members the app calls, on android.app.AlertDialog.
 */
public class c extends AlertDialog {
	c(Context context) {
		super(context);
	}

	public static class a {
		private final c dialog;

		public a(Context context) {
			dialog = new c(context);
		}

		/** The message. */
		public a b(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		/** The positive button, "Yes". */
		public a a(DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.yes), listener);
			return this;
		}

		/** The negative button, "No". */
		public a b(DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.no), listener);
			return this;
		}

		/** Creates the dialog. */
		public c a() {
			return dialog;
		}
	}
}

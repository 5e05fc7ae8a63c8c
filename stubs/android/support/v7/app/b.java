// Stand-in for the support library's AlertDialog (short name b) and its builder b.a: a platform
// AlertDialog with a title and a list of items.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b {
    private final AlertDialog dialog;

    b(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class a {
        /** The dialog's parameters: s the items, u their click listener. */
        public final Params a = new Params();
        private final Context context;
        private CharSequence title;

        public a(Context context) {
            this.context = context;
        }

        /** Sets the title. */
        public a a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Creates the dialog. */
        public b a() {
            return new b(new AlertDialog.Builder(context).setTitle(title).setItems(a.s, a.u).create());
        }

        public static class Params {
            public CharSequence[] s;
            public DialogInterface.OnClickListener u;
        }
    }
}

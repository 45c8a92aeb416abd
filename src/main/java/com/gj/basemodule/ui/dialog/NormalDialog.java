/*
 * Builds a notice dialog from the dialog_normal layout. NoticeDialogBuilder collects the texts,
 * listeners and cancelability; build() then creates the dialog and binds each text to its view. A
 * view whose text was never set is hidden, so setting only a positive text shows a single button.
 * Each bound view closes the dialog when tapped and then calls its listener, if there is one.
 */
package com.gj.basemodule.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gj.basemodule.R;

/**
 * A dialog with a title, a text and up to two buttons; a button closes it, then runs its listener.
 */
public class NormalDialog extends Dialog {

    public NormalDialog(Context context) {
        super(context);
        // The layout must contain tvTitle, tvContent, btnPositive and btnNegative, because bind
        // looks up each one and uses it directly.
        setContentView(R.layout.dialog_normal);
    }

    public static class NoticeDialogBuilder {
        private final Context context;
        /**
         * Defaults to true, so the back key can close the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;
        private CharSequence title, content, positiveText, negativeText;
        private View.OnClickListener positiveListener, negativeListener;

        public NoticeDialogBuilder(Context context) {
            this.context = context;
        }

        public NoticeDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Text set by resource id is resolved with the builder's context straight away. Content is
         * a CharSequence, so styled text can be passed in too.
         */
        public NoticeDialogBuilder setTitle(int resId) {
            title = context.getString(resId);
            return this;
        }

        public NoticeDialogBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public NoticeDialogBuilder setPositiveText(int resId) {
            positiveText = context.getString(resId);
            return this;
        }

        public NoticeDialogBuilder setNegativeText(int resId) {
            negativeText = context.getString(resId);
            return this;
        }

        public NoticeDialogBuilder setPositiveListener(View.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public NoticeDialogBuilder setNegativeListener(View.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog, so one builder can produce several dialogs with the same
         * settings.
         */
        public NormalDialog build() {
            NormalDialog dialog = new NormalDialog(context);
            dialog.setCancelable(cancelable);
            bind(dialog, R.id.tvTitle, title, null);
            bind(dialog, R.id.tvContent, content, null);
            bind(dialog, R.id.btnPositive, positiveText, positiveListener);
            bind(dialog, R.id.btnNegative, negativeText, negativeListener);
            return dialog;
        }

        /**
         * A null text hides the view, while an empty string still shows it. The title and the
         * content also get the click handler, with a null listener, so tapping them dismisses the
         * dialog as well.
         */
        private static void bind(NormalDialog dialog, int id, CharSequence text, View.OnClickListener listener) {
            TextView view = dialog.findViewById(id);
            view.setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            view.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }
}

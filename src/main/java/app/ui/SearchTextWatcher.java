/*
 * Text watcher that hands the field's whole current text to a callback after every edit, ignoring
 * the before and during notifications.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function1;

public final class SearchTextWatcher implements TextWatcher {
    public final Function1 listener;

    public SearchTextWatcher(Function1 actionCallback) {
        this.listener = actionCallback;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String value;
        Function1 callback = this.listener;
        String text = "";
        // A null Editable, or a null string from it, becomes the empty string, so the callback
        // always receives a non-null value.
        if (s != null && (value = s.toString()) != null) {
            text = value;
        }
        callback.invoke(text);
    }
}

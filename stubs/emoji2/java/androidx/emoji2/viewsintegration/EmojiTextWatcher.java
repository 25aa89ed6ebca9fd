// A stand-in for emoji2-views-helper's EmojiTextWatcher: the text watcher attached to an
// emoji-aware text field. The registry serves emoji2-views-helper 1.0.0, but there the class is
// final and package-private, with a package-private constructor (EditText, boolean), so the app's
// code, in another package, can't make one; the library stays off the build (see
// EmojiEditableFactory.java). The stand-in watches and changes nothing.
package androidx.emoji2.viewsintegration;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EmojiTextWatcher implements TextWatcher {
    public EmojiTextWatcher(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

package dispatch;

import android.content.Intent;

/**
 * Hands a received intent on to its handler.
 */
public interface IntentDispatcher {
    void dispatch(Intent intent);
}

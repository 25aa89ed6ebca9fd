package contract

import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import android.content.Context
import android.content.Intent

/**
 * A typed contract for launching an Activity and returning a result back. [I] is the type of input
 * needed to create the launch intent, [O] is the type of result produced from the activity's result.
 */
abstract class ActivityResultContract<I, O> {
    /**
     * Create the intent to launch for the given input.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert the result code and data of the launched activity to [O].
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * An optional way to obtain the result without starting an activity. A non-`null` result
     * means that there is no need to launch the activity. The default implementation always
     * returns `null`.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null
}

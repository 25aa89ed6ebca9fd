/*
 * Loads EmojiCompat font metadata on one low-priority background thread and also resolves a
 * private crash-report directory under the app's files directory. The context chosen in the
 * constructor is used by both paths.
 */
package app.files;

import android.content.Context;
import android.util.Log;

import androidx.emoji2.text.BackgroundDefaultLoaderAccess;
import androidx.emoji2.text.EmojiCompat;

import java.io.File;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public final class EmojiInitializer implements EmojiCompat.MetadataRepoLoader {

	public final Context context;

	/**
	 * Kind 1 stores the application context, so a long-lived loader does not keep an activity
	 * alive; any other kind stores the given context unchanged.
	 */
	public EmojiInitializer( Context context, int kind ) {
		switch ( kind ) {
			case 1 -> this.context = context.getApplicationContext();
			default -> this.context = context;
		}
	}

	@Override
	public void load( final EmojiCompat.MetadataRepoLoaderCallback callback ) {
		ThreadFactory threadFactory = runnable -> { Thread thread = new Thread( runnable, "EmojiCompatInitializer" ); thread.setPriority( Thread.MIN_PRIORITY ); return thread; };
		// Zero core threads, at most one worker and a 15-second idle timeout let the loader thread
		// end after the work instead of staying alive.
		ThreadPoolExecutor executor = new ThreadPoolExecutor( 0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory );
		executor.allowCoreThreadTimeOut( true );
		// Loading runs off the calling thread; the same executor is also handed to doLoad along
		// with the callback.
		executor.execute( () -> BackgroundDefaultLoaderAccess.doLoad( context, callback, executor ) );
	}

	public File createCrashlyticsDir() {
		File dir = new File( context.getFilesDir(), ".com.google.firebase.crashlytics" );
		// Null is returned, after a warning, only when the directory is missing and cannot be
		// created; an existing directory is returned as is.
		if ( !dir.exists() && !dir.mkdirs() ) {
			Log.w( "FirebaseCrashlytics", "Couldn't create file", null );
			dir = null;
		}
		return dir;
	}
}

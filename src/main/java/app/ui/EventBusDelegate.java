/*
 * Adapts a greenrobot EventBus to EventBusInterface, passing MainActivity register and unregister
 * calls straight to the given bus; each register should be paired with an unregister.
 */
package app.ui;

import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.util.EventBusInterface;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unused")
public final class EventBusDelegate implements EventBusInterface {

	public final EventBus eventBus;

	public EventBusDelegate( EventBus eventBus ) {
		this.eventBus = eventBus;
	}

	@Override
	public void registerActivity( MainActivity activity ) {
		eventBus.register( activity );
	}

	@Override
	public void unregisterActivity( MainActivity activity ) {
		eventBus.unregister( activity );
	}
}

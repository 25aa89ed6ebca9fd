/*
 * Wraps the A/B testing registrar as a ComponentFactory and offers one shared instance that hands
 * creation to the registrar's first component.
 */
package app.abt;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import com.google.firebase.abt.component.AbtRegistrar;

public final class AbtComponentFactory implements ComponentFactory {
    public static final AbtComponentFactory instance = new AbtComponentFactory();

    // Hands component creation to the registrar's generated factory lambda.
    @Override
    public final Object create(ComponentContainer container) {
        // Builds a fresh registrar on each call and takes the component at list index 0.
        return new AbtRegistrar().getComponents().get(0).getFactory().create(container);
    }
}

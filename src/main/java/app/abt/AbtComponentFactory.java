package app.abt;

import D1.f_2;
import D1.w_2;

import com.google.firebase.abt.component.AbtRegistrar;

public final class AbtComponentFactory implements f_2 {
    /**
     * Holds no state, so this one shared instance can serve every caller.
     */
    public static final AbtComponentFactory instance = new AbtComponentFactory();

    // Hands component creation to the registrar's generated factory lambda.
    @Override
    public final Object p(w_2 container) {
        return AbtRegistrar._lambda$getComponents$0(container);
    }
}

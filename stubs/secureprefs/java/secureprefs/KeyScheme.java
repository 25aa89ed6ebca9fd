// Part of a stand-in for androidx.security:security-crypto (not served by the registry), under the
// names the app imports, so the project's code can run here: how preference keys are encrypted
// (deterministically, so a key can be looked up).
package secureprefs;

import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.daead.PredefinedDeterministicAeadParameters;

public enum KeyScheme {
    AES256_SIV(PredefinedDeterministicAeadParameters.AES256_SIV);

    final Parameters parameters;

    KeyScheme(Parameters parameters) {
        this.parameters = parameters;
    }
}

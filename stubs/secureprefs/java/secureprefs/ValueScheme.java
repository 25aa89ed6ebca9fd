// Part of a stand-in for androidx.security:security-crypto (not served by the registry), under the
// names the app imports, so the project's code can run here: how preference values are encrypted.
package secureprefs;

import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.aead.PredefinedAeadParameters;

public enum ValueScheme {
    AES256_GCM(PredefinedAeadParameters.AES256_GCM);

    final Parameters parameters;

    ValueScheme(Parameters parameters) {
        this.parameters = parameters;
    }
}

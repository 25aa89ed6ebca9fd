package pushservice;

/**
 * Created by MainActivity before each push registration; it holds no state of its own.
 */
public class PushRegistrationService {
    public PushRegistrationService() {
    }
}

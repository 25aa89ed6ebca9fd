package session;

import java.util.Map;

/**
 * Action run once after the user acknowledges a server error (see LoginRedirectAction). The
 * parameters are "context" (the screen that showed the error) and "redirectTo" ("primary",
 * "secondary" or "changepassword", from LoginErrorMapper).
 */
public abstract class ErrorAction {
    public abstract void execute(Map<String, Object> params);
}

package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Runs the start command (AppHost) with its commands typed on standard input. */
public class AppHostMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

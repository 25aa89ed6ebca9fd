package crash;

/**
 * Outcome of a crash-report job.
 */
public class ReportResult {
}

package app.pos;

/**
 * The pages of a report; printReport reads them as ReportData.
 */
public interface ReportSource {
}

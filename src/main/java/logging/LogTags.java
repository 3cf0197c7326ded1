package logging;

/**
 * Tags of the log.
 */
public class LogTags {
    /**
     * One tag shared by all discovery logs, so they can be filtered together.
     */
    public static final String LOGTAG = "discovery";
}

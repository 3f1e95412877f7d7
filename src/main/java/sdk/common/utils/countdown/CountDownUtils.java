package sdk.common.utils.countdown;

/**
 * Helpers for CountDownManager holders.
 */
public class CountDownUtils {

    /**
     * True when both are the same manager or both are null.
     */
    public static boolean isEqual(CountDownManager first, CountDownManager second) {
        return first == second;
    }
}

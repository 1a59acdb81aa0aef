package S4;

/** Stand-in for Crashlytics' key sanitiser (R8-named). */
public final class e_2 {
    private e_2() {}

    /** The value trimmed and cut to at most maxLength characters; null stays null. */
    public static String a(int maxLength, String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }
}

package androidx.appcompat.widget;

/**
 * Named log calls over the app's log helpers in m_2.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        m_2.D(tag, msg);
    }

    public static void error(String tag, String msg) {
        m_2.H(tag, msg);
    }

    public static void warn(String tag, String msg) {
        m_2.y1(tag, msg);
    }
}

package ralnevex.lianzhong.a456;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

package in.syvatia.pulltorefresh.library;

/**
 * The texts the refresh header shows while pulling, ready to release, and refreshing.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}

// Stand-in for wandersnail commons-android (cn.wandersnail.commons), not served by Maven Central.
package cn.wandersnail.commons.poster;

public enum ThreadMode {
    UNSPECIFIED, POSTING, MAIN, BACKGROUND
}

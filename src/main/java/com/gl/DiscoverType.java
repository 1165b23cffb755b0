/*
 * Discovery status of a found device, including update and md5-fetch stages.
 */
package com.gl;

public enum DiscoverType {
    OLD_NEED_UPDATE,
    MY_HOME,
    OTHER_HOME,
    GETTING_MD5,
    OLD_NEED_NETWORK_TO_UPDATE,
    OLD_IN_UPDATE,
    NO_HOME,
}

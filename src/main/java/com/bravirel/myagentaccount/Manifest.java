/*
 * Holds the app's cloud-to-device messaging permission name as a constant.
 */
package com.bravirel.myagentaccount;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bravirel.myagentaccount.C2D_MESSAGE";
    }
}

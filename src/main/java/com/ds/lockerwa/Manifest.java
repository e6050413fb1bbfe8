/*
 * Declares one permission-name string constant, nested under permission, for lookup by code.
 */
package com.ds.lockerwa;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.ds.lockerwa.permission.C2D_MESSAGE";
    }
}

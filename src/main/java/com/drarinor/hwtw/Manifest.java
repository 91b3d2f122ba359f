package com.drarinor.hwtw;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Generated constants; regenerate from the manifest rather than editing by hand.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.drarinor.hwtw.permission.C2D_MESSAGE";
        public static final String hwtw="com.drarinor.hwtw";
    }
}

package com.fenvetec.sthubert;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds custom permission names declared for this package.
     */
    public static final class permission {
        public static final String MAPS_RECEIVE="com.fenvetec.sthubert.permission.MAPS_RECEIVE";
    }
}

/*
 * Holds fixed version constants for the SDF product and exposes them through static getters. main
 * prints major, minor.point and build to standard output. getVersionText combines the release name
 * with the build number, giving "Release 14.0.1 Build Number 519" with the values here.
 */
package com.bradetec.sdf;

public final class Version {

	static final short MAJOR_VERSION = 14;
	static final byte MINOR_VERSION = 0;
	static final byte POINT_VERSION = 1;
	static final int  BUILD_NUMBER = 519;
	static final String PRODUCT_NAME = "SDF";
	
	/**
	 * Not final, so it is computed once when the class loads; with the constants above it reads
	 * 14.0.1.
	 */
	static String RELEASE_NAME = MAJOR_VERSION + "." + MINOR_VERSION +"."+POINT_VERSION;

	public static void main(String[] args) {
	    System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
	    System.out.println("MINOR_VERSION=" + MINOR_VERSION+"." + POINT_VERSION);
	    System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);

	}

	public static String getVersionText(){
	    return  "Release " +RELEASE_NAME +" Build Number "+BUILD_NUMBER;

	}

    /**
     * @return Returns the MAJOR_VERSION.
     */
    public static int getMajorVersion() {
        return MAJOR_VERSION;
    }
    /**
     * @return Returns the MINOR_VERSION.
     */
    public static int getMinorVersion() {
        return MINOR_VERSION;
    }
	/**
     * @return Returns the POINT_VERSION.
     */
    public static String getPointVersion() {
        // Returns text rather than a number, so POINT_VERSION 1 becomes "1".
        return Byte.toString(POINT_VERSION);
    }   
	/**
     * @return Returns the BUILD_NUMBER.
     */
    public static int getBuildNumber() {
        return BUILD_NUMBER;
    }

    /**
     * @return Returns the PRODUCT_NAME.
     */
    public static String getProductName() {
        return PRODUCT_NAME;
    }
    
}

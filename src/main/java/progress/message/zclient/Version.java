/*
 * Holds the client library's build-time version constants and exposes them through static getters.
 * ConnectionMetaData uses the getters, while the connect parameter classes read the
 * package-private fields directly. main prints major, minor.point and build, and prints the
 * revision only conditionally.
 */
package progress.message.zclient;

public final class Version {

	static final byte SESSION_VER = 32;
	static final short MAJOR_VERSION = 14;
	static final byte MINOR_VERSION = 0;
	static final byte POINT_VERSION = 1;
	static final int PATCH_ID = 0;
	static final int BUILD_NUMBER = 519;
	static final String REVISION_NUMBER = "3e24eb6c49a5ae59cc17f479f65c864b701c88b3";
	
	/**
	 * Built once at class load from the constants, giving 14.0.1.
	 */
	static String RELEASE_NAME = MAJOR_VERSION + "." + MINOR_VERSION +"."+POINT_VERSION;
	
	static final int ABS_BROKER_DB_VERSION = 702000;
	static final int REL_BROKER_DB_VERSION = 0;

	public static void main(String[] args) {
	    System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
	    System.out.println("MINOR_VERSION=" + MINOR_VERSION+"." + POINT_VERSION);
	    System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
	    // the revision is only printed when the build replaced the placeholder token
	    if ( ! REVISION_NUMBER.equals("00000000-0000-0000-0000-000000000000") ) {
	        System.out.println("REVISION=" + REVISION_NUMBER);
	    }
	}

	public static short getMajorVersion(){
		return MAJOR_VERSION  ;
	}

	public static short getMinorVersion()        {
		return MINOR_VERSION  ;
	}
	public static short getPointVersion() {
		return POINT_VERSION ;
	}
	public static int getPatchId() {
		return PATCH_ID ;
	}

	/**
	 * Narrowed to short; 519 fits, and any value above 32767 would wrap.
	 */
	public static short getBuildNumber() {
		return (short)BUILD_NUMBER  ;
	}

	public static String getRevisionNumber() {
	    return REVISION_NUMBER ;
	}
	public static String getReleaseName() {
	    return RELEASE_NAME ;
	}

}

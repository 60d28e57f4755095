package org.drarimex.common.timesync;

public class WinTimeSetter {

    static {

        //Add the current directory to the library path so that System.loadLibrary can find our dll
        String libraryPath = System.getProperty("java.library.path");
        String newLibraryPath = System.getProperty("user.dir");
        // Entries are joined with ';', the Windows path separator.
        System.setProperty("java.library.path", libraryPath + ";" + newLibraryPath);
        System.out.println(System.getProperty("java.library.path"));

        // On Windows this looks for wintimesetter.dll. If it is not found, UnsatisfiedLinkError is
        // thrown when the class initializes.
        System.loadLibrary("wintimesetter");

    }

    public native void setSystemTime(short year,short month,short dayOfWeek,short day,short hour,short minute,short second);   
}

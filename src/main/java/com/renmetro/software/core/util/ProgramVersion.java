/*
 * Holds the program's version, fixed at 1.0.6 when the single shared instance is first built;
 * callers get that instance through getInstance and read the version from it.
 */
package com.renmetro.software.core.util;

import com.renmetro.version.MajorMinorBuildVersion;
import com.renmetro.version.Version;

public class ProgramVersion {

	private static volatile ProgramVersion instance;
	private final Version<MajorMinorBuildVersion> version;
	
	public static final ProgramVersion getInstance() {
		if (instance == null) {
			synchronized (ProgramVersion.class) {
		          // Second null check inside the lock stops two threads that both passed the first
		          // check from each building an instance; volatile makes the finished object
		          // visible to threads that skip the lock.
		          if (instance == null) {
		        	  instance = new ProgramVersion();
		          }
			}
		}
		return instance;
	}
	
	private ProgramVersion() {
		version = new MajorMinorBuildVersion(1, 0, 6);
	}

	public Version<MajorMinorBuildVersion> getVersion() {
		return version;
	}
	
	@Override
	public String toString() {
		return version.toString();
	}
}

package com.renmetro.version;

import java.util.StringTokenizer;

/**
 * <p>
 * This class represents a version number as major, minor and build.
 */
public class MajorMinorBuildVersion extends Version<MajorMinorBuildVersion> {
	/**
	 * Arguments are major, minor, build in that order.
	 */
	private static final String FORMAT = "%1$d.%2$d.%3$03d";
	private Integer build, major, minor;

	/**
	 * <p>
	 * Constructs a {@code MajorMinorBuildVersion} object with {@code major = 0},
	 * {@code minor = 0} and {@code build = 0}.
	 */
	public MajorMinorBuildVersion() {
		this(0, 0, 0);
	}

	/**
	 * <p>
	 * Constructs a {@code MajorMinorBuildVersion} object.
	 * 
	 * @param major
	 *            an Integer object specifying the version's major element.
	 * @param minor
	 *            an Integer object specifying the version's minor element.
	 * @param build
	 *            an Integer object specifying the version's build element.
	 */
	public MajorMinorBuildVersion(Integer major, Integer minor, Integer build) {
		this.major = major;
		this.minor = minor;
		this.build = build;
	}

	/**
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public int compareTo(MajorMinorBuildVersion mmb) {
		// Major, then minor, then build decide the order, so 1.10.0 sorts after 1.9.999; a null
		// element on either side throws NullPointerException.
		int comparison = major.compareTo(mmb.getMajor());
		if (comparison == 0) {
			comparison = minor.compareTo(mmb.getMinor());
			if (comparison == 0) {
				comparison = build.compareTo(mmb.getBuild());
			}
		}
		return comparison;
	}

	/**
	 * <p>
	 * Returns the Integer object specifying the version's build element.
	 * 
	 * @return the Integer object specifying the version's build element.
	 */
	public Integer getBuild() {
		return build;
	}

	/**
	 * <p>
	 * Returns the Integer object specifying the version's major element.
	 * 
	 * @return the Integer object specifying the version's major element.
	 */
	public Integer getMajor() {
		return major;
	}

	/**
	 * <p>
	 * Returns the Integer object specifying the version's minor element.
	 * 
	 * @return the Integer object specifying the version's minor element.
	 */
	public Integer getMinor() {
		return minor;
	}

	/**
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public void parse(String s) {
		// Null parses like an empty string, to 0.0.0; missing trailing parts become 0, so "3"
		// gives 3.0.0, while a non-numeric part throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(s == null ? "" : s, ".");
		major = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;
		minor = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;
		build = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;
	}

	/**
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Build is zero-padded to three digits, so 1, 2, 5 prints as "1.2.005" and 1, 2, 1234 as
		// "1.2.1234".
		return String.format(FORMAT, major, minor, build);
	}

}

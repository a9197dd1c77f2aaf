package com.renmetro.version;

/**
 * <p>
 * Objects of the {@code Version} class represent a version number.
 *
 * @param <T> the sub-class extends the {@code Version} class. It used for
 * compare this object with another.
 */
public abstract class Version<T> implements Comparable<T> {

    /**
     * <p>
     * Parse the specified string as the version.
     *
     * @param s the string to parse as the version.
     */
    public abstract void parse(String s);

}

package ir.quarizo.faraj.utils;

public class Constant {
    /** The store this build is for: 1 Google Play, 2 Bazaar, 3 Myket. */
    public static int market = 2;
}

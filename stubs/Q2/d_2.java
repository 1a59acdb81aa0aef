package Q2;

/** Stand-in for Firebase transport's priority (R8-named). */
public enum d_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}

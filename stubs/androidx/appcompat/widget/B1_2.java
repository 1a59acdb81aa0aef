package androidx.appcompat.widget;

/** Stand-in for an obfuscated appcompat callback interface; the project only implements it. */
public interface B1_2 {
}

/*
 * Holds one integer constant that is assigned in a static initializer. Because of that, the value
 * is not a compile-time constant and is read from this class at run time.
 */
package resources;

public final class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131493053;
    }
}

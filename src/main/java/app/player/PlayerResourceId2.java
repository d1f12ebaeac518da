/*
 * Exposes one fixed integer constant, assigned once in a static initializer.
 */
package app.player;

public abstract class PlayerResourceId2 {

    public static final int resourceId;

    static {
        resourceId = 2132017605;
    }

}

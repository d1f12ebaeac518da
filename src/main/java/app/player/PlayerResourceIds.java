/*
 * Exposes three fixed integer constants, assigned together in one static initializer.
 */
package app.player;

public abstract class PlayerResourceIds {

    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;

    static {
        firstId = 2131558430;
        secondId = 2131558467;
        thirdId = 2131558479;
    }

}

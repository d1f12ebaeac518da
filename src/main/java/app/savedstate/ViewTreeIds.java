package app.savedstate;

public abstract class ViewTreeIds {

    // Resource id of the view tag that holds the registry owner
    public static final int viewTagId;

    static {
        // Must match the key used when reading the owner back from a view's tag.
        viewTagId = 2131362562;
    }
}

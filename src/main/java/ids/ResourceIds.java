/*
 * Holds two int resource ids as constants; the class cannot be instantiated.
 */
package ids;

public final class ResourceIds {

    public static final int FIRST_DIMEN  = 2131165274;
    public static final int SECOND_DIMEN = 2131165275;

    private ResourceIds() {
    }
}

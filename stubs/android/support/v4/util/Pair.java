// Stand-in for the support library's Pair: the framework's Pair.
package android.support.v4.util;

/**
 * Unlike the support library's Pair, this is a subclass of the framework Pair.
 */
public class Pair<F, S> extends android.util.Pair<F, S> {

    public Pair(F first, S second) {
        super(first, second);
    }
}

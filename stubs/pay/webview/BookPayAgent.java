// Stand-in for the pay SDK (not served): a book pay page whose leaving the app held back (bookCanBack false).
package pay.webview;

public interface BookPayAgent {
    /** Continues what was held: the page goes back (or closes). */
    void proceed();
}

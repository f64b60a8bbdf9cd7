// Stand-in for the pay SDK (not served): what a pay page sends (JSON) when it asks the app to sign the user in.
package pay.freelogin;

public class WapLoginFeedback {
    private String flashsaleid;
    private int tabType;
    private String skuid;
    private int urlType;
    private int bookShop;

    public String getFlashsaleid() { return flashsaleid; }
    public int getTabType() { return tabType; }
    public String getSkuid() { return skuid; }
    public int getUrlType() { return urlType; }
    public int getBookShop() { return bookShop; }
}

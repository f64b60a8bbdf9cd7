// Stand-in for the pay SDK (not served): the book pay page being left (its URL and type); proceed() lets it go back.
package pay.webview;

public class BookInfo implements BookPayAgent {
    private final PayWebActivity page;
    private final String url;
    private final String urlType;

    public BookInfo(PayWebActivity page, String url, String urlType) {
        this.page = page;
        this.url = url;
        this.urlType = urlType;
    }

    public String getUrl() { return url; }
    public String getUrlType() { return urlType; }

    @Override
    public void proceed() {
        if (!page.isFinishing()) page.goBack();
    }
}

// Stand-in for the pay SDK (not served): where a purchase page was opened from (the scene sent with the page URL).
package pay.clientZfb;

public class PayEntry {
    public enum Source {
        HOME_PAGE("home_page"), GOODS_LIST("goods_list"), MY_INDEX("my_index"), OTHER("other");

        private final String type;

        Source(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}

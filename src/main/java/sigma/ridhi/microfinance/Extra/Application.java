/*
 * Holds two mutable static strings: a service base URL and a page status.
 */
package sigma.ridhi.microfinance.Extra;

public class Application {
    public static String Host = "https://api.example/Service/";
    public static String page_status = "";

}

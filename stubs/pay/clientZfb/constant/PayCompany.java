// Stand-in for the pay SDK (not served): the company whose pay pages are used.
package pay.clientZfb.constant;

public enum PayCompany {
    duia
}

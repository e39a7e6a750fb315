/*
 * Domain condition contract: lookup answers per host, and the indexed accessors enumerate its
 * entries.
 */
package app.adblock.filter;

public interface RuleMatcher {

    public Boolean lookup(String hostname);

    public String domainAt(int index) ;

    public boolean isMatchAll();

    public int getSize();

    public boolean getValue(int index);
}

/*
 * Stores HttpCookies in a map from URI host to a per-host list, implementing java.net.CookieStore
 * so a CookieManager can use it. add creates a host's list on first use and replaces an equal
 * cookie; get and remove look up by host alone, while getCookies and getURIs walk every key.
 * Cookies are never filtered by path, domain or expiry here.
 */
package app;

import android.util.Log;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * CookieStore that keeps cookies grouped by host.
 */
public class HostCookieStore implements CookieStore {
    /**
     * Keys are URI hosts; each list holds that host's cookies in insertion order, one per name,
     * domain and path.
     */
    public final HashMap cookiesByHost = new HashMap();

    @Override
    public final void add(URI uri, HttpCookie cookie) {
        HashMap cookies = this.cookiesByHost;
        if (cookies.get(uri.getHost()) == null) {
            cookies.put(uri.getHost(), new ArrayList());
        }

        // A cookie equal to the new one (same name, domain and path) is replaced.
        ((List) cookies.get(uri.getHost())).remove(cookie);
        ((List) cookies.get(uri.getHost())).add(cookie);
    }

    @Override
    public final List get(URI uri) {
        // Returns the live list, not a copy, so a caller's changes alter the store; an unknown
        // host gets a fresh empty list that is not stored.
        List hostCookies = (List) this.cookiesByHost.get(uri.getHost());
        return hostCookies == null ? new ArrayList() : hostCookies;
    }

    @Override
    public final List getCookies() {
        List allCookies = new ArrayList();
        HashMap cookies = this.cookiesByHost;
        for (String host : (Set<String>) cookies.keySet()) {
            allCookies.addAll((Collection) cookies.get(host));
        }
        return allCookies;
    }

    @Override
    public final List getURIs() {
        // Keys are bare host names, so each one is parsed as a URI by itself; a host that fails to
        // parse is logged and left out of the result.
        Set hosts = this.cookiesByHost.keySet();
        List uris = new ArrayList();
        Iterator iterator = hosts.iterator();

        while(iterator.hasNext()) {
            String host = (String)iterator.next();
            URI uri = null;
            try {
                uri = new URI(host);
                uris.add(uri);
            } catch (URISyntaxException e) {
                    Log.e(HostCookieStore.class.getSimpleName(), e.toString());
            }
        }

        return uris;
    }

    @Override
    public final boolean remove(URI uri, HttpCookie cookie) {
        List hostCookies = (List)this.cookiesByHost.get(uri.getHost());
        // False both when the host has no list and when no equal cookie was in it.
        return hostCookies != null && hostCookies.remove(cookie);
    }

    @Override
    public final boolean removeAll() {
        this.cookiesByHost.clear();
        return true;
    }
}
